/*
 * Recolors Android activities and their view trees, using one of seventeen resource color slots or
 * a dynamic base color, and derives related colors and gradients in HSV space. applyToActivity
 * colors the action bar, the window background, the system bars and the recent-task entry, then
 * hands the root to applyToViewTree. applyToViewTree dispatches on the view's class, recolors that
 * view and recurses into the children of container types. Every color comes from the five getters
 * (primary, accent, medium, dark and system), which read shared static state: colorIndex, the
 * resource tables, baseColor, colorMode, invertColors and the HSV shifts. Traversal state is also
 * static: the viewFlags bits and bypassDepth change what descendants receive, so one walk must
 * finish before another starts. onInit must run first, or checkInitialized reports the missing
 * setup.
 */
package app.flags.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.tv.TvView;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.DebugException;
import app.core.DebugFlags;
import app.support.ErrorLog;
import lib.math.MathUtil;
import app.dialog.LocaleManager;
import app.log.CallTracer;
import app.widget.CircleSwitch;
import app.widget.LifecycleListener;
import app.widget.MenuLayout;
import ui.ripple.AnimatedButton;
import ui.ripple.AttachAwareView;
import app.res2.ColorResources;
import app.res2.DrawableRes;
import app.res2.StringIds;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.BaselineLayout;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.symevex.android42.types.J42TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Applies the dynamic color theme to activities and view trees.
 */
public class DynamicColorManager implements LifecycleListener {

    /*
     *   Properties
     */
    public static boolean    initialized;
    /**
     * Counts applyToActivity calls since onPauseAnimated last reset it. The tracing check for
     * repeated calls only fires once the count is above 1.
     */
    public static int        callCount;
    // bit flags describing the state of the current view tree traversal
    public static long       viewFlags;
    /**
     * Nesting count of open LinearLayouts tagged j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN. While it is
     * above zero, isBypassed returns true for every view, so beginBypassChildren and
     * endBypassChildren must stay paired around a child loop.
     */
    public static long       bypassDepth;
    /**
     * lastApplyTime and lastView are written only when DebugFlags.enabled is set. Together with
     * callCount they detect a second color call on the same root within 500 ms.
     */
    public static long       lastApplyTime;
    public static View       lastView;

    /**
     * Identity of the switches whose thumb and track drawables were already replaced. Checked with
     * contains before the drawables are wrapped again. Held weakly, so the switches of a closed
     * screen, and its activity, can be freed.
     */
    public static Set<Switch>        ledSwitches   = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Plays the same role as ledSwitches for SwitchCompat views and is filled by tintSwitchCompat.
     * The weak keys let switches that are no longer referenced drop out.
     */
    public static Set<SwitchCompat>  switchCompats = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Direction shared by all three gradient factories. The MenuLayout branch switches it to
     * LEFT_RIGHT for one call and then restores it, so any other change here alters every gradient
     * built afterwards.
     */
    public static GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    /**
     * When set, each getter flips the RGB bits and forces full alpha, and only then applies the
     * HSV shifts.
     */
    public static boolean                      invertColors        = false;
    /**
     * These three values are passed to shiftHsv by every getter. Hue is in degrees; saturation and
     * brightness are in 0..1 units and wrap around instead of being clamped.
     */
    public static int                          hueShift            = 0;
    public static float                        saturationShift     = 0.000f;
    public static float                        brightnessShift     = 0.000f;

    /**
     * Equals the length of the five tables below, so valid values for colorIndex are 0 to 16.
     */
    public static int   colorCount    = 17;
    /**
     * The slot the getters read; the default is 4. A value outside 0..16 makes the table lookups
     * throw ArrayIndexOutOfBoundsException, except that the dynamic slot never reads the tables.
     */
    public static int   colorIndex    = 4;
    /**
     * Each table holds color resource IDs, not ARGB values. The getters resolve an ID with
     * Resources.getColor on every call, and the same index selects one row across all five tables.
     */
    public static int[] primaryColors = new int[17];
    public static int[] accentColors  = new int[17];
    public static int[] mediumColors  = new int[17];
    public static int[] darkColors    = new int[17];
    public static int[] systemColors  = new int[17];

    /**
     * ARGB base for the dynamic slot, set by setDynamicColorBase. When useGradientSaturation is
     * on, the gradient factories also read its saturation, whichever slot is active.
     */
    public static int       baseColor       = 0;
    /**
     * Base for getPrimarySystemColor in the dynamic slot. The other four getters start from
     * baseColor instead.
     */
    public static int       baseSystemColor = 0;
    /**
     * Selects which pair of absolute brightness and saturation levels each getter applies to the
     * dynamic base.
     */
    public static ColorMode colorMode       = ColorMode.NORMAL;

    /**
     * Current HSV state of nextAnimatedColor. The next call returns a color built from these
     * values and then advances them.
     */
    public static float animHue        = 0f;
    public static float animSaturation = 1f;
    public static float animValue      = 1f;

    /**
     * When true, each gradient factory remaps its center saturation so it lies between
     * gradientSaturationMin and the saturation of baseColor.
     */
    public static boolean useGradientSaturation = false;
    public static float   gradientSaturationMin = 0;

    /**
     * Both flags must be true for the action bar, bottom navigation item and BottomNavigationView
     * branches to choose the dark gradient; otherwise they use the light one.
     */
    public static boolean gradientEnabled    = false;
    public static boolean gradientBackground = false;

    /**
     * Cached ARGB values of the colorPrimary, colorAccent, colorPrimaryMedium, colorPrimaryDark
     * and colorPrimarySystem resources. swapColor loads them on first use; a sysPrimary of 0 means
     * they are not loaded yet.
     */
    public static int sysPrimary = 0;
    public static int sysAccent  = 0;
    public static int sysMedium  = 0;
    public static int sysDark    = 0;
    public static int sysSystem  = 0;

    /**
     * The index of the dynamic slot, the one the color getters test.
     */
    public static int dynamicColorIndex = 14;

    static {
        // allocated and discarded
        new ArrayList<>();

        // The first fill gives slot 0 the unsuffixed resources and slots 1 to 16 the named
        // variants, in the same slot order in all five tables.
        primaryColors[0]  = ColorResources.colorPrimary;
        primaryColors[1]  = ColorResources.j42Color_cyan_colorPrimary;
        primaryColors[2]  = ColorResources.j42Color_brown_colorPrimary;
        primaryColors[3]  = ColorResources.j42Color_green_colorPrimary;
        primaryColors[4]  = ColorResources.j42Color_magenta_colorPrimary;
        primaryColors[5]  = ColorResources.j42Color_red_colorPrimary;
        primaryColors[6]  = ColorResources.j42Color_bw_colorPrimary;
        primaryColors[7]  = ColorResources.j42Color_orange_colorPrimary;
        primaryColors[8]  = ColorResources.j42Color_black_colorPrimary;
        primaryColors[9]  = ColorResources.j42Color_warn_colorPrimary;
        primaryColors[10] = ColorResources.j42Color_bronze_colorPrimary;
        primaryColors[11] = ColorResources.j42Color_bw11_colorPrimary;
        primaryColors[12] = ColorResources.j42Color_transparent_colorPrimary;
        primaryColors[13] = ColorResources.j42Color_usa_colorPrimary;
        primaryColors[14] = ColorResources.j42Color_dynamic_colorPrimary;
        primaryColors[15] = ColorResources.j42Color_bw15_colorPrimary;
        primaryColors[16] = ColorResources.j42Color_bwNeg_colorPrimary;

        accentColors[0]   = ColorResources.colorAccent;
        accentColors[1]   = ColorResources.j42Color_cyan_colorAccent;
        accentColors[2]   = ColorResources.j42Color_brown_colorAccent;
        accentColors[3]   = ColorResources.j42Color_green_colorAccent;
        accentColors[4]   = ColorResources.j42Color_magenta_colorAccent;
        accentColors[5]   = ColorResources.j42Color_red_colorAccent;
        accentColors[6]   = ColorResources.j42Color_bw_colorAccent;
        accentColors[7]   = ColorResources.j42Color_orange_colorAccent;
        accentColors[8]   = ColorResources.j42Color_black_colorAccent;
        accentColors[9]   = ColorResources.j42Color_warn_colorAccent;
        accentColors[10]  = ColorResources.j42Color_bronze_colorAccent;
        accentColors[11]  = ColorResources.j42Color_bw11_colorAccent;
        accentColors[12]  = ColorResources.j42Color_transparent_colorAccent;
        accentColors[13]  = ColorResources.j42Color_usa_colorAccent;
        accentColors[14]  = ColorResources.j42Color_dynamic_colorAccent;
        accentColors[15]  = ColorResources.j42Color_bw15_colorAccent;
        accentColors[16]  = ColorResources.j42Color_bwNeg_colorAccent;

        mediumColors[0]   = ColorResources.colorPrimaryMedium;
        mediumColors[1]   = ColorResources.j42Color_cyan_colorPrimaryMedium;
        mediumColors[2]   = ColorResources.j42Color_brown_colorPrimaryMedium;
        mediumColors[3]   = ColorResources.j42Color_green_colorPrimaryMedium;
        mediumColors[4]   = ColorResources.j42Color_magenta_colorPrimaryMedium;
        mediumColors[5]   = ColorResources.j42Color_red_colorPrimaryMedium;
        mediumColors[6]   = ColorResources.j42Color_bw_colorPrimaryMedium;
        mediumColors[7]   = ColorResources.j42Color_orange_colorPrimaryMedium;
        mediumColors[8]   = ColorResources.j42Color_black_colorPrimaryMedium;
        mediumColors[9]   = ColorResources.j42Color_warn_colorPrimaryMedium;
        mediumColors[10]  = ColorResources.j42Color_bronze_colorPrimaryMedium;
        mediumColors[11]  = ColorResources.j42Color_bw11_colorPrimaryMedium;
        mediumColors[12]  = ColorResources.j42Color_transparent_colorPrimaryMedium;
        mediumColors[13]  = ColorResources.j42Color_usa_colorPrimaryMedium;
        mediumColors[14]  = ColorResources.j42Color_dynamic_colorPrimaryMedium;
        mediumColors[15]  = ColorResources.j42Color_bw15_colorPrimaryMedium;
        mediumColors[16]  = ColorResources.j42Color_bwNeg_colorPrimaryMedium;

        darkColors[0]     = ColorResources.colorPrimaryDark;
        darkColors[1]     = ColorResources.j42Color_cyan_colorPrimaryDark;
        darkColors[2]     = ColorResources.j42Color_brown_colorPrimaryDark;
        darkColors[3]     = ColorResources.j42Color_green_colorPrimaryDark;
        darkColors[4]     = ColorResources.j42Color_magenta_colorPrimaryDark;
        darkColors[5]     = ColorResources.j42Color_red_colorPrimaryDark;
        darkColors[6]     = ColorResources.j42Color_bw_colorPrimaryDark;
        darkColors[7]     = ColorResources.j42Color_orange_colorPrimaryDark;
        darkColors[8]     = ColorResources.j42Color_black_colorPrimaryDark;
        darkColors[9]     = ColorResources.j42Color_warn_colorPrimaryDark;
        darkColors[10]    = ColorResources.j42Color_bronze_colorPrimaryDark;
        darkColors[11]    = ColorResources.j42Color_bw11_colorPrimaryDark;
        darkColors[12]    = ColorResources.j42Color_transparent_colorPrimaryDark;
        darkColors[13]    = ColorResources.j42Color_usa_colorPrimaryDark;
        darkColors[14]    = ColorResources.j42Color_dynamic_colorPrimaryDark;
        darkColors[15]    = ColorResources.j42Color_bw15_colorPrimaryDark;
        darkColors[16]    = ColorResources.j42Color_bwNeg_colorPrimaryDark;

        systemColors[0]   = ColorResources.colorPrimarySystem;
        systemColors[1]   = ColorResources.j42Color_cyan_colorPrimarySystem;
        systemColors[2]   = ColorResources.j42Color_brown_colorPrimarySystem;
        systemColors[3]   = ColorResources.j42Color_green_colorPrimarySystem;
        systemColors[4]   = ColorResources.j42Color_magenta_colorPrimarySystem;
        systemColors[5]   = ColorResources.j42Color_red_colorPrimarySystem;
        systemColors[6]   = ColorResources.j42Color_bw_colorPrimarySystem;
        systemColors[7]   = ColorResources.j42Color_orange_colorPrimarySystem;
        systemColors[8]   = ColorResources.j42Color_black_colorPrimarySystem;
        systemColors[9]   = ColorResources.j42Color_warn_colorPrimarySystem;
        systemColors[10]  = ColorResources.j42Color_bronze_colorPrimarySystem;
        systemColors[11]  = ColorResources.j42Color_bw11_colorPrimarySystem;
        systemColors[12]  = ColorResources.j42Color_transparent_colorPrimarySystem;
        systemColors[13]  = ColorResources.j42Color_usa_colorPrimarySystem;
        systemColors[14]  = ColorResources.j42Color_dynamic_colorPrimarySystem;
        systemColors[15]  = ColorResources.j42Color_bw15_colorPrimarySystem;
        systemColors[16]  = ColorResources.j42Color_bwNeg_colorPrimarySystem;

        // the numbered theme resources replace the entries above
        int i = 0;

        // i runs from 0 to 16 across the seventeen blocks, and each block writes one row of all
        // five tables, so every slot from the first fill is replaced.
        primaryColors[i] = ColorResources.colorPrimary_00;
        accentColors[i]  = ColorResources.colorPrimaryAccent_00;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_00;
        darkColors[i]    = ColorResources.colorPrimaryDark_00;
        systemColors[i]  = ColorResources.colorPrimarySystem_00;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_01;
        accentColors[i]  = ColorResources.colorPrimaryAccent_01;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_01;
        darkColors[i]    = ColorResources.colorPrimaryDark_01;
        systemColors[i]  = ColorResources.colorPrimarySystem_01;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_02;
        accentColors[i]  = ColorResources.colorPrimaryAccent_02;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_02;
        darkColors[i]    = ColorResources.colorPrimaryDark_02;
        systemColors[i]  = ColorResources.colorPrimarySystem_02;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_03;
        accentColors[i]  = ColorResources.colorPrimaryAccent_03;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_03;
        darkColors[i]    = ColorResources.colorPrimaryDark_03;
        systemColors[i]  = ColorResources.colorPrimarySystem_03;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_04;
        accentColors[i]  = ColorResources.colorPrimaryAccent_04;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_04;
        darkColors[i]    = ColorResources.colorPrimaryDark_04;
        systemColors[i]  = ColorResources.colorPrimarySystem_04;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_05;
        accentColors[i]  = ColorResources.colorPrimaryAccent_05;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_05;
        darkColors[i]    = ColorResources.colorPrimaryDark_05;
        systemColors[i]  = ColorResources.colorPrimarySystem_05;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_06;
        accentColors[i]  = ColorResources.colorPrimaryAccent_06;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_06;
        darkColors[i]    = ColorResources.colorPrimaryDark_06;
        systemColors[i]  = ColorResources.colorPrimarySystem_06;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_07;
        accentColors[i]  = ColorResources.colorPrimaryAccent_07;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_07;
        darkColors[i]    = ColorResources.colorPrimaryDark_07;
        systemColors[i]  = ColorResources.colorPrimarySystem_07;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_08;
        accentColors[i]  = ColorResources.colorPrimaryAccent_08;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_08;
        darkColors[i]    = ColorResources.colorPrimaryDark_08;
        systemColors[i]  = ColorResources.colorPrimarySystem_08;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_09;
        accentColors[i]  = ColorResources.colorPrimaryAccent_09;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_09;
        darkColors[i]    = ColorResources.colorPrimaryDark_09;
        systemColors[i]  = ColorResources.colorPrimarySystem_09;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_10;
        accentColors[i]  = ColorResources.colorPrimaryAccent_10;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_10;
        darkColors[i]    = ColorResources.colorPrimaryDark_10;
        systemColors[i]  = ColorResources.colorPrimarySystem_10;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_11;
        accentColors[i]  = ColorResources.colorPrimaryAccent_11;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_11;
        darkColors[i]    = ColorResources.colorPrimaryDark_11;
        systemColors[i]  = ColorResources.colorPrimarySystem_11;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_12;
        accentColors[i]  = ColorResources.colorPrimaryAccent_12;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_12;
        darkColors[i]    = ColorResources.colorPrimaryDark_12;
        systemColors[i]  = ColorResources.colorPrimarySystem_12;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_13;
        accentColors[i]  = ColorResources.colorPrimaryAccent_13;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_13;
        darkColors[i]    = ColorResources.colorPrimaryDark_13;
        systemColors[i]  = ColorResources.colorPrimarySystem_13;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_14;
        accentColors[i]  = ColorResources.colorPrimaryAccent_14;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_14;
        darkColors[i]    = ColorResources.colorPrimaryDark_14;
        systemColors[i]  = ColorResources.colorPrimarySystem_14;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_15;
        accentColors[i]  = ColorResources.colorPrimaryAccent_15;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_15;
        darkColors[i]    = ColorResources.colorPrimaryDark_15;
        systemColors[i]  = ColorResources.colorPrimarySystem_15;

        ++i;
        primaryColors[i] = ColorResources.colorPrimary_16;
        accentColors[i]  = ColorResources.colorPrimaryAccent_16;
        mediumColors[i]  = ColorResources.colorPrimaryMedium_16;
        darkColors[i]    = ColorResources.colorPrimaryDark_16;
        systemColors[i]  = ColorResources.colorPrimarySystem_16;
    }

