/*
 * Opens one writable database from MapDatabaseHelper on first use and returns it to every later
 * caller; the context matters only on that first call.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 授权数据库（MapDatabaseHelper）
 */
public class DatabaseProvider {
    private static SQLiteDatabase database;

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            database = new MapDatabaseHelper(context).getWritableDatabase();
        }
        return database;
    }
}
