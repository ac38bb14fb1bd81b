/*
 * Runnable that reads the window system UI visibility of the activity's decor view when one
 * exists; applyGroup schedules it one second after showing bars when debug flags are on.
 */
package app.flags.ui;

import android.app.Activity;
import android.view.View;

public final class DecorViewPoller implements Runnable{
	
	public final Activity activity;
	
	public DecorViewPoller(Activity activity){
		this.activity = activity;
	}
	
    @Override
    public void run() {
        View decorView = activity.getWindow().getDecorView();
        if(decorView != null){
	        // Reads the window flags; the loop has no effect
	        decorView.getWindowSystemUiVisibility();
	        for(int i = 0; i != 16; i++){
	        }
        }
    }
    
}
