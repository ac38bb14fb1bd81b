/*
 * Static helpers that hide or restore an activity's system bars, action bar and given views, plus
 * SharedPreferences storage of Base64-encoded serialized objects and a connectivity check. Hiding
 * and showing runs from applyProtectMode to VisibilityTask after 5 ms, then VisibilityStep on the
 * UI thread, then applyGroup, which ORs or clears one row of systemUiFlagGroups and reports
 * isHidden to onDone. As a LifecycleListener, an instance saves decor visibility on pause and
 * restores it on resume through the shared visibilityStack. Most entry points first call
 * checkManaged, which reports a debug error until onInit sets the static managed flag.
 */
package app.flags.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ResultCallback;
import app.log.CallTracer;
import app.report.DataReporter;
import app.support.ErrorLog;
import app.serial.Serialization;
import lib.task.DelayedRunner;
import app.widget.LifecycleListener;

public class ImmersiveHelper implements LifecycleListener{
	
	/**
	 * Static and set only by onInit, so one initialized listener satisfies checkManaged for every
	 * caller.
	 */
	public static boolean managed; 
	
	/**
	 * When no listener has been initialized, reports a DebugException through
	 * CallTracer.handleException if CallTracer.printOnce allows it; the caller always goes on
	 * regardless.
	 */
	public static void checkManaged(){
		if(managed){
			return;
		}
		if(CallTracer.printOnce("")){
			CallTracer.handleException(new DebugException("J42UA1267D: " + "Controller is not managed."));
		}
	}
	
    /**
     * Saved decor visibility values shared by all activities; asLifoQueue makes add push and
     * remove pop the newest, so nested pause and resume pairs restore in reverse order.
     */
    public static Queue<Integer> visibilityStack = Collections.asLifoQueue(new LinkedList<Integer>());
    
    /**
     * Last hidden value passed to applyGroup; set before any bounds check, so it changes even when
     * the group index is rejected.
     */
    public static boolean isHidden = false;
    
    //Selects which system bars stay visible in immersive mode.
    public static enum ProtectMode{
    	PROTECT_NOTHING,
    	PROTECT_PORTRAIT_NAVIGATION,
    	PROTECT_PORTRAIT_STATUS,
    	PROTECT_BOTH_STATUS,
    	PROTECT_LANSCAPE_STATUS,
    	PROTECT_BOTH,
        PROTECT_LANDSCAPE,
    	PROTECT_PORTRAIT;
    	/**
    	 * Each constant refers to itself here, so protect.mode == X compares the same as protect
    	 * == X.
    	 */
    	public final ProtectMode mode = this;
    }
    
