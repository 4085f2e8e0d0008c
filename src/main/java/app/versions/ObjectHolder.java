/*
 * One class stands in for many Android, Firebase and Flutter callbacks. Each method casts the
 * single mutable value field to the type it expects and acts on it. The constructors fix kind and
 * usually seed value, for example with an AtomicInteger, a StateHolder, a HashSet, a content-info
 * builder or a text-view helper. Only get reads kind, so every other method depends on the holder
 * having been built with a value of the matching type; a mismatch throws ClassCastException.
 * getState and setState share a StateHolder and update it by compare-and-set retries.
 */
package app.versions;

import analytics.BreadcrumbSource;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import backends.CreationContextFactory;

import callbacks.CallbackTarget;

import channels.Call;
import channels.CallHandler;
import channels.CallResult;
import channels.EventSinkHandle;
import channels.StreamListener;

import com.google.android.gms.internal.measurement.H1_2;

import compat.ContentInfoHelper;

import construct.InstanceFactory;

import content.ContentBuilder;
import content.ContentPayload;

import coroutines.CancellableWaiter;

import crashlytics.BreadcrumbHandler;
import crashlytics.CoreController;
import crashlytics.CrashController;
import crashlytics.LogTask;

import datastore.DataState;
import datastore.EmptyState;
import datastore.FailedState;
import datastore.FinalState;
import datastore.State;

import display.RendererCallback;
import display.RendererHolder;

import errors.UnmatchedBranchException;

import events.AnalyticsEventReceiver;

import flow.StateHolder;

import fragments.DialogPanel;
import fragments.FragmentLog;

import handlers.CallbackAdapter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import json.EncoderConfig;
import json.JsonEncoderContext;

import listeners.ProgressCallback;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.PluginState;
import plugin.ReplyHandler;

import profiles.InstallCallback;

import results.Failures;

import runtime.TimeSource;
import runtime.ValueSupplier;

import settings.AppSettings;

import support.Wrapper;

import symbols.Symbols;

import tasks.AsyncResult;
import tasks.AsyncResultImpl;
import tasks.CompleteListener;
import tasks.SuccessStep;

import textviews.TextViewHelper;

import timing.ClockSource;

import tuples.Holder;

