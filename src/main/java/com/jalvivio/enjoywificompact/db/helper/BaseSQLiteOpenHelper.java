/*
 * Base class for the app's SQLite helpers; subclasses supply the file name and tables, and getNAME
 * reports the file name the open helper was built with.
 */
package com.jalvivio.enjoywificompact.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {
    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version) {
        super(context, name, null, 1);
    }

    public String getNAME() {
        return getDatabaseName();
    }

}
