/*
 * Draws simple UI shapes onto a caller's Canvas using a set of static Paint objects that the
 * static block builds once. Each draw method sizes its shape from the canvas, clip or drawable
 * bounds it receives, so one call scales with whatever view it draws into. The paints are shared
 * by every caller. drawGradientRect, drawFilledBar, drawRoundBackground, drawCircleIndicator,
 * drawSegmentedBorder and drawCrossHair each change the colour, style, stroke width or shader of a
 * shared paint. That change stays on the paint until a later call sets it again.
 */
package app.flags.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import java.util.Random;

public class CanvasPainter
{
	/**
	 * dotPaint, fillBluePaint, fillDarkPaint and shadowPaint fill the two discs of
	 * drawBitmapMarker; shadowPaint also fills drawRoundedBitmapFrame's rect.
	 */
	public static final Paint dotPaint;

	public static final Paint fillBluePaint;

	public static final Paint fillDarkPaint;

	public static final Paint shadowPaint;

	/**
	 * The dark 2-pixel outline drawn over bars, indicators and markers, so their edges show on any
	 * fill colour.
	 */
	public static final Paint strokeDarkPaint;

	public static final Paint strokeGreenPaint;

	public static final Paint strokeRedPaint;

	public static final Paint strokeGreenThickPaint;

	public static final Paint strokeRedThickPaint;

	/**
	 * Has no colour of its own: drawFilledBar and drawCircleIndicator set one before each use.
	 */
	public static final Paint fillStrokePaint;

	/**
	 * Recoloured by drawCrossHair on every call.
	 */
	public static final Paint linePaint;

	/**
	 * Gets a new RadialGradient shader from drawGradientRect on each call.
	 */
	public static final Paint gradientPaint;

	public static final Paint textPaint;

	public static final Paint ringPaint;

	static
	{
		dotPaint = new Paint();
		dotPaint.setColor(0x9f246f24);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		fillBluePaint = new Paint();
		fillBluePaint.setColor(0x9f449f44);
		fillBluePaint.setStyle(Paint.Style.FILL);
		fillBluePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		fillDarkPaint = new Paint();
		fillDarkPaint.setColor(0xff44ff44);
		fillDarkPaint.setStyle(Paint.Style.FILL);
		fillDarkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		shadowPaint = new Paint();
		shadowPaint.setColor(0x9f444444);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		strokeDarkPaint = new Paint();
		strokeDarkPaint.setColor(0xff003333);
		strokeDarkPaint.setStyle(Paint.Style.STROKE);
		strokeDarkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeDarkPaint.setStrokeWidth(2);

		strokeGreenPaint = new Paint();
		strokeGreenPaint.setColor(Color.GREEN);
		strokeGreenPaint.setStyle(Paint.Style.STROKE);
		strokeGreenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeGreenPaint.setStrokeWidth(2);

		strokeGreenThickPaint = new Paint();
		strokeGreenThickPaint.setColor(Color.GREEN);
		strokeGreenThickPaint.setStyle(Paint.Style.STROKE);
		strokeGreenThickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeGreenThickPaint.setStrokeWidth(8);

		strokeRedPaint = new Paint();
		strokeRedPaint.setColor(Color.RED);
		strokeRedPaint.setStyle(Paint.Style.STROKE);
		strokeRedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeRedPaint.setStrokeWidth(2);

		strokeRedThickPaint = new Paint();
		strokeRedThickPaint.setColor(Color.RED);
		strokeRedThickPaint.setStyle(Paint.Style.STROKE);
		strokeRedThickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeRedThickPaint.setStrokeWidth(8);

		fillStrokePaint = new Paint();
		fillStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		fillStrokePaint.setStrokeWidth(1);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(2);

		gradientPaint = new Paint();
		gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		gradientPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setStrokeWidth(1);

		textPaint = new Paint();
		textPaint.setColor(0xff000000);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(2);
		textPaint.setTextSize(50);

		ringPaint = new Paint();
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Width 0 draws a one-pixel hairline until drawSegmentedBorder sets a real width.
		ringPaint.setStrokeWidth(0);
		ringPaint.setColor(Color.BLACK);

		new Random();
	}

