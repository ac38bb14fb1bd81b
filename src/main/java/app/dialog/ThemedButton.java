/*
 * Button that takes its size and background from the shared UiTheme and draws the theme's debug
 * overlay after its content.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;

import android.view.Gravity;
import androidx.appcompat.widget.AppCompatButton;

public class ThemedButton extends AppCompatButton {
    public final int widthDp;
    public final Context context;
    public final UiTheme theme;
    
    public ThemedButton(final UiTheme uiTheme, final Context context, final Context ownerContext, final int widthDp) {
        super(context, null, androidx.appcompat.R.attr.buttonStyle);
        this.theme = uiTheme;
        this.context = ownerContext;
        this.widthDp = widthDp;
        // The current layout direction is passed as the style and selected as false, so the queued
        // background is a normal drawable: primary when the direction is 1 (RTL), Alt otherwise.
        UiTheme.postBackground(this.theme, this.context, this, this.getLayoutDirection(), false);
        UiTheme.applyLayoutParams(uiTheme, this, widthDp);
        this.setGravity(Gravity.CENTER);
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        UiTheme.drawDebugOverlay(this.theme, canvas);
    }
}
