/*
 * Turns a wheel's scrolling into listener calls. onScrollStateChanged records the state in the
 * shared WheelState and, when the wheel comes to rest, reports the item the snap helper settled
 * on. While the user drags, onScrolled reports the centre item. At other times it requests step
 * animations, once enough time has passed since the last release. Nothing is reported while the
 * wheel's scrolling is disabled.
 */
package app.color.wheel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.List;

import app.core.DebugFlags;
import app.log.CallTracer;

/**
 * Scroll listener of a wheel: reports the selected position and the scroll progress
 * to the wheel's listener.
 */
public class WheelScrollListener extends RecyclerView.OnScrollListener {

    public final WheelView.WheelState state;
	public final WheelModel config;
	public final LinearSnapHelper snapHelper;
	public final List<?> items;
	public final int wheelIndex;
	/**
	 * Set while the idle notification runs, so a state change raised from inside a listener call
	 * is skipped instead of being reported twice.
	 */
	public boolean updating = false;
	/**
	 * Running step count passed to animateTo; it goes up by one for each forward step and down by
	 * one for each backward step.
	 */
	public long changeCount = 0;
	/**
	 * Starts at Integer.MAX_VALUE, so the first onScrolled counts as backward unless dy equals
	 * that value; after that it holds the previous call's dx.
	 */
	public int lastPosition = Integer.MAX_VALUE;
	public boolean scrollingForward = false;

	/**
	 * Called on every change of the scrolling state.
	 * When the wheel comes to rest the snapped position is reported to the wheel's listener.
	 * @param recyclerView the scrolled wheel
	 * @param newState 0 idle, 1 dragging, 2 settling
	 */
	@Override
	public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {

		if (DebugFlags.WHEELS) {
			String name =
				"SCROLL_STATE ** UNKNOWN ** " + newState;
			switch (newState) {
				case 1:  // dragging
					name = "SCROLL_STATE_DRAGGING";
					break;
	
				case 0:  // idle
					name = "SCROLL_STATE_IDLE";
					break;
	
				case 2:  // settling
					name = "SCROLL_STATE_SETTLING";
					break;
			}
			if (DebugFlags.WHEELS) {
                CallTracer.logMessage(" @@@@@ " + name);
			}
		}
    	if (!state.wheel.scrollEnabled) {
    		return;
    	}
        final SnapHelper viewHolder = config.holders[state.wheel.index];
        final LinearLayoutManager layoutManager = (LinearLayoutManager) state.wheel.getLayoutManager();
        int repeats = ((ArrayList<?>) config.items.get(state.wheel.index)).size();
        int index = 0;
        int offset = 4;
        if (layoutManager != null) {
	        index = layoutManager.findFirstVisibleItemPosition();
	        offset = layoutManager.findLastVisibleItemPosition();
        }
        offset = (offset - index) / 2;

        // Stored before the updating check, so onScrolled sees the current state even when this
        // notification is skipped.
        state.scrollState = newState;
        if (updating) {
			if (DebugFlags.WHEELS) {
                CallTracer.logMessage(" @@@@@ SKIPPED client already updating");
			}
        } else {
			if (DebugFlags.WHEELS) {
				CallTracer.logMessage(" @@@@@ CHECK state");
			}
			if (newState == 0) {
				if (DebugFlags.WHEELS) {
					CallTracer.logMessage(" @@@@@ CHECK state - STATE IDLE");
				}
				updating = true;
				// the item the snap helper settled on is the selected one
				View v = snapHelper.findSnapView(state.wheel.getLayoutManager());
				int capturedIndex = state.wheel.getLayoutManager().getPosition(v);
                int position = 0;
	            // Guards the modulo: with no items, the reported position stays 0.
	            if (items.size() > 0) {
                    position = capturedIndex % items.size();
                }
				if (state.wheel.listener != null) {
					if (DebugFlags.WHEELS) {
						CallTracer.logMessage("@@@@ NOTIFY WHEEL MOVED with position: " + position);
					}
					state.wheel.listener.setValues(wheelIndex, position, null, null, null);
				}
				// Called after setValues, in this order, each time the wheel settles.
				if (state.wheel.listener != null) {
					state.wheel.listener.setGradient(wheelIndex, null, null, null);
					state.wheel.listener.attachRecyclerViews(null, null, null);
				}
				updating = false;
			} else {
				if (DebugFlags.WHEELS) {
					CallTracer.logMessage(" @@@@@ CHECK state - STATE NOT IDLE");
				}
			}
		}
    }

    /**
     * Called after the wheel has been scrolled.
     *
     * @param recyclerView The scrolled wheel.
     * @param dx The amount of horizontal scroll.
     * @param dy The amount of vertical scroll.
     */
    @Override
	public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {

		if (!state.wheel.scrollEnabled) {
			return;
		}
		scrollingForward = dy < lastPosition ? false : true;

		// While dragging, the centre item is reported; when idle or settling, a step animation is
		// requested instead.
		if (state.scrollState == 1) {  // dragging
			if (state.wheel.listener != null) {

				final LinearLayoutManager layoutManager = (LinearLayoutManager) state.wheel.getLayoutManager();
				final int repeats = state.wheel.items.size();
				int index = 0;
				int offset = 4;
				if (layoutManager != null) {
					index = layoutManager.findFirstVisibleItemPosition();
					offset = layoutManager.findLastVisibleItemPosition();
				}

				// item in the middle of the visible range
				state.centerPosition =
					(index == -1 || offset == -1 ? 0
						: (index + (offset - index) / 2) % state.wheel.items.size() % repeats
					);
				// Only a change of centre is reported, so scrolling within one item sends a single
				// call.
				if (state.centerPosition != state.lastCenterPosition) {
					state.lastCenterPosition = state.centerPosition;
					state.wheel.listener.setValues(wheelIndex, state.centerPosition, null, null, null);
				}
			}

		} else {
			if (state.wheel.listener != null) {
				long now = System.currentTimeMillis();
				// The touch listener sets lastChangeTime on release, so with the default 250 ms
				// delay, scrolls within 250 ms of letting go are not reported. Before any release
				// it is 0, so reports go through.
				if (now - state.lastChangeTime > state.changeDelay) {
					changeCount +=
						(scrollingForward ? 1 : -1);
					state.wheel.listener.animateTo(wheelIndex, scrollingForward, changeCount);
				}
			}
		}
		lastPosition = dx;
	}

    public WheelScrollListener(final WheelView.WheelState state, final WheelModel config, final LinearSnapHelper snapHelper, final List<?> items, final int wheelIndex) {
		super();
		this.state = state;
		this.config = config;
		this.snapHelper = snapHelper;
		this.items = items;
		this.wheelIndex = wheelIndex;
	}
}
