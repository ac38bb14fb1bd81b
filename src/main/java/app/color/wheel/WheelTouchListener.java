package app.color.wheel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles touch events on a wheel: tracks whether it is touched and reports
 * presses and releases to the wheel's listener.
 */
public class WheelTouchListener implements View.OnTouchListener {

    public final WheelView.WheelState state;
    public final int index;

    public WheelTouchListener(final WheelView.WheelState state, final int index) {
        this.state = state;
        this.index = index;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

    	// A disabled wheel leaves touching and lastChangeTime unchanged.
    	if (!state.wheel.scrollEnabled) {
    		return false;
    	}
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

				state.touching = true;
				if ((state.wheel.listener != null)) {
					// A press is reported as 0 and a release as 1. The last argument is false when
					// there is no item animator.
					state.wheel.listener.setSelected(
						index,
						0,
						state.wheel.getItemAnimator() == null ? false : state.wheel.getItemAnimator().isRunning());
				}
                break;

            case MotionEvent.ACTION_UP:
            	// The release time starts the changeDelay window that the scroll listener checks.
            	state.lastChangeTime = System.currentTimeMillis();
				state.touching = false;
				if ((state.wheel.listener != null)) {
					state.wheel.listener.setSelected(
						index,
						1,
						state.wheel.getItemAnimator() == null ? false : state.wheel.getItemAnimator().isRunning());
				}
                break;
        }
		// Returns false so the wheel still receives the event and scrolls.
		return false;
	}

}