	/**
	 * Draws a rounded rect with corner radius 20, filled by a radial gradient from pnFromColor at
	 * the centre to pnToColor at the edge; pnPercentSize scales both sides from the clip size, and
	 * pnPercentLeft and pnPercentTop place the centre as fractions of the clip width and height.
	 */
	public static void drawGradientRect(final Canvas poCanvas,final int pnFromColor,final int pnToColor,final float pnPercentSize,final float pnPercentLeft,final float pnPercentTop)
	{
		final Rect loClipRect = poCanvas.getClipBounds();

		final int lnWidth = (int) (loClipRect.width()*pnPercentSize);
		final int lnHeight = (int) (loClipRect.height()*pnPercentSize);

		// Positions are measured from the canvas origin, not from the clip's left and top. For a
		// 200x100 clip with size 0.5 and left/top 0.5, the size is 100x50, lnXX = 100-50 = 50 and
		// lnYY = 50-25 = 25, giving the rect (50,25)-(150,75).
		final int lnXX = (int) (loClipRect.width()*pnPercentLeft-lnWidth/2);
		final int lnYY = (int) (loClipRect.height()*pnPercentTop-lnHeight/2);

		final Point loPos = new Point(lnXX,lnYY);

		final Point loPosEnd = new Point(lnWidth+loPos.x,lnHeight+loPos.y);

		final RectF loRect = new RectF(loPos.x,loPos.y,loPosEnd.x,loPosEnd.y);

		// The radius is half the height, 50 in that example, so on a wide rect the parts beyond it
		// take pnToColor through CLAMP. A canvas with no size (MainActivity's delayed hard draw)
		// gives no radius, which RadialGradient refuses: nothing is drawn then.
		if (loRect.height() <= 0) return;
		Shader loShader = new RadialGradient(loRect.centerX(),loRect.centerY(),loRect.height()/2f,pnFromColor,pnToColor, Shader.TileMode.CLAMP);

		gradientPaint.setShader(loShader);

		poCanvas.drawRoundRect(loRect, 20,20,gradientPaint);
	}

	/**
	 * Draws a horizontal bar: first a fill whose width is pnValuePercentY of the bar, then the
	 * full dark outline over it. Every geometry argument is a fraction of the canvas size. A
	 * 400x200 canvas with margins 0.1/0.2, size 0.5/0.25 and value 0.6 gives the bar
	 * (40,40)-(240,90) with fill up to x=160. The value is not clamped, so one above 1 fills
	 * beyond the outline.
	 */
	public static void drawFilledBar(final Canvas poCanvas,final float pnValuePercentY,final float pnPercentMarginWidth,final float pnPercentMarginHeight,final float pnPercentWidth,final float pnPercentHeight,final int pnColor)
	{
		final float lnWidth = poCanvas.getWidth() * pnPercentWidth;
		final float lnHeight = poCanvas.getHeight() * pnPercentHeight;
		float lnX = pnPercentMarginWidth*poCanvas.getWidth();
		float lnY = pnPercentMarginHeight*poCanvas.getHeight();

		fillStrokePaint.setColor(pnColor);

		poCanvas.drawRect(lnX,lnY,lnX+lnWidth*pnValuePercentY,lnY+lnHeight,fillStrokePaint);
		poCanvas.drawRect(lnX,lnY,lnX+lnWidth,lnY+lnHeight,strokeDarkPaint);
	}

	/**
	 * Fills the clip bounds with a rounded rect of radius 90 in colour pnColor. The FILL style
	 * set here stays on ringPaint.
	 */
	public static void drawRoundBackground(final Canvas poCanvas,final int pnColor)
	{
		final int lnRoundRadius = 90;
		int lnStroke = 0;

		final Rect loCanvasRect = poCanvas.getClipBounds();

		final RectF loBorder = new RectF(loCanvasRect.left, loCanvasRect.top,loCanvasRect.right,loCanvasRect.bottom);

		final RectF loBorderAdjusted = new RectF(loBorder.left+lnStroke, loBorder.top+lnStroke, loBorder.right-lnStroke, loBorder.bottom-lnStroke);

		ringPaint.setStyle(Paint.Style.FILL);

		ringPaint.setColor(pnColor);

		poCanvas.drawRoundRect(loBorderAdjusted, lnRoundRadius,lnRoundRadius,ringPaint);
	}

