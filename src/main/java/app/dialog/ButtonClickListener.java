/*
 * Forwards clicks to a UiTheme.ClickCallback, passing the Button stored at construction; with a
 * null callback a click does nothing. UiTheme.createButton attaches it only when it has a
 * callback.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;

/**
 * Reports the button given at construction, not the clicked view.
 */
public class ButtonClickListener implements View.OnClickListener {
    public final Button button;
    public final UiTheme.ClickCallback listener;
    
    public ButtonClickListener(final UiTheme uiTheme, final UiTheme.ClickCallback clickActionCallback, final Button button) {
        this.listener = clickActionCallback;
        this.button = button;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.listener != null) {
            this.listener.onClick(this.button);
        }
    }
}
