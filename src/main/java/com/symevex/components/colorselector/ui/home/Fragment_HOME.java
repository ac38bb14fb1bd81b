/*
 * Builds the home screen. It inflates the layout, styles the intro text and fills it from an HTML
 * string resource, and recolours the activity's content view. It nudges the scroll view, sets up a
 * muted video that starts on a tap, and loads a locale flag together with language and version
 * labels. The activity, video view and playback flag are kept in fields so the listeners can still
 * reach them after onCreateView returns.
 */
package com.symevex.components.colorselector.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import android.app.Activity;

import app.support.ErrorLog;
import app.dialog.LocaleManager;
import app.log.CallTracer;
import app.flags.ui.DeviceInfo;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.FlagDrawables;

import lib.task.DelayedRunner;

import com.symevex.android42.types.android.J42ScrollView;
import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.R;

import app.core.DebugException;

import java.util.Locale;

public class Fragment_HOME extends Fragment {
    public MainActivity mainActivity;
    public VideoView videoView;
    /**
     * Set in onCreateView to an android.resource URI for the bundled video; null before then.
     */
    public String videoUriString = null;
    /**
     * Cleared by the completion listener when a playback ends.
     */
    public boolean videoPlaying;
    /**
     * Tappable area whose click listener starts the video.
     */
    public View videoScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();

        mainActivity = (MainActivity)getActivity();
        mainActivity.activityManager.activity.analytics.trackUserEvent("CLK_FRAG_HOME");

        // Load any layout view designed for this fragment
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Get the text view from the fragments layout
        final TextView textView = root.findViewById(R.id.text_home);

        // Get the scroll view from the fragments layout
        final J42ScrollView scrollView = (J42ScrollView) root.findViewById(R.id.app_main_scrollView);
        // Passes true and a fixed numeric value to the scroll view's manager; the value is used as
        // it stands.
        scrollView.getManager().animate(true, 1593900800);

        textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        textView.setGravity(Gravity.LEFT);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // The resource is turned into a plain string first, so its markup is parsed by
        // Html.fromHtml instead of being kept as resource spans.
        String htmlText = getContext().getText(R.string.home_text).toString();
        textView.setText(Html.fromHtml( htmlText ));

        // Get a view representing the root of the document
        Activity activity = (Activity) inflater.getContext();
        // The activity's content root is used so the recolouring reaches views outside this
        // fragment as well; this needs the inflater's context to be an Activity.
        ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);

        // Propagate the top color
        DynamicColorManager.setColorIndex(0);
        DynamicColorManager.applyToView(inflater.getContext(), group, true);
        DynamicColorManager.setColorIndex(DynamicColorManager.dynamicColorIndex);

        doScroll(scrollView);

        try {
            videoScreen = root.findViewById(R.id.j42dr_video_screen);
            videoView = (VideoView) root.findViewById(R.id.j42dr_video_view_01);
            // Built from the package name plus a fixed numeric resource id.
            videoUriString = "android.resource://" + mainActivity.getPackageName() + "/2131820545";
            videoView.setVideoURI(Uri.parse(videoUriString));
            // Muted and non-looping, so each tap plays the clip once without sound.
            videoView.setOnPreparedListener(p -> {
                try {
                    p.setVolume(0f, 0f);
                    p.setLooping(false);
                } catch (Exception e) {
                    ErrorLog.log("J42HF0138E:", e);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                int count = 0;
                @Override
                public void onCompletion(MediaPlayer p) {
                    try {
                        // Each completion raises count from 0 to 1, which takes the first branch
                        // and resets count to 0, so every playback ends paused with videoPlaying
                        // false.
                        count++;
                        if (count > 0) {
                            count = 0;
                            videoPlaying = false;
                            videoView.pause();
                        } else {
                            videoPlaying = true;
                            videoView.start();
                        }
                    } catch (Exception e) {
                        ErrorLog.log("J42HF0138E:", e);
                    }
                }}
            );
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener; the what and extra codes go to CallTracer inside a
            // DebugException.
            videoView.setOnErrorListener((m, w, e) -> {
                DebugException de = new DebugException("J42HF00134E: Video error. what:" + w + " extra:" + e);
                CallTracer.handleException(de);
                return true;
            });
            // The video starts paused and waits for a tap.
            videoView.pause();
        }
        catch (Exception e) { ErrorLog.log("J42HF0164E:", e); }

        videoScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.activityManager.activity.analytics.trackUserEvent("CLK_VIDEO");
                videoView.start();
            }
        });

        // Adjust flag by locale:
        ImageView flagView = (ImageView) root.findViewById(R.id.app_nls_flag);
        Context flagContext =  getContext();
        LocaleManager manager = LocaleManager.getInstance();
        Locale locale = DeviceInfo.getLocale(flagContext);
        // The flag drawable arrives as a BitmapDrawable (null on failure). The language and
        // version labels are set only inside this callback.
        FlagDrawables.loadLocaleFlag( getContext(), locale, bitmapDrawable -> {
            flagView.setImageDrawable(bitmapDrawable);
            TextView langTextView = (TextView) root.findViewById(R.id.app_textview_language);
            langTextView.setText(locale.getDisplayLanguage());
            TextView versionView = (TextView) root.findViewById(R.id.app_textview_app_version);
            // The version label is a fixed string; it is not read from the package.
            versionView.setText("v24.20.08.24-R");
            return null;
        });

        return root;
    }

    // Scrolls down a little and then back to the top after short delays
    private void doScroll(J42ScrollView scrollView) {
        // After 250 ms it scrolls down 75 px, and 500 ms later it scrolls back to 0,0; each step
        // is posted to the view so it runs on the view's UI queue.
        DelayedRunner.runDelayed(250L, () -> {
            scrollView.post(() -> {
                scrollView.smoothScrollBy(0, 75);
                DelayedRunner.runDelayed(500L, () -> {
                    scrollView.post(() -> {
                        scrollView.smoothScrollTo(0, 0);
                    });
                });
            });
        });
    }

}
