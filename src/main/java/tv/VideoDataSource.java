package tv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes VIDEO_TABLE rows. Call open() before any other method, because both database
 * fields stay null until then.
 */
public class VideoDataSource {

	private SQLiteDatabase database, db;
	private VideoSQLiteHelper dbHelper = null;

	public VideoDataSource(Context context) {
		dbHelper = new VideoSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		db = dbHelper.getReadableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails, as it does for a null argument.
	 */
	public long AddVideo(String title, String youtubeid, String imageurl, String time) {
		ContentValues values = new ContentValues();
		values.put(VideoSQLiteHelper.COLUMN_TITLE, title);
		values.put(VideoSQLiteHelper.COLUMN_YOUTUBEID, youtubeid);
		values.put(VideoSQLiteHelper.COLUMN_IMAGEURL, imageurl);
		values.put(VideoSQLiteHelper.COLUMN_TIME, time);

		return database.insert(VideoSQLiteHelper.TABLE_NAME, null, values);
	}

	public void DeleteVideo(Video video) {
		database.delete(VideoSQLiteHelper.TABLE_NAME, VideoSQLiteHelper.COLUMN_ID + "=?",
				new String[] { String.valueOf(video.getID()) });
	}

	/**
	 * Returns every stored video in query order, or an empty list when the table has no rows.
	 */
	public List<Video> ReadVideo() {

		Cursor cursor = null;

		try {
			List<Video> videos = new ArrayList<Video>();
			cursor = db.rawQuery("SELECT * FROM "
					+ VideoSQLiteHelper.TABLE_NAME, null);
			if (cursor.getCount() > 0) {

				final int COL_ID = cursor
						.getColumnIndex(VideoSQLiteHelper.COLUMN_ID);
				final int COL_TITLE = cursor
						.getColumnIndex(VideoSQLiteHelper.COLUMN_TITLE);
				final int COL_YOUTUBEID = cursor
						.getColumnIndex(VideoSQLiteHelper.COLUMN_YOUTUBEID);
				final int COL_IMAGEURL = cursor
						.getColumnIndex(VideoSQLiteHelper.COLUMN_IMAGEURL);
				final int COL_TIME = cursor
						.getColumnIndex(VideoSQLiteHelper.COLUMN_TIME);

				cursor.moveToFirst();

				do {
					videos.add(new Video(cursor.getInt(COL_ID), cursor.getString(COL_TITLE),
							cursor.getString(COL_YOUTUBEID), cursor.getString(COL_IMAGEURL),
							cursor.getString(COL_TIME)));
				} while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			return videos;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

}
