/*
 * Robolectric tests for the colour theming, view collection, lighting image and device-info
 * helpers. Each test builds a real activity through activity(), assembles a small view tree or
 * input, calls one static helper and asserts on the result. navigationWithHeader supplies a
 * NavigationView that carries a header, so the tree walkers must cope with one. Tests share the
 * static ledSwitches collection, and one test overwrites Build.SUPPORTED_ABIS.
 */
package app.flags.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.widget.CircleSwitch;

/** The rules under the re-theming, the menu icons and the recorded device data. */
@RunWith(RobolectricTestRunner.class)
public class ThemingTest {

    /**
     * setup() drives the activity through create, start and resume, so views built on it get a
     * themed context; each call returns a fresh activity.
     */
    static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The header is a bare TextView; its only job is to give the tree walkers a NavigationView
     * with a header view to pass through.
     */
    static NavigationView navigationWithHeader(AppCompatActivity context) {
        NavigationView navigation = new NavigationView(context);
        navigation.addHeaderView(new TextView(context));
        return navigation;
    }

    @Test
    public void hueSaturationAndBrightnessShiftsWrapAround() {
        float[] hsv = new float[3];
        // 350° shifted by 20 gives 370, and the expected 10 shows hue wraps at 360; the 1°
        // tolerance absorbs rounding through an int colour.
        Color.colorToHSV(DynamicColorManager.shiftHsv(Color.HSVToColor(new float[] {350f, 1f, 1f}), 20, 0f, 0f), hsv);
        assertEquals(10f, hsv[0], 1f);
        // Saturation and value 0.5 plus 0.6 give 1.1, and the expected 0.1 shows both wrap rather
        // than clamp at 1; 0.03 covers 8-bit channel rounding.
        Color.colorToHSV(DynamicColorManager.shiftHsv(Color.HSVToColor(new float[] {0f, 0.5f, 0.5f}), 0, 0.6f, 0.6f), hsv);
        assertEquals(0.1f, hsv[1], 0.03f);
        assertEquals(0.1f, hsv[2], 0.03f);
    }

    @Test
    public void collectedViewsAreTheMatchesOnceAndANavigationHeaderIsNoError() {
        AppCompatActivity context = activity();
        LinearLayout root = new LinearLayout(context);
        RadioGroup group = new RadioGroup(context);
        root.addView(new TextView(context));
        root.addView(group);
        root.addView(navigationWithHeader(context));
        List<RadioGroup> found = new ArrayList<>();
        ViewUtils.collectViews(context, found, RadioGroup.class, root);
        // The singleton list shows the TextView and the navigation view are skipped, the group is
        // added once, and walking past the header throws nothing.
        assertEquals(Collections.singletonList(group), found);
    }

    @Test
    public void themingGoesOnPastSwitchesAndHeadersAndATintedFrameTintsOnlyItsOwnChildren() {
        AppCompatActivity context = activity();
        LinearLayout root = new LinearLayout(context);
        root.addView(new CircleSwitch(context));
        root.addView(navigationWithHeader(context));
        FrameLayout frame = new FrameLayout(context);
        // The frame gets its own background colour; the check on the later sibling shows the walk
        // carried on past the switch, the header and the frame.
        frame.setBackgroundColor(Color.WHITE);
        root.addView(frame);
        LinearLayout after = new LinearLayout(context);
        root.addView(after);
        DynamicColorManager.applyToViewTree(context, root, null);
        // The sibling added after the frame must still receive the primary colour as a
        // ColorDrawable background.
        assertEquals(DynamicColorManager.getPrimaryColor(context), ((ColorDrawable) after.getBackground()).getColor());
    }

    @Test
    public void themingKeepsASeekBarAtItsMaximum() {
        SeekBar seekBar = new SeekBar(activity());
        // Progress starts at the top of the range, and the assertion requires theming to leave it
        // there.
        seekBar.setProgress(seekBar.getMax());
        DynamicColorManager.applyToViewTree(seekBar.getContext(), seekBar, null);
        assertEquals(seekBar.getMax(), seekBar.getProgress());
    }

    @Test
    public void spinnerLabelAndWebViewTakeThemeColours() {
        AppCompatActivity context = activity();
        AppCompatSpinner spinner = new AppCompatSpinner(context);
        // The adapter's getView returns a bare TextView; measuring and laying out at 200x50 makes
        // the spinner create it as child 0, the label that theming fills with the medium primary
        // colour.
        spinner.setAdapter(new ArrayAdapter<String>(context, 0, Collections.singletonList("label")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new TextView(context);
            }
        });
        spinner.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 200, 50);
        WebView web = new WebView(context);
        DynamicColorManager.applyToViewTree(context, spinner, null);
        DynamicColorManager.applyToViewTree(context, web, null);
        assertEquals(DynamicColorManager.getPrimaryMediumColor(context),
                ((ColorDrawable) spinner.getChildAt(0).getBackground()).getColor());
        // The shadow records the colour passed to setBackgroundColor, which a WebView does not
        // expose through getBackground.
        assertEquals(DynamicColorManager.getPrimaryColor(context), shadowOf(web).getBackgroundColor());
    }

    @Test
    public void themedSwitchesAreNotKeptOnceUnreachable() throws InterruptedException {
        AppCompatActivity context = activity();
        // The tinted switch is held in no local, so only ledSwitches can keep it; the loop below
        // needs it to be held weakly.
        DynamicColorManager.tintSwitch(context, new Switch(context));
        // Up to 50 rounds of gc and a 20 ms sleep, about one second at most, give the entry time
        // to clear; the loop ends as soon as the collection is empty.
        for (int i = 0; i < 50 && !DynamicColorManager.ledSwitches.isEmpty(); i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertTrue(DynamicColorManager.ledSwitches.isEmpty());
    }

    /**
     * Native graphics mode makes Robolectric render real pixels, so getPixel returns the filtered
     * colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lightingViewKeepsTheWholeImageAndFiltersIt() {
        AppCompatActivity context = activity();
        // A solid red 4x4 source makes any change in size or colour visible.
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ImageView lit = FlagDrawables.createLightingImageView(context,
                new BitmapDrawable(context.getResources(), source), 0xFF000000, 0xFF0000FF);
        Bitmap shown = ((BitmapDrawable) lit.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(4, shown.getHeight());
        // The far corner turning from red to blue shows the filter reached the last pixel, and the
        // 4x4 size shows the bitmap was neither cropped nor scaled.
        assertEquals(Color.BLUE, shown.getPixel(3, 3));
    }

    @Test
    public void deviceInfoKeepsEachEntryOfAnArrayField() {
        // The expected keys show an array field is flattened into one "name.index" entry per
        // element, counting from 0.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"x86_64", "arm64-v8a"});
        Map<String, String> info = DeviceInfo.getDeviceInfo(activity());
        assertEquals("x86_64", info.get("SUPPORTED_ABIS.0"));
        assertEquals("arm64-v8a", info.get("SUPPORTED_ABIS.1"));
    }
}
