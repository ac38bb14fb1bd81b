package app.res2;

/**
 * String ids of the tag markers, the ones in app.res.StringIds.
 */
public final class TagIds {

    public static final int j42tag_DYNAMIC_COLOR_BYPASS = app.res.StringIds.j42tag_DYNAMIC_COLOR_BYPASS;
    public static final int j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM = app.res.StringIds.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM;
}
