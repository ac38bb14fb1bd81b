/*
 * Runnable that passes the owner's activity, the view and the visibility flag to
 * DynamicColorManager.applyToView when it runs. It holds only its constructor arguments.
 */
package app.main;

import android.view.View;

import app.flags.ui.DynamicColorManager;

public class ViewUpdateTask implements Runnable {
    public final BaseActivity.ActivityManager2 owner;
    public final View view;
    public final boolean visible;

    public ViewUpdateTask(BaseActivity.ActivityManager2 owner, View view, boolean visible)
    {
        this.owner = owner;
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        DynamicColorManager.applyToView(owner.activity, view, visible);
    }
}
