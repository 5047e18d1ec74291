/*
 * Keeps article records in MIC_TABLE of the MIC_DB file and turns them into taldenor.Articles
 * objects. ObdebexSQLiteHelper supplies the schema and the column names. Through that helper, this
 * class inserts and updates rows from plain strings, reads the whole table back as a list and
 * deletes rows by an article's id. Writes use the writable handle, reads use the readable one, and
 * delete touches both inside one transaction.
 */
package obdebex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import taldenor.Articles;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the obdebex article table. open must be called before any other method,
 * because both database handles stay null until then.
 */
public class ObdebexDataSource {
	
		// Database fields
	  private SQLiteDatabase database;
	  private ObdebexSQLiteHelper dbHelper = null;
	  private SQLiteDatabase db;
	  
	  
	  public ObdebexDataSource(Context context) {
		  dbHelper = new ObdebexSQLiteHelper(context);
	  }

	  public void open() throws SQLException {
		  database = dbHelper.getWritableDatabase();
		  db = dbHelper.getReadableDatabase();
	  }

	  public void close() {
		  dbHelper.close();
	  }

	  /**
	   * Each argument fills its own column, and every column is not null, so a null argument makes
	   * insert return -1 instead of the new id.
	   */
	  public long addArticle(String author, String title, String content, String imageURL, String time, String section) {

		  	ContentValues values = new ContentValues();
		    values.put(ObdebexSQLiteHelper.COLUMN_AUTHOR, author);
		    values.put(ObdebexSQLiteHelper.COLUMN_TITLE, title);
		    values.put(ObdebexSQLiteHelper.COLUMN_CONTENT, content);
		    values.put(ObdebexSQLiteHelper.COLUMN_IMAGELINK, imageURL);
		    values.put(ObdebexSQLiteHelper.COLUMN_TIME, time);
		    values.put(ObdebexSQLiteHelper.COLUMN_SECTION, section);

		    long insertId = database.insert(ObdebexSQLiteHelper.TABLE_NAME, null, values);
		    return insertId; 
	  }

	  public void deleteArticle(Articles latestArt) {

          try {
              // setTransactionSuccessful before endTransaction commits the delete; if execSQL
              // throws, endTransaction runs without it and the delete is rolled back.
              database.beginTransaction();
              // The id is quoted as text, so id 5 gives "id='5'"; SQLite applies the integer
              // column's affinity and still matches row 5.
              String sql = "DELETE FROM " + ObdebexSQLiteHelper.TABLE_NAME + " WHERE " + ObdebexSQLiteHelper.COLUMN_ID + "='" + latestArt.getId() + "'";                            
              db.execSQL(sql);
              db.setTransactionSuccessful();
              
          } finally {
              db.endTransaction();
          }    
          
      }
	  	  

	  public List<taldenor.Articles> readArticles() {
		  Cursor c = null;
	      try {    
	    	  List<taldenor.Articles> articles = new ArrayList<taldenor.Articles>();
		      c = db.rawQuery("SELECT * FROM " + ObdebexSQLiteHelper.TABLE_NAME, null);
		      
		      // With no rows, moveToFirst has nothing to land on and the do-while would read past
		      // the end, so an empty table goes straight to returning the empty list.
		      if (c.getCount() > 0) {
		    	  
			      int idIndex = c.getColumnIndex("id");
		          int authorIndex = c.getColumnIndex("author");
		          int titleIndex = c.getColumnIndex("title");
		          int contentIndex = c.getColumnIndex("content");
		          int imageurlIndex = c.getColumnIndex("imagelink");
		          int timeIndex = c.getColumnIndex("time");	   
		          int sectionIndex = c.getColumnIndex("section");   
		          
		          	c.moveToFirst();
		          	do {
		                int id = c.getInt(idIndex);
		                String author = c.getString(authorIndex);
		                String title = c.getString(titleIndex);
		                String content = c.getString(contentIndex);
		                String imageurl = c.getString(imageurlIndex);
		                String time = c.getString(timeIndex);
		                String section = c.getString(sectionIndex);
	          
		              	// Arguments follow the constructor order: id, author, title, content,
		              	// image link, time, section. Swapping two string arguments would still
		              	// compile but would put the values in the wrong fields.
		              	taldenor.Articles article = new taldenor.Articles(id, author, title, content,imageurl,time,section);
		              	articles.add(article);

		              	c.moveToNext();
		          	} while (!c.isAfterLast());
		    }
	    	  return articles;
	      } finally {
		      if (c != null) {
		    	  c.close();
		      }
	      }
	  }
	  
	  
	  public int updateArticle(String author, String title, String content, String imageURL, String time, String section, String id) {

		    ContentValues values = new ContentValues();
		    values.put(ObdebexSQLiteHelper.COLUMN_AUTHOR, author);
		    values.put(ObdebexSQLiteHelper.COLUMN_TITLE, title);
		    values.put(ObdebexSQLiteHelper.COLUMN_CONTENT, content);
		    values.put(ObdebexSQLiteHelper.COLUMN_IMAGELINK, imageURL);
		    values.put(ObdebexSQLiteHelper.COLUMN_TIME, time);
		    values.put(ObdebexSQLiteHelper.COLUMN_SECTION, section);

		    // The id string is bound to the placeholder, so "12" updates row 12; the return value
		    // counts the changed rows and is 0 when no row has that id.
		    return database.update(ObdebexSQLiteHelper.TABLE_NAME, values, ObdebexSQLiteHelper.COLUMN_ID + "=?", new String[]{ id });
	  }	  
	  
}
