/*
 * Drives the three colour-picker screens through the running app with Robolectric. Tests start the
 * app with StartApp.start and switch tabs with open. pick then sets each of the three wheels by
 * running a WheelScrollTask directly and reads the hex text once settle has let the snap tasks
 * finish. Other tests check that stopped wheels recolour the palette swatches, action bar and
 * status bar, and that a reopened picker restores the saved colour. They also check that a
 * dashboard without a palette model still builds in a plain activity, and what layout params the
 * adapter gives its items.
 */
package app.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;

import com.symevex.android42.types.android.J42TextView_LED;
import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.R;
import com.symevex.components.colorselector.StartApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.color.wheel.ColorItemFactory;
import app.color.wheel.ImageCellFactory;
import app.color.wheel.WheelAdapter;
import app.color.wheel.WheelModel;
import app.color.wheel.WheelScrollTask;
import app.color.wheel.WheelView;
import app.flags.ui.DynamicColorManager;

/** The RGB, HSB and CMY pickers reached from the start through the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickersTest {

    /** Lets the wheels scroll, snap and settle; their snap tasks wait on DelayedRunner threads in real time. */
    static void settle() {
        // The supplier always returns false, so waitFor never exits early: it idles the main
        // looper in 100 ms steps until 1600 ms of real time have passed.
        StartApp.waitFor(() -> false, 1600);
    }

    static ColorDashboardFragment open(MainActivity main, int tab) throws InterruptedException {
        // The tab is clicked as a tap would be, and settle lets the navigation and the new
        // screen's wheels finish before the fragment is read.
        main.findViewById(tab).performClick();
        settle();
        // The navigation host keeps the current screen as its child manager's primary navigation
        // fragment. The cast requires each colour tab's screen to extend ColorDashboardFragment.
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.app_fragment_host);
        return (ColorDashboardFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Descends depth-first in child order, so out lists the wheels in layout order, which pick
     * uses to pair positions[i] with wheel i. A WheelView's own children are not searched.
     */
    static void findWheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Checks the three wheels show LED items, each lit in its own colour; then sets their positions. */
    static String pick(MainActivity main, ColorDashboardFragment f, int... positions) throws InterruptedException {
        List<WheelView> wheels = new ArrayList<>();
        findWheels(f.fragmentView, wheels);
        // One wheel for each of the three channels.
        assertEquals(3, wheels.size());
        for (WheelView wheel : wheels) {
            Set<Integer> colours = new HashSet<>();
            for (int i = 0; i < wheel.getChildCount(); i++) {
                colours.add(((J42TextView_LED) wheel.getChildAt(i)).offPaint.getColor());
            }
            // Each wheel must show at least three items.
            assertTrue(wheel.getChildCount() > 2);
            // Equal sizes mean that no two items on a wheel share an offPaint colour.
            assertEquals(wheel.getChildCount(), colours.size());
            // No item may carry the colour 0x5F7F7F7F.
            assertFalse(colours.contains(0x5F7F7F7F));
        }
        for (int i = 0; i < 3; i++) {
            // Each task gets a fresh palette from createPalette, its wheel, the channel index i
            // and the target position. It runs on the test thread instead of being posted.
            new WheelScrollTask(f.createPalette(main), wheels.get(i), i, positions[i], false).run();
        }
        settle();
        // Read only after settle, so the text reflects all three positions.
        return f.hexCodeText.getText().toString();
    }

    @Test
    public void rgbWheelsGiveTheColourAndPaintTheBackground() throws Exception {
        MainActivity main = StartApp.start();
        ColorDashboardFragment f = open(main, R.id.navigation_rgb);
        // Before any wheel moves, the RGB screen shows the default colour.
        assertEquals("0xFF_424242", f.hexCodeText.getText().toString());
        // RGB positions map straight to channel values: 0x12, 0x34 and 0x56 become red, green and
        // blue behind a full alpha of FF.
        assertEquals("0xFF_123456", pick(main, f, 0x12, 0x34, 0x56));
        // The chosen colour also becomes the root container's background, as a ColorDrawable.
        assertEquals(0xFF123456, ((ColorDrawable) f.rootContainer.getBackground()).getColor());
    }

    @Test
    public void hsbWheelsGiveTheColour() throws Exception {
        MainActivity main = StartApp.start();
        // Only the hex text is checked for HSB; hue position 0 with 127 on both other wheels must
        // give pure red.
        assertEquals("0xFF_FF0000", pick(main, open(main, R.id.navigation_hsb), 0, 127, 127));
    }

    @Test
    public void cmyWheelsGiveTheColour() throws Exception {
        MainActivity main = StartApp.start();
        // Each RGB channel is 0xFF minus the CMY position: cyan 0x00 gives red 0xFF, magenta 0xFF
        // gives green 0x00, and yellow 0x80 gives blue 0x7F, hence 0xFF_FF007F.
        assertEquals("0xFF_FF007F", pick(main, open(main, R.id.navigation_cmy), 0x00, 0xFF, 0x80));
    }

    @Test
    public void stoppedWheelsDeriveThePaletteAndReThemeTheApp() throws Exception {
        MainActivity main = StartApp.start();
        ColorDashboardFragment f = open(main, R.id.navigation_rgb);
        View actionBar = main.findViewById(androidx.appcompat.R.id.action_bar_container);
        // mBackground is a private field read by reflection. The test expects a GradientDrawable
        // there and keeps its gradient colours for comparison.
        int[] barBefore = ReflectionHelpers.<GradientDrawable>getField(actionBar, "mBackground").getColors();
        int statusBefore = main.getWindow().getStatusBarColor();
        pick(main, f, 0x20, 0x80, 0xC0);

        // The primary colour is the picked colour itself: 0x20, 0x80 and 0xC0 give 0xFF2080C0.
        assertEquals(0xFF2080C0, DynamicColorManager.getPrimaryColor(main));
        int[] palette = {DynamicColorManager.getPrimaryColor(main), DynamicColorManager.getAccentColor(main),
                DynamicColorManager.getPrimaryMediumColor(main), DynamicColorManager.getPrimaryDarkColor(main),
                DynamicColorManager.getPrimarySystemColor(main)};
        // All five derived colours must differ from one another.
        assertEquals(5, Arrays.stream(palette).distinct().count());
        // Swatch order matches palette order, so swatches[i] must show palette[i].
        View[] swatches = {f.primarySwatch, f.accentSwatch, f.mediumSwatch, f.darkSwatch, f.systemSwatch};
        for (int i = 0; i < 5; i++) {
            assertEquals(palette[i], ((ColorDrawable) swatches[i].getBackground()).getColor());
        }
        assertTrue(f.primaryLabel.getText().toString().contains("FF2080C0"));
        // Integer.toHexString writes lowercase digits without leading zeros, so it is upper-cased
        // to match the label's text.
        assertTrue(f.darkLabel.getText().toString().contains(Integer.toHexString(palette[3]).toUpperCase()));
        // Different gradient colours before and after the pick show that the action bar was
        // re-themed.
        assertFalse(Arrays.equals(barBefore, ReflectionHelpers.<GradientDrawable>getField(actionBar, "mBackground").getColors()));
        assertNotEquals(statusBefore, main.getWindow().getStatusBarColor());
        // The status bar takes the fifth palette entry, the system colour.
        assertEquals(palette[4], main.getWindow().getStatusBarColor());
    }

    @Test
    public void reopenedPickerRestoresTheSavedColour() throws Exception {
        MainActivity main = StartApp.start();
        // The pick stores the colour. Going to Home and back builds the screen anew, and the new
        // screen must read the colour back.
        assertEquals("0xFF_0A0B0C", pick(main, open(main, R.id.navigation_rgb), 0x0A, 0x0B, 0x0C));
        main.findViewById(R.id.navigation_home).performClick();
        settle();
        ColorDashboardFragment f = open(main, R.id.navigation_rgb);
        assertEquals("0xFF_0A0B0C", f.hexCodeText.getText().toString());
        // selectedColor must hold the restored colour as an int, not just show it as text.
        assertEquals(0xFF0A0B0C, f.selectedColor);
    }


    /** A dashboard whose createPalette gives no model: it falls back to the default image wheel. */
    public static class NoPaletteDashboard extends ColorDashboardFragment {
        @Override
        public ColorItemFactory getColorScheme() {
            return new ImageCellFactory(null);
        }

        @Override
        public WheelModel<?> createPalette(Context context) {
            return null;
        }
    }

    @Test
    public void dashboardWithoutAPaletteBuildsInAnActivityOtherThanMainActivity() {
        // A plain AppCompatActivity offers none of MainActivity's layout. The test therefore
        // builds the root container and both columns by hand, with the ids the dashboard looks up.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setId(R.id.app_root_container);
        for (int id : new int[] {R.id.app_row_col1, R.id.app_row_col2}) {
            LinearLayout column = new LinearLayout(host);
            column.setId(id);
            root.addView(column);
        }
        host.setContentView(root);
        NoPaletteDashboard f = new NoPaletteDashboard();
        // commitNow runs the transaction at once, so fragmentView exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.app_root_container, f).commitNow();
        List<WheelView> wheels = new ArrayList<>();
        findWheels(f.fragmentView, wheels);
        // The fallback must still build at least one wheel.
        assertFalse(wheels.isEmpty());
        // The root container still gets the default colour 0xFF424242 as its background.
        assertEquals(0xFF424242, ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void wheelItemsKeepALayoutConstantAsTheirWidth() {
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView template = new TextView(context);
        template.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
        // The template's params are 100 by 40. MATCH_PARENT is the width constant handed to the
        // adapter, and the test expects it to replace the template's 100.
        WheelAdapter adapter = new WheelAdapter(new WheelView.WheelState(context, null), null, 0, template, template,
                ViewGroup.LayoutParams.MATCH_PARENT, Collections.singletonList("a"));
        // A throwaway FrameLayout serves as the parent, with view type 0.
        ViewGroup.LayoutParams params = adapter.onCreateViewHolder(new FrameLayout(context), 0).itemView.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // The height still comes from the template: 40.
        assertEquals(40, params.height);
    }
}
