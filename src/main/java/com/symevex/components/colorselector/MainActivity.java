/*
 * Hosts the color selector's main screen. onCreate inflates the layout, applies the stored color
 * scheme, connects the bottom navigation bar to the navigation controller and installs one touch
 * listener on both the fragment host and the grid view. The chromeHidden flag is shared by that
 * listener, onBackPressed and setOverlayShown, and tracks whether the grid overlay is up.
 * onCreateOptionsMenu builds action items and popup entries and stores each one in menuState, and
 * onOptionsItemSelected later matches the selected MenuItem against those stored entries.
 * onPostCreate starts remote configuration, schedules the update check and records locale and
 * screen-size properties in analytics.
 */
package com.symevex.components.colorselector;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.lib.base.DrawableIds;
import app.res.StringIds;
import app.main.BaseActivity;
import app.main.UpdateAvailableCallback;
import app.main.PermissionBaseActivity;
import app.main.SettingsState;
import app.main.ViewUpdateTask;
import app.dialog.LocaleManager;
import app.dialog.DataEventTracker;
import app.dialog.MenuItemHelper;
import app.flags.ui.UiDelayer;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.ImmersiveHelper;
import app.flags.ui.DeviceInfo;
import app.widget.ToggleViews;
import ui.ripple.SettingsHolder;
import app.log.CallTracer;
import app.auth.session.RemoteConfigManager;
import app.auth.session.ConfigStatusNotifier;
import app.auth.session.FetchWaiter;
import app.lib.nls.NlsStringIds;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;

