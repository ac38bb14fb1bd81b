/*
 * Plain holder for one wheel cell, adding nothing to RecyclerView.ViewHolder.
 */
package app.color.wheel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WheelViewHolder extends RecyclerView.ViewHolder {
	public WheelViewHolder(View itemView) {
		super(itemView);
	}
}
