/*
 * Keeps launch counter rows in the table from LaunchSQLiteHelper, each an integer counter under an
 * autoincrement id. open() must be called first, since the database fields are only assigned
 * there. readAll builds a Launch for each row through its setters, while addCount, updateCount and
 * deleteCount write rows; close() releases the connection through the helper.
 */
package com.evdalia.epl.launchcounter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LaunchDataSource {

	private SQLiteDatabase database, db;
	private LaunchSQLiteHelper dbHelper = null;

	public LaunchDataSource(Context context) {
		dbHelper = new LaunchSQLiteHelper(context);

	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		db = dbHelper.getReadableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long addCount(int counter) {
		ContentValues values = new ContentValues();
		values.put(LaunchSQLiteHelper.COLUMN_COUNTER, counter);

		long insertId = database.insert(LaunchSQLiteHelper.TABLE_NAME, null,
				values);

		return insertId;
	}

	public void deleteCount(Launch launch) {
		try {
			database.beginTransaction();

			String query = "DELETE FROM " + LaunchSQLiteHelper.TABLE_NAME
					+ " WHERE " + LaunchSQLiteHelper.COLUMN_ID + "='"
					+ launch.getId() + "'";
			db.execSQL(query);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Reads every row; an empty table returns an empty list rather than null.
	 */
	public List<Launch> readAll() {

		Cursor cursor = null;

		try {
			List<Launch> launches = new ArrayList<Launch>();
			cursor = db.rawQuery("SELECT * FROM "
					+ LaunchSQLiteHelper.TABLE_NAME, null);
			if (cursor.getCount() > 0) {

				final int COL_ID = cursor
						.getColumnIndex(LaunchSQLiteHelper.COLUMN_ID);
				final int COL_COUNTER = cursor
						.getColumnIndex(LaunchSQLiteHelper.COLUMN_COUNTER);

				cursor.moveToFirst();

				// The loop stops when moveToNext returns false after the last row, and the cursor
				// is closed in finally whether or not reading throws.
				do {
					int id = cursor.getInt(COL_ID);
					int counter = cursor.getInt(COL_COUNTER);

					Launch launch = new Launch();
					launch.setId(id);
					launch.setLaunch(counter);
					launches.add(launch);
				} while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			return launches;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Because id is an int, the where clause is plain text such as "_id = 4" with no bound
	 * arguments; the return value is the number of rows updated, 0 when none match.
	 */
	public int updateCount(int count, int id) {
		ContentValues values = new ContentValues();
		values.put(LaunchSQLiteHelper.COLUMN_COUNTER, count);

		return database.update(LaunchSQLiteHelper.TABLE_NAME, values,
				LaunchSQLiteHelper.COLUMN_ID + " = " + id, null);

	}

}
