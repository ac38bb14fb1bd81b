package app.core.res;

import com.symevex.components.colorselector.R;

/**
 * Animation resource ids, taken from the generated R.
 */
public final class AnimIds {

    public static final int j42animation_001 = R.anim.j42animation_001;
}
