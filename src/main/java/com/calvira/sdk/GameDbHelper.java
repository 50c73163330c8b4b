/*
 * Opens a SQLite database file under DeviceUtil.dataDir that holds one table of saved user
 * accounts, one row per user_no. onCreate builds the table on first open. onUpgrade runs when the
 * stored schema version is below VERSION; it drops the table and rebuilds it with the same
 * columns, so every saved row is lost on upgrade.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDbHelper extends SQLiteOpenHelper{
	/**
	 * Schema version handed to SQLiteOpenHelper; raising it makes the next open call onUpgrade,
	 * which discards all stored rows.
	 */
	public static final int VERSION = 2;

	public GameDbHelper(Context context) {
		// The file name is appended straight onto dataDir with no separator added here, so dataDir
		// must already end with one.
		super(context, DeviceUtil.dataDir + "xj_sdk_game.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists xj_user_info(");
		sql.append("id integer primary key autoincrement,");// id
		sql.append("user_no text not null,");// user_no
		sql.append("login_name text,");// 登录用户名
		sql.append("login_pwd text,");// 登录密码
		sql.append("avatar text,");// 头像
		sql.append("bind_mobile_no text,");// 绑定手机号
		sql.append("token text,");// token
		sql.append("nickname text,");// 昵称
		sql.append("last_login_time text");// 最后登录时间
		// With unique(user_no), a plain insert of a second row with the same user_no fails unless
		// it uses a conflict strategy such as replace.
		sql.append(", unique(user_no)")// 设置唯一索引
				.append(");");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first is what makes the rebuild take effect, since "if not exists" below would
		// otherwise leave the old table in place.
		db.execSQL("drop table xj_user_info");
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists xj_user_info(");
		sql.append("id integer primary key autoincrement,");// id
		sql.append("user_no text not null,");// user_no
		sql.append("login_name text,");// 登录用户名
		sql.append("login_pwd text,");// 登录密码
		sql.append("avatar text,");// 头像
		sql.append("bind_mobile_no text,");// 绑定手机号
		sql.append("token text,");// token
		sql.append("nickname text,");// 昵称
		sql.append("last_login_time text");// 最后登录时间
		sql.append(", unique(user_no)")// 设置唯一索引
				.append(");");
		db.execSQL(sql.toString());
	}


}
