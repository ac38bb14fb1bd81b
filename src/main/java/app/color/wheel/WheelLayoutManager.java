package app.color.wheel;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical layout manager of a wheel; scrolling is only allowed while the wheel is enabled.
 */
public class WheelLayoutManager extends LinearLayoutManager {

	public final WheelView.WheelState state;

	public WheelLayoutManager(final WheelView.WheelState state, final Context context) {
		// Items are laid out top to bottom, not reversed.
		super(context, LinearLayoutManager.VERTICAL, false);
		this.state = state;
	}

	@Override
	public boolean canScrollHorizontally() {
		// While the wheel's scrolling is disabled, this and canScrollVertically() report false instead of the
		// inherited result.
		if (state.wheel.scrollEnabled) {
			return super.canScrollHorizontally();
		}
		return false;
	}

	@Override
	public boolean canScrollVertically() {
		if (state.wheel.scrollEnabled) {
			return super.canScrollVertically();
		}
		return false;
	}
}
