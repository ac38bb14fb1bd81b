/*
 * Checks the Home screen in two locales, with native graphics so the flag bitmap has real pixels.
 * startOnHome starts the app, waits a further 300 ms of real time for the flag from background
 * work, and returns the Home fragment's view. flagPixel samples the flag bitmap at (5, 5), telling
 * the expected flag from the fallback by colour. The German test covers help text, flag, language
 * name, version text, the scroll view's animation and starting the video on tap; the Brazilian
 * test covers the fallback flag.
 */
package com.symevex.components.colorselector.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.symevex.android42.types.android.J42ScrollView;
import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.R;
import com.symevex.components.colorselector.StartApp;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    /** Colours of the placeholder flags: de_64.webp in the zipped flags, and the un_225 fallback. */
    private static final int DE_FLAG = 0xFF212121, UN_225 = 0xFF9E9E9E;

    /** Starts the app and returns the Home tab's view once the flag has arrived. */
    private static View startOnHome() throws InterruptedException {
        MainActivity main = StartApp.start();
        // The condition never holds, so this always waits the full 300 ms.
        StartApp.waitFor(() -> false, 300);
        Fragment_HOME home = (Fragment_HOME) main.getSupportFragmentManager()
                .findFragmentById(R.id.app_fragment_host).getChildFragmentManager().getPrimaryNavigationFragment();
        return home.getView();
    }

    private static int flagPixel(View root) {
        ImageView flag = root.findViewById(R.id.app_nls_flag);
        // The flag drawable must be a BitmapDrawable; the pixel is compared with DE_FLAG or
        // UN_225.
        return ((BitmapDrawable) flag.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void homeShowsHelpTextFlagLanguageVersionAndPlaysTheVideoOnTap() throws Exception {
        View root = startOnHome();
        // Html.fromHtml strips the markup, so the plain help text can be compared with the view's
        // text.
        String help = Html.fromHtml(root.getContext().getString(R.string.home_text)).toString();
        assertTrue(help.startsWith("Color Selector"));
        assertEquals(help, ((TextView) root.findViewById(R.id.text_home)).getText().toString());
        assertEquals(DE_FLAG, flagPixel(root));
        assertEquals("Deutsch", ((TextView) root.findViewById(R.id.app_textview_language)).getText().toString());
        assertEquals("v24.20.08.24-R", ((TextView) root.findViewById(R.id.app_textview_app_version)).getText().toString());
        J42ScrollView scroll = root.findViewById(R.id.app_main_scrollView);
        // scrollState is read directly: the scroll view must already be animating when Home has
        // loaded.
        assertTrue(scroll.scrollState.animating);
        assertEquals(0x5F00FF00, scroll.scrollState.rippleAlpha);

        VideoView video = root.findViewById(R.id.j42dr_video_view_01);
        // The video URI ends with a numeric resource id, whose entry name shows which raw resource
        // was set.
        String id = Uri.parse(shadowOf(video).getVideoURIString()).getLastPathSegment();
        assertEquals("j42dr_video_01", root.getResources().getResourceEntryName(Integer.parseInt(id)));
        // The video starts paused and only starts playing when the screen view is clicked.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        root.findViewById(R.id.j42dr_video_screen).performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void aCountryWithoutAFlagShowsTheFallbackFlag() throws Exception {
        View root = startOnHome();
        // Under pt-rBR no country flag is found, so the fallback's colour is expected, while the
        // language name still follows the locale.
        assertEquals(UN_225, flagPixel(root));
        assertEquals("português", ((TextView) root.findViewById(R.id.app_textview_language)).getText().toString());
    }
}
