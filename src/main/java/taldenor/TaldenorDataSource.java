/*
 * Keeps articles as rows of KIT_TABLE in the KIT_DB database and rebuilds them as Articles
 * objects. The constructor only creates the helper, so open() must be called first to set
 * database, used for inserts, updates and starting the delete transaction, and db, used for
 * queries and the delete statement. Rows read back carry id, author, title, content, image link,
 * time and section.
 */
package taldenor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TaldenorDataSource {

	// Database fields
	private SQLiteDatabase database;
	private TaldenorSQLiteHelper dbHelper = null;
	private SQLiteDatabase db;

	public TaldenorDataSource(Context context) {
		dbHelper = new TaldenorSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		db = dbHelper.getReadableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public long addArticle(String author, String title, String content,  String imageLink, String time, String section) {
		ContentValues values = new ContentValues();
		values.put("author", author);
		values.put("title", title);
		values.put("content", content);
		values.put("imagelink", imageLink);
		values.put("time", time);
		values.put("section", section);
		// TaldenorSQLiteHelper declares every column not null, so passing null for any argument
		// makes the insert fail and return -1. On success the new row id is returned.
		long insertId = database.insert("KIT_TABLE", null,
				values);
		return insertId;
	}

	public void deleteArticle(Articles article) {
		try {
			database.beginTransaction();
			// The int id is wrapped in quotes, and the id column's integer affinity converts '5'
			// back to 5 so the row still matches. A failed execSQL skips setTransactionSuccessful
			// and the delete is rolled back.
			String deleteQuery = "DELETE FROM KIT_TABLE WHERE id='" + article.getId() + "'";
			db.execSQL(deleteQuery);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<Articles> readArticles() {
		Cursor cursor = null;
		List<Articles> articles = null;

		try {
			articles = new ArrayList<Articles>();

			String selectQuery = "SELECT * FROM KIT_TABLE";

			cursor = db.rawQuery(selectQuery, null);

			// The do-while reads before testing isAfterLast, so this check keeps an empty cursor
			// from being read; an empty table yields an empty list.
			if (cursor.getCount() > 0) {
				// Column positions are looked up once per query and reused for every row.
				int idIndex = cursor
						.getColumnIndex(TaldenorSQLiteHelper.COLUMN_ID);

				int authorIndex = cursor
						.getColumnIndex(TaldenorSQLiteHelper.COLUMN_AUTHOR);

				int titleIndex = cursor
						.getColumnIndex(TaldenorSQLiteHelper.COLUMN_TITLE);

				int contentIndex = cursor
						.getColumnIndex(TaldenorSQLiteHelper.COLUMN_CONTENT);
				
				int imageURLIndex = cursor
						.getColumnIndex(TaldenorSQLiteHelper.COLUMN_IMAGELINK);
				
				int timeIndex = cursor
						.getColumnIndex(TaldenorSQLiteHelper.COLUMN_TIME);

				int sectionIndex = cursor
						.getColumnIndex(TaldenorSQLiteHelper.COLUMN_SECTION);

				cursor.moveToFirst();
				do {
					int id;
					String author;
					String title;
					String content;
					String imageURL;
					String time;
					String section;

					// create a new article object
					// retrieve the values from attributes

					id = cursor.getInt(idIndex);
					author = cursor.getString(authorIndex);
					title = cursor.getString(titleIndex);
					content = cursor.getString(contentIndex);
					imageURL = cursor.getString(imageURLIndex);
					time = cursor.getString(timeIndex);
					section = cursor.getString(sectionIndex);

					Articles article = new Articles(id, author, title, content, imageURL, time, section);
					
					articles.add(article);

					cursor.moveToNext();
				} while (cursor.isAfterLast() == false);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return articles;
	}

	public int updateArticle(String author, String title, String content, String imageLink, String time, String section, String id) {
		// after the modification we need to update the database too
		ContentValues cv = new ContentValues();
		cv.put( "author" , author);
		cv.put( "title", title);
		cv.put( "content" , content);
		cv.put("imagelink", imageLink);
		cv.put( "time" , time);
		cv.put( "section" , section);
		// The id is bound to the ? placeholder instead of being concatenated; the result is the
		// number of rows changed, 0 when no row has that id.
		return database.update("KIT_TABLE", cv, "id=?",
				new String[] { id });
	}

}
