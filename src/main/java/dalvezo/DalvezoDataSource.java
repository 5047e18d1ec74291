/*
 * Articles pass through here as six text fields: author, title, content, image link, time and
 * section. addArticle and updateArticle write them as ContentValues, deleteArticle removes a row
 * by the id an Articles object carries, and readArticles turns each row back into a
 * taldenor.Articles. All column and table names come from DalvezoSQLiteHelper.
 */
package dalvezo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import taldenor.Articles;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of BUR_TABLE through DalvezoSQLiteHelper. Call open() before any other
 * method, because both database fields stay null until then.
 */
public class DalvezoDataSource {

	/**
	 * Both handles come from the same helper in open(); database serves inserts, updates and
	 * beginning the delete transaction, while db serves queries, the delete statement and ending
	 * that transaction.
	 */
	private SQLiteDatabase database, db;
	private DalvezoSQLiteHelper dbHelper = null;

	public DalvezoDataSource(Context context) {
		dbHelper = new DalvezoSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		db = dbHelper.getReadableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or -1 on failure; every column is declared
	 * not null, so a null for any of the six arguments makes the insert fail.
	 */
	public long addArticle(String author, String title, String content,
			String imageLink, String time, String section) {

		ContentValues values = new ContentValues();

		values.put(DalvezoSQLiteHelper.COLUMN_AUTHOR, author);
		values.put(DalvezoSQLiteHelper.COLUMN_TITLE, title);
		values.put(DalvezoSQLiteHelper.COLUMN_CONTENT, content);
		values.put(DalvezoSQLiteHelper.COLUMN_IMAGELINK, imageLink);
		values.put(DalvezoSQLiteHelper.COLUMN_TIME, time);
		values.put(DalvezoSQLiteHelper.COLUMN_SECTION, section);
		long insertId = database.insert(DalvezoSQLiteHelper.TABLE_NAME, null,
				values);

		return insertId;

	}

	/**
	 * Deletes the row whose id equals articles.getId(); the id is written quoted, as in id='7',
	 * and SQLite compares it against the integer column.
	 */
	public void deleteArticle(Articles articles) {
		try {
			database.beginTransaction();

			String query = "DELETE FROM " + DalvezoSQLiteHelper.TABLE_NAME
					+ " WHERE " + DalvezoSQLiteHelper.COLUMN_ID + "='"
					+ articles.getId() + "'";
			db.execSQL(query);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns every stored row as taldenor.Articles, in the order the query yields them. An empty
	 * table gives an empty list, never null.
	 */
	public List<taldenor.Articles> readArticles() {

		Cursor cursor = null;

		try {
			List<taldenor.Articles> articles = new ArrayList<taldenor.Articles>();
			cursor = db.rawQuery("SELECT * FROM "
					+ DalvezoSQLiteHelper.TABLE_NAME, null);
			if (cursor.getCount() > 0) {

				// Indexes are looked up by name, so these reads keep working if the table's column
				// order changes.
				final int COL_ID = cursor
						.getColumnIndex(DalvezoSQLiteHelper.COLUMN_ID);
				final int COL_AUTHOR = cursor
						.getColumnIndex(DalvezoSQLiteHelper.COLUMN_AUTHOR);
				final int COL_TITLE = cursor
						.getColumnIndex(DalvezoSQLiteHelper.COLUMN_TITLE);
				final int COL_CONTENT = cursor
						.getColumnIndex(DalvezoSQLiteHelper.COLUMN_CONTENT);
				final int COL_IMGLINK = cursor
						.getColumnIndex(DalvezoSQLiteHelper.COLUMN_IMAGELINK);
				final int COL_TIME = cursor
						.getColumnIndex(DalvezoSQLiteHelper.COLUMN_TIME);
				final int COL_SECTION = cursor
						.getColumnIndex(DalvezoSQLiteHelper.COLUMN_SECTION);

				cursor.moveToFirst();

				// moveToNext returns false after the last row, which ends the loop; the finally
				// block then closes the cursor, and it also runs when a read throws.
				do {

					int id = cursor.getInt(COL_ID);
					String author = cursor.getString(COL_AUTHOR);
					String title = cursor.getString(COL_TITLE);
					String content = cursor.getString(COL_CONTENT);
					String imageUrl = cursor.getString(COL_IMGLINK);
					String time = cursor.getString(COL_TIME);
					String section = cursor.getString(COL_SECTION);

					// Argument order must follow the constructor's parameter order, since six of
					// them are strings and a swap would compile without error.
					taldenor.Articles article = new taldenor.Articles(id, author,
							title, content, imageUrl, time, section);
					articles.add(article);

				} while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			return articles;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Replaces all six text columns of the row whose id equals the given string.
	 */
	public int updateArticle(String author, String title, String content,
			String imageLink, String time, String section, String id) {

		ContentValues values = new ContentValues();

		values.put(DalvezoSQLiteHelper.COLUMN_AUTHOR, author);
		values.put(DalvezoSQLiteHelper.COLUMN_TITLE, title);
		values.put(DalvezoSQLiteHelper.COLUMN_CONTENT, content);
		values.put(DalvezoSQLiteHelper.COLUMN_IMAGELINK, imageLink);
		values.put(DalvezoSQLiteHelper.COLUMN_TIME, time);
		values.put(DalvezoSQLiteHelper.COLUMN_SECTION, section);

		// The id is passed as a bound argument, and the result is the number of rows updated, 0
		// when no row has that id.
		return database.update(DalvezoSQLiteHelper.TABLE_NAME, values,
				DalvezoSQLiteHelper.COLUMN_ID + "=?", new String[] { id });

	}

}
