/*
 * One class implements many callback interfaces, and the kind fixed at construction decides what
 * apply and create do. apply turns a session record or a crash report into bytes, or reads from
 * SQLite the distinct transport contexts that have queued events. create returns a component built
 * from a Container or a shared executor. thenOnComplete logs whether a crash report was enqueued,
 * deletes its file on success and returns the outcome as a Boolean. kind is read only in apply and
 * create.
 */
package app.components;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import builders.ContextBuilder;

import com.google.android.gms.internal.measurement.H1_2;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import container.Container;
import container.Factory;
import container.QualifiedType;

import crashlytics.ReportWithSession;

import dbfunctions.DbFunction;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Set;

import logging.CrashLogger;

import providers.ProviderHandler;
import providers.ValueProvider;

import reportjson.ReportJson;

import reportmodel.CrashReport;

import sessions.SessionCodec;
import sessions.SessionRecord;

import storage.PriorityMapping;

import support.SharedExecutor;

import tasks.AsyncResult;
import tasks.AsyncResultImpl;
import tasks.FailureListener;
import tasks.ResultStep;
import tasks.SuccessStep;

import text.CharsetDefaults;

import transport.TransportContexts;

import transportapi.PayloadTransformer;
import transportapi.ScheduleCallback;

import app.versions.LibraryVersion;
import app.versions.LibraryVersionInfo;
import app.versions.ObjectHolder;

/** Shared factory and callback implementation; {@link #kind} selects what each method does. */
public final class MultiTaskHandler implements Factory, SuccessStep, ProviderHandler, PayloadTransformer, FailureListener, ScheduleCallback, ResultStep, DbFunction {
    /**
     * Selects the branch in apply and create. A value not listed there falls to that switch's
     * default branch, so an unlisted kind gives the crash-report encoding or the installations
     * component rather than an error.
     */
    public final int kind;

    public MultiTaskHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onScheduled(Exception e) {}

    @Override
    public Object apply(Object obj) {
        // Only kinds 8 and 22 have their own branch. Every other kind casts obj to CrashReport, so
        // passing another type under such a kind throws ClassCastException.
        switch (this.kind) {
            case 8:
                SessionRecord event = (SessionRecord) obj;
                String encoded = SessionCodec.encoder.encode(event);
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
                // These bytes use CharsetDefaults.DEFAULT, while the default branch names UTF-8
                // explicitly.
                return encoded.getBytes(CharsetDefaults.DEFAULT);
            case 22:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // The join keeps only contexts that have at least one event row, and distinct
                // collapses a context with several events into one row. The indexes 1 to 3 read
                // below follow the select list; index 0, the _id, is not read.
                Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList contexts = new ArrayList();
                    while (cursor.moveToNext()) {
                        ContextBuilder builder = TransportContexts.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // A null extras column stays null. Non-null text is decoded from Base64
                        // into bytes with the DEFAULT flags.
                        if (extras == null) {
                            builder.extras = null;
                        } else {
                            builder.extras = Base64.decode(extras, Base64.DEFAULT);
                        }
                        contexts.add(builder.build());
                    }
                    return contexts;
                } finally {
                    cursor.close();
                }
            default:
                return ReportJson.encoder.encode((CrashReport) obj).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public Object create(Container container) {
        switch (kind) {
            case 0:
                return AbtRegistrar.a(container);
            case 1:
                {
                    // Joins every LibraryVersion registered in the container into a version
                    // string, and pairs it with one process-wide holder.
                    Set set = container.getSet(QualifiedType.of(LibraryVersion.class));
                    ObjectHolder holder = ObjectHolder.instance;
                    // Double-checked creation: the volatile instance is read without a lock, then
                    // read again under the class lock, so two racing threads create only one
                    // holder. ObjectHolder(0) starts with an empty HashSet as its value.
                    if (holder == null) {
                        synchronized (ObjectHolder.class) {
                            holder = ObjectHolder.instance;
                            if (holder == null) {
                                holder = new ObjectHolder(0);
                                ObjectHolder.instance = holder;
                            }
                        }
                    }
                    return new LibraryVersionInfo(set, holder);
                }
            case 4:
                return ExecutorsRegistrar.a.get();
            case 5:
                return ExecutorsRegistrar.c.get();
            case 6:
                return ExecutorsRegistrar.b.get();
            case 7:
                return SharedExecutor.INSTANCE;
            case 9:
                return FirebaseSessionsRegistrar.b(container);
            case 10:
                return FirebaseSessionsRegistrar.a(container);
            case 24:
                return TransportRegistrar.c(container);
            case 25:
                return TransportRegistrar.b(container);
            case 26:
                return TransportRegistrar.a(container);
            // Any kind without its own case here, such as 2, 3 or 8, returns the installations
            // registrar's component.
            default:
                return FirebaseInstallationsRegistrar.a(container);
        }
    }

    @Override
    public void handle(ValueProvider provider) {}

    @Override
    public Object thenOnComplete(AsyncResult result) {
        // Yields true only when the enqueue task succeeded. A failure is logged with the task's
        // exception, gives false and leaves the report file in place.
        boolean enqueued;
        if (result.isSuccessful()) {
            ReportWithSession report = (ReportWithSession) result.getResult();
            CrashLogger logger = CrashLogger.DEFAULT;
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId);
            File reportFile = report.reportFile;
            enqueued = true;
            // The result stays true even when the file cannot be deleted; a failed delete only
            // logs a warning.
            if (reportFile.delete()) {
                logger.debug("Deleted report file: " + reportFile.getPath());
            } else {
                logger.warn("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", result.getException());
            enqueued = false;
        }
        return enqueued;
    }

    @Override
    public void onFailure(Exception exc) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exc);
    }

    @Override
    public AsyncResultImpl thenOnSuccess(Object obj) {
        return H1_2.l(null);
    }

    public MultiTaskHandler(int kind, Object ignored) {
        this.kind = kind;
    }
}
