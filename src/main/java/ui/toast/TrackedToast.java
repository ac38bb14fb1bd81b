/*
 * Registers each constructed toast in a static list in creation order, after QueuedToast has built
 * its Toast.
 */
package ui.toast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TrackedToast extends QueuedToast {

    public static final List<QueuedToast> instances = new ArrayList<>();

    public TrackedToast(Context context) {
        super(context);
        instances.add(this);
    }
}