    //Groups of system UI visibility flags, selected by index
    public static int[][] systemUiFlagGroups = new int[][]{
        new int[]{                     //STATUS                   0
                0
        },
        new int[]{                  //{HIDE_NAV_FULL,
                0x0002,             //SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                0x0004,             //SYSTEM_UI_FLAG_FULLSCREEN,       1
                0x1000              //SYSTEM_UI_FLAG_IMMERSIVE_STICKY};
        },
        new int[]{
                0x0002,   //SYSTEM_UI_FLAG_HIDE_NAV,                 //2
                0x0004    //SYSTEM_UI_FLAG_FULLSCREEN
        },
        new int[]{
                0x0002    //SYSTEM_UI_FLAG_HIDE_NAV                  3
        },
        new int[]{
               0x0004     //SYSTEM_UI_FLAG_FULLSCREEN                4
        },
        new int[]{
                0x0002,   //SYSTEM_UI_FLAG_HIDE_NAV,                 5
                0x0800    //SYSTEM_UI_FLAG_IMMERSIVE
        },
        new int[]{
                0x0004,   //SYSTEM_UI_FLAG_FULLSCREEN,               6
                0x1000    //SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        },
        new int[]{
                0x0002,
                0x1000                                               //7
        },
        new int[]{
                0x100,                                               //8
                0x200,
                0x0400,
                0x0002,
                0x0004,
                0x1000
        },
        new int[]{
                0x0200,
                0x0400,
                0x0100,
        },
	    new int[]{
                0x0002,
                0x1000,
                0x0400,
                0x0004
        },
        new int[]{  //11
                0x0002,
                0x1000,
                0x0400
        }
   };
    
    /**
     * Row used when applyGroup receives a negative index.
     */
    public static int defaultGroup = 1;
    
    /**
     * When set, applyGroup calls it with isHidden at the end of every call, whether or not the
     * flags were applied.
     */
    public static ResultCallback<Void, Boolean> onDone = null;
    
    /**
     * Hiding makes views INVISIBLE, hides the action bar and ORs the row into the decor
     * visibility; showing reverses each, clearing only that row's bits. Row 0 toggles window
     * layout flag 1024 instead. An out-of-range index or null row skips the flag change and only
     * logs in debug, but views and the action bar still change.
     */
    public static void applyGroup(final Activity activity, int groupIdx, boolean hidden, View... views) {
    	checkManaged();
        isHidden = hidden;
        int newUiOptions;
        // Only negative values are replaced, e.g. -1 becomes 1; an index past the end is caught by
        // the bounds checks below.
        if(groupIdx < 0){
            groupIdx = defaultGroup;
        }
        if(hidden) {
            for(View entry:  views){
            	entry.setVisibility(View.INVISIBLE);
            }
            // Remember that you should never show the action bar if the
            // status bar is hidden, so hide that too if necessary.
        
            View decorView = activity.getWindow().getDecorView();
            if(decorView != null && groupIdx >= 0 && groupIdx < systemUiFlagGroups.length && systemUiFlagGroups[groupIdx] != null) {
                newUiOptions = decorView.getSystemUiVisibility();
                // Row 0 holds only 0, so ORing it would change nothing; it works through the
                // window attributes instead.
                if(groupIdx != 0){
                    // Example: current visibility 0 with row 2 {0x0002, 0x0004} gives 0x0006.
                    for(int b: systemUiFlagGroups[groupIdx]){
                        newUiOptions |= b;
                    }
                    decorView.setSystemUiVisibility(newUiOptions);
                } else {
                    WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
                    // The attributes are written back with setAttributes so the window picks up
                    // the changed flag.
                    winParams.flags |= 1024;
                    activity.getWindow().setAttributes(winParams);
                    
                }
            } else {
            	if(DebugFlags.enabled){
                    CallTracer.logMessage("" + "Error: " + systemUiFlagGroups.length + ' ' + groupIdx);
                }
            }
            if(activity instanceof AppCompatActivity){
                ActionBar actionBar = 
                		((AppCompatActivity)activity).getSupportActionBar();
                if (actionBar != null) {
                	actionBar.hide();
                }
            }
        } else {
            if(activity instanceof AppCompatActivity){
                ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }
            }
            for(View entry:  views){
            	entry.setVisibility(View.VISIBLE);
            }
            View decorView = activity.getWindow().getDecorView();
            if(decorView != null && groupIdx >= 0 && groupIdx < systemUiFlagGroups.length && systemUiFlagGroups[groupIdx] != null){
	            // Show status bar and Navigation bar  again.
	            newUiOptions = decorView.getSystemUiVisibility();
	            if(groupIdx != 0){
		            for(int b: systemUiFlagGroups[groupIdx]){
		                // Example: current 0x1006 with row 3 {0x0002} gives 0x1004; bits outside
		                // the row, whether set by other rows or by the system, remain.
		                newUiOptions &= (~b);
		            }
		            decorView.setSystemUiVisibility(newUiOptions);
		            
		            if(DebugFlags.enabled){
		            	// With debug flags on, the decor state is read again one second later
		            	// through DecorViewPoller.
		            	DelayedRunner.runDelayed(1000L, new DecorViewPoller(activity));
		            }
                } else {
                    WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
                    winParams.flags &= ~1024;
                    activity.getWindow().setAttributes(winParams);
                }
            } else{
                if(DebugFlags.enabled){
                    CallTracer.logMessage("" + "Error: " + systemUiFlagGroups.length + ' ' + groupIdx);
                }
            }
        } 
        // Read into a local once, so a change to onDone between the null check and the call cannot
        // lead to calling null.
        ResultCallback<Void, Boolean> callback = onDone;
        if(callback != null){
        	callback.onResult(isHidden);
        }
    }
    
