/*
 * Holds the icon, three labels and the menu item of one toggle, plus a SpinAnimator built from the
 * context, which must be an Activity or the cast in the constructor throws ClassCastException.
 * showText sets the primary label and either shows it at once or fades it out after a delay, and
 * it logs any failure instead of throwing.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.SpinAnimator;
import app.support.ErrorLog;

public class ToggleViews
	{
		// GLOBALS

		public final TextView primaryLabel;
		public final TextView secondaryLabel;
		public final TextView tertiaryLabel;
		public final ImageView iconView;
		public final MenuItem menuItem;
		public final SpinAnimator controller;

		public boolean pendingFlag = false;
		public int labelState = 0;

		// METHODS

		/**
		 * Constructor.
		 */
		public ToggleViews( Context context, ImageView imgView, MenuItem _menuItem,
			TextView txtView1, TextView txtView2, TextView txtView3 )
		{
			// Animation is created but not kept.
			new AlphaAnimation( 0.0f, 1.0f );
			iconView = imgView;
			menuItem = _menuItem;
			primaryLabel = txtView1;
			secondaryLabel = txtView2;
			tertiaryLabel = txtView3;
			controller = new SpinAnimator( (Activity)context, null, null, null, null, null );
		}

		/**
		 * Show text in primary position.
		 */
		public void showText(
			CharSequence text, boolean visible ) {
			try {
				primaryLabel.setText( text );
				// Setting alpha first makes a label that an earlier call faded out visible again
				// before the new animation starts.
				primaryLabel.setAlpha( 1.0f );
				if ( visible ) {
					// The alpha is already 1, so this zero-length animation mainly replaces any
					// fade still running from an earlier call.
					primaryLabel.animate().alpha( 1.0f ).setStartDelay( 0 ).setDuration( 0 ).start();
				} else {
					// Waits 1000 ms, then fades from 1 to 0 over 2000 ms, so the text is gone
					// about 3 s after the call.
					primaryLabel.animate().alpha( 0.0f ).setStartDelay( 1000 ).setDuration( 2000 ).start();
				}
			} catch( Exception ex ) {
				// A null label or a failed animation is logged here, so the caller never sees the
				// exception.
				ErrorLog.log( "J42MI0069E:", ex );
			}
		}
	}
