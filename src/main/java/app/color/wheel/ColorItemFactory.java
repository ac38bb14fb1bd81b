/*
 * Base for the strategies that fill wheel items. A subclass reports each item's view type,
 * supplies the colour converter and paints each bound item in applyColor. The default createView
 * builds a themed switch with placeholder text, tagged with a localized dynamic-tint tag. The
 * default bindView writes the wheel, item and entry text into that switch. Because bindView casts
 * the item view to Switch, it works only with Switch views such as those from the default
 * createView.
 */
package app.color.wheel;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog.SwitchClickListener;
import app.dialog.ThemedSwitch;
import app.dialog.UiTheme;
import app.res2.StringIds;

/**
 * Strategy Pattern implementation to populate a wheel view item of any kind with
 * good values (TextView_LED initially) but extensible to others, like ColorDrawable, or any other
 * for color wheel
 */
public abstract class ColorItemFactory {

    public enum ViewType {
        UNKNOWN,
        TEXTVIEW_LED,
        COLOR_DRAWABLE,
        CUSTOM;

        /**
         * Searches linearly over the four values, so an ordinal outside 0..3 yields UNKNOWN
         * instead of throwing as values()[ordinal] would.
         */
        public static ViewType fromOrdinal(final int ordinal) {
            ViewType retVal = UNKNOWN;
            for (ViewType type : ViewType.values()) {
                if (type.ordinal() == ordinal) {
                    retVal = type;
                    break;
                }
            }
            return retVal;
        }
    }

    abstract public ViewType getType(int wheelIndex, int itemIndex);

    public View createView(Context ctx, int wheelIndex) {
        UiTheme theme = UiTheme.getInstance(ctx);

        Switch theSwitch = new ThemedSwitch(theme, ctx, false, ctx);
        String tag = theme.localizer.getLocalizedText(StringIds.j42tag_DYNAMIC_COLOR_TINT);
        theSwitch.setTag(tag);

        theSwitch.setOnClickListener(new SwitchClickListener(theme, null));

        Spanned htmlText;
        // Html.fromHtml with a mode flag exists only from API 24; older releases use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlText = Html.fromHtml("Subclass Me", Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlText = Html.fromHtml("Subclass Me");
        }

        theSwitch.setText(htmlText);
        theme.applyTextStyle(theSwitch);

        return theSwitch;
    }
    abstract public void prepareView(int wheelIndex, View view, ViewType viewType);

    public View bindView(Context ctx, int wheelIndex, int itemIndex, WheelViewHolder holder, List<?> items) {
        ((Switch) holder.itemView).setText(wheelIndex + ":" + itemIndex + ":" + items.get(itemIndex).toString());
        // Clears any background left on a reused holder view.
        holder.itemView.setBackground(null);
        return holder.itemView;
    }
    abstract public void applyColor(int wheelIndex, int itemIndex, List<?> items, RecyclerView recyclerView, WheelViewHolder holder, RecyclerView.Adapter<?> state);

    // Converter
    abstract public <T> ColorConverter<T> getConverter();
}
