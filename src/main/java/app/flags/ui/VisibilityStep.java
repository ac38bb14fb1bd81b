/*
 * Runs on the UI thread for a VisibilityTask: when show is true it hides through applyGroup, fades
 * out and then removes each non-null view; otherwise it shows the bars and fades views back in.
 */
package app.flags.ui;

import android.view.View;

public class VisibilityStep implements Runnable{
	
	public final VisibilityTask task;
	
	public VisibilityStep(VisibilityTask task){
		this.task = task;
	}

    @Override
    public void run() {
        if(task.show){
            ImmersiveHelper.applyGroup(task.activity, task.group, true);
            if(task.views != null){
                for(View view: task.views){
                    if(view != null){
                        ViewUtils.fadeOutView(task.activity, 0, 1000, view, null);
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Views made GONE while hiding are not set visible here; any visibility comes from
            // fadeInView.
            ImmersiveHelper.applyGroup(task.activity, task.group, false);
            if(task.views != null){
                for(View view: task.views){
                    if(view != null) {
                        ViewUtils.fadeInView(task.activity, 0, 1000, view, null);
                    }
                }
            }
        }
    }
    
}
