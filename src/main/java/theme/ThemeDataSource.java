package theme;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads THEME_TABLE rows. Call open() first, since the database field is null until then.
 */
public class ThemeDataSource {

	private SQLiteDatabase db;
	private ThemeSQLiteHelper dbHelper = null;

	public ThemeDataSource(Context context) {
		dbHelper = new ThemeSQLiteHelper(context);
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
	public List<Theme> readType() {

		Cursor cursor = null;

		try {
			List<Theme> themes = new ArrayList<Theme>();
			cursor = db.rawQuery("SELECT * FROM "
					+ ThemeSQLiteHelper.TABLE_NAME, null);
			if (cursor.getCount() > 0) {

				final int COL_ID = cursor
						.getColumnIndex(ThemeSQLiteHelper.COLUMN_ID);
				final int COL_TYPE = cursor
						.getColumnIndex(ThemeSQLiteHelper.COLUMN_TYPE);

				cursor.moveToFirst();

				do {
					themes.add(new Theme(cursor.getInt(COL_ID), cursor.getString(COL_TYPE)));
				} while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			return themes;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

}
