/*
 * Keeps usage tallies in the application data store's maps and forwards events to DataReporter.
 * User and app events each bump a per-event meta counter and an aggregate common counter
 * ("EVENT_USER" or "EVENT_APP"), then log the event once per count. Program checks and properties
 * are tallied per value in the debug strings map. A null data store is reported as a
 * DebugException instead of being counted, and exceptions raised while counting are logged, not
 * thrown.
 */
package app.dialog;

import android.content.Context;
import com.symevex.android42.activity.J42Data_Application;
import app.core.DebugException;
import app.core.DebugFlags;
import app.log.CallTracer;
import app.report.DataReporter;
import app.support.ErrorLog;

import java.util.HashMap;
import java.util.Map;

public class DataEventTracker {
  public final Context context;
  public final J42Data_Application data;
  public DataEventTracker(Context context, J42Data_Application data){
    this.context = context;
    this.data = data;
  }

  // counts a single user event
  public void trackUserEvent(String event){
    bumpMetaCounter(event, 1L);
    bumpCommonCounter("EVENT_USER", 1L);
    // With the bound 1L this loop runs exactly once.
    for (int i = 0; i != 1L; i++){
      DataReporter.logEvent(context, event);
    }
  }

  public void trackAppEvent(String event, long count){
    bumpMetaCounter(event, count);
    bumpCommonCounter("EVENT_APP", count);
    // The event is logged count times while the counters grow by count: 3 logs it three times and
    // adds 3, and 0 logs nothing.
    for (int i = 0; i != count; i++){
      DataReporter.logEvent(context, event);
    }
  }
  public final void bumpMetaCounter(String key, long count){
    try {
      if (data != null) {
        HashMap<String, Long> lcounters = data.getJ42MetaDataCounters();
        bumpCounter(key, lcounters, count);
      } else {
        CallTracer.handleException(new DebugException("J42HA0069E: Null Data"));
      }
    } catch(Exception e){
      ErrorLog.log("J42HA0072E:", e);
    }
  }

  public final void bumpCommonCounter(String key, long count){
    try {
      if (data != null) {
        HashMap<String, Long> rcounters = data.getJ42CommonDataCounters();
        bumpCounter(key, rcounters, count);
      } else {
        CallTracer.handleException(new DebugException("J42HA0085E: Null Data"));
      }
    } catch(Exception e){
      ErrorLog.log("J42HA0088E:", e);
    }
  }

  /**
   * Report an error and place it into the Debug strings section
   */
  public void reportProgramCheck(String message){
    // Under the key PROGRAM_CHECK, each distinct message keeps its own count.
    bumpDebugString("PROGRAM_CHECK", message);
    CallTracer.logError("J42HA0078D: PROGRAM_CHECK:" + message);
  }
  /**
   * Records a named property value; like a program check it goes into the debug strings, counted
   * per value.
   */
  public void setProperty(String key, String value){
    bumpDebugString(key, value);
  }
  public final void bumpDebugString(String key, String value){
    try {
      if (data != null) {
        HashMap<String, Map<String,Long>> rstrings = data.getJ42DebugDataStrings();
        bumpStringCounter(key, value, rstrings);
      } else {
        CallTracer.handleException(new DebugException("J42HA0111E: Null Data"));
      }
    } catch(Exception e){
      ErrorLog.log("J42HA0114E:", e);
    }
  }

  /**
   * Two-level tally: strings maps a key to a map from value to how often that value was seen, and
   * the inner map is created on first use. Bumping ("PROGRAM_CHECK", "J42HA0250E") twice leaves
   * {"PROGRAM_CHECK": {"J42HA0250E": 2}}.
   */
  public final void bumpStringCounter(String key, String value, Map<String,Map<String,Long>> strings){
    Map<String,Long> cmap = strings.get(key);
    if (cmap == null){
      cmap = new HashMap<>();
      strings.put(key, cmap);
    }
    Long counter = cmap.get(value);
    if (counter == null){
      counter = 1L;
    } else {
      counter = counter + 1;
    }
    cmap.put(value, counter);
    if (DebugFlags.enabled) {
      CallTracer.printToConsole("J42HA0176D: **** BumpString:[" + key + "] [" + value + "] [" + cmap.get(value) + "]");
    }
  }

  /**
   * Adds count to the key's current total, starting from 0 when the key is absent: a stored 5 plus
   * a count of 3 stores 8.
   */
  public final void bumpCounter(String key, Map<String,Long> counters, long count){
    try {
      Long counter = counters.get(key);
      if (counter == null) counter = 0L;
      counters.put(key, (counter + count));
      // The printed value is the total before the addition, 5 in that example.
      if (DebugFlags.enabled)
        CallTracer.printToConsole("J42HA0140D: **** BumpCounter:" + key + " " + counter);
    }  catch(Exception e){
      ErrorLog.log("J42HA0143E:", e);
    }
  }
}
