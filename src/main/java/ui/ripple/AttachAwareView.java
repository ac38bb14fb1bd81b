/*
 * A View that only forwards construction and window attachment to View and adds no behaviour of
 * its own.
 */
package ui.ripple;

import android.content.Context;
import android.view.View;

public class AttachAwareView extends View {

    public AttachAwareView(Context context) {
        super(context);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
