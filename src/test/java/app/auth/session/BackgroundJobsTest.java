/*
 * Starts MainActivity under Robolectric and checks what its background jobs leave behind: the
 * update notice, the counter upload to Firestore, the sign-out after a failed read, and the
 * connectivity probe's answers. Tests steer the jobs through two system properties and through
 * static flags, which restore puts back after each test. They poll with StartApp.waitFor because
 * the jobs finish after start returns.
 */
package app.auth.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import app.flags.ui.ImmersiveHelper;
import app.main.BaseActivity;

import app.support.AppHelpers;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.StartApp;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ui.toast.TrackedToast;

/** The background jobs MainActivity's start sets off, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Read when JUnit builds the instance, which it does once per test, so restore can put back
     * the value from before the test.
     */
    private final String port = System.getProperty("connectivity.probe.port");
    private final String serverFile = System.getProperty("firebase.remoteconfig.file");
    private ServerSocket server;

    @After
    public void restore() throws Exception {
        System.setProperty("connectivity.probe.port", port);
        System.setProperty("firebase.remoteconfig.file", serverFile);
        if (server != null) {
            server.close();
        }
        // Both flags are static and would otherwise carry this test's state into the next one.
        RemoteConfigManager.initialized = false;
        BaseActivity.isFirstRun = true;
    }

    /** Points the connectivity probe at a listening socket on loopback. */
    void online() throws Exception {
        // Port 0 lets the system pick a free port, and the probe is then pointed at it; listening
        // alone is enough for the probe to answer online.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("connectivity.probe.port", String.valueOf(server.getLocalPort()));
    }

    @Test
    public void updateNoticeOnlyWhenTheRemoteVersionIsHigher() throws Exception {
        // The test server's CURRENT_VERSION is 24, the app's own: fetched, no notice.
        int notices = TrackedToast.instances.size();
        StartApp.start();
        assertTrue(StartApp.waitFor(() -> RemoteConfigManager.initialized, 12000));
        // The condition never holds, so this waits the full 1200 ms, time enough for a notice to
        // appear if one were coming.
        StartApp.waitFor(() -> false, 1200); // the update check follows within 100 ms
        assertEquals(notices, TrackedToast.instances.size());

        File file = File.createTempFile("remote-config", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "CURRENT_VERSION=25\n");
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        RemoteConfigManager.initialized = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StartApp.waitFor(() -> ShadowToast.shownToastCount() == 1, 12000));
        // Child 1 of the notice is the title-and-text column, as AppHelpers.showNotice lays it
        // out; child 1 of that column is the text.
        ViewGroup texts = (ViewGroup) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
        assertEquals("An update is available", ((TextView) texts.getChildAt(1)).getText().toString());
    }

    @Test
    public void firstOnlineStartUploadsTheCountersAndClearsThem() throws Exception {
        online();
        MainActivity main = StartApp.start();
        long appEvents = main.activityManager.getAppData().getJ42CommonDataCounters().get("EVENT_APP");
        String path = "common/" + main.getSubClassId() + "/versions/v24";
        AtomicReference<Map<String, Object>> doc = new AtomicReference<>();
        assertTrue(StartApp.waitFor(() -> {
            doc.set(FirebaseFirestore.getInstance(FirebaseApp.getInstance()).document(path).get().getResult().getData());
            return doc.get() != null && main.activityManager.getAppData().getJ42CommonDataCounters().isEmpty();
        }, 12000));
        // AppHelpers.add adds to the document's number under the same key, starting from 0, so 3
        // local events reach a new document as 3.
        assertEquals(appEvents, doc.get().get("EVENT_APP"));
    }

    @Test
    public void failedReadWhileOnlineForcesSignOut() throws Exception {
        online();
        MainActivity main = StartApp.start();
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseAuth.getInstance(app).signInAnonymously();
        // With the network off, the next read fails while the probe still answers online.
        FirebaseFirestore.getInstance(app).disableNetwork();
        try {
            assertTrue(StartApp.waitFor(() -> main.activityManager.getAppData().getJ42MetaDataCounters()
                    .containsKey("EVENT_UPDATE_ERROR_223"), 12000));
        } finally {
            // In finally, so the network is back on even when the wait times out.
            FirebaseFirestore.getInstance(app).enableNetwork();
        }
        // The next check also needs collection switched on, because AppHelpers adds to nonFatals
        // only then.
        assertNull(FirebaseAuth.getInstance(app).getCurrentUser());
        // handleException recorded the failed read in the crash report.
        assertTrue(AppHelpers.nonFatals.stream().anyMatch(t -> t.getMessage().startsWith("J42FD0740E")));
    }

    @Test
    public void probeAnswersOfflineAndOnlineAgainstLoopback() throws Exception {
        // Before online() the probe has no listening socket, so the first answer must be false.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        ImmersiveHelper.checkConnectivity(main, "T", online -> { answer.set(online); return null; });
        assertTrue(StartApp.waitFor(() -> answer.get() != null, 12000));
        assertFalse(answer.get());
        online();
        answer.set(null);
        ImmersiveHelper.checkConnectivity(main, "T", online -> { answer.set(online); return null; });
        assertTrue(StartApp.waitFor(() -> answer.get() != null, 12000));
        assertTrue(answer.get());
    }
}
