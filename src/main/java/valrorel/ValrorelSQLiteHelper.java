package valrorel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// this is just a helper class for SQLite database
// all information is written which is necessary for creating a local SQLite database
public class ValrorelSQLiteHelper extends SQLiteOpenHelper {

	/**
	 * The data source writes these column names as literals, so renaming one here also needs the
	 * matching literal changed there.
	 */
	public static final String TABLE_NAME = "KIM_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_AUTHOR = "author";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_IMAGELINK = "imagelink";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_SECTION = "section";

	// database name
	private static final String DATABASE_NAME = "KIM_DB";
	 /**
	  * Raising this on an installed database runs onUpgrade, which drops all saved articles.
	  */
	 private static final int DATABASE_VERSION = 3;

	// if there was any modification to database the command should be added below
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_AUTHOR + " text not null, " + COLUMN_TITLE
			+ " text not null, " + COLUMN_CONTENT + " text not null, "
			+ COLUMN_IMAGELINK + " text not null, " + COLUMN_TIME
			+ " text not null, " + COLUMN_SECTION
			+ " text not null" + ");";

	public ValrorelSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	// creates the database table
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	// in case the table is already exist but we need to upgrade the database
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(ValrorelSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
