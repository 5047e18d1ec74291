/*
 * Defines the video table schema and creates it in VIDEO_DB when the database is first opened. On
 * a version change it logs a warning, drops the table and recreates it empty.
 */
package tv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns VIDEO_DB and its single table. VideoDataSource uses these column names.
 */
public class VideoSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "VIDEO_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_YOUTUBEID = "youtubeid";
	public static final String COLUMN_IMAGEURL = "imageurl";
	public static final String COLUMN_TIME = "time";

	private static final String DATABASE_NAME = "VIDEO_DB";
	/**
	 * Changing this number makes onUpgrade run on the next open, which erases every stored video.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_TITLE + " text not null, " + COLUMN_YOUTUBEID
			+ " text not null, " + COLUMN_IMAGEURL + " text not null, "
			+ COLUMN_TIME + " text not null);";

	public VideoSQLiteHelper(Context context) {
		// The null factory gives the platform's default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// This runs only when the database file does not exist yet, so later schema changes reach
		// existing installs only through onUpgrade.
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(VideoSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS lets the upgrade run even when the table was never created.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		// Reusing onCreate keeps the schema defined in one statement.
		onCreate(db);
	}

}
