package app.color.wheel;

import android.view.View;

/**
 * Holds one wheel item view; WheelAdapter creates anonymous subclasses of it.
 */
public class WheelViewHolder extends b.u.d.u.z {
	public WheelViewHolder(View itemView) {
		super(itemView);
	}
}
