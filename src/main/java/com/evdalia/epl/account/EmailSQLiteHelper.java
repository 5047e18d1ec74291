/*
 * Defines an email database whose single table pairs a required user string with a required email
 * string under an autoincrement id. SQLiteOpenHelper runs onCreate on first open and onUpgrade
 * when DATABASE_VERSION exceeds the stored version.
 */
package com.evdalia.epl.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EmailSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "EMAIL_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_USER = "user";
	public static final String COLUMN_EMAIL = "email";
	private static final String DATABASE_NAME = "EMAIL_DB";
	/**
	 * Any increase wipes the table through onUpgrade rather than migrating it.
	 */
	private static final int DATABASE_VERSION = 3;
	
	// Database creation sql statement
		private static final String DATABASE_CREATE = "create table "
				+ TABLE_NAME + "(" + COLUMN_ID
				+ " integer primary key autoincrement, " + COLUMN_USER
				+ " text not null, " + COLUMN_EMAIL + " text not null);";

	public EmailSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(EmailSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Dropping and then calling onCreate leaves an empty table with the current schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
