/*
 * Builds a color-picker dashboard: one scrolling wheel per item list of a WheelModel supplied by a
 * subclass, plus two columns of labels and swatches in the host activity's content area that show
 * colors derived from the pick. onCreateView passes one anonymous CenterMarkerDrawer to every
 * wheel's WheelGroupListener. When its setValues runs, wheel positions are turned into a color,
 * shown as hex, painted on the backgrounds and stored under "lastWheelColor". attachRecyclerViews
 * refreshes the swatches through showColors only when the color changed since the last refresh. On
 * a later creation the stored color is converted back into wheel positions, and a queued task
 * schedules one WheelSnapTask per wheel to scroll there.
 */
package app.ui.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.color.wheel.CenterMarkerDrawer;
import app.color.wheel.ColorConverter;
import app.color.wheel.ColorItemFactory;
import app.color.wheel.WheelModel;
import app.color.wheel.WheelSnapTask;
import app.color.wheel.WheelSourceFactory;
import app.color.wheel.WheelView;
import app.core.DebugException;
import app.core.DebugFlags;
import app.dialog.DialogRegistry;
import app.dialog.LayoutHelper;
import app.dialog.UiTheme;
import app.dialog.WheelGroup;
import app.dialog.WheelGroupListener;
import app.fragment.base.ManagedFragment;
import app.flags.ui.DeviceInfo;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.TextFitter;
import app.flags.ui.ViewUtils;
import app.log.CallTracer;
import app.res2.DrawableRes;
import app.res2.TagIds;
import app.support.ErrorLog;
import app.widget.Size2D;

