package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.flags.ui.ImmersiveHelper;
import app.flags.ui.TextPairBinder;
import app.flags.ui.ViewBinderTask;
import ui.toast.TrackedToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The app's static helpers: the crash report, the queued notice, the intent starter and the merges
 * of local counters into an uploaded document.
 */
public final class AppHelpers {
    public static final String TAG = "J42Crash";
    /**
     * The crash report keeps at most this many log lines and as many exceptions, dropping the oldest.
     */
    public static final int MAX_RECORDS = 64;

    /**
     * Set by setCrashCollectionEnabled. Nothing is recorded while it is false.
     */
    public static boolean collectionEnabled;
    public static final LinkedList<String> crashLog = new LinkedList<>();
    public static final LinkedList<Throwable> nonFatals = new LinkedList<>();

    /**
     * Switches crash-report collection on or off.
     */
    public static void setCrashCollectionEnabled(Context context, boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "Crash report collection " + (enabled ? "enabled" : "disabled"));
    }

    /**
     * Adds a line to the crash log.
     */
    public static void logCrashLine(String message) {
        Log.d(TAG, message);
        if (collectionEnabled) {
            record(crashLog, message);
        }
    }

    /**
     * Records a non-fatal exception in the crash report.
     */
    public static void recordNonFatal(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
        if (collectionEnabled) {
            record(nonFatals, throwable);
        }
    }

    private static <T> void record(LinkedList<T> records, T item) {
        synchronized (records) {
            records.add(item);
            if (records.size() > MAX_RECORDS) {
                records.removeFirst();
            }
        }
    }

    /**
     * Shows a notice, an icon beside a title and a text, as a queued toast. backgroundColor may be
     * null; a coloured notice gets white text. viewBinder, when given, fills the two text views.
     * Called off the main thread, it posts itself there.
     */
    public static void showNotice(Context context, int messageId, Drawable icon, String title, String text,
                                  int textLeftPadding, int textRightPadding, Integer backgroundColor, TextPairBinder viewBinder) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new ViewBinderTask(context, messageId, icon, title, text,
                    textLeftPadding, textRightPadding, backgroundColor, viewBinder));
            return;
        }
        TrackedToast notice = new TrackedToast(context);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        TextView titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(title);
        TextView textView = new TextView(context);
        textView.setText(text);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(textLeftPadding, 0, textRightPadding, 0);
        texts.addView(titleView);
        texts.addView(textView);
        LinearLayout view = new LinearLayout(context);
        view.setId(messageId);
        view.addView(iconView);
        view.addView(texts);
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
            titleView.setTextColor(Color.WHITE);
            textView.setTextColor(Color.WHITE);
        }
        if (viewBinder != null) {
            viewBinder.bind(notice, titleView, textView);
        }
        notice.toast.setView(view);
        notice.toast.setDuration(Toast.LENGTH_LONG);
        notice.enqueue();
    }

    public static boolean startChooser(Context context, Intent intent, String title, List<String> excludedPackages) {
        return startChooser(context, intent, title, 0, excludedPackages);
    }

    /**
     * Starts intent through a chooser titled title that leaves out the excluded packages. Returns
     * false, starting nothing, when no other activity can take the intent.
     */
    public static boolean startChooser(Context context, Intent intent, String title, int flags, List<String> excludedPackages) {
        if (!ImmersiveHelper.hasResolvableActivity(context, intent, excludedPackages)) {
            return false;
        }
        ArrayList<ComponentName> excluded = new ArrayList<>();
        if (excludedPackages != null) {
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                if (excludedPackages.contains(info.activityInfo.packageName)) {
                    excluded.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                }
            }
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded.toArray(new ComponentName[0]));
        chooser.addFlags(flags);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity for " + intent, e);
            return false;
        }
    }

    /**
     * COMMON: adds the local common counters and strings into the document's.
     */
    public static void mergeCommon(Context context, String appId, String version, String suffix, Map<String, Object> data,
                                   Map<?, ?> counters, Map<?, ?> strings) {
        add(data, counters);
        add(data, strings);
    }

    /**
     * COMMON_HITS: counts one hit in the document.
     */
    public static void mergeCommonHits(Context context, String appId, String version, String suffix, Map<String, Object> data) {
        HashMap<String, Long> hit = new HashMap<>();
        hit.put("Hits", 1L);
        add(data, hit);
    }

    /**
     * DEFAULT: adds the local counters into the document's.
     */
    public static void mergeDefault(Map<?, ?> counters, Map<String, Object> data) {
        add(data, counters);
    }

    /**
     * DEBUG: adds the local debug counters and strings into the document's.
     */
    public static void mergeDebug(Context context, String appId, String version, Map<String, Object> data,
                                  Map<?, ?> counters, Map<?, ?> strings) {
        add(data, counters);
        add(data, strings);
    }

    /**
     * Numbers are added to the document's number under the same key (0 when it has none); nested
     * maps, such as the per-string counts, are added the same way one level down.
     */
    private static void add(Map<String, Object> data, Map<?, ?> local) {
        if (local == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : local.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            Object old = data.get(key);
            if (value instanceof Map) {
                Map<String, Object> inner = new HashMap<>();
                if (old instanceof Map) {
                    for (Map.Entry<?, ?> oldEntry : ((Map<?, ?>) old).entrySet()) {
                        inner.put(String.valueOf(oldEntry.getKey()), oldEntry.getValue());
                    }
                }
                add(inner, (Map<?, ?>) value);
                data.put(key, inner);
            } else if (value instanceof Number) {
                long base = (old instanceof Number) ? ((Number) old).longValue() : 0L;
                data.put(key, base + ((Number) value).longValue());
            } else if (value != null) {
                data.put(key, value);
            }
        }
    }
}
