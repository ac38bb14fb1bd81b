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

/**
 * Expects a Boolean result. On true it schedules the common hits and data send 2000 ms later. On
 * false it records a program check.
 */
public class CommonDataUpdateStarter implements ResultCallback {
  public final DataEventTracker tracker;
  public final J42Data_Application data;
  public final Context context;
  public final String suffix;
  public final int id;

  public CommonDataUpdateStarter(DataEventTracker tracker, J42Data_Application data, Context context, String suffix, int id) {
    this.tracker = tracker;
    this.data = data;
    this.context = context;
    this.suffix = suffix;
    this.id = id;
  }
  @Override
  public Object onResult(Object p0) {
    // The cast and the unboxing are outside the try block. A non-Boolean throws ClassCastException
    // and null throws NullPointerException, and both reach the caller.
    Boolean hasChatCompletion = (Boolean) p0;
    if (hasChatCompletion) {
      try {
        if (data != null) {
          // This local shadows the suffix field. It becomes the task's suffix, while the field is
          // read through owner.
          String suffix = DebugFlags.enabled ? "_D" : "";
          HashMap<String, Long> lcounters = data.getJ42CommonDataCounters();
          HashMap<String, Map<String, Long>> lstrings = data.getJ42CommonDataStrings();
          DelayedRunner.runDelayed(2000,  new CommonHitsUpdateTask(this, suffix, lcounters, lstrings));
        } else {
          CallTracer.handleException(new DebugException("J42HA0179D: No Data"));
        }
      } catch(Exception e){
        ErrorLog.log("J42HA0182E: CommonData update failed.", e);
      }
    } else {
      // J42HA0250E goes into the debug strings under PROGRAM_CHECK.
      tracker.reportProgramCheck("J42HA0250E");
    }
    return null;
  }
}
