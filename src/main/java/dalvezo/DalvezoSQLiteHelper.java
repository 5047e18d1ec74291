/*
 * Holds the schema for stored articles: an autoincrement id plus six text columns, each declared
 * not null. SQLiteOpenHelper runs onCreate when the file has no table and onUpgrade when
 * DATABASE_VERSION is above the stored version, and each upgrade replaces the table with an empty
 * one.
 */
package dalvezo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns the BUR_DB file and its single table. DalvezoDataSource uses these column names, so
 * renaming one here changes both.
 */
public class DalvezoSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "BUR_TABLE";

	/**
	 * Integer primary key; DalvezoDataSource reads it with getInt and matches it in update and
	 * delete.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_AUTHOR = "author";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_IMAGELINK = "imagelink";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_SECTION = "section";

	private static final String DATABASE_NAME = "BUR_DB";
	/**
	 * Raising this value causes the next open to drop BUR_TABLE with all stored articles and
	 * recreate it empty.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_AUTHOR + " text not null, " + COLUMN_TITLE
			+ " text not null, " + COLUMN_CONTENT + " text not null, "
			+ COLUMN_IMAGELINK + " text not null, " + COLUMN_TIME
			+ " text not null, " + COLUMN_SECTION + " text not null);";

	/**
	 * Passes a null cursor factory, so SQLiteOpenHelper uses its default cursors.
	 */
	public DalvezoSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DalvezoSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// No rows are migrated: the drop removes them and onCreate builds the current schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
