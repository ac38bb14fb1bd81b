/*
 * A LinearLayout for menus whose manager and menu accessors return null, and whose overrides defer
 * to LinearLayout. The constructor is protected, so only subclasses or package code can create
 * one.
 */
package app.widget;

import android.content.Context;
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
	 * Callers get null on every call and must handle it.
	 */
	public LayoutManager getManager() {
		return null;
	}
	public Menu getMenu() {
		return null;
	}

	@Override
	public void addView( View child ) {
		super.addView( child );
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		int width = super.getLayoutParams().width;
		int orientation = super.getOrientation();
	}

	protected MenuLayout( Context context ) {
		super( context );
	}
}
