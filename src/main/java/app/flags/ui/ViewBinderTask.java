/*
 * Stores every argument of AppHelpers.showNotice in final fields so a notice can be handed around
 * as a Runnable and shown later. run passes the fields on unchanged, in constructor order, so
 * repeated runs use the same inputs.
 */
package app.flags.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import app.support.AppHelpers;

public final class ViewBinderTask implements Runnable {
    public final Context context;
    public final int messageId;

    public final Drawable icon;
    public final String title;
    public final String text;

    public final int textLeftPadding;
    public final int textRightPadding;
    public final TextPairBinder viewBinder;
    /**
     * Boxed so it can be null; the value is passed to showNotice as is.
     */
    public final Integer backgroundColor;

    public ViewBinderTask(Context context, int messageId,
                          Drawable icon, String title, String text,
                          int textLeftPadding, int textRightPadding,
                          Integer backgroundColor, TextPairBinder viewBinder) {
        this.context = context;
        this.messageId = messageId;
        this.icon = icon;

        this.title = title;
        this.text = text;
        this.textLeftPadding = textLeftPadding;
        this.textRightPadding = textRightPadding;

        this.viewBinder = viewBinder;
        this.backgroundColor = backgroundColor;
    }


    @Override
    public void run() {
        AppHelpers.showNotice(context, messageId, icon, title, text, textLeftPadding, textRightPadding, backgroundColor, viewBinder);
    }
}
