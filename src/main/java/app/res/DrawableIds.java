package app.res;

import com.symevex.components.colorselector.R;

/**
 * Drawable resource ids, taken from the generated R.
 */
public final class DrawableIds {

    public static final int logo_java42_050x050 = R.drawable.logo_java42_050x050;
}
