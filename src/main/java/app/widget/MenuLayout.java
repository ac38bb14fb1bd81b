package app.widget;

import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A menu layout implementation that emulates Android.
 *
 */
public class MenuLayout extends LinearLayout
{
	// METHODS

	public static class LayoutManager
	{
	}

	/**
	 * Both accessors always return null, so callers must handle a missing manager and menu.
	 */
	public LayoutManager getManager() {
		return null;
	}
	public Menu getMenu() {
		return null;
	}

	@Override
	public void addView( View child ) {
		// Always fails with a NullPointerException.
		throw null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		int width = super.getLayoutParams().width;
		int orientation = super.getOrientation();
		throw null;
	}

	protected MenuLayout() {
		super( null );
	}
}
