/*
 * Implements Menu without holding any items. The four-argument add with a CharSequence title
 * returns a new StubMenuItem built on the stored activity. Every other method prints a console
 * notice and returns null, zero or false, except hasVisibleItems, which returns true. Added items
 * are never recorded, so findItem, getItem and size cannot see them.
 */
package app.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import app.log.CallTracer;

/**
 * A stub menu to emulate Android Menu functions.
 *
 */
public class StubMenu implements Menu
{
	/**
	 * Passed as the context of each item that the four-argument add creates; StubMenuItem does not
	 * keep it, so null is accepted.
	 */
	public Activity activity;

	@Override
	public MenuItem add( CharSequence title ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		// This overload returns null, so a caller that chains a setter on the result gets a
		// NullPointerException.
		return null;
	}

	@Override
	public MenuItem add( int titleRes ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public MenuItem add( int groupId, int itemId, int order, CharSequence title ) {
		// groupId and order are dropped and the parent layout is null. Each call creates a new
		// item, even when the itemId repeats.
		return new StubMenuItem( activity, null, itemId, title );
	}

	@Override
	public MenuItem add( int groupId, int itemId, int order, int titleRes ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public int addIntentOptions( int groupId, int itemId, int order, ComponentName caller,
		Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		// Reports zero items added; none of the intents is looked at.
		return 0;
	}

	@Override
	public SubMenu addSubMenu( CharSequence title ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public SubMenu addSubMenu( int titleRes ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public SubMenu addSubMenu( int groupId, int itemId, int order, CharSequence title ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public SubMenu addSubMenu( int groupId, int itemId, int order, int titleRes ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public void clear() {
		CallTracer.printToConsole( "QAZZ missing info" );
	}

	@Override
	public void close() {
		CallTracer.printToConsole( "QAZZ missing info" );

	}

	@Override
	public MenuItem findItem( int id ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		// Always null, even for an id just passed to add, because this menu keeps no items.
		return null;
	}

	@Override
	public MenuItem getItem( int index ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return null;
	}

	@Override
	public boolean hasVisibleItems() {
		CallTracer.printToConsole( "QAZZ missing info" );
		// Returns true even though size reports zero.
		return true;
	}

	@Override
	public boolean isShortcutKey( int keyCode, KeyEvent event ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public boolean performIdentifierAction( int id, int flags ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public boolean performShortcut( int keyCode, KeyEvent event, int flags ) {
		CallTracer.printToConsole( "QAZZ missing info" );
		return false;
	}

	@Override
	public void removeGroup( int groupId ) {
		CallTracer.printToConsole( "QAZZ missing info" );

	}

	@Override
	public void removeItem( int id ) {
		CallTracer.printToConsole( "QAZZ missing info" );

	}

	@Override
	public void setGroupCheckable( int group, boolean checkable, boolean exclusive ) {
		CallTracer.printToConsole( "QAZZ missing info" );

	}

	@Override
	public void setGroupEnabled( int group, boolean enabled ) {
		CallTracer.printToConsole( "QAZZ missing info" );

	}

	@Override
	public void setGroupVisible( int group, boolean visible ) {
		CallTracer.printToConsole( "QAZZ missing info" );

	}

	@Override
	public void setQwertyMode( boolean isQwerty ) {
		CallTracer.printToConsole( "QAZZ missing info" );

	}

	@Override
	public int size() {
		CallTracer.printToConsole( "QAZZ missing info" );
		// Zero on every call, however many items add has returned.
		return 0;
	}
}
