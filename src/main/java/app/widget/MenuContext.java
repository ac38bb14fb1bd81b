/*
 * Pairs a Menu with its Context, and both are fixed at construction.
 */
package app.widget;

import android.content.Context;
import android.view.Menu;

/**
 * Menu with its Context.
 *
 */
public class MenuContext
{
	public final Context context;
	public final Menu menu;

	public MenuContext( Context _context, Menu _menu ) {
		context = _context;
		menu = _menu;
	}
}