/** Shared holder of one value whose meaning depends on {@link #kind}. */
public final class ObjectHolder implements ContentBuilder, BreadcrumbSource, AnalyticsEventReceiver, ProgressCallback,
    SuccessStep, InstanceFactory, StreamListener, Observer, CallHandler, ValueSupplier, RendererCallback, CompleteListener,
    InstallCallback, io.flutter.plugin.editing.b_2 {

  /**
   * Created lazily by MultiTaskHandler's kind 1 factory. It is volatile so that the double-checked
   * creation there publishes a fully built object.
   */
  public static volatile ObjectHolder instance = null;
  public static ObjectHolder shared;
  public final int kind;
  /**
   * Not final: registerBreadcrumbHandler replaces it, so what it holds can change after
   * construction.
   */
  public Object value;

  public ObjectHolder(int kind, Object value) {
    this.kind = kind;
    this.value = value;
  }

  /**
   * Produces an object with a name field and a parameters object holding each bundle key and
   * value. A value that JSONObject rejects makes put throw JSONException, which onEvent catches.
   */
  public static String serializeEvent(String name, Bundle bundle) throws JSONException {
    JSONObject object = new JSONObject();
    JSONObject parameters = new JSONObject();
    for (String key : bundle.keySet()) {
      parameters.put(key, bundle.get(key));
    }
    object.put("name", name);
    object.put("parameters", parameters);
    return object.toString();
  }

  /**
   * Stores the event sink on the plugin state's stream while a listener is attached; onCancel sets
   * it back to null.
   */
  @Override
  public void onListen(EventSinkHandle sink) {
    ((PluginState) value).stream.sink = sink;
  }

  @Override
  public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    // onEvent reads the handler back from here and drops events while value is still null.
    value = handler;
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
    }
  }

  @Override
  public ContentPayload build() {
    return new ContentPayload(new Wrapper(((ContentInfo.Builder) value).build()));
  }

  /**
   * Writes o as JSON using the encoder config held in value. An IOException is swallowed, so a
   * failed write returns whatever text reached the writer, possibly an empty string.
   */
  public String encode(Object o) {
    StringWriter writer = new StringWriter();
    try {
      EncoderConfig config = (EncoderConfig) value;
      JsonEncoderContext context = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders,
          config.fallbackEncoder, config.ignoreNullValues);
      context.add(o);
      context.close();
      context.writer.flush();
    } catch (IOException e) {}
    return writer.toString();
  }

  /**
   * onValue and onDone forward each call unchanged to the held CallbackTarget.
   */
  @Override
  public void onValue(int value) {
    ((CallbackTarget) this.value).onValue(value);
  }

  @Override
  public void onDone() {
    ((CallbackTarget) value).onDone();
  }

  /**
   * attach and detach set and clear the renderer on the held RendererHolder.
   */
  @Override
  public void detach() {
    ((RendererHolder) value).renderer = null;
  }

  @Override
  public void reset() {}

  @Override
  public Object get() {
    switch (kind) {
      case 7:
        {
          Context context = (Context) ((ObjectHolder) value).value;
          ClockSource clock = new ClockSource(10);
          TimeSource timeSource = new TimeSource(10);
          return new CreationContextFactory(context, clock, timeSource);
        }
      default:
        return value;
    }
  }

  @Override
  public void onProfileCompressed() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  @Override
  public void setLinkUri(Uri uri) {
    ContentInfoHelper.setLinkUri((ContentInfo.Builder) value, uri);
  }

  /**
   * Bridges a finished task into a waiting coroutine. An exception resumes it with a failure
   * wrapper, a cancelled task without an exception cancels it, and otherwise it resumes with the
   * task's result. The exception is checked first, so a failed task is never reported as
   * cancelled.
   */
  @Override
  public void onComplete(AsyncResult result) {
    Exception e = result.getException();
    if (e == null) {
      if (((AsyncResultImpl) result).canceled) {
        ((CancellableWaiter) value).cancel(null);
        return;
      }
      ((CancellableWaiter) value).resume(result.getResult());
      return;
    }
    ((CancellableWaiter) value).resume(Failures.createFailure(e));
  }

  /**
   * Turns a ProfileInstaller result code into its constant's name for the log, then always passes
   * the code on to the receiver as its result code.
   */
  @Override
  public void onResult(int code, Object data) {
    String message;
    switch (code) {
      case ProfileInstaller.RESULT_INSTALL_SUCCESS:
        message = "RESULT_INSTALL_SUCCESS";
        break;
      case ProfileInstaller.RESULT_ALREADY_INSTALLED:
        message = "RESULT_ALREADY_INSTALLED";
        break;
      case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION:
        message = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case ProfileInstaller.RESULT_NOT_WRITABLE:
        message = "RESULT_NOT_WRITABLE";
        break;
      case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED:
        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND:
        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case ProfileInstaller.RESULT_IO_EXCEPTION:
        message = "RESULT_IO_EXCEPTION";
        break;
      case ProfileInstaller.RESULT_PARSE_EXCEPTION:
        message = "RESULT_PARSE_EXCEPTION";
        break;
      case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS:
        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS:
        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        message = "";
        break;
    }
    // A missing baseline profile, an IO error and a parse error are failures and are logged as
    // errors with data as the Throwable. An unknown code logs an empty message.
    if (code != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND && code != ProfileInstaller.RESULT_IO_EXCEPTION
        && code != ProfileInstaller.RESULT_PARSE_EXCEPTION) {
      Log.d("ProfileInstaller", message);
    } else {
      Log.e("ProfileInstaller", message, (Throwable) data);
    }
    ((ProfileInstallReceiver) value).setResultCode(code);
  }

  @Override
  public AsyncResultImpl thenOnSuccess(Object o) {
    // With null settings only a warning is logged and cached reports stay unsent. Otherwise
    // reports are prepared, then sent for the app id, then sendCompletion is completed, in that
    // order.
    AppSettings settings = (AppSettings) o;
    Holder holder = (Holder) value;
    if (settings == null) {
      Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
      return H1_2.l(null);
    }
    CrashController controller = (CrashController) holder.value;
    CrashController.prepareReports(controller);
    controller.uploader.sendReports(null, controller.appInfo.appId);
    controller.sendCompletion.complete(null);
    return H1_2.l(null);
  }

  @Override
  public void onEvent(String name, Bundle bundle) {
    // Each event becomes a breadcrumb of "$A$:" followed by its JSON, stamped with the
    // milliseconds since the controller's startTime and logged on the common worker. For example,
    // startTime 1000 and a current time of 4500 give an elapsed value of 3500.
    BreadcrumbHandler handler = (BreadcrumbHandler) value;
    if (handler != null) {
      try {
        String breadcrumb = "$A$:" + serializeEvent(name, bundle);
        CoreController controller = handler.controller;
        long elapsed = System.currentTimeMillis() - controller.startTime;
        controller.workers.common.submit(new LogTask(controller, elapsed, breadcrumb, 1));
      } catch (JSONException e) {
        Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
      }
    }
  }

  /**
   * The StateHolder stores NULL_VALUE for a null state, and this maps it back to null.
   */
  public State getState() {
    StateHolder holder = (StateHolder) value;
    Object o = StateHolder.STATE.get(holder);
    return (State) (o == Symbols.NULL_VALUE ? null : o);
  }

  @Override
  public void onCancel() {
    ((PluginState) value).stream.sink = null;
  }

  /**
   * Only the method name "check" is answered, with the wrapper's status string; any other method
   * name gets notImplemented.
   */
  @Override
  public void onMethodCall(Call call, CallResult result) {
    if ("check".equals(call.method)) {
      String status = ((Wrapper) value).checkStatus();
      ((ReplyHandler) result).success(status);
      return;
    }
    ((ReplyHandler) result).notImplemented();
  }

  @Override
  public void setFlags(int flags) {
    ContentInfoHelper.setFlags((ContentInfo.Builder) value, flags);
  }

  /** Replaces the held state unless it is final; a data state only gives way to a newer version. */
  public void setState(State newState) {
    StateHolder holder = (StateHolder) value;
    Object o;
    Object next;
    // Repeats until updateState accepts the expected and new pair, so a change made by another
    // thread between the read and the update makes the decision run again on the newer state.
    do {
      o = StateHolder.STATE.get(holder);
      next = Symbols.NULL_VALUE;
      if (o == next) {
        o = null;
      }
      State currentState = (State) o;
      // Failed and empty states are always replaced. A data state gives way only to a strictly
      // greater version: version 3 stays against a new 3 but yields to 4. A final state stays. Any
      // other current state, including null, throws UnmatchedBranchException.
      if (!(currentState instanceof FailedState) && !Objects.equals(currentState, EmptyState.INSTANCE)) {
        if (!(currentState instanceof DataState)) {
          if (!(currentState instanceof FinalState)) {
            throw new UnmatchedBranchException();
          }
        } else if (newState.version > currentState.version) {
          currentState = newState;
        }
      } else {
        currentState = newState;
      }
      // Null is written as the NULL_VALUE sentinel on both sides, so updateState never receives
      // null. next stays the sentinel when the chosen state is null.
      if (o == null) {
        o = next;
      }
      if (currentState != null) {
        next = currentState;
      }
    } while (!holder.updateState(o, next));
  }

  /**
   * Calls the held no-argument constructor; a null argument array counts as no arguments. An
   * exception thrown by the constructor is rethrown with that exception as the cause, not the
   * reflective wrapper. An access failure becomes an AssertionError.
   */
  @Override
  public Object construct() {
    Constructor constructor = (Constructor) value;
    try {
      return constructor.newInstance(null);
    } catch (InstantiationException e) {
      throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public void attach(io.flutter.embedding.engine.renderer.h_2 renderer) {
    ((RendererHolder) value).renderer = renderer;
  }

  @Override
  public void setExtras(Bundle bundle) {
    ContentInfoHelper.setExtras((ContentInfo.Builder) value, bundle);
  }

  /**
   * Runs only when an owner is present and the panel shows a dialog. It then makes the panel's
   * view the dialog's content. A view that already has a parent throws IllegalStateException, and
   * a null dialog means nothing is set.
   */
  @Override
  public void onChanged(Object o) {
    LifecycleOwner owner = (LifecycleOwner) o;
    DialogPanel panel = (DialogPanel) value;
    if (owner != null && panel.showsDialog) {
      View view = panel.requireView();
      if (view.getParent() != null) {
        throw new IllegalStateException("DialogFragment can not be attached to a container view");
      }
      if (panel.dialog != null) {
        if (FragmentLog.isLoggable(Log.DEBUG)) {
          Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + panel.dialog);
        }
        panel.dialog.setContentView(view);
      }
    }
  }

  /**
   * value stays null here, and registerBreadcrumbHandler can fill it later.
   */
  public ObjectHolder(int kind, boolean flag) {
    this.kind = kind;
  }

  /**
   * Kind 2 keeps holder as value, then passes a CallbackAdapter built from this to the platform
   * view's F method.
   */
  public ObjectHolder(io.flutter.plugin.platform.j platformView, Holder holder) {
    kind = 2;
    value = holder;
    platformView.F(new CallbackAdapter(1, this));
  }

  public ObjectHolder(int kind) {
    this.kind = kind;
    // Kinds 11, 12 and 25 get an AtomicInteger at 0, a StateHolder starting at EmptyState, and an
    // empty HashMap. Every other kind, including 0 used by MultiTaskHandler, gets an empty
    // HashSet, the type that LibraryVersionInfo.getVersions casts to.
    switch (kind) {
      case 11:
        value = new AtomicInteger(0);
        return;
      case 12:
        value = new StateHolder(EmptyState.INSTANCE);
        return;
      case 25:
        value = new HashMap<>();
        return;
      default:
        value = new HashSet<>();
        return;
    }
  }

  /**
   * Kind 13 wraps the flag in an AtomicBoolean so it can be read and changed atomically.
   */
  public ObjectHolder(boolean value) {
    kind = 13;
    this.value = new AtomicBoolean(value);
  }

  public ObjectHolder(TextView view) {
    kind = 15;
    value = new TextViewHelper(view);
  }

  /**
   * Kind 3 holds a ContentInfo.Builder that setLinkUri, setFlags and setExtras change in place and
   * that build turns into a payload.
   */
  public ObjectHolder(ClipData data, int flags) {
    kind = 3;
    value = ContentInfoHelper.newBuilder(data, flags);
  }
}
