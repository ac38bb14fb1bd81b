/*
 * A RecyclerView set up as one endless, vertical wheel. The constructor builds the shared
 * WheelState, sizes the caches, and installs the layout manager and an adapter fed with template
 * views from an inflated layout. It then scrolls far from position 0 and adds the snap helper,
 * scroll listener and touch listener, which all read and write that state. draw overlays the
 * centre lines from the marker.
 */
package app.color.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog.LocaleManager;
import app.flags.ui.DeviceInfo;
import app.res2.LayoutRes;
import app.res2.ViewIds;

public class WheelView extends RecyclerView {

	/**
	 * @param index position of this wheel within its set of wheels
	 */
	public WheelView(
		final Context context,
		final WheelModel config,
		final int index,
		final List<?> items,
		final int wheelWidth,
		final int wheelHeight,
		final ColorItemFactory listener,
		final CenterMarkerDrawer<?> centerMarker) {

		super(context);
		this.index = index;
		// The listener field holds the centre marker; the listener parameter, the item factory,
		// goes only to the adapter.
		this.listener = centerMarker;
		this.items = items;
		final WheelModel model =
			(config != null) ? config
				: new WheelSourceFactory(context, true).source;

		// Created before any setup because the layout manager, adapter and listeners all take it;
		// its wheel is this view.
		state = new WheelState(context, this);
		
		state.wheel.setItemViewCacheSize(model.duration);
		// Each view type, ordinals 0 to 4, may keep model.duration recycled views, matching the
		// cache size.
		state.wheel.getRecycledViewPool().setMaxRecycledViews(0, model.duration);
		state.wheel.getRecycledViewPool().setMaxRecycledViews(1, model.duration);
		state.wheel.getRecycledViewPool().setMaxRecycledViews(2, model.duration);
		state.wheel.getRecycledViewPool().setMaxRecycledViews(3, model.duration);
		state.wheel.getRecycledViewPool().setMaxRecycledViews(4, model.duration);
		state.wheel.setHasFixedSize(true);
		state.wheel.setLayoutManager(new WheelLayoutManager(state, state.context));
		state.wheel.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			DeviceInfo.percentToPixels(state.context, true, wheelHeight, false)));

		final LayoutInflater inflater =
			(LayoutInflater)state.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(LayoutRes.j42_layout_assets, null);
		final View assetView = v.findViewById(ViewIds.j42_asset_ImageView_01);
		final View colorView = v.findViewById(ViewIds.j42_asset_J42TextView_01);

		final WheelAdapter adapter =
			new WheelAdapter(state, listener, index, assetView, colorView, wheelWidth, items);
		state.wheel.setAdapter(adapter);
		
		// Starting deep in the endless range leaves room to scroll backwards as well as forwards.
		state.wheel.getLayoutManager().scrollToPosition(805240832);
       	final LinearSnapHelper snapHelper =
       		new LinearSnapHelper();

       	// Without model.enabled the helper is not attached, so the wheel does not snap. The helper
       	// is still stored and handed to the scroll listener.
       	if (model.enabled) {
       		// attach the snap helper to this wheel
       		snapHelper.attachToRecyclerView(state.wheel);
        }

		// index must lie within model.holders, or this assignment throws
		// ArrayIndexOutOfBoundsException.
		model.holders[index] = snapHelper;

        state.wheel.addOnScrollListener(new WheelScrollListener(
        	state,
        	model,
        	snapHelper,
        	items,
        	index));

        state.wheel.setOnTouchListener(new WheelTouchListener(state, index));
	}

    public WheelState getManager() {
        return state;
    }

    public final WheelState state;
	public final CenterMarkerDrawer<?> listener;
	public final int index;
	public final List<?> items;
	/**
	 * Read by the layout manager and the scroll and touch listeners; false stops scrolling and
	 * every report they make.
	 */
	public boolean scrollEnabled = true;

	/**
	 * Shared by all wheels; the adapter increments it for each created holder, but only when wheel
	 * debug logging is on.
	 */
	public static long instanceCount = 0;

	@Override
    public void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
    }

	@Override
	public void draw(android.graphics.Canvas canvas) {
		// Centre lines are drawn after super.draw, so they appear above the cells.
		super.draw(canvas);
		if (listener != null) {
			listener.drawCenterLines(index, this, canvas);
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		super.onGenericMotionEvent(event);
		return false;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public static class WheelState {
		/**
		 * Latest RecyclerView scroll state, written by the scroll listener and read by onScrolled.
		 */
		public int scrollState;
		public boolean touching;

		/**
	     * Position within the items of the item in the middle of the wheel.
	     * This value is dynamically updated.
	     */
		public int centerPosition = 0;


	    /**
	     * Centre last sent to the listener while dragging, used to suppress repeats.
	     */
	    public int lastCenterPosition = 0;

	    /**
	     * Time (in ms) at which the wheel was last released.
	     */
	    public long lastChangeTime = 0;

	    /**
	     * Minimum time (in ms) after a release before scroll changes are reported.
	     */
	    public long changeDelay = 250;

	    public final Context context;
		public final WheelView wheel;
		
		public WheelState(final Context context, final WheelView wheel) {
			this.context = context;
			this.wheel = wheel;
			LocaleManager.getInstance();
		}
		
	}
}
