package app.flags.ui;

import android.widget.TextView;

import ui.toast.QueuedToast;

/**
 * Callback that fills the title and text views of a queued toast.
 */
public interface TextPairBinder {
    default void bind(QueuedToast queuedToast, TextView viewTitle, TextView viewText) {
        // By default the views keep the title and text they were built with.
    }
}
