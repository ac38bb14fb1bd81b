package app.lib.base;

import com.symevex.components.colorselector.R;

/**
 * Drawable resource ids of the action view icons, taken from the generated R.
 */
public final class DrawableIds {

    public static final int ic_bug_report_black_24dp = R.drawable.ic_bug_report_black_24dp;
    public static final int rgb_color_gun_64x64_a = R.drawable.rgb_color_gun_64x64_a;
    public static final int ic_help_outline_black_24dp = R.drawable.ic_help_outline_black_24dp;
}
