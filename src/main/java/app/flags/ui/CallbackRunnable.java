/*
 * Runnable that hands its stored Boolean to the callback's onResult, so checkConnectivity can
 * deliver a probe result on the UI thread.
 */
package app.flags.ui;

import app.core.ResultCallback;

public class CallbackRunnable implements Runnable{
	
	public final ResultCallback<Void, Boolean> outer;
	
	public final Boolean result;

    public CallbackRunnable(ResultCallback<Void, Boolean> outer, Boolean result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run(){
        outer.onResult(result);
    }
}
