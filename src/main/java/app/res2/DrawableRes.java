/*
 * Copies six drawable resource ids from the generated R into public constants, so callers can
 * refer to them by these names without importing R themselves.
 */
package app.res2;

import com.symevex.components.colorselector.R;

/**
 * Drawable resource ids, taken from the generated R.
 */
public final class DrawableRes {

    public static final int back_arrow_b_48x48 = R.drawable.back_arrow_b_48x48;
    public static final int ic_touch_app_black_24dp = R.drawable.ic_touch_app_black_24dp;
    public static final int j42ic_lens_black_24dp = R.drawable.j42ic_lens_black_24dp;
    public static final int j42ic_play_circle_filled_black_24dp = R.drawable.j42ic_play_circle_filled_black_24dp;
    public static final int red_dot = R.drawable.red_dot;
    public static final int un_225 = R.drawable.un_225;
}
