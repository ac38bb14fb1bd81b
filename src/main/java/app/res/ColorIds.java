package app.res;

import com.symevex.components.colorselector.R;

/**
 * Colour resource ids of the base colour set, taken from the generated R.
 */
public final class ColorIds {

    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
}
