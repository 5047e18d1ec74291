/*
 * Creates and versions the THEME_DB SQLite database that ThemeDataSource reads through the public
 * name constants. SQLiteOpenHelper runs onCreate on first open and onUpgrade when the stored
 * version is older than DATABASE_VERSION; the upgrade rebuilds the table empty.
 */
package theme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns THEME_DB, which has one table holding a required type string per row.
 */
public class ThemeSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "THEME_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TYPE = "type";
	
	
	private static final String DATABASE_NAME = "THEME_DB";
	/**
	 * Raising this number makes existing installs run onUpgrade on next open, which erases every
	 * stored theme row.
	 */
	private static final int DATABASE_VERSION = 3;
	
	
	// Database creation sql statement
		private static final String DATABASE_CREATE = "create table "
				+ TABLE_NAME + "(" + COLUMN_ID
				+ " integer primary key autoincrement, " + COLUMN_TYPE
				+ " text not null);";
		
	public ThemeSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(ThemeSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The drop must come first because the create statement has no "if not exists" and would
		// fail on an existing table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
