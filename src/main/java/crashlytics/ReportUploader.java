/*
 * Moves crash reports from an in-memory queue into the events table of a SQLite database, tagging
 * each row with this uploader's context id. sendReports walks the queue that
 * CrashController.prepareReports fills, turns each matching report into payload bytes, inserts it,
 * and passes a completed or failed result to one handler per call.
 */
package crashlytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.components.MultiTaskHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tasks.AsyncResultImpl;

/** Stores queued crash reports as events of one transport context. */
public final class ReportUploader {
    public final File reportFolder;
    public final List<ReportWithSession> queue = new ArrayList<>();
    private final SQLiteDatabase database;
    private final long contextId;

    public ReportUploader(File reportFolder, SQLiteDatabase database, long contextId) {
        this.reportFolder = reportFolder;
        this.database = database;
        this.contextId = contextId;
    }

    /** Stores each queued report of the app, and of the session unless it is null. */
    public void sendReports(String sessionId, String appId) {
        MultiTaskHandler handler = new MultiTaskHandler(0);
        for (Iterator<ReportWithSession> it = queue.iterator(); it.hasNext(); ) {
            ReportWithSession report = it.next();
            // A report stays queued when its app id differs, or when a session id was given and
            // differs; a null session id matches every session of the app.
            if (!appId.equals(report.report.gmpAppId) || sessionId != null && !sessionId.equals(report.sessionId)) {
                continue;
            }
            // Removing through the iterator drops the entry mid-loop without a
            // ConcurrentModificationException.
            it.remove();
            ContentValues values = new ContentValues();
            values.put("context_id", contextId);
            values.put("payload", (byte[]) handler.apply(report.report));
            AsyncResultImpl result = new AsyncResultImpl();
            // insert returns -1 when the row was not written; that becomes a failed result rather
            // than a thrown error.
            if (database.insert("events", null, values) == -1) {
                result.fail(new IOException("Could not store report " + report.sessionId));
            } else {
                result.complete(report);
            }
            handler.thenOnComplete(result);
        }
    }
}
