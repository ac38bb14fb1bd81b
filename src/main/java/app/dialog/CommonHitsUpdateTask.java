package app.dialog;

import app.auth.session.AuthConfig;
import app.core.Result;
import app.log.CallTracer;
import app.report.DataReporter;

import java.util.HashMap;

/**
 * Sends in two steps: first COMMON_HITS with no counters or strings, then, only if that succeeds,
 * COMMON data with the captured maps.
 */
public class CommonHitsUpdateTask implements Runnable {
  public final CommonDataUpdateStarter owner;
  public final String suffix;
  public final HashMap counters;
  public final HashMap strings;

  public CommonHitsUpdateTask(CommonDataUpdateStarter owner, String suffix, HashMap counters, HashMap strings) {
    this.owner = owner;
    this.suffix = suffix;
    this.counters = counters;
    this.strings = strings;
  }

  @Override
  public void run() {
    CallTracer.logError("J42HA0193D: 2sec COMMON HITS/DATA update timer fired.");
    // Two suffixes are sent: the starter's field and this task's "_D" or "" value. The version
    // string is "v" plus the starter's id, for example "v7".
    DataReporter.send(owner.context, AuthConfig.AppInstance.COMMON_HITS, owner.suffix, "v" + owner.id, suffix, null, null,  result42 -> {
      Result result = (Result) result42;
      if (result.success) {
        DataReporter.send(owner.context, AuthConfig.AppInstance.COMMON, owner.suffix, "v" + owner.id, suffix, counters, strings, new CommonDataResultHandler(this));
      } else {
        // If the hits send fails, the data send is skipped and the stored maps stay as they are.
        owner.tracker.trackAppEvent("EVENT_UPDATE_ERROR_223", 1L);
      }
      CallTracer.logError("J42HA0224D: 2sec COMMON HITS update result. " + result);
      return null;
    });
  }
}
