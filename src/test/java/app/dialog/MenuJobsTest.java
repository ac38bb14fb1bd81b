/*
 * Drives MainActivity under Robolectric through its touch overlay, the Color button, the Debug
 * menu and the Help popup with its prompts, and through MenuItemHelper and GlobalDialog. Helpers
 * send touches, open popups and press dialog buttons. idle advances the main looper between steps,
 * so posted work runs before each assertion. Several checks read static state, so counts are taken
 * before acting, and resetFlags clears the debug flag after each test.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.support.AppHelpers;
import app.core.DebugException;
import app.core.DebugFlags;
import app.flags.ui.DynamicColorManager;
import app.res.StringIds;
import app.widget.StubMenu;
import app.widget.ToggleViews;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.R;
import com.symevex.components.colorselector.StartApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The overlay, the Color button, the Debug and Help menus. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Some tests switch the static flag on; clearing it keeps the Debug menu out of the next test.
     */
    @After
    public void resetFlags() {
        DebugFlags.enabled = false;
    }

    /**
     * Five rounds, each running looper tasks due within 100 ms of its clock and then sleeping 20
     * ms of real time, so work posted from other threads can arrive.
     */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void touch(View view, int action) {
        // Down time and event time are the same instant, at (1, 1) with no meta keys; a DOWN
        // followed by an UP makes a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Starts the app with the Color, Sound and TTS items that SettingsState leaves off. */
    static MainActivity startWithAllItems() {
        MainActivity main = StartApp.start();
        main.menuState.showColor = true;
        main.menuState.showSoundSettings = true;
        main.menuState.showTtsSettings = true;
        // Rebuilds the options menu so the items appear; idle lets the rebuild run.
        main.invalidateOptionsMenu();
        idle();
        return main;
    }

    /** Opens the Help popup and picks the entry; returns the dialog shown then. */
    static Dialog pickHelp(MainActivity main, ToggleViews entry) {
        // The Help item opens a popup from its action view; the entry is then picked by the id of
        // its own menu item.
        main.menuState.helpItem.menuItem.getActionView().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(entry.menuItem.getItemId(), 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the positive button, the prompt's Now, and lets the work it posts run.
     */
    static void pressNow(Dialog prompt) {
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String texts(View v) {
        // Collects every TextView's text depth-first, with each child's part after a '|'; a layout
        // holding the texts A and B gives "|A|B".
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append('|').append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void tapShowsTheOverlayImmersiveNextTapAndBackHideIt() {
        MainActivity main = StartApp.start();
        View host = main.findViewById(R.id.app_fragment_host);
        View grid = main.findViewById(R.id.app_grid_view);
        View decor = main.getWindow().getDecorView();
        touch(host, MotionEvent.ACTION_DOWN);
        touch(host, MotionEvent.ACTION_UP);
        idle();
        // The first tap shows the grid and hides the host, the bottom bar, the action bar and the
        // status bar.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, host.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.app_bottomNavigationView).getVisibility());
        assertFalse(main.getSupportActionBar().isShowing());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        touch(grid, MotionEvent.ACTION_DOWN);
        touch(grid, MotionEvent.ACTION_UP);
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, host.getVisibility());
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        touch(host, MotionEvent.ACTION_DOWN);
        touch(host, MotionEvent.ACTION_UP);
        idle();
        // With the overlay showing, Back closes it and the activity keeps running.
        main.onBackPressed();
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, host.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void colorButtonStepsForwardLongPressBackAndTheChoiceSurvivesARestart() throws Exception {
        MainActivity main = startWithAllItems();
        View color = main.menuState.colorItem.menuItem.getActionView();
        int first = DynamicColorManager.colorIndex;
        int count = DynamicColorManager.colorCount;
        color.performClick();
        idle();
        // One click steps to the next set and wraps around: with 5 sets, index 4 goes to 0.
        assertEquals((first + 1) % count, DynamicColorManager.colorIndex);
        // two long presses: back to the first set, then one before it
        for (int i = 0; i < 2; i++) {
            touch(color, MotionEvent.ACTION_DOWN);
            // The press is held for 520 ms of real time between DOWN and UP, so each one counts as
            // long and steps one set back.
            Thread.sleep(520);
            touch(color, MotionEvent.ACTION_UP);
            idle();
        }
        // Adding count first keeps the result non-negative: from 0 with 5 sets this gives 4, where
        // 0 - 1 would give -1.
        int chosen = (first + count - 1) % count;
        assertEquals(chosen, DynamicColorManager.colorIndex);
        // The choice is stored in the app data too, and that is what a fresh start reads back
        // below.
        assertEquals(chosen, main.activityManager.getAppData().getColorIndex());

        // kept across a restart (the Home screen then moves the palette to its dynamic slot)
        assertEquals(chosen, StartApp.start().activityManager.getAppData().getColorIndex());
    }

    @Test
    public void debugMenuAbsentWithTheFlagOffWithItNonFatalContinuesAndFatalThrows() {
        // The date cut-off (2020-07-21) has passed, so only DebugFlags.enabled opens the gate.
        MainActivity main = StartApp.start();
        assertNull(main.menuState.debugItem);
        assertNull(main.menuState.crashNonFatalItem);

        DebugFlags.enabled = true;
        main.invalidateOptionsMenu();
        idle();
        assertNotNull(main.menuState.debugItem);
        // Taken first, because the static list keeps reports from earlier tests.
        int reported = AppHelpers.nonFatals.size();
        main.menuState.debugItem.menuItem.getActionView().performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu()
                .performIdentifierAction(main.menuState.crashNonFatalItem.menuItem.getItemId(), 0);
        // A non-fatal report adds one entry and the activity carries on; the fatal entry then
        // throws DebugException out of the menu call.
        assertEquals(reported + 1, AppHelpers.nonFatals.size());
        assertFalse(main.isFinishing());
        main.menuState.debugItem.menuItem.getActionView().performClick();
        assertThrows(DebugException.class, () -> ShadowPopupMenu.getLatestPopupMenu().getMenu()
                .performIdentifierAction(main.menuState.crashFatalItem.menuItem.getItemId(), 0));
    }

    @Test
    public void eachHelpEntryNowStartsItsIntentThroughAChooser() {
        MainActivity main = startWithAllItems();
        // One handler activity is registered with two filters: one for the plain settings actions,
        // and one for actions that carry data with a mailto, package or https scheme.
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Main");
        pm.addActivityIfNotPresent(handler);
        IntentFilter plain = new IntentFilter(Settings.ACTION_SOUND_SETTINGS);
        plain.addAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        IntentFilter withData = new IntentFilter(Intent.ACTION_SENDTO);
        withData.addAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        withData.addAction(Intent.ACTION_VIEW);
        for (String scheme : new String[] {"mailto", "package", "https"}) {
            withData.addDataScheme(scheme);
        }
        for (IntentFilter filter : new IntentFilter[] {plain, withData}) {
            // An activity receives implicit intents started with startActivity only when its
            // filter lists CATEGORY_DEFAULT.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(handler, filter);
        }
        String pkg = main.getPackageName();
        // Each row holds the Help entry, the action it must start, and its data string, which is
        // null for the settings screens that take no data.
        Object[][] entries = {
                {main.menuState.feedbackItem, Intent.ACTION_SENDTO, "mailto:"},
                {main.menuState.appSettingsItem, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:" + pkg},
                {main.menuState.soundSettingsItem, Settings.ACTION_SOUND_SETTINGS, null},
                {main.menuState.ttsSettingsItem, Settings.ACTION_ACCESSIBILITY_SETTINGS, null},
                {main.menuState.ratingItem, Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=" + pkg},
                {main.menuState.moreAppsItem, Intent.ACTION_VIEW,
                        "https://play.google.com/store/apps/developer?id=Example+Apps"},
        };
        for (Object[] entry : entries) {
            Dialog prompt = pickHelp(main, (ToggleViews) entry[0]);
            assertTrue(prompt.isShowing());
            pressNow(prompt);
            assertFalse(prompt.isShowing());
            // Pressing Now starts a chooser that wraps the real intent in EXTRA_INTENT, as
            // Intent.createChooser builds it. getNextStartedActivity takes each start once, so
            // every round reads its own.
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent started = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(entry[1], started.getAction());
            assertEquals(entry[2], started.getDataString());
            if (entry[0] == main.menuState.feedbackItem) {
                // Feedback also carries the recipient list in EXTRA_EMAIL.
                assertArrayEquals(new String[] {"feedback@app.example"},
                        started.getStringArrayExtra(Intent.EXTRA_EMAIL));
            }
        }
    }

    @Test
    public void nowWithNoHandlerOpensTheMissingHandlerDialog() {
        MainActivity main = StartApp.start();
        Dialog prompt = pickHelp(main, main.menuState.ratingItem);
        pressNow(prompt);
        // No handler is registered here, so pressing Now starts nothing and a different dialog
        // opens instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog fallback = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, fallback);
        assertTrue(fallback.isShowing());
        String shown = texts(fallback.getWindow().getDecorView());
        // Passing shown as the failure message prints every text in the dialog when a check fails.
        assertTrue(shown, shown.contains(main.getString(StringIds.app_text_missing_action_handler_title)));
        assertTrue(shown, shown.contains(main.menuState.ratingItem.menuItem.getTitle()));
    }

    @Test
    public void resetHintsEnablesHintsAndToasts() {
        MainActivity main = StartApp.start();
        J42Data_Application data = main.activityManager.getAppData();
        data.stopHints();
        // After stopHints no hint is due; the reset entry must turn hints back on and say so in a
        // toast.
        assertFalse(data.isHintNeeded("menu", 1, 1000L, 5));
        pickHelp(main, main.menuState.resetHintsItem);
        assertTrue(data.isHintNeeded("menu", 1, 1000L, 5));
        assertEquals(main.getString(StringIds.app_text_hints_are_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionViewsAreBuiltThroughALaterSetWrapperAndOnAStubMenu() {
        MainActivity main = StartApp.start();
        Menu menu = new PopupMenu(main, main.getWindow().getDecorView()).getMenu();
        MenuItemHelper helper = new MenuItemHelper(main, menu);
        // With the wrapper flag set, the built item is the one added to the given menu, at index 0
        // because the menu starts empty.
        helper.useMenuWrapper = true;
        ToggleViews wrapped = helper.createActionView("Wrapped", main.getDrawable(R.drawable.ic_help_outline_black_24dp), 4);
        assertSame(menu.getItem(0), wrapped.menuItem);
        ToggleViews stubbed = new MenuItemHelper(main, new StubMenu())
                .createActionView("Stub", main.getDrawable(R.drawable.ic_help_outline_black_24dp), 4);
        assertNotNull(stubbed.menuItem.getActionView());
    }

    @Test
    public void aReplacementButtonMovesIntoEachNewDialog() {
        MainActivity main = StartApp.start();
        GlobalDialog dialogs = new GlobalDialog(main);
        // A replacement button is set before any show, and each new dialog must take it over.
        dialogs.positiveButton = new Button(main);
        for (String sourceId : new String[] {"first", "second"}) {
            // The first dismiss runs before any dialog exists, so it must cope with having none.
            dialogs.dismiss();
            dialogs.show(sourceId, new TextView(main), 80, new GlobalDialog.Callback() {
                @Override
                public void onAction(GlobalDialog globalDialog, DialogInterface dialogInterface, Action action) {
                }
            });
            // The button's root view is the current dialog's decor view, so the button has moved
            // out of the previous dialog.
            assertSame(dialogs.dialog.getWindow().getDecorView(), dialogs.positiveButton.getRootView());
        }
    }
}
