/*
 * SQLite helper kept in device-protected storage, so it can be opened before the first unlock; a
 * new database gets its tables from createTables.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class MapDatabaseHelper extends BaseMapDatabaseHelper {
    private static final String TAG = "com.calvira.sdk.MapDatabaseHelper";

    public MapDatabaseHelper(Context context) {
        super(context.createDeviceProtectedStorageContext());
        Logger.info(TAG, "DatabaseHelper for DE created ver=" + 9, "MAP_DB_NAME=MAPDataStore.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Version changes run no migration, so existing tables keep their layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
