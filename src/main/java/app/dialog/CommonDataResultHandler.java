/*
 * Handles the result of a common-data send: on success the stored common counter and string maps
 * are replaced with empty ones, otherwise an update-error app event is counted, and in both cases
 * the result is logged.
 */
package app.dialog;

import app.core.Result;
import app.core.ResultCallback;
import app.log.CallTracer;

import java.util.HashMap;

public class CommonDataResultHandler implements ResultCallback {
  public final CommonHitsUpdateTask owner;

  public CommonDataResultHandler(CommonHitsUpdateTask owner){
    this.owner = owner;
  }
  @Override
  public Object onResult(Object resultObject) {
    Result result = (Result) resultObject;
    if (result.success) {
      // owner.owner is the CommonDataUpdateStarter that scheduled the task, and its data field is
      // the store being reset.
      owner.owner.data.putJ42CommonDataCounters(new HashMap<>());
      owner.owner.data.putJ42CommonDataStrings(new HashMap<>());
    } else {
      // On failure the stored maps are left as they are, so their contents remain for a later
      // send.
      owner.owner.tracker.trackAppEvent("EVENT_UPDATE_ERROR_216", 1L);
    }

    CallTracer.logError("J42HA0216D: 2sec COMMON DATA update result. " + result);
    return null;
  }
}
