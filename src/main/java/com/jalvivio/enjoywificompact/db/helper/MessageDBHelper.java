/*
 * Opens the local message database file and, when the file is first created, builds the Message
 * and MessageDetail tables. The constructor stores the file name in the static NAME through
 * setName while the superclass arguments are built, so getName returns null until one instance
 * exists.
 */
package com.jalvivio.enjoywificompact.db.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalvivio.enjoywificompact.util.Logger;

public class MessageDBHelper extends BaseSQLiteOpenHelper {
    /** This helper's own file name; each helper keeps its own, so none overwrites another's. */
    protected static String NAME;

    public MessageDBHelper(Context context) {
        super(context, setName(), null, 1);
    }

    protected static String setName() {
        NAME = "message_data";
        return NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Each table has its own try, so a failure creating Message still lets MessageDetail
            // be attempted; failures are only logged.
            String messageSql = "CREATE TABLE IF NOT EXISTS [Message] (  [id] NUMBER NOT NULL PRIMARY KEY,  [is_click] INTEGER);";
            db.execSQL(messageSql);
            showMsg("创建数据表成功！！Message");
        } catch (SQLException e) {
            showMsg("创建数据表失败！！");
            e.printStackTrace();
        }
        try {
            String messageDetailSql = "CREATE TABLE [MessageDetail] (  [id] NUMBER(50) NOT NULL PRIMARY KEY,  [title] VARCHAR,  [created_at] NUMBER,  [imei] VARCHAR(50),  [type] INTEGER,  [is_click] INTEGER,  [brief_desc] VARCHAR);";
            db.execSQL(messageDetailSql);
            showMsg("创建数据表成功！！MessageDetail");
        } catch (SQLException e) {
            showMsg("创建数据表失败！！");
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void showMsg(String msg) {
        Logger.d(" Sqlit ", msg);
    }


    /**
     * Reads the static set by the latest constructor run, or null before any.
     */
    public static String getName() {
        return NAME;
    }
}
