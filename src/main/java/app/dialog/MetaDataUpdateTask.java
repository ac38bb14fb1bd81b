package app.dialog;

import app.auth.session.AuthConfig;
import app.core.Result;
import app.log.CallTracer;
import app.report.DataReporter;

import java.util.HashMap;

/**
 * Runs 5 s after the starter fires and sends the meta maps as DEFAULT data with version "v" plus
 * the starter's version. Only success clears the stored meta maps.
 */
public class MetaDataUpdateTask implements Runnable {
  public final MetaDataUpdateStarter owner;
  public final String debugSuffix;
  public final HashMap counters;
  public final HashMap strings;

  public MetaDataUpdateTask(MetaDataUpdateStarter owner, String debugSuffix, HashMap counters, HashMap strings) {
    this.owner = owner;
    this.debugSuffix = debugSuffix;
    this.counters = counters;
    this.strings = strings;
  }

  @Override
  public void run() {
    CallTracer.logError("J42HA0212D: 5sec META DATA timer fired.");
    DataReporter.send(owner.context, AuthConfig.AppInstance.DEFAULT, owner.appId, "v" + owner.version, debugSuffix, counters, strings, resultObject -> {
      Result result = (Result) resultObject;
      if (result.success) {
        owner.data.putJ42MetaDataCounters(new HashMap<>());
        owner.data.putJ42MetaDataStrings(new HashMap<>());
      } else {
        // On failure the maps are kept, and the error itself is counted back into the meta and
        // common counters.
        owner.tracker.trackAppEvent("EVENT_UPDATE_ERROR_222", 1L);
      }
      CallTracer.logError("J42HA0223D: 5sec META DATA update result. " + result);
      return null;
    });
  }
}