    /**
     * Themes an activity's window chrome and then its view tree. The action bar, window, bar and
     * task steps run only when mContext is an AppCompatActivity; for any other context only
     * applyToViewTree runs. root must be non-null when DebugFlags.enabled is set, because its
     * class name is logged first; applyToView adds that check. An exception from the tree walk is
     * logged with ErrorLog and not thrown, so the rest of that walk is left undone but the caller
     * continues.
     */
    public static void applyToActivity(
            Context mContext,
            View root,
            boolean updateWindowBackground,
            ColorApplyListener colorApplyListener
    ) {
        checkInitialized();

        if (DebugFlags.enabled) {
            CallTracer.logEntry();
            CallTracer.logMessage("-----------------:-");
            CallTracer.logMessage("  COLOR INDEX SET: " + colorIndex);
            CallTracer.logMessage("        ClassName: " + root.getClass().getSimpleName());
            CallTracer.logMessage("-----------------:-");
        }

        // The count rises on every call. onPauseAnimated resets it, so the tracing check below
        // only considers calls made since the last pause.
        callCount++;

        if (DebugFlags.enabled) {
            // Fires when the same root is colored again within 500 ms. lastApplyTime and lastView
            // are updated only inside this tracing block, so with tracing off the check keeps no
            // state.
            if ((System.currentTimeMillis() - lastApplyTime < 500L) && (callCount > 1) && root == lastView) {
                CallTracer.handleException(new DebugException("J42UC0733D: Excessive color calls. Sequence:" + callCount));
            }
            lastApplyTime = System.currentTimeMillis();
            lastView = root;
        }

        if (mContext instanceof AppCompatActivity) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage(" CONTEXT  Section: AppCompatActivity  Class:" + mContext.getClass().getSimpleName());
                CallTracer.logMessage("        ClassName: " + root.getClass().getSimpleName());
                CallTracer.logMessage("-----------------:-");
            }

            AppCompatActivity activity = (AppCompatActivity) mContext;
            ActionBar actionBar = activity.getSupportActionBar();

            if (DebugFlags.enabled && (actionBar != null)) {
                CallTracer.logDump("\n", "ACTION BAR :" + actionBar.getClass().getSimpleName());
            }

