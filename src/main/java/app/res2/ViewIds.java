package app.res2;

import com.symevex.components.colorselector.R;

/**
 * View ids of the wheel item templates, taken from the generated R.
 */
public final class ViewIds {

    public static final int j42_asset_ImageView_01 = R.id.j42_asset_ImageView_01;
    public static final int j42_asset_J42TextView_01 = R.id.j42_asset_J42TextView_01;
}