    @Override
    public void onResume(Context context) {
        if(context instanceof Activity){
        	Activity activity = (Activity) context;
        
        	checkManaged();
        	
	        if(visibilityStack.size() > 0){
	        	Integer visibility = visibilityStack.remove();
	        	if(visibility != null){
		            View decorView = activity.getWindow().getDecorView();
		            decorView.setSystemUiVisibility(visibility);
	        	}
	        }
        }
    }
    
    @Override
    public void onPause(Context context) {
        if(context instanceof Activity){
        	Activity activity = (Activity) context;
        	checkManaged();
	
	        View decorView = activity.getWindow().getDecorView();
	        // Pushed so the next onResume can restore this value even if another screen changed
	        // the bars in between.
	        visibilityStack.add(new Integer(decorView.getSystemUiVisibility()));
        }
    }

    /**
     * Chooses a flag row from the protection mode, DeviceInfo.hasNotch and orientation, then hides
     * or shows after 5 ms through VisibilityTask.
     */
    public static void applyProtectMode(Activity activity, boolean hidden, ProtectMode protect, View... otherViews){
    	checkManaged();
        boolean hasNav = DeviceInfo.hasNotch(activity);
        // Row 10 is used unless a notched device matches a case below; PROTECT_NOTHING and
        // PROTECT_PORTRAIT_NAVIGATION always stay at 10.
        int mode = 10;
        // PROTECT_BOTH reaches row 1 in either orientation, through this test in portrait or the
        // next one in landscape.
        if(hasNav && (protect.mode == ProtectMode.PROTECT_PORTRAIT || protect.mode == ProtectMode.PROTECT_BOTH) && !DeviceInfo.isLandscape(activity)){
            mode = 1;
        }
        if(hasNav && (protect.mode == ProtectMode.PROTECT_LANDSCAPE || protect.mode == ProtectMode.PROTECT_BOTH) && DeviceInfo.isLandscape(activity)){
            mode = 1;
        }
        // Status modes pick row 11; example: PROTECT_BOTH_STATUS on a notched device in landscape
        // fails this portrait test and gets 11 from the next.
        if(hasNav && (protect.mode == ProtectMode.PROTECT_PORTRAIT_STATUS || protect.mode == ProtectMode.PROTECT_BOTH_STATUS) && !DeviceInfo.isLandscape(activity)){
            mode = 11;
        }
        if(hasNav && (protect.mode == ProtectMode.PROTECT_LANSCAPE_STATUS || protect.mode == ProtectMode.PROTECT_BOTH_STATUS) && DeviceInfo.isLandscape(activity)){
            mode = 11;                                                                                                                                
        }
        // hidden becomes VisibilityTask.show, so true hides.
        DelayedRunner.runDelayed(5L, new VisibilityTask(activity, hidden, mode, otherViews));
    }

    /**
     * Reads an object saved by saveAndMeasure, which uses the same file (class simple name) and
     * key (the package's toString text). Returns defaultValue when the class has no package,
     * nothing is stored, the data decodes to null, or any step throws; with a null defaultValue
     * getClass throws, the error is logged and null comes back.
     */
    public static Serializable loadOrDefault(Context context, Serializable defaultValue){
    	checkManaged();
        Serializable preferences = defaultValue;
        try{
	        SharedPreferences sharedPref = context.getSharedPreferences(defaultValue.getClass().getSimpleName(), Context.MODE_PRIVATE);
	        if(defaultValue.getClass().getPackage() != null){
		        String encoded = sharedPref.getString(defaultValue.getClass().getPackage().toString(), null);
		        Serializable loaded = defaultValue;
		        if(encoded != null){
	                // Base64 output is ASCII, so the ISO-8859-1 round trip with saveAndMeasure
	                // loses nothing.
	                byte[] serialized = Base64.decode(encoded.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT);
                    loaded = (Serializable) Serialization.deserialize(serialized);
		       
		        }
                if(loaded == null){
                	if(DebugFlags.enabled){
                        CallTracer.logMessage("J42UA0273W: " + "Unable to obtain shared preferences. Using default configuration. " + defaultValue);
                    }
                } else {
                    preferences = loaded;
                }
	        }
        } catch(Exception ex){
        	ErrorLog.log("J42UA0581E:", ex);
        }
        if(DebugFlags.enabled){
            CallTracer.dumpObject(preferences);
        }
        return preferences;
    }

