/*
 * Text view with equal padding on all sides, full-width layout parameters, and the theme's debug
 * overlay drawn over its content; UiTheme.createTextView builds it with 10 dp padding.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.flags.ui.DeviceInfo;

import app.res2.StringIds;

public class PaddedTextView extends AppCompatTextView {
    public final boolean reversed;
    public final UiTheme theme;
    public final int paddingDp;
    public final int gravity;
    
    public PaddedTextView(final UiTheme uiTheme, final Context context, final int paddingDp, final int gravity, final boolean reversed) {
        super(context);
        this.theme = uiTheme;
        this.paddingDp = paddingDp;
        this.gravity = gravity;
        this.reversed = reversed;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and a height fitting the text,
        // with 1 dp margins above and below.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = DeviceInfo.dpToPx(1);
        layoutParams.bottomMargin = DeviceInfo.dpToPx(1);
        this.setLayoutParams(layoutParams);
        final int dpToPx = DeviceInfo.dpToPx(paddingDp);
        this.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        this.setGravity(gravity);
        // A reversed view gets as its tag the text LocaleManager returns for that string id.
        if (this.reversed) {
            this.setTag(uiTheme.localizer.getLocalizedText(StringIds.j42tag_DYNAMIC_COLOR_REVERSE));
        }
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        UiTheme.drawDebugOverlay(this.theme, canvas);
    }
}
