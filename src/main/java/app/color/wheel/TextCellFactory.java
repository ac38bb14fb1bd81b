/*
 * Supplies plain text cells for a wheel. createView returns a bare TextView, prepareView styles
 * it, and bindView sets its text.
 */
package app.color.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.flags.ui.DeviceInfo;
import app.flags.ui.TextFitter;

public class TextCellFactory extends CustomItemBinder {

	@Override
	public void prepareView(int callId, View view, ColorItemFactory.ViewType data) {
		// Only TextViews are styled; any other view passes through untouched. The cell fills the
		// parent's width at a fixed 50 dp height, centred, with 18 sp text.
		if (view instanceof TextView) {
			TextView tv = ((TextView)view);
			final int size = DeviceInfo.dpToPx(50);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// The shared typeface is applied only when one has been set; otherwise the view keeps
			// the platform default.
			if (TextFitter.defaultTypeface != null) {
				tv.setTypeface(TextFitter.defaultTypeface, TextFitter.defaultTextStyle);
			}
		}
	}

	public TextCellFactory(WheelSourceFactory factory) {
	}

	@Override
	public View createView(final Context context, final int callId) {

		final TextView v = new TextView(context);
		return v;
	}

	@Override
	public View bindView(final Context context, final int callId, final int index, final WheelViewHolder holder, final List<?> items) {

		final TextView v = ((TextView)holder.itemView);
		v.setText("1");
		return v;
	}
}