import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ColorDashboardFragment extends ManagedFragment {
		
	/**
	 * Inflated in onCreateView and returned as this fragment's view; setValues repaints its
	 * background with each new color.
	 */
	public ViewGroup fragmentView;
	public ViewGroup contentRoot;
	/**
	 * contentRoot is the activity's content view; rootContainer, column1 and column2 are looked up
	 * inside it, not inside fragmentView.
	 */
	public ViewGroup rootContainer;
	public ViewGroup colorWheelContainer;
	public ViewGroup column1;
	public ViewGroup column2;
	public Size2D screenSize = null;
	public TextView hexCodeText = null;
	/**
	 * selectedColor is written by setValues; initialColor holds the color last pushed through
	 * showColors, and the two are compared to decide whether a refresh is due.
	 */
	public int selectedColor = 0;
	public int initialColor = 0;
	/**
	 * Pixel size chosen in onCreateView so the widest expected hex string fits the screen width.
	 */
	public int hexTextSize = 0;
	public TextView primaryLabel;
	public TextView primarySwatch;
	public TextView mediumLabel;
	public TextView mediumSwatch;
	public TextView accentLabel;
	public TextView accentSwatch;
	public TextView darkLabel;
	public TextView darkSwatch;
	public TextView systemLabel;
	public TextView systemSwatch;
	/**
	 * activity stays null unless the inflater context is a MainActivity; setGradient and the
	 * scroll task both check it.
	 */
	public Context hostContext = null;
	public MainActivity activity = null;
	
	/**
	 * Subclass must provide color selection wheel layout.
	 */
	public abstract WheelModel<?> createPalette( Context context );
	/**
	 * Subclass must provide ColorScheme instance for selector wheel.
	 */
	public abstract ColorItemFactory getColorScheme( );
	
	public ColorDashboardFragment() {
		super(true, false, false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hostContext = inflater.getContext();
		if (  hostContext instanceof MainActivity ) {
			activity = (MainActivity) hostContext; 
		}
		fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_dashboard, container, false);
		// The inflater context must be an AppCompatActivity or this cast throws.
		contentRoot = (ViewGroup) ((AppCompatActivity) inflater.getContext()).findViewById(android.R.id.content);
		rootContainer = (ViewGroup) contentRoot.findViewById(R.id.app_root_container);
		
		View templates = inflater.inflate(R.layout.templates, null);
		TextView template1 = (TextView) templates.findViewById(R.id.app_column_template);
		column1 =  (ViewGroup) contentRoot.findViewById(R.id.app_row_col1);
		column2 =  (ViewGroup) contentRoot.findViewById(R.id.app_row_col2);
		// The columns live in the activity's content, not the inflated fragment view, so they are
		// emptied first; otherwise each new onCreateView would append a second set of rows.
		column1.removeAllViews();
		column2.removeAllViews();
		
		// All ten label and swatch views come from the one template via ViewUtils.cloneView, so
		// they share its styling.
		primaryLabel = ViewUtils.cloneView(template1);
		primarySwatch = ViewUtils.cloneView(template1);
		mediumLabel = ViewUtils.cloneView(template1);
		mediumSwatch = ViewUtils.cloneView(template1);
		accentLabel = ViewUtils.cloneView(template1);
		accentSwatch = ViewUtils.cloneView(template1);
		darkLabel = ViewUtils.cloneView(template1);
		darkSwatch = ViewUtils.cloneView(template1);
		systemLabel = ViewUtils.cloneView(template1);
		systemSwatch = ViewUtils.cloneView(template1);
		
		// Uses the static LayoutHelper instance when present and otherwise a fresh one, just for
		// these dividers.
		LayoutHelper lpHelper = LayoutHelper.instance;
		if ( lpHelper == null ) {
			lpHelper = new LayoutHelper();
		}
		// Both columns get the same sequence, divider then view for primary, accent, medium, dark
		// and system, plus a trailing divider, so each label lines up with its swatch; the order
		// in column1 must match column2.
		View primarySwatchDivider = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column1.addView( primarySwatchDivider );
		column1.addView( primaryLabel );
		
		View accentSwatchDivider = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column1.addView( accentSwatchDivider );
		column1.addView( accentLabel );
		
		View mediumSwatchDivider = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column1.addView( mediumSwatchDivider );
		column1.addView( mediumLabel );
		
		View darkSwatchDivider = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column1.addView( darkSwatchDivider );
		column1.addView( darkLabel );
		
		View systemSwatchDivider = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column1.addView( systemSwatchDivider );
		column1.addView( systemLabel );
		
		View systemSwatchDivider2 = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column1.addView( systemSwatchDivider2 );
		
		View primarySwatchDivider2 = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column2.addView( primarySwatchDivider2 );
		column2.addView( primarySwatch );
		
		View accentSwatchDivider2 = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column2.addView( accentSwatchDivider2 );
		column2.addView( accentSwatch );
		
		View mediumSwatchDivider2 = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column2.addView( mediumSwatchDivider2 );
		column2.addView( mediumSwatch );
		
		View darkSwatchDivider2 = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column2.addView( darkSwatchDivider2 );
		column2.addView( darkSwatch );
		
		View systemSwatchDivider3 = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column2.addView( systemSwatchDivider3 );
		column2.addView( systemSwatch );
		
		View systemSwatchDivider4 = lpHelper.createDivider(hostContext, Color.BLACK, 100, 1, 2, 2);
		column2.addView( systemSwatchDivider4 );
		
		final WheelModel<?> model = this.createPalette( requireContext() );
		final ColorItemFactory factory = getColorScheme();
		
		//create a "color selected" callback object .. notifies UI when a color has been selected	
		//and decorates UI accordingly
		final CenterMarkerDrawer<Integer> centerMarkerDrawer = new CenterMarkerDrawer<Integer>() {
			//refresh the color samples when the selected color has changed
			@Override
			public void attachRecyclerViews( final int[] position, final RecyclerView[] viewpager, final ColorConverter<Integer> converter ) {
				// showColors copies selectedColor into initialColor, so further calls do nothing
				// until setValues records a different color.
				if ( selectedColor != initialColor ) {
					showColors(hostContext, DynamicColorManager.ColorMode.NORMAL);
					hexCodeText.setTextColor(DynamicColorManager.getAccentColor(hostContext));
				}
			}
			//when color is selected on UI, the new color value is used
			//to decorate UI elements
			@Override
			public void setValues( final int mode, final int index, final int position[],  final int[] values, final ColorConverter<Integer> converter ) {
				// Converts the wheels' current positions into one packed color int, using the
				// converter from the subclass's ColorItemFactory.
				final Integer color = converter.positionsToValue(position, values);
				selectedColor = color.intValue();
				final String rawHex = Integer.toHexString(selectedColor).toUpperCase();
				String hexColorHex = rawHex;
				// Integer.toHexString drops leading zeros, so a shorter string gets a prefix
				// through ErrorLog.label chosen by its length: four characters take "0000", seven
				// take "0".
				if ( rawHex.length()==4) {
					hexColorHex = ErrorLog.label("0000", rawHex);
				}			
				if ( rawHex.length()==5) {
					hexColorHex = ErrorLog.label("000", rawHex);
				}
				if ( rawHex.length()==6) {
					hexColorHex = ErrorLog.label("00", rawHex);
				}
				if ( rawHex.length()==7) {
					hexColorHex = ErrorLog.label("0", rawHex);
				}
				String colorCodeTxt = null;
				// An 8-character string is split into alpha and RGB; for example 0xFF3366CC gives
				// "FF3366CC", which becomes "0xFF_3366CC". Any negative int, including every fully
				// opaque color, already yields 8 characters.
				if ( hexColorHex.length() == 8 ) {
					String alpha = hexColorHex.substring(0, 2);
					String rgb  = hexColorHex.substring(2, 8);
					colorCodeTxt = "0x" + alpha + "_" + rgb;
				} else {
					colorCodeTxt = ErrorLog.label("", hexColorHex);
				}
				hexCodeText.setText(colorCodeTxt);
				hexCodeText.setTextColor(DynamicColorManager.getAccentColor(hostContext));
				// The wheel container is made fully transparent so the new color painted on the
				// two backgrounds below shows through it.
				colorWheelContainer.setBackgroundColor(0x00FFFFFF);
				fragmentView.setBackgroundColor(selectedColor);
				rootContainer.setBackgroundColor(selectedColor);
				// Saved to application data so the next onCreateView can restore the wheels to
				// this color.
				state.getApplicationData().putProperty("lastWheelColor", converter.positionsToValue(position, values));
				return;
			}
			//notifies the activity that the wheels have stopped
			@Override
			public void setGradient( final int mode, final int position[], final int[] values, final ColorConverter<Integer> converter) {
				
				 try {
					 // Only records an analytics event; any exception is caught and logged so a
					 // tracking failure cannot break wheel handling.
					 if ( activity != null ) {
						 activity.activityManager.activity.analytics.trackUserEvent("CLK_WHEELS_STOPPED");
					 } else {
						 CallTracer.handleException(new DebugException("J42FC0274E: Activity is null."));
					 }
				 } catch ( Exception e ) {
					 ErrorLog.log("J42FC0278E:", e);
				 }
				
				return;
			}
			@Override
			public void animateTo( final int mode, final boolean isGradient, final long duration ) {
			}
			@Override
			public void setSelected(int mode, int position, boolean selected) {
			}
		}; //--END-COLOR--SELECT-CALLBACK

		screenSize = DeviceInfo.getScreenSizePx(hostContext );
		// Sized for the widest expected hex text in a monospace face, so the displayed hex code
		// should fit the screen width.
		hexTextSize = TextFitter.fitTextSizeToWidth(hostContext, screenSize, Typeface.MONOSPACE, "0xFF___FFFFFF");
		// hexCodeText is bound here, before any wheel exists, because the callbacks above write to
		// it as soon as a wheel reports a value.
		hexCodeText = (TextView) fragmentView.findViewById(R.id.app_hex_color_code);
		hexCodeText.setTextSize( TypedValue.COMPLEX_UNIT_PX, hexTextSize);
	    
	    WheelGroup builder = new WheelGroup();
	    final Context context = this.hostContext;
	    //fall back to the default wheel source when no model is provided
	    WheelModel theModel = model;
	    if ( theModel == null ) {
	    	theModel = (new WheelSourceFactory(context,  true)).source;
	    }
	    // size the wheel group from the model
	    final int wheelCount = theModel.items.size();
	    // builder.weights takes the size of each item list, so every entry of theModel.items must
	    // be a List or the cast throws.
	    builder.size = wheelCount;
	    builder.slots = new int[wheelCount];
	    builder.weights = new int[wheelCount];
	    // -1 marks a wheel with no position yet; weights holds each wheel's element count.
	    for (int index = 0; index != builder.size; ++index) {
	    	builder.slots[index] = -1;
	    	builder.weights[index] = ((List) theModel.items.get(index)).size();
	    }
		LayoutHelper layoutHelper = LayoutHelper.getInstance(context);
		// A toolbar with a back arrow and no title is installed only when the activity has no
		// support action bar yet, so an existing one is left as is.
		if ( context instanceof AppCompatActivity ) {
			AppCompatActivity activitySupport = (AppCompatActivity)context;
			if ( activitySupport.getSupportActionBar() == null ) {
				activitySupport.setSupportActionBar(UiTheme.getInstance(context).createToolbar(context, null));
				activitySupport.getSupportActionBar().setDisplayHomeAsUpEnabled( true );
				activitySupport.getSupportActionBar().setDisplayShowHomeEnabled(true);
				activitySupport.getSupportActionBar().setHomeAsUpIndicator(DrawableRes.back_arrow_b_48x48);
				activitySupport.getSupportActionBar().setTitle( (CharSequence) null);
			}
		}
		final List<View> rowList = new ArrayList<View>();
		WheelView[] wheelViews = new WheelView[theModel.items.size()];
		final RecyclerView[] pagers = new RecyclerView[theModel.items.size()];
		Button[] buttons = new Button[theModel.items.size()];
		View[] horizDividers = new View[theModel.items.size()];
		for (int index = 0; index != theModel.items.size(); ++index)
		{
			// listener with holder parent
		  	 final WheelGroupListener listener = new WheelGroupListener( builder, centerMarkerDrawer, factory, pagers );
		  	 // get elements for this wheel
		  	 final List elements = (List) theModel.items.get(index);
		  	 // content inflation
		  	 final WheelView wheelView = new WheelView(context, theModel, index, elements, 75 / theModel.items.size(), 35, factory, listener );
		  	 final List<View> wheelList = new ArrayList<View>();
		  	 // With labels, each wheel is stacked in a vertical container as label button, thin
		  	 // divider, wheel and a taller divider; without labels the bare wheel goes into the
		  	 // row.
		  	 if ( theModel.labels != null ) {
		  		 final Button label = new Button(context);
		  		 buttons[index] = label;
		  		 final LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams( -1, (int) DeviceInfo.dipToPixels(context, 35.0F));
		  		 label.setPadding(0, 0, 0, 0);
		  		 label.setLayoutParams( lpLabel );
		  		 label.setClickable(false);
		  		 label.setAllCaps(false);
		  		 
		  		 label.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		  		 label.setTag(builder.holder.getLocalizedText(TagIds.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM));
		  		 
		  		 final String[] labels = theModel.labels;
		  		 // labels must have at least one entry per wheel; a null entry leaves that
		  		 // button's text unset.
		  		 if (  labels[index] != null ) {
		  			 label.setText(labels[index]);
		  		 }
		  		 final Drawable gradientMedium = DynamicColorManager.createMediumGradient(0xFF000055, true);
		  		 label.setBackground(gradientMedium);
		  		 wheelList.add(label);
		  		 wheelList.add(layoutHelper.createDivider( context, 0x7F000000, 75/ theModel.items.size(), 1, 2, 2));
		  		 wheelList.add(wheelView);
		  		 horizDividers[index] = layoutHelper.createDivider( context, 0x7F000000, 75/ theModel.items.size(), 15, 1, 2);
		  		 wheelList.add(horizDividers[index]);
		  		 // bind columns
					ViewGroup.LayoutParams dataLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					LinearLayout dataContainer = new LinearLayout(context);
					dataContainer.setOrientation(LinearLayout.VERTICAL);
					Object bypassTag = layoutHelper.localeManager.getLocalizedText(TagIds.j42tag_DYNAMIC_COLOR_BYPASS);
					dataContainer.setTag(bypassTag);
					dataContainer.setLayoutParams(dataLayoutParams);
					dataContainer.setGravity(Gravity.TOP);
					for (final View children :wheelList) {
						dataContainer.addView(children);
					}
				
				rowList.add(dataContainer);
		  	}
		  	else {
		  		rowList.add(wheelView);
		  	}
		  	// fill wheel registry
		  	pagers[index] = wheelView;
		  	wheelViews[index] = wheelView;
		}
		
		// Handing the array to the model lets the queued scroll task find every wheel through
		// modelCopy.recyclerViews.
		theModel.recyclerViews = pagers;
		
		if ( DialogRegistry.instance == null ) {
			new DialogRegistry();
		}
		//record the centered item index of each wheel
		final int[] maxs = theModel.maxValues;
		final int[] values = new int[pagers.length];
		for (int index = 0; index != pagers.length; ++index) {
			final RecyclerView recyclerView = pagers[index];
			final int max = maxs[index];
			// Finds the item at the middle of each wheel's visible range, wrapped by that wheel's
			// maximum; for example first 3, last 9, max 10 gives (6 / 2 + 3) % 10 = 6. A max of 0
			// makes the modulo throw.
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			final int firstVisual = layoutManager.findFirstVisibleItemPosition();
			final int lastVisual = layoutManager.findLastVisibleItemPosition();
			// Before layout no item is visible and both positions are -1, so the wheel is recorded
			// as -1.
			if ( firstVisual != -1 && lastVisual != -1  ) {
				final int value = ( (((lastVisual - firstVisual) / 2) + firstVisual) % max);
				values[index] = value;
			} else {
				values[index] = -1;
			}
		}
		// spans is filled from values by index, so spans may not be longer than the number of
		// wheels.
		for (int index = 0; index != theModel.spans.length; ++index) {
			theModel.spans[index] = values[index];
		}
		
		final int[] widths = theModel.indices;
		// horizontal row holding all wheels
		final int rowWidth = DeviceInfo.percentToPixels(context, true, 75, true);
		DeviceInfo.percentToPixels(context, true, 35, false);
		final LinearLayout wheelRow = new LinearLayout(context);
		wheelRow.setOrientation(LinearLayout.HORIZONTAL);
		wheelRow.setTag(layoutHelper.localeManager.getLocalizedText(TagIds.j42tag_DYNAMIC_COLOR_BYPASS));
		wheelRow.setLayoutParams(new ViewGroup.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		wheelRow.setGravity(Gravity.CENTER);
		for (int index = 0; index != rowList.size(); ++index) {
			final View rowItem = rowList.get(index);
			final ViewGroup.LayoutParams itemParams = rowItem.getLayoutParams();
			if ( itemParams != null ) {
				// Width 0 with weight 1 makes the wheels share the row's width equally while
				// keeping their own height; items with no layout params are added unchanged.
				rowItem.setLayoutParams(new LinearLayout.LayoutParams(0, itemParams.height, 1.0F));
			}
			wheelRow.addView(rowItem);
			// spacer after each wheel
			if ( widths != null ) {
				final View spacer = new View(context);
				final int spacerWidth = DeviceInfo.dpToPx(widths[index]);
				spacer.setLayoutParams(new ViewGroup.LayoutParams(spacerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				wheelRow.addView(spacer);
			}
		}
		// The row is wrapped in a full-width vertical column, and the list is then reused to pass
		// just that column to createColumn.
		final ArrayList<View> columnList = new ArrayList<View>();
		columnList.add(wheelRow);
		final int columnWidth = DeviceInfo.percentToPixels(context, true, 100, true);
		final LinearLayout wheelColumn = new LinearLayout(context);
		wheelColumn.setOrientation(LinearLayout.VERTICAL);
		wheelColumn.setTag(layoutHelper.localeManager.getLocalizedText(TagIds.j42tag_DYNAMIC_COLOR_BYPASS));
		wheelColumn.setLayoutParams(new ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		wheelColumn.setGravity(Gravity.CENTER);
		for (final View child : columnList) {
			wheelColumn.addView(child);
		}
		columnList.clear();
		columnList.add(wheelColumn);
		
		final ViewGroup wheelLayoutContainer = layoutHelper.createColumn(context, columnList);
		// The color saved by setValues is restored if present and an Integer; otherwise the dark
		// grey default is used.
		Serializable lastState =  state.getApplicationData().getProperty("lastWheelColor");
		int lastColor = 0xFF424242;
		if ( lastState != null && ( lastState instanceof Integer ) ) {
			lastColor = (Integer) lastState;
		}
		/**
		 * Set last user color wheel scroll position, during when the wheels settle.
		 */
		final ColorConverter<Integer> colorConverter = factory.getConverter();
		// The factory must not be null; its converter turns the restored color back into one
		// position per wheel, bounded by maxValues.
		final int[] initialPositions = colorConverter.valueToPositions( lastColor , theModel.maxValues);
		final WheelModel<?> modelCopy = theModel;
		Runnable scrollTask = new Runnable() {
			@Override
			public void run() {
				// activity is read when the task runs, so nothing is scheduled if the inflater
				// context was not a MainActivity.
				MainActivity application = activity;
				if ( application != null ) {
					for (int wheel =  0; wheel != modelCopy.recyclerViews.length; ++wheel ) {
						if ( DebugFlags.j42ENABLE_MESSAGE_LOGGING ) CallTracer.logMessage("SET WHEEL#: " + wheel);
						final WheelSnapTask setInitialPosition = new WheelSnapTask( modelCopy, wheel, initialPositions, application );
						// Wheels snap one after another with delays of (wheel + 1.5) * 250: 375,
						// 625 and 875 for wheels 0, 1 and 2.
						lib.task.DelayedRunner.runDelayed((long) ((wheel + 1.5) * 250.0), setInitialPosition);
					}	
					
				}
				return;
			}
		};
		// The task is queued on the owner's pendingActions instead of running here.
		this.state.owner.pendingActions.add(scrollTask);
		
		colorWheelContainer = (ViewGroup) fragmentView.findViewById(R.id.app_color_wheel_placeholder);
		colorWheelContainer.addView(wheelLayoutContainer);
		// The root shows the restored color before any wheel reports a value.
		rootContainer.setBackgroundColor(lastColor);
		DynamicColorManager.applyToView(hostContext, fragmentView, true);
		return fragmentView;
	}
	
	/**
	 * Synchronized on the fragment; a null context is logged and nothing changes, including
	 * initialColor.
	 */
	public final synchronized void showColors( final Context context, final DynamicColorManager.ColorMode mode ) {
		if ( context == null ) {
			CallTracer.handleException(new DebugException("J42FC0472E: Context is null"));
			return;
		}
		// Marking the current color as shown is what stops attachRecyclerViews from calling here
		// again for the same pick.
		initialColor = selectedColor;
		// The selected color is passed as both base arguments, and the five theme colors read
		// below are all derived from it.
		DynamicColorManager.setDynamicColorBase( mode, selectedColor, selectedColor );	
		DynamicColorManager.applyToView(context, contentRoot, true);
		
		final int primaryColor  = DynamicColorManager.getPrimaryColor(context);
		final int accentColor = DynamicColorManager.getAccentColor(context);
		final int primaryDarkColor = DynamicColorManager.getPrimaryDarkColor(context);
		final int primaryMediumColor = DynamicColorManager.getPrimaryMediumColor(context);
		final int primarySystemColor = DynamicColorManager.getPrimarySystemColor(context);
		
		final String colorLabelPrimary = context.getString(R.string.app_text_primary) + " : ";
		final String colorLabelAccent = context.getString(R.string.app_text_accent) + " : ";
		final String colorLabelMedium = context.getString(R.string.app_text_medium) + " : ";
		final String colorLabelDark= context.getString(R.string.app_text_dark) + " : ";
		final String colorLabelSystem= context.getString(R.string.app_text_system) + " : ";
		
		// Label hex text is unpadded, unlike the main hex field: 0xFF3366CC shows as "FF3366CC",
		// while 0x00123456 shows as "123456".
		final String primaryColorText = "" + colorLabelPrimary + Integer.toHexString(primaryColor).toUpperCase() + " \n";
		primaryLabel.setText( primaryColorText );
		primarySwatch.setBackground(new ColorDrawable(primaryColor));
		// Each swatch gets a single newline as text, so it spans the same number of lines as its
		// label, which also ends in a newline, and the two columns stay aligned.
		primarySwatch.setText("\n");
		final String accentColorText = "" + colorLabelAccent + Integer.toHexString(accentColor).toUpperCase() + " \n";
		accentLabel.setText( accentColorText );
		accentSwatch.setBackground(new ColorDrawable(accentColor));
		accentSwatch.setText("\n");
		final String primaryMediumTxt = "" + colorLabelMedium + Integer.toHexString(primaryMediumColor).toUpperCase() + " \n";
		mediumLabel.setText( primaryMediumTxt );
		mediumSwatch.setBackground(new ColorDrawable(primaryMediumColor));
		mediumSwatch.setText("\n");
		final String primaryDarkColorText = "" + colorLabelDark + Integer.toHexString(primaryDarkColor).toUpperCase() + " \n";
		darkLabel.setText( primaryDarkColorText );
		darkSwatch.setBackground(new ColorDrawable(primaryDarkColor));
		darkSwatch.setText("\n");
		final String primarySystemColorText = "" + colorLabelSystem + Integer.toHexString(primarySystemColor).toUpperCase() + " \n";
		systemLabel.setText( primarySystemColorText );
		systemSwatch.setBackground(new ColorDrawable(primarySystemColor));
		systemSwatch.setText("\n");
	}
	
}
