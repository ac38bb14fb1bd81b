package app.dialog;

import android.view.View;
import android.widget.Switch;

/**
 * Forwards clicks with the clicked view cast to Switch. The view must be a Switch, or the cast
 * throws.
 */
public class SwitchClickListener implements View.OnClickListener {
    public final UiTheme.ClickCallback listener;
    
    public SwitchClickListener(final UiTheme uiTheme, final UiTheme.ClickCallback clickActionCallback) {
        this.listener = clickActionCallback;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.listener != null) {
            this.listener.onClick((Switch)view);
        }
    }
}
