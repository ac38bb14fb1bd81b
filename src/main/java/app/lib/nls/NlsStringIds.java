package app.lib.nls;

/**
 * The string id of the locale self-test, the one in app.res.StringIds.
 */
public final class NlsStringIds {

    public static final int app_text_january_suborbital_denomination = app.res.StringIds.app_text_january_suborbital_denomination;
}