            // Only a WindowDecorActionBar gets its background replaced; any other ActionBar type,
            // or none, skips this step. With both gradient flags set it gets the dark gradient of
            // the medium color, otherwise the medium gradient with the dark center (isLightTheme
            // false).
            if (actionBar instanceof WindowDecorActionBar) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: WindowDecorActionBar BG drawable to gradient");
                    CallTracer.logMessage("    -------------:-");
                }

                if (gradientBackground && gradientEnabled) {
                    actionBar.setBackgroundDrawable(createDarkGradient(getPrimaryMediumColor(mContext)));

                } else {
                    actionBar.setBackgroundDrawable(createMediumGradient(getPrimaryMediumColor(mContext), false));
                }
            }

            Window mainWindow = activity.getWindow();
            // The window flags are read once, before the background and bar colors change, and
            // both translucency checks below use them.
            int windowFlags = mainWindow.getAttributes().flags;
            View decorView = mainWindow.getDecorView();
            // getContainer is null for a top-level window, so contentView is set only for a
            // contained window. Both values are used only in the trace.
            Window containerWindow = mainWindow.getContainer();
            View contentView = containerWindow != null ? containerWindow.getDecorView() : null;
            Drawable decorViewBG = decorView != null ? decorView.getBackground() : null;

            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :-               : TopLevel Window: " + mainWindow.getClass().getSimpleName());
                CallTracer.logMessage("                 :-               :     WindowDecor: " + decorView);
                CallTracer.logMessage("                 :-               :  WindowDecor BG: " + decorViewBG);
                CallTracer.logMessage("                 :-               : WindowContainer: " + containerWindow);
                CallTracer.logMessage("                 :-               :  ContainerDecor: " + contentView);
                CallTracer.logMessage("    -------------:-");
            }

            if (updateWindowBackground) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: TopLevel Window BG drawable to solid color.");
                    CallTracer.logMessage("    -------------:-");
                }

                // A 24 by 24 bitmap filled with the system color replaces the window background,
                // and only when the caller passes updateWindowBackground as true.
                BitmapDrawable newDrawable = FlagDrawables.createSolidColorDrawable(mContext, getPrimarySystemColor(activity), 24, 24);
                activity.getWindow().setBackgroundDrawable(newDrawable);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only a window without the matching translucent flag gets a solid status bar or
                // navigation bar color; a translucent bar keeps the color it has.
                boolean isNotTranslucentStatusBar = (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0;

                if (isNotTranslucentStatusBar) {
                    int color = getPrimarySystemColor(activity);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: TopLevel Window STATUS_BAR to PrimarySystem. color:" + Integer.toHexString(color));
                        CallTracer.logMessage("    -------------:-");
                    }

                    activity.getWindow().setStatusBarColor(color);
                } else {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :-           SKIP: TopLevel Window STATUS_BAR unchanged. true " + isNotTranslucentStatusBar);
                        CallTracer.logMessage("    -------------:-");
                    }
                }

                boolean isNotTranslucentNavBar = (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0;

                if (isNotTranslucentNavBar) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: TopLevel Window NAVIGATION_BAR to PrimarySystem.");
                        CallTracer.logMessage("    -------------:-");
                    }
                    // setNavigationBarColor needs Lollipop, which the enclosing check guarantees.
                    // The divider setter further down needs Android P and has its own version
                    // check.
                    activity.getWindow().setNavigationBarColor(getPrimarySystemColor(activity));

                    int color = getPrimarySystemColor(activity);

                    checkInitialized();

                    // divider color: the system color with its brightness set to 0%
                    float[] hsv = new float[3];
                    Color.colorToHSV(color, hsv);

                    float hue   = hsv[0];
                    float sat   = hsv[1];

                    hsv[0] = hue;
                    hsv[1] = sat;

                    hsv[2] = (float) MathUtil.map(0, 0.0, 100.0, 0.0, 1.0);

                    // clip the value range
                    hsv[2] = (hsv[2] < 0f ? 0f : (hsv[2] > 1f ? 1f : hsv[2]));

                    int adjustedColor = Color.HSVToColor(hsv);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        activity.getWindow().setNavigationBarDividerColor(adjustedColor);
                    }
                } else {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :-           SKIP: TopLevel Window NAVIGATION_BAR unchanged.true " + isNotTranslucentNavBar);
                        CallTracer.logMessage("    -------------:-");
                    }
                }
            }

            // This bitmap is used in the task switcher to show this application.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    checkInitialized();

                    final int badgeAlpha = 20;

                    Bitmap iconBitmap;
                    Drawable iconDrawable = null;

                    // Android P and later use the touch icon, and Lollipop through O use the play
                    // icon. Inside the outer Lollipop check, the second branch is always taken
                    // below P, so iconDrawable is never left null here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        iconDrawable = mContext.getResources().getDrawable(DrawableRes.ic_touch_app_black_24dp, null);

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconDrawable = mContext.getResources().getDrawable(DrawableRes.j42ic_play_circle_filled_black_24dp, null);
                    }

                    // The drawable is converted to a Bitmap through FlagDrawables and then tinted
                    // with the medium color, with badgeAlpha passed along, before it becomes the
                    // task icon.
                    iconBitmap = FlagDrawables.convertDrawable(mContext, Bitmap.class, iconDrawable);
                    iconBitmap = FlagDrawables.tintBitmap(iconBitmap, getPrimaryMediumColor(mContext), badgeAlpha);

                    int color = getPrimarySystemColor(mContext);

                    // Builds the task entry with a null label, this icon and the system color as
                    // its color. A failure anywhere in these steps, including the resource
                    // lookups, is logged with ErrorLog, and the view tree is still colored
                    // afterwards.
                    ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, iconBitmap, color);

                    activity.setTaskDescription(taskDescription);

                } catch (Exception e) {
                    ErrorLog.log("J42UC1360E: Recent Task Icon.", e);
                }
            }
        }

        try {
            applyToViewTree(mContext, root, colorApplyListener);
        } catch (Exception e) {
            ErrorLog.log("J42UC0907E: Apply color", e);
        }

        if (DebugFlags.enabled) {
            CallTracer.logExit();
        }
    }

    /**
     * Entry point for a single view or subtree that accepts null: a null root is ignored, and any
     * other root runs the full applyToActivity path with no listener.
     */
    public static void applyToView(Context mContext, View root, boolean updateWindowBackground) {
        if (root != null) {
            applyToActivity(mContext, root, updateWindowBackground, null);
        }
    }

    /**
     * Raises bypassDepth only when the layout carries j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN. It
     * must be matched by endBypassChildren on the same layout after its children are walked;
     * otherwise later views also count as bypassed.
     */
    public static void beginBypassChildren(Context mContext, LinearLayout layout) {
        if (ViewUtils.containsTagValue(mContext, layout, StringIds.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {
            bypassDepth++;
        }
    }

    /**
     * Resolves the primary color. In the dynamic slot it is baseColor unchanged; in any other slot
     * it is the resource in primaryColors[colorIndex]. Inversion and then the HSV shifts follow,
     * in that fixed order, so the shifts act on the inverted color.
     */
    public static int getPrimaryColor(Context mContext) {
        checkInitialized();

        int color = baseColor;

        // Index 14 is the dynamic slot. Here the color comes from baseColor, not from the resource
        // tables. dynamicColorIndex must stay in step with the slots cleared in
        // setDynamicColorBase.
        if (colorIndex == dynamicColorIndex) {
            switch (colorMode) {
                case NORMAL:
                case REVERSE:
                default:
                    // the dynamic base color is used unchanged
                    break;
            }

        } else {
            color = mContext.getResources().getColor(primaryColors[colorIndex]);
        }

        if (invertColors) {
            // ~ flips all 32 bits, which also zeroes an opaque alpha, and the OR with 0xff000000
            // restores full alpha. For example, 0xFF336699 becomes 0x00CC9966 and then 0xFFCC9966.
            color = ~color | 0xff000000;
        }

        color = shiftHsv(color, hueShift, saturationShift, brightnessShift);

        return color;
    }

    /**
     * In the dynamic slot the accent is derived from baseColor by reversing its brightness: a dark
     * base gives a bright, paler accent, and a bright base gives a dark, more saturated one. Both
     * modes use this same rule. Other slots read accentColors[colorIndex]. Inversion and the HSV
     * shifts then follow as in getPrimaryColor.
     */
    public static int getAccentColor(Context mContext) {
        checkInitialized();

        int color = baseColor;

        if (colorIndex == dynamicColorIndex) {
            switch (colorMode) {
                case NORMAL:
                case REVERSE:
                    // derive the accent color from the dynamic base color
                    float[] hsv = new float[3];
                    Color.colorToHSV(color, hsv);

                    float sat = hsv[1];
                    float value = hsv[2];

                    // For a base value of 0.2 and saturation of 0.8, the arguments map the range
                    // 0..0.5 onto 0.65..1.0, which a linear map turns into a value of 0.79, and
                    // saturation becomes 0.2. Math.abs keeps the mapped value from going negative.
                    if (value < 0.5) {
                        // dark base: map to a bright accent
                        hsv[2] = (float) Math.abs(MathUtil.map(value, 0.0, 0.5, 0.65, 1.0));
                        hsv[1] = sat * 0.25f;

                    } else {
                        // bright base: map to a dark accent
                        hsv[2] = (float) Math.abs(MathUtil.map(value, 0.5, 1.0, 0.0, 0.35));
                        // Multiplying saturation by 1.25 can exceed 1; for example 0.9 gives
                        // 1.125. Color.HSVToColor pins out-of-range components, so such a value
                        // ends as full saturation.
                        hsv[1] = sat * 1.25f;
                    }

                    color = Color.HSVToColor(hsv);
                    break;

                default:
                    break;
            }

        } else {
            color = mContext.getResources().getColor(accentColors[colorIndex]);
        }

        if (invertColors) {
            color = ~color | 0xff000000;
        }

        // adjust the brightness/ hue / saturation using the settings.
        color = shiftHsv(color, hueShift, saturationShift, brightnessShift);

        return color;
    }

    /**
     * In the dynamic slot, NORMAL sets the value to 20% and saturation to 90%, while REVERSE sets
     * the value to 100% and saturation to 0%, which is white for any hue. The adjust helpers set
     * absolute levels, so only the hue of the base survives.
     */
    public static int getPrimaryDarkColor(Context mContext) {
        checkInitialized();

        int color = baseColor;

        if (colorIndex == dynamicColorIndex) {
            switch (colorMode) {
                case NORMAL:
                    color = adjustBrightness(color, 20);
                    color = adjustSaturation(color, 90);
                    break;

                case REVERSE:
                    color = adjustBrightness(color, 100);
                    color = adjustSaturation(color, 0);
                    break;

                default:
                    break;
            }

        } else {
            color = mContext.getResources().getColor(darkColors[colorIndex]);
        }

        if (invertColors) {
            color = ~color | 0xff000000;
        }

        // adjust the brightness/ hue / saturation using the settings.
        color = shiftHsv(color, hueShift, saturationShift, brightnessShift);

        return color;
    }

    /**
     * In the dynamic slot both modes set full brightness. NORMAL sets saturation to 20%, a pale
     * tint of the base hue, and REVERSE sets it to 50%. Other slots read mediumColors[colorIndex].
     */
    public static int getPrimaryMediumColor(Context mContext) {
        checkInitialized();

        int color = baseColor;

        if (colorIndex == dynamicColorIndex) {
            switch (colorMode) {
                case NORMAL:
                    color = adjustBrightness(color, 100);
                    color = adjustSaturation(color, 20);
                    break;

                case REVERSE:
                    color = adjustBrightness(color, 100);
                    color = adjustSaturation(color, 50);
                    break;

                default:
                    break;
            }

        } else {
            color = mContext.getResources().getColor(mediumColors[colorIndex]);
        }

        if (invertColors) {
            color = ~color | 0xff000000;
        }

        // adjust the brightness/ hue / saturation using the settings.
        color = shiftHsv(color, hueShift, saturationShift, brightnessShift);

        return color;
    }

    /**
     * In the dynamic slot this starts from baseSystemColor, not baseColor: NORMAL sets 33% value
     * and 25% saturation, REVERSE sets 50% and 50%. The result colors the status bar, the
     * navigation bar, the window background and the task entry.
     */
    public static int getPrimarySystemColor(Context mContext) {
        checkInitialized();

        int color = baseSystemColor;

        if (colorIndex == dynamicColorIndex) {
            switch (colorMode) {
                case NORMAL:
                    color = adjustBrightness(color, 33);
                    color = adjustSaturation(color, 25);
                    break;

                case REVERSE:
                    color = adjustBrightness(color, 50);
                    color = adjustSaturation(color, 50);
                    break;

                default:
                    break;
            }

        } else {
            color = mContext.getResources().getColor(systemColors[colorIndex]);
        }

        if (invertColors) {
            color = ~color | 0xff000000;
        }

        // adjust the brightness/ hue / saturation using the settings.
        color = shiftHsv(color, hueShift, saturationShift, brightnessShift);

        return color;
    }

    /**
     * Undoes beginBypassChildren. It tests the same tag on the same layout, so the two calls agree
     * and bypassDepth returns to the value it had before the children were walked.
     */
    public static void endBypassChildren(Context mContext, LinearLayout layout) {
        if (ViewUtils.containsTagValue(mContext, layout, StringIds.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {
            bypassDepth--;
        }
    }

    /**
     * Replaces the HSV value with brightnessPercent, mapped from 0..100 onto 0..1 and then
     * clamped, and keeps hue and saturation. For example, 33 gives about 0.33 under a linear map,
     * and 150 is clamped to 1. Color.HSVToColor always returns an opaque color, so the input's
     * alpha is dropped.
     */
    public static int adjustBrightness(int color, int brightnessPercent) {
        checkInitialized();

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        hsv[2] = (float) MathUtil.map(brightnessPercent, 0.0, 100.0, 0.0, 1.0);
        hsv[2] = (hsv[2] < 0f ? 0f : (hsv[2] > 1f ? 1f : hsv[2]));

        return Color.HSVToColor(hsv);
    }

    /**
     * Adds the three shifts in HSV space and wraps instead of clamping. The parameters shadow the
     * static fields of the same names; the getters pass those fields in. Hue gets a single
     * correction of 360: 350 + 20 = 370 becomes 10, and 10 - 30 = -20 becomes 340, so shifts are
     * expected within ±360. Saturation and value wrap by 1: 0.9 + 0.2 = 1.1 becomes about 0.1, so
     * a positive shift can make a color paler or darker. The result is opaque.
     */
    public static int shiftHsv(int color, int hueShift, float saturationShift, float brightnessShift) {
        checkInitialized();

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        float hue        = hsv[0];
        float saturation = hsv[1];
        float brightness = hsv[2];

        // assign the shifted hue (0 - 360)
        hsv[0] = hue + hueShift;
        hsv[0] = (hsv[0] <= 360f ? hsv[0] : hsv[0] - 360f);
        hsv[0] = (hsv[0] >= 0f ? hsv[0] : 360f + hsv[0]);

        hsv[1] = saturation + saturationShift;
        hsv[1] = (hsv[1] <= 1f ? hsv[1] : hsv[1] - 1f);
        hsv[1] = (hsv[1] >= 0f ? hsv[1] : 1f + hsv[1]);

        // assign the brightness
        hsv[2] = brightness + brightnessShift;
        hsv[2] = (hsv[2] <= 1f ? hsv[2] : hsv[2] - 1f);
        hsv[2] = (hsv[2] >= 0f ? hsv[2] : 1f + hsv[2]);

        return Color.HSVToColor(hsv);
    }

    /**
     * Maps a color that equals one of the five unthemed resource colors onto the matching themed
     * getter, and returns any other color unchanged. The resource values are resolved on the first
     * call and cached in the sys fields; if colorPrimary resolves to 0, every call resolves them
     * again. Colors are compared as full ARGB ints in the order primary, accent, dark, medium,
     * system, so when two resources share a value the earlier one wins.
     */
    public static int swapColor(Context mContext, int color) {
        if (sysPrimary == 0) {
            sysPrimary = mContext.getResources().getColor(ColorResources.colorPrimary);
            sysAccent  = mContext.getResources().getColor(ColorResources.colorAccent);
            sysDark    = mContext.getResources().getColor(ColorResources.colorPrimaryDark);
            sysMedium  = mContext.getResources().getColor(ColorResources.colorPrimaryMedium);
            sysSystem  = mContext.getResources().getColor(ColorResources.colorPrimarySystem);
        }

        if (color == sysPrimary) {
            color = getPrimaryColor(mContext);

        } else if (color == sysAccent) {
            color = getAccentColor(mContext);

        } else if (color == sysDark) {
            color = getPrimaryDarkColor(mContext);

        } else if (color == sysMedium) {
            color = getPrimaryMediumColor(mContext);

        } else if (color == sysSystem) {
            color = getPrimarySystemColor(mContext);
        }

        return color;
    }

    /**
     * Builds a three-stop gradient, edge, center, edge, in the shared orientation. The edges keep
     * the input hue and saturation at value 0.025, nearly black. The center keeps the hue, with
     * saturation 0.5 and value 0.395. Each call returns a new GradientDrawable.
     */
    public static GradientDrawable createDarkGradient(int color) {
        checkInitialized();

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // baseColor is read even when another slot is active, but only its saturation is used, and
        // only when useGradientSaturation is on.
        float[] base = new float[3];
        Color.colorToHSV(baseColor, base);

        float hue        = hsv[0];
        float saturation = hsv[1];

        hsv[0] = hue;
        hsv[1] = saturation;
        hsv[2] = 0.025f;

        int startColor = Color.HSVToColor(hsv);

        hsv[0] = hue;
        hsv[1] = 0.50f;
        hsv[2] = 0.395f;

        if (useGradientSaturation) {
            // Remaps the center saturation from 0..1 onto gradientSaturationMin..the base
            // saturation. With a minimum of 0.2 and a base of 0.8, the fixed 0.5 becomes 0.5 under
            // a linear map, halfway between the two.
            hsv[1] = (float) MathUtil.map(hsv[1], 0.0, 1.0, DynamicColorManager.gradientSaturationMin, base[1]);
        }

        int centerColor = Color.HSVToColor(hsv);

        int[] darkGradientColors = new int[]{
                startColor,
                centerColor,
                startColor,
        };

        return new GradientDrawable(gradientOrientation, darkGradientColors);
    }

    /**
     * The edges sit at value 0.25 with the input hue and saturation. The center is at value 0.75
     * for dark themes or 0.95 for light ones, picked by isLightTheme. Both centers are computed on
     * every call, and the saturation remap acts only on them, starting from the input saturation.
     */
    public static GradientDrawable createMediumGradient(int color, boolean isLightTheme) {
        checkInitialized();

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        float[] base = new float[3];
        Color.colorToHSV(baseColor, base);

        float hue        = hsv[0];
        float saturation = hsv[1];

        hsv[0] = hue;
        hsv[1] = saturation;
        hsv[2] = 0.25f;

        int startColor = Color.HSVToColor(hsv);

        hsv[0] = hue;
        hsv[1] = saturation;

        hsv[1] = saturation;
        hsv[2] = 0.75f;

        if (useGradientSaturation) {
            hsv[1] = (float) MathUtil.map(hsv[1], 0.0, 1.0, DynamicColorManager.gradientSaturationMin, base[1]);
        }

        int centerDarkColor = Color.HSVToColor(hsv);

        hsv[0] = hue;
        hsv[1] = saturation;
        hsv[2] = 0.95f;

        if (useGradientSaturation) {
            hsv[1] = (float) MathUtil.map(hsv[1], 0.0, 1.0, DynamicColorManager.gradientSaturationMin, base[1]);
        }

        int centerLightColor = Color.HSVToColor(hsv);

        int[] mediumGradientColors = new int[]{
                startColor,
                isLightTheme ? centerLightColor : centerDarkColor,
                startColor,
        };

        return new GradientDrawable(gradientOrientation, mediumGradientColors);
    }

    /**
     * Builds a trace label for a view's parent: ErrorLog.label joins the parent's class name with
     * " Tag:", and the parent's tag is appended when the parent is a View. A null view or a null
     * parent yields a fixed message instead of throwing.
     */
    public static String describeParent(View v) {
        String targetName;

        if (v != null) {
            ViewParent parent = v.getParent();

            if (v.getParent() != null) {
                targetName = ErrorLog.label(parent.getClass().getSimpleName(), " Tag:");

                if (parent instanceof View) {
                    View viewParent = (View) parent;

                    targetName += viewParent.getTag();
                }

            } else {
                targetName = "View parent is null";
            }
        } else {
            targetName = "View is null";
        }

        return targetName;
    }

    /**
     * Walks the menu items in order, and each submenu depth first, and gives every icon a
     * LightingColorFilter. A multiply of -1 (0xFFFFFFFF) keeps each channel, and the accent is
     * added and capped at 255, so black icon pixels take the accent color while white ones stay
     * white. Each icon is replaced by the BitmapDrawable that convertDrawable returns; a null
     * result leaves that item's icon as it was.
     */
    public static void tintMenuIcons(Context mContext, Menu menu) {
        for (int i = 0; i != menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();

            if (icon != null) {
                BitmapDrawable temp = FlagDrawables.convertDrawable(mContext, BitmapDrawable.class, icon);

                if (temp != null) {
                    temp.setColorFilter(new LightingColorFilter(-1, getAccentColor(mContext)));
                    item.setIcon(temp);
                }
            }

            SubMenu submenu = item.getSubMenu();

            if (submenu != null) {
                DynamicColorManager.tintMenuIcons(mContext, submenu);
            }
        }
    }

    /**
     * Wraps the whole title in one accent ForegroundColorSpan and sets the result back on the
     * item. A null item, a null title or an empty title is left alone. The span runs from 0 to the
     * length of the original title, exclusive at both ends, so text inserted later at either edge
     * is not colored.
     */
    public static void tintMenuTitle(Context mContext, MenuItem item) {
        if (DebugFlags.enabled) {
            CallTracer.logMessage("      " + item);
        }

        if (item != null) {
            CharSequence cs = item.getTitle();

            if ((cs != null) && (cs.length() > 0)) {
                SpannableString originalText = new SpannableString(cs);

                int accentColor = DynamicColorManager.getAccentColor(mContext);

                originalText.setSpan(new ForegroundColorSpan(accentColor), 0, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                item.setTitle(originalText);
            }

            if (DebugFlags.enabled) {
                Drawable icon = item.getIcon();

                if (icon != null) {
                    CallTracer.logMessage("   ICON   " + icon);
                }
            }
        }
    }

    /**
     * Recolors one view's background to the medium color unless the view is bypassed. An existing
     * drawable that is not a gradient gets a SRC filter, which fills its whole area, transparent
     * pixels included, with the flat medium color. A missing background, or an existing
     * GradientDrawable, is replaced by a new medium gradient with the light center, so a repeated
     * call rebuilds the gradient instead of stacking filters.
     */
    public static void tintBackground(Context mContext, View view) {
        if (!isBypassed(mContext, view)) {
            Drawable bg = view.getBackground();
            boolean isGradientDrawable = bg instanceof GradientDrawable;

            if (bg != null && !isGradientDrawable) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: Generic BG image tinted to PrimaryMedium. oldBG:" + bg.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }
                bg.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.SRC);
            } else {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: Generic BG color to gradient PrimaryMedium " + view.getWidth());
                    CallTracer.logMessage("    -------------:-");
                }
                view.setBackground(createMediumGradient(getPrimaryMediumColor(mContext), true));
            }
        }
    }

    /**
     * Sets every non-bypassed TextView at any depth below view to the given color. ViewGroups are
     * only traversed, and any other view is skipped.
     */
    public static void setTextColorRecursive(Context mContext, View view, int color) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i != viewGroup.getChildCount(); ++i) {
                DynamicColorManager.setTextColorRecursive(mContext, viewGroup.getChildAt(i), color);
            }
        } else if (view instanceof TextView) {
            if (!isBypassed(mContext, view)) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * Themes one view according to its class and, for container types, recurses into the children
     * through this same method. Because the tests use instanceof, subclasses must come first:
     * NumberPicker, AppBarLayout and TableRow before LinearLayout; CheckBox and the switches
     * before CompoundButton; Button, TextClock and J42TextView before TextView;
     * FloatingActionButton before ImageView. TableRow, MenuLayout, ListView, RecyclerView and
     * ProgressBar do not visit children here.
     */
    public static void applyToViewTree(
            Context mContext,
            View view,
            ColorApplyListener colorApplyListener
    ) {
        checkInitialized();

        LocaleManager localeManager =
                LocaleManager.getInstance();

        // Bits of viewFlags used in this method: 0x1 limits the later class checks to
        // AppCompatImageView and stops LinearLayout backgrounds; 0x4 lets plain TextViews take the
        // primary background; 0x8 is set while a TimePicker's children are walked and stops
        // TextView text recoloring there; 0x10 is set below a recolored FrameLayout and stops
        // LinearLayout backgrounds there.
        boolean callerIsFontManager = (viewFlags & 0x1L) > 0L;

        // The typeface step runs for every visited view, whether or not it is tagged to bypass
        // color; only j42tag_DYNAMIC_FONT_BYPASS skips it.
        if (!ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_FONT_BYPASS)) {
            // dynamic font support.
            TextFitter.applyDefaultTypeface(view);
        }

        // onBeforeApply sees the view before anything in it changes, and onAfterApply at the end
        // runs only after the view and its whole subtree are done.
        if (colorApplyListener != null) {
            colorApplyListener.onBeforeApply(mContext, view);
        }

        boolean isAnimatedButton = view instanceof AnimatedButton;
        boolean isNavigationMenuView = view instanceof NavigationMenuView;

        // NavigationMenuView is matched first, ahead of the RecyclerView test it would otherwise
        // reach. Its children are only logged, so the menu rows keep their own colors.
        if (isNavigationMenuView) {
            ViewGroup navMenuView = (NavigationMenuView) view;

            if (DebugFlags.enabled) {
                CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: NavigationMenuView  Class:"), "         Children: ") + navMenuView.getChildCount());
                CallTracer.logMessage("    -------------:-");
            }

            // the internal child views are left unchanged
            for (int i = 0; i != navMenuView.getChildCount(); ++i) {
                View childView = navMenuView.getChildAt(i);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("            Child: " + (i + 1) + " of " + navMenuView.getChildCount() + " " + childView.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("SKIPPING: internal.NavigationMenuView child: " + childView);
                }
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                CallTracer.logMessage("    -------------:-");
            }

        } else if (view instanceof SeekBar) {
            SeekBar seekbar = (SeekBar) view;

            if (DebugFlags.enabled) {
                CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: SeekBar  Class:") + view.getClass().getSimpleName());
                CallTracer.logMessage("         Children: n/a");
                CallTracer.logMessage("    -------------:-");
            }

            // A SeekBar with no background gets the medium gradient with the dark center; an
            // existing background is multiplied by the medium color instead of replaced.
            Drawable seekbarBG = seekbar.getBackground();

            if (seekbarBG == null) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: SeekBar null BG drawable replaced with gradient PrimaryMedium");
                    CallTracer.logMessage("    -------------:-");
                }
                seekbar.setBackground(createMediumGradient(getPrimaryMediumColor(mContext), false));

            } else {
                seekbarBG.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
            }

            // tint the seekbar progress indicator.
            Drawable progressIconDrawable = seekbar.getProgressDrawable();

            // Only a LayerDrawable progress drawable is tinted. Layers 0 and 2 are fetched by
            // index, so it needs at least three layers, and layer 1 is left untouched.
            if (progressIconDrawable instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) progressIconDrawable;

                Drawable l0 = layers.getDrawable(0);
                Drawable l2 = layers.getDrawable(2);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: SeekBar BG layer[0] tinted to PrimaryDark");
                    CallTracer.logMessage("    -------------:-");
                }
                // SRC_IN keeps each layer's shape and alpha and fills it with the single color:
                // dark for layer 0 and medium for layer 2.
                l0.setColorFilter(getPrimaryDarkColor(mContext), PorterDuff.Mode.SRC_IN);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: SeekBar BG layer[2] tinted to PrimaryMedium");
                    CallTracer.logMessage("    -------------:-");
                }
                l2.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.SRC_IN);

                // nudge the progress so the new tint is drawn, then restore it
                final int progress = seekbar.getProgress();
                seekbar.setProgress(progress + 1);
                seekbar.setProgress(progress);
            }

            // tint the seekbar touch-slider icon
            Drawable progressThumbDrawable = seekbar.getThumb();

            // The thumb also gets SRC_IN, so its outline stays and its fill becomes the system
            // color.
            if (progressThumbDrawable != null) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: SeekBar thumb tinted to PrimarySystem");
                    CallTracer.logMessage("    -------------:-");
                }
                progressThumbDrawable.setColorFilter(
                        new PorterDuffColorFilter(getPrimarySystemColor(mContext), PorterDuff.Mode.SRC_IN)
                );
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                CallTracer.logMessage("    -------------:-");
            }

        } else if (view instanceof TimePicker) {
            TimePicker timePicker = (TimePicker) view;

            if (DebugFlags.enabled) {
                CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: TimePicker  Class:"), "         Children: ") + timePicker.getChildCount());
                CallTracer.logMessage("    -------------:-");
            }

            // Bit 0x8 stays set for the whole child loop below, where the TextView branch tests it
            // and leaves the picker's text colors as they are.
            viewFlags |= 0x8L;

            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: TimePicker BG color to PrimaryMedium");
                CallTracer.logMessage("    -------------:-");
            }
            // The TimePicker itself gets a flat medium background; its children are then themed
            // through the normal dispatch.
            timePicker.setBackgroundColor(getPrimaryMediumColor(mContext));

            for (int i = 0; i != timePicker.getChildCount(); ++i) {
                View childView = timePicker.getChildAt(i);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("            Child: " + (i + 1) + " of " + timePicker.getChildCount() + " " + childView.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

                applyToViewTree(mContext, childView, colorApplyListener);
            }

            viewFlags &= ~0x8L;

            if (DebugFlags.enabled) {
                CallTracer.logMessage("FLAGS OUT:" + viewFlags);
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                CallTracer.logMessage("    -------------:-");
            }

        } else if (view instanceof NumberPicker) {
            NumberPicker numberPicker = (NumberPicker) view;

            if (DebugFlags.enabled) {
                CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: NumberPicker  Class:"), "         Children: ") + numberPicker.getChildCount());
                CallTracer.logMessage("    -------------:-");
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("NumberPicker children: " + numberPicker.getChildCount());
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: NumberPicker BG color to gradient PrimaryMedium");
                CallTracer.logMessage("    -------------:-");
            }
            // A NumberPicker gets the medium gradient with the light center in place of its
            // background, and then each child is themed in turn.
            Drawable newDrawable = createMediumGradient(getPrimaryMediumColor(mContext), true);

            numberPicker.setBackground(newDrawable);

            for (int i = 0; i != numberPicker.getChildCount(); ++i) {
                View childView = numberPicker.getChildAt(i);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("            Child: " + (i + 1) + " of " + numberPicker.getChildCount() + " " + childView.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

                applyToViewTree(mContext, numberPicker.getChildAt(i), colorApplyListener);
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                CallTracer.logMessage("    -------------:-");
            }

        } else if (view instanceof AppBarLayout) {
            LinearLayout appbar = (AppBarLayout) view;

            if (DebugFlags.enabled) {
                CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: AppBarLayout  Class:"), "         Children: ") + appbar.getChildCount());
                CallTracer.logMessage("    -------------:-");
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("AppBarLayout children: " + appbar.getChildCount());
            }

            // An AppBarLayout that already has a background gets the light gradient of the medium
            // color, and one without a background gets flat primary. Children such as toolbars are
            // then themed through the normal dispatch.
            if (appbar.getBackground() != null) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: AppBar BG image to GradientLight");
                    CallTracer.logMessage("    -------------:-");
                }
                appbar.setBackground(createLightGradient(getPrimaryMediumColor(mContext)));

            } else {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: AppBar BG color to Primary");
                    CallTracer.logMessage("    -------------:-");
                }
                appbar.setBackgroundColor(getPrimaryColor(mContext));
            }

            for (int i = 0; i != appbar.getChildCount(); ++i) {
                View childView = appbar.getChildAt(i);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("            Child: " + (i + 1) + " of " + appbar.getChildCount() + " " + childView.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

                applyToViewTree(mContext, childView, colorApplyListener);
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                CallTracer.logMessage("    -------------:-");
            }

        } else if (view instanceof TableRow) {
            TableRow row = (TableRow) view;

            if (DebugFlags.enabled) {
                CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: TableRow Class:") + view.getClass().getSimpleName());
                CallTracer.logMessage("         Children: n/a");
                CallTracer.logMessage("    -------------:-");
            }

            // A TableRow is painted flat medium, and its cells are not visited in this branch.
            row.setBackgroundColor(getPrimaryMediumColor(mContext));

            if (DebugFlags.enabled) {
                CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                CallTracer.logMessage("    -------------:-");
            }

        } else if (view instanceof MenuLayout) {
            LinearLayout menuLayout = (MenuLayout) view;

            // A MenuLayout tagged j42tag_DYNAMIC_COLOR_BYPASS keeps its background. Otherwise it
            // gets the medium gradient with the dark center, running left to right when it is
            // tagged to rotate. Its children are not visited in this branch.
            boolean haveBypassStyle = ViewUtils.containsTagValue(mContext, menuLayout, StringIds.j42tag_DYNAMIC_COLOR_BYPASS);

            if (!haveBypassStyle) {
                boolean rotateBackground = ViewUtils.containsTagValue(mContext, menuLayout, StringIds.j42tag_DYNAMIC_COLOR_GRADIENT_ROTATE);

                if (rotateBackground) {
                    // rotate the gradient for this view only, then restore the default orientation.
                    gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    menuLayout.setBackground(createMediumGradient(getPrimaryMediumColor(mContext), false));
                    // The default is restored right after the build, because createMediumGradient
                    // reads the shared orientation and every later gradient would otherwise
                    // inherit LEFT_RIGHT.
                    gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;

                } else {
                    Drawable newBG = createMediumGradient(getPrimaryMediumColor(mContext), false);
                    menuLayout.setBackground(newBG);
                }
            }

            ViewUtils.containsTagValue(mContext, menuLayout, StringIds.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN);

        } else if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;

            if (DebugFlags.enabled) {
                CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: LinearLayout  Class:"), "         Children: ") + layout.getChildCount());
                CallTracer.logMessage("    -------------:-");
            }

            Object tag = layout.getTag();

            // The layout's own background is skipped when bit 0x1 is set, when a recolored
            // FrameLayout above has set bit 0x10, or when this layout is bypassed. The child loop
            // further down runs in every case.
            if (!callerIsFontManager && (viewFlags & 0x10L) == 0L && !isBypassed(mContext, (View) layout)) {
                Drawable bg = layout.getBackground();

                // A background that is neither a bitmap nor a nine-patch, including none at all or
                // a ColorDrawable, is replaced. It becomes the light-centered medium gradient when
                // tagged for it, flat system when tagged j42tag_DYNAMIC_COLOR_SYSTEM, and flat
                // primary otherwise.
                if (!(bg instanceof BitmapDrawable) && !(bg instanceof NinePatchDrawable)) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: LinearLayout BG color to Primary");
                        CallTracer.logMessage("    -------------:-");
                    }

                    if (ViewUtils.containsTagValue(mContext, layout, StringIds.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM)) {
                        layout.setBackground(createMediumGradient(getPrimaryMediumColor(mContext), true));
                    } else {
                        layout.setBackgroundColor(ViewUtils.containsTagValue(mContext, layout, StringIds.j42tag_DYNAMIC_COLOR_SYSTEM)
                                ? getPrimarySystemColor(mContext) : getPrimaryColor(mContext));
                    }

                } else {
                    // Bitmap and nine-patch backgrounds are kept and multiplied instead. An
                    // untagged layout is multiplied by the medium color. A tagged layout is tinted
                    // only when the tag's text equals the localized text of one of the two tint
                    // tag IDs, medium for the first and primary for the second; a tag matching
                    // neither leaves the image unchanged.
                    if (tag == null) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: LinearLayout BG image tinted to PrimaryMedium");
                            CallTracer.logMessage("    -------------:-");
                        }
                        bg.setColorFilter(new PorterDuffColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY));

                    } else {
                        if (tag.toString().equals(localeManager.getLocalizedText(StringIds.j42tag_DYNAMIC_COLOR_TINT))) {
                            if (DebugFlags.enabled) {
                                CallTracer.logMessage("                 :- DYNAMIC CHANGE: LinearLayout BG image tinted to PrimaryMedium");
                                CallTracer.logMessage("    -------------:-");
                            }
                            bg.setColorFilter(new PorterDuffColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY));
                        }

                        if (tag.toString().equals(localeManager.getLocalizedText(StringIds.j42tag_DYNAMIC_COLOR_TINT2))) {
                            if (DebugFlags.enabled) {
                                CallTracer.logMessage("                 :- DYNAMIC CHANGE: LinearLayout BG image tinted to Primary");
                                CallTracer.logMessage("    -------------:-");
                            }
                            bg.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(mContext), PorterDuff.Mode.MULTIPLY));
                        }
                    }
                }
            }

            // bypassDepth is raised before the children and lowered after them, so every
            // descendant tests as bypassed while this tagged layout's children are walked.
            beginBypassChildren(mContext, layout);

            for (int i = 0; i != layout.getChildCount(); ++i) {
                View childView = layout.getChildAt(i);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("            Child: " + (i + 1) + " of " + layout.getChildCount() + " " + childView.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

                applyToViewTree(mContext, layout.getChildAt(i), colorApplyListener);
            }

            endBypassChildren(mContext, layout);

            if (DebugFlags.enabled) {
                CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                CallTracer.logMessage("    -------------:-");
            }

        } else if (!callerIsFontManager || view instanceof AppCompatImageView) {
            // The remaining class checks run only when bit 0x1 is clear, with one exception: an
            // AppCompatImageView is themed either way, through the first later branch it matches,
            // normally ImageView.
            if (view instanceof CircleSwitch) {
                CircleSwitch slideSwitch = (CircleSwitch) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("J42SlideSwitch Tx: " + slideSwitch.getText());
                    CallTracer.logMessage(ErrorLog.appendSection(view, new StringBuilder().append("           Parent: "), "          Section: J42SlideSwitch  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                slideSwitch.getManager();
                // It is themed further down as the Switch it is.
            }

            // An AttachAwareView takes a flat system background unless it is tagged
            // j42tag_DYNAMIC_COLOR_BYPASS. Only the tag is checked here, not bypassDepth.
            if (view instanceof AttachAwareView) {
                View v = (AttachAwareView) view;

                if (!ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_BYPASS)) {
                    v.setBackgroundColor(getPrimarySystemColor(mContext));
                }

            } else if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("    CheckBox Text: " + checkBox.getText());
                    CallTracer.logMessage(ErrorLog.appendSection(view, new StringBuilder().append("           Parent: "), "          Section: CheckBox  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // For a CheckBox the background and text swap runs first, then the button and
                // compound tints. Last, the text is set to the dark color unless the font bypass
                // tag is present, which overrides whatever color the swap chose.
                swapTextViewColors(mContext, checkBox);

                tintCheckBox(mContext, checkBox);

                if (!ViewUtils.containsTagValue(mContext, checkBox, StringIds.j42tag_DYNAMIC_FONT_BYPASS)) {
                    checkBox.setTextColor(getPrimaryDarkColor(mContext));
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof Switch) {
                Switch switchView = (Switch) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("      Switch Text: " + switchView.getText());
                    CallTracer.logMessage(ErrorLog.appendSection(view, new StringBuilder().append("           Parent: "), "          Section: Switch  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // A Switch has its thumb and track handled first, then its text and background
                // swap; the SwitchCompat branch below follows the same order.
                tintSwitch(mContext, switchView);
                swapTextViewColors(mContext, switchView);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("SwitchCompat Text: " + switchCompat.getText());
                    CallTracer.logMessage(ErrorLog.appendSection(view, new StringBuilder().append("           Parent: "), "          Section: Switch  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                tintSwitchCompat(mContext, switchCompat);
                swapTextViewColors(mContext, switchCompat);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof CompoundButton) {
                CompoundButton compoundButton = (CompoundButton) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("      Switch Text: " + compoundButton.getText());
                    CallTracer.logMessage(ErrorLog.appendSection(view, new StringBuilder().append("           Parent: "), "          Section: CompountButton  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // Any other compound button, such as a RadioButton, gets its background multiplied
                // and dark text. The text color is set even when the button is bypass-tagged,
                // because only tintCompoundButton checks bypass.
                tintCompoundButton(mContext, compoundButton);

                compoundButton.setTextColor(getPrimaryDarkColor(mContext));

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof Button) {
                Button button = (Button) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("      Button Text: " + button.getText());
                    CallTracer.logMessage(ErrorLog.appendSection(view, new StringBuilder().append("           Parent: "), "          Section: Button  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // A Button tagged for the medium gradient goes through tintBackground, which does
                // its own bypass check. Otherwise a non-bypassed Button has its background
                // multiplied. Dark text follows unless the font bypass tag is present.
                if (ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM)) {
                    tintBackground(mContext, (View) button);
                } else if (!isBypassed(mContext, button)) {
                    tintButton(mContext, button);
                }

                if (!ViewUtils.containsTagValue(mContext, button, StringIds.j42tag_DYNAMIC_FONT_BYPASS)) {
                    button.setTextColor(getPrimaryDarkColor(mContext));
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof ListView) {
                ListView listView = (ListView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ListView  Class:"), "         Children: ") + listView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                // An existing ListView background is multiplied by the primary color, and a
                // missing one becomes the light-centered medium gradient. The rows are not visited
                // by this walk.
                if (!isBypassed(mContext, listView)) {
                    Drawable bgDrawable = listView.getBackground();

                    if (bgDrawable != null) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: ListView BG image tinted to PrimaryMedium");
                            CallTracer.logMessage("    -------------:-");
                        }
                        bgDrawable.setColorFilter(getPrimaryColor(mContext), PorterDuff.Mode.MULTIPLY);
                    } else {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: ListView BG color to gradient PrimaryMedium");
                            CallTracer.logMessage("    -------------:-");
                        }
                        Drawable newDrawable = createMediumGradient(getPrimaryMediumColor(mContext), true);

                        listView.setBackground(newDrawable);
                    }
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof RecyclerView) {
                ViewGroup recyclerView = (RecyclerView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: RecyclerView  Class:"), "         Children: ") + recyclerView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                // Only the RecyclerView's own background is handled; its item views are not
                // walked.
                tintBackground(mContext, (View) recyclerView);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof TextClock) {
                TextClock textClock = (TextClock) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: TextClock  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("TextClock: " + textClock.getText());
                }

                // The swap runs first and the text is then forced to the accent color, so on a
                // TextClock only the background part of the swap lasts.
                swapTextViewColors(mContext, textClock);
                textClock.setTextColor(getAccentColor(mContext));

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof J42TextView) {
                J42TextView j42View = (J42TextView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: J42TextView  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // A J42TextView is not recolored here; its manager's refresh is called instead.
                j42View.getManager().refresh();

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: TextView  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // text color, skipped inside a TimePicker
                if (!ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_BYPASS)
                        && (viewFlags & 8L) <= 0L
                ) {
                    // REVERSE-tagged text gets the dark color directly. Other text goes through
                    // swapTextViewColors, which maps known theme colors and turns any other color
                    // into the accent.
                    if (ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_REVERSE)) {
                        textView.setTextColor(getPrimaryDarkColor(mContext));

                    } else {
                        swapTextViewColors(mContext, textView);
                    }
                }

                // background color
                if (!ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_BYPASS)) {
                    // For the background, the gradient tag wins. Without it, flat primary is set
                    // only when bit 0x4 is on; otherwise the background stays as the swap left it.
                    if (ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM)) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: AppCompatTextView BG color to gradient PrimaryMedium");
                            CallTracer.logMessage("    -------------:-");
                        }
                        Drawable newDrawable = createMediumGradient(getPrimaryMediumColor(mContext), true);
                        textView.setBackground(newDrawable);

                    } else if ((viewFlags & 0x4L) > 0L) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: AppCompatTextView BG color to Primary");
                            CallTracer.logMessage("    -------------:-");
                        }
                        textView.setBackgroundColor(getPrimaryColor(mContext));
                    }
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof ProgressBar) {
                ProgressBar pr = (ProgressBar) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ProgressBar  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                Drawable prIcon = pr.getIndeterminateDrawable();

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: ProgressBar BG image tinted to PrimaryDark");
                    CallTracer.logMessage("    -------------:-");
                }
                // The indeterminate drawable is used without a null check, so a ProgressBar
                // reaching this branch is expected to have one; it is multiplied by the dark
                // color.
                prIcon.setColorFilter(getPrimaryDarkColor(mContext), PorterDuff.Mode.MULTIPLY);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof FloatingActionButton) {
                FloatingActionButton fab = (FloatingActionButton) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: FloatingActionButton  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // tint the FAB background.
                if (!isBypassed(mContext, fab)) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: FAB BG tint list to PrimaryMedium");
                        CallTracer.logMessage("    -------------:-");
                    }
                    // A single-color ColorStateList makes every state of the button show the
                    // medium color.
                    fab.setBackgroundTintList(ColorStateList.valueOf(getPrimaryMediumColor(mContext)));
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ImageView  Class:") + view.getClass().getSimpleName());
                    CallTracer.logMessage("         Children: n/a");
                    CallTracer.logMessage("    -------------:-");
                }

                // Only the image drawable is multiplied, by the accent color when REVERSE-tagged
                // and by the medium color otherwise; the view's background is not touched.
                if (!isBypassed(mContext, imageView)) {
                    Drawable prIcon = imageView.getDrawable();

                    if (prIcon != null) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: ImageView BG image tinted to PrimaryMedium");
                            CallTracer.logMessage("    -------------:-");
                        }

                        if (ViewUtils.containsTagValue(mContext, imageView, StringIds.j42tag_DYNAMIC_COLOR_REVERSE)) {
                            prIcon.setColorFilter(new PorterDuffColorFilter(getAccentColor(mContext), PorterDuff.Mode.MULTIPLY));
                        } else {
                            prIcon.setColorFilter(new PorterDuffColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY));
                        }
                    }
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: Toolbar  Class:"), "         Children: ") + toolbar.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                // A Toolbar tagged j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN is skipped entirely, its
                // background included, while the plain bypass tag keeps only its background.
                // Children are themed first, then the menu titles, then the focusable and
                // touchable views, so some views are visited more than once; the identity sets in
                // the switch tinters stop their drawables from being wrapped twice.
                if (!ViewUtils.containsTagValue(mContext, toolbar, StringIds.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN)) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: ToolBar BG to gradient PrimaryMedium");
                        CallTracer.logMessage("    -------------:-");
                    }

                    if (!ViewUtils.containsTagValue(mContext, toolbar, StringIds.j42tag_DYNAMIC_COLOR_BYPASS)) {
                        toolbar.setBackground(createMediumGradient(getPrimaryMediumColor(mContext), false));
                    }

                    // Recurse into each child object looking for either Themed objects, or known widget classes.
                    for (int i = 0; i != toolbar.getChildCount(); ++i) {
                        View v = toolbar.getChildAt(i);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("            Child: " + (i + 1) + " of " + toolbar.getChildCount() + " " + v.getClass().getSimpleName());
                            CallTracer.logMessage("    -------------:-");
                        }

                        applyToViewTree(mContext, toolbar.getChildAt(i), colorApplyListener);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("FINISH v7 Toolbar child: " + v.getClass().getSimpleName());
                        }
                    }

                    Menu menu = toolbar.getMenu();

                    if (menu != null) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("Toolbar Menu count: " + menu.size() + " " + menu);
                        }

                        for (int i = 0; i != menu.size(); ++i) {
                            // Only top-level menu titles are tinted here; submenu titles are not
                            // reached in the Toolbar branch.
                            tintMenuTitle(mContext, menu.getItem(i));
                        }
                    }

                    List<View> colorList = toolbar.getFocusables(View.FOCUS_FORWARD);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("Toolbar focusables size: " + colorList.size());
                    }

                    for (View v : colorList) {
                        applyToViewTree(mContext, v, colorApplyListener);
                    }

                    List<View> touchableViews = toolbar.getTouchables();

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("Toolbar touchables size: " + touchableViews.size());
                    }

                    for (View v : touchableViews) {
                        applyToViewTree(mContext, v, colorApplyListener);
                    }

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }
                }

            } else if (view instanceof NavigationView) {
                NavigationView navView = (NavigationView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: NavigationView  Class:"), "         Children: ") + navView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: NavigationView BG to color Primary");
                    CallTracer.logMessage("    -------------:-");
                }

                // A NavigationView gets a flat primary background. tintMenuIcons tints icons
                // through every submenu level, while titles are tinted here for top-level items
                // and one level of submenus.
                navView.setBackgroundColor(getPrimaryColor(mContext));

                Menu menu = navView.getMenu();

                // tint the menu icons
                tintMenuIcons(mContext, menu);

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("**** MENU ****  MenuItem count: " + menu.size());
                }

                // iterate through the menu items tree, tinting the titles
                for (int i = 0; i != menu.size(); ++i) {
                    MenuItem item = menu.getItem(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("   MENU ITEM    : " + item + " " + item.getClass().getSimpleName());
                    }

                    tintMenuTitle(mContext, item);

                    SubMenu subMenu = item.getSubMenu();

                    if (subMenu != null) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("  SubMenu: " + subMenu + " " + subMenu.getClass().getSimpleName());
                        }

                        for (int j = 0; j != subMenu.size(); ++j) {
                            MenuItem subitem = subMenu.getItem(j);

                            if (DebugFlags.enabled) {
                                CallTracer.logMessage("   SubMenu  item: " + subitem + "  " + subitem.getClass().getSimpleName());
                            }

                            tintMenuTitle(mContext, subitem);
                        }
                    }
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("NavigationView child count: " + navView.getChildCount());
                }

                // The children include the NavigationMenuView, which the first branch of this
                // method catches and leaves unchanged.
                for (int i = 0; i != navView.getChildCount(); ++i) {
                    View childView = navView.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + navView.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("HeaderView child count: " + navView.getHeaderCount());
                    CallTracer.logMessage("*************** HEADER LOOP TOP *********************");
                }

                // The header views sit in the NavigationMenuView child, themed in the loop above.

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("*************** HEADER LOOP BOT *********************");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (isNavigationMenuView) {
                ViewGroup menuView = (NavigationMenuView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: NavigationMenuView  Class:"), "         Children: ") + menuView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: NavigationMenu BG color to Primary");
                    CallTracer.logMessage("    -------------:-");
                }
                menuView.setBackgroundColor(getPrimaryColor(mContext));

                for (int i = 0; i != menuView.getChildCount(); ++i) {
                    View childView = menuView.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + menuView.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, menuView.getChildAt(i), colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof DrawerLayout) {
                ViewGroup drawer = (DrawerLayout) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: DrawLayout  Class:"), "         Children: ") + drawer.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: DrawerLayout BG color to Primary");
                    CallTracer.logMessage("    -------------:-");
                }
                // DrawerLayout, CoordinatorLayout, ViewAnimator and CalendarView each get flat
                // primary without a bypass test and then walk every child.
                drawer.setBackgroundColor(getPrimaryColor(mContext));

                for (int i = 0; i != drawer.getChildCount(); ++i) {
                    View childView = drawer.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + drawer.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof CoordinatorLayout) {
                ViewGroup layout = (CoordinatorLayout) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: CoordinatorLayout  Class:"), "         Children: ") + layout.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: CoordinatorLayout BG color to Primary");
                    CallTracer.logMessage("    -------------:-");
                }
                layout.setBackgroundColor(getPrimaryColor(mContext));

                for (int i = 0; i != layout.getChildCount(); ++i) {
                    View childView = layout.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + layout.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: RelativeLayout  Class:"), "         Children: ") + layout.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                if (!isBypassed(mContext, layout)) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: RelativeLayout BG color to Primary");
                        CallTracer.logMessage("    -------------:-");
                    }

                    // A RelativeLayout changes only when it already has a background, which then
                    // becomes flat primary. Its children are walked even when the layout itself is
                    // bypassed, and each child makes its own bypass test.
                    if (layout.getBackground() != null) {
                        layout.setBackgroundColor(getPrimaryColor(mContext));
                    }
                }

                for (int i = 0; i != layout.getChildCount(); ++i) {
                    View childView = layout.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + layout.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ScrollView  Class:"), "         Children: ") + scrollView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: ScrollView BG color to Primary");
                    CallTracer.logMessage("    -------------:-");
                }
                // tintViewGroup keeps a bitmap or nine-patch background under a medium multiply
                // and paints anything else, including no background, flat primary.
                tintViewGroup(mContext, scrollView);

                for (int i = 0; i != scrollView.getChildCount(); ++i) {
                    View childView = scrollView.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + scrollView.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof ViewAnimator) {
                ViewAnimator viewAnimator = (ViewAnimator) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ViewAnimator  Class:"), "         Children: ") + viewAnimator.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: ViewAnimator BG color to Primary");
                    CallTracer.logMessage("    -------------:-");
                }
                viewAnimator.setBackgroundColor(getPrimaryColor(mContext));

                for (int i = 0; i != viewAnimator.getChildCount(); ++i) {
                    View childView = viewAnimator.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + viewAnimator.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof CalendarView) {
                CalendarView calendarView = (CalendarView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: CalendarView  Class:"), "         Children: ") + calendarView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: CalendarView BG color to Primary");
                    CallTracer.logMessage("    -------------:-");
                }
                calendarView.setBackgroundColor(getPrimaryColor(mContext));

                for (int i = 0; i != calendarView.getChildCount(); ++i) {
                    View childView = calendarView.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + calendarView.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof BottomNavigationItemView) {
                FrameLayout menuItemView = (BottomNavigationItemView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: BottomNavigationItemView  Class:"), "         Children: ") + menuItemView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                // An item with no background is left without one. An existing background is
                // replaced by the dark gradient when both gradient flags are set, and by the light
                // gradient otherwise.
                Drawable bg = menuItemView.getBackground();

                if (bg != null) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: BottomNavigationMenuView BG to gradient PrimaryMedium "
                                + bg.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    Drawable newDrawable;

                    if (gradientBackground && gradientEnabled) {
                        newDrawable = createDarkGradient(getPrimaryMediumColor(mContext));
                    } else {
                        newDrawable = createLightGradient(getPrimaryMediumColor(mContext));
                    }
                    menuItemView.setBackground(newDrawable);
                }

                for (int i = 0; i != menuItemView.getChildCount(); ++i) {
                    View childView = menuItemView.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + menuItemView.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    // Only direct children are handled. Icon images get a medium multiply; label
                    // containers have all their TextViews set to primary when both gradient flags
                    // are set, or to dark otherwise. No other child is recursed into.
                    if (childView instanceof AppCompatImageView) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: Menu Item Image filter changed.");
                            CallTracer.logMessage("    -------------:-");
                        }

                        ((AppCompatImageView) childView).setColorFilter(new PorterDuffColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY));

                    } else if (childView instanceof BaselineLayout) {
                        setTextColorRecursive(mContext, childView, gradientEnabled && gradientBackground ? getPrimaryColor(mContext) : getPrimaryDarkColor(mContext));
                    }
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof BottomNavigationMenuView) {
                ViewGroup menuView = (BottomNavigationMenuView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: BottomNavigationMenuView  Class:"), "         Children: ") + menuView.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                for (int i = 0; i != menuView.getChildCount(); ++i) {
                    View childView = menuView.getChildAt(i);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("            Child: " + (i + 1) + " of " + menuView.getChildCount() + " " + childView.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                    applyToViewTree(mContext, childView, colorApplyListener);
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else if (view instanceof BottomNavigationView) {
                FrameLayout bottomNav = (BottomNavigationView) view;

                if (DebugFlags.enabled) {
                    CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: BottomNavigationView  Class:"), "         Children: ") + bottomNav.getChildCount());
                    CallTracer.logMessage("    -------------:-");
                }

                // A bypassed BottomNavigationView is left alone together with its children.
                // Otherwise it gets the same gradient choice as its items, and its children, the
                // menu view and through it the items, go through the dispatch.
                if (!isBypassed(mContext, bottomNav)) {
                    bottomNav.setBackground(gradientBackground && gradientEnabled
                            ? createDarkGradient(getPrimaryMediumColor(mContext))
                            : createLightGradient(getPrimaryMediumColor(mContext)));

                    for (int i = 0; i != bottomNav.getChildCount(); ++i) {
                        View childView = bottomNav.getChildAt(i);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("            Child: " + (i + 1) + " of " + bottomNav.getChildCount() + " " + childView.getClass().getSimpleName());
                            CallTracer.logMessage("    -------------:-");
                        }

                        applyToViewTree(mContext, childView, colorApplyListener);
                    }
                }

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                    CallTracer.logMessage("    -------------:-");
                }

            } else {
                // CollapsingToolbarLayout is also a FrameLayout, so after its scrim step it
                // continues into the FrameLayout branch below. Only a layout that already has a
                // content scrim has it replaced.
                if (view instanceof CollapsingToolbarLayout) {
                    CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) view;

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: FrameLayout  Class:"), "         Children: ") + ctl.getChildCount());
                        CallTracer.logMessage("    -------------:-");
                    }

                    if (ctl.getContentScrim() != null) {
                        ctl.setContentScrim(createDefaultGradient(getPrimarySystemColor(mContext)));
                        ctl.setContentScrim(new ColorDrawable(getPrimaryDarkColor(mContext)));
                    }
                }

                if (view instanceof FrameLayout) {
                    FrameLayout layout = (FrameLayout) view;

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: FrameLayout  Class:"), "         Children: ") + layout.getChildCount());
                        CallTracer.logMessage("    -------------:-");
                    }

                    Drawable bg = layout.getBackground();
                    // Whether a FrameLayout above this one set bit 0x10 already.
                    final long tintedAbove = viewFlags & 0x10L;

                    // Only a non-bypassed FrameLayout with a background is recolored, with the
                    // light gradient, and only then is bit 0x10 set for its subtree.
                    if (!isBypassed(mContext, layout) && bg != null) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: FrameLayout BG to gradient PrimaryMedium");
                            CallTracer.logMessage("    -------------:-");
                        }

                        // marks the descendants as lying inside a tinted FrameLayout
                        viewFlags |= 0x10L;

                        Drawable newDrawable = createLightGradient(getPrimaryMediumColor(mContext));
                        layout.setBackground(newDrawable);
                    }

                    for (int i = 0; i != layout.getChildCount(); ++i) {
                        View childView = layout.getChildAt(i);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("            Child: " + (i + 1) + " of " + layout.getChildCount() + " " + childView.getClass().getSimpleName());
                            CallTracer.logMessage("    -------------:-");
                        }

                        applyToViewTree(mContext, childView, colorApplyListener);
                    }

                    // The bit is cleared only if it was clear on entry. For example, an outer
                    // FrameLayout sets it; an inner one sees tintedAbove as nonzero and leaves it
                    // set on exit; the outer one clears it after its own loop. LinearLayouts
                    // between the two therefore still skip their backgrounds.
                    if (tintedAbove == 0L) {
                        viewFlags &= ~0x10L;
                    }

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                } else if (view instanceof ViewPager) {
                    ViewGroup vpager = (ViewPager) view;

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ViewPager  Class:"), "         Children: ") + vpager.getChildCount());
                        CallTracer.logMessage("    -------------:-");
                    }

                    // A ViewPager's own background is left as it is; only the pages currently
                    // attached as children are walked.
                    for (int i = 0; i != vpager.getChildCount(); ++i) {
                        View childView = vpager.getChildAt(i);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("            Child: " + (i + 1) + " of " + vpager.getChildCount() + " " + childView.getClass().getSimpleName());
                            CallTracer.logMessage("    -------------:-");
                        }

                        applyToViewTree(mContext, childView, colorApplyListener);
                    }

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                } else if (view instanceof ActionMenuView) {
                    ViewGroup actionMenuView = (ActionMenuView) view;

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: androidx.ActionMenuView  Class:"), "         Children: ") + actionMenuView.getChildCount());
                        CallTracer.logMessage("    -------------:-");
                    }

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: androidx.ActionMenuView BG to gradient PrimaryMedium");
                        CallTracer.logMessage("    -------------:-");
                    }

                    if (!isBypassed(mContext, actionMenuView)) {
                        Drawable newBG;

                        // The soft-roll tag picks the light gradient, and otherwise the medium
                        // gradient with the dark center is used. A bypassed ActionMenuView keeps
                        // its background and its items are not walked.
                        if (ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_GRADIENT_SOFT_ROLL)) {
                            newBG = createLightGradient(getPrimaryMediumColor(mContext));

                        } else {
                            newBG = createMediumGradient(getPrimaryMediumColor(mContext), false);
                        }

                        actionMenuView.setBackground(newBG);

                        for (int i = 0; i != actionMenuView.getChildCount(); ++i) {
                            View childView = actionMenuView.getChildAt(i);

                            if (DebugFlags.enabled) {
                                CallTracer.logMessage("            Child: " + (i + 1) + " of " + actionMenuView.getChildCount() + " " + childView.getClass().getSimpleName());
                                CallTracer.logMessage("    -------------:-");
                            }

                            applyToViewTree(mContext, childView, colorApplyListener);
                        }
                    }

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                } else if (view instanceof AppCompatSpinner) {
                    AppCompatSpinner spinner = (AppCompatSpinner) view;

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: Spinner  Class:"), "         Children: ") + spinner.getChildCount());
                        CallTracer.logMessage("    -------------:-");
                    }

                    // iterate all items on the spinner and tint its contents
                    for (int i = 0; i != spinner.getChildCount(); ++i) {
                        View childView = spinner.getChildAt(i);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("            Child: " + (i + 1) + " of " + spinner.getChildCount() + " " + childView.getClass().getSimpleName());
                            CallTracer.logMessage("    -------------:-");
                        }

                        // Only TextView children are touched, and only their backgrounds: a
                        // missing one becomes a flat medium ColorDrawable, and an existing one is
                        // multiplied. Only the children attached at this moment are reached.
                        if (childView instanceof TextView) {
                            Drawable spinnerDrawable = childView.getBackground();

                            if (spinnerDrawable == null) {
                                childView.setBackground(new ColorDrawable(getPrimaryMediumColor(mContext)));
                            } else {
                                spinnerDrawable.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    }

                    // The drop-down popup is given a flat primary background; the spinner's own
                    // background is not changed.
                    spinner.setPopupBackgroundDrawable(new ColorDrawable(getPrimaryColor(mContext)));

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("FLAGS OUT:" + viewFlags);
                    }

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }

                } else if (!(view instanceof BaselineLayout)) {
                    if (view instanceof WebView) {
                        WebView webview = (WebView) view;

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: WebView  Class:") + view.getClass().getSimpleName());
                            CallTracer.logMessage("         Children: n/a");
                            CallTracer.logMessage("    -------------:-");
                        }

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: WebView BG color to Primary");
                            CallTracer.logMessage("    -------------:-");
                        }
                        // A WebView gets a flat primary background, and its content is not
                        // inspected.
                        webview.setBackgroundColor(getPrimaryColor(mContext));

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view instanceof TvView) {
                        TvView tvView = (TvView) view;

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: TvView  Class:"), "         Children: ") + tvView.getChildCount());
                            CallTracer.logMessage("    -------------:-");
                        }

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: TvView BG color to ??");
                            CallTracer.logMessage("    -------------:-");
                        }
                        tvView.setBackgroundColor(Color.GREEN);

                    } else if (view instanceof ViewStub) {
                        ViewStub viewStub = (ViewStub) view;

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ViewStub Class:") + view.getClass().getSimpleName());
                            CallTracer.logMessage("         Children: n/a");
                            CallTracer.logMessage("    -------------:-");
                        }

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: ViewStub BG color to ??");
                            CallTracer.logMessage("    -------------:-");
                        }
                        viewStub.setBackgroundColor(Color.RED);

                    } else if (view instanceof VideoView) {
                        VideoView videoView = (VideoView) view;

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage(ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: VideoView Class:") + view.getClass().getSimpleName());
                            CallTracer.logMessage("         Children: n/a");
                            CallTracer.logMessage("    -------------:-");
                        }

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: VideoView BG color to ??");
                            CallTracer.logMessage("    -------------:-");
                        }
                        videoView.setBackgroundColor(Color.BLUE);

                    } else if (view instanceof ViewGroup) {
                        ViewGroup layout = (ViewGroup) view;

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: ViewGroup (final check) Class:"), "         Children: ") + layout.getChildCount());
                            CallTracer.logMessage("    -------------:-");
                        }

                        // The fallback for any other ViewGroup: its background goes through
                        // tintViewGroup, then each child is dispatched. An exception from a child
                        // propagates out of this method and ends the walk, and applyToActivity
                        // logs it.
                        tintViewGroup(mContext, layout);

                        for (int i = 0; i != layout.getChildCount(); ) {
                            View childView = layout.getChildAt(i);
                            if (DebugFlags.enabled) {
                                CallTracer.logMessage("            Child: " + (i + 1) + " of " + layout.getChildCount() + " " + childView.getClass().getSimpleName());
                                CallTracer.logMessage("    -------------:-");
                            }

                            try {
                                applyToViewTree(mContext, childView, colorApplyListener);
                                ++i;

                            } catch (Throwable e) {
                                throw e;
                            }
                        }

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("FINISH (ALL LAYOUTS) ViewGroup: " + view);
                            CallTracer.logMessage("           Finish: ViewGroup (final check) Class:" + view.getClass().getSimpleName());
                            CallTracer.logMessage("    -------------:-");
                        }

                    } else if (DebugFlags.enabled) {
                        // Leaf views of any other type are not changed; they are only logged when
                        // tracing is on.
                        CallTracer.logMessage("UNHANDLED OBJECT " + view);
                    }

                } else {
                    ViewGroup baseline = (BaselineLayout) view;

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage(ErrorLog.appendChildren(view, ErrorLog.appendSection(view, ErrorLog.newBuilder("           Parent: "), "          Section: BaselineLayout  Class:"), "         Children: ") + baseline.getChildCount());
                    }

                    for (int i = 0; i != baseline.getChildCount(); ++i) {
                        View childView = baseline.getChildAt(i);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("            Child: " + (i + 1) + " of " + baseline.getChildCount() + " " + childView.getClass().getSimpleName());
                            CallTracer.logMessage("    -------------:-");
                        }

                        // AppCompatTextView labels inside a BaselineLayout are not themed here,
                        // and every other child goes through the dispatch.
                        if (childView instanceof AppCompatTextView) {
                            TextView labelView = (AppCompatTextView) childView;
                            String resourceEntryName = mContext.getResources().getResourceEntryName(labelView.getId());

                            if (resourceEntryName != null) {
                                resourceEntryName.equals("largeLabel");
                            }
                        } else {
                            applyToViewTree(mContext, childView, colorApplyListener);
                        }
                    }

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("          Finish : Class:" + view.getClass().getSimpleName());
                        CallTracer.logMessage("    -------------:-");
                    }
                }
            }
        }

        // Runs for every view that entered this method, after its branch and any child recursion,
        // including views whose branch changed nothing.
        if (colorApplyListener != null) {
            colorApplyListener.onAfterApply(mContext, view);
        }
    }

    /**
     * Checks bypass once, then either multiplies a bitmap or nine-patch background by the medium
     * color or replaces any other background, including none and gradients, with flat primary.
     * Failures are logged with ErrorLog and not thrown.
     */
    public static void tintViewGroup(Context mContext, ViewGroup vGroup) {
        checkInitialized();

        if (!isBypassed(mContext, vGroup)) {
            try {
                Drawable bg = vGroup.getBackground();

                if ((bg instanceof BitmapDrawable) || (bg instanceof NinePatchDrawable)) {
                    bg.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
                } else {
                    vGroup.setBackgroundColor(getPrimaryColor(mContext));
                }
            } catch (Exception e) {
                ErrorLog.log("J42UC4148E: Apply BG Tint color", e);
            }
        }
    }

    /**
     * Multiplies an existing background by the medium color, and leaves a Button with no
     * background without one. The bypass test is left to the caller.
     */
    public static void tintButton(Context mContext, Button button) {
        Drawable bg = button.getBackground();

        if (bg != null) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: Button BG image tinted to PrimaryMedium");
                CallTracer.logMessage("    -------------:-");
            }
            bg.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * On Lollipop and later, the button image and every compound drawable take a single-color
     * accent tint list, so checked and unchecked states share one tint. Any background is
     * multiplied by the medium color, and the view is then invalidated through ViewUtils so the
     * change is drawn. No bypass test happens here, and errors are logged rather than thrown.
     */
    public static void tintCheckBox(Context mContext, CheckBox cb) {
        try {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: CheckBox image tinted");
                CallTracer.logMessage("    -------------:-");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList accentList = ColorStateList.valueOf(getAccentColor(mContext));

                // Change the compound button image (checkbox image)
                cb.setButtonTintList(accentList);

                // tint the compound drawables, such as the image inside the checkbox
                for (Drawable drawable : cb.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setTintList(accentList);
                    }
                }
            }

            Drawable bg = cb.getBackground();

            if (bg != null) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch BG image tinted to PrimaryMedium");
                    CallTracer.logMessage("    -------------:-");
                }
                bg.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
            }

            ViewUtils.invalidateView(mContext, cb);
        } catch (Exception e) {
            ErrorLog.log("J42UC0668E: Apply Switch color", e);
        }
    }

    /**
     * Multiplies the background of a non-bypassed compound button by the medium color. Its text
     * color is left to the caller, and errors are logged with ErrorLog.
     */
    public static void tintCompoundButton(Context mContext, CompoundButton button) {
        checkInitialized();

        if (!isBypassed(mContext, button)) {
            try {
                Drawable bg = button.getBackground();

                if (bg != null) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch BG image tinted to PrimaryMedium");
                        CallTracer.logMessage("    -------------:-");
                    }

                    bg.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
                }
            } catch (Exception e) {
                ErrorLog.log("J42UC0795E: Apply CompoundButton color", e);
            }
        }
    }

    /**
     * On the first visit to a switch, its track and thumb are replaced by BitmapDrawables rendered
     * from their current drawables, whose draw methods paint through CanvasPainter; the switch is
     * recorded in ledSwitches so later calls skip that step. Every call then applies MULTIPLY
     * filters: the thumb gets medium when checked or dark when not, the track dark, and any
     * background medium. The thumb color is fixed at apply time, so a later toggle does not change
     * it until the next apply.
     */
    public static void tintSwitch(Context mContext, final Switch lcdSwitch) {
        int thumbColor = getPrimaryMediumColor(mContext);
        final int primaryDarkColor = getPrimaryDarkColor(mContext);

        final boolean permanentMarker = ViewUtils.containsTagValue(mContext, lcdSwitch, StringIds.j42tag_SWITCH_DISABLE_TRACK);

        if (!lcdSwitch.isChecked()) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch thumb/tract color swap");
                CallTracer.logMessage("    -------------:-");
            }
            thumbColor = primaryDarkColor;
        }

        // the drawables are only replaced the first time a switch is seen
        boolean firstVisit = !ledSwitches.contains(lcdSwitch);

        if (firstVisit) {
            ledSwitches.add(lcdSwitch);
        }

        try {
            if (firstVisit) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch thumb LED color set");
                    CallTracer.logMessage("    -------------:-");
                }

                Bitmap bitmap = FlagDrawables.renderDrawableToBitmap(lcdSwitch.getTrackDrawable());

                // This replacement track draws only a rounded frame of its bitmap through
                // CanvasPainter, and with j42tag_SWITCH_DISABLE_TRACK it draws nothing at all.
                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap) {
                    @Override
                    public void draw(Canvas canvas) {
                        if (!permanentMarker) {
                            CanvasPainter.drawRoundedBitmapFrame(this, canvas, 0.45f);
                        }
                    }
                };

                // With the disable-track tag, the anonymous track built above is discarded in
                // favor of a plain 10 by 10 bitmap drawable.
                if (permanentMarker) {
                    Bitmap emptyBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                    bd = new BitmapDrawable(mContext.getResources(), emptyBitmap);
                }

                lcdSwitch.setTrackDrawable(bd);

                bitmap = FlagDrawables.renderDrawableToBitmap(lcdSwitch.getThumbDrawable());

                // The thumb's draw method reads the switch's checked and enabled state on every
                // frame. With the disable-track tag and the switch unchecked, it draws the marker
                // with fixed arguments and returns. Otherwise it passes itself only while the
                // switch is enabled, and null when it is disabled, together with the checked
                // state.
                bd = new BitmapDrawable(mContext.getResources(), bitmap) {
                    @Override
                    public void draw(Canvas canvas) {
                        BitmapDrawable checkMarker = null;

                        if (permanentMarker) {
                            if (!lcdSwitch.isChecked()) {
                                CanvasPainter.drawBitmapMarker(lcdSwitch.isEnabled() ? this : null,
                                        canvas, 1.0f, 0.0f, 1.0f, false);
                                return;
                            }

                            if (lcdSwitch.isEnabled()) {
                                checkMarker = this;
                            }
                        } else if (lcdSwitch.isEnabled()) {
                            checkMarker = this;
                        }

                        CanvasPainter.drawBitmapMarker(checkMarker, canvas, lcdSwitch.isChecked());
                    }
                };

                lcdSwitch.setThumbDrawable(bd);
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch thumb/track image tinted");
                CallTracer.logMessage("    -------------:-");
            }

            // These filters run on every call, so a switch wrapped on an earlier visit still picks
            // up the current theme colors.
            lcdSwitch.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            lcdSwitch.getTrackDrawable().setColorFilter(primaryDarkColor, PorterDuff.Mode.MULTIPLY);

            Drawable bg = lcdSwitch.getBackground();

            if (bg != null) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch BG image tinted to PrimaryMedium");
                    CallTracer.logMessage("    -------------:-");
                }

                bg.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
            }
        } catch (Exception e) {
            ErrorLog.log("J42UC0668E: Apply Switch color", e);
        }
    }

    /**
     * Runs the same steps as tintSwitch for a SwitchCompat, tracked in switchCompats. The one
     * difference is the unchecked marker under the disable-track tag, which is mirrored for
     * right-to-left layouts.
     */
    public static void tintSwitchCompat(Context mContext, final SwitchCompat lcdSwitch) {
        checkInitialized();

        int thumbColor = getPrimaryMediumColor(mContext);
        final int primaryDarkColor = getPrimaryDarkColor(mContext);

        final boolean permanentMarker = ViewUtils.containsTagValue(mContext, lcdSwitch, StringIds.j42tag_SWITCH_DISABLE_TRACK);

        if (!lcdSwitch.isChecked()) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch thumb/tract color swap");
                CallTracer.logMessage("    -------------:-");
            }
            thumbColor = primaryDarkColor;
        }

        // the drawables are only replaced the first time a switch is seen
        boolean firstVisit = !switchCompats.contains(lcdSwitch);

        if (firstVisit) {
            switchCompats.add(lcdSwitch);
        }

        try {
            if (firstVisit) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch thumb LED color set");
                    CallTracer.logMessage("    -------------:-");
                }

                Bitmap bitmap = FlagDrawables.renderDrawableToBitmap(lcdSwitch.getTrackDrawable());

                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap) {
                    @Override
                    public void draw(Canvas canvas) {
                        if (!permanentMarker) {
                            CanvasPainter.drawRoundedBitmapFrame(this, canvas, 0.45f);
                        }
                    }
                };

                if (permanentMarker) {
                    Bitmap emptyBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                    bd = new BitmapDrawable(mContext.getResources(), emptyBitmap);
                }

                lcdSwitch.setTrackDrawable(bd);

                bitmap = FlagDrawables.renderDrawableToBitmap(lcdSwitch.getThumbDrawable());

                bd = new BitmapDrawable(mContext.getResources(), bitmap) {
                    @Override
                    public void draw(Canvas canvas) {
                        BitmapDrawable checkMarker = null;

                        if (permanentMarker) {
                            if (!lcdSwitch.isChecked()) {
                                // mirror the marker for right-to-left layouts
                                float direction = lcdSwitch.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1.0f : 1.0f;

                                CanvasPainter.drawBitmapMarker(lcdSwitch.isEnabled() ? this : null,
                                        canvas, direction, 0.0f, 1.0f, false);
                                return;
                            }

                            if (lcdSwitch.isEnabled()) {
                                checkMarker = this;
                            }
                        } else if (lcdSwitch.isEnabled()) {
                            checkMarker = this;
                        }

                        CanvasPainter.drawBitmapMarker(checkMarker, canvas, lcdSwitch.isChecked());
                    }
                };

                lcdSwitch.setThumbDrawable(bd);
            }

            if (DebugFlags.enabled) {
                CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch thumb/track image tinted");
                CallTracer.logMessage("    -------------:-");
            }

            lcdSwitch.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            lcdSwitch.getTrackDrawable().setColorFilter(primaryDarkColor, PorterDuff.Mode.MULTIPLY);

            Drawable bg = lcdSwitch.getBackground();

            if (bg != null) {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("                 :- DYNAMIC CHANGE: Switch BG image tinted to PrimaryMedium");
                    CallTracer.logMessage("    -------------:-");
                }

                bg.setColorFilter(getPrimaryMediumColor(mContext), PorterDuff.Mode.MULTIPLY);
            }
        } catch (Exception e) {
            ErrorLog.log("J42UC0668E: Apply Switch color", e);
        }
    }

    /**
     * Stores the base colors and the mode for the dynamic slot. The getters use these values only
     * while colorIndex equals dynamicColorIndex, and nothing is recolored until the next apply
     * call.
     */
    public static void setDynamicColorBase(
            ColorMode mode, int color, int sysColor
    ) {
        checkInitialized();

        // invalidate the theme "14" color argb values
        darkColors[14] = 0;
        mediumColors[14] = 0;
        accentColors[14] = 0;
        primaryColors[14] = 0;
        systemColors[14] = 0;

        baseColor = color;
        baseSystemColor = sysColor;
        colorMode = mode;

        if (DebugFlags.enabled) {
            CallTracer.logMessage("                 :- DYNAMIC CHANGE: dynamicColorBase " + Integer.toHexString(baseColor));
            CallTracer.logMessage("    -------------:-");
        }
    }

    /**
     * Returns the current color and then advances the state. Hue steps by 16 degrees: 0, 16, and
     * so on up to 352; the next step gives 368, which goes past 360, so 8 is added and the result
     * wrapped, giving 16. On each wrap saturation gains 0.4 and drops to 0.4 when it passes 1, so
     * after 1.0 it alternates between 0.4 and 0.8. Value never changes.
     */
    public static int nextAnimatedColor() {
        checkInitialized();

        float[] hsv = new float[3];

        hsv[0] = animHue;
        hsv[1] = animSaturation;
        hsv[2] = animValue;

        // advance the hue for the next call; on wrap-around also step the saturation
        animHue += 16.0f;

        if (animHue > 360.0f) {
            animHue += 8.0f;
            animHue %= 360.0f;

            animSaturation += 0.40f;
            animSaturation = animSaturation > 1f ? 0.40f : animSaturation;
        }

        return Color.HSVToColor(hsv);
    }

    /**
     * Replaces saturation with saturationPercent mapped onto 0..1 and clamped, and keeps hue and
     * value. 0 gives a gray of the same brightness, and 100 gives full saturation.
     */
    public static int adjustSaturation(int color, int saturationPercent) {
        checkInitialized();

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        hsv[1] = (float) MathUtil.map(saturationPercent, 0.0, 100.0, 0.0, 1.0);
        hsv[1] = (hsv[1] < 0f ? 0f : (hsv[1] > 1f ? 1f : hsv[1]));

        return Color.HSVToColor(hsv);
    }

    /**
     * The edges sit at value 0.5 and the center at 0.8, all with the input hue and saturation;
     * when the remap is on it touches only the center. Its edges are the brightest of the three
     * gradient factories.
     */
    public static GradientDrawable createLightGradient(int color) {
        checkInitialized();

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        float[] base = new float[3];
        Color.colorToHSV(baseColor, base);

        float hue = hsv[0];
        float sat = hsv[1];

        hsv[0] = hue;
        hsv[1] = sat;
        hsv[2] = 0.5f;

        int sideColor = Color.HSVToColor(hsv);

        hsv[0] = hue;
        hsv[1] = sat;
        hsv[2] = 0.8f;

        if (useGradientSaturation) {
            hsv[1] = (float) MathUtil.map(hsv[1], 0.0, 1.0, DynamicColorManager.gradientSaturationMin, base[1]);
        }

        int center = Color.HSVToColor(hsv);

        int[] colors = new int[] {
                sideColor,
                center,
                sideColor
        };

        return new GradientDrawable(gradientOrientation, colors);
    }

    /**
     * True when the view carries j42tag_DYNAMIC_COLOR_BYPASS, or when any enclosing LinearLayout
     * walked by applyToViewTree carries the bypass-children tag, as tracked by bypassDepth. The
     * Toolbar branch checks the bypass-children tag itself and does not raise the depth.
     */
    public static boolean isBypassed(Context mContext, View view) {
        return ViewUtils.containsTagValue(mContext, view, StringIds.j42tag_DYNAMIC_COLOR_BYPASS) || (bypassDepth > 0L);
    }

    /**
     * The same as createMediumGradient with the dark center, isLightTheme false.
     */
    public static GradientDrawable createDefaultGradient(int color) {
        checkInitialized();

        return createMediumGradient(color, false);
    }

    /**
     * Reports through CallTracer.handleException when onInit has not run and CallTracer.printOnce
     * allows it. The check does not return a value, and the caller carries on after it.
     */
    public static void checkInitialized() {
        if (!DynamicColorManager.initialized) {
            if (CallTracer.printOnce((Object) "")) {
                CallTracer.handleException(new DebugException("J42UC4271D: Controller is not managed."));
            }
        }
    }

    /**
     * Maps a non-bypassed TextView's colors onto the theme. A ColorDrawable background is passed
     * through swapColor and set only when it changed; other backgrounds are left. The current text
     * color is swapped the same way, but a color matching none of the five resources becomes the
     * accent, so any custom text color ends up accent. setTextColor(int) replaces any state list,
     * so pressed or disabled text colors become the same single color.
     */
    public static void swapTextViewColors(Context mContext, View view) {
        if (view instanceof TextView) {
            if (!isBypassed(mContext, view)) {
                TextView textView = (TextView) view;
                Drawable bg = textView.getBackground();
                int tc = textView.getCurrentTextColor();

                if (DebugFlags.enabled) {
                    CallTracer.logMessage("           Parent: " + describeParent(textView));
                    CallTracer.logMessage("          Section: TextView Class:" + textView.getClass().getSimpleName() + " [" + textView.getText() + "]");
                    CallTracer.logMessage("         Color BG:       BG Class:" + (bg == null ? "null" : bg.getClass().getSimpleName()));
                    CallTracer.logMessage("         Color FG:       FG Color:" + Integer.toHexString(tc));
                    CallTracer.logMessage("       SysPrimary: " + Integer.toHexString(sysPrimary));
                    CallTracer.logMessage(" SysPrimaryAccent: " + Integer.toHexString(sysAccent));
                    CallTracer.logMessage(" SysPrimaryMedium: " + Integer.toHexString(sysMedium));
                    CallTracer.logMessage("   SysPrimaryDark: " + Integer.toHexString(sysDark));
                    CallTracer.logMessage("    -------------:-");
                }

                if (bg instanceof ColorDrawable) {
                    int backgroundColor = ((ColorDrawable) bg).getColor();

                    int swapColor = swapColor(mContext, backgroundColor);

                    if (backgroundColor != swapColor) {
                        textView.setBackgroundColor(swapColor);

                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :- DYNAMIC CHANGE: TextView BG color swap.");
                            CallTracer.logMessage("    -------------:-");
                        }
                    } else {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("                 :-    SKIP CHANGE: TextView BG is not swapped.");
                            CallTracer.logMessage("    -------------:-");
                        }
                    }
                } else {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :-    SKIP CHANGE: TextView BG is not ColorDrawable.");
                        CallTracer.logMessage("    -------------:-");
                    }
                }

                int textColor = textView.getCurrentTextColor();

                int swapColor = swapColor(mContext, textColor);

                if (textColor != swapColor) {
                    textView.setTextColor(swapColor);

                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :- DYNAMIC CHANGE: TextView FG color swap.");
                        CallTracer.logMessage("    -------------:-");
                    }
                } else {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("                 :-    SKIP CHANGE: TextView FG not swapped");
                        CallTracer.logMessage("    -------------:-");
                    }
                    textView.setTextColor(getAccentColor(mContext));
                }
            }
        }
    }

    // Returns the previous color index.
    public static int setColorIndex(int i) {
        // There is no range check: i must be 0 to 16, or the next getter call throws on the table
        // lookup. The new slot shows only when views are next applied.
        checkInitialized();

        if (DebugFlags.enabled) {
            CallTracer.logMessage("COLOR INDEX SET:" + i);
        }

        int prevColorIndex = colorIndex;
        colorIndex = i;

        return prevColorIndex;
    }

    @Override
    public void onInit() {
        // Marks the class as ready. The instance only carries lifecycle callbacks, and the state
        // it touches is static.
        DynamicColorManager.initialized = true;
    }

    @Override
    public void onPause(Context mContext) {
    }

    @Override
    public void onPauseAnimated(Context mContext, boolean transition) {
        // Resets callCount so the repeated-call check starts fresh after an animated pause.
        DynamicColorManager.callCount = 0;
    }

    @Override
    public void onResume(Context mContext) {
    }

    @Override
    public void onResumeAnimated(Context mContext, boolean transition) {
    }

    /**
     * Chooses how the dynamic slot derives its colors. The accent getter treats both values the
     * same; the dark, medium and system getters set different levels for each.
     */
    public enum ColorMode {
        NORMAL,
        REVERSE
    }

    /**
     * Hooks around each view visited by applyToViewTree. Both methods receive the view itself:
     * onBeforeApply before any change, and onAfterApply once its whole subtree is done.
     */
    public interface ColorApplyListener {
        void onBeforeApply(Context mContext, View view);
        void onAfterApply(Context mContext, View view);
    }
}
