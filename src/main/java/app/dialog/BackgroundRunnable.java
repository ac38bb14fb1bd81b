/*
 * Sets a view's background from one of the theme's four drawables, chosen by selected state and
 * style, then tints it with the primary medium color. UiTheme.postBackground runs it through
 * View.post, so it runs on the view's UI thread.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.flags.ui.DynamicColorManager;

public class BackgroundRunnable implements Runnable {
    public final boolean selected;
    public final UiTheme theme;
    public final int style;
    public final View targetView;
    public final Context context;
    
    public BackgroundRunnable(final UiTheme theme, final boolean selected, final int style, final View targetView, final Context context) {
        this.theme = theme;
        this.selected = selected;
        this.style = style;
        this.targetView = targetView;
        this.context = context;
    }
    
    @Override
    public void run() {
        // selected picks the pressed drawables and style 1 the primary ones; any other style picks
        // the Alt ones, so selected false with style 0 uses normalDrawableAlt.
        if (this.selected) {
            if (this.style == 1) {
                // A null drawable, or one without a constant state, leaves the current background
                // in place.
                if (this.theme.pressedDrawable != null && this.theme.pressedDrawable.getConstantState() != null) {
                    // newDrawable builds a fresh Drawable from the constant state for this view.
                    this.targetView.setBackground(this.theme.pressedDrawable.getConstantState().newDrawable());
                }
            }
            else if (this.theme.pressedDrawableAlt != null && this.theme.pressedDrawableAlt.getConstantState() != null) {
                this.targetView.setBackground(this.theme.pressedDrawableAlt.getConstantState().newDrawable());
            }
        }
        else if (this.style == 1) {
            if (this.theme.normalDrawable != null && this.theme.normalDrawable.getConstantState() != null) {
                this.targetView.setBackground(this.theme.normalDrawable.getConstantState().newDrawable());
            }
        }
        else if (this.theme.normalDrawableAlt != null && this.theme.normalDrawableAlt.getConstantState() != null) {
            this.targetView.setBackground(this.theme.normalDrawableAlt.getConstantState().newDrawable());
        }
        // When no drawable applies and the view had no background, a plain red background is set.
        // Otherwise the new or existing background is multiplied by the primary medium color.
        final Drawable background = this.targetView.getBackground();
        if (background != null) {
            // MULTIPLY scales each color channel of the background by the tint.
            background.setColorFilter(DynamicColorManager.getPrimaryMediumColor(this.context), PorterDuff.Mode.MULTIPLY);
        }
        else {
            this.targetView.setBackgroundColor(Color.RED);
        }
    }
}
