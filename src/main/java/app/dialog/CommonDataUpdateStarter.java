/*
 * Callback that starts the common-data upload once a connectivity check delivers its Boolean
 * result. When connected, it reads the common counter and string maps from the data store and
 * schedules a CommonHitsUpdateTask to run 2000 ms later. When not connected, it records a program
 * check through the tracker. The task and its result handler later read context, appId, version,
 * data and tracker back from this starter.
 */
package app.dialog;

import android.content.Context;
import com.symevex.android42.activity.J42Data_Application;
import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ResultCallback;
import app.log.CallTracer;
import app.support.ErrorLog;
import lib.task.DelayedRunner;

import java.util.HashMap;
import java.util.Map;

public class CommonDataUpdateStarter implements ResultCallback {
  public final DataEventTracker tracker;
  public final J42Data_Application data;
  public final Context context;
  public final String appId;
  public final int version;

  public CommonDataUpdateStarter(DataEventTracker tracker, J42Data_Application data, Context context, String appId, int version) {
    this.tracker = tracker;
    this.data = data;
    this.context = context;
    this.appId = appId;
    this.version = version;
  }
  @Override
  public Object onResult(Object result) {
    // A null result would throw while unboxing here, outside the try block.
    Boolean connected = (Boolean) result;
    if (connected) {
      try {
        if (data != null) {
          // The suffix is "_D" when debug flags are on and empty otherwise, and it is passed
          // unchanged to every DataReporter.send in the chain.
          String debugSuffix = DebugFlags.enabled ? "_D" : "";
          HashMap<String, Long> lcounters = data.getJ42CommonDataCounters();
          HashMap<String, Map<String, Long>> lstrings = data.getJ42CommonDataStrings();
          // The maps are read now, when the task is scheduled, not when it runs 2 s later.
          DelayedRunner.runDelayed(2000,  new CommonHitsUpdateTask(this, debugSuffix, lcounters, lstrings));
        } else {
          CallTracer.handleException(new DebugException("J42HA0179D: No Data"));
        }
      } catch(Exception e){
        ErrorLog.log("J42HA0182E: CommonData update failed.", e);
      }
    } else {
      tracker.reportProgramCheck("J42HA0250E");
    }
    return null;
  }
}
