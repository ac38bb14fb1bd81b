/*
 * Base fragment that notifies a list of LifecycleListener components on resume, pause, start and
 * stop, and runs queued Runnables on start. When enabled in the constructor, it also loads a
 * private J42Data_Activity object in onCreate and saves it back in onStop. Per-instance data lives
 * in a FragmentState holder. A static counter in that holder tracks how many instances are between
 * onStart and onStop, so components can tell the first start from later ones and the last stop
 * from earlier ones. Tracing of each callback runs only when DebugFlags.isLifecycleEnabled is set.
 */
package app.fragment.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import app.flags.ui.ImmersiveHelper;
import app.host.FragmentHost;
import app.log.CallTracer;
import app.widget.LifecycleListener;
import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.components.colorselector.MainActivity_DATA;
import app.core.DebugException;
import app.core.DebugFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that forwards its lifecycle to managed components and optionally
 * restores and saves private activity data.
 */
public abstract class ManagedFragment extends TracedFragment implements FragmentHost.Listener {

  /**
   * The first two flags go to TracedFragment as its lifecycle and sequence tracing switches.
   * isPrivateDataEnabled decides whether onCreate loads and onStop saves state.activityData. Both
   * lists start empty, and the FragmentState is built last with this fragment as its owner.
   */
  public ManagedFragment ( boolean isPrivateDataEnabled, boolean showCallFragment, boolean showCallFragmentEvent ) {
    super(showCallFragment, showCallFragmentEvent);
    System.currentTimeMillis();
    subClassName = this.getClass().getSimpleName();
    isPrivateDataEnabled_subclass = isPrivateDataEnabled;
    components = new ArrayList<LifecycleListener>();
    pendingActions = new ArrayList<Runnable>();
    state = new FragmentState(this);
  }


  /**
   * Holder for the data objects tied to one fragment. Its constructor is private and is called
   * only from ManagedFragment's constructor, so owner is the fragment that holds it.
   */
  public static class FragmentState {
    public final ManagedFragment owner;
    private FragmentState ( ManagedFragment managedFragment ) {
      if(DebugFlags.isLifecycleEnabled){
        CallTracer.logEntry("fragment:" + managedFragment);
      }
      owner = managedFragment;
      if(DebugFlags.isLifecycleEnabled){
        CallTracer.logExit("Context:" + managedFragment.getContext());
      }
    }

    /**
     * Stays null unless private data is enabled; it is assigned in onCreate and written out in
     * onStop.
     */
    public J42Data_Activity activityData = null;
    /**
     * Replaced with a new J42Data_Application on each onCreate, and null before the first one.
     */
    public J42Data_Application applicationData = null;
    /** Number of managed fragments that are currently started. */
    public static int referenceCount = 0;

    /**
     * Returns the object built in onCreate, or null if called before onCreate. The dump is written
     * only when lifecycle tracing is on.
     */
    public final J42Data_Application getApplicationData() {
      if ( DebugFlags.isLifecycleEnabled ) {
        CallTracer.logDump("**** APPLICATION PRIVATE REQUEST ****", "" + this.applicationData);
      }
      return this.applicationData;
    }
  }

  public FragmentState state;
  public final String subClassName;