	/**
	 * Draws a two-disc dot at pnFromLeft and pnFromTop as fractions of the canvas, sized from the
	 * canvas height. For height 100 and pnScale 1, R is 50, so the outer disc has radius 37.5 and
	 * the inner 18.75. A null canvas draws nothing.
	 */
	public static void drawCircleIndicator(Canvas poCanvas, int pnFillColor, float pnScale, float pnFromLeft, float pnFromTop, boolean pbSquare)
	{
		if ( poCanvas == null )
			return;

		final int lnW = poCanvas.getWidth();
		final int lnH = poCanvas.getHeight();

		final float lnR = lnH/2.0f*pnScale;

		final float lnRadA = lnR*0.75f;
		final float lnRadB = lnR*0.375f;

		// a square area measures the horizontal offset by the height
		final int lnXX = (int) ((pbSquare ? lnH : lnW)  * pnFromLeft);
		final int lnYY = (int) (lnH  * pnFromTop);

		// The outer disc takes a colour derived from pnFillColor by the DynamicColorManager
		// saturation and brightness helpers, and the inner disc takes pnFillColor itself. The
		// outlines are drawn last so they sit over both fills.
		final int lnStrokeColor = DynamicColorManager.adjustBrightness(DynamicColorManager.adjustSaturation(pnFillColor,25),50);

		CanvasPainter.fillStrokePaint.setColor(lnStrokeColor);

		poCanvas.drawCircle(lnXX,lnYY,lnRadA,CanvasPainter.fillStrokePaint);

		CanvasPainter.fillStrokePaint.setColor(pnFillColor);

		poCanvas.drawCircle(lnXX,lnYY,lnRadB,CanvasPainter.fillStrokePaint);

		poCanvas.drawCircle(lnXX,lnYY,lnRadA/1.0f,CanvasPainter.strokeDarkPaint);

		poCanvas.drawCircle(lnXX,lnYY,lnRadB/1.0f,CanvasPainter.strokeDarkPaint);
	}

	/**
	 * Draws concentric rounded-rect rings inward from the clip edge, one per entry: ring i is
	 * poStrokeWidths[i] dp wide in colour poColors[i], so poColors needs at least as many entries
	 * as poStrokeWidths.
	 */
	public static void drawSegmentedBorder(Canvas poCanvas,int [] poStrokeWidths,int [] poColors)
	{
		final float lnRoundRadius = 90;

		final Rect loCanvasRect = poCanvas.getClipBounds();

		float lnMarginLeft = 0;
		float lnMarginTop = 0;
		float lnMarginRight = 0;
		float lnMarginBottom = 0;

		for ( int i = 0 ; i != poStrokeWidths.length ; i++ )
		{
			final int lnStroke = DeviceInfo.dpToPx(poStrokeWidths[i]);

			final float lnStrokeC = lnStroke/2.0f;

			// A stroke is centred on its path, so insetting by half the width keeps the ring
			// inside the bounds, and the running margins push each ring inside the earlier ones.
			// With widths of 4 and 6 px after dpToPx, the first path is inset 2 and covers 0..4,
			// and the second is inset 3+4=7 and covers 4..10, so the rings touch without
			// overlapping.
			final RectF loBorder = new RectF(loCanvasRect.left+lnStrokeC, loCanvasRect.top+lnStrokeC,loCanvasRect.right-lnStrokeC,loCanvasRect.bottom-lnStrokeC);

			final RectF loBorderAdjusted = new RectF(loBorder.left+lnMarginLeft, loBorder.top+lnMarginTop, loBorder.right-lnMarginRight, loBorder.bottom-lnMarginBottom);

			// All four sides share one margin: the sum of the widths drawn so far.
			lnMarginTop = lnMarginLeft += lnStroke;
			lnMarginBottom = lnMarginRight += lnStroke;

			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(lnStroke);

			ringPaint.setColor(poColors[i]);

			poCanvas.drawRoundRect(loBorderAdjusted, lnRoundRadius,lnRoundRadius,ringPaint);
		}

	}