    /**
     * Stores value under groupName and entryName as Base64 text for loadSerializable. A null value
     * removes the entry with apply, which writes in the background; otherwise commit writes
     * synchronously and a false result becomes a logged DebugException, never thrown to the
     * caller.
     */
    public static <T extends Serializable> void saveSerializable(Context context, String groupName, String entryName, T value){
        checkManaged();
        if(value == null){
            SharedPreferences.Editor editor = context.getSharedPreferences(groupName, Context.MODE_PRIVATE).edit();
            editor.remove(entryName);
            editor.apply();
        } else {
            try {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences(groupName, Context.MODE_PRIVATE).edit();
                byte[] serialized = Serialization.serialize(byte[].class, value);
                editor.putString(entryName, new String(Base64.encode(serialized, Base64.DEFAULT), StandardCharsets.ISO_8859_1));
                boolean commitResult = editor.commit();
                if(!commitResult){
                    throw new DebugException("J42UA0380E: " + "Failed to save changes.");
                }
            } catch (Exception ex) {
                ErrorLog.log("J42UA0722E:", ex);
            }
        }
    }

    /**
     * Returns null when the entry is absent or decoding fails. The cast to T is unchecked, so a
     * stored object of another type surfaces as a ClassCastException at the caller's assignment,
     * not here.
     */
    public static <T extends Serializable> T loadSerializable(Context context, String groupName, String entryName){
        checkManaged();
        T result = null;
        try{
            SharedPreferences sharedPref = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
            String encoded = sharedPref.getString(entryName, null);
            if(encoded != null){
                byte[] serialized = Base64.decode(encoded.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT);
                result = (T) Serialization.deserialize(serialized);
            }
        } catch(Exception ex){
            // Errors go to CallTracer here rather than ErrorLog as in the other storage methods.
            CallTracer.handleException(ex);
        }
        return result;
    }

    @Override
    public void onPauseAnimated(Context context, boolean configured){
    	//nothing
    }

    @Override
    public void onResumeAnimated(Context context, boolean configured){
    	//nothing
    }


