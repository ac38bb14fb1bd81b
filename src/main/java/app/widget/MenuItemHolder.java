package app.widget;

import android.content.Context;
import android.view.MenuItem;

/**
 * Holder for a stub MenuItem.
 *
 */
public class MenuItemHolder
{
	public final MenuItem item;

	/**
	 * The context is accepted but not kept; only the item is stored.
	 */
	public MenuItemHolder( Context _context, MenuItem _item ) {
		item = _item;
	}
}
