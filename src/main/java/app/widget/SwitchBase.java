/*
 * A Switch that builds two rectangles inset from its edges the first time it draws, and puts four
 * spaces in front of any text to leave room for the disc. The checked and enabled setters pass
 * straight to Switch.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Switch;

/**
 * Base switch for CircleSwitch.
 *
 */

public class SwitchBase extends Switch
{
	// GLOBALS
	public RectF outerRect;
	public RectF innerRect;
	public float inset;

	@Override
	public void onDraw( Canvas canvas ) {
		int width = getWidth();
		int height = getHeight();
		int radius = width / 4;
		// Both rectangles are built only while null, so they keep the size and inset from the
		// first draw even if the view is later resized.
		if ( outerRect == null ) {
			outerRect = new RectF(
				0.0f + inset,
				0.0f + inset,
				width - inset,
				height - inset );
		}
		if ( innerRect == null ) {
			innerRect = new RectF(
				0.0f + inset,
				0.0f + inset,
				width - inset,
				height - inset );
		}

		// CALL SUPER

		super.onDraw( canvas );
	}

	@Override
	public void setChecked( boolean _checked ) {
		super.setChecked( _checked );
	}

	@Override
	public void setEnabled( boolean _isEnabled ) {
		super.setEnabled( _isEnabled );
	}

	/**
	 * Pad text to leave room for the disc.
	 */
	@Override
	public void setText( CharSequence text, BufferType type ) {
		// Null text becomes just the four spaces.
		super.setText( "    " + ( text == null ? "" : text ), type ); // Pad 4 spaces to allow disc
	}

	protected SwitchBase( Context context ) {
		super( context );
	}
}
