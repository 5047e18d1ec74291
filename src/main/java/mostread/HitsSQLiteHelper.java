/*
 * Defines and creates the single HITS_TABLE in the HITS_DB file, and HitsDataSource names its
 * columns through the public constants. SQLiteOpenHelper calls onCreate when the file is first
 * made and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package mostread;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HitsSQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "HITS_TABLE";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TOPIC = "topic";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_TIME = "time";

      private static final String DATABASE_CREATE = "create table "
                    + TABLE_NAME + "("
                    + COLUMN_ID + " integer primary key autoincrement, "
                    + COLUMN_TOPIC + " text not null, "
                    + COLUMN_COUNT + " text not null, "
                    + COLUMN_TIME + " text not null"
                    + ");";

        /**
         * Raising this number makes existing installs run onUpgrade the next time they open the
         * database.
         */
        private static final int DATABASE_VERSION = 3;
        private static final String DATABASE_NAME = "HITS_DB";

      public HitsSQLiteHelper(Context context) {
          super(context, DATABASE_NAME, null, DATABASE_VERSION);
      }
   
      @Override
      public void onCreate(SQLiteDatabase db) {
          db.execSQL(DATABASE_CREATE);
      }
   
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          Log.w(HitsSQLiteHelper.class.getName(),
                  "Upgrading database from version " + oldVersion + " to "
                          + newVersion + ", which will destroy all old data");
          // The table is dropped and rebuilt by onCreate, so every stored hit is lost rather than
          // migrated.
          db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
          onCreate(db);
      }
      
}
