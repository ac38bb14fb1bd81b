/*
 * Feeds a wheel's RecyclerView from a list that looks endless: the reported count is huge, and
 * every position is folded onto the items by modulo. The view type decides how a cell is made. It
 * is either cloned from one of two template views or built by the item factory, then resized to
 * the wheel width and styled by the factory. Binding fills the text or delegates to the factory,
 * and the factory then colours the cell.
 */
package app.color.wheel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.core.DebugFlags;
import app.log.CallTracer;
import app.flags.ui.DeviceInfo;
import app.flags.ui.ViewUtils;

public class WheelAdapter extends RecyclerView.Adapter<WheelViewHolder> {
	
	public final WheelView.WheelState state;

	public final int layoutId;
	public final ColorItemFactory listener;
	public final View firstView;
	public final View secondView;
	public final int width;
	public final List<?> items;

	@Override
	public WheelViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final ColorItemFactory.ViewType dataType = ColorItemFactory.ViewType.fromOrdinal(viewType);
		if (DebugFlags.WHEELS) {
			CallTracer.logMessage("J42WS0187D: Create view holder. dataType:" + dataType.name() + " " + WheelView.instanceCount++);
		}
		View view = null;
		// view types are matched by their position in ViewType
		switch (dataType.ordinal()) {
			// Ordinal 2 clones the image template, 1 the text template, and 3 asks the factory;
			// any other ordinal, such as 0, leaves view null.
			case 2:
				view = ViewUtils.cloneView(firstView);
				break;
	
			case 1:
				view = ViewUtils.cloneView(secondView);
				break;
	
			case 3:
				view = listener.createView(state.context, layoutId);
				break;
		}
		// The fallback clones the text template and shows text naming the type, so an unhandled
		// type appears as a labelled cell.
		if (view == null) {
			TextView label = ((TextView)ViewUtils.cloneView(secondView));
			label.setText("J42WS0192E: Missing view for dataType:" + dataType.name() + " viewType:" + viewType);
			view = label;
		}
		// width is converted as a percentage; a negative width keeps its meaning as a LayoutParams
		// constant such as MATCH_PARENT (-1).
		final int widthPixels = DeviceInfo.percentToPixels(state.context, true, width, true);
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Keeps the template's height and replaces only the width; a negative width passes
		// through as below.
		if (layoutParams != null) {
			view.setLayoutParams(new ViewGroup.LayoutParams((width < 0 ? width : widthPixels), layoutParams.height));
		} else {
			view.setLayoutParams(new ViewGroup.LayoutParams(
				(width < 0 ? width : widthPixels),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (listener != null) {
			listener.prepareView(layoutId, view, dataType);
		}

		final WheelViewHolder holder = new WheelViewHolder(view) {
			@Override
			public String toString() {
				return super.toString();
			}
		};

		return holder;
	}

	/**
	 * Endless: positions start at 805240832 and each one wraps onto the items.
	 */
	@Override
	public int getItemCount() {
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public int getItemViewType(final int position) {
		if (listener == null) {
			return ColorItemFactory.ViewType.UNKNOWN.ordinal();
		}
		// The type is chosen per item, so position 23 over 10 items asks for item 3.
		return listener.getType(layoutId, position % items.size()).ordinal();
	}

	/**
	 * Shows the item at position modulo the item count and lets the item factory colour it.
	 */
	@Override
	public void onBindViewHolder(final WheelViewHolder holder, final int position) {
		// Taken before the null check; getItemCount is 0 for an empty list, so binding never
		// reaches this modulo with size zero.
		final int itemIndex = position % items.size();
		if (listener == null) {
			return;
		}
		switch (ColorItemFactory.ViewType.fromOrdinal(holder.getItemViewType())) {
			case TEXTVIEW_LED:
				((TextView) holder.itemView).setText(items.get(itemIndex).toString());
				break;

			case CUSTOM:
				listener.bindView(state.context, layoutId, itemIndex, holder, items);
				break;

			default:
				break;
		}
		// applyColor runs for every view type, including ones that bound nothing above.
		listener.applyColor(layoutId, itemIndex, items, state.wheel, holder, adapter);
	}

	/**
	 * Self-reference handed to applyColor.
	 */
	public RecyclerView.Adapter<?> adapter = this;

	public WheelAdapter(final WheelView.WheelState state, final ColorItemFactory listener, final int layoutId, final View firstView, final View secondView, final int width, final List<?> items) {
		super();
		this.state = state;
		this.listener = listener;
		this.layoutId = layoutId;
		this.firstView = firstView;
		this.secondView = secondView;
		this.width = width;
		this.items = items;
	}
}
