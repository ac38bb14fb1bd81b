/*
 * Holds shared styling for generated views (margin, typeface, text style and size, button height,
 * a right-to-left flag and four background drawables) and builds themed buttons, text views and
 * toolbars from it. createButton and createTextView construct the custom view classes and pass
 * them through applyTextStyle. Those classes call back into the static helpers for layout
 * parameters, posted backgrounds and the debug overlay. The instance is shared through a static
 * field the constructor sets, and its localizer is the shared LocaleManager.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.flags.ui.CanvasPainter;
import app.flags.ui.DeviceInfo;

import app.core.DebugFlags;

public class UiTheme {
    /**
     * Set by every constructor call, so the newest UiTheme replaces any earlier one as the shared
     * instance.
     */
    public static UiTheme instance;
    public final LocaleManager localizer;
    /**
     * Pixel margin applied on the left, top and right by applyLayoutParams; zero by default.
     */
    public int margin;
    public Typeface typeface;
    public int textStyle;
    public int buttonHeight;
    /**
     * Text size in sp; zero makes applyTextStyle leave each view's own size.
     */
    public int textSize;
    public boolean rightToLeft;
    /**
     * The four backgrounds BackgroundRunnable picks from by selected state and style.
     */
    public Drawable normalDrawable;
    public Drawable normalDrawableAlt;
    public Drawable pressedDrawable;
    public Drawable pressedDrawableAlt;
    /**
     * Turns on the crosshair and diagonal lines drawn by drawDebugOverlay.
     */
    public boolean debug;

    static {
        boolean debugEnabled = DebugFlags.enabled;
    }
    
    public UiTheme(final Context context) {
        DeviceInfo.dpToPx(48);
        this.margin = DeviceInfo.dpToPx(0);
        this.typeface = Typeface.DEFAULT;
        this.textStyle = 0;
        this.buttonHeight = DeviceInfo.dpToPx(48);
        this.textSize = 16;
        this.rightToLeft = false;
        this.normalDrawable = null;
        this.normalDrawableAlt = null;
        this.pressedDrawable = null;
        this.pressedDrawableAlt = null;
        this.debug = false;
        UiTheme.instance = this;
        this.localizer = LocaleManager.getInstance();

        // All four fields share the one system button drawable, so selected state and style give
        // the same image until a field is replaced.
        final Drawable drawable = context.getResources().getDrawable(android.R.drawable.btn_default_small);
        this.normalDrawableAlt = drawable;
        this.normalDrawable = drawable;
        this.pressedDrawable = drawable;
        this.pressedDrawableAlt = drawable;
    }
    
    /**
     * Returns the shared instance; the context is used only when none exists yet.
     */
    public static UiTheme getInstance(final Context context) {
        if (UiTheme.instance != null) {
            return UiTheme.instance;
        }
        return new UiTheme(context);
    }
    
    public static void drawDebugOverlay(final UiTheme uiTheme, final Canvas canvas) {
        if (uiTheme.debug) {
            CanvasPainter.drawCrossHair(canvas, Color.RED);
            // The diagonals run corner to corner across the full canvas, over the red crosshair.
            final float width = canvas.getWidth();
            final float height = canvas.getHeight();
            final RectF rectF = new RectF(0.0f, 0.0f, 0.0f + width, 0.0f + height);
            // The color and stroke width stay set on the shared CanvasPainter.linePaint.
            CanvasPainter.linePaint.setColor(Color.GREEN);
            CanvasPainter.linePaint.setStrokeWidth(5.0f);
            canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.bottom, CanvasPainter.linePaint);
            canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.top, CanvasPainter.linePaint);
        }
    }
    
    public static void applyLayoutParams(final UiTheme uiTheme, final View view, final int width) {
        // Height is always buttonHeight, 48 dp in pixels by default; width comes from the caller,
        // with -1 meaning MATCH_PARENT.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, uiTheme.buttonHeight);
        layoutParams.setMargins(uiTheme.margin, uiTheme.margin, uiTheme.margin, 0);
        view.setLayoutParams(layoutParams);
    }
    
    public Button createButton(final Context context, final String str, final ClickCallback<Button> clickCallback) {
        final Button button = new ThemedButton(this, context, context, -1);
        // Without a callback the button is made non-clickable instead of getting a listener.
        if (clickCallback != null) {
            button.setOnClickListener(new ButtonClickListener(this, clickCallback, button));
        }
        else {
            button.setClickable(false);
        }
        // From API 24 the flags overload of Html.fromHtml is used with 0, and older versions use
        // the one-argument form; either way the text is parsed as HTML.
        button.setText((Build.VERSION.SDK_INT >= 24) ? Html.fromHtml(str, 0) : Html.fromHtml(str));
        this.applyTextStyle(button);
        return button;
    }
    
    public TextView createTextView(final Context context, final String str) {
        final TextView paddedTextView = new PaddedTextView(this, context, 10, 3, false);
        if (str != null) {
            // Newlines become <br> because HTML parsing treats them as spaces; for example "a\nb"
            // shows on two lines.
            paddedTextView.setText((Build.VERSION.SDK_INT >= 24) ? Html.fromHtml(str.replace("\n", "<br>"), 0) : Html.fromHtml(str.replace("\n", "<br>")));
        }
        this.applyTextStyle(paddedTextView);
        return paddedTextView;
    }
    
    public Toolbar createToolbar(final Context context, final String s) {
        // The title is a plain 20 sp TextView added as a child, and no navigation icon is set.
        final ToolbarView toolbarView = new ToolbarView(this, context, null);
        toolbarView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        if (s != null) {
            final TextView textView = new TextView(context);
            textView.setText(s);
            textView.setTypeface(this.typeface, this.textStyle);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            toolbarView.addView(textView);
        }
        return toolbarView;
    }
    
    public final View applyTextStyle(final View view) {
        if (view instanceof TextView) {
            final TextView textView = (TextView)view;
            textView.setTypeface(this.typeface, this.textStyle);
            if (this.textSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)this.textSize);
            }
        }
        // Buttons also lose all-caps, so their text shows as given.
        if (view instanceof Button) {
            ((Button)view).setAllCaps(false);
        }
        return view;
    }
    
    public static void postBackground(final UiTheme uiTheme, final Context context, final View view, final int n, final boolean b) {
        // View.post queues the runnable on the UI thread, so the background is set later rather
        // than during this call.
        view.post(new BackgroundRunnable(uiTheme, b, n, view, context));
    }
    
    /**
     * Receives the clicked view from ButtonClickListener and SwitchClickListener.
     */
    public interface ClickCallback<T> {
        void onClick(T view);
    }
}
