/*
 * A MenuItem that keeps only its id, an optional icon and an action view; the parent MenuLayout is
 * fixed at construction, and the title and context passed in are dropped. setActionView(View)
 * gives the view a square LinearLayout size with weight 1. Other setters print a console notice
 * and return this, so chained calls keep working; setShowAsAction alone does nothing at all. Other
 * methods print the notice and return null, zero or false, except isEnabled, which returns true.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import app.flags.ui.DeviceInfo;
import app.log.CallTracer;

/**
 * A stub menu item for controllers whose menu items aren't connected to an Activity.
 *
 */
public class StubMenuItem implements MenuItem
{
	/**
	 * StubMenu.add passes null here, and nothing in this class reads the field.
	 */
	public final MenuLayout parent;
	public View actionView;
	public Drawable icon;
	public int itemId;

	@Override
	public MenuItem setActionView( View view ) {
		// The same DeviceInfo.dpToPx(48) value is used for both width and height, so the view is
		// square.
		int side = DeviceInfo.dpToPx( 48 );
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( side, side );
		// Weight 1 shares spare space along the row equally with the other children of weight 1
		// when the parent is a LinearLayout.
		lp.weight = 1f;
		// Any earlier layout params of the view are replaced. A null view throws
		// NullPointerException here, before actionView changes.
		view.setLayoutParams( lp );
		actionView = view;
		return this;
	}

	public StubMenuItem( Context context, MenuLayout _parent, int _id, CharSequence title ) {
		parent = _parent;
		// The title is not stored, so getTitle returns null later.
		itemId = _id;
	}

	@Override
	public boolean collapseActionView() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public boolean expandActionView() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public ActionProvider getActionProvider() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public View getActionView() {
		// Null until setActionView(View) has run; the int overload never sets it.
		return actionView;
	}

	@Override
	public char getAlphabeticShortcut() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return 0;
	}

	@Override
	public int getGroupId() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return 0;
	}

	@Override
	public Drawable getIcon() {
		return icon;
	}

	@Override
	public Intent getIntent() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public int getItemId() {
		// Returns the id given to the constructor, since no method here writes the field
		// afterwards.
		return itemId;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public char getNumericShortcut() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return 0;
	}

	@Override
	public int getOrder() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return 0;
	}

	@Override
	public SubMenu getSubMenu() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public CharSequence getTitle() {
		CallTracer.printToConsole( "QAZZ missing info" );
		// Prints the current stack trace to standard error, which shows which caller asked for the
		// title.
		Thread.dumpStack();
		return null;
	}

	@Override
	public CharSequence getTitleCondensed() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public boolean isCheckable() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public boolean isChecked() {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public boolean isEnabled() {
		CallTracer.printToConsole( "QAZZ missing info" );
		// True whatever setEnabled received, because setEnabled stores nothing.
		return true;
	}

	@Override
	public boolean isVisible() {
		CallTracer.printToConsole( "QAZZ missing info" );
		// False whatever setVisible received, because setVisible stores nothing.
		return false;
	}

	@Override
	public MenuItem setActionProvider( ActionProvider actionProvider ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setActionView( int paramInt ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		// The layout resource is not inflated, so actionView keeps its earlier value.
		return this;
	}

	/**
	 * Accepts the flags and ignores them, without the console notice that the other stubs print.
	 */
	@Override
	public void setShowAsAction( int paramInt ) {
	}

	@Override
	public MenuItem setAlphabeticShortcut( char c ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setCheckable( boolean remove ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setChecked( boolean stop ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setEnabled( boolean flag ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setIcon( int iconRes ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		// The resource id is not loaded, so icon keeps its earlier Drawable.
		return this;
	}

	@Override
	public MenuItem setIcon( Drawable drawable ) {
		// Stored as given, null included, and returned unchanged by getIcon.
		icon = drawable;
		return this;
	}

	@Override
	public MenuItem setIntent( Intent intent ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setNumericShortcut( char c ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setOnActionExpandListener( MenuItem.OnActionExpandListener listener ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setOnMenuItemClickListener( MenuItem.OnMenuItemClickListener listener ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setShortcut( char c1, char c2 ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setShowAsActionFlags( int paramInt ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setTitle( int title ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setTitle( CharSequence charSequence ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setTitleCondensed( CharSequence charSequence ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}

	@Override
	public MenuItem setVisible( boolean visible ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return this;
	}
}
