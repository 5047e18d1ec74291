/*
 * Owns the schema of the MIC_DB database: one MIC_TABLE of article rows, each with an
 * autoincrement id and six not-null text columns. ObdebexDataSource opens the database through
 * this helper and uses its constants to name the columns it writes.
 */
package obdebex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ObdebexSQLiteHelper extends SQLiteOpenHelper {
	
	
	/**
	 * These table and column names must match the literal names read in
	 * ObdebexDataSource.readArticles.
	 */
	public static final String TABLE_NAME = "MIC_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_AUTHOR = "author";	
	public static final String COLUMN_TITLE= "title";	
	public static final String COLUMN_CONTENT = "content";	
	public static final String COLUMN_IMAGELINK = "imagelink";	
	public static final String COLUMN_TIME = "time";	
	public static final String COLUMN_SECTION = "section";	
	
	  /**
	   * Every column except id is not null, so SQLite rejects an insert or update that leaves one
	   * of them out or sets it to null.
	   */
	  private static final String DATABASE_CREATE = "create table " 
		      + TABLE_NAME + "(" 
		      + COLUMN_ID + " integer primary key autoincrement, " 
		      + COLUMN_AUTHOR + " text not null, "
		      + COLUMN_TITLE + " text not null, "
		      + COLUMN_CONTENT + " text not null, "
		      + COLUMN_IMAGELINK + " text not null, "
		      + COLUMN_TIME + " text not null, "
		      + COLUMN_SECTION + " text not null"
		      + ");";
	  
	  /**
	   * A stored file with a lower version than this triggers onUpgrade when the helper next opens
	   * it.
	   */
	  private static final int DATABASE_VERSION = 3;
	  private static final String DATABASE_NAME = "MIC_DB";
	  
	public ObdebexSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(ObdebexSQLiteHelper.class.getName(),
			        "Upgrading database from version " + oldVersion + " to "
		            + newVersion + ", which will destroy all old data");
			    // Any upgrade drops the table and rebuilds it, so all stored articles are deleted.
			    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			    onCreate(db);
	}

}
