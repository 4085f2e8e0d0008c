/*
 * Robolectric tests that pin down what MultiTaskHandler does for each kind: building library
 * version info, creating executors and registrars, encoding session events and crash reports as
 * JSON bytes, listing the transport contexts that have events, deleting a report's file once it is
 * stored, and finishing or logging asynchronous steps. ObjectHolder.instance is shared by every
 * test, so the test that changes it clears it in a finally block.
 */
package app.components;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.versions.LibraryVersion;
import app.versions.LibraryVersionInfo;
import app.versions.ObjectHolder;

import container.QualifiedType;

import crashlytics.ReportWithSession;

import java.io.File;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import reportjson.ReportJson;
import reportmodel.CrashReport;
import sessions.SessionRecord;
import storage.EventStore;
import storage.PriorityMapping;
import support.SharedExecutor;
import tasks.AsyncResult;
import tasks.AsyncResultImpl;
import transport.TransportContexts;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskHandlerTest {
    /**
     * JUnit gives each test a fresh temporary folder for report files and removes it afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void libraryVersionsJoinRegistryAndSharedSet() {
        ComponentRegistry registry = new ComponentRegistry(null, null);
        // A LinkedHashSet keeps insertion order, so a comes before b and the expected string is
        // fixed.
        registry.components.put(QualifiedType.of(LibraryVersion.class),
                new LinkedHashSet<>(Arrays.asList(new LibraryVersion("a", "1"), new LibraryVersion("b", "2"))));
        LibraryVersionInfo info = (LibraryVersionInfo) new MultiTaskHandler(1).create(registry);
        // Versions are joined as name/version pairs separated by spaces: a/1 and b/2 give "a/1
        // b/2".
        assertEquals("a/1 b/2", info.getVersions());
        // The info also reads the shared HashSet, so adding c/3 shows up in the next getVersions
        // call without rebuilding anything.
        HashSet shared = (HashSet) ObjectHolder.instance.value;
        shared.add(new LibraryVersion("c", "3"));
        try {
            assertEquals("a/1 b/2 c/3", info.getVersions());
        } finally {
            // Clearing in finally keeps the shared set empty for later checks even if the
            // assertion fails; the empty-registry check below depends on it.
            shared.clear();
        }
        // A registry with nothing under the key, together with the empty shared set, gives an
        // empty string rather than an error.
        assertEquals("", ((LibraryVersionInfo) new MultiTaskHandler(1).create(new ComponentRegistry(null, null))).getVersions());
    }

    @Test
    public void libraryVersionRules() {
        LibraryVersion version = new LibraryVersion("a", "1");
        // Equal name and version give equal hashes; swapping the two gives an unequal object and a
        // different hash, so the order of the fields counts.
        assertEquals(new LibraryVersion("a", "1").hashCode(), version.hashCode());
        assertFalse(version.equals(new LibraryVersion("1", "a")));
        assertNotEquals(new LibraryVersion("1", "a").hashCode(), version.hashCode());
        assertEquals("LibraryVersion{libraryName=a, version=1}", version.toString());
        // A null version is refused at construction with a NullPointerException.
        assertThrows(NullPointerException.class, () -> new LibraryVersion("a", null));
    }

    @Test
    public void factoryKinds() {
        ComponentRegistry registry = new ComponentRegistry(null, null);
        // Kinds 4, 5 and 6 each give a ScheduledExecutorService, and a second handler of the same
        // kind returns the very same one, so these executors are shared.
        for (int kind : new int[] {4, 5, 6}) {
            Object executor = new MultiTaskHandler(kind).create(registry);
            assertTrue(executor instanceof ScheduledExecutorService);
            assertSame(executor, new MultiTaskHandler(kind).create(registry));
        }
        // Kind 7 gives the SharedExecutor singleton, which runs tasks on the caller.
        assertSame(SharedExecutor.INSTANCE, new MultiTaskHandler(7).create(registry));
        StringBuilder made = new StringBuilder();
        // Simple class names are collected in this order, each followed by a space; for example,
        // kind 0 gives AbtRegistrar and kind 2 gives FirebaseInstallationsRegistrar.
        for (int kind : new int[] {0, 9, 10, 24, 25, 26, 2}) {
            made.append(new MultiTaskHandler(kind).create(registry).getClass().getSimpleName()).append(' ');
        }
        assertEquals("AbtRegistrar FirebaseSessionsRegistrar FirebaseSessionsRegistrar TransportRegistrar"
                + " TransportRegistrar TransportRegistrar FirebaseInstallationsRegistrar ", made.toString());
    }

    @Test
    public void sessionEventEncodedAsJsonBytes() {
        byte[] bytes = (byte[]) new MultiTaskHandler(8).apply(new SessionRecord("SESSION_START", "s1", 5L));
        // Kind 8 writes the fields in order, with the long as a bare number.
        assertEquals("{\"eventType\":\"SESSION_START\",\"sessionId\":\"s1\",\"eventTimestampUs\":5}", new String(bytes));
    }

    @Test
    public void crashReportEncodedAsUtf8JsonWithoutNullFields() {
        // Kind 3 writes UTF-8, so the accented character survives decoding with UTF_8.
        byte[] bytes = (byte[]) new MultiTaskHandler(3).apply(new CrashReport("app", "s\u00e9"));
        assertEquals("{\"gmpAppId\":\"app\",\"sessionId\":\"s\u00e9\"}", new String(bytes, UTF_8));
        // With a null session id the field is dropped, because null values are ignored.
        assertEquals("{\"gmpAppId\":\"app\"}", ReportJson.encoder.encode(new CrashReport("app", null)));
        // A class with no encoder in this config gives an empty string rather than throwing.
        assertEquals("", ReportJson.encoder.encode(new SessionRecord("SESSION_START", "s1", 5L)));
    }

    @Test
    public void transportContextsWithEventsListedOnce() {
        try (SQLiteDatabase db = new EventStore(RuntimeEnvironment.getApplication(), null).getWritableDatabase()) {
            // Three contexts with priorities 2, 1 and 0; context 3 gets no events.
            db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                    new Object[] {1, "cct", 2, "AQI=", 2, "log", 1, null, 3, "idle", 0, null});
            // Context 1 has two events and context 2 has one, so a plain join would list context 1
            // twice.
            db.execSQL("INSERT INTO events (context_id, payload) VALUES (?, ?), (?, ?), (?, ?)",
                    new Object[] {1, new byte[1], 1, new byte[1], 2, new byte[1]});
            List<TransportContexts> contexts = (List<TransportContexts>) new MultiTaskHandler(22).apply(db);
            // Sorting by backend name removes any dependence on the query's row order, putting cct
            // before log.
            contexts.sort(Comparator.comparing(context -> context.backendName));
            // Two contexts: idle has no events, and cct appears once despite its two events.
            assertEquals(2, contexts.size());
            assertEquals(PriorityMapping.HIGHEST, contexts.get(0).priority);
            assertArrayEquals(new byte[] {1, 2}, contexts.get(0).extras);
            assertEquals("log", contexts.get(1).backendName);
            // Extras stored as text come back as bytes, and a null extras stays null.
            assertNull(contexts.get(1).extras);
        }
    }

    @Test
    public void enqueueResultDeletesReportFileOnSuccess() throws IOException {
        // The file is named after the session, as prepareReports expects.
        File file = folder.newFile("s1");
        AsyncResultImpl stored = new AsyncResultImpl();
        stored.complete(new ReportWithSession(new CrashReport("app", "s1"), "s1", file));
        // A completed result makes kind 0 return true and delete the report's cached file.
        assertEquals(true, new MultiTaskHandler(0).thenOnComplete(stored));
        assertFalse(file.exists());
        AsyncResultImpl failed = new AsyncResultImpl();
        failed.fail(new IOException("full"));
        // A failed result makes the same step return false.
        assertEquals(false, new MultiTaskHandler(0).thenOnComplete(failed));
    }

    @Test
    public void stepsCompleteWithNullAndFailuresAreLogged() {
        // thenOnSuccess with null still gives a successful result that holds null.
        AsyncResult result = new MultiTaskHandler(0).thenOnSuccess(null);
        assertTrue(result.isSuccessful());
        assertNull(result.getResult());
        new MultiTaskHandler(0).onFailure(new IOException("offline"));
        // onFailure logs at ERROR under the FirebaseCrashlytics tag; ShadowLog captures the entry,
        // so the first one read back must be that error.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).type);
    }
}
