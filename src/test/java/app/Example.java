/*
 * Runs the library under Robolectric: it reads library versions from a component registry, encodes
 * a session event as JSON bytes, caches two crash report files, starts sending them into an
 * in-memory event store, and lists the transport contexts that then hold events.
 */
package app;

import android.database.sqlite.SQLiteDatabase;

import app.components.ComponentRegistry;
import app.components.MultiTaskHandler;
import app.versions.LibraryVersion;
import app.versions.LibraryVersionInfo;
import app.versions.ObjectHolder;

import container.QualifiedType;
import crashlytics.CrashController;
import crashlytics.ReportUploader;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sessions.SessionRecord;
import settings.AppSettings;
import storage.EventStore;
import transport.TransportContexts;
import tuples.Holder;

/** A caller's use of the library; run with mvn -B test -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        ComponentRegistry registry = new ComponentRegistry(null, null);
        // Two versions sit under the LibraryVersion key; a handler of kind 1 builds the version
        // info from this set.
        registry.components.put(QualifiedType.of(LibraryVersion.class),
                new HashSet<>(Arrays.asList(new LibraryVersion("core", "1.0"), new LibraryVersion("ui", "2.1"))));
        System.out.println("versions: " + ((LibraryVersionInfo) new MultiTaskHandler(1).create(registry)).getVersions());
        byte[] event = (byte[]) new MultiTaskHandler(8).apply(new SessionRecord("SESSION_START", "s1", 1700000000L));
        // new String decodes with the platform's default charset.
        System.out.println("session event: " + new String(event));

        // A null database name keeps the store in memory, so each run starts from an empty schema.
        SQLiteDatabase db = new EventStore(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
        // Context 1 gets priority 2, which is the ordinal of HIGHEST, and no extras; the uploader
        // below stores its events under this id.
        db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", new Object[] {1, "cct", 2, null});
        File reports = Files.createTempDirectory("reports").toFile();
        // prepareReports turns each file name into a session id.
        new File(reports, "session-a").createNewFile();
        new File(reports, "session-b").createNewFile();
        // The app id "1:app" becomes the gmpAppId of each report the controller prepares, which
        // sendReports then matches.
        CrashController controller = new CrashController(new ReportUploader(reports, db, 1), "1:app");
        new ObjectHolder(0, new Holder(controller)).thenOnSuccess(new AppSettings());
        System.out.println("report files left: " + reports.list().length);
        // Kind 22 lists the transport contexts that have events, so only context 1 can appear
        // here.
        for (TransportContexts context : (List<TransportContexts>) new MultiTaskHandler(22).apply(db)) {
            System.out.println("transport context: " + context.backendName + " " + context.priority);
        }
    }
}
