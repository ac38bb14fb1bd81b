/*
 * Abstract link between a BaseActivity and the app's data and dialogs. It keeps the owning
 * activity and leaves subclasses to supply application data, react to permission results and open
 * a dialog chosen by string id.
 */
package app.main;

import android.content.Context;

import app.widget.LifecycleListener;
import app.widget.ToggleViews;
import com.symevex.android42.activity.J42Data_Application;

public abstract class DataBridge {

    public final BaseActivity owner;

    // -------------------- CONSTRUCTORS --------------------

    /**
     * ctor
     */
    public DataBridge(BaseActivity activity) {

        owner = activity;
    }

    /**
     * Returns the application data.
     */
    public abstract J42Data_Application getAppData();

    public abstract void onPermissionResult(LifecycleListener listener);

    // -------------------- DIALOG --------------------

    /**
     * Starts one of the program's helper/tool dialogs.
     */
    public abstract void startDialog(Context context, String dialogId, ToggleViews toggle);
}
