/*
 * Defines the account database file, its single table and the column names that AccountDataSource
 * builds every statement from. SQLiteOpenHelper calls onCreate when the file has no table yet and
 * onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.evdalia.epl.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AccountSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "ACCOUNT_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_USER = "user";
	public static final String COLUMN_PHOTO = "photo";
	public static final String COLUMN_STATUS = "status";

	private static final String DATABASE_NAME = "ACCOUNT_DB";
	/**
	 * Raising this number makes the next open run onUpgrade, which drops every stored account
	 * before recreating the table.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_USER + " text not null, " + COLUMN_PHOTO
			+ " text not null, " + COLUMN_STATUS + " integer not null);";

	public AccountSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(AccountSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The table is dropped and rebuilt by onCreate, so no row survives an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);

	}

}
