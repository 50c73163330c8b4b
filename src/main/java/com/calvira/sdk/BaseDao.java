/*
 * Generic reader for one table of a given SQLiteDatabase. Subclasses name the table and its
 * columns and turn a cursor row into an entity. Both finders build an AND-joined equality
 * selection and collect the matching rows.
 */
package com.calvira.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单表查询：子类给出表名、列名和由一行生成实体的方法
 */
public abstract class BaseDao<T> {
    private final SQLiteDatabase db;

    public BaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    public abstract T toEntity(Cursor cursor);

    public abstract String[] getColumns();

    public abstract String getTag();

    public abstract String getTableName();

    /**
     * Turns a position in getColumns into the cursor's column index, and throws if that column is
     * missing from the result.
     */
    public int getColumnIndex(Cursor cursor, int index) {
        return cursor.getColumnIndexOrThrow(getColumns()[index]);
    }

    public List<T> findAllByColumn(String column, String value) {
        return find(new String[]{column}, new String[]{value}, null);
    }

    public T findFirstByColumns(String[] columns, String[] values) {
        // The limit "1" returns at most one row, and null means there was no match.
        List<T> list = find(columns, values, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> find(String[] columns, String[] values, String limit) {
        List<T> list = new ArrayList<>();
        // For columns {"a","b"} the selection is "a = ? AND b = ?", so values must match the
        // columns in order and count.
        String selection = TextUtils.join(" = ? AND ", columns) + " = ?";
        try (Cursor cursor = db.query(getTableName(), getColumns(), selection, values, null, null, null, limit)) {
            while (cursor.moveToNext()) {
                list.add(toEntity(cursor));
            }
        }
        return list;
    }
}
