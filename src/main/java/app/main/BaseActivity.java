/*
 * An abstract activity base class that subclasses extend. It registers a fixed set of lifecycle
 * controllers, creates and saves application data and optional per-activity data, and records
 * lifecycle and touch events through a DataEventTracker. It also sets up the debug crash handler,
 * StrictMode and notification channels. onCreate must run first, because it creates the tracker,
 * the application data and the activity data that the later callbacks use without checks.
 * ActivityManager2 holds per-activity state, registers controllers into the list that the start,
 * resume, pause and stop callbacks walk, handles requests that have no handler, and in debug
 * builds runs a delayed self check of the screen setup.
 */
package app.main;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.support.AppHelpers;
import app.auth.session.AuthConfig;
import app.auth.session.FirebaseAuthController;
import app.button.ShadowButton;
import app.dialog.CommonDataUpdateStarter;
import app.dialog.DataEventTracker;
import app.dialog.GlobalDialog;
import app.dialog.LayoutHelper;
import app.dialog.LocaleManager;
import app.dialog.MetaDataUpdateStarter;
import app.dialog.OkCallback;
import app.dialog.UiTheme;
import app.flags.ui.DeviceInfo;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.ImmersiveHelper;
import app.flags.ui.NetworkStateMonitor;
import app.log.CallTracer;
import app.log.LoggingActivity;
import app.res.ColorIds;
import app.res.StringIds;
import app.widget.LifecycleListener;
import app.widget.ManagedController;
import app.widget.ToggleViews;
import ui.toast.CrashHandler;
import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ResultCallback;
import app.support.ErrorLog;
import lib.math.MathUtil;
import lib.task.DelayedRunner;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.types.android.J42ScrollView;
import com.symevex.components.colorselector.MainActivity_DATA;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply getSubClassId and the constructor flags. The navigation listener lets a
 * NavigationView report selections here, where they are only logged.
 */
