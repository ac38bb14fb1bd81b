/*
 * Connectivity callback that schedules two uploads when its Boolean result is true. A
 * MetaDataUpdateTask runs after 5000 ms with the meta counter and string maps, and a
 * DebugDataUpdateTask runs after 15000 ms with the debug maps; both use the same debug suffix.
 * When not connected, it records a program check through the tracker. The tasks read context,
 * appId, version, data and tracker back from this starter.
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

public class MetaDataUpdateStarter implements ResultCallback {
  public final DataEventTracker tracker;
  public final J42Data_Application data;
  public final Context context;
  public final String appId;
  public final int version;

  public MetaDataUpdateStarter(DataEventTracker tracker, J42Data_Application data, Context context, String appId, int version) {

    this.tracker = tracker;
    this.data = data;
    this.context = context;
    this.appId = appId;
    this.version = version;
  }
  @Override
  public Object onResult(Object result) {
    Boolean connected = (Boolean) result;
    if (connected){
      try {
        if (data != null) {
          // The suffix is "_D" with debug flags on and empty otherwise.
          String debugSuffix = DebugFlags.enabled ? "_D" : "";
          HashMap<String,Long> lcounters = data.getJ42MetaDataCounters();
          HashMap<String,Map<String,Long>> lstrings = data.getJ42MetaDataStrings();
          // The maps are read here, at scheduling time, and each task handles its own send result,
          // so a failed meta send does not cancel the debug send.
          DelayedRunner.runDelayed( 5000, new MetaDataUpdateTask(this, debugSuffix, lcounters, lstrings));
          HashMap<String,Long> rcounters = data.getJ42DebugDataCounters();
          HashMap<String,Map<String,Long>> rstrings = data.getJ42DebugDataStrings();
          DelayedRunner.runDelayed( 15000, new DebugDataUpdateTask(this, debugSuffix, rcounters, rstrings));
        } else {
          // With no data store, neither task is scheduled.
          CallTracer.handleException(new DebugException("J42HA0226D: No Data"));
        }
      } catch(Exception e){
        ErrorLog.log("J42HA0229E: MetaData update failed.", e);
      }
    } else {
      tracker.reportProgramCheck("J42HA0329E");
    }
    return null;
  }
}
