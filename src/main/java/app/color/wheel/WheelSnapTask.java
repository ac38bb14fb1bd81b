/*
 * Runnable that takes the offset for one wheel from positions, falling back to 0 when the wheel
 * index runs past that array. It then posts a non-smooth WheelScrollTask for that wheel to the
 * activity's UI thread.
 */
package app.color.wheel;

import android.app.Activity;

public class WheelSnapTask implements Runnable {
    public final WheelModel model;
    public final int position;
    public final int[] positions;
    public final Activity activity;

    public WheelSnapTask(WheelModel model,
                  int position,
                  int[] positions,
                  Activity activity) {
        this.model = model;
        this.position = position;
        this.positions = positions;
        this.activity = activity;
    }

    @Override
    public void run() {
        int p = (position >= positions.length)
                ? 0 : positions[position];

        // model.recyclerViews must already hold a WheelView at this index; the scroll itself is
        // posted, so this task may run off the UI thread.
        WheelView view =
                (WheelView) model.recyclerViews[position];
        activity.runOnUiThread(
                new WheelScrollTask(model, view, position, p, false));
    }
}
