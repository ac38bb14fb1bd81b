/*
 * Robolectric tests for the debug-build launch paths and for assorted helpers: the splash locale
 * picker, the MainActivity self-check report and network monitor, header flattening, StrictMode
 * and network-checked error reporting, and several small clients and callbacks. Many tests change
 * static switches such as DebugFlags.enabled, CallTracer's crash callback, the default uncaught
 * handler and the probe-port system property. Field initialisers capture the prior values when
 * JUnit creates the instance for each test, and resetStatics puts them back afterwards. Results
 * that arrive asynchronously are awaited with StartApp.waitFor or runUntilStarted under explicit
 * timeouts.
 */
package app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.os.strictmode.CustomViolation;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.auth.session.ConfigFetchCallback;
import app.core.DebugException;
import app.core.DebugFlags;
import app.core.Result;
import app.flags.ui.NetworkStateMonitor;
import app.flags.ui.ViewBinderTask;
import app.log.CallTracer;
import app.log.StrictModeViolationListener;
import app.player.FlagServiceClient;
import app.transport.headers.HeaderSerializer;
import c.c.a.d.a.h.t;

import com.google.android.gms.tasks.Tasks;
import com.symevex.android42.firebase.J42Service_FireBaseMessaging$J42Worker;
import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.MainLauncher;
import com.symevex.components.colorselector.StartApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import java42.lang.J42PhotoEncodedInfo;
import transport.http.frames.HeaderBytes;
import transport.http.headers.protocol.model.HeaderPair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugJobsTest {

    /**
     * JUnit 4 creates a new instance per test, so these four values are captured just before each
     * test runs.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final boolean crashlytics = CallTracer.crashlyticsEnabled;
    private final String probePort = System.getProperty("connectivity.probe.port");
    /**
     * Receives every throwable passed to CallTracer.crashCallback once a test installs
     * reported::add.
     */
    private final List<Throwable> reported = new ArrayList<>();

    /**
     * Runs after each test even when it fails; the debug flag and crash callback are cleared
     * outright, and the other values are restored from the fields.
     */
    @After
    public void resetStatics() {
        DebugFlags.enabled = false;
        CallTracer.crashCallback = null;
        CallTracer.crashlyticsEnabled = crashlytics;
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        System.setProperty("connectivity.probe.port", probePort);
    }

    // In a debug build the splash shows the locale picker; a pick changes the locale and the
    // launch goes on to MainActivity.
    @Test
    public void debugLocalePickChangesLocaleThenOpensMainActivity() throws Exception {
        // Set before the activity is built so the splash sees debug mode while it is being
        // created.
        DebugFlags.enabled = true;
        MainLauncher splash = Robolectric.buildActivity(MainLauncher.class).setup().get();
        // Waits up to 5 s for the picker dialog; the next line then shows that no activity has
        // started before a pick is made.
        assertTrue(StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Finds the button by its exact label anywhere under the dialog's decor view; get(0) needs
        // at least one match.
        dialog.getWindow().getDecorView().findViewsWithText(found, "de_DE - German", View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
        // Returns the next started intent within 5 s, or null, which the assertNotNull message
        // reports.
        Intent next = StartApp.runUntilStarted(5000);
        // Locale.GERMANY is de_DE, the locale named on the clicked button.
        assertEquals(Locale.GERMANY, splash.getResources().getConfiguration().getLocales().get(0));
        assertFalse(dialog.isShowing());
        assertNotNull("the pick started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // In a debug build MainActivity checks its own setup and prints a PASS/WARNING report.
    @Test
    public void debugSelfCheckPrintsReport() throws Exception {
        DebugFlags.enabled = true;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflushing UTF-8 stream so every report line printed during setup lands in the buffer;
        // the finally block restores the console even if setup throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The wait result is ignored, so a timeout surfaces as a failed assertion below; the
            // double space must match the printed text exactly.
            StartApp.waitFor(() -> out.toString().contains("VERIFICATION  FAILS"), 20000);
        } finally {
            System.setOut(console);
        }
        String report = out.toString(StandardCharsets.UTF_8.name());
        assertTrue(report.contains("PASS: Crash logging is disabled."));
        assertTrue(report.contains("PASS: Main view set."));
        assertTrue(report.contains("J42AM1820D: VERIFICATION CHECKS: 12"));
        assertTrue(report.contains("J42AM1820D: VERIFICATION  FAILS: "));
    }

    // The network monitor registered with MainActivity's controllers follows its lifecycle.
    @Test
    public void networkMonitorRegistersWhileStarted() {
        // setup() leaves the activity resumed, so the monitor's callback should already be
        // registered.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NetworkStateMonitor monitor = null;
        // Scans the activity's controllers and keeps the last NetworkStateMonitor found.
        for (Object c : controller.get().controllers) {
            if (c instanceof NetworkStateMonitor) {
                monitor = (NetworkStateMonitor) c;
            }
        }
        assertNotNull(monitor);
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(cm).getNetworkCallbacks().contains(monitor.networkCallback));
        // The callback is gone once the activity has been paused and stopped, so it is
        // unregistered by onStop at the latest.
        controller.pause().stop();
        assertFalse(shadowOf(cm).getNetworkCallbacks().contains(monitor.networkCallback));
    }

    @Test
    public void headerSerializerFlattensTwoHeaders() {
        List<HeaderPair> headers = Arrays.asList(
                new HeaderPair(new HeaderBytes("a".getBytes()), new HeaderBytes("1".getBytes())),
                new HeaderPair(new HeaderBytes("bc".getBytes()), new HeaderBytes("23".getBytes())));
        // Two pairs flatten to four arrays in name, value, name, value order; assertArrayEquals
        // compares the nested byte arrays by content.
        assertArrayEquals(new byte[][] {"a".getBytes(), "1".getBytes(), "bc".getBytes(), "23".getBytes()},
                HeaderSerializer.serializePairs(headers));
    }

    // A violation is reported through CallTracer only when its stack names java42 code.
    @Test
    public void strictModeViolationReportedOnlyForJava42Code() {
        CallTracer.crashCallback = reported::add;
        CustomViolation other = new CustomViolation("other");
        // The stack has only a frame outside java42, so nothing may be reported.
        other.setStackTrace(new StackTraceElement[] {new StackTraceElement("x.Y", "m", "Y.java", 1)});
        new StrictModeViolationListener().onVmViolation(other);
        assertTrue(reported.isEmpty());
        CustomViolation own = new CustomViolation("own");
        own.setStackTrace(new StackTraceElement[] {new StackTraceElement("java42.lang.X", "m", "X.java", 1)});
        new StrictModeViolationListener().onVmViolation(own);
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof DebugException);
        // The report is a DebugException wrapping the original violation as its cause.
        assertEquals(own, reported.get(0).getCause());
    }

    // Offline the error is only printed and counted; online it is handled. runWhenDone runs in both.
    @Test
    public void reportWithNetworkCheckHandlesOnlyWhenOnline() throws Exception {
        CallTracer.crashCallback = reported::add;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int errors = CallTracer.internalErrorCount;
        // A one-element array gives the lambdas a counter they can increment.
        int[] done = {0};
        Exception offline = new Exception("offline");
        // Runs with the probe port as it was on entry, where the test expects the probe to fail,
        // so the error is only counted.
        CallTracer.reportWithNetworkCheck(activity, offline, () -> done[0]++);
        assertTrue(StartApp.waitFor(() -> done[0] == 1, 10000));
        assertEquals(errors + 1, CallTracer.internalErrorCount);
        assertTrue(reported.isEmpty());
        // Port 0 picks a free loopback port with a backlog of 1; pointing the probe at it makes
        // the check succeed, and the socket closes when the block ends.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("connectivity.probe.port", String.valueOf(server.getLocalPort()));
            Exception online = new Exception("online");
            CallTracer.reportWithNetworkCheck(activity, online, () -> done[0]++);
            assertTrue(StartApp.waitFor(() -> done[0] == 2, 10000));
            // Only the online exception reaches the crash callback; the offline one never does.
            assertEquals(Collections.singletonList(online), reported);
        }
    }

    @Test
    public void flagServiceClientSendsAndDisconnects() {
        List<String> sent = new ArrayList<>();
        FlagServiceClient client = new FlagServiceClient(new t((id, start) -> sent.add(id + "@" + start)));
        client.sendMessage("video1");
        // The callback received "video1" with a start value of 0.
        assertEquals(Collections.singletonList("video1@0"), sent);
        // A callback that throws RemoteException; sendMessage must absorb it, or the test would
        // fail here.
        new FlagServiceClient(new t((id, start) -> {
            throw new RemoteException("gone");
        })).sendMessage("video2");
        client.disconnect();
        // disconnect clears the service reference.
        assertNull(client.service);
    }

    @Test
    public void configFetchCallbackTurnsTaskIntoResult() {
        List<Result> results = new ArrayList<>();
        // Tasks.forResult and Tasks.forException return already-completed tasks, so onComplete
        // sees the outcome at once.
        new ConfigFetchCallback(data -> results.add((Result) data)).onComplete(Tasks.forResult(true));
        new ConfigFetchCallback(data -> results.add((Result) data)).onComplete(Tasks.forException(new Exception("boom")));
        assertTrue(results.get(0).success);
        assertEquals("unsentReports:true", results.get(0).value);
        assertFalse(results.get(1).success);
        // A failed task becomes an unsuccessful Result carrying the exception message.
        assertEquals("boom", results.get(1).value);
    }

    @Test
    public void photoEncodedInfoPopulatesAndSurvivesSerialization() throws Exception {
        J42PhotoEncodedInfo info = new J42PhotoEncodedInfo();
        // A single populate call with the app name, after which both counters are expected to be
        // 1.
        info.populate(RuntimeEnvironment.getApplication(), "ColorSelector", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through Java serialization; the copy must keep the counters, the creation
        // time and the whole properties map.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        J42PhotoEncodedInfo copy = (J42PhotoEncodedInfo) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, copy.counter);
        assertEquals(1, copy.counterDebugPopulate);
        assertEquals(info.createdMS, copy.createdMS);
        assertEquals("ColorSelector", copy.propertiesDevice.get("AppName"));
        assertEquals(info.propertiesDevice, copy.propertiesDevice);
    }

    @Test
    public void viewBinderTaskQueuesNoticeToast() throws Exception {
        // The id 4242 is applied to the toast's view; run() queues the toast, so the test waits up
        // to 2 s for it.
        new ViewBinderTask(RuntimeEnvironment.getApplication(), 4242, null, "Title", "Text", 0, 0, null, null).run();
        assertTrue(StartApp.waitFor(() -> ShadowToast.getLatestToast() != null, 2000));
        Toast shown = ShadowToast.getLatestToast();
        assertEquals(4242, shown.getView().getId());
        ArrayList<View> title = new ArrayList<>();
        shown.getView().findViewsWithText(title, "Title", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }

    // The worker sets both trace switches from the debug flag and, as written, starts no work.
    @Test
    public void firebaseWorkerFollowsDebugFlagAndStartsNothing() {
        DebugFlags.enabled = true;
        // Empty input data, a direct executor (Runnable::run) and nulls for the remaining
        // collaborators.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        J42Service_FireBaseMessaging$J42Worker worker =
                new J42Service_FireBaseMessaging$J42Worker(RuntimeEnvironment.getApplication(), params);
        // Constructing the worker alone sets both trace switches from DebugFlags.enabled.
        assertTrue(CallTracer.logEnabled && CallTracer.verboseEnabled);
        assertNull(worker.startWork());
        DebugFlags.enabled = false;
        new J42Service_FireBaseMessaging$J42Worker(RuntimeEnvironment.getApplication(), params);
        // A second construction with the flag off clears both switches again.
        assertFalse(CallTracer.logEnabled || CallTracer.verboseEnabled);
    }

    // The dump helpers take a null object and an array holding null.
    @Test
    public void dumpsTakeANullObjectAndNullElements() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // CallTracer.output is swapped for a buffer; the finally block turns dumping off and
        // restores the original stream.
        PrintStream output = CallTracer.output;
        CallTracer.output = new PrintStream(printed, true);
        try {
            CallTracer.setDumpEnabled(true);
            CallTracer.dumpObject(null);
            CallTracer.logDump("array", new Object[] {"a", null});
        } finally {
            CallTracer.setDumpEnabled(false);
            CallTracer.output = output;
        }
        // The printed text doubles as the failure message, so a mismatch shows what the dumps
        // produced.
        assertTrue(printed.toString(), printed.toString().contains("[null]"));
    }
}
