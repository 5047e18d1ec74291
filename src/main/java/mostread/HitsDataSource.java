/*
 * Stores and reads topic hit records in HITS_TABLE, which HitsSQLiteHelper creates. A caller
 * builds it with a Context and calls open to fetch the database handles. It then adds, reads,
 * updates or deletes rows, and calls close when done. Every method except the constructor and
 * close uses the handles that open sets, so open must run first. Counts and times are kept as
 * text, exactly as passed in.
 */
package mostread;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HitsDataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Both handles come from this helper, and close shuts the helper's database, so open must run
     * again before the object is reused.
     */
    private HitsSQLiteHelper dbHelper = null;
    private SQLiteDatabase db;


    public HitsDataSource(Context context) {
        dbHelper = new HitsSQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long addHits(String topic, String count, String time) {
        ContentValues values = new ContentValues();
        values.put(HitsSQLiteHelper.COLUMN_TOPIC, topic);
        values.put(HitsSQLiteHelper.COLUMN_COUNT, count);
        values.put(HitsSQLiteHelper.COLUMN_TIME, time);

        // insert returns the new row's id, or -1 when the row is rejected, for example when a null
        // topic, count or time breaks a not-null column.
        long insertId = database.insert(HitsSQLiteHelper.TABLE_NAME, null, values);

        return insertId;
    }

    public void deleteHits(Hits hit) {

        try {
            database.beginTransaction();
            String sql = "DELETE FROM " + HitsSQLiteHelper.TABLE_NAME + " WHERE " + HitsSQLiteHelper.COLUMN_ID + "='" + hit.getId() + "'";
            db.execSQL(sql);
            // The delete commits only if this line is reached; if execSQL throws, endTransaction
            // runs unmarked and the delete is rolled back.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    public List<Hits> readHits() {
        Cursor c = null;
        try {
            List<Hits> hits = new ArrayList<Hits>();
            c = db.rawQuery("SELECT * FROM " + HitsSQLiteHelper.TABLE_NAME, null);

            // The count check guards the do-while, which reads a row before testing isAfterLast,
            // so an empty table returns the empty list.
            if (c.getCount() > 0) {

                int idIndex = c.getColumnIndex("id");
                int topicIndex = c.getColumnIndex("topic");
                int countIndex = c.getColumnIndex("count");
                int timeIndex = c.getColumnIndex("time");




                c.moveToFirst();
                do {
                    int id = c.getInt(idIndex);
                    String topic = c.getString(topicIndex);
                    String count = c.getString(countIndex);
                    String time = c.getString(timeIndex);


                    Hits hit = new Hits(id, topic, count, time);
                    hits.add(hit);

                    c.moveToNext();
                } while (!c.isAfterLast());
            }
            return hits;

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public int UpdateHits(String topic, String count, String time, int id){
        ContentValues values = new ContentValues();
        values.put(HitsSQLiteHelper.COLUMN_TOPIC, topic);
        values.put(HitsSQLiteHelper.COLUMN_COUNT, count);
        values.put(HitsSQLiteHelper.COLUMN_TIME, time);

        // The int id goes straight into the where clause, so id 7 gives "id = 7"; the result is
        // the number of rows changed, 1 or 0.
        return database.update(HitsSQLiteHelper.TABLE_NAME, values,HitsSQLiteHelper.COLUMN_ID + " = " + id,null);

    }

}
