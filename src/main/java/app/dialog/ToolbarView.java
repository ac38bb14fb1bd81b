/*
 * Toolbar whose navigation icon is set once from the drawable given at construction;
 * UiTheme.createToolbar passes null, giving no icon.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

public class ToolbarView extends Toolbar {
    public final Drawable navigationIcon;
    
    public ToolbarView(final UiTheme uiTheme, final Context context, final Drawable navigationIcon) {
        super(context);
        this.navigationIcon = navigationIcon;
        this.setNavigationIcon(this.navigationIcon);
    }
}
