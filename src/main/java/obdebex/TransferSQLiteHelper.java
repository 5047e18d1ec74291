/*
 * Creates and versions the TRANS_DB database that TransferDataSource reads and writes, which holds
 * a single TRANS_TABLE of articles. Its column names match those of ObdebexSQLiteHelper, so both
 * data sources build Articles the same way. Only the file and table names differ.
 */
package obdebex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TransferSQLiteHelper extends SQLiteOpenHelper {
      
      public static final String TABLE_NAME = "TRANS_TABLE";
      public static final String COLUMN_ID = "id";
      public static final String COLUMN_AUTHOR = "author";    
      public static final String COLUMN_TITLE= "title";       
      public static final String COLUMN_CONTENT = "content";  
      public static final String COLUMN_IMAGELINK = "imagelink";      
      public static final String COLUMN_TIME = "time";        
      public static final String COLUMN_SECTION = "section";  
      
        /**
         * Ids come from AUTOINCREMENT, and every other column is text that must not be null,
         * including time and section.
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
         * A device whose stored file has a lower version than this runs onUpgrade when the helper
         * next opens it.
         */
        private static final int DATABASE_VERSION = 3;
        private static final String DATABASE_NAME = "TRANS_DB";
        
      public TransferSQLiteHelper(Context context) {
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
          // The upgrade discards every row by dropping the table before onCreate rebuilds it
          // empty.
          db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
          onCreate(db);
      }
      
}
