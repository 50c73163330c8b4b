/*
 * Open helper for MAPDataStore.db at schema version 9; createTables builds the RequestedScope
 * table from RequestedScope.ALL_COLUMNS.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 授权数据库 MAPDataStore.db（版本 9）及其表
 */
public abstract class BaseMapDatabaseHelper extends SQLiteOpenHelper {
    public BaseMapDatabaseHelper(Context context) {
        super(context, "MAPDataStore.db", null, 9);
    }

    protected void createTables(SQLiteDatabase db) {
        String[] c = RequestedScope.ALL_COLUMNS;
        // Column 0 becomes the autoincrement key, columns 1 to 3 are TEXT and columns 4 and 5 are
        // INTEGER, so ALL_COLUMNS needs at least six names.
        db.execSQL("CREATE TABLE IF NOT EXISTS RequestedScope (" + c[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + c[1] + " TEXT, " + c[2] + " TEXT, " + c[3] + " TEXT, " + c[4] + " INTEGER, " + c[5] + " INTEGER)");
    }
}
