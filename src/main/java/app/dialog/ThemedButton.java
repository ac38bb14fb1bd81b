package app.dialog;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatButton;

public class ThemedButton extends AppCompatButton {
    public final int widthDp;
    public final Context context;
    public final UiTheme theme;
    
    public ThemedButton(final UiTheme uiTheme, final Context context, final Context context2, final int n) {
        super(context, null, androidx.appcompat.R.attr.buttonStyle);
        this.theme = uiTheme;
        this.context = context2;
        this.widthDp = n;
        // The current layout direction is passed as the style, as in ThemedSwitch. false picks the
        // normal drawable.
        UiTheme.postBackground(this.theme, this.context, this, this.getLayoutDirection(), false);
        UiTheme.applyLayoutParams(uiTheme, this, n);
        // 17 is Gravity.CENTER.
        this.setGravity(17);
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        UiTheme.drawDebugOverlay(this.theme, canvas);
    }
}
