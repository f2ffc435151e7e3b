/*
 * Opens a per-user SQLite file and, on its first creation, builds the UserInfo, userimg,
 * useraction and linkstaties tables. The file name comes from GloableParams.USERID as it stands
 * when the constructor runs, so a helper built under another user id opens a different file. NAME
 * is set as a side effect of building the constructor arguments and keeps the name from the latest
 * construction.
 */
package com.jalvivio.enjoywificompact.db.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.Logger;

public class UserDBHelper extends BaseSQLiteOpenHelper {
    /** This helper's own file name; each helper keeps its own, so none overwrites another's. */
    protected static String NAME;
    public static final String TABLE_ID = "localid";

    public UserDBHelper(Context context) {
        super(context, setName(), null, 1);
    }

    protected static String setName() {
        // For example, a USERID of 42 gives the file name "42user_data".
        NAME = GloableParams.USERID + "user_data";
        return NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four statements share one try: the first failure skips the remaining tables, and
        // only a log line naming the file records it.
        try {
            String userInfoSql = "CREATE TABLE IF NOT EXISTS UserInfo(id LONG,PhoneNumber INTEGER,UserName VARCHAR(36),Password VARCHAR(36),score INTEGER," +
                    "sex VARCHAR(36),age INTEGER,[bm] LONGBLOB, [avatar] VARCHAR(100), PRIMARY KEY(id))";
            db.execSQL(userInfoSql);

            String userimgSql = "CREATE TABLE [userimg] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [dataver] INT,[bm] LONGBLOB, [currenttime] INT, [shelfno] NVARCHAR NOT NULL UNIQUE);";
            db.execSQL(userimgSql);

            String userAction = "CREATE TABLE [useraction] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [bssid] VARCHAR(100),[EventType] INT, [counter] INT, [ActionTime] VARCHAR(100), [AppVersion] VARCHAR(20), " +
                    "[ProductModel] VARCHAR(100), [imei] VARCHAR(50));";
            db.execSQL(userAction);

            String linkStaties = "CREATE TABLE [linkstaties] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [bssid] VARCHAR(100),[type] INT, [EventType] INT, [level] VARCHAR(50), [UserId] VARCHAR(100), " +
                    "[ActionTime] VARCHAR(100), [UserEventType] INT, [imei] VARCHAR(50));";
            db.execSQL(linkStaties);
        } catch (SQLException e) {
            showMsg("创建数据表失败！！" + NAME);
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
 * Null until a constructor has run.
 */
public static String getName() {
    return NAME;
}

}