    /**
     * Checks network state on DelayedRunner after 10 ms and, if connected, confirms by probing
     * hosts. That result is posted to the UI thread, which needs context to be an Activity; a
     * disconnected result is posted there only if the call came from the main thread, otherwise it
     * is delivered on the runner's thread. With a null callback nothing is probed.
     */
    public static void checkConnectivity(final Context context, final String tag, final ResultCallback<Void, Boolean> callback){
        // Captured now, before the delay, so the branch below reflects the caller's thread.
        final boolean uiThread = UiDelayer.isOnMainThread();
        DelayedRunner.runDelayed(10L, new Runnable(){
        	@Override
            public void run() {
                // Treated as connected unless the active network says otherwise
                boolean connected = true;
                try {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A missing ConnectivityManager or an exception leaves connected true, so the
                    // probe decides.
                    if(connectivityManager != null) {
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        if (activeNetwork == null || !activeNetwork.isConnected()) {
                            connected = false;
                        }
                    }
                } catch(Exception e1) {
                    ErrorLog.log("J42UA1371E:", e1);
                }
                if(callback != null){
                    if(connected){
                        // Public DNS servers probed on port 53, unless the system properties
                        // connectivity.probe.hosts (comma-separated) and connectivity.probe.port
                        // name others.
                        final String [] defaultHosts = {
                                "8.8.8.8",
                                "8.8.4.4",
                                "2001:4860:4860::8888",
                                "2001:4860:4860::8844"
                        };
                        final String hostSetting = System.getProperty("connectivity.probe.hosts");
                        // Split on commas with no trimming, so entries must not carry spaces.
                        final String [] hosts = (hostSetting == null) ? defaultHosts : hostSetting.split(",");
                        // Integer.getInteger gives 53 when the property is absent or not a number.
                        probeHosts(context, tag, hosts, Integer.getInteger("connectivity.probe.port", 53), new ResultCallback<Void, Boolean>() {
                            @Override
                            public Void onResult(Boolean success) {
                                UiDelayer.runOnUiThreadDelayed((Activity)context, 10L, new CallbackRunnable(callback, success), new View[0]);
                                return null;
                            }
                        });
                    } else{
                        if(uiThread){
                            UiDelayer.runOnUiThreadDelayed((Activity) context, 10L, new Runnable(){
                            	public void run(){
                            		callback.onResult(false);
                            	}
                            }, new View[0]);
                        } else {
                        	callback.onResult(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Tries hosts in order with a 1500 ms TCP connect timeout each and stops at the first success;
     * each failure logs an event naming tag and host. Reports false if all fail or hosts is empty;
     * four unreachable hosts take up to about 6 s. On the main thread it reschedules itself after
     * 10 ms instead, since Android forbids network I/O there.
     */
    public static void probeHosts(final Context context, final String tag, final String[] hosts, final int port, final ResultCallback<Void, Boolean> callback) {
        if(!UiDelayer.isOnMainThread()){
            boolean success = false;
            // Tags socket traffic from this thread for TrafficStats accounting.
            TrafficStats.setThreadStatsTag(1398);
            for (String host : hosts) {
                Socket socket = new Socket();
                InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                try {
                    socket.connect(socketAddress, 1500);
                    socket.close();
                    success = true;
                    break;
                } catch (Exception ex) {
                    DataReporter.logEvent(context, "EVENT_NODNS:" + tag + '_'+ host);
                }
            }
            callback.onResult(success);
        } else {
        	DelayedRunner.runDelayed(10L, new Runnable(){
        		public void run(){
        			probeHosts(context, tag, hosts, port, callback);
        		}
        	});
        }
    }

    /**
     * Returns true when at least one activity resolves intent after dropping those whose
     * ResolveInfo text contains any excludes entry; a null or empty list drops nothing.
     */
    public static boolean hasResolvableActivity(Context context, Intent intent, List<String> excludes){
        checkManaged();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        for(Iterator<ResolveInfo> i = activities.iterator(); i.hasNext(); ) {
            ResolveInfo info = i.next();
            if(DebugFlags.enabled){
                CallTracer.logMessage("ResolveInfo "+info);
                CallTracer.logMessage("    package: "+info.activityInfo.applicationInfo.packageName);
                CallTracer.logMessage("      class: "+info.activityInfo.name);
            }
            if(excludes != null && !excludes.isEmpty()){
                for(String item: excludes){
                    if(info.toString().contains(item)){
                        if(DebugFlags.enabled){
                            CallTracer.logMessage("ResolveInfo EXCLUDE:"+item);
                        }
                        // Removing through the iterator keeps the loop valid; break stops after
                        // the first matching exclude for this entry.
                        i.remove();
                        break;
                    }
                }
            }
        }
        if(activities.size() > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Serializes value into the file named by its class simple name under its package's toString
     * text, matching loadOrDefault. Returns the serialized byte count, or 0 for null; the count is
     * set before commit, so 120 bytes returns 120 even if the commit fails. A class without a
     * package is not saved and logs a failure.
     */
    public static long saveAndMeasure(Context context, Serializable value){
        checkManaged();
        long result = 0;
        try {
            if(value != null) {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences(value.getClass().getSimpleName(), Context.MODE_PRIVATE).edit();
                boolean commitResult = false;
                byte[] serialized = Serialization.serialize(byte[].class, value);
                if(serialized != null){
                    result = serialized.length;
                    if(DebugFlags.enabled) {
                        CallTracer.logMessage("J42UA0445D: " +"SharedPreferences. Saving serialized data. ByteCount:" + result);
                    }
                }
                String encoded = new String(Base64.encode(serialized, Base64.DEFAULT), StandardCharsets.ISO_8859_1);
                if(value.getClass().getPackage() != null){
                    editor.putString(value.getClass().getPackage().toString(), encoded);
                    commitResult = editor.commit();
                }
                if(!commitResult){
                    throw new DebugException("J42UA0253E: " + "Failed to save changes.");
                }
            }
        } catch ( Exception ex) {
            ErrorLog.log("J42UA0544E:", ex);
        }
        if(DebugFlags.enabled){
            CallTracer.dumpObject(value);
        }
        return result;
    }


    @Override
    public void onInit() {
        // After this, checkManaged stays quiet for every later call.
        managed = true;
    }
}
