package app.dialog;

import android.view.View;
import android.widget.Switch;

import app.flags.ui.DeviceInfo;

/**
 * Forwards clicks with the clicked view cast to Switch. The view must be a Switch and the callback
 * a DeviceInfo.ClickAction, or the casts throw.
 */
public class SwitchClickListener implements View.OnClickListener {
    public final UiTheme.ClickCallback listener;
    
    public SwitchClickListener(final UiTheme uiTheme, final UiTheme.ClickCallback clickActionCallback) {
        this.listener = clickActionCallback;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.listener != null) {
            ((DeviceInfo.ClickAction)this.listener).onAction((Switch)view);
        }
    }
}
