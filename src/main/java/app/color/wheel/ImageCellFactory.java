/*
 * Supplies image cells for a wheel. createView makes a 50 dp square image view that paints a
 * crosshair over its content, and bindView shows the item at the index as a drawable.
 */
package app.color.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import app.flags.ui.CanvasPainter;
import app.flags.ui.DeviceInfo;

public class ImageCellFactory extends CustomItemType {

	public ImageCellFactory(WheelSourceFactory factory) {
	}

	@Override
	public View createView(final Context context, final int callId) {

		final ImageView v = new AppCompatImageView(context) {
			@Override
			public void onDraw(Canvas canvas) {
				// The crosshair is drawn after super.onDraw, so it sits on top of the image.
				super.onDraw(canvas);
				CanvasPainter.drawCrossHair(canvas, -12434878);
			}
		};


		final int size = DeviceInfo.dpToPx(50);
		v.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		return v;
	}

	@Override
	public View bindView(final Context context, final int callId, final int index, final WheelViewHolder holder, final List<?> items) {

		final ImageView v = ((ImageView)holder.itemView);
		// Each item must be an Integer drawable resource id; any other type fails the cast.
		v.setImageDrawable(context.getResources().getDrawable((Integer)items.get(index)));
		v.setScaleType(ImageView.ScaleType.FIT_START);
		return v;
	}
}
