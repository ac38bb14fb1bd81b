/*
 * Collects facts about the device and this process, and converts between screen units. The static
 * block sets pid and cpuCount once at class load. getCpuTime uses pid to read this process's /proc
 * stat file into a CpuSample of timestamp and CPU time. getDeviceInfo builds a text map of screen
 * sizes, memory, Build fields and locale. showLocaleDialog switches the resource locale from a
 * list of buttons and logs the localised strings, and the remaining helpers read sizes, density,
 * orientation, locale and display cutouts from DisplayMetrics, Configuration and window insets.
 */
package app.flags.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.LinearLayout;

import app.dialog.GlobalDialog;
import app.dialog.LayoutHelper;
import app.dialog.NonCancelableCallback;
import app.dialog.UiTheme;
import app.log.CallTracer;
import app.res2.StringIds;
import app.widget.Size2D;
import app.support.ErrorLog;
import lib.reflect.ReflectionWalker;
import lib.math.MathUtil;
import app.core.DebugException;
import app.core.DebugFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class DeviceInfo
{
	/**
	 * timestamp is in milliseconds from System.currentTimeMillis. cpuTime is user plus system time
	 * from the stat file, or a millisecond clock reading when that file could not be read.
	 */
	public static class CpuSample
	{
		public long timestamp;

		public double cpuTime;
	}

	/**
	 * Number of cpuN directories found at class load, or 1 when the listing throws.
	 */
	public static int cpuCount;

	/**
	 * This process id, or -1 when it could not be read; getCpuTime builds its /proc path from it.
	 */
	public static int pid;

	/**
	 * Accepts the per-core directories cpu0, cpu1 ... of /sys/devices/system/cpu, so cpufreq and
	 * cpuidle are not counted.
	 */
	private static final class CpuDirFilter implements FileFilter
	{
		@Override
		public boolean accept(final File poFile)
		{
			return poFile.getName().matches("cpu[0-9]+");
		}
	}

	static
	{
		try
		{
			pid = Integer.parseInt("" + android.os.Process.myPid());
		}
		catch ( Exception poException )
		{
			CallTracer.handleException(new DebugException("J42UD0189E:"+poException.getMessage(),poException));
			pid = -1;
		}

		try
		{
			File loDir = new File("/sys/devices/system/cpu/");

			// listFiles returns null when the directory cannot be listed; the NullPointerException
			// from .length is caught below and falls back to 1. An existing directory with no
			// matching entries gives 0.
			File[] loFiles = loDir.listFiles(new CpuDirFilter());

			cpuCount = loFiles.length;
		}
		catch ( final Exception poException )
		{
			ErrorLog.log("J42UD0189E: CPU count set to 1.",poException);

			cpuCount = 1;
		}
	}

	/**
	 * Returns a new map of labelled device facts as strings. Screen sizes use Size2D.toString, and
	 * Locale joins language, country and variant with '-', giving e.g. en-US- when there is no
	 * variant.
	 */
	public static HashMap< String, String > getDeviceInfo(
			final Context poContext)
	{
		final HashMap< String, String > loInfoMap =
				new HashMap< String, String >();

		loInfoMap.put("Screen Size PX", getScreenSizePx(poContext).toString());

		loInfoMap.put("Screen Size DP", getScreenSizeDp(poContext).toString());

		loInfoMap.put("Screen Size SP", getScreenSizeSp(poContext).toString());

		String lcMemSizeStr = "";

		// Total memory is read only when the context is an Activity; any other context gets an
		// empty Memory Size. totalMem is in bytes, so 4294967296 becomes 4.000GB, and
		// String.format uses the default locale, which may print a comma.
		if (poContext instanceof Activity)
		{
			final ActivityManager loMemManager =
					(ActivityManager) poContext
							.getSystemService(Activity.ACTIVITY_SERVICE);

			final ActivityManager.MemoryInfo loMemInfo =
					new ActivityManager.MemoryInfo();

			loMemManager.getMemoryInfo(loMemInfo);

			final float lnTotalSizeInGB = loMemInfo.totalMem / 1024.0f / 1024.0f / 1024.0f;

			lcMemSizeStr = String.format("%4.3fGB",lnTotalSizeInGB);
		}

		loInfoMap.put("Memory Size", lcMemSizeStr);

		loInfoMap.put("Brand Name", android.os.Build.BRAND);

		loInfoMap.put("Manufacturer Name", android.os.Build.MANUFACTURER);

		loInfoMap.put("Model Name", android.os.Build.MODEL);

		loInfoMap.put("OS Version", android.os.Build.VERSION.RELEASE);

		loInfoMap.put("API Level", "" + android.os.Build.VERSION.SDK_INT);

		loInfoMap.put("Radio Version", "" + android.os.Build.getRadioVersion());

		loInfoMap.put("Country", poContext.getResources().getConfiguration().locale.getDisplayCountry());

		loInfoMap.put("Language", poContext.getResources().getConfiguration().locale.getDisplayLanguage());

		final Locale loLocale = poContext.getResources().getConfiguration().locale;

		loInfoMap.put("Locale", loLocale.getLanguage()+'-'+loLocale.getCountry()+'-'+loLocale.getVariant());

		// Adds the Build fields visited by ReflectionWalker under their own names. String arrays
		// become one key per element, other Serializable values are stored in their string form,
		// values of other types are skipped, and an exception on one field drops only that field.
		ReflectionWalker.walk(true,Build.class,false,new ReflectionWalker.FieldVisitor()
		{
			@Override
			public boolean visit(final Object poObj,final Field poField)
			{
				try
				{
					final Object loValue = poField.get(poObj);

					if ( loValue instanceof String[] )
					{
						// One key per entry, e.g. SUPPORTED_ABIS.0, SUPPORTED_ABIS.1.
						int lnIndex = 0;
						for ( final String lcStr : ( String[] ) loValue )
						{
							loInfoMap.put(poField.getName()+"."+lnIndex++,"" + lcStr);
						}

					} else
					{
						if ( loValue instanceof Serializable )
						{
							loInfoMap.put(poField.getName(),"" + loValue);
						}

					}

				}
				catch ( final Exception poException )
				{
				}

				return false;
			}


			});

		return loInfoMap;
	}

	/**
	 * Reads the CPU time consumed by this process from /proc/&lt;pid&gt;/stat.
	 */
	public static CpuSample getCpuTime()
	{
		int      i     = 0;
		double   lnUserTime = 0d;
		double   lnSystemTime = 0d;
		long     ln_cpu_start = System.currentTimeMillis();

		// get the cpu time for caller's pid
		final CpuSample loSample = new CpuSample();

		// wall-clock values are returned when the stat file cannot be read
		loSample.timestamp = ln_cpu_start;
		loSample.cpuTime = System.currentTimeMillis();

		try
		{
			final File loCpuDir = new File("/proc/");

			// A missing /proc or /proc/<pid>, as with pid -1, returns the clock-based sample
			// unchanged.
			if (!loCpuDir.exists())
				return loSample;

			if ( !(new File("/proc/" + pid)).exists()  )
				return loSample;

			File statFile = new File("/proc/" + pid + "/stat");

			try
			{
				BufferedReader lrInput = new BufferedReader(new FileReader(statFile));

				while (true)
				{
					String statFileContent = lrInput.readLine();

					if (statFileContent == null)
						break;

					// parse output, ignoring the pid and exec name.
					i = 0;
					// Tokens are split on single spaces and counted from 0. Tokens 13 and 14 are
					// the utime and stime fields of the stat line, in clock ticks, so cpuTime here
					// is in ticks, not milliseconds.
					StringTokenizer partSplitter = new StringTokenizer(statFileContent, " ", false);

					while (partSplitter.hasMoreElements())
					{
						String sbThis = partSplitter.nextToken();

						if (i == 13) lnUserTime = Long.parseLong(sbThis);
						if (i == 14) lnSystemTime = Long.parseLong(sbThis);
						// Tokens 15 and 16 are parsed but not kept, so a non-numeric value there
						// also sends the call to the catch.
						if (i == 15) Long.parseLong(sbThis);
						if (i == 16) Long.parseLong(sbThis);

						i++;
					}
				}

				lrInput.close();

				// The timestamp is taken again after reading, so it marks when these CPU times
				// were read.
				loSample.timestamp = System.currentTimeMillis();
				loSample.cpuTime = lnUserTime+lnSystemTime;

			}
			catch (Exception poException)
			{
				// A read or parse failure is reported through CallTracer, and the call returns the
				// sample with the clock values set at the start.
				CallTracer.handleException(new DebugException("J42UD0625E:",poException));

				return loSample;
			}
		}
		catch (Exception poException)
		{
				ErrorLog.log("J42UD0632E:",poException);

				return loSample;
		}

		return loSample;
	}

	/**
	 * Shows a dialog with a title row, a scrolling column of locale buttons and a bottom button
	 * row. A locale button applies its locale, logs the localised strings and dismisses the
	 * dialog.
	 */
	public static void showLocaleDialog(final Context poContext,final Runnable opOnCloseRunner)
	{
		final Map<String,Locale> lookup = new HashMap<String, Locale>();

		final GlobalDialog loDialog = new GlobalDialog(poContext);

		final UiTheme loTheme = UiTheme.getInstance(poContext);

		final UiTheme.ClickCallback<Button> loButtonClick =
				new UiTheme.ClickCallback<Button>()
				{

					@Override
					public void onClick(final Button poView)
					{
						// Each label starts with its five-character key, so "ar_KW - Arabic" gives
						// ar_KW. An unknown key leaves the configuration as it was but still logs
						// the strings.
						final String lcLocale = poView.getText().subSequence(0,5).toString().trim();

						final Locale loLocale = lookup.get(lcLocale);

						if (loLocale != null)
						{
							// A copy of the current configuration with the new locale is pushed
							// into the context's resources, so the strings read below resolve in
							// that locale.
							final Configuration loConfig = new Configuration(poContext.getResources().getConfiguration());

							loConfig.setLocale(loLocale);
							poContext.getResources().updateConfiguration(loConfig, poContext.getResources().getDisplayMetrics());
						}

						StringBuffer loBuf = new StringBuffer();

						Resources loRes = poContext.getResources();

						Field [] loFields = StringIds.class.getFields();

						loBuf.append("\n\n\n");

						// Each public StringIds field whose name starts with app_text or j42_text
						// is read as a resource id and written as a strings.xml-style line. The
						// whole dump goes to CallTracer.logMessage.
						for ( final Field loField : loFields )
						{
							final String lcName = loField.getName();

							if ( lcName.startsWith("app_text") || lcName.startsWith("j42_text"))
							{
								loBuf.append("<string translate=\"true\" name=\"");
								loBuf.append(lcName);
								loBuf.append("\">");

								try
								{
									// An IllegalAccessException prints its stack trace and leaves
									// an empty value in that line.
									loBuf.append(loRes.getString(loField.getInt(null)));

								} catch (IllegalAccessException poException)
								{
									poException.printStackTrace();
								}

								loBuf.append("</string>\n");
							}
						}

						CallTracer.logMessage(loBuf.toString());

						loBuf.append("\n\n\n");

						// Dismissing here does not run opOnCloseRunner; only loDoneClick runs it.
						loDialog.dismiss();
					}

					};

		final ArrayList<View> loTitleBar = new ArrayList<>();

		loTitleBar.add(loTheme.createToolbar(poContext,"Locale Selector"));

		final ArrayList<View> loContentBar = new ArrayList<>();

		loContentBar.add(loTheme.createButton(poContext, "ar_KW - Arabic", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "ar_xx - Arabic", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "en_US - English", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "de_DE - German", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "es_ES - Spanish", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "es_GT - Spanish", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "es_US - Spanish", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "es_xx - Spanish", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "fa_IR - Persian", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "fr_xx - French", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "fr_FR - French", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "hi_IN - Hindi", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "in_ID - Indonesian", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "ja_JP - Japanese", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "ko_KR - Korean", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "nl_BE - Dutch", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "nl_US - Dutch", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "nl_xx - Dutch", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "ms_ML - Malay", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "pt_PT - Portuguese", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "ru_RU - Russian", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "zh_CN - Chinese CN Simplified", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "zh_TW - Chinese TW Traditional", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "it_IT - Italy", loButtonClick));
		loContentBar.add(loTheme.createButton(poContext, "uk_UA - Ukrainian", loButtonClick));

		// The map is filled after the buttons are built, which works because it is read only on a
		// click. Keys follow the labels, not always locale codes: in_ID maps to language id, and
		// the _xx keys map to a language with an empty country.
		lookup.put("en_US",new Locale("en","US"));
		lookup.put("de_DE",new Locale("de","DE"));
		lookup.put("fr_FR",new Locale("fr","FR"));
		lookup.put("fr_xx",new Locale("fr",""));
		lookup.put("hi_IN",new Locale("hi","IN"));
		lookup.put("nl_BE",new Locale("nl","BE"));
		lookup.put("nl_US",new Locale("nl","US"));
		lookup.put("nl_xx",new Locale("nl",""));
		lookup.put("pt_PT",new Locale("pt","PT"));
		lookup.put("es_ES",new Locale("es","ES"));
		lookup.put("es_US",new Locale("es","US"));
		lookup.put("es_GT",new Locale("es","GT"));
		lookup.put("es_xx",new Locale("es",""));
		lookup.put("zh_CN",new Locale("zh","CN"));
		lookup.put("zh_TW",new Locale("zh","TW"));
		lookup.put("ar_KW",new Locale("ar","KW"));
		lookup.put("ar_xx",new Locale("ar",""));
		lookup.put("ko_KR",new Locale("ko","KR"));
		lookup.put("fa_IR",new Locale("fa","IR"));
		lookup.put("ru_RU",new Locale("ru","RU"));
		lookup.put("ja_JP",new Locale("ja","JP"));
		lookup.put("in_ID",new Locale("id","ID"));
		lookup.put("it_IT",new Locale("it","IT"));
		lookup.put("uk_UA",new Locale("uk","UA"));
		lookup.put("ms_ML",new Locale("ms","ML"));

		// Nothing is added to this list, so the bottom row has no buttons.
		final ArrayList<View> loButtonBar = new ArrayList<>();

		// Dismisses the dialog and then runs opOnCloseRunner, so a null runner fails at that
		// point.
		final GlobalDialog.Callback loDoneClick =
				new GlobalDialog.Callback()
				{
					@Override
					public void onAction(final GlobalDialog poDialog, final DialogInterface poDlg, final GlobalDialog.Callback.Action poAction)
					{
						poDialog.dismiss();

						opOnCloseRunner.run();
					}
				} ;

		final ArrayList<View> loDialogContentList = new ArrayList<>();

		final View loTitleRow =
				LayoutHelper.getInstance(loDialog.context).createCenteredColumn(
						loDialog.context,loTitleBar,Gravity.CENTER);

		loTitleRow.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		loDialogContentList.add(loTitleRow);

		final View loButtonRow2 =
				LayoutHelper.getInstance(loDialog.context).createScrollableColumn(
						loDialog.context,
						LayoutHelper.getInstance(loDialog.context).createCenteredColumn(
								loDialog.context,loContentBar,Gravity.CENTER));

		// Height 0 with weight 1 lets the scrolling button column fill the space left by the title
		// row and the bottom row.
		loButtonRow2.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,0,1.0f));

		loDialogContentList.add(loButtonRow2);

		final View loButtonRow3 =
				LayoutHelper.getInstance(loDialog.context).createCenteredColumn(
						loDialog.context,loButtonBar,Gravity.CENTER);

		loButtonRow3.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		loDialogContentList.add(loButtonRow3);

		loDialog.show("J42UD1045D",LayoutHelper.getInstance(loDialog.context).createCenteredColumn(loDialog.context,loDialogContentList,Gravity.TOP),75,new NonCancelableCallback(loDialog, loDoneClick, false));
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device density.
	 *
	 * @param context Context to get resources and device specific display metrics
	 * @param dipValue A value in dp (density independent pixels) unit. Which we need to convert into pixels
	 * @return A float value to represent px equivalent to dp depending on device density
	 */
	public static float dipToPixels( Context context, float dipValue ) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics );
	}

	/**
	 * Uses the system display density and truncates: 3 dp at density 2.625 is 7.875, so 7 px.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Returns pnPercent of the screen width (pbHorizontal) or height in pixels, raised to at least
	 * 1 before truncation to int. With pbPortraitOnly false the size comes from the system display
	 * metrics; otherwise it comes from poContext's metrics through getScreenSizePx.
	 */
	public static int percentToPixels(final Context poContext,final boolean pbPortraitOnly,final int pnPercent,final boolean pbHorizontal)
	{
		float lnDim;

		if ( pbHorizontal )
		{
			if ( !pbPortraitOnly )
			{
				lnDim = Resources.getSystem().getDisplayMetrics().widthPixels;
			} else
			{
				final Size2D loSize = DeviceInfo.getScreenSizePx(poContext);

				lnDim = (float)loSize.width;
			}

		} else
		{
			if ( !pbPortraitOnly )
			{
				lnDim = Resources.getSystem().getDisplayMetrics().heightPixels;
			} else
			{
				final Size2D loSize = DeviceInfo.getScreenSizePx(poContext);

				lnDim = (float)loSize.height;
			}

		}

		return (int)(Math.max(1.0,MathUtil.map(pnPercent,0.0,100.0,0.0,lnDim)));
	}

	/**
	 * True only on API 28 or later when the window's decor view has root insets that carry a
	 * DisplayCutout. Before the view is attached those insets are null, so the result is false.
	 */
	public static boolean hasNotch(final Activity poActivity)
	{
		if ( poActivity == null )
			return false;

		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.P )
			return false;

		Window loWin = poActivity.getWindow();

		if ( loWin == null )
			return false;

		View loView = loWin.getDecorView();

		if ( loView == null )
			return false;

		WindowInsets loInsets = loView.getRootWindowInsets();

		if ( loInsets == null )
			return false;

		DisplayCutout loCutToo = loInsets.getDisplayCutout();

		if ( loCutToo == null )
			return false;

		return true;
	}

	/**
	 * Truncates the same way: 100 px at density 2.625 gives 38 dp.
	 */
	public static int pxToDp(int px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Falls back to Locale.getDefault for a null context, resources, configuration or locale. From
	 * API 24 it takes the first entry of the configuration's locale list; earlier versions use the
	 * single locale field.
	 */
	public static Locale getLocale(final Context poContext)
	{
		if ( poContext == null )
			return Locale.getDefault();

		final Resources loRes = poContext.getResources();

		if ( loRes == null )
			return Locale.getDefault();

		final Configuration loConfig = loRes.getConfiguration();

		if ( loConfig == null )
			return Locale.getDefault();

		final int nSdkVersion = Build.VERSION.SDK_INT;

		final Configuration loRes2 = poContext.getResources().getConfiguration();

		final Locale loLocale;

		if ( nSdkVersion >= Build.VERSION_CODES.N )
		{
			loLocale = loRes2.getLocales().get(0);

		} else
		{
			loLocale = loRes2.locale;
		}

		return loLocale == null ? Locale.getDefault() : loLocale;
	}

	/**
	 * Divides the pixel size by density: 1080x2340 px at 2.625 gives about 411x891 dp.
	 */
	public static Size2D getScreenSizeDp(final Context poContext)
	{
		final Size2D loSize = new Size2D();

		DisplayMetrics displaymetrics = poContext.getResources().getDisplayMetrics();
		loSize.height = displaymetrics.heightPixels / displaymetrics.density;
		loSize.width = displaymetrics.widthPixels / displaymetrics.density;

		return loSize;
	}

	/**
	 * scaledDensity includes the user's font scale, so this differs from the dp size whenever the
	 * font size is changed.
	 */
	public static Size2D getScreenSizeSp(Context poContext)
	{
		final Size2D loSize = new Size2D();

		DisplayMetrics displaymetrics = poContext.getResources().getDisplayMetrics();
		loSize.height = displaymetrics.heightPixels / displaymetrics.scaledDensity;
		loSize.width = displaymetrics.widthPixels / displaymetrics.scaledDensity;

		return loSize;
	}

	/**
	 * Raw pixel size from poContext's display metrics, which percentToPixels and getDeviceInfo
	 * also use.
	 */
	public static Size2D getScreenSizePx(Context poContext)
	{
		final Size2D loSize = new Size2D();

		DisplayMetrics displaymetrics = poContext.getResources().getDisplayMetrics();
		loSize.height = displaymetrics.heightPixels;
		loSize.width = displaymetrics.widthPixels;

		return loSize;
	}

	public static DisplayMetrics displayMetrics = null;

	/**
	 * A square screen counts as not landscape, since width must exceed height.
	 */
	public static boolean isLandscape(final Context poContext)
	{
		final Size2D loSize = getScreenSizeDp(poContext);

		return loSize.width > loSize.height;
	}
}
