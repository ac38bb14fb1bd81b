/*
 * Helpers for walking, tagging, copying and fading views. collectViews gathers a view tree into a
 * list, and the two fade methods use that list to enable or disable every view in the tree before
 * animating the root's alpha after a delay. containsTagValue and parseTagValue fetch a localized
 * string from LocaleManager and search the view's tags for it. cloneView builds a new view of the
 * nearest supported type that carries the template's appearance.
 */
package app.flags.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.dialog.LocaleManager;
import app.log.CallTracer;
import app.res2.StringIds;
import app.core.DebugException;
import app.core.DebugFlags;
import lib.task.DelayedRunner;

import com.symevex.android42.types.android.J42TextView_LED;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ViewUtils {

    /**
     * Collect views
     */

    @SuppressWarnings("unchecked")
    public static <T extends View> void collectViews(Context context, List<T> collectedViews, Class<T> aClass, View maybeRootView) {
        // Walks the tree depth-first, parent before children, and includes the root itself when it
        // matches. Example: a LinearLayout holding two TextViews, searched with View.class, adds
        // three entries in the order layout, first, second. isAssignableFrom lets subclasses of
        // aClass match too. A null root adds nothing.
        if (maybeRootView != null) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42UV0983D: Checking view: " + maybeRootView.getClass().getSimpleName());
            }
            if (aClass.isAssignableFrom(maybeRootView.getClass())) {
                collectedViews.add((T) maybeRootView);
            }

            if (maybeRootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) maybeRootView;
                for (int i = 0; i != viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    collectViews(context, collectedViews, aClass, view);
                }
            }
        } else if (DebugFlags.enabled) {
            CallTracer.logMessage(" FAILED: " + maybeRootView + " " + aClass.getSimpleName());
        }
    }


    /**
     * Returns true when the localized text for languageStringId appears anywhere inside the plain
     * tag, or otherwise inside any of the three keyed extra tags, checked in order. Matching is by
     * substring, so a tag of "a,b" matches the text "a". Tags that are not Strings are skipped.
     */
    public static boolean containsTagValue(Context context, View view, int languageStringId) {
        LocaleManager localeManager = LocaleManager.getInstance();
        boolean retVal = false;

        // 1st we check if the tag matches directly the language string
        Object tag = view.getTag();
        if (tag instanceof String) {
            String strTag = localeManager.getLocalizedText(languageStringId);
            retVal = ((String) tag).contains(strTag);
        }

        // Reached both when the plain tag holds no match and when it is not a String at all.
        if (!retVal) {
            String entry = LocaleManager.getInstance().getLocalizedText(languageStringId);
            Object[] tagValues = {view.getTag(StringIds.j42tag_DYNAMIC_EXTRA_KEY_A), view.getTag(StringIds.j42tag_DYNAMIC_EXTRA_KEY_B), view.getTag(StringIds.j42tag_DYNAMIC_EXTRA_KEY_C)};

            for (int index = 0; index < tagValues.length; index++) {
                Object tagValue = tagValues[index];
                if (tagValue instanceof String) {
                    retVal = ((String) tagValue).contains(entry);
                    if (retVal) {
                        break;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Reads a number from a plain tag laid out as comma-separated key#value pairs. The first pair
     * containing the localized text is split at '#' and its second part is parsed in the given
     * radix. Example: for tag "w#1F,h#20", lookup text "h" and radix 16, the result is 32. Returns
     * 0 when the tag is not a String, no pair matches, the pair has no part after '#', or parsing
     * fails.
     */
    public static int parseTagValue(Context context, View view, int languageStringId, int radix) {
        LocaleManager localeManager = LocaleManager.getInstance();

        int retVal = 0;


        Object tag = view.getTag();
        if (tag instanceof String) {
            try {
                String strTag = localeManager.getLocalizedText(languageStringId);
                StringTokenizer stringTokenizer = new StringTokenizer((String) tag, ",", false);
                while (stringTokenizer.hasMoreTokens()) {
                    String next = stringTokenizer.nextToken();
                    if (next.contains(strTag)) {
                        StringTokenizer stringTokenizerHash = new StringTokenizer(next, "#", false);
                        // key
                        stringTokenizerHash.nextToken();
                        String val = stringTokenizerHash.nextToken();
                        // The value is parsed as a long and then cast, so only the low 32 bits
                        // survive: "FFFFFFFF" in radix 16 gives 4294967295, which becomes -1.
                        retVal = (int) Long.parseLong(val, radix);
                        break;
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }

        return retVal;
    }


    /**
     * Creates a fresh view of the most specific type the checks know and copies the template's
     * appearance onto it. RadioButton is tested first, and later checks only create a view while
     * ret is still null, so the first match fixes the class. Every branch that applies still runs,
     * so a TextView subclass also gets the text styling, and every view gets the tag, background,
     * padding and layout size. A null template matches no branch, is reported through CallTracer
     * and comes back as null.
     */
    public static <T extends View> T cloneView(T template) {
        View ret = null;

        String name = template != null ? template.getClass().getSimpleName() : "NULL template";

        if (template instanceof RadioButton) {
            RadioButton tempButton = (RadioButton) template;
            ret = new RadioButton(template.getContext());

        }

        if (template instanceof ImageView) {
            ImageView image = (ImageView) template;
            image = (ImageView) (ret != null ? ret : (ret = new ImageView(template.getContext())));

        }

        if (template instanceof CompoundButton) {
            CompoundButton compoundButton = (CompoundButton) template;
            compoundButton = (CompoundButton) ret;
        }

        // A CheckBox template has no earlier match that creates a view, so it is rebuilt here as a
        // plain Button.
        if (template instanceof Button) {
            Button button = (Button) template;
            button = (Button) (ret != null ? ret : (ret = new Button(template.getContext())));

        }

        if(template instanceof J42TextView_LED) {
            J42TextView_LED j42TextViewLED = (J42TextView_LED) template;
            TextView ledView = (TextView) (ret != null ? ret : (ret = new J42TextView_LED(template.getContext())));

        }

        // Text styling is copied whenever the template is a TextView, so a RadioButton or Button
        // result receives it too.
        if (template instanceof TextView) {
            TextView textView = (TextView) template;
            textView = (TextView) (ret != null ? ret : (ret = new TextView(template.getContext())));
            // The size is set in pixels because getTextSize returns pixels; the default unit would
            // rescale it by density.
            textView.setTextColor(((TextView) template).getTextColors());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) template).getTextSize());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setFontFeatureSettings(((TextView) template).getFontFeatureSettings());
            }
            textView.setTypeface(((TextView) template).getTypeface());
            textView.setGravity(((TextView) template).getGravity());
            textView.setTextAlignment(((TextView) template).getTextAlignment());
        }


        if (template instanceof View) {
            if (ret == null) {
                ret = new View(template.getContext());
            }

            ret.setTag(((View) (template)).getTag());
            ret.setBackground(((View) (template)).getBackground());
            ret.setPadding(
                    ((View) (template)).getPaddingLeft(),
                    ((View) (template)).getPaddingTop(),
                    ((View) (template)).getPaddingRight(),
                    ((View) (template)).getPaddingBottom());
            // Only width and height carry over, as a base LayoutParams; margins and weights held
            // by subclass params are not kept.
            ret.setLayoutParams(new ViewGroup.LayoutParams(((View) (template)).getLayoutParams()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret.setForegroundGravity(((View) (template)).getForegroundGravity());
            }

        }

        // Only a null template reaches this, since any View template sets ret above.
        if (ret == null) {
            CallTracer.handleException(new DebugException("J42UV0176E: Clone failure: " + name));
        }

        return (T) ret;
    }


    ///-----------------------------------------
    /// Visual effects
    ///-----------------------------------------

    public static void fadeOutView(final Activity activity, long delayMs, final long durationMs, final View view, final Runnable endAction) {

        // The tree is collected at call time, before the delay, so views added later are not
        // disabled.
        final List<View> collectedViews = new ArrayList<>();
        ViewUtils.collectViews(activity, collectedViews, View.class, view);

        ((DelayedRunner) null).runDelayed(delayMs, new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(View viewAtom : collectedViews) {
                            // Disabling every view in the tree stops clicks on any of them while
                            // the fade runs.
                            viewAtom.setEnabled(false);
                        }
                        // The end action runs before the view is set GONE, so it sees the view at
                        // alpha 0 but still with its old visibility.
                        view.animate().alpha(0.0f).setDuration(durationMs).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (endAction!=null) {
                                    endAction.run();
                                }
                                view.setVisibility(View.GONE);
                            }
                        }).start();
                    }
                });
            }
        });

    }

    /**
     * Off the main thread the invalidate is posted through the Activity; if the context is not an
     * Activity, nothing happens.
     */
    public static void invalidateView(final Context context, final View view) {
        if (UiDelayer.isOnMainThread()) {
            view.invalidate();
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.invalidate();
                }
            });
        }
    }


    /**
     * The lock covers only collecting the views and scheduling; the animation runs later on the UI
     * thread, outside the lock.
     */
    public synchronized static void fadeInView(final Activity activity, long delayMs, final long durationMs, View view, final Runnable endAction) {
        final List<View> collectedViews = new ArrayList<>();
        ViewUtils.collectViews(activity, collectedViews, View.class, view);
        ((DelayedRunner) null).runDelayed(delayMs, new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(View viewAtom : collectedViews) {
                            viewAtom.setEnabled(true);
                        }
                        // Has to come before the animation, because fadeOutView leaves the view
                        // GONE and an alpha change alone would not show it.
                        view.setVisibility(View.VISIBLE);
                        view.animate().alpha(1.0f).setDuration(durationMs).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (endAction!=null) {
                                    endAction.run();
                                }
                            }
                        }).start();
                    }
                });

            }
        });
    }

}