import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ThreadMode;
import app.core.ResultCallback;
import app.support.ErrorLog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MainActivity extends PermissionBaseActivity 
{
	/**
	 * True while the grid overlay is meant to be up. It is flipped on every touch-up and cleared
	 * by the back key, so it alternates with each tap.
	 */
	public boolean chromeHidden = false;
    public BottomNavigationView bottomNavigationView;
    public View gridView;
    public View fragmentHost;
    
    /**
     * Gates both the display cutout setup in onCreate and the ImmersiveHelper calls in
     * setOverlayShown.
     */
    public boolean protectionEnabled = true;

    
    //---------------------------------------------------
    public SettingsState menuState = new SettingsState();
    
    public MainActivity()
    {
    	// Passes 24 to the base class, the same number given to UpdateAvailableCallback and stored
    	// as CURRENT_VERSION in onPostCreate.
    	super(true, 24, false, false);
	}    
    
	@Override
	public String getSubClassId() {
		// Removes every space from the launcher app name, so a name such as "Color Selector"
		// becomes "ColorSelector".
		return  this.getString(R.string.app_name_launcher).replace(" ", "");
	}	

    @Override
    public void onBackPressed() 
    {
    	activityManager.activity.analytics.trackUserEvent("CLK_BACK");
    	// With the overlay up, back only hides it and clears the flag, consuming the key;
    	// otherwise the default back handling runs.
    	if (chromeHidden) {
    		setOverlayShown(false);
    		chromeHidden=!chromeHidden;
    	} else {
    		super.onBackPressed();
    	}
    }    
    
    @Override    
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);

    	if (protectionEnabled) {
    		// Let the layout extend into the display cutout (notch).
    		BaseActivity.ActivityManager2 manager = activityManager;
    		// layoutInDisplayCutoutMode exists only from API 28, so older versions just log that
    		// notch support is unavailable.
    		if (Build.VERSION.SDK_INT >= 28) {
    			if (manager.activity.getWindow() != null && manager.activity.getWindow().getAttributes() != null) {
    				WindowManager.LayoutParams attributes = manager.activity.getWindow().getAttributes();
    				if (attributes != null) {
    					int oldMode = attributes.layoutInDisplayCutoutMode;
    					// If short-edges mode is already set, a stack trace is printed and nothing
    					// changes; otherwise the mode is switched and the previous mode is logged.
    					if (oldMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
    						new DebugException("LAYOUT_IN_DISPLAY_CUTOUT_MODE already set").printStackTrace();
    					} else {
    						attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    						CallTracer.logError("J42AM1620D: NotchSupport has been enabled. OldMode:" + oldMode);
    					}
    				} else {
    					CallTracer.logError("J42AM1620D: NotchSupport not available.");
    				}
    			} else {
    				CallTracer.logError("J42AM1624D: NotchSupport not available.");
    			}
    		} else {
    			CallTracer.logError("J42AM1628D: NotchSupport not available.");
    		}
    	}
    	
    	BaseActivity.ActivityManager2 manager = activityManager;
    	// threadMode is fixed to SKIP here, so which color branch below runs depends only on that
    	// constant's ordinal.
    	ThreadMode threadMode = ThreadMode.SKIP;
    	// The layout is inflated with no parent and attached through applyContentView; mainViewSet
    	// records that the content view is in place.
    	View contentView = manager.activity.getLayoutInflater().inflate(R.layout.activity_main, null);
    	if (DebugFlags.enabled) {
    		CallTracer.logEntry(new Object[]{manager.label});
    	}
    	if (contentView != null) {
    		try {
    			BaseActivity.applyContentView(manager.activity, contentView);
    			manager.mainViewSet = true;
    			// The color index and the dark-gradient choice come from the stored application
    			// data; with no data, no colors are applied to the view.
    			if (manager.applicationData != null) {
    				DynamicColorManager.setColorIndex(manager.applicationData.getColorIndex());
    				DynamicColorManager.gradientBackground = manager.applicationData.getColorIsDarkGradient();
    				// Colors are applied now (0), posted to the view (1) or skipped (4).
    				int ordinal = threadMode.mode.ordinal();
    				// Mode 0 touches the views directly and so requires the main thread; called
    				// elsewhere, it reports an error instead. Mode 1 defers the work to the view's
    				// message queue through ViewUpdateTask.
    				if (ordinal == 0) {
    					if (UiDelayer.isOnMainThread()) {
    						DynamicColorManager.applyToView(manager.activity, contentView, false);
    					} else {
    						CallTracer.handleException(new DebugException("J4AM21438E: Not Main Looper"));
    					}
    				} else if (ordinal == 1) {
    					contentView.post(new ViewUpdateTask(manager, contentView, false));
    				} else if (ordinal != 4) {
    					CallTracer.handleException(new DebugException("J4AM21438E: Invalid ThreadMode."));
    				}
    			}
    		} catch (Exception ex) {
    			// Exceptions while setting the content view or colors are reported, and onCreate
    			// carries on.
    			CallTracer.handleException(ex);
    		}
    	}
    	if (DebugFlags.enabled) {
    		CallTracer.logExit();
    	}
        
        // These three views are the ones setOverlayShown switches between.
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.app_bottomNavigationView);
        gridView = findViewById(R.id.app_grid_view);
        fragmentHost = findViewById(R.id.app_fragment_host);        
        
        //---------------
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] topLevelIds = {R.id.navigation_home, R.id.navigation_rgb, R.id.navigation_cmy, R.id.navigation_hsb};
        // As top-level destinations, these four screens show no Up arrow in the action bar.
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int id : topLevelIds) {
        	topLevelDestinations.add(id);
        }
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).build();
        NavController navController = Navigation.findNavController(this, R.id.app_fragment_host);
        // Without a NavController on the fragment host, onCreate stops here with an
        // IllegalStateException naming the host id.
        if (navController == null) {
        	throw new IllegalStateException("Activity " + this
                    + " does not have a NavController set on " + R.id.app_fragment_host);
        }
                
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        
        // Selecting a bottom navigation item navigates to the destination with the matching id.
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        
        initCommonViews();
        
        // Touch down shows the overlay, touch up toggles it back.
		View.OnTouchListener gestureListener = new View.OnTouchListener()
	    {	        	

	        @Override
	        public boolean onTouch(
	                android.view.View view,
	                MotionEvent event)
	        {
	            boolean retVal = true;
	            
	            // Called for every event, including moves, so click handling and accessibility see
	            // the touch.
	            view.performClick();
	            int action = event.getActionMasked();
	            switch (action) 
	            {
	                // Worked sequence starting with chromeHidden false: down shows the overlay,
	                // and up leaves it and sets the flag true. The next down does nothing, and its
	                // up hides the overlay and sets the flag false again.
	                case MotionEvent.ACTION_DOWN :
	                    if (!chromeHidden) {
		        			activityManager.activity.analytics.trackUserEvent("CLK_TOUCH_SHOW");
	                    	retVal = true;
	        	    		setOverlayShown(true);

	                    }
	                    break;
						
	                case MotionEvent.ACTION_UP :	        	
	                	if (chromeHidden) {
		        			activityManager.activity.analytics.trackUserEvent("CLK_TOUCH_HIDE");
	                    	setOverlayShown(false);
	                	}
	                	// The flip happens on every up, whether or not anything was hidden, and
	                	// this is what makes successive taps alternate.
	                	chromeHidden = !chromeHidden;
	                    break;
							
	                default :
	                    retVal = true;
							
	            }
	            // Every path returns true, so the touch is consumed here and views underneath
	            // never receive it.
	            return retVal;
	        }
	    };
    		    
	    // Both views share one listener and therefore one flag. The second tap lands on the grid,
	    // because the fragment host is then invisible.
	    fragmentHost.setOnTouchListener(gestureListener);
	    gridView.setOnTouchListener(gestureListener);
		
		// Hard drawing of the fragment host after a delay.
		lib.task.DelayedRunner.runDelayed(
				5000,	// 5 seconds.
				new Runnable() {
					@Override
					public void run() {
						// Moves the drawing onto the main thread, where view drawing must happen.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {	
								Canvas canvas = new Canvas();
								Paint paint = new Paint();
								paint.setColor(Color.BLACK);
								canvas.drawRect(0, 0, 100, 100, paint);
								canvas.drawColor(Color.RED);
								fragmentHost.draw(canvas);
							}
						});
					}
				}
				);		

        SettingsHolder settingsHolder = SettingsHolder.getInstance();
        // Sets the shared SettingsHolder flag to true, separately from this activity's own
        // chromeHidden field, which still starts false.
        settingsHolder.flags.chromeHidden = true;

		if (DebugFlags.enabled) {
			CallTracer.logMessage("J42UA0665I: Orientation LOCKED:" + "PORTRAIT");
		}
        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);  // locked:true       
    }
    
	/**
	 * false restores the normal screen: fragments and bottom bar visible, grid gone, immersive
	 * mode off. true hides both with INVISIBLE, so they keep their layout space, shows the grid
	 * and turns immersive mode on.
	 */
	public void setOverlayShown(boolean value)
	{
    	if (!value) {
    		fragmentHost.setVisibility(View.VISIBLE);
    		gridView.setVisibility(View.GONE);
    		bottomNavigationView.setVisibility(View.VISIBLE);
    	    if (protectionEnabled) {
				ImmersiveHelper.applyProtectMode(this,
							false,
							ImmersiveHelper.ProtectMode.PROTECT_NOTHING);

    	    }
		} else {
    		fragmentHost.setVisibility(View.INVISIBLE);
    		gridView.setVisibility(View.VISIBLE);
    		bottomNavigationView.setVisibility(View.INVISIBLE);
    		
    	    if (protectionEnabled) { 
				ImmersiveHelper.applyProtectMode(this,
							true, 
							ImmersiveHelper.ProtectMode.PROTECT_NOTHING);
    	    }
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The base result is returned unchanged after the items are added.
		boolean retVal = super.onCreateOptionsMenu(menu);
		
		MenuItemHelper menuHelper = new MenuItemHelper(this, menu);
				
        SettingsState settingsState = this.menuState;
        // Help and debug entries are switched on here. showColor, showSoundSettings and
        // showTtsSettings keep whatever SettingsState holds, so their items appear only if that
        // state enables them.
        settingsState.showHelp = true;
        settingsState.showFeedback = true;
        settingsState.showResetHints = true;
        settingsState.showAppSettings = true;
        settingsState.showRating = true;
        settingsState.showMoreApps = true;
        settingsState.showDebug = true;
        settingsState.showCrashNonFatal = true;
        settingsState.showCrashFatal = true;
        Activity activity = this.holder.owner;
        
        // From here on, the helper works on holder.owner, so items and drawables come from that
        // activity.
        menuHelper = new MenuItemHelper(activity, menu);
        
        // The debug menu is shown in debug builds or before the cutoff time.
        final boolean CALC_DATE_DEBUG = (System.currentTimeMillis() < (long)1595349492885L);
        
        // Debug items need a debug build or a time before the cutoff, and also showDebug, which is
        // set true above.
        if ((DebugFlags.enabled || CALC_DATE_DEBUG) 
        && 
            settingsState.showDebug) 
        {
        	CallTracer.printToConsole("***************************************** " + (long)1595349492885L);
        	CallTracer.printToConsole("** super.identify_DEBUG_MENU_ENABLED() **");
        	CallTracer.printToConsole("*****************************************");

            // The Debug action opens a popup holding the two crash entries. Each entry is stored
            // in menuState so that onOptionsItemSelected can recognise it.
            ToggleViews menuItem = menuHelper.createActionView(
                    "Debug",
                    activity.getResources().getDrawable(DrawableIds.ic_bug_report_black_24dp),
                    5
                    );
            settingsState.debugItem = menuItem;
            PopupMenu popupMenu = menuHelper.createPopupMenu(menuItem.menuItem);
            if (settingsState.showCrashNonFatal) {
                ToggleViews overrideMenuItem = menuHelper.attachText(popupMenu, "Crash Non-Fatal");
                    settingsState.crashNonFatalItem = overrideMenuItem;
            }
            if (settingsState.showCrashFatal) {
                ToggleViews overrideMenuItem = menuHelper.attachText(popupMenu, "Crash Fatal");
                    settingsState.crashFatalItem = overrideMenuItem;
            }
        }        
        if (settingsState.showColor) {
        	int rgbColorGun = (DrawableIds.rgb_color_gun_64x64_a);
            ToggleViews menuItem = menuHelper.createActionView(
                 "Color",
                 menuHelper.activity.getResources().getDrawable(rgbColorGun),
                 9
                 );
            settingsState.colorItem = menuItem;
        }

        if (settingsState.showHelp) {
            int help = (DrawableIds.ic_help_outline_black_24dp);
            // The help entries all go into one popup under the Help action, and every item added
            // is kept in menuState for later matching.
            ToggleViews menuItem = menuHelper.createActionView(
                 "Help",
                 menuHelper.activity.getResources().getDrawable(help),
                 5
                 );
            settingsState.helpItem = menuItem;
            PopupMenu popupMenu = menuHelper.createPopupMenu(menuItem.menuItem);
            if (settingsState.showFeedback) {
                int stringId = (StringIds.app_text_feedback);
                ToggleViews overrideMenuItem = menuHelper.attachTo(popupMenu, stringId);
                settingsState.feedbackItem = overrideMenuItem;
            }
            if (settingsState.showResetHints) {
 
            	int stringId = (StringIds.app_text_reset_hints);
            	ToggleViews overrideMenuItem = menuHelper.attachTo(popupMenu, stringId);
            	settingsState.resetHintsItem = overrideMenuItem;
            }
            if (settingsState.showAppSettings) {
            	int stringId = (StringIds.app_text_device_app_settings);
            	ToggleViews overrideMenuItem = menuHelper.attachTo(popupMenu, stringId);
                settingsState.appSettingsItem = overrideMenuItem;
            }
            if (settingsState.showSoundSettings) {
                int stringId = (StringIds.app_text_device_sound_settings);
                ToggleViews overrideMenuItem = menuHelper.attachTo(popupMenu, stringId);
                    settingsState.soundSettingsItem = overrideMenuItem;
            }            
            if (settingsState.showTtsSettings) {
                int stringId = (StringIds.app_text_device_tts_settings);
                ToggleViews overrideMenuItem = menuHelper.attachTo(popupMenu, stringId);
                    settingsState.ttsSettingsItem = overrideMenuItem;
            }
            if (settingsState.showRating) {
                int stringId = (StringIds.app_text_your_rating);
                ToggleViews overrideMenuItem = menuHelper.attachTo(popupMenu, stringId);
                settingsState.ratingItem = overrideMenuItem;
            }
            if (settingsState.showMoreApps) {
                int stringId = (StringIds.app_text_java42_mobile);
                ToggleViews overrideMenuItem = menuHelper.attachTo(popupMenu, stringId);
                    settingsState.moreAppsItem = overrideMenuItem;
            }
        }        
        
		return retVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base handling runs first, but its result is ignored, and this method returns false
		// for every item.
		super.onOptionsItemSelected(item);	
		
		String appName = this.getResources().getString(R.string.app_name);
        PermissionBaseActivity.Holder holder = this.holder;
        SettingsState settingsState = this.menuState;

        ToggleViews toggleViews = null;
        ToggleViews toggleViewsALTERNATE = null;       
        
        // Each branch compares the MenuItem by reference against the item stored in menuState.
        // Entries never created are null and are skipped, and the first match in this order wins.
        toggleViews = settingsState.crashNonFatalItem;
        toggleViewsALTERNATE = settingsState.crashFatalItem;
        if (toggleViews != null && item == toggleViews.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_DEBUG_CRASH");             	
            PermissionBaseActivity.runCrashTest(holder.owner);
        } else if (toggleViewsALTERNATE != null && item == toggleViewsALTERNATE.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_DEBUG_CRASH_FATAL");             	
            PermissionBaseActivity.runFatalCrashTest(holder.owner);
        } else if ((toggleViews = settingsState.colorItem) != null && item == toggleViews.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_COLOR");             	
            PermissionBaseActivity.rotateView(holder.owner, toggleViews, true);
        } else if ((toggleViews = settingsState.resetHintsItem) != null && item == toggleViews.menuItem) { 
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_ENABLE_HINTS");             	
            // Resetting hints clears the stored hint state in the app data and confirms with a
            // long toast.
            holder.owner.context.activityManager.getAppData().resetHints();
            Toast.makeText(holder.owner.context, holder.owner.appManager.getText(StringIds.app_text_hints_are_enabled), Toast.LENGTH_LONG).show();
        } else if ((toggleViews = settingsState.appSettingsItem) != null && item == toggleViews.menuItem) { 
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_HELP_APP");             	
        	PermissionBaseActivity.showAppSettingsPrompt(holder.owner, toggleViews);
        } else if ((toggleViews = settingsState.soundSettingsItem) != null && item == toggleViews.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_HELP_SOUND");             	
        	PermissionBaseActivity.showSoundSettingsPrompt(holder.owner, toggleViews);
        } else if ((toggleViews = settingsState.ttsSettingsItem) != null && item == toggleViews.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_HELP_TTS");             	
        	PermissionBaseActivity.showTtsSettingsPrompt(holder.owner, toggleViews);
        } else if ((toggleViews = settingsState.ratingItem) != null && item == toggleViews.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_HELP_RATING");             	
        	PermissionBaseActivity.showRatingPrompt(holder.owner, toggleViews, "com.symevex.components.colorselector");
        } else if ((toggleViews = settingsState.moreAppsItem) != null && item == toggleViews.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_HELP_J42MOBILE");             	
        	PermissionBaseActivity.showDeveloperPagePrompt(holder.owner, toggleViews);
        } else if ((toggleViews = settingsState.feedbackItem) != null && item == toggleViews.menuItem) {
        	holder.owner.activityManager.activity.analytics.trackUserEvent("CLK_HELP_FEEDBACK");             	
        	// Feedback receives the app name read above plus a fixed version string.
        	PermissionBaseActivity.showFeedbackPrompt(holder.owner, toggleViews, appName, "v24.20.08.24");
        }
        
		return false;
	}

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
       
        // Launcher foreground icon, handed to the update prompt.
        Drawable logoV4 = this.getResources().getDrawable(R.mipmap.ic_launcher_foreground);            
        BaseActivity.ActivityManager2 manager = activityManager;
        
        // Returns null for any result; the update flow receives it, but nothing here acts on the
        // outcome.
        ResultCallback<Boolean, Boolean> resultCallback = new ResultCallback<Boolean, Boolean>()
        {
        	@Override
        	public Boolean onResult(Boolean data) {
        		return null;
        	}
        };
        Map<String, Object> remoteConfigDefaults = manager.getAppData().getRemoteConfigDefaults();    
        if (remoteConfigDefaults != null) {
            // CURRENT_VERSION 24 matches the version passed to the base class and to
            // UpdateAvailableCallback; with no defaults map, the key is not added.
            remoteConfigDefaults.put("CURRENT_VERSION", (long) 24);
        }
        UpdateAvailableCallback updateAvailableCallback = new UpdateAvailableCallback(
        							manager,        								
			        				this, 
		        					24, 
		        					logoV4, 
		        					R.string.app_name_launcher, 
		        					null,
	     							resultCallback
		        					);
        
		CallTracer.logError("J42RC0058E: FB RemoteConfig init");
		// A failure in Firebase setup is logged and does not stop the update check or the locale
		// reporting below.
		try {
			FirebaseApp firebaseApp = FirebaseApp.getInstance();
			String appId = firebaseApp.getOptions().getProjectId();
			RemoteConfigManager.init(this, 
									remoteConfigDefaults,
									new ConfigStatusNotifier(appId, this));
		} catch (Exception ex) {
			ErrorLog.log("J42RC0120E: FB RC error.", ex);
		}
		// FetchWaiter starts 100 ms from now with a deadline 10*1000 = 10000 ms out for the fetch
		// to finish.
		long deadline = System.currentTimeMillis() + 10*1000;	// 10 seconds.
		lib.task.DelayedRunner.runDelayed(
				100, 
				new FetchWaiter(deadline, updateAvailableCallback));

		// Compare NLS strings of the default locale and report them with the display metrics.
		LocaleManager localeManager = LocaleManager.getInstance();
		DataEventTracker analytics = this.activityManager.activity.analytics;
		StringBuffer results = new StringBuffer();
		try {
			Locale locale = Locale.getDefault();
			int stringId = NlsStringIds.app_text_january_suborbital_denomination;
			Configuration configuration = localeManager.localizedConfiguration;
			String configString;
			if (configuration != null) {
				// Sets the default locale on the LocaleManager's shared configuration object
				// itself, then builds a context from it to read the string through the resource
				// system.
				configuration.setLocale(locale);
				Context context = createConfigurationContext(localeManager.localizedConfiguration);
				if (context != null) {
					Resources resources = context.getResources();
					if (resources != null) {
						configString = resources.getString(stringId);
					} else {
						configString = "Missing NLS";
					}
				} else {
					configString = "Missing NLS";
				}
			} else {
				// Every missing piece yields the same "Missing NLS" text, so the pass check below
				// reports false unless the manager returns that text too.
				configString = "Missing NLS";
			}
			// For a default locale of en_US, the value is "[en-US]:" followed by the string read.
			String configResult = "[" + locale.getLanguage() + "-" + locale.getCountry() + "]:" + configString;
			if (analytics != null) {
				analytics.setProperty("NLS_TEST_DEV1_" + locale.toString(), configResult);
			}
			String managerString = localeManager.getLocalizedText(NlsStringIds.app_text_january_suborbital_denomination);
			String managerResult = "[" + locale.getLanguage() + "-" + locale.getCountry() + "]:" + managerString;
			if (analytics != null) {
				analytics.setProperty("NLS_TEST_DEV2_" + DeviceInfo.getLocale(this).toString(), managerResult);
			}
			if (analytics != null) {
				// Records "true" when the LocaleManager text equals the resource text, and "false"
				// otherwise.
				analytics.setProperty("NLS_TEST_PASS_" + locale.toString() + "/" + DeviceInfo.getLocale(this).toString(), "" + managerString.equals(configString));
			}
			// Builds one value of the form "PX:(…) DP:(…) SP:(…)" from the three screen-size
			// readings.
			String pixels = "PX:(" + DeviceInfo.getScreenSizePx(this).formatIntegral();
			String dips = pixels + ") DP:(" + DeviceInfo.getScreenSizeDp(this).formatIntegral();
			String display = dips + ") SP:(" + DeviceInfo.getScreenSizeSp(this).formatIntegral() + ")";
			if (analytics != null) {
				analytics.setProperty("NLS_TEST_DSPL_" + DeviceInfo.getLocale(this).toString(), display);
			}
			results.toString();
		} catch (Exception ex) {
			results.toString();
		}
    }	
}
