/*
 * Holds the shared state of a set of wheels: per-wheel ranges, current positions, titles and item
 * lists set by subclasses. It also keeps per-wheel slots for snap helpers, spans and recycler
 * views that are filled in later. Scroll tasks read currentValues by wheel index and check enabled
 * to choose how to scroll.
 */
package app.color.wheel;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.dialog.LocaleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class WheelModel<T> {
	final public int duration;
	public final SnapHelper[] holders;
	public RecyclerView[] recyclerViews;
	public final int[] spans;
	public int[] maxValues;
	public boolean enabled = true;
	public int[] currentValues;
	public int[] indices;
	public String[] labels;
	public List<ArrayList<T>> items; 	 // Entries shown on each wheel

	// Source of the localized texts
	public final LocaleManager settings = LocaleManager.getInstance();

	/**
	 * Sizes the holder and span slots by wheelCount, keeps both arrays by reference, and fixes the
	 * scroll duration at 50.
	 */
	public WheelModel(int wheelCount, int[] maxValues, int[] currentValues) {
		this.holders = new SnapHelper[wheelCount];
		this.spans = new int[wheelCount];
		this.maxValues = maxValues;
		this.currentValues = currentValues;
		this.duration = 50;
	}

	public WheelModel(int wheelCount, int[] maxValues, int[] currentValues, int duration) {
		this.holders = new SnapHelper[wheelCount];
		this.spans = new int[wheelCount];
		this.maxValues = maxValues;
		this.currentValues = currentValues;
		this.duration = duration;
	}
}
