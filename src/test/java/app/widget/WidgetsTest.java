/*
 * Exercises the app's custom widgets on their own under Robolectric's native graphics mode, so
 * drawing produces real pixels. Each test builds a fresh AppCompatActivity as its context. draw
 * measures a view at an exact size, lays it out at the origin and renders it into an ARGB bitmap
 * whose pixels can be checked. The tests cover the circle switch's fill, an empty scroll view, the
 * menu layout, the oval text view's paints, and the auto-size shared by J42TextView instances.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.symevex.android42.types.android.J42TextView;
import com.symevex.android42.types.android.J42ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The widgets that the screens, menus and theming build on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the given size, so the result does not depend on layout params or
        // content.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Measuring alone sets no bounds; layout gives the view its 0,0 to width,height frame
        // before it draws.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void circleSwitchIsMadeAndDrawsItsDisc() {
        CircleSwitch circle = new CircleSwitch(activity());
        circle.setEnabled(true);
        circle.setColorFill("#00FF00");
        // With the fill set to #00FF00, the centre pixel of the 60 by 60 bitmap must be opaque
        // green.
        assertEquals(Color.GREEN, draw(circle, 60, 60).getPixel(30, 30));
    }

    @Test
    public void emptyScrollViewDraws() {
        J42ScrollView scroll = new J42ScrollView(activity());
        draw(scroll, 50, 50);
        // An empty scroll view has no content taller than itself.
        assertFalse(scroll.getManager().isContentTaller());
    }

    @Test
    public void menuLayoutTakesAChildAndAttaches() {
        AppCompatActivity context = activity();
        MenuLayout layout = new MenuLayout(context);
        layout.addView(new View(context));
        context.setContentView(layout);
        // setContentView attaches the layout to the activity's window.
        assertTrue(layout.isAttachedToWindow());
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void ovalTextViewKeepsItsColoursThroughRefreshAndRedrawsWhenChecked() {
        AppCompatActivity context = activity();
        com.symevex.android42.types.J42TextView fromBackground = new com.symevex.android42.types.J42TextView(context);
        fromBackground.setBackgroundColor(0xFF123456);
        // Two refreshes in a row must not lose the fill colour taken from the background.
        fromBackground.getManager().refresh();
        fromBackground.getManager().refresh();
        assertEquals(0xFF123456, fromBackground.fillPaint.getColor());

        com.symevex.android42.types.J42TextView chosen = new com.symevex.android42.types.J42TextView(context);
        chosen.setColorFill("#00FF00");
        chosen.setColorOutline("#0000FF");
        // The colours are checked once before the first refresh and once after it.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(Color.GREEN, chosen.fillPaint.getColor());
            assertEquals(Color.BLUE, chosen.outlinePaint.getColor());
            chosen.getManager().refresh();
        }

        // The invalidation flag is cleared first, so only setChecked can set it again.
        shadowOf(chosen).clearWasInvalidated();
        chosen.setChecked(true);
        assertTrue(shadowOf(chosen).wasInvalidated());
    }

    @Test
    public void autoSizeFollowsTheShownViewsAndForgetsClosedOnes() throws InterruptedException {
        // instances is static and shared by every test, so it is emptied first.
        J42TextView.instances.clear();
        AppCompatActivity context = activity();
        J42TextView shown = new J42TextView(context);
        shown.setText("Hello");
        context.setContentView(shown, new ViewGroup.LayoutParams(400, 100));
        draw(shown, 400, 100);
        // This view is created and dropped at once. The loop runs the looper and garbage
        // collection until the dropped view leaves instances, for at most 50 rounds of 20 ms.
        new J42TextView(context);
        for (int i = 0; i < 50 && J42TextView.instances.size() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.gc();
            Thread.sleep(20);
        }
        assertEquals(1, J42TextView.instances.size());

        // The size computed while only the shown view is registered serves as the reference.
        J42TextView.setTextSizeAll_AUTO(context);
        float alone = shown.getTextSize();
        J42TextView detached = new J42TextView(context);
        // A second, never-attached view must not change the shown view's size, and it gets that
        // same size itself.
        J42TextView.setTextSizeAll_AUTO(context);
        assertEquals(alone, shown.getTextSize(), 0f);
        assertEquals(alone, detached.getTextSize(), 0f);
    }
}
