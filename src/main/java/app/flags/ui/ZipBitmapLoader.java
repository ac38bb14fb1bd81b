/*
 * Loads a named bitmap from a zip archive stored as a raw resource. Decoded bitmaps are kept in a
 * static two-level map keyed first by resource id and then by name. Each time a name is not
 * cached, the archive is read again from its start.
 */
package app.flags.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.CallTracer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipBitmapLoader {

    /**
     * Shared by all callers and never emptied in this class; it is public, so other code can
     * change it.
     */
    public static Map<Integer, Map<String, Bitmap>> bitmapCache = new HashMap<>();

    public static boolean cacheEnabled = true;

    public static Bitmap loadBitmapFromZip(Context context, int resId, String bitmapName) {

        Map<String, Bitmap> boundBitmaps = bitmapCache.get(resId);
        Bitmap bitmap = null;
        if (cacheEnabled) {
            if (boundBitmaps == null) {
                boundBitmaps = new HashMap<>();
                bitmapCache.put(resId, boundBitmaps);
            }
            bitmap = boundBitmaps.get(bitmapName);
        }

        // A cached null counts as a miss, so a failed decode is tried again on the next call.
        if (bitmap != null) {
            return bitmap;
        }

        try (InputStream inputStream = context.getResources().openRawResource(resId)) {
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Matches by suffix, so "flag.png" finds "icons/flag.png" but also "bigflag.png";
                // the first such entry in archive order wins.
                if (zipEntry.getName().endsWith(bitmapName)) {
                    int totalSize = (int) zipEntry.getSize();

                    // Decodes straight from the zip stream, which at this point yields only the
                    // current entry's data.
                    bitmap = BitmapFactory.decodeStream(zipInputStream);
                    if (cacheEnabled) {
                        boundBitmaps.put(bitmapName, bitmap);
                    }
                    return bitmap;
                }
            }
        } catch (Exception e) {
            CallTracer.handleException(e);
        }

        // Null when no entry matches or reading fails.
        return bitmap;
    }


}
