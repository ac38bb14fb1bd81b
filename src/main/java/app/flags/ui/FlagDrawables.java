/*
 * Turns Android drawables into bitmaps or bitmap drawables, builds tinted, lit or solid-colour
 * images, and loads a country flag for a locale. convertDrawable chooses a render path from the
 * drawable type and the target class. drawableToBitmapInContext and createLightingImageView go
 * through it, and copyConstantStateToBitmap draws the vector, adaptive-icon and colour drawables.
 * loadLocaleFlag reads a flag from a zip resource after a delay, falls back to the bundled default
 * flag, and posts the result through deliverDrawableAsync. Most failures are logged and become
 * null results.
 */
package app.flags.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.dialog.LocaleManager;
import app.log.CallTracer;
import app.res2.DrawableRes;
import app.res2.FlagResources;
import lib.task.DelayedRunner;
import lib.math.MathUtil;
import app.support.ErrorLog;
import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ResultCallback;

import java.util.Locale;

public class FlagDrawables {

    static {
        new Paint();
        new Canvas();
        new ColorMatrix();
    }

    /**
     * Returns null when the resource is not a BitmapDrawable. Otherwise the bitmap is scaled to a
     * DeviceInfo.dpToPx(48) square with filtering off. If scaling throws or the size is not
     * positive, the unscaled bitmap is wrapped instead.
     */
    public static BitmapDrawable loadDefaultFlag(Context context) {

        Drawable d = context.getResources().getDrawable(DrawableRes.un_225);
        BitmapDrawable bmp = null;
        if (d instanceof BitmapDrawable) {
            bmp = (BitmapDrawable) d;
            int iconSizePx = DeviceInfo.dpToPx(48);
            Bitmap bitmap = bmp.getBitmap();
            if (bitmap != null && iconSizePx > 0) {
                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap, iconSizePx, iconSizePx, false);
                } catch (Exception e) {
                    CallTracer.handleException(e);
                }
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return null;
    }

    /**
     * The context is cast to Activity, so a context that is not an Activity throws
     * ClassCastException here. The callback later runs from a DrawableCallback, with a delay of 10
     * passed to UiDelayer.
     */
    public static void deliverDrawableAsync(Context context, BitmapDrawable drawableInfo, ResultCallback resultCallback) {
        UiDelayer.runOnUiThreadDelayed((Activity)context, 10L,  new DrawableCallback(resultCallback, drawableInfo));
    }


    /**
     * Converts a drawable into a bitmap.
     * @param context the Android Context
     * @param drawable the android drawable which needs to be converted
     * @return the bitmap version of the drawable
     */
    public static Bitmap drawableToBitmapInContext(Context context, Drawable drawable) {
        // Uses the Bitmap branch of convertDrawable, so ColorDrawable, AdaptiveIconDrawable and
        // other types that branch does not handle give null and a logged conversion error.
        return convertDrawable(context, Bitmap.class, drawable);
    }

