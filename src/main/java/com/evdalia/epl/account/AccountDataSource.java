/*
 * Stores and reads account rows in the table defined by AccountSQLiteHelper, where each row holds
 * a user string, a photo string and an integer status under an autoincrement id. The constructor
 * only creates the helper, so open() must run before any other method because both database fields
 * stay null until then. readUser turns each row into an Account, while addUser, updateUser and
 * deleteUser change rows, and close() releases the connection through the helper.
 */
package com.evdalia.epl.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AccountDataSource {

	// Database fields
	private SQLiteDatabase database, db;
	private AccountSQLiteHelper dbHelper = null;

	public AccountDataSource(Context context) {
		dbHelper = new AccountSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		db = dbHelper.getReadableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the new row id as SQLiteDatabase.insert reports it, which is -1 when the insert
	 * fails, for example when usr or photo is null and breaks a not-null column.
	 */
	public long addUser(String usr, String photo, int status) {
		ContentValues values = new ContentValues();
		values.put(AccountSQLiteHelper.COLUMN_USER, usr);
		values.put(AccountSQLiteHelper.COLUMN_PHOTO, photo);
		values.put(AccountSQLiteHelper.COLUMN_STATUS, status);

		long insertId = database.insert(AccountSQLiteHelper.TABLE_NAME, null,
				values);

		return insertId;
	}

	public void deleteUser(Account account) {
		try {
			database.beginTransaction();

			String query = "DELETE FROM " + AccountSQLiteHelper.TABLE_NAME
					+ " WHERE " + AccountSQLiteHelper.COLUMN_ID + "='"
					+ account.getId() + "'";
			db.execSQL(query);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Column indexes are looked up by name once per call, so the physical column order of the
	 * table does not matter; an empty table gives an empty list, never null.
	 */
	public List<Account> readUser() {

		Cursor cursor = null;

		try {
			List<Account> accounts = new ArrayList<Account>();
			cursor = db.rawQuery("SELECT * FROM "
					+ AccountSQLiteHelper.TABLE_NAME, null);
			if (cursor.getCount() > 0) {

				final int COL_ID = cursor
						.getColumnIndex(AccountSQLiteHelper.COLUMN_ID);
				final int COL_USER = cursor
						.getColumnIndex(AccountSQLiteHelper.COLUMN_USER);
				final int COL_PHOTO = cursor
						.getColumnIndex(AccountSQLiteHelper.COLUMN_PHOTO);
				final int COL_STATUS = cursor
						.getColumnIndex(AccountSQLiteHelper.COLUMN_STATUS);

				cursor.moveToFirst();

				// moveToNext returns false once it passes the last row, which ends the loop, and
				// the finally block closes the cursor even when a read throws.
				do {
					int id = cursor.getInt(COL_ID);
					String user = cursor.getString(COL_USER);
					String photo = cursor.getString(COL_PHOTO);
					int status = cursor.getInt(COL_STATUS);
					
					Account account = new Account(id, user, photo, status);
					accounts.add(account);
				} while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			return accounts;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Matches the row through a bound id argument and overwrites all three columns; the result is
	 * the number of rows changed, 0 when no row has that id.
	 */
	public int updateUser(String user, String photo, int status, String id) {

		ContentValues values = new ContentValues();
		
		values.put(AccountSQLiteHelper.COLUMN_USER, user);
		values.put(AccountSQLiteHelper.COLUMN_PHOTO, photo);
		values.put(AccountSQLiteHelper.COLUMN_STATUS, status);
		
		return database
				.update(AccountSQLiteHelper.TABLE_NAME, values,
						AccountSQLiteHelper.COLUMN_ID + "=?",
						new String[] { id });

	}

}
