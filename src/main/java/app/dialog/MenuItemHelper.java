/*
 * Adds items to an options or popup menu, each backed by a custom action view, and returns a
 * ToggleViews bundling the views tied to that item. createActionView stacks a highlight, the icon,
 * two hidden badge counters and an optional caption in a FeedbackLayout, makes it the item's
 * action view and routes clicks to the activity's onOptionsItemSelected, falling back to fragment
 * when the activity returns false and fragment is set. Item ids come from one static counter
 * shared by every instance. Touch timing on the action view sets pendingFlag after a long press.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.flags.ui.DeviceInfo;
import app.flags.ui.FlagDrawables;
import app.res2.DrawableRes;
import app.res2.StringIds;
import app.widget.MenuContext;
import app.widget.MenuItemHolder;
import app.widget.StubMenu;
import app.widget.ToggleViews;
import ui.ripple.FeedbackLayout;

public class MenuItemHelper {
	public final Activity activity;
	/**
	 * nextId pre-increments, so the first id handed out is one above this start value; the counter
	 * is static and not synchronized.
	 */
	public static int idCounter = 0x42420000;
	public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	public final Menu menu;
	public final MenuContext menuWrapper;
	/**
	 * Field initializers run before the constructor body, so the constructor always reads this as
	 * false; createActionView reads it again on each call.
	 */
	public boolean useMenuWrapper = false;
	public final Fragment fragment;
	public boolean showIcon = false;
	/**
	 * Caption size in sp.
	 */
	public int textSize = 12;
	public final LocaleManager localeManager = LocaleManager.getInstance();

	public ToggleViews createActionView(
		String titleText,
		final Drawable icon,
		int selectedTextId
	) {
		ImageView iconOverlayView = new ImageView(activity);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iconOverlayView.setLayoutParams(layoutParams);
		iconOverlayView.setImageDrawable(icon);
		iconOverlayView.setAdjustViewBounds(true);
		// 8 px is converted to dp, selectedTextId dp is added and the sum converted back, so with
		// 0 the padding stays 8 px up to rounding.
		int padding = DeviceInfo.dpToPx(DeviceInfo.pxToDp(8) + selectedTextId);
		iconOverlayView.setPadding(padding, padding, padding, padding);

		TextView tapCountView = new TextView(activity);
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.gravity = Gravity.TOP | Gravity.LEFT;
		tapCountView.setLayoutParams(layoutParams1);
		// The one-argument setTextSize takes sp.
		tapCountView.setTextSize(8);
		// ~0 is all bits set, that is opaque white.
		tapCountView.setTextColor(~0);
		tapCountView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		tapCountView.setBackgroundResource(DrawableRes.j42ic_lens_black_24dp);
		// SRC_IN keeps the lens shape and fills it with the given color.
		tapCountView.getBackground().setColorFilter(0xFFAB2A2A, PorterDuff.Mode.SRC_IN);
		tapCountView.setGravity(Gravity.CENTER);
		// Both badges start fully transparent.
		tapCountView.setAlpha(0f);
		tapCountView.setTag(activity.getResources().getString(StringIds.j42tag_DYNAMIC_COLOR_BYPASS));

		TextView multiCountView = new TextView(activity);
		FrameLayout.LayoutParams layoutParamsCnt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsCnt.gravity = Gravity.TOP | Gravity.RIGHT;
		multiCountView.setLayoutParams(layoutParamsCnt);
		multiCountView.setTextSize(8);
		multiCountView.setTextColor(~0);
		multiCountView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		multiCountView.setBackgroundResource(DrawableRes.j42ic_lens_black_24dp);
		multiCountView.getBackground().setColorFilter(0xFFAB2A2A, PorterDuff.Mode.SRC_IN);
		multiCountView.setGravity(Gravity.CENTER);
		multiCountView.setAlpha(0f);
		multiCountView.setTag(activity.getResources().getString(StringIds.j42tag_DYNAMIC_COLOR_BYPASS));

		TextView textOverlayView = null;
		// The caption exists only when showIcon is set; otherwise a null text view goes to
		// ToggleViews.
		if ( showIcon) {
			textOverlayView = new TextView(activity);
			textOverlayView.setTag("IconText");
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams2.gravity = gravity;
			textOverlayView.setLayoutParams(layoutParams2);
			textOverlayView.setTextColor(~0);
			textOverlayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			// Raw pixels, not dp.
			textOverlayView.setPadding(0, 3, 0, 3);
			textOverlayView.setText(titleText);
		}

		// container stacking the highlight, icon and counters; a quarter width without an icon
		FeedbackLayout rl = new FeedbackLayout(activity) {
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// Without an icon the width is quartered: a 200 px measure becomes 50 px, height
				// unchanged.
				int width = (icon == null) ? super.getMeasuredWidth() / 4 : super.getMeasuredWidth();
				setMeasuredDimension(width,  super.getMeasuredHeight());
			}
		};
		ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(layoutParams3);
		rl.setForegroundGravity(Gravity.NO_GRAVITY);

		// create highlighting
		BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable(DrawableRes.red_dot);
		ImageView select_light = FlagDrawables.createLightingImageView(activity, drawable, -0x1000000, 0xFF8585B6);
		select_light.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		select_light.setAdjustViewBounds(true);
		// The highlight starts hidden.
		select_light.setAlpha(0f);

		// Later children draw over earlier ones, so the highlight sits behind the icon, badges and
		// caption.
		rl.addView(select_light);
		rl.addView(iconOverlayView);
		rl.addView(tapCountView);
		rl.addView(multiCountView);
		if ( textOverlayView != null) rl.addView(textOverlayView);
		MenuItem action;
		if (this.useMenuWrapper) {
			MenuContext menuWrapper = this.menuWrapper;
			int id = nextId();
			MenuItem wrappedItem = menuWrapper.menu.add(Menu.NONE, id, Menu.NONE, titleText);
			final MenuItemHolder holder = new MenuItemHolder(menuWrapper.context, wrappedItem);
			holder.item.setIcon(icon);
			holder.item.setActionView(rl);
			// Always shown in the bar, so the custom view, not an overflow row, is what the user
			// taps.
			holder.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			View rlView = holder.item.getActionView();
			ViewGroup.LayoutParams params = rlView.getLayoutParams();
			// A tap on a custom action view does not fire the normal item selection, so it is
			// routed to the handlers by hand.
			rlView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean update = activity.onOptionsItemSelected(holder.item);
					if (fragment != null && !update) fragment.onOptionsItemSelected(holder.item);
				}
			});
			action = holder.item;
		} else {
			if (this.menu instanceof StubMenu) {
				((StubMenu) this.menu).activity = activity;
			}
			MenuItem menuItem = menu.add(Menu.NONE, nextId(), Menu.NONE, titleText);
			menuItem.setIcon(icon);

			// set the "action view" for this menu item
			menuItem.setActionView(rl);
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean onMenuOptionsItemSelected = activity.onOptionsItemSelected(menuItem);
					if (fragment != null && !onMenuOptionsItemSelected) fragment.onOptionsItemSelected(menuItem);
				}
			});
			action = menuItem;
		}

		// textOverlayView may be null here when showIcon is false.
		ToggleViews flagLight = new ToggleViews(activity, iconOverlayView, action, tapCountView, multiCountView, textOverlayView);

		// a press longer than 500 ms marks the flag as pending
		action.getActionView().setOnTouchListener(new View.OnTouchListener() {
			// One timestamp per listener, and so per menu item.
			public long lastDown = 0L;

			@Override
			public boolean onTouch(
				View view, MotionEvent event
			) {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						lastDown = System.currentTimeMillis();
						// Each new press resets the flag, so a short press leaves it false.
						flagLight.pendingFlag = false;
						break;
					case MotionEvent.ACTION_UP:
						// Down at 1000 and up at 1600 gives 600 > 500 and sets the flag; an up at
						// exactly 1500 leaves it false.
						if (System.currentTimeMillis() - lastDown > 500) {
							flagLight.pendingFlag = true;
						}
						break;
				}
				// Not consuming the event lets the click listener above still fire.
				return false;
			}
		});
		return flagLight;
	}


	/**
	 * Adds an entry showing the localized text to the popup menu.
	 */
	public ToggleViews attachTo(
		PopupMenu popupMenu,
		int textId
	) {
		return this.attachText(popupMenu, this.localeManager.getLocalizedText(textId));
	}


	public MenuItemHelper(
		Activity activity,
		Menu menu
	) {
		this.activity = activity;
		this.fragment = null;
		LayoutHelper.getInstance(activity);
		if (useMenuWrapper) {
			this.menuWrapper = new MenuContext(activity, menu);
			this.menu = null;
		} else {
			// Kept as well, so a useMenuWrapper set later still finds its wrapper.
			this.menuWrapper = new MenuContext(activity, menu);
			this.menu = menu;
		}
	}


	/**
	 * Pre-increments the shared static counter, so ids never repeat within a process until the int
	 * wraps.
	 */
	public final int nextId() {
		return ++idCounter;
	}


	/**
	 * item must have an action view; its click listener is replaced here, so any handler set by
	 * createActionView no longer runs.
	 */
	public PopupMenu createPopupMenu(final MenuItem item) {
		// Passed as the popup's gravity, where 0 is Gravity.NO_GRAVITY.
		int theme3StPlace2nd0th = 0;
		Context menuContext = this.activity;
		PopupMenu popupMenu = new PopupMenu(menuContext, item.getActionView(), theme3StPlace2nd0th);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// Popup choices go to the activity only, never to fragment.
				return activity.onOptionsItemSelected(menuItem);
			}
		});

		item.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupMenu.show();
			}
		});
		return popupMenu;
	}


	@Deprecated
	public ToggleViews attachText(
		PopupMenu popupMenu,
		String displayName
	) {
		// The new item's action view is a TextView showing the name with a trailing colon, and the
		// returned ToggleViews holds only the item.
		Menu menu = popupMenu.getMenu();
		MenuItem item = menu.add(Menu.NONE, nextId(), Menu.NONE, displayName);
		TextView tip = new TextView(this.activity);
		tip.setText(displayName + ":");
		item.setActionView(tip);
		item.getActionView().setBackgroundColor(0x5FFF0000);
		return new ToggleViews(this.activity, null, item, null, null, null);

	}
}
