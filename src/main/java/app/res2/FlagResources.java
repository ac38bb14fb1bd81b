package app.res2;

import com.symevex.components.colorselector.R;

/**
 * Raw resource id of the zipped country flags, taken from the generated R.
 */
public final class FlagResources {

    public static final int j42_world_flags_64x64 = R.raw.j42_world_flags_64x64;
}
