/*
 * Runs 15 s after MetaDataUpdateStarter fires and sends the captured debug counter and string maps
 * as DEBUG data, with version "v" plus the starter's version. On success the stored debug maps are
 * replaced with empty ones. On failure an update-error app event is counted and the maps are kept.
 * The result is logged in both cases.
 */
package app.dialog;

import app.auth.session.AuthConfig;
import app.core.Result;
import app.log.CallTracer;
import app.report.DataReporter;

import java.util.HashMap;

public class DebugDataUpdateTask implements Runnable {
  public final MetaDataUpdateStarter owner;
  public final String debugSuffix;
  public final HashMap counters;
  public final HashMap strings;

  public DebugDataUpdateTask(MetaDataUpdateStarter owner, String debugSuffix, HashMap counters, HashMap strings) {
    this.owner = owner;
    this.debugSuffix = debugSuffix;
    this.counters = counters;
    this.strings = strings;
  }

  @Override
  public void run() {
    CallTracer.logError("J42HA0285D: 15sec update DEBUG DATA timer fired.");
    DataReporter.send(owner.context, AuthConfig.AppInstance.DEBUG, owner.appId, "v" + owner.version, debugSuffix, counters, strings,resultObject -> {
      Result result = (Result) resultObject;
      if (result.success) {
        owner.data.putJ42DebugDataCounters(new HashMap<>());
        owner.data.putJ42DebugDataStrings(new HashMap<>());
      } else {
        // trackAppEvent bumps the meta and common counters, not the debug maps being sent here.
        owner.tracker.trackAppEvent("EVENT_UPDATE_ERROR_333", 1L);
      }
      CallTracer.logError("J42HA0296D: 15sec DEBUG DATA update result. " + result);
      return null;
    });
  }
}
