/*
 * Reads every row of xj_user_info through GameDbHelper, ordered by the id column, and maps each
 * row to a UserInfo. The helper is created in the constructor and stays open across calls until
 * close is called.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvira.sdk.entity.UserInfo;

import java.util.ArrayList;

/**
 * 旧版本保存在 SQLite（GameDbHelper，表 xj_user_info）中的登录账号，只读
 */
public class UserDatabase {
    private final GameDbHelper helper;

    public UserDatabase(Context context) {
        helper = new GameDbHelper(context);
    }

    public ArrayList<UserInfo> getAllUsers() {
        ArrayList<UserInfo> users = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // try-with-resources closes the cursor even when a column lookup throws.
        // getColumnIndexOrThrow throws IllegalArgumentException if any listed column is missing,
        // which fails the whole call.
        try (Cursor cursor = db.query("xj_user_info", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                UserInfo user = new UserInfo();
                user.setUserNo(cursor.getString(cursor.getColumnIndexOrThrow("user_no")));
                user.setLoginName(cursor.getString(cursor.getColumnIndexOrThrow("login_name")));
                user.setLoginPwd(cursor.getString(cursor.getColumnIndexOrThrow("login_pwd")));
                user.setBindMobileNo(cursor.getString(cursor.getColumnIndexOrThrow("bind_mobile_no")));
                user.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
                user.setLastLoginTime(cursor.getString(cursor.getColumnIndexOrThrow("last_login_time")));
                users.add(user);
            }
        }
        // Returns an empty list when the table has no rows.
        return users;
    }

    public void close() {
        // Releases the helper's database, so call it after the last getAllUsers call.
        helper.close();
    }
}
