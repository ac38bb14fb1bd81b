/*
 * Checks with Robolectric that the app's layouts and resource ids agree with what its code looks
 * up. One test builds MainActivity and reads its inflated content. It then inflates the other
 * layouts with the activity's inflater and checks each id through find, which fails on a missing
 * view or on a view of the wrong class. The second test checks that ids written in other classes
 * as plain numbers resolve to the entry names and contents the code relies on.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.symevex.android42.types.android.J42ScrollView;
import com.symevex.android42.types.android.J42TextView_LED;
import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The view of that id under root, of the class the code casts it to. */
    private static View find(View root, int id, Class<?> type) {
        // findViewById searches root and every descendant. The failure message is the id's entry
        // name, so a missing view is reported by name rather than by number.
        View v = root.findViewById(id);
        assertNotNull(root.getResources().getResourceEntryName(id), v);
        // isInstance also accepts subclasses, so passing View.class only asserts that the view is
        // present.
        assertTrue(type.getSimpleName() + " expected, got " + v.getClass(), type.isInstance(v));
        return v;
    }

    @Test
    public void eachLayoutHoldsTheViewsTheCodeLooksUp() {
        // setup runs create, start and resume, so activity_main is inflated and the navigation
        // host holds its first screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // activity_main, as MainActivity inflated it (its <fragment> host can exist once only).
        View content = main.findViewById(android.R.id.content);
        // The two columns are looked up under the grid rather than under content, so they must sit
        // inside the grid.
        ViewGroup grid = (ViewGroup) find(content, R.id.app_grid_view, ViewGroup.class);
        find(grid, R.id.app_row_col1, ViewGroup.class);
        find(grid, R.id.app_row_col2, ViewGroup.class);
        find(content, R.id.app_root_container, ViewGroup.class);
        find(content, R.id.app_bottomNavigationView, BottomNavigationView.class);
        find(content, R.id.app_fragment_host, View.class);

        LayoutInflater inflater = main.getLayoutInflater();
        // With a null parent the inflated root gets no layout params; only ids and children are
        // read here.
        View home = inflater.inflate(R.layout.fragment_home, null);
        find(home, R.id.text_home, TextView.class);
        // The scroll view must hold exactly one direct child.
        assertEquals(1, ((ViewGroup) find(home, R.id.app_main_scrollView, J42ScrollView.class)).getChildCount());
        find(home, R.id.j42dr_video_screen, View.class);
        find(home, R.id.j42dr_video_view_01, VideoView.class);
        find(home, R.id.app_nls_flag, ImageView.class);
        find(home, R.id.app_textview_language, TextView.class);
        find(home, R.id.app_textview_app_version, TextView.class);

        View dashboard = inflater.inflate(R.layout.fragment_dashboard, null);
        // The dashboard's root itself must be a ViewGroup, not a single view.
        assertTrue(dashboard instanceof ViewGroup);
        find(dashboard, R.id.app_hex_color_code, TextView.class);
        find(dashboard, R.id.app_color_wheel_placeholder, ViewGroup.class);

        // Templates are cloned with a copy of their layout params, so none may be the root.
        View templates = inflater.inflate(R.layout.templates, null);
        assertNotNull(find(templates, R.id.app_column_template, TextView.class).getLayoutParams());
        // The assets layout and its views are addressed through ids held in app.res2 classes
        // rather than R. The same non-root rule applies to both of its template views.
        View assets = inflater.inflate(app.res2.LayoutRes.j42_layout_assets, null);
        assertNotNull(find(assets, app.res2.ViewIds.j42_asset_ImageView_01, ImageView.class).getLayoutParams());
        assertNotNull(find(assets, app.res2.ViewIds.j42_asset_J42TextView_01, J42TextView_LED.class).getLayoutParams());

        // LayoutIds and ViewIds resolve in this package, app.res, not through R.
        View splash = inflater.inflate(LayoutIds.j42_activity_launcher_splash_02, null);
        ImageView image = (ImageView) find(splash, ViewIds.imageView, ImageView.class);
        // A non-zero intrinsic width shows that the splash image's drawable really loaded.
        assertNotEquals(0, image.getDrawable().getIntrinsicWidth());
        // The version row must start hidden or gone, so any value but VISIBLE passes.
        assertNotEquals(View.VISIBLE, find(splash, ViewIds.layoutVersion, View.class).getVisibility());
        find(splash, R.id.app_launcher_progress_bar, ProgressBar.class);
    }

    @Test
    public void numbersWrittenInTheCodeReachTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The entry name ties the hand-written number to the named string, and the equal text
        // confirms both ids reach the same value.
        assertEquals("app_text_feedback", res.getResourceEntryName(app.res.StringIds.app_text_feedback));
        assertEquals(res.getString(R.string.app_text_feedback), res.getString(app.res.StringIds.app_text_feedback));
        assertEquals("app_text_red", res.getResourceEntryName(app.res2.StringIds.app_text_red));
        assertEquals("Red", res.getString(app.res2.StringIds.app_text_red));
        // Fragment_HOME plays "android.resource://<package>/2131820545".
        assertEquals("raw", res.getResourceTypeName(2131820545));
        // Reading one byte proves the raw file is packaged and not empty. Try-with-resources
        // closes the stream even when the assertion fails.
        try (InputStream video = res.openRawResource(2131820545)) {
            assertTrue(video.read() >= 0);
        }
    }
}
