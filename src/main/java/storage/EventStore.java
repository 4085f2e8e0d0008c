/*
 * Creates the SQLite schema at version 1: a table of transport contexts and a table of events that
 * each point at one of them, which ReportUploader inserts into.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of transport contexts and their events; a null name keeps it in memory. */
public final class EventStore extends SQLiteOpenHelper {
    public EventStore(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // priority holds a PriorityMapping ordinal, so 2 reads back as HIGHEST; extras may be
        // null.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT)");
        // Each event row must name its context and carry a payload; ReportUploader fills exactly
        // these two columns.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL"
                + " REFERENCES transport_contexts(_id), payload BLOB NOT NULL)");
    }

    /**
     * Left empty; with the version fixed at 1 there is no older schema to move from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
