package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;

import app.flags.ui.DeviceInfo;

public class ThemedSwitch extends Switch {
    public final Context themeContext;
    public final UiTheme theme;
    public final boolean state;
    
    public ThemedSwitch(final UiTheme uiTheme, final Context context, final boolean state, final Context themeContext) {
        super(context);
        this.theme = uiTheme;
        this.state = state;
        this.themeContext = themeContext;
        UiTheme.applyLayoutParams(uiTheme, this, -1);
        // setChecked passes this direction to postBackground as the style, so right-to-left uses
        // the primary drawables and left-to-right the Alt ones.
        this.setLayoutDirection(uiTheme.rightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        this.setCompoundDrawablePadding(DeviceInfo.dpToPx(0));
        this.setPadding(20, 0, 20, 0);
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Called again after the fields are set, so the background is posted for the initial
        // state.
        this.setChecked(state);
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        UiTheme.drawDebugOverlay(this.theme, canvas);
    }
    
    @Override
    public void setChecked(final boolean b) {
        super.setChecked(b);
        // The super constructor calls this before the fields are assigned.
        if (this.theme != null) {
            UiTheme.postBackground(this.theme, this.themeContext, this, this.getLayoutDirection(), this.isChecked());
        }
    }
}
