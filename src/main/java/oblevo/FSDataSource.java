/*
 * Stores integer counter values as rows of fsTable and maps them to Launch objects. The
 * constructor only builds the FSQLiteHelper, so open() must run before any other method, because
 * it fills both handles: database for inserts, updates and starting the delete transaction, and db
 * for queries and the delete itself.
 */
package oblevo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evdalia.epl.launchcounter.Launch;

import java.util.ArrayList;
import java.util.List;

public class FSDataSource {

	// Database fields
	private SQLiteDatabase database;
	private FSQLiteHelper dbHelper = null;
	private SQLiteDatabase db;

	public FSDataSource(Context context) {
		dbHelper = new FSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		db = dbHelper.getReadableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public long addCount(int counter) {
		ContentValues values = new ContentValues();
		values.put("counter", counter);
		// Returns the new row's _id, or -1 if SQLite rejects the insert.
		long insertId = database.insert("fsTable", null,
				values);
		return insertId;
	}

	public void deleteCount(Launch count) {
		try {
			database.beginTransaction();
			// setTransactionSuccessful is reached only when execSQL does not throw, so otherwise
			// endTransaction in the finally block rolls the delete back.
			String deleteQuery = "DELETE FROM fsTable WHERE _id='" + count.getId() + "'";
			db.execSQL(deleteQuery);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<Launch> readAll() {
		Cursor cursor = null;
		List<Launch> counts = null;

		try {
			counts = new ArrayList<Launch>();

			String selectQuery = "SELECT * FROM fsTable";

			cursor = db.rawQuery(selectQuery, null);

			// The do-while reads a row before it checks isAfterLast, so this guard keeps it off an
			// empty cursor; an empty table returns an empty list, never null.
			if (cursor.getCount() > 0) {
				int idIndex = cursor
						.getColumnIndex(FSQLiteHelper.COLUMN_ID);

				int launchCounterIndex = cursor
						.getColumnIndex(FSQLiteHelper.COLUMN_COUNTER);

				cursor.moveToFirst();
				do {
					int id;
					int launchCount;
					// create a new Count object
					// retrieve the values from attributes

					id = cursor.getInt(idIndex);
					launchCount = cursor.getInt(launchCounterIndex);

					Launch count = new Launch();
					count.setId(id);

					count.setLaunch(launchCount);

					counts.add(count);

					cursor.moveToNext();
				} while (cursor.isAfterLast() == false);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return counts;
	}
	
	public int updateCount(int counter, int row_id) {
		// after the modification we need to update the database too
		ContentValues cv = new ContentValues();
		cv.put( "counter" , counter);
		// Returns how many rows changed: 1 when row_id matches an _id, and 0 when none does.
		return database.update( "fsTable", cv,
		FSQLiteHelper.COLUMN_ID + " = " + row_id,
		null );
	}

}
