package app.res;

import com.symevex.components.colorselector.R;

/**
 * Layout resource ids, taken from the generated R.
 */
public final class LayoutIds {

    public static final int j42_activity_launcher_splash_02 = R.layout.j42_activity_launcher_splash_02;
}
