/*
 * Defines the launch counter database with one table holding an integer counter per row. Unlike
 * the other helpers its id column is named "_id". SQLiteOpenHelper runs onCreate on first open and
 * onUpgrade when DATABASE_VERSION rises.
 */
package com.evdalia.epl.launchcounter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LaunchSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "launchTable";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_COUNTER = "counter";

	private static final String DATABASE_NAME = "launchDB";
	/**
	 * A higher value triggers onUpgrade, which discards all counters.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_COUNTER + " integer not null);";

	public LaunchSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(LaunchSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The rebuilt table starts empty, so autoincrement ids begin again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);

	}

}
