package app.res;

import com.symevex.components.colorselector.R;

/**
 * View ids of the splash layout, taken from the generated R.
 */
public final class ViewIds {

    public static final int imageView = R.id.imageView;
    public static final int layoutVersion = R.id.layoutVersion;
}
