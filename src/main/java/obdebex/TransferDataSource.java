/*
 * Mirrors ObdebexDataSource against TransferSQLiteHelper's TRANS_TABLE and keeps a separate store
 * of articles in the same shape. Callers open it, then insert or update rows from strings, read
 * the whole table back as taldenor.Articles, or delete one row by its id, and close it afterwards.
 * Both handles share one helper, and close shuts the helper's database, so open must run again
 * before the object is reused.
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
 * Same layout as ObdebexDataSource, but works against the TRANS_DB file. open must run first,
 * because both handles are null before it.
 */
public class TransferDataSource {
	  // Database fields
	  private SQLiteDatabase database;
	  private TransferSQLiteHelper dbHelper = null;
	  private SQLiteDatabase db;

	  public TransferDataSource(Context context) {
		  dbHelper = new TransferSQLiteHelper(context);
	  }

	  public void open() throws SQLException {
		  database = dbHelper.getWritableDatabase();
		  db = dbHelper.getReadableDatabase();
	  }

	  public void close() {
		  dbHelper.close();
	  }

	  public long addArticle(String author, String title, String content, String imageURL, String time, String section) {
		  	ContentValues values = new ContentValues();
		    values.put(TransferSQLiteHelper.COLUMN_AUTHOR, author);
		    values.put(TransferSQLiteHelper.COLUMN_TITLE, title);
		    values.put(TransferSQLiteHelper.COLUMN_CONTENT, content);
		    values.put(TransferSQLiteHelper.COLUMN_IMAGELINK, imageURL);
		    values.put(TransferSQLiteHelper.COLUMN_TIME, time);
		    values.put(TransferSQLiteHelper.COLUMN_SECTION, section);

		    // insert gives the new row id, which AUTOINCREMENT keeps increasing, or -1 when a
		    // not-null column receives null.
		    long insertId = database.insert(TransferSQLiteHelper.TABLE_NAME, null, values);
		    return insertId; 
	  }

	  public void deleteArticle(Articles latestArt) {

          try {
              // The delete commits only when setTransactionSuccessful is reached; an exception
              // from execSQL ends the transaction unmarked and rolls it back.
              database.beginTransaction();
              // The id is embedded as a quoted string, so article 5 gives "WHERE id='5'", which
              // SQLite matches against the integer key through column affinity.
              String sql = "DELETE FROM " + TransferSQLiteHelper.TABLE_NAME + " WHERE " + TransferSQLiteHelper.COLUMN_ID + "='" + latestArt.getId() + "'";                        
              db.execSQL(sql);
              db.setTransactionSuccessful();
              
          } finally {
              db.endTransaction();
          }    
          
      }
	  
	  /**
	   * Builds taldenor.Articles objects. An empty table gives an empty list, and the
	   * cursor is closed even when reading throws.
	   */
	  public List<Articles> readArticles() {
		  Cursor c = null;
	      try {    
	    	  List<Articles> articles = new ArrayList<Articles>();
		      c = db.rawQuery("SELECT * FROM " + TransferSQLiteHelper.TABLE_NAME, null);
		      
		      // The count check guards the do-while, which reads a row before it tests isAfterLast
		      // and would fail on an empty cursor.
		      if (c.getCount() > 0) {
		    	  
			      int idIndex = c.getColumnIndex("id");
		          int authorIndex = c.getColumnIndex("author");
		          int titleIndex = c.getColumnIndex("title");
		          int contentIndex = c.getColumnIndex("content");
		          int imageurlIndex = c.getColumnIndex("imagelink");
		          int timeIndex = c.getColumnIndex("time");	   
		          int sectionIndex = c.getColumnIndex("section");     
		          

		          // Each pass reads all seven columns of the current row, builds one Articles and
		          // advances; the loop stops once moveToNext passes the last row, so a table of
		          // three rows gives a list of three in cursor order.
		          c.moveToFirst();
		          do {
		                int id = c.getInt(idIndex);
		                String author = c.getString(authorIndex);
		                String title = c.getString(titleIndex);
		                String content = c.getString(contentIndex);
		                String imageurl = c.getString(imageurlIndex);
		                String time = c.getString(timeIndex);
		                String section = c.getString(sectionIndex);
	          
		              	Articles article = new Articles(id, author, title, content,imageurl,time,section);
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
		    values.put(TransferSQLiteHelper.COLUMN_AUTHOR, author);
		    values.put(TransferSQLiteHelper.COLUMN_TITLE, title);
		    values.put(TransferSQLiteHelper.COLUMN_CONTENT, content);
		    values.put(TransferSQLiteHelper.COLUMN_IMAGELINK, imageURL);
		    values.put(TransferSQLiteHelper.COLUMN_TIME, time);
		    values.put(TransferSQLiteHelper.COLUMN_SECTION, section);

		    // The id is bound as a parameter, and the result counts the changed rows, so a missing
		    // id returns 0 and writes nothing.
		    return database.update(TransferSQLiteHelper.TABLE_NAME, values, TransferSQLiteHelper.COLUMN_ID + "=?", new String[]{ id });
	  }	  
	}
