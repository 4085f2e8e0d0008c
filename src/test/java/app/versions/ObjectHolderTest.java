/*
 * Robolectric tests of ObjectHolder, which is built from a numeric selector and a collaborator and
 * then driven through whichever callback method each test needs. Each test builds real or
 * framework-backed collaborators (a database, executors, views, a connectivity manager,
 * receivers), calls the holder, and then checks the collaborator's visible fields, stored rows or
 * captured log entries. The shared seen list is filled only by Recorder, so its order is the order
 * in which the holder forwarded calls.
 */
package app.versions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.profileinstaller.ProfileInstallReceiver;

import backends.CreationContextFactory;
import callbacks.CallbackTarget;
import channels.Call;
import channels.EventSinkHandle;
import coroutines.CancellableWaiter;
import crashlytics.*;
import datastore.*;
import display.RendererHolder;
import errors.UnmatchedBranchException;
import fragments.DialogPanel;
import io.flutter.embedding.engine.renderer.h_2;

import java.io.File;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import plugin.PluginState;
import plugin.ReplyHandler;
import results.Failures;
import settings.AppSettings;
import storage.EventStore;
import support.Wrapper;
import tasks.AsyncResultImpl;
import tuples.Holder;

/**
 * Robolectric provides the Android classes and the shadows used below, such as ShadowLog and the
 * connectivity manager's shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectHolderTest {
    /**
     * Gives each test a new directory for report files, deleted after the test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Context for the store, views, dialog and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void cachedReportsSentOnlyWithSettings() throws IOException {
        try (SQLiteDatabase db = new EventStore(app, null).getWritableDatabase()) {
            // Adds transport context id 1, the same id the event payload is looked up by below.
            db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", new Object[] {1, "cct", 0, null});
            File reports = folder.newFolder();
            // The file name becomes the sessionId in the stored payload checked at the end.
            File report = new File(reports, "s1");
            assertTrue(report.createNewFile());
            CrashController controller = new CrashController(new ReportUploader(reports, db, 1), "app");
            ObjectHolder step = new ObjectHolder(0, new Holder(controller));
            // With null settings the report must stay on disk and the send completion must stay
            // unfinished.
            step.thenOnSuccess(null);
            assertTrue(report.exists());
            assertFalse(controller.sendCompletion.isSuccessful());
            // Only once settings are given is the report sent, its file deleted and exactly one
            // event row written.
            step.thenOnSuccess(new AppSettings());
            assertFalse(report.exists());
            assertTrue(controller.sendCompletion.isSuccessful());
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));
            // The payload is read through CAST so it can be compared as JSON text.
            assertEquals("{\"gmpAppId\":\"app\",\"sessionId\":\"s1\"}", DatabaseUtils.stringForQuery(db,
                    "SELECT CAST(payload AS TEXT) FROM events WHERE context_id = ?", new String[] {"1"}));
        }
    }

    @Test
    public void breadcrumbsLoggedOnlyAfterRegistration() throws InterruptedException {
        // A single thread runs the logging work in submission order, and shutdown plus
        // awaitTermination waits for it before the log is read.
        ExecutorService common = Executors.newSingleThreadExecutor();
        CoreController controller = new CoreController(System.currentTimeMillis(), common);
        ObjectHolder receiver = new ObjectHolder(0, false);
        Bundle parameters = new Bundle();
        parameters.putString("item", "x");
        // Sent before a handler is registered, so it must not be logged.
        receiver.onEvent("buy", parameters);
        receiver.registerBreadcrumbHandler(new BreadcrumbHandler(controller));
        receiver.onEvent("buy", parameters);
        // The NaN price makes the third event fail to log and emit a warning, so the one log line
        // comes from the second event alone.
        parameters.putDouble("price", Double.NaN);
        receiver.onEvent("buy", parameters);
        common.shutdown();
        assertTrue(common.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(1, controller.log.size());
        // Expected form: a numeric prefix, a space, then the $A$ marker and the event as JSON.
        assertTrue(controller.log.get(0).matches("\\d+ \\$A\\$:\\{\"name\":\"buy\",\"parameters\":\\{\"item\":\"x\"}}"));
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).type);
    }

    @Test
    public void richContentBuilt() {
        ClipData clip = ClipData.newPlainText("label", "text");
        // Selects the builder form from clip data and source.
        ObjectHolder builder = new ObjectHolder(clip, ContentInfo.SOURCE_CLIPBOARD);
        Uri link = Uri.parse("https://example.com/a");
        Bundle extras = new Bundle();
        builder.setLinkUri(link);
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        builder.setExtras(extras);
        // build returns an object whose wrapper.value holds the finished ContentInfo.
        ContentInfo content = (ContentInfo) builder.build().wrapper.value;
        assertSame(clip, content.getClip());
        assertEquals(link, content.getLinkUri());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, content.getFlags());
        assertSame(extras, content.getExtras());
    }

    @Test
    public void stateReplacementRules() {
        // A fresh store starts in EmptyState.
        ObjectHolder store = new ObjectHolder(12);
        assertSame(EmptyState.INSTANCE, store.getState());
        State failed = new FailedState(5);
        store.setState(failed);
        assertSame(failed, store.getState());
        State second = new DataState("a", 2);
        // Once a DataState is held, a second DataState is rejected and the first stays.
        store.setState(second);
        store.setState(new DataState("b", 2));
        assertSame(second, store.getState());
        State last = new FinalState(3);
        // A FinalState replaces the DataState and then blocks any later DataState.
        store.setState(last);
        store.setState(new DataState("c", 9));
        assertSame(last, store.getState());
        ObjectHolder other = new ObjectHolder(12);
        // An anonymous State subclass matches no known branch, so replacing it throws
        // UnmatchedBranchException.
        other.setState(new State(1) {});
        assertThrows(UnmatchedBranchException.class, () -> other.setState(second));
    }

    @Test
    public void checkRepliesWithConnectivityStatus() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        ObjectHolder handler = new ObjectHolder(0, new Wrapper(manager));
        ReplyHandler reply = new ReplyHandler();
        handler.onMethodCall(new Call("check"), reply);
        // Robolectric's default active network reports as mobile.
        assertEquals("mobile", reply.reply);
        // With no active network the reply becomes none.
        shadowOf(manager).setActiveNetworkInfo(null);
        handler.onMethodCall(new Call("check"), reply);
        assertEquals("none", reply.reply);
        // A fresh reply object keeps the earlier replies apart from the notImplemented check.
        ReplyHandler other = new ReplyHandler();
        handler.onMethodCall(new Call("status"), other);
        assertTrue(other.notImplemented);
    }

    @Test
    public void streamSinkSetOnListenAndClearedOnCancel() {
        PluginState state = new PluginState();
        ObjectHolder listener = new ObjectHolder(0, state);
        EventSinkHandle sink = new EventSinkHandle() {};
        listener.onListen(sink);
        assertSame(sink, state.stream.sink);
        listener.onCancel();
        assertNull(state.stream.sink);
    }

    @Test
    public void constructPassesOnTheConstructorsOwnException() throws Exception {
        // An ArrayList made through its no-argument constructor equals an empty list.
        assertEquals(new ArrayList<>(), new ObjectHolder(0, ArrayList.class.getConstructor()).construct());
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> new ObjectHolder(0, Refusing.class.getConstructor()).construct());
        // The cause carries the constructor's own message, so the thrown exception is the
        // constructor's failure, not a reflection wrapper whose message would be null.
        assertEquals("refused", error.getCause().getMessage());
    }

    /**
     * Public, with a public no-argument constructor, so getConstructor can find it.
     */
    public static class Refusing {
        public Refusing() {
            throw new IllegalStateException("refused");
        }
    }

    @Test
    public void dialogGetsPanelViewUnlessItHasAParent() {
        // Passed only as the changed value; its lifecycle is never requested.
        LifecycleOwner owner = () -> null;
        DialogPanel panel = new DialogPanel();
        panel.showsDialog = true;
        panel.view = new View(app);
        panel.dialog = new Dialog(app);
        // A parentless view is attached, so it ends up with a parent.
        new ObjectHolder(0, panel).onChanged(owner);
        assertNotNull(panel.view.getParent());
        // The assignment swaps in a new view that already has a parent, which makes onChanged
        // throw.
        new FrameLayout(app).addView(panel.view = new View(app));
        assertThrows(IllegalStateException.class, () -> new ObjectHolder(0, panel).onChanged(owner));
    }

    @Test
    public void profileInstallResultSetOnReceiver() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // Gives the receiver a pending broadcast result to hold the result code.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0));
        ObjectHolder callback = new ObjectHolder(0, receiver);
        // Logs first under the tag, so the entry for onResult is at index 1.
        callback.onProfileCompressed();
        // Code 7 with an IOException must set result code 7 and log RESULT_IO_EXCEPTION at error
        // level.
        callback.onResult(7, new IOException("disk"));
        assertEquals(7, receiver.getResultCode());
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("ProfileInstaller").get(1);
        assertEquals("RESULT_IO_EXCEPTION", logged.msg);
        assertEquals(Log.ERROR, logged.type);
    }

    @Test
    public void waiterResumedCanceledOrFailed() {
        ObjectHolder listener = new ObjectHolder(0, new Recorder());
        AsyncResultImpl done = new AsyncResultImpl();
        done.complete("value");
        // A completed result resumes the waiter with its value.
        listener.onComplete(done);
        AsyncResultImpl canceled = new AsyncResultImpl();
        canceled.canceled = true;
        // A canceled result cancels the waiter instead of resuming it.
        listener.onComplete(canceled);
        IOException error = new IOException("lost");
        AsyncResultImpl failed = new AsyncResultImpl();
        failed.fail(error);
        listener.onComplete(failed);
        assertEquals(Arrays.asList("value", "canceled"), seen.subList(0, 2));
        // A failed result resumes with a Failures.Failure wrapping the very same exception.
        assertSame(error, ((Failures.Failure) seen.get(2)).exception);
    }

    @Test
    public void supplierGivesFactoryForHeldContextOrHeldValue() {
        // Selector 7 over a holder of the application gives a CreationContextFactory for that
        // context, while selector 1 gives the held value itself.
        assertSame(app, ((CreationContextFactory) new ObjectHolder(7, new ObjectHolder(0, app)).get()).context);
        assertSame(app, new ObjectHolder(1, app).get());
    }

    @Test
    public void relaysReachTargetAndRenderer() {
        ObjectHolder relay = new ObjectHolder(0, new Recorder());
        relay.onValue(3);
        relay.onDone();
        // Both calls are forwarded, in call order.
        assertEquals(Arrays.asList(3, "done"), seen);
        RendererHolder holder = new RendererHolder();
        ObjectHolder display = new ObjectHolder(0, holder);
        h_2 renderer = new h_2();
        // attach stores the renderer in the holder and detach sets it back to null.
        display.attach(renderer);
        assertSame(renderer, holder.renderer);
        display.detach();
        assertNull(holder.renderer);
    }

    /** Records what reaches it as a waiter or a callback target. */
    private final class Recorder implements CancellableWaiter, CallbackTarget {
        /**
         * Ignores the cause and records only a marker, so cancellations can be told apart from
         * resumed values.
         */
        @Override
        public void cancel(Throwable cause) {
            seen.add("canceled");
        }

        /**
         * Stores the value unchanged, including Failure objects, so tests can cast and inspect
         * them.
         */
        @Override
        public void resume(Object value) {
            seen.add(value);
        }

        /**
         * The int is boxed into the list, which is why the assertion compares against 3.
         */
        @Override
        public void onValue(int value) {
            seen.add(value);
        }

        /**
         * Records a marker so the order relative to onValue can be checked.
         */
        @Override
        public void onDone() {
            seen.add("done");
        }
    }
}
