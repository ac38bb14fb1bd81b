package app.res2;

import com.symevex.components.colorselector.R;

/**
 * Layout resource ids, taken from the generated R.
 */
public final class LayoutRes {

    public static final int j42_layout_assets = R.layout.j42_layout_assets;
}
