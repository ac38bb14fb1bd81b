package com.symevex.components.colorselector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: plays the host's part. Builds MainLauncher, lets the splash run out, follows
 * the intent it starts to MainActivity, draws the window to target/start.png and prints the texts
 * it shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs the main looper and lets the app's background threads (DelayedRunner) work until done
     * holds or maxMillis of real time pass; returns whether done holds.
     */
    public static boolean waitFor(BooleanSupplier done, long maxMillis) {
        for (long end = System.currentTimeMillis() + maxMillis; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Waits as waitFor does until an activity is started; returns its intent, or null. */
    public static Intent runUntilStarted(long maxMillis) {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, maxMillis);
        return next[0];
    }

    /** Starts the app the way the launcher does and returns the main screen. */
    public static MainActivity start() {
        Robolectric.buildActivity(MainLauncher.class).setup();
        Intent next = runUntilStarted(10000);
        if (next == null) {
            throw new AssertionError("the splash started nothing");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The screen's background work (the flag, the remote config) runs on threads of its own.
        runUntilStarted(1000);
        return main;
    }

    static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void run() throws Exception {
        Activity main = start();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Showing " + main.getClass().getSimpleName() + " (" + png + "):\n" + texts);
    }
}
