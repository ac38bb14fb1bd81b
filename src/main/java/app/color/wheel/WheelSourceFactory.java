/*
 * Builds a model for a wheel that has no model of its own. With icons, it makes an image wheel
 * over every platform drawable and mipmap id. Without icons, it makes a number wheel with no
 * objects.
 */
package app.color.wheel;

import android.R;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

import app.support.ErrorLog;

public class WheelSourceFactory {

	public final WheelModel source;

	public WheelSourceFactory(final Context context, final boolean useIcon) {

		if (useIcon) {
			new Random();
			int[] sizes = new int[] {100};
			// collect the ids of all platform drawables and mipmaps
			final ArrayList<Integer> rIds = new ArrayList<Integer>();
			// Each resource field is static, so getInt ignores its argument. On any reflection
			// error, the ids read so far are kept and the error is logged.
			try {
				Field[] fields = R.drawable.class.getFields();
				for (int i = 0; i < fields.length; i++) {
					rIds.add(fields[i].getInt(fields[i]));
				}
				fields = R.mipmap.class.getFields();
				for (int i = 0; i < fields.length; i++) {
					rIds.add(fields[i].getInt(fields[i]));
				}
			} catch (Exception ex) {
				ErrorLog.log("J42WS0496E:", ex);
			}
			final Integer[] objects = rIds.toArray(new Integer[] {});
			this.source = new ListWheelModel(context, sizes.length, new int[] {1}, new String[] {"x10"}, sizes, objects, new int[] {0});
			new ImageCellFactory(this);
		} else {
			int[] sizes = new int[] {10};
			this.source = new ObjectWheelModel(context, sizes.length, new int[] {1}, new String[] {"x10"}, sizes, new Object[] {}, new int[] {0}, 10);
			new TextCellFactory(this);
		}
	}
}
