package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Toggle button arranged as a circle switch.
 *
 */
public class CircleSwitch extends SwitchBase
{
	// GLOBALS
	public float strokeWidth;
	public int radius;
	public int diameter;
	public boolean needsLayout;
	public boolean checked;
	public boolean enabled;
	// Outline and rings are stroked, the disc filled; a disabled switch is greyed over.
	public final Paint outlinePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
	public final Paint fillPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
	public final Paint disabledPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

	public CircleSwitch( Context context ) {
		super( context );
		outlinePaint.setStyle( Paint.Style.STROKE );
		disabledPaint.setColor( 0x7F7F7F7F );
	}

	// METHODS

	public ToggleManager getManager() {
		return null;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public OnClickListener getOnClickListener() {
		return null;
	}

	@Override
	public void toggle() {
		super.toggle();
	}

	@Override
	public void setEnabled( boolean _enabled ) {
		super.setEnabled( _enabled );
		// The field mirrors the base state for draw and is updated after the super call.
		enabled = _enabled;
	}

	@Override
	public void setChecked( boolean _checked ) {
		super.setChecked( _checked );
		checked = _checked;
	}

	/**
	 * Filter for empty text.
	 */
	@Override
	public void setText( CharSequence text, BufferType type ) {
		// Any text is replaced by empty text, which SwitchBase then pads to four spaces.
		super.setText( "", type );
	}

	public void setColorOutline( String color ) {
		// An unparseable color throws IllegalArgumentException and leaves the paint as it was.
		outlinePaint.setColor( Color.parseColor( color ) );
		invalidate();
	}

	public void setColorFill( String color ) {
		fillPaint.setColor( Color.parseColor( color ) );
		invalidate();
	}

	public void setStrokeWidth( int _strokeWidth ) {
		// Converts dp to pixels, e.g. 2 dp at density 3.0 gives 6 px.
		strokeWidth = _strokeWidth * getContext().getResources().getDisplayMetrics().density;
		outlinePaint.setStrokeWidth( strokeWidth );
	}

	@Override
	public void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		if ( w != oldw || h != oldh ) {
			// Here false means a resize is due; a size change makes the next draw recompute the
			// square.
			needsLayout = false;
		}
	}

	/**
	 * Draw circle switch.
	 */
	@Override
	public void draw( Canvas canvas ) {
		//
		// Resize if
		//
		if ( !needsLayout ) {
			// Set first so the resize runs once per size change.
			needsLayout = true;
			// Use the larger dimension.
			int size = getHeight();
			int width = getWidth();
			// Takes the larger side, e.g. 40x60 becomes a 60x60 square with radius 30.
			if ( size <= width ) {
				size = width;
			}
			// Reset to a square.
			diameter = size;
			radius = size / 2;
			setHeight( diameter );
			setWidth( diameter );
		}

		//
		// Draw circle
		//

		// Outline circle
		canvas.drawCircle(
			diameter / 2,
			diameter / 2,
			radius - strokeWidth,
			outlinePaint );

		// Draw the switch itself when enabled or unchecked
		if ( enabled || !checked ) {
			// A disabled, checked switch skips the base drawing and shows only the rings and disc.
			super.draw( canvas );
		}
		// Draw checked rings
		if ( checked ) {
			canvas.drawCircle(
				diameter / 2,
				diameter / 2,
				radius - strokeWidth,
				outlinePaint );
			canvas.drawCircle(
				diameter / 2,
				diameter / 2,
				radius / 2,
				outlinePaint );
		}

		//
		// Draw disc
		//

		float discRadius = ( checked ) ? radius / 4 : radius - strokeWidth;

		// The checked disc is a quarter of the radius, otherwise it fills the stroke; e.g. radius
		// 30 and stroke 6 give 7 or 24.
		canvas.drawCircle(
			diameter / 2,
			diameter / 2,
			discRadius,
			fillPaint
			);

		//
		// Draw disabled paint over the whole
		//
		if ( !enabled ) {
			canvas.drawCircle(
				diameter / 2,
				diameter / 2,
				radius - strokeWidth,
				disabledPaint );
		}
	}

	public static class ToggleManager {
	}
}
