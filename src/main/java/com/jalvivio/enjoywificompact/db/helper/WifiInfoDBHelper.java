/*
 * Opens the wifi_data SQLite file and, when it is first created, builds the WifiConnInfo table
 * with an autoincrement id plus bssid, start, end and count columns. setName stores the name in
 * the static NAME during construction, and getName and the creation log read it from there.
 */
package com.jalvivio.enjoywificompact.db.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalvivio.enjoywificompact.util.Logger;

public class WifiInfoDBHelper extends BaseSQLiteOpenHelper {
    /** This helper's own file name; each helper keeps its own, so none overwrites another's. */
    protected static String NAME;

    public WifiInfoDBHelper(Context context) {
        super(context, setName(), null, 1);
    }

    protected static String setName() {
        NAME = "wifi_data";
        return NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failed CREATE is logged and swallowed, so the helper still opens even if the table is
        // missing.
        try {
            String wifiConnInfoSql = "CREATE TABLE IF NOT EXISTS WifiConnInfo(" +
                    "bssid VARCHAR(50)," +
                    "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "TimeStart INTEGER," +
                    "TimeEnd INTEGER," +
                    "LastTimeCount INTEGER)";
            db.execSQL(wifiConnInfoSql);
            showMsg("创建数据表成功！！" + NAME);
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
     * Null before the first construction.
     */
    public static String getName() {
        return NAME;
    }
}
