/*
 * Checks the app's start-up and MainActivity's lifecycle with Robolectric. The launcher tests
 * build MainLauncher and use StartApp.runUntilStarted to wait, in real time, for the intent the
 * splash starts. The navigation test walks all four bottom-bar tabs. The remaining tests check
 * that app data and start counters outlive an activity restart, and that MainActivity sets up
 * notification channels, recorded properties and system-bar state.
 */
package com.symevex.components.colorselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.symevex.components.colorselector.ui.cmy.Fragment_CMY;
import com.symevex.components.colorselector.ui.home.Fragment_HOME;
import com.symevex.components.colorselector.ui.hsb.Fragment_HSB;
import com.symevex.components.colorselector.ui.rgb.Fragment_RGB;

import app.res.StringIds;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSpinsThenOpensMainActivityAndFinishes() {
        // setup runs the splash through resume and visible, where its spin runs.
        MainLauncher splash = Robolectric.buildActivity(MainLauncher.class).setup().get();
        // Waits up to 10 s of real time for the next activity the application is asked to start.
        Intent next = StartApp.runUntilStarted(10000);
        assertNotNull("the splash started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Once it has started MainActivity, the splash must be finishing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnSplashExitsWithoutMainActivity() {
        // Robolectric runs the whole spin inside visible(), so Back comes before it, while the
        // spin still runs as it would on a device.
        MainLauncher splash = Robolectric.buildActivity(MainLauncher.class).create().start().resume().get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertTrue(splash.isCancelled);
        // runUntilStarted returns null when nothing starts within 5 s, so the cancelled splash
        // must launch no activity at all.
        assertNull(StartApp.runUntilStarted(5000));
    }

    @Test
    public void bottomNavigationSwitchesBetweenTheFourScreens() {
        MainActivity main = StartApp.start();
        NavController nav = Navigation.findNavController(main, R.id.app_fragment_host);
        BottomNavigationView bar = main.findViewById(R.id.app_bottomNavigationView);
        // Home is the start destination.
        assertEquals(R.id.navigation_home, nav.getCurrentDestination().getId());
        int[] tabs = {R.id.navigation_rgb, R.id.navigation_hsb, R.id.navigation_cmy, R.id.navigation_home};
        Class<?>[] screens = {Fragment_RGB.class, Fragment_HSB.class, Fragment_CMY.class, Fragment_HOME.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.findViewById(tabs[i]).performClick();
            // 300 ms of looper time lets the navigation finish before the destination is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(tabs[i], nav.getCurrentDestination().getId());
            // The screen shown is the primary navigation fragment of the host's child manager.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.app_fragment_host)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            assertEquals(screens[i], shown.getClass());
            // The bar's selection must follow each switch; the last tab brings it back to Home.
            assertEquals(tabs[i], bar.getSelectedItemId());
        }
    }

    @Test
    public void appDataSurvivesARestartOfTheActivity() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The colour index 3 is stored through this first instance and must still be there after
        // it is destroyed.
        first.get().activityManager.getAppData().putColorIndex(3);
        // The ON_START counter as the first instance left it.
        long starts = first.get().activityManager.getAppData().getJ42MetaDataCounters().get("ON_START");
        // The first activity is fully destroyed before the second is built, so the second can only
        // read what was stored.
        first.pause().stop().destroy();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, second.activityManager.getAppData().getColorIndex());
        // Starting the second instance adds exactly one to the counter.
        assertEquals(starts + 1, (long) second.activityManager.getAppData().getJ42MetaDataCounters().get("ON_START"));
    }

    @Test
    public void mainActivityCreatesChannelsRecordsDisplayPropertiesAndKeepsSystemBars() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The two notification channels, ids from the strings.
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT and 0 is IMPORTANCE_NONE.
        assertEquals(3, notifications.getNotificationChannel(main.getString(StringIds.notificationId_DEFAULT)).getImportance());
        assertEquals(0, notifications.getNotificationChannel(main.getString(StringIds.notificationId_DEBUG)).getImportance());
        // The NLS check and the display sizes are recorded as properties.
        Map<String, Map<String, Long>> properties = main.activityManager.getAppData().getJ42DebugDataStrings();
        // A key starting with NLS_TEST_PASS_ whose inner map holds the key "true" records a passed
        // check.
        assertTrue(properties.entrySet().stream().anyMatch(e -> e.getKey().startsWith("NLS_TEST_PASS_") && e.getValue().containsKey("true")));
        assertTrue(properties.keySet().stream().anyMatch(k -> k.startsWith("NLS_TEST_DSPL_")));
        // The system-bar state at pause comes back on resume.
        View decor = main.getWindow().getDecorView();
        // LOW_PROFILE is set before pause and cleared while paused; resume must put it back.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        controller.pause();
        decor.setSystemUiVisibility(0);
        controller.resume();
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
    }
}
