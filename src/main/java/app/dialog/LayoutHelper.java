/*
 * Builds simple view hierarchies for dialogs: dividers, vertical LinearLayout columns that are
 * full size, centered or custom-aligned, and scrollable columns. The column builders that take a
 * list tag their container with a localized text from the LocaleManager captured at construction.
 * The constructor also records itself as the shared instance that getInstance returns.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.core.DebugFlags;
import app.flags.ui.DeviceInfo;
import app.res2.StringIds;
import com.symevex.android42.types.android.J42ScrollView;

import java.util.Arrays;
import java.util.List;

public class LayoutHelper {
  /**
   * Holds the last constructed instance, and every constructor call overwrites it.
   */
  public static LayoutHelper instance;
  public final LocaleManager localeManager;

  // reads the debug flag when the class is loaded
  static {
    boolean debug = DebugFlags.enabled;
  }

  public LayoutHelper() {
    DeviceInfo.dpToPx(48);
    instance = this;
    this.localeManager = LocaleManager.getInstance();
  }

  /**
   * Returns the last created instance, or a new one if none exists yet.
   */
  @Deprecated
  public static LayoutHelper getInstance(Context context) {
    LayoutHelper current = LayoutHelper.instance;
    // A new instance assigns itself to instance in its constructor, so later calls return it.
    return current == null ? new LayoutHelper() : current;
  }

  public View createDivider(Context context, int background, int percent, int dp, int topMargin, int bottomMargin){
    View view = new View(context);
    view.setBackgroundColor(background);
    // The width comes from DeviceInfo.percentToPixels for the given percent, and the height is dp
    // converted to pixels.
    int width = DeviceInfo.percentToPixels(context, true, percent, true);
    view.setLayoutParams(new LinearLayout.LayoutParams(width, DeviceInfo.dpToPx(dp)));
    // The cast holds because LinearLayout.LayoutParams were just set, and the margins are written
    // into that same params object.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    lp.topMargin = DeviceInfo.dpToPx(topMargin);
    lp.bottomMargin = DeviceInfo.dpToPx(bottomMargin);
    return view;
  }

  public ViewGroup createColumn(Context context, List<View> views){
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setTag(localeManager.getLocalizedText(StringIds.j42tag_DYNAMIC_COLOR_BYPASS));
    // MATCH_PARENT in both directions plus centered gravity puts the children in the middle of the
    // parent's area.
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    for (View view:views){
      container.addView(view);
    }
    return container;
  }

  /**
   * Wraps the views in a centered wrap-content column, replaces the list content with that column
   * and places it inside a full-size column.
   */
  public ViewGroup createBackLayerColumn(Context context, List<View> views){
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setTag(localeManager.getLocalizedText(StringIds.j42tag_DYNAMIC_COLOR_BYPASS));
    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

    for (View view:views){
      layout.addView(view);
    }
    // The caller's list is changed in place and afterwards holds only the inner column, so it must
    // be mutable; a list from Arrays.asList or List.of would throw on clear.
    views.clear();
    views.add(layout);
    // The wrap-content inner column is then centered inside the full-size column that createColumn
    // builds.
    return createColumn(context, views);
  }
  public ViewGroup createCenteredColumn(Context context, List<View> views, int alignment){
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setTag(localeManager.getLocalizedText(StringIds.j42tag_DYNAMIC_COLOR_BYPASS));
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    // Unlike createColumn, the gravity comes from the caller, for example Gravity.TOP |
    // Gravity.CENTER_HORIZONTAL.
    container.setGravity(alignment);
    for (View view:views){
      container.addView(view);
    }
    return container;
  }
  // vertical column of the views inside a scroll view
  public ViewGroup createScrollableColumn(Context context, View...views){
    // A ScrollView takes one direct child, so every view goes into a single vertical LinearLayout
    // that becomes that child.
    ScrollView scrollView = new J42ScrollView(context);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    Arrays.stream(views).forEach(v -> layout.addView(v));
    scrollView.addView(layout);
    return scrollView;
  }
  /**
   * Creates a vertical column w/ the specified views added in ORDER.
   * @param views the views to be added in order, null elements are ignored
   */
  public ViewGroup createVisibleColumn(Context context, View...views){
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    // Neither this method nor createScrollableColumn sets a tag or layout params on its container.
    Arrays.stream(views).forEach(v -> { if (v != null) container.addView(v); });
    return container;
  }



}
