/*
 * A button that works out its colors once in the constructor. The base color comes from a
 * plain-color background or the dynamic theme, the stroke color from the tint list, and the
 * background tint is a brightened form of the theme's medium color. A static flag lets only the
 * first instance in the process play the entrance animation. When the text and textPaint fields
 * are set externally, draw() places that text at a percentage position. The position is computed
 * once per layout and recomputed after onLayout reports changed bounds.
 */
package app.button;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatButton;

import app.flags.ui.DeviceInfo;
import app.flags.ui.DynamicColorManager;
import app.res.ResourceIds;
import lib.math.MathUtil;

public class ShadowButton extends AppCompatButton {
    // DEFINES //
    private static final int DEFAULT_SHADOW_ALPHA = 150;
    // VARIABLES //
    public float strokeWidth;
    /**
     * Guards the one-time text-position computation in draw(). onLayout clears it when the bounds
     * change.
     */
    public boolean drawn = false;
    public int baseColor, fillColor, strokeColor;
    public int maxWidth = 0;
    public Paint colorPaint = null,
            fillPaint = null,
            outlinePaint = null,
            innerStrokePaint = null,
            highlightPaint = null;
    public View.OnClickListener listener = null;
    public Context context = null;
    public Paint textPaint = null;
    public String text = null;
    /**
     * This is static, so it is shared by all instances: only the first button constructed in the
     * process animates.
     */
    public static boolean firstLaunch = true;
    public float textX = 0, textY = 0;
    /**
     * These are percentages in the range 0 to 100, mapped to pixel positions in draw().
     */
    public int xPercent = 0, yPercent = 0;

    // CONSTRUCTORS //
    public ShadowButton(Context context, String text, View.OnClickListener listener) {
        // appcompat's buttonStyle attribute gives the default button look before the custom tint
        // is applied.
        super(context, null, R.attr.buttonStyle);

        // Setup
        this.context = context;
        setClickable(true);

        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            baseColor = ((ColorDrawable) background).getColor();
        } else {
            baseColor = DynamicColorManager.getPrimaryMediumColor(context);
        }
        // Must run after this.context is assigned, because setStrokeWidth reads it. One dp at
        // density 2.75 gives a 2.75 px stroke.
        setStrokeWidth(1);
        // On API 21 and above the stroke comes from the tint list's default color, or black when
        // there is no tint list. Older versions use the theme's dark color.
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList stateList = getBackgroundTintList();
            int strokeColor = Color.BLACK;
            if (stateList != null) {
                strokeColor = stateList.getDefaultColor();
            }
            this.strokeColor = strokeColor;
        } else {
            strokeColor = DynamicColorManager.getPrimaryDarkColor(context);
        }
        // Integer.MAX_VALUE is 0x7FFFFFFF, which as an ARGB color is white at alpha 127.
        fillColor = Integer.MAX_VALUE;
        if (firstLaunch) {
            firstLaunch = false;
            startAnimation(AnimationUtils.loadAnimation(context, ResourceIds.j42animation_001));
        }
        outlinePaint = new Paint();
        outlinePaint.setColor(strokeColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeWidth(strokeWidth);
        innerStrokePaint = new Paint();
        // The mask caps the alpha to its low five bits. An opaque color (alpha 0xFF) becomes alpha
        // 0x1F, about 12%.
        innerStrokePaint.setColor(strokeColor & 0x1FFFFFFF);
        innerStrokePaint.setStyle(Paint.Style.STROKE);
        innerStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        innerStrokePaint.setStrokeWidth(strokeWidth);
        highlightPaint = new Paint();
        // The mask clears the top alpha bit. An opaque color becomes alpha 0x7F, about 50%.
        highlightPaint.setColor(baseColor & 0x7FFFFFFF);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStrokeWidth(strokeWidth);
        colorPaint = new Paint();
        colorPaint.setColor(baseColor);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int shadowColor = DynamicColorManager.getPrimaryMediumColor(context);
        DynamicColorManager.checkInitialized();
        float[] hsv = new float[3];
        Color.colorToHSV(shadowColor, hsv);
        float hue = hsv[0];
        float saturation = hsv[1];
        float value = hsv[2];
        hsv[0] = hue;
        hsv[1] = saturation;
        // Scale the brightness by DEFAULT_SHADOW_ALPHA percent, clamped to [0, 1]
        hsv[2] = DEFAULT_SHADOW_ALPHA / 100.0F * value;
        // The factor is 1.5. A value of 0.6 becomes 0.9, while 0.8 would become 1.2 and is clamped
        // to 1.0.
        hsv[2] = hsv[2] < 0.0F ? 0.0F : (hsv[2] > 1.0F ? 1.0F : hsv[2]);
        // This tint replaces the base background color seen earlier, so the visible fill is the
        // brightened theme color.
        setSupportBackgroundTintList(ColorStateList.valueOf(Color.HSVToColor(hsv)));
        setAllCaps(false);

        // Commit
        this.listener = listener;
        if (text != null) {
            super.setText(text);
        }
        if (listener != null) {
            super.setOnClickListener(listener);
        }
    }

    // METHODS //
    public void setStrokeWidth(int resDps) {
        Context context = this.context;
        // The metrics are cached in a static field shared by all callers. They are filled from the
        // display only when the first caller's context is an Activity.
        if (DeviceInfo.displayMetrics == null) {
            DeviceInfo.displayMetrics = new DisplayMetrics();
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(DeviceInfo.displayMetrics);
            }
        }
        strokeWidth = resDps * DeviceInfo.displayMetrics.density;
    }

    // OVERRIDES //
    @Override
    public void draw(Canvas canvas) {
        // Compute the text position once per layout
        if (!drawn) {
            drawn = true;
            final int width = getWidth();
            final int height = getHeight();
            // The longer side of the view is kept as maxWidth.
            maxWidth = (height > width) ? height : width;
            final int diameter = maxWidth;
            final int radius = diameter / 2;

            int winWidth = canvas.getWidth();
            int winHeight = canvas.getHeight();

            // getTextBounds dereferences text, so text must be non-null whenever textPaint is set.
            if (textPaint != null) {
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int textWidth = bounds.width();
                int textHeight = bounds.height();

                int viewWidth = getWidth();
                int left = textWidth / 2;
                textX = (float) MathUtil.map(xPercent, 0, 100, 0, viewWidth - left);
                // The final textX maps xPercent through MathUtil.map with the bounds left and
                // viewWidth - left, where left is half the text width.
                textX = (float) MathUtil.map(xPercent, 0, 100, left, viewWidth - left);

                float halfHeight = canvas.getHeight() / 2;
                float descent = textPaint.descent();
                textY = (int) (halfHeight - (textPaint.ascent() + descent) / 2.0F);

                float viewHeight = canvas.getHeight();
                textY = (int) ((textPaint.ascent() + descent) / 2.0F + viewHeight);

                float bottom = canvas.getHeight() - textPaint.descent();
                // The final textY maps yPercent through MathUtil.map with the bounds textHeight
                // and the canvas height minus the descent.
                textY = (float) MathUtil.map(yPercent, 0, 100, textHeight, bottom);
            }
        }
        // The button is drawn first, so the custom text paints over its background and its own
        // label.
        super.draw(canvas);

        if (this.text != null)
        {
            // textPaint must be non-null here too, or drawText throws.
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    public View.OnClickListener getOnClickListener() {
        // Returns the listener given to the constructor, which may be null. Later
        // setOnClickListener calls do not update this field.
        return listener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Clear state
        if (changed) {
            // A change in bounds forces draw() to recompute the text position.
            drawn = false;
        }
    }
}
