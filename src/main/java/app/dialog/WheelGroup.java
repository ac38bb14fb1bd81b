package app.dialog;

import app.core.DebugFlags;
import app.log.CallTracer;

public class WheelGroup {
  public final LocaleManager holder;

  public WheelGroup(){
    this.holder = LocaleManager.getInstance();
  }

  /**
   * Only the first size entries of slots are checked, so slots must hold at least that many. With
   * size 0 the group is always ready.
   */
  public int size = 0;

  // the previous weights
  public int[] weights;

  // always holds the previous slots
  public int[] slots;

  /**
   * Used to determine whether every wheel's slot is valid before trying to
   * run a color calculation.
   * @param group the WheelGroup instance
   * @return true if no slot entry is -1
   */
  public static boolean isReady(WheelGroup group){
    // -1 marks a slot that has no value yet.
    boolean retval = true;
    for (int i = 0; i < group.size; i++){
      if (group.slots[i] == -1) {
        retval = false;
        break;
      }
    }
    if (DebugFlags.enabled)
      CallTracer.logMessage("J42WS0319D: isWheelGroupReady:" + retval);
    return retval;
  }
}