  public final boolean isPrivateDataEnabled_subclass;
  /**
   * Each entry is notified in list order on resume, pause, start and stop; nothing in this class
   * removes entries.
   */
  public List<LifecycleListener> components;
  /**
   * Runnables queued here run at the next onStart and are then dropped. An action that adds to
   * this list while it runs makes the ArrayList iterator throw ConcurrentModificationException.
   */
  public List<Runnable> pendingActions;

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("Item:" + item);
      CallTracer.logDump("J42AM0543D: USER CLICK (onOptionsItemSelected) (" + item.getClass().getCanonicalName() + "):", item);
    }

    // The superclass result is discarded and false is returned, so Android continues normal menu
    // handling for the selected item.
    super.onOptionsItemSelected(item);

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logExit();
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data ) {

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry(
          "J42AM0470D: Activity result.",
          "requestCode:" + requestCode,
          "resultCode:" + resultCode,
          "intent:" + data
      );
    }

    super.onActivityResult(requestCode, resultCode, data);

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logExit();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("[STATE]", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName,
          "bundle:" + savedInstanceState);
    }

    // A fresh application data object is built on every create, whether or not private data is
    // enabled.
    state.applicationData = new J42Data_Application(state.owner.getContext(), "java42");
    if ( isPrivateDataEnabled_subclass == true) {
      if (DebugFlags.isLifecycleEnabled) {
        CallTracer.logEntry("J42AM0522D: Restore FRAGMENT_PRIVATE data.", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
      }

      // loadOrDefault is given a new MainActivity_DATA as its fallback. The result is cast to
      // J42Data_Activity, so a result of any other type ends in ClassCastException.
      final J42Data_Activity d_data = (J42Data_Activity) ImmersiveHelper.loadOrDefault(this.state.owner.getContext(), new MainActivity_DATA());

      if (DebugFlags.isLifecycleEnabled) {
        CallTracer.logExit("J42AM0528D: Restore FRAGMENT_PRIVATE data.", "data:" + d_data);
      }

      if (DebugFlags.isLifecycleEnabled) {
        CallTracer.logEntry("J42AM0498D: Set FRAGMENT_PRIVATE data.",
            "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass,
            "subClassId:" + subClassName,
            "data:" + d_data
        );
      }

      // A null or anonymous-class result is rejected with DebugException, so activityData is only
      // ever assigned a non-null object of a named class.
      if (d_data == null) {
        throw new DebugException("J42AM0502E: FRAGMENT_PRIVATE can not be null.");
      }
      if (d_data.getClass().isAnonymousClass()) {
        throw new DebugException("J42AM0506E: FRAGMENT_PRIVATE can not be anonymous.");
      }
      state.activityData = d_data;

      if (DebugFlags.isLifecycleEnabled) {
        CallTracer.logExit();
      }
    }
    // Private data is in place before super.onCreate runs, so TracedFragment's tracing and any
    // subclass code placed after its own super call already see it.
    super.onCreate(savedInstanceState);

    if (DebugFlags.isLifecycleEnabled) {
        CallTracer.logExit();
    }
  }

  @Override
  public void onResume() {
    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("[STATE]", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
    }
    super.onResume();
    // Components resume after the framework's onResume, in list order. Each is given the owner's
    // context, which is this fragment's own getContext().
    for (LifecycleListener component : components) {
      if(DebugFlags.isLifecycleEnabled) {
        CallTracer.logMessage("managed_Resume():" + component.getClass().getSimpleName());
      }
        component.onResume(state.owner.getContext());
    }
    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logExit();
    }
  }
  @Override
  public void onPause() {

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("[STATE]", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
    }

    super.onPause();
    for (LifecycleListener component : components) {

      if(DebugFlags.isLifecycleEnabled) {
        CallTracer.logMessage("managed_Pause():" + component.getClass().getSimpleName());
      }

      component.onPause(state.owner.getContext());
    }

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logExit();
    }
  }
  @Override
  public void onLowMemory() {
    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logMessage("J42AM0690D: Low memory");
    }
    super.onLowMemory();
  }
  @Override
  public void onStart() {

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("[STATE]", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
    }

        (state.referenceCount)++;

    // referenceCount is static, so the increment just above is shared by every ManagedFragment
    // instance even though it is reached through state.
    super.onStart();

    for (LifecycleListener component : components) {

      if(DebugFlags.isLifecycleEnabled) {
        CallTracer.logMessage("managed_Start():" + component.getClass().getSimpleName());
      }
      // The flag is true only for the start that takes the shared count from 0 to 1. Example:
      // fragment A starts (count 1, true), then fragment B starts (count 2, false).
      component.onResumeAnimated(state.owner.getContext(), state.referenceCount == 1);
    }
    // Queued actions run after the components are notified, and the list is then emptied so each
    // action runs once.
    for (Runnable action : pendingActions) {
      action.run();
    }
    pendingActions.clear();

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logExit("REFERENCE_COUNTER:", state.referenceCount);
    }
  }
  @Override
  public void onStop() {

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("[STATE]", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
    }

    (state.referenceCount)--;

    // The decrement happens before super.onStop, so the value passed to components already
    // excludes this fragment.
    super.onStop();

    for (LifecycleListener component : components) {
      if(DebugFlags.isLifecycleEnabled) {
        CallTracer.logMessage("managed_Stop():" + component.getClass().getSimpleName());
      }
      // The flag is true only when this stop drops the shared count to 0. Continuing the example:
      // A stops (count 1, false), then B stops (count 0, true).
      component.onPauseAnimated(state.owner.getContext(), state.referenceCount == 0);
    }

    // Saving happens after the components are paused. With private data disabled, activityData is
    // still null and nothing is written.
    if (isPrivateDataEnabled_subclass == true) {
      if (DebugFlags.isLifecycleEnabled) {
        CallTracer.logEntry("J42AM0481D: State save.", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
      }
      if (DebugFlags.isLifecycleEnabled) {
        CallTracer.logDump("**** FRAGMENT_PRIVATE REQUEST ****", state.activityData);
      }
      // saveAndMeasure writes activityData for the owner's context and returns a byte count, which
      // is used only in the trace messages.
      final long bytes_saved = ImmersiveHelper.saveAndMeasure(state.owner.getContext(), state.activityData);
      if(DebugFlags.isLifecycleEnabled){CallTracer.logExit("**** FRAGMENT_PRIVATE SAVED **** size:" + bytes_saved, "" + state.activityData);}
      if(DebugFlags.isLifecycleEnabled){CallTracer.logMessage("J42AM0725D: FRAGMENT bytes saved:" + bytes_saved);}
    }

    if ( DebugFlags.isLifecycleEnabled ) {
      CallTracer.logExit("REFERENCE_COINTER:", state.referenceCount);
    }
  }

  @Override
  public void onDestroy() {
    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("[STATE]", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
    }

    super.onDestroy();

    if ( DebugFlags.isLifecycleEnabled ) {
      CallTracer.logExit();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    if (DebugFlags.isLifecycleEnabled) {
     CallTracer.logEntry("[STATE]_1", "isAppDataPrivateEnabled:" + isPrivateDataEnabled_subclass, "subClassId:" + subClassName);
    }

    super.onSaveInstanceState(outState);

    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logExit();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logEntry("J42AM1109D: Configuration changed.", "newConfig" + newConfig);
    }
    super.onConfigurationChanged(newConfig);
    if (DebugFlags.isLifecycleEnabled) {
      CallTracer.logExit();
    }
  }
}
