/*
 * The SDK's local database: one table per class tagged with @TableName, one column per instance
 * field of the class and its parents (String as TEXT, int as INTEGER), rows mapped back to objects
 * by field name. Values are passed to SQLite as arguments; query appends the caller's where clause.
 */
package com.calvira.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton open helper for calvira_sdk.db. Tables are created on demand by getDao, so the helper
 * declares no schema of its own.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static DatabaseManager instance;

    private final Context appContext;

    private DatabaseManager(Context appContext) {
        super(appContext, "calvira_sdk.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        // The helper is rebuilt on the first call, and again whenever a different application
        // context arrives; a null context reuses the current instance.
        if (instance == null || (app != null && app != instance.appContext)) {
            instance = new DatabaseManager(app);
        }
        return instance;
    }

    public static DatabaseManager getDatabase(Context context) {
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * The version is fixed at 1, and CREATE TABLE IF NOT EXISTS never alters an existing table, so
     * columns are never added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The CREATE runs on every call and does nothing once the table exists; each call returns a
     * new Dao that scans the fields again.
     */
    public <T> Dao<T> getDao(Class<T> type) {
        Dao<T> dao = new Dao<>(type);
        getWritableDatabase().execSQL(dao.createSql());
        return dao;
    }

    public class Dao<T> {
        private final Class<T> type;
        private final String table;
        private final List<Field> fields = new ArrayList<>();

        Dao(Class<T> type) {
            this.type = type;
            // The class must carry @TableName; without it getAnnotation returns null and this line
            // throws NullPointerException.
            this.table = type.getAnnotation(TableName.class).value();
            // Walks up to, but not including, Object, so inherited fields become columns after the
            // subclass's own fields; static and transient fields are skipped.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields) {
                // Only int maps to INTEGER; every other type is TEXT. E.g. fields String orderNo
                // and int status produce "(_id INTEGER PRIMARY KEY AUTOINCREMENT, orderNo TEXT,
                // status INTEGER)".
                sql.append(", ").append(f.getName()).append(f.getType() == int.class ? " INTEGER" : " TEXT");
            }
            return sql.append(")").toString();
        }

        private ContentValues values(T entity) {
            ContentValues values = new ContentValues();
            try {
                for (Field f : fields) {
                    Object v = f.get(entity);
                    // null becomes SQL NULL, int fields arrive boxed as Integer, and anything else
                    // is stored through toString.
                    if (v == null) {
                        values.putNull(f.getName());
                    } else if (v instanceof Integer) {
                        values.put(f.getName(), (Integer) v);
                    } else {
                        values.put(f.getName(), v.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        public long insert(T entity) {
            // Returns the new row id, or -1 when SQLite rejects the row.
            return getWritableDatabase().insert(table, null, values(entity));
        }

        /**
         * Writes every field of entity, the key column included, into the rows where column = value.
         */
        public int update(T entity, String column, String value) {
            // Returns the number of rows changed. The column name is concatenated into the clause,
            // and only value is bound.
            return getWritableDatabase().update(table, values(entity), column + " = ?", new String[]{value});
        }

        public int delete(String column, String value) {
            return getWritableDatabase().delete(table, column + " = ?", new String[]{value});
        }

        /**
         * Closes the rows where column = value: the order is settled, so they are removed.
         */
        public int updateByColumn(String column, String value) {
            return delete(column, value);
        }

        /**
         * @param where the tail after "SELECT * FROM table", e.g. " where x = ? limit 1"
         */
        public List<T> query(String where, String[] args) {
            List<T> result = new ArrayList<>();
            // The where tail is appended verbatim, so it must begin with its own space; args bind
            // its ? placeholders in order.
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + table + (where == null ? "" : where), args)) {
                while (cursor.moveToNext()) {
                    // Each entity class needs an accessible no-argument constructor.
                    T row = type.newInstance();
                    for (Field f : fields) {
                        int i = cursor.getColumnIndex(f.getName());
                        // Columns missing from the result and NULL cells are skipped, which leaves
                        // the field at its constructor default.
                        if (i < 0 || cursor.isNull(i)) {
                            continue;
                        }
                        if (f.getType() == int.class) {
                            f.setInt(row, cursor.getInt(i));
                        } else {
                            // Non-int fields are set from the cell's text, so any such field must
                            // accept a String.
                            f.set(row, cursor.getString(i));
                        }
                    }
                    result.add(row);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }
    }
}
