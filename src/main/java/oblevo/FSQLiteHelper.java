package oblevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// this is just a helper class for SQLite database
// all information is written which is necessary for creating a local SQLite database
public class FSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "fsTable";
	/**
	 * Cursor-based list adapters expect an "_id" column.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_COUNTER = "counter";

	// database name
	private static final String DATABASE_NAME = "fsDB";
	 /**
	  * Raising this on an installed database runs onUpgrade, which drops every stored count.
	  */
	 private static final int DATABASE_VERSION = 3;

	// if there was any modification to database the command should be added below
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_COUNTER+ " integer not null"
			+ ");";

	public FSQLiteHelper(Context context) {
		// The null factory gives default cursors. The file is opened or created on the first
		// database request, not here.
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
		Log.w(FSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
