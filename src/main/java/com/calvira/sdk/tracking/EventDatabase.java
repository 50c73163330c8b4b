/*
 * Keeps one SQLiteOpenHelper per tracking channel in an EnumMap, each backed by its own file. Each
 * row stores an event name, its data as a blob, and a flush flag; callers insert rows and delete
 * them by the row id that insert returns.
 */
package com.calvira.sdk.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.EnumMap;
import java.util.Map;

/**
 * The events waiting to be sent, one database per channel. A row is deleted once the server took
 * the event.
 */
public class EventDatabase extends SQLiteOpenHelper {

    /**
     * One lock object shared by every channel's database; delete takes it.
     */
    public static final Object LOCK = new Object();

    private static final Map<TrackingConfig.Channel, EventDatabase> INSTANCES = new EnumMap<>(TrackingConfig.Channel.class);

    public final String eventsTable = "events";

    /**
     * Synchronized so two threads cannot create two helpers for the same channel. The application
     * context keeps no Activity alive.
     */
    public static synchronized EventDatabase getInstance(Context context, TrackingConfig.Channel channel) {
        EventDatabase database = INSTANCES.get(channel);
        if (database == null) {
            database = new EventDatabase(context.getApplicationContext(), channel);
            INSTANCES.put(channel, database);
        }
        return database;
    }

    private EventDatabase(Context context, TrackingConfig.Channel channel) {
        // The file name is the lower-cased channel constant, so a constant FOO gives
        // "tracking_foo.db". The schema version is fixed at 1, so onUpgrade is never called.
        super(context, "tracking_" + channel.name().toLowerCase() + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + eventsTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data BLOB, flush INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(String table, ContentValues values) {
        // insertOrThrow throws on failure instead of returning -1. The row id it returns is the
        // value that delete expects.
        return getWritableDatabase().insertOrThrow(table, null, values);
    }

    public void delete(long id) {
        synchronized (LOCK) {
            // The id is passed as a bound argument rather than written into the WHERE text.
            getWritableDatabase().delete(eventsTable, "_id = ?", new String[]{String.valueOf(id)});
        }
    }
}
