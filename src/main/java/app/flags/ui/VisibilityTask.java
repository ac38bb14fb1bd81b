/*
 * Holds the activity, flag row, views and show flag chosen by applyProtectMode; when run on any
 * thread it posts a VisibilityStep to the activity's UI thread.
 */
package app.flags.ui;

import android.app.Activity;
import android.view.View;

public final class VisibilityTask implements Runnable {
			    			
    public final Activity activity;
	
	public final View[] views;
	
	public final int group;
	
	public final boolean show;
	
	
	public VisibilityTask(Activity activity, boolean show, int group, View[] views){
		this.activity = activity;
		this.show = show;
		this.group = group;
		this.views = views;
	}

    @Override
    public void run() {
    	activity.runOnUiThread(new VisibilityStep(this));
    }

	
}
