package com.evdalia.epl.font;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads FONT_TABLE rows. Call open() first, since the database field is null until then.
 */
public class FontDataSource {

	private SQLiteDatabase db;
	private FontSQLiteHelper dbHelper = null;

	public FontDataSource(Context context) {
		dbHelper = new FontSQLiteHelper(context);
	}

	public void open() throws SQLException {
		db = dbHelper.getReadableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns every row in query order, or an empty list when the table has no rows.
	 */
	public List<Font> readType() {

		Cursor cursor = null;

		try {
			List<Font> fonts = new ArrayList<Font>();
			cursor = db.rawQuery("SELECT * FROM "
					+ FontSQLiteHelper.TABLE_NAME, null);
			if (cursor.getCount() > 0) {

				final int COL_ID = cursor
						.getColumnIndex(FontSQLiteHelper.COLUMN_ID);
				final int COL_TYPE = cursor
						.getColumnIndex(FontSQLiteHelper.COLUMN_TYPE);

				cursor.moveToFirst();

				do {
					fonts.add(new Font(cursor.getInt(COL_ID), cursor.getString(COL_TYPE)));
				} while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			return fonts;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

}