	/**
	 * Draws only a shadow-coloured rounded rect of radius 20, inset on each side by half of
	 * pnBiggerBy times that side of the drawable's bounds. Bounds of 100x80 with 0.1 give insets
	 * of 5 and 4, so a 90x72 rect. A negative pnBiggerBy grows the rect, and a null drawable draws
	 * nothing.
	 */
	public static void drawRoundedBitmapFrame(BitmapDrawable poDrawable, Canvas poCanvas, float pnBiggerBy)
	{
		if ( poDrawable == null )
			return;

		int lnRound = 20;

		final Rect loRect = poDrawable.getBounds();
		final RectF loRectF = new RectF(loRect.left,loRect.top,loRect.right,loRect.bottom);
		final float lnXX = (loRectF.right-loRectF.left)*pnBiggerBy;
		final float lnYY = (loRectF.bottom-loRectF.top)*pnBiggerBy;
		final RectF loRectF2 = new RectF(loRectF.left+lnXX/2,loRectF.top+lnYY/2,loRectF.right-lnXX/2,loRectF.bottom-lnYY/2);
		poCanvas.drawRoundRect(loRectF2, lnRound,lnRound,CanvasPainter.shadowPaint);
	}

	/**
	 * Draws two outlined filled discs centred on the drawable's bounds, shifted by pnOffsetX and
	 * pnOffsetY times its width and height; the radius comes from the shorter side. Bounds of
	 * 120x80 at scale 1 give R 40, with discs of 30 and 15; pnOffsetX 0.25 moves the centre 30 px
	 * right.
	 */
	public static void drawBitmapMarker(BitmapDrawable poDrawable, Canvas poCanvas, float pnOffsetX, float pnOffsetY, float pnScale, boolean pbDoubleShadow)
	{
		if ( poDrawable == null )
			return;

		Rect loRect = poDrawable.getBounds();

		float lnCenterX = loRect.exactCenterX()+ loRect.width()*pnOffsetX;
		float lnCenterY = loRect.exactCenterY()+ loRect.height()*pnOffsetY;

		int lnHeight = loRect.height();
		int lnWidth = loRect.width();

		int lnRad = lnWidth <= lnHeight ? lnWidth : lnHeight;

		float lnR = lnRad/2.0f*pnScale;

		float lnRadA = lnR*0.75f;
		float lnRadB = lnR*0.375f;

		// pbDoubleShadow selects the fillBluePaint and fillDarkPaint pair; otherwise shadowPaint
		// and dotPaint are used.
		if(pbDoubleShadow)
		{
			poCanvas.drawCircle(lnCenterX, lnCenterY, lnRadA, CanvasPainter.fillBluePaint);

			poCanvas.drawCircle(lnCenterX, lnCenterY, lnRadB, CanvasPainter.fillDarkPaint);

		} else
		{
			poCanvas.drawCircle(lnCenterX, lnCenterY, lnRadA, CanvasPainter.shadowPaint);

			poCanvas.drawCircle(lnCenterX, lnCenterY, lnRadB, CanvasPainter.dotPaint);
		}

		poCanvas.drawCircle(lnCenterX, lnCenterY, lnRadA/1.0f, CanvasPainter.strokeDarkPaint);

		poCanvas.drawCircle(lnCenterX, lnCenterY, lnRadB/1.0f, CanvasPainter.strokeDarkPaint);
	}

	/**
	 * Draws the marker centred on the bounds with no offset and scale 1.
	 */
	public static void drawBitmapMarker(BitmapDrawable poDrawable, Canvas poCanvas, boolean pbDoubleShadow)
	{
		drawBitmapMarker(poDrawable, poCanvas,0,0,1.0f,pbDoubleShadow);
	}

	/**
	 * Outlines the clip bounds and draws both diagonals in pnColor using the 2-pixel linePaint.
	 */
	public static void drawCrossHair(final Canvas loTile,final int pnColor)
	{
		final Rect loRect = loTile.getClipBounds();

		CanvasPainter.linePaint.setColor(pnColor);

		loTile.drawRect(loRect, CanvasPainter.linePaint);

		loTile.drawLine(loRect.left, loRect.top, loRect.right, loRect.bottom, CanvasPainter.linePaint);

		loTile.drawLine(loRect.left, loRect.bottom, loRect.right, loRect.top, CanvasPainter.linePaint);
	}
}
