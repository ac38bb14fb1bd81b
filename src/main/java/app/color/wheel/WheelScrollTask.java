/*
 * Runnable that scrolls one wheel's list to the model's current value for that wheel plus an
 * offset, with every index shifted by a large fixed base. When the model is enabled, it places the
 * item at a computed distance from the top and then scrolls by one pixel; otherwise it jumps to
 * the item or smooth-scrolls to it.
 */
package app.color.wheel;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.CallTracer;
import app.core.DebugFlags;

public class WheelScrollTask implements Runnable {
    public final WheelModel model;
    public final WheelView view;
    public final int position;
    public final int offset;
    public final boolean smooth;

    public WheelScrollTask(WheelModel model, WheelView view, int position, int offset, boolean smooth) {
        this.model = model;
        this.view = view;
        this.position = position;
        this.offset = offset;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        if (model.enabled) {
            // Half the layout height minus 12 places the target near mid-view; with a MATCH_PARENT
            // or WRAP_CONTENT height the value is negative.
            int adj = (view.getLayoutParams().height / 2) - 12;
            // Positions are shifted by a large base offset
            int newPos = 805240832 + model.currentValues[position];
            LinearLayoutManager llm = (LinearLayoutManager) view.getLayoutManager();
            llm.scrollToPositionWithOffset(offset + newPos, adj);

            ((LinearLayoutManager) view.getLayoutManager())
                    .findViewByPosition(newPos + offset);

            view.smoothScrollBy(0, -1);
            if(DebugFlags.enabled) CallTracer.logMessage("SET WHEEL#: "+view+"  POSITION#:" +offset+ "  offset:"+newPos);

        } else {
            // Same target as the enabled path but with no offset from the top; for example, offset
            // 3 and current value 10 give the base plus 13.
            int p = offset + 805240832 + model.currentValues[position];

            if (smooth) {
                view.smoothScrollToPosition(p);
            } else {
                LinearLayoutManager llm = (LinearLayoutManager) view.getLayoutManager();
                llm.scrollToPositionWithOffset(p, 0);
            }
        }
    }
}
