package app.dialog;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.color.wheel.CenterMarkerDrawer;
import app.color.wheel.ColorConverter;
import app.color.wheel.ColorItemFactory;
import app.support.ErrorLog;

/**
 * A group listener that coordinates the actions of another group listener with this one.
 * This one receives the event notification and if the group is ready, delegates to the other listener.
 */
public class WheelGroupListener extends CenterMarkerDrawer<Object> {


  /**
   * Nothing is forwarded to the listener except setSelected and drawCenterLines, and only while
   * every slot up to size is set, meaning none is -1.
   */
  public final WheelGroup wheelGroup;

  // the group listener
  public final CenterMarkerDrawer listener;

  public final ColorItemFactory resultHandler;

  /**
   * These stored recycler views are what gets forwarded, not the arrays passed in by the caller.
   */
  public final RecyclerView[] recyclerViews;

  public WheelGroupListener(WheelGroup wheelGroup, CenterMarkerDrawer listener, ColorItemFactory resultHandler, RecyclerView[] recyclerViews) {
    this.wheelGroup = wheelGroup;
    this.listener = listener;
    this.resultHandler = resultHandler;
    this.recyclerViews = recyclerViews;
  }
  /**
   * delegate to the contained listener only if the group is ready.
   */
  @Override
  public void attachRecyclerViews(int[] wheelSlots, RecyclerView[] spinViewHolder, ColorConverter<Object> resultHandler) {
    // This is the same test as WheelGroup.isReady, minus the debug trace. The arguments are
    // ignored: the group's slots, the stored recycler views and this handler's converter are passed on
    // instead.
    boolean ready = true;
    for (int i = 0; i < wheelGroup.size; i++){
      if (wheelGroup.slots[i] == -1) {
        ready = false;
        break;
      }
    }
    if (ready) {
      if (listener != null) listener.attachRecyclerViews(wheelGroup.slots, recyclerViews, this.resultHandler.getConverter());
    }
  }

  /**
   * Delegate to contained listener.
   */
  @Override
  public void setSelected(int wheelIndex, int selection, boolean select) {
    // Selection is forwarded even when the group is not ready.
    if (listener != null) listener.setSelected(wheelIndex, selection, select);
  }

  @Override
  public void drawCenterLines(int children, View centerChild, Canvas c) {
    // Drawing is forwarded even when the group is not ready.
    if (listener != null) listener.drawCenterLines(children, centerChild, c);
  }

  @Override
  public void setValues(int wheelIndex, int values, int[] multipliers, int[] selectedWeights, ColorConverter<Object> resultHandler) {
    try {
      // save the latest slot value
      wheelGroup.slots[wheelIndex] = values;
      if (WheelGroup.isReady(wheelGroup)) {
        if (listener != null) listener.setValues(wheelIndex, values, wheelGroup.slots, wheelGroup.weights, this.resultHandler.getConverter());
      }
    } catch(Exception e){
      ErrorLog.log("J42WS0155E:", e);
    }
  }

  @Override
  public void setGradient(int wheelIndex, int[] multipliers, int[] selectedWeights, ColorConverter<Object> resultHandler) {
    // Unlike setValues, there is no catch here, so exceptions from the listener reach the caller.
    if (WheelGroup.isReady(wheelGroup)) {
      if (listener != null) listener.setGradient(wheelIndex, wheelGroup.slots, wheelGroup.weights, this.resultHandler.getConverter());
    }
  }

  @Override
  public void animateTo(int wheelIndex, boolean animate, long duration) {
    if (WheelGroup.isReady(wheelGroup)) {
      if (listener != null) listener.animateTo(wheelIndex, animate, duration);
    }
  }


}