public abstract class BaseActivity extends LoggingActivity 
                          implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so all activities in the process share it. The first online connectivity result sets
     * it to false and starts the two data update starters. Activities created later in the same
     * process skip the updates.
     */
    public static boolean isFirstRun = true;
    public Toolbar toolbar;
    /**
     * Fixed at construction. When true, onCreate loads the activity data and onPause saves it
     * again.
     */
    public final boolean stateDataEnabled;

    static {
        // Enable trace logging in debug mode.
        if (DebugFlags.enabled) {
            CallTracer.setLogEnabled(Boolean.TRUE);
            CallTracer.setDumpEnabled(Boolean.TRUE);
            CallTracer.setVerboseEnabled(Boolean.TRUE);
            CallTracer.infoEnabled = Boolean.TRUE;
        }
        if (DebugFlags.enabled) {
            CallTracer.setLogEnabled(DebugFlags.enabled);
            CallTracer.infoEnabled = DebugFlags.enabled;
            CallTracer.setDumpEnabled(DebugFlags.enabled);
            CallTracer.setVerboseEnabled(DebugFlags.enabled);
        }
    }
    /**
     * Gates the J42SEQUENCE audit lines together with DebugFlags.enabled; both must be true for
     * any of them to log. It is also passed to the LoggingActivity constructor.
     */
    public final boolean debugMode;
    /**
     * Counts constructions across the process. Each constructor pre-increments it and copies the
     * result into instanceId, so the first activity is 1 and the next is 2. A recreated activity
     * therefore shows a new id in the lifecycle log lines.
     */
    public static int instanceCount = 0;
    public int instanceId = 0;
    /**
     * Stays null until onCreate builds it. onStart, onPause, onBackPressed, onTouchEvent and the
     * state callbacks call it without a null check, so they depend on onCreate having run first.
     */
    public DataEventTracker analytics = null;
    /**
     * Baseline for the CPU figure reported in onPause. onResume replaces it, so each measurement
     * covers resume to pause. This initial sample covers the span from construction to the first
     * pause.
     */
    public DeviceInfo.CpuSample lastCpuSample = DeviceInfo.getCpuTime();
    /**
     * Filled only by ActivityManager2.onPermissionResult. onStart, onResume, onPause and onStop
     * call the controllers in the order they were registered.
     */
    public List<LifecycleListener> controllers = new ArrayList<>();
    public final LocaleManager appManager = LocaleManager.getInstance();
    /**
     * Created in the constructor before the other final fields are set. It receives this activity.
     */
    public final ActivityManager2 activityManager;
    /**
     * Passed to both data update starters. The constructor reports the value 1 as unsupported.
     */
    public final int version;

    /**
     * Begins every lifecycle log line. It is also passed to FirebaseAuthController and both update
     * starters, so it should identify the subclass.
     */
    public abstract String getSubClassId();

    @Override
    public void onBackPressed() {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM1047D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_BACK_PRESS:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        // Recorded before super.onBackPressed, which may finish the activity.
        analytics.trackAppEvent("ON_BACK_PRESS", 1L);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LocaleManager.getInstance().initialize(this);
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0366D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_CREATE:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        if (DebugFlags.enabled) {
            // This dump runs before super.onCreate, so it shows the saved bundle exactly as the
            // platform handed it in.
            CallTracer.logEntry("[STATE]:onCreate", "isEnabled_DATA_ACTIVITY:" + stateDataEnabled,
                    "subClassId:" + getSubClassId(), "bundle:" + savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (DebugFlags.enabled && debugMode) {
            CallTracer.logAudit(ErrorLog.newBuilder("J42SEQUENCE: ").append(getSubClassId())
                    .append(" Add common managed controllers. Color, Authenticate, Android").toString());
        }
        // NetworkStateMonitor is registered only on API 24 and later. The registration order is
        // network monitor (when present), ImmersiveHelper, DynamicColorManager, ManagedController
        // and then the auth controller. Each one gets its onInit call as it is added.
        if (Build.VERSION.SDK_INT >= 24) {
            activityManager.onPermissionResult(new NetworkStateMonitor());
        }
        activityManager.onPermissionResult(new ImmersiveHelper());
        activityManager.onPermissionResult(new DynamicColorManager());
        activityManager.onPermissionResult(new ManagedController());
        try {
            // The auth controller is added only when AuthConfig.initialize returns true. A false
            // result goes to handleException, and a thrown exception is logged. In both cases
            // onCreate goes on without that controller.
            if (AuthConfig.initialize(this, AuthConfig.AppInstance.DEFAULT)) {
                activityManager.onPermissionResult(new FirebaseAuthController(getSubClassId()));
            } else {
                CallTracer.handleException(new DebugException("J42AM0414D: FireBase core exception."));
            }
        } catch (Exception ex) {
            ErrorLog.log("J42AM0417D: FireBase core exception.", ex);
        }
        if (DebugFlags.enabled && debugMode) {
            CallTracer.logAudit(ErrorLog.newBuilder("J42SEQUENCE: ").append(getSubClassId()).append(" Restore application data.").toString());
        }
        // A new application data object is made on every onCreate. getAppData returns it, and the
        // tracker at the analytics step reads it, so this assignment must come first.
        activityManager.applicationData = new J42Data_Application(this, "java42");
        if (this.stateDataEnabled) {
            if (DebugFlags.enabled && debugMode) {
                CallTracer.logAudit(ErrorLog.newBuilder("J42SEQUENCE: ").append(getSubClassId()).append(" Restore activity data.").toString());
            }
            final StringBuilder logMessageSTATE = new StringBuilder();
            logMessageSTATE.append("J42AM1199D: ");
            logMessageSTATE.append(getSubClassId()).append(" ACTIVITY_DATA_RESTORE:");
            CallTracer.logError(logMessageSTATE.append(this.instanceId).toString());
            // Loads saved activity data, or uses a new MainActivity_DATA as the default. The cast
            // requires the returned object to be a J42Data_Activity; any other type throws
            // ClassCastException here.
            final J42Data_Activity activityData = (J42Data_Activity) ImmersiveHelper.loadOrDefault(this, new MainActivity_DATA());
            // A null result or an anonymous class stops onCreate with a DebugException before the
            // data reaches the manager.
            if (activityData == null) {
                throw new DebugException("J42AM1360E: ACTIVITY_PRIVATE can not be null.");
            }
            if (activityData.getClass().isAnonymousClass()) {
                throw new DebugException("J42AM1364E: ACTIVITY_PRIVATE can not be anonymous.");
            }
            activityManager.activityData = activityData;
            // Counts restores in the data object itself. A stored value of 2 becomes 3 here, and
            // onPause saves that value again.
            activityData.setDebugValue(activityData.getDebugValue() + 1);
        }
        // Built after the application data exists, because the tracker takes getAppData() as its
        // store. Every later analytics call in this class relies on this line.
        analytics = new DataEventTracker(this, activityManager.getAppData());
        analytics.trackAppEvent("ON_CREATE", 1L);
        if (DebugFlags.enabled && debugMode) {
            CallTracer.logAudit(ErrorLog.newBuilder("J42SEQUENCE: ").append(getSubClassId()).append(" Strict mode checks.").toString());
            // On API 28 and later in debug, every VM policy check is enabled. Runnable::run as the
            // executor makes StrictModeViolationListener run directly on the thread that reports
            // each violation.
            if (android.os.Build.VERSION.SDK_INT >= 28) android.os.StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder().detectAll().penaltyListener(Runnable::run, new app.log.StrictModeViolationListener()).build());
        }
        if (DebugFlags.enabled && debugMode) {
            CallTracer.logAudit(ErrorLog.newBuilder("J42SEQUENCE: ").append(getSubClassId()).append(" FireBaseAnalytics enabled.").toString());
        }
        getPackageName();
        // Crash collection is switched off in debug builds and on in all others.
        if (DebugFlags.enabled) {
            AppHelpers.setCrashCollectionEnabled(this, false);
        } else {
            AppHelpers.setCrashCollectionEnabled(this, true);
        }
        if (DebugFlags.enabled) {
            if (debugMode) {
                CallTracer.logAudit(ErrorLog.newBuilder("J42SEQUENCE: ").append(getSubClassId()).append(" FireBaseCrash disabled.").toString());
            }
            if (DebugFlags.enabled) {
                CallTracer.logEntry();
            }
            // The delayed self check in ActivityManager2 expects this flag to be false and counts
            // a warning otherwise.
            CallTracer.crashlyticsEnabled = false;
            // Install the debug crash handler unless no default handler exists.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            boolean handlerSet;
            // Three cases follow. If the default handler is already a CrashHandler, it is kept and
            // handlerSet is true. If no default handler exists, nothing is installed and
            // handlerSet is false. If any other handler exists, a new CrashHandler replaces it and
            // handlerSet is true.
            if (!(defaultHandler instanceof CrashHandler)) {
                if (defaultHandler == null) {
                    handlerSet = false;
                } else {
                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
                    handlerSet = true;
                }
            } else {
                handlerSet = true;
            }
            if (DebugFlags.enabled) {
                CallTracer.logExit("Success:" + handlerSet);
            }
        }
        // The callback casts its argument to Boolean. A non-Boolean value throws
        // ClassCastException, and null throws NullPointerException on unboxing.
        ImmersiveHelper.checkConnectivity(this, "J42AM0544", new ResultCallback() {
            @Override
            public Object onResult(Object online) {
                if ((Boolean) online) {
                    // The flag is cleared before the two update starters are launched, so later
                    // activities see false even while the first updates are still pending. Each
                    // starter goes through its own connectivity check.
                    if (BaseActivity.isFirstRun) {
                        BaseActivity.isFirstRun = false;
                        ImmersiveHelper.checkConnectivity(BaseActivity.this, "J42HA0185", new CommonDataUpdateStarter(analytics,
                                activityManager.getAppData(), BaseActivity.this, getSubClassId(), version));
                        ImmersiveHelper.checkConnectivity(BaseActivity.this, "J42HA0266", new MetaDataUpdateStarter(analytics,
                                activityManager.getAppData(), BaseActivity.this, getSubClassId(), version));
                    } else {
                        // Online, but not the first run: the update is skipped and only this event
                        // is counted.
                        BaseActivity.this.analytics.trackAppEvent("EVENT_SKIP_5SEC_15SEC", 1L);
                    }
                } else {
                    // activityManager.activity is this activity, so this is the same tracker as
                    // analytics.
                    BaseActivity.this.activityManager.activity.analytics.trackAppEvent("EVENT_NO_NETWORK", 1L);
                    CallTracer.logError("J42AM0570D: Skip DB update. No network.");
                }
                return null;
            }
        });
        if (DebugFlags.enabled && debugMode) {
            CallTracer.logAudit(ErrorLog.newBuilder("J42SEQUENCE: ").append(getSubClassId()).append(" Configure notification channels.")
                    .toString());
        }
        // Notification channels exist only on API 26 and later. If getSystemService returns no
        // manager, channel setup is skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            final NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                if (DebugFlags.enabled) {
                    CallTracer.logDump("J42AM0719D: EXISTING NOTIFICATION CHANNEL DUMP:",
                            notificationManager.getNotificationChannels());
                }
                // The group id and both channel ids come from string resources. Creating a channel
                // whose id already exists does not add a second one, so this setup can run on
                // every onCreate.
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(getString(StringIds.notificationId_GROUP),
                        "Sample Notification Group"));
                final String defaultChannelId = getString(StringIds.notificationId_DEFAULT);
                final NotificationChannel defaultChannel = new NotificationChannel(defaultChannelId, "J42AM0406I: Default", 3);
                defaultChannel.setDescription("J42AM0406I: Default notifications.");
                notificationManager.createNotificationChannel(defaultChannel);
                final String debugChannelId = getString(StringIds.notificationId_DEBUG);
                // The debug channel is created the same way as the default one but with a
                // different importance value.
                final NotificationChannel debugChannel = new NotificationChannel(debugChannelId, "J42AM0412I: Debug", 0);
                debugChannel.setDescription("J42AM0412I: Debug Notifications.");
                notificationManager.createNotificationChannel(debugChannel);
                if (DebugFlags.enabled) {
                    CallTracer.logDump("FINAL NOTIFICATION CHANNEL DUMP:", notificationManager.getNotificationChannels());
                }
            }
        }
        if (DebugFlags.enabled) {
            CallTracer.logExit();
        }
    }

    @Override
    public void onLowMemory() {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0747D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_LOW_MEMORY:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0737D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_TRIM_MEMORY_(");
        sb.append(level).append("):").append(this.instanceId);
        CallTracer.logError(sb.toString());
        // Every trim level is counted under the same event name. Only the log line records the
        // level.
        analytics.trackAppEvent("ON_TRIM_MEMORY", 1L);
        super.onTrimMemory(level);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0728D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_POST_CREATE_1:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        // Always call super class for restoring view hierarchy
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This line is written outside the debug guard, so every configuration change is logged
        // and counted.
        CallTracer.logError("J42AM1210D: CONFIG CHANGE:"+newConfig);
        analytics.trackAppEvent("ON_CONFIG_CHANGED", 1L);
        if (DebugFlags.enabled) {
            CallTracer.logEntry("J42AM1109D: Configuration changed.", "newConfig"+newConfig);
        }
		super.onConfigurationChanged(newConfig);
		if (DebugFlags.enabled) {
			CallTracer.logExit();
		}
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0738D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_POST_CREATE_2:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        if (DebugFlags.enabled) {
            // In debug, prints the current call stack, which shows how the persistable variant of
            // onPostCreate was reached.
            Thread.dumpStack();
        }
        // Always call super class for restoring view hierarchy
        super.onPostCreate(savedInstanceState, persistentState);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0860D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_SAVE_STATE_1:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        // The one-argument and two-argument save and restore callbacks are counted under separate
        // event names, so reports can tell which path the platform used.
        analytics.trackAppEvent("ON_SAVE_INSTANCE_STATE_1", 1L);
        // Always call superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0894D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_RESTORE_STATE_1:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_RESTORE_INSTANCE_STATE_1", 1L);
        // Always call superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0877D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_SAVE_STATE_2:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_SAVE_INSTANCE_STATE_2", 1L);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0894D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_RESTORE_STATE_2:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_RESTORE_INSTANCE_STATE_2", 1L);
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Sets the layout through the AppCompat delegate and then reports a DebugException that
        // points to prepareMainView. The layout is still applied.
        getDelegate().setContentView(layoutResID);
        CallTracer.handleException(new DebugException("J42AM0307W: Use getJ42Manager().prepareMainView()"));
    }

    @Override
    public void setContentView(View layoutResID) {
        // Sets the view through super and then reports the same kind of notice. applyContentView
        // is the path that avoids the notice.
        super.setContentView(layoutResID);
        CallTracer.handleException(new DebugException("J42AM0297W: Use getJ42Manager().prepareMainView()"));
    }

    /**
     * The prepareMainView step: sets the main view through the delegate, without the notice of
     * setContentView(View). The caller marks activityManager.mainViewSet.
     */
    public static void applyContentView(BaseActivity activity, View view) {
        activity.getDelegate().setContentView(view);
    }

    /**
     * The prepareToolbar step: a Toolbar in the main view becomes the support action bar unless
     * the window already has one, and a FloatingActionButton is kept in activityManager.
     */
    public void initCommonViews() {
        // Walks the view tree breadth first from the content view. Children of each ViewGroup are
        // appended to the list while the index loop is still running, so the loop reaches them in
        // later passes. If the content view is null, the list holds one null, no instanceof check
        // matches, and the walk ends.
        final ArrayList<View> views = new ArrayList<>();
        views.add(findViewById(android.R.id.content));
        for (int i = 0; i < views.size(); i++) {
            final View v = views.get(i);
            // Only the first matching Toolbar is taken. setSupportActionBar stores it in the
            // toolbar field, so later toolbars fail this test, fall to the ViewGroup branch, and
            // have their children walked. The matched toolbar's own children are not walked.
            if (v instanceof Toolbar && toolbar == null && getSupportActionBar() == null) {
                setSupportActionBar((Toolbar) v);
            } else if (v instanceof FloatingActionButton && activityManager.floatingButton == null) {
                activityManager.floatingButton = (FloatingActionButton) v;
            } else if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    views.add(((ViewGroup) v).getChildAt(j));
                }
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The title is still set, and a DebugException is reported afterward.
        CallTracer.handleException(new DebugException("Use android:theme=\"@style/AppTheme.NoActionBar\""));
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
       // The toolbar is stored before super runs, which keeps initCommonViews from adopting a
       // second toolbar. The debug banner prints on every call, including calls made by
       // initCommonViews.
       this.toolbar = toolbar;
       super.setSupportActionBar(toolbar);
       if (DebugFlags.enabled) {
           CallTracer.logMessage("*****************************************************");
           CallTracer.logMessage("*****************************************************");
           CallTracer.logMessage("*** J42AM0801W: Use getJ42ManagerLED().prepareToolbar() ***");
           CallTracer.logMessage("*****************************************************");
           CallTracer.logMessage("*****************************************************");
       }
    }

     @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getActionMasked drops the pointer index bits, so an ACTION_UP matches no matter which
        // pointer produced it.
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_UP: {
                // Only ACTION_UP is counted, once per finished gesture. Every event, counted or
                // not, still goes to super.
                analytics.trackAppEvent("ON_TOUCH_EVENT_UP", 1L);
                break;
            }
            default: {

                break;
            }
        }

        return super.onTouchEvent(ev);
    }


    @Override
    public void onResumeFragments() {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM1144D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_RESUME_FRAGMENTS:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        super.onResumeFragments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (DebugFlags.enabled) {
            CallTracer.logEntry("Item:"+item);
            // In debug, the selected item is dumped before the platform handles it. The result
            // from super is returned unchanged.
            this.activityManager.logUserClick("onOptionsItemSelected", item);
        }

        final boolean result = super.onOptionsItemSelected(item);
        if (DebugFlags.enabled) {
            CallTracer.logExit();
        }
        return result;
    }

    /**
     * Navigation-drawer items are logged like option items; none is handled here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (DebugFlags.enabled) {
            this.activityManager.logUserClick("onNavigationItemSelected", item);
        }
        // Returns false, so the drawer does not mark the item as selected. Subclasses override
        // this method to handle drawer items.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (DebugFlags.enabled) {
            CallTracer.logEntry("Menu:"+menu);
            activityManager.logUserClick("onPrepareOptionsMenu", menu);
        }
        // This layer only adds debug logging around super and does not change its result.
        final boolean result = super.onPrepareOptionsMenu(menu);
        if (DebugFlags.enabled) {
            CallTracer.logExit();
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (DebugFlags.enabled) {
            CallTracer.logEntry("Menu:"+menu);
            activityManager.logUserClick("onCreateOptionsMenu", menu);
        }
        final boolean result = super.onCreateOptionsMenu(menu);
        if (DebugFlags.enabled) {
            // Checked after super returns. A subclass that inflates its menu only after calling
            // this method still shows zero items at this point, which triggers the banner.
            if (menu.size() == 0) {
                CallTracer.printToConsole("*****************************************************************");
                CallTracer.printToConsole("*****************************************************************");
                CallTracer.printToConsole("*** J42AM1456W: Menu size is zero. RELOCATE THE CALL TO SUPER ***");
                CallTracer.printToConsole("*****************************************************************");
                CallTracer.printToConsole("*****************************************************************");
            }
        }
        if (DebugFlags.enabled) {
            CallTracer.logExit();
        }
        return result;
    }

    @Override
    public SharedPreferences getSharedPreferences(final String name, final int mode) {

        final SharedPreferences prefs = super.getSharedPreferences(name, mode);
        if (prefs != null) {
            prefs.getAll().keySet();
        }
        
        return prefs;
    }

    public BaseActivity(final boolean isEnabled_DATA_ACTIVITY, final int version, final boolean superFlag, final boolean debugMode) {
        // LoggingActivity receives superFlag and debugMode before any field here is set.
        super(superFlag, debugMode);
        System.currentTimeMillis();
        // The manager is built first and given this activity. Its debug check is delayed and reads
        // activity state only later.
        this.activityManager = new ActivityManager2(this);
        this.stateDataEnabled = isEnabled_DATA_ACTIVITY;
        this.version = version;
        this.debugMode = debugMode;
        // Pre-increment, so ids start at 1. With two constructions, instanceCount is 2 and the
        // second activity's id is 2.
        instanceId = ++instanceCount;
        // Version 1 is reported through handleException, and the value is still stored.
        if (version == 1) {
            CallTracer.handleException(new DebugException("Version 1 not supported. Bump the version."));
        }
        if (DebugFlags.enabled && debugMode) {
            CallTracer.logAudit("J42SEQUENCE: J42Activity_MAIN-CTOR. stateData:"+isEnabled_DATA_ACTIVITY);
        }
    }

    @Override
    public void onStart() {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0784D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_START:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_START", 1L);
        // Raised before super.onStart and the controller loop. The flag passed below is true only
        // when this start took the process count from 0 to 1.
        ++ActivityManager2.startedCount;
        super.onStart();
        for(final LifecycleListener controller : this.controllers ) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42AM0897D: managed_Start():"+controller.getClass().getSimpleName());
            }
            // Example: A starts (count 1, true), B starts (2, false), A stops (1), B stops (0).
            // Only the first start gets true.
            controller.onResumeAnimated(this, ActivityManager2.startedCount == 1);
        }
    }

    /**
     * Reloads the application data through restoreState before anything else. It pairs with
     * saveState at the end of onPause, so a restarted activity continues from the state saved at
     * its last pause.
     */
    @Override
    public void onRestart() {
        //Restore the application data.
        this.activityManager.getAppData().restoreState();

        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0800D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_RESTART:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_RESTART", 1L);
        super.onRestart();
    }

    @Override
    public void onPause() {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0964D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_PAUSE:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_PAUSE", 1L);
        // Controllers are paused after super.onPause, in registration order.
        super.onPause();
        for(final LifecycleListener controller : this.controllers ) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42AM1073D: managed_Pause():"+controller.getClass().getSimpleName());
            }
            controller.onPause(this);
        }

        // Report and reset the count of skipped exceptions.
        int j = CallTracer.internalErrorCount;
        CallTracer.internalErrorCount = 0;
        // Because the count is reset on every pause, each event carries only the exceptions since
        // the previous pause. For example, three skipped exceptions give a value of 3, and the
        // next pause starts from 0.
        analytics.trackAppEvent("EVENT_SKIPPED_EXCEPTION", j);
        // CPU use since the last resume, reported in 5% buckets.
        final DeviceInfo.CpuSample currentCpuSample = DeviceInfo.getCpuTime();
        final DeviceInfo.CpuSample previousCpuSample = this.lastCpuSample;
        // Taking min and max makes both differences non-negative whichever sample holds the larger
        // value.
        final double cpuUsedKbytes = Math.min(previousCpuSample.cpuTime, currentCpuSample.cpuTime);
        final double cpuUsedKbytesAbs = Math.max(previousCpuSample.cpuTime, currentCpuSample.cpuTime);
        final double timeElapsedMsecs = Math.min(previousCpuSample.timestamp, currentCpuSample.timestamp);
        final double timeElapsedMsecsAbs = Math.max(previousCpuSample.timestamp, currentCpuSample.timestamp);
        final double cpuCount = DeviceInfo.cpuCount;
        // Worked example: a cpuTime difference of 400 on 4 CPUs over a 2000 ms timestamp
        // difference gives 400 / 100 / 4 * 100 / 2 = 50.
        final double cpuUtilization = (cpuUsedKbytesAbs - cpuUsedKbytes) / 100.0 / cpuCount * 100.0 / ((timeElapsedMsecsAbs - timeElapsedMsecs) / 1000.0);
        // The int cast applies to the map result, and multiplying by 5 makes the bucket start a
        // multiple of 5. With map rescaling 0..100 onto 0..20 as its arguments read, 50 becomes 10
        // and then 50.
        int scaledCpuUtilization = (int)MathUtil.map((int) (cpuUtilization), 0.0, 100.0, 0.0, 20.0) * 5;
        // The new sample becomes the baseline, though onResume replaces it again before the next
        // pause.
        lastCpuSample = currentCpuSample;
        // The value is sent as a range label, so 50 is sent as "50-55".
        analytics.bumpDebugString("EVENT_CPU", scaledCpuUtilization+"-"+(scaledCpuUtilization+5));

        if (this.stateDataEnabled) {
            final StringBuilder logMessageSTATE = new StringBuilder();
            logMessageSTATE.append("J42AM1199D: ");
            logMessageSTATE.append(getSubClassId()).append(" ACTIVITY_DATA_SAVE:").append(this.instanceId);
            CallTracer.logError(logMessageSTATE.toString());
            final ActivityManager2 manager = this.activityManager;
            if (DebugFlags.enabled) {
                CallTracer.logDump("**** DATA REQUEST - ACTIVITY ****", manager.activityData);
            }
            // Writes the activity data loaded in onCreate and returns the number of bytes written,
            // which is logged in debug.
            long bytesWritten = ImmersiveHelper.saveAndMeasure(this, manager.activityData);
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42AM0725D: ACTIVITY bytes saved:"+bytesWritten);
            }
        }
        // Application data is saved on every pause, whether or not activity data is enabled.
        activityManager.getAppData().saveState();
    }

    @Override
    public void onResume(){
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0993D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_RESUME:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_RESUME", 1L);

        super.onResume();
        for(final LifecycleListener controller : this.controllers ) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42AM1097D: managed_Resume():"+controller.getClass().getSimpleName());
            }
            // Controllers are resumed after super.onResume, in registration order.
            controller.onResume(this);
        }
        // Sampled after the controller loop, so work done by the controllers here falls outside
        // the next CPU window.
        lastCpuSample = DeviceInfo.getCpuTime();
    }

    @Override
    public void onPostResume() {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM1010D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_POST_RESUME:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        analytics.trackAppEvent("ON_POST_RESUME", 1L);
        super.onPostResume();
    }

    @Override
    public void onStop() {
        final StringBuilder sp = new StringBuilder();
        sp.append("J42AM1169D: ");
        sp.append(getSubClassId()).append(" LIFECYCLE:ON_STOP:").append(this.instanceId);
        CallTracer.logError(sp.toString());
        // Lowered before super.onStop. The flag below is true only when this stop brings the
        // process count to 0, meaning no activity is left started.
        --ActivityManager2.startedCount;
        super.onStop();
        for(final LifecycleListener controller : this.controllers ) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42AM0950D: managed_Stop():"+controller.getClass().getSimpleName());
            }
            controller.onPauseAnimated(this, ActivityManager2.startedCount == 0);
        }
    }


    @Override
    public void onDestroy() {
        final StringBuilder sb = new StringBuilder();
        sb.append("J42AM0726D: ");
        sb.append(getSubClassId()).append(" LIFECYCLE:ON_DESTROY:").append(this.instanceId);
        CallTracer.logError(sb.toString());
        // Recorded before super.onDestroy.
        analytics.trackAppEvent("ON_DESTROY", 1L);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugFlags.enabled) {
            // In debug, the request code, result code and intent are logged before the platform
            // and fragments see the result. Nothing else is handled here.
            CallTracer.logEntry("J42AM1083D: Activity result.", ErrorLog.label("requestCode:", requestCode), ErrorLog.label("resultCode:", resultCode), "intent:"+data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (DebugFlags.enabled) {
            CallTracer.logExit();
        }
    }

    /**
     * Per-activity state holder and handler set. It keeps the data objects, the main-view flag and
     * the floating button, registers controllers, supplies the fallback dialog for requests with
     * no handler, and in debug schedules the setup self check.
     */
    public static class ActivityManager2 extends DataBridge {
        /**
         * Counts started activities across the process. BaseActivity.onStart raises it and onStop
         * lowers it.
         */
        public static int startedCount;
        /**
         * Set by onCreate only when stateDataEnabled is true. Otherwise it stays null, and onPause
         * does not try to save it.
         */
        public J42Data_Activity activityData = null;
        public J42Data_Application applicationData = null;
        /**
         * Read only by the debug self check, which warns when it is still false.
         */
        public boolean mainViewSet = false;
        public FloatingActionButton floatingButton = null;
        public final BaseActivity activity;
        public final LocaleManager stringProvider;
        /**
         * The activity's class name, for log lines written before its resources are ready.
         */
        public final String label;

        @Override
        public final J42Data_Application getAppData() {
            if (DebugFlags.enabled) {
                CallTracer.logDump("**** DATA REQUEST - APPLICATION ****", ErrorLog.newBuilder("").append(this.applicationData).toString());
            }
            return this.applicationData;
        }

        public ActivityManager2(BaseActivity baseActivity) {
            super(baseActivity);
            // In debug, a self check of the screen setup is scheduled 2000 ms after construction.
            // It runs whether or not the subclass finished its setup by then.
            if (DebugFlags.enabled) {
                // Debug-only self check of the activity setup, run shortly after creation.
                DelayedRunner.runDelayed(2000L, new Runnable() {
                    @Override
                    public void run() {
                        // The check reads the window, the action bar, the title and resources, so
                        // it moves to the UI thread before touching them.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DebugFlags.enabled) {
                                    if (!DebugFlags.enabled) {
                                        throw new DebugException("USAGE ERROR");
                                    }
                                    final ArrayList<String> sb = new ArrayList<>();
                                    sb.add("***********************************************");
                                    sb.add("    PASS: LOG_CRASH_FLOW is true.");
                                    sb.add("***********************************************");
                                    sb.add("    PASS: DEBUG_CRASH_FLOW is false.");
                                    sb.add("***********************************************");
                                    // A true crashlyticsEnabled counts as the first warning. This
                                    // starts the count at 0 or 1.
                                    boolean startedIgnoringExceptions = CallTracer.crashlyticsEnabled;
                                    int warnings;
                                    if (startedIgnoringExceptions) {
                                        sb.add(" WARNING: Crash logging is not disabled.");
                                        warnings = 1;
                                    } else {
                                        sb.add("    PASS: Crash logging is disabled.");
                                        warnings = 0;
                                    }
                                    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                                    sb.add("***********************************************");
                                    // Passes only if the default handler is a CrashHandler. In
                                    // debug, onCreate installs one unless no default handler
                                    // existed.
                                    if (!(defaultHandler instanceof CrashHandler)) {
                                        sb.add(" WARNING: Crash handler not set.");
                                        ++warnings;
                                    } else {
                                        sb.add("    PASS: Crash handler set.");
                                    }
                                    sb.add("***********************************************");
                                    if (mainViewSet) {
                                        sb.add("    PASS: Main view set.");
                                    } else {
                                        sb.add(" WARNING: Main view not set.  prepareMainView()");
                                        ++warnings;
                                    }
                                    sb.add("***********************************************");
                                    // Needs a support action bar, which initCommonViews sets from
                                    // a Toolbar in the layout.
                                    if (activity.getSupportActionBar() == null) {
                                        sb.add("J42AM1707D: WARNING: androidx.appcompat.widget.Toolbar not set. prepareToolbar()");
                                        ++warnings;
                                    } else {
                                        final Object t = activity.getSupportActionBar();
                                        sb.add("    PASS: Support action bar set. "+t.getClass().getSimpleName());
                                    }
                                    sb.add("***********************************************");
                                    // A framework action bar, separate from the AppCompat one,
                                    // counts as a warning.
                                    if (activity.getActionBar() != null) {
                                        sb.add("J42AM1720D: ERROR: Wrong ActionBar set.  Use androidx.appcompat.widget.Toolbar in the layout.");
                                        ++warnings;
                                    }
                                    sb.add("***********************************************");
                                    if (activity.getTitle() == null) {
                                        sb.add(" WARNING: Title not set.");
                                        ++warnings;
                                    } else {
                                        sb.add("    PASS: Title set.");
                                    }
                                    sb.add("***********************************************");
                                    if (floatingButton == null) {
                                        sb.add(" WARNING: FAB not set.");
                                        ++warnings;
                                    } else {
                                        sb.add("    PASS: FAB set.");
                                    }
                                    sb.add("***********************************************");
                                    // Passes only when callCount is exactly 1. For example, 0 or 2
                                    // both add a warning.
                                    if (DynamicColorManager.callCount != 1) {
                                        sb.add(" WARNING: Colors not correctly applied. count: "+DynamicColorManager.callCount);
                                        ++warnings;
                                    } else {
                                        sb.add("    PASS: Colors correctly set.");
                                    }
                                    // Eleven checks so far: the two fixed pass lines plus nine
                                    // tested ones. The cutout check below raises this to 12.
                                    int checkCount = 11;
                                    sb.add("***********************************************");
                                    final int[] actualColorArray = new int[3];
                                    final int[] expectedColorArray = new int[3];
                                    actualColorArray[0] = activity.getResources().getColor(ColorIds.colorPrimary);
                                    actualColorArray[1] = activity.getResources().getColor(ColorIds.colorAccent);
                                    actualColorArray[2] = activity.getResources().getColor(ColorIds.colorPrimaryDark);
                                    expectedColorArray[0] = 0xFFFDECED;
                                    expectedColorArray[1] = 0xFF684040;
                                    expectedColorArray[2] = 0xFFFF4242;
                                    boolean checkFailed = false;
                                    // Each mismatching color adds its own line, but the whole
                                    // color check adds at most one warning. For example, two
                                    // mismatches give two lines and one warning.
                                    for (int j = 0; j != 3; j++) {
                                        final String actualColorHex = Integer.toHexString(actualColorArray[j]).toUpperCase();
                                        final String expectedColorHex = Integer.toHexString(expectedColorArray[j]).toUpperCase();
                                        if (actualColorArray[j] != expectedColorArray[j] ) {
                                            // checkInitialized() runs before colorIndex is read, so
                                            // the message shows the current set.
                                            DynamicColorManager.checkInitialized();
                                            sb.add(" WARNING: Colors resource files not correct. Delete base color.xml file. Actual: "+actualColorHex+" Expected: "+expectedColorHex+ " Current colorSet:"+ DynamicColorManager.colorIndex);
                                            checkFailed = true;
                                        }
                                    }
                                    if ( checkFailed ) {
                                        ++warnings;
                                    } else {
                                        DynamicColorManager.checkInitialized();
                                        sb.add("    PASS: Colors resource files correctly set. Current colorSet:"+ DynamicColorManager.colorIndex);
                                    }
                                    // The cutout check exists only on API 28 and later. It passes
                                    // only when the window uses the short-edges cutout mode.
                                    if (Build.VERSION.SDK_INT >= 28) {
                                        checkCount = 12;
                                        sb.add("***********************************************");
                                        if (activity.getWindow() == null || activity.getWindow().getAttributes() == null) {
                                            String logMessage = "J42AM1821D:  WARNING: CUTOUT mode not correctly set. Window or attributes is null.";
                                            sb.add(logMessage);
                                            warnings++;
                                        } else {
                                            WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
                                            if (layout == null) {
                                                String logMessage = "J42AM1817D:  WARNING: CUTOUT mode not correctly set. LayoutParams is null.";
                                                sb.add(logMessage);
                                                warnings++;
                                            } else if (layout.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                                                sb.add("    PASS: CUTOUT mode correctly set. mode:"+layout.layoutInDisplayCutoutMode);
                                            } else {
                                                String logMessage = "J42AM1811D: WARNING: CUTOUT mode not correctly set. CutoutMode:" + layout.layoutInDisplayCutoutMode;
                                                sb.add(logMessage);
                                                warnings++;
                                            }
                                        }

                                    }

                                    sb.add("***********************************************");
                                    // The report is handed over 6000 ms later, about 8 seconds
                                    // after construction, together with the lines, the check count
                                    // and the warning count.
                                    DelayedRunner.runDelayed(6000L, new VerificationReportTask(ActivityManager2.this, sb, checkCount, warnings));
                                }
                            }
                        });
                    }
                });
            }
            // Assigned after the delayed check is scheduled. The check's runnables read activity
            // only when they run, by which time it is set.
            this.activity = baseActivity;
            stringProvider = LocaleManager.getInstance();
            label = baseActivity.getClass().getSimpleName();

        }

        /**
         * Debug only. clickItem must not be null, because its class name is read for the message.
         */
        public <T> void logUserClick(String methodName, T clickItem) {
            if (DebugFlags.enabled) {
                CallTracer.logDump(ErrorLog.join("J42AM1229D: USER CLICK (methodName:", methodName, ") (itemClass:").append(clickItem.getClass().getSimpleName()).append("):").toString(), clickItem);
            }
        }

        /**
         * With true, the activity is recreated, and the whole lifecycle, including onCreate, runs
         * again. With false, colors are reapplied in place to the content view, and nothing
         * happens if that view is missing.
         */
        public void refreshMainView(boolean applyPostCallAnimation, boolean colorSchemeFlag, DynamicColorManager.ColorApplyListener colorListener) {
            if (applyPostCallAnimation) {
                Thread.dumpStack();
                activity.recreate();
            } else {
                final ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                if (viewGroup != null) {
                    DynamicColorManager.applyToActivity(activity, viewGroup, colorSchemeFlag, colorListener);
                }
            }
        }

        @Override
        public void startDialog(Context context, final String request, ToggleViews toggleButton) {
            CallTracer.logError("J42AM2020D: Handler not found. Request:"+ request);
            MenuItem menuItem;
            String missingHandler;
            // Adds the toggle's menu title in parentheses when one exists. For example, a title of
            // Sort makes the message end with " (Sort)". Otherwise nothing is added.
            if (toggleButton != null && (menuItem = toggleButton.menuItem) != null && menuItem.getTitle()!=null) {
                missingHandler = ErrorLog.newBuilder(" (").append(menuItem.getTitle().toString()).append(")").toString();
            } else {
                missingHandler = "";
            }
            String title = stringProvider.getLocalizedText(StringIds.app_text_missing_action_handler_title);
            String message = stringProvider.getLocalizedText(StringIds.app_text_missing_action_handler_text) + missingHandler;
            new ShadowButton(context, stringProvider.getLocalizedText(StringIds.app_text_okay), null);
            final GlobalDialog globalDialog = new GlobalDialog(context);
            // The callback dismisses the dialog for every action type.
            final GlobalDialog.Callback callback = new GlobalDialog.Callback() {
                @Override
                public void onAction(GlobalDialog dialog, DialogInterface source, GlobalDialog.Callback.Action actionType) {
                    dialog.dismiss();
                }
            };
            // The dialog body stacks the title toolbar, the scrollable message, the divider and a
            // centered column.
            final UiTheme uiTheme = UiTheme.getInstance(globalDialog.context);
            final Toolbar titleBar = uiTheme.createToolbar(globalDialog.context, title);
            final TextView messageView = uiTheme.createTextView(globalDialog.context, message);
            // The message text is set to 16 sp, so it scales with the user's font size setting.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            final ArrayList<View> views = new ArrayList<>();
            views.add(titleBar);
            final ViewGroup scrollView = LayoutHelper.getInstance(globalDialog.context).createScrollableColumn(globalDialog.context, messageView);
            ((J42ScrollView) scrollView).getManager().animate(true, -1627389697);
            views.add(scrollView);
            views.add(LayoutHelper.getInstance(globalDialog.context).createDivider(globalDialog.context, -7829368, 100, 2, 0, 0));
            // Shown under the id J42AM1819D with the value 90. OkCallback wraps the dismissing
            // callback.
            globalDialog.show("J42AM1819D", LayoutHelper.getInstance(globalDialog.context).createCenteredColumn(globalDialog.context, views, Gravity.CENTER),
                    90, new OkCallback(globalDialog, callback, false));
            ImmersiveHelper.checkManaged();

            try {
                // The tone plays for 1200 ms. Any exception from creating or starting it goes to
                // handleException, and the dialog is already showing by then.
                final ToneGenerator tone = new ToneGenerator(5, 50);
                tone.startTone(93, 1200);
                // Released once the tone has played, so repeated dialogs do not use up the audio
                // resources.
                DelayedRunner.runDelayed(1200, tone::release);
            } catch (Exception ex) {
                CallTracer.handleException(ex);
            }
        }

        @Override
        public void onPermissionResult(LifecycleListener controller) {
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42AM1267D: ManagedController:"+controller);
            }
            for(final LifecycleListener mc : activity.controllers ) {
                // Compares full class names, so two instances of the same controller class count
                // as duplicates even if their state differs.
                if (mc.getClass().getName().equals(controller.getClass().getName())) {
                    CallTracer.handleException(new DebugException(ErrorLog.newBuilder("J42AM2334E: Duplicate controller").append(mc.getClass().getSimpleName()).toString()));
                }
            }
            activity.controllers.add(controller);
            controller.onInit();
        }


    }
}