    public static Bitmap tintBitmap(Bitmap bitmap, int color, int percentage) {
        Bitmap bmpResult = null;
        if (bitmap != null) {
            try {
                Paint p = new Paint();
                // percentage goes to MathUtil.map with source range 0 to 100 and the reversed
                // target range 255 to 0, and the result becomes the tint's alpha byte.
                int alpha = (int)MathUtil.map((double)percentage, 0.0D, 100.0D, 255.0D, 0.0D);
                // Keeps the 24 RGB bits and replaces the alpha byte. For example, color 0xFF00FF00
                // with alpha 128 becomes 0x8000FF00.
                color = color & 16777215 | alpha << 24;
                // SRC_IN paints the tint colour only where the source bitmap has alpha, so the
                // shape survives while its own colours are replaced.
                p.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                bmpResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmpResult);
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, p);
            } catch (Exception e) {
                CallTracer.handleException(e);
            }
        }
        return bmpResult;
    }

    /**
     * Returns the bitmap of a bitmap drawable, otherwise renders the drawable into a new bitmap.
     * @param drawable the android drawable which should be rendered to a bitmap
     * @return the bitmap of the drawable
     */
    public static Bitmap renderDrawableToBitmap(Drawable drawable) {
        Bitmap bmp;
        // A BitmapDrawable with a bitmap returns it at once, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) return ((BitmapDrawable)drawable).getBitmap();
        // A null drawable throws here. Drawables without intrinsic size, such as a ColorDrawable
        // reporting -1, get a 1x1 bitmap, because createBitmap throws on non-positive sizes.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bmp);
        // Makes the drawable fill the bitmap. This also changes the bounds of the passed drawable
        // itself.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        if (DebugFlags.enabled) {
            CallTracer.logMessage(ErrorLog.newBuilder("bitmap size:").append(bmp.getWidth()).append(":").append(bmp.getHeight()).toString());
            CallTracer.logMessage("canvas size:" + canvas.getWidth() + ":" + canvas.getHeight());
        }
        return bmp;
    }

    public static BitmapDrawable createSolidColorDrawable(Context context, int color, int colorWidth, int colorHeight) {
        Bitmap bitmap = Bitmap.createBitmap(colorWidth, colorHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static ImageView createLightingImageView(Context context, Drawable d, int multiply, int add) {

        // convertDrawable returns null for types it cannot convert, and then the getBitmap call
        // below throws NullPointerException.
        BitmapDrawable bitmapDrawable = convertDrawable(context, BitmapDrawable.class, d);
        ImageView imageView = new ImageView(context);
        Bitmap original = bitmapDrawable.getBitmap();

        // A new mutable bitmap of the full size, which the filtered original is drawn into.
        Bitmap lighting = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        // Multiplies each RGB channel by multiply and adds add, clamping at 255. The filter
        // ignores the alpha bytes of both values.
        ColorFilter filter = new LightingColorFilter(multiply, add);
        mPaint.setColorFilter(filter);
        imageView.setImageBitmap(lighting);
        Canvas mCanvas = new Canvas(lighting);
        mCanvas.drawBitmap(original, 0, 0, mPaint);
        // Since the filter ignores alpha, the view's opacity comes from add's top byte. Add
        // 0x80202020 gives 128/255, about 0.5, and 0x00202020 makes the view fully transparent.
        int alpha = (add >> 24) & 0xFF;
        imageView.setAlpha((float) alpha / 255.0F);
        return imageView;
    }

    /**
     * isAssignableFrom is checked from the target side. Bitmap or a supertype such as Object takes
     * the first branch, and BitmapDrawable or a supertype such as Drawable takes the second. Any
     * other target logs an error and returns null through the unchecked cast.
     */
    public static <T> T convertDrawable(Context context, Class<T> targetClass, Drawable d) {
        Object o = null;
        if (targetClass.isAssignableFrom(Bitmap.class)) {
            try {
                if (d instanceof NinePatchDrawable) {
                    NinePatchDrawable p = (NinePatchDrawable) d;
                    // A nine-patch without intrinsic size makes createBitmap throw, and the catch
                    // below logs it, leaving a null result.
                    Bitmap bmp = Bitmap.createBitmap(p.getIntrinsicWidth(), p.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    d.draw(canvas);
                    o=bmp;
                } else if (d instanceof StateListDrawable) {
                    StateListDrawable stateList = (StateListDrawable)d;
                    Drawable current = stateList.getCurrent();
                    // Only the current state's drawable is converted, by recursion. A null current
                    // state fails instanceof and leaves o null.
                    if (current instanceof Drawable)
                        o = convertDrawable(context, targetClass, current);
                } else if (d instanceof BitmapDrawable) {
                    o = ((BitmapDrawable)d).getBitmap();
                } else {
                    if (Build.VERSION.SDK_INT >= 21 && d instanceof VectorDrawable) {
                        return (T) copyConstantStateToBitmap(context, d);
                    }
                    if (Build.VERSION.SDK_INT >= 21 && d instanceof VectorDrawableCompat) {
                        return (T) copyConstantStateToBitmap(context, d);
                    }
                }
            } catch (Exception e) {
                CallTracer.handleException(e);
            }
        } else if (targetClass.isAssignableFrom(BitmapDrawable.class)) {
            // This branch never assigns o, because each handled type returns inside it. An
            // unhandled type or an exception therefore always ends in the conversion-error log and
            // a null return.
            try {
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable b = (BitmapDrawable)d;
                    return (T) new BitmapDrawable(context.getResources(), b.getBitmap());
                } else {
                    if (Build.VERSION.SDK_INT >= 21 && d instanceof VectorDrawable) {
                        return (T) new BitmapDrawable(context.getResources(), copyConstantStateToBitmap(context, d));
                    } else if (Build.VERSION.SDK_INT >= 21 && d instanceof VectorDrawableCompat) {
                        return (T) new BitmapDrawable(context.getResources(), copyConstantStateToBitmap(context, d));
                    } else if (Build.VERSION.SDK_INT < 21 && d instanceof VectorDrawableCompat) {
                        return (T) new BitmapDrawable(context.getResources(), copyConstantStateToBitmap(context, d));
                    } else if (Build.VERSION.SDK_INT >= 26 && d instanceof AdaptiveIconDrawable) {
                        return (T) new BitmapDrawable(context.getResources(), copyConstantStateToBitmap(context, d));
                    } else if (d instanceof ColorDrawable) {
                        // A ColorDrawable has no intrinsic size, so it becomes a 24x24 bitmap.
                        return (T) new BitmapDrawable(context.getResources(), copyConstantStateToBitmap(context, d));
                    }
                }
            } catch (Exception e) {
                CallTracer.handleException(e);
            }
        }
        // Also reached after a caught exception, so that failure is reported twice.
        if (o == null) {
            CallTracer.handleException(new DebugException(ErrorLog.newBuilder("J42UI0526E: Conversion error. in:").append(d.getClass().getSimpleName()).append(" out:").append(targetClass.getSimpleName()).toString()));
        }
        return (T) o;
    }

    public static void loadLocaleFlag(Context context, Locale targetLocale,
                                      ResultCallback<Void,BitmapDrawable> callback) {
        // The lookup runs after a delay of 100 passed to DelayedRunner. The callback is reached
        // only through deliverDrawableAsync or through the delayed null on the error path.
        DelayedRunner.runDelayed(100L, new Runnable() {
            @Override
            public void run() {
                try {
                    Locale currentLocale = targetLocale;
                    // An empty country, as in Locale("en"), is replaced by the device locale.
                    if (currentLocale.getCountry() != null
                            && currentLocale.getCountry().isEmpty()) {
                        LocaleManager.getInstance();
                        currentLocale = DeviceInfo.getLocale(context);
                    }
                    // Locale("de", "DE") gives "DE_64.webp", which is looked up below as
                    // "de_64.webp". Lower-casing with Locale.ROOT keeps the name free of the
                    // default locale's case rules.
                    String flagName = currentLocale.getCountry() + "_64.webp";
                    if (flagName.equals("_64.webp")) {
                        // no country code - use default fallback
                        BitmapDrawable drawableInfo = loadDefaultFlag(context);
                        deliverDrawableAsync(context, drawableInfo, callback);
                        return;
                    }
                    Bitmap bitmap = ZipBitmapLoader.loadBitmapFromZip(context,
                            FlagResources.j42_world_flags_64x64, flagName.toLowerCase(Locale.ROOT));
                    int iconSizePx = DeviceInfo.dpToPx(48);
                    // Same 48 dp scaling as loadDefaultFlag. A failed scale keeps the bitmap at
                    // its size from the zip.
                    if (bitmap != null && iconSizePx > 0) {
                        try {
                            bitmap = Bitmap.createScaledBitmap(bitmap, iconSizePx, iconSizePx, false);
                        } catch (Exception e) {
                            CallTracer.handleException(e);
                        }
                    }
                    BitmapDrawable flagDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    // Only a non-null bitmap is delivered. Otherwise the default flag is sent, and
                    // that flag can itself be null.
                    if (bitmap != null) {
                        deliverDrawableAsync(context, flagDrawable, callback);
                    } else {
                        // in error case, default flag is used
                        BitmapDrawable fallbackFlag = loadDefaultFlag(context);
                        deliverDrawableAsync(context, fallbackFlag, callback);
                    }
                } catch (Exception e) {
                    // Any exception lands here, including one from a null targetLocale. After a
                    // delay of 2000, the callback gets null.
                    ErrorLog.log("J42UI1915E:", e);
                    UiDelayer.runOnUiThreadDelayed((Activity)context, 2000L, new Runnable() {
                        @Override
                        public void run() {
                            // deliver no flag in error case
                            callback.onResult(null);
                        }
                    });
                }
            }
        });
    }

    public static Bitmap copyConstantStateToBitmap(Context context, Drawable d) {
        // Works on a fresh drawable from the constant state, so the bounds set below leave the
        // caller's drawable untouched. A drawable without constant state throws
        // NullPointerException, and convertDrawable's catch logs it.
        d = d.getConstantState().newDrawable(context.getResources());
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the copy is wrapped and mutated through DrawableCompat, so its state is
            // not shared with other drawables.
            d = DrawableCompat.wrap(d).mutate();
        }
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        // Non-positive intrinsic sizes fall back to 24x24 pixels, because createBitmap rejects
        // them.
        if (width <= 0 || height <= 0) {
            width = 24;
            height = 24;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas gCanvas = new Canvas(bitmap);
        d.setBounds(0, 0, gCanvas.getWidth(), gCanvas.getHeight());
        d.draw(gCanvas);
        return bitmap;
    }
}
