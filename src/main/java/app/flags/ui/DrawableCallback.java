/*
 * Wraps a result callback and a bitmap drawable in a Runnable, so that the drawable can be handed
 * to the callback's onResult later when run() is called.
 */
package app.flags.ui;

import android.graphics.drawable.BitmapDrawable;

import app.core.ResultCallback;

public final class DrawableCallback implements Runnable {
    public final ResultCallback callback;
    public final BitmapDrawable drawable;

    public DrawableCallback(ResultCallback callback, BitmapDrawable drawableInfo) {
        this.callback = callback;
        this.drawable = drawableInfo;
    }

    @Override
    public void run() {
        this.callback.onResult(this.drawable);
    }
}
