/*
 * Delayed task that makes two sends in order. The first is a COMMON_HITS send with no counters or
 * strings. Only if it succeeds does a COMMON send follow, carrying the captured maps, and
 * CommonDataResultHandler processes that result. If the hits send fails, an update-error app event
 * is counted and the data send is skipped.
 */
package app.dialog;

import app.auth.session.AuthConfig;
import app.core.Result;
import app.log.CallTracer;
import app.report.DataReporter;

import java.util.HashMap;

public class CommonHitsUpdateTask implements Runnable {
  public final CommonDataUpdateStarter owner;
  public final String debugSuffix;
  public final HashMap counters;
  public final HashMap strings;

  public CommonHitsUpdateTask(CommonDataUpdateStarter owner, String debugSuffix, HashMap counters, HashMap strings) {
    this.owner = owner;
    this.debugSuffix = debugSuffix;
    this.counters = counters;
    this.strings = strings;
  }

  @Override
  public void run() {
    CallTracer.logError("J42HA0193D: 2sec COMMON HITS/DATA update timer fired.");
    // The version string is "v" plus the starter's version, for example "v7".
    DataReporter.send(owner.context, AuthConfig.AppInstance.COMMON_HITS, owner.appId, "v" + owner.version, debugSuffix, null, null,  resultObject -> {
      Result result = (Result) resultObject;
      if (result.success) {
        // The handler gets this task so it can reach the starter's data store through owner.
        DataReporter.send(owner.context, AuthConfig.AppInstance.COMMON, owner.appId, "v" + owner.version, debugSuffix, counters, strings, new CommonDataResultHandler(this));
      } else {
        owner.tracker.trackAppEvent("EVENT_UPDATE_ERROR_223", 1L);
      }
      CallTracer.logError("J42HA0224D: 2sec COMMON HITS update result. " + result);
      return null;
    });
  }
}
