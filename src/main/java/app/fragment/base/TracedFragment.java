/*
 * Fragment base whose overridden callbacks capture the current thread's stack and pass it to
 * logTrace before delegating to the androidx Fragment implementation. Two constructor flags choose
 * the output. traceLifecycle logs three stack frames per call, and traceSequence logs one line
 * with class and method names. With both flags false, no stack is captured at all. Frame offsets
 * are fixed, so they are only meaningful when the stack is captured inside the callback itself, as
 * every override here does.
 */
package app.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.log.CallTracer;

public class TracedFragment extends Fragment{
  public final boolean traceLifecycle;
  public final boolean traceSequence;
  /**
   * Holds the runtime class's simple name, so subclasses are logged under their own name.
   */
  public final String className;
  /**
   * Both flags are final, so the tracing mode is fixed per instance from construction.
   */
  public TracedFragment ( boolean traceLifecycle, boolean traceSequence ) {
    className = getClass().getSimpleName();
    this.traceLifecycle = traceLifecycle;
    this.traceSequence = traceSequence;
  }

  @Override
  public void onAttach(Context context) {
    // Capturing a stack trace is costly, so it is skipped unless at least one trace flag is set.
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    // Each override here traces before calling super, so the log line appears ahead of the
    // framework's work. onContextItemSelected is the exception, since it does not call super.
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onCreate(savedInstanceState);
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    // Returns false without calling the superclass, so this fragment never consumes a context menu
    // selection. Subclasses that handle items need their own override that returns true.
    return false;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }

    super.onCreateContextMenu(menu, v, menuInfo);

  }

  @Override
  public void onDestroy() {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyOptionsMenu() {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }

    super.onDestroyOptionsMenu();
  }

  @Override
  public void onDestroyView() {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onDetach();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }

    super.onHiddenChanged(hidden);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }

    // The superclass result is passed through here, whereas ManagedFragment's override returns
    // false.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onAttachFragment(Fragment childFragment) {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onAttachFragment(childFragment);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {

    if (traceLifecycle || traceSequence) {
      // Same trace as the other callbacks, with the stack captured inline.
      logTrace(Thread.currentThread().getStackTrace());
    }
    super.onStart();
  }

    @Override
    public void onStop() {
        if(traceLifecycle || traceSequence) {
            logTrace(Thread.currentThread().getStackTrace());
        }
        super.onStop();
    }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }

    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onMultiWindowModeChanged(isInMultiWindowMode);
  }

  @Override
  public void onResume() {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onResume();
  }

  @Override
  public void onPause() {
    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onPause();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    if(traceLifecycle || traceSequence) {
      StackTraceElement[] e = Thread.currentThread().getStackTrace();
      logTrace(e);
    }
    super.onActivityCreated(savedInstanceState);
  }

  /** Logs the calling lifecycle method (and its two callers) taken from the given stack trace. */
  public final void logTrace(StackTraceElement[] stack, String... notes) {
    // Indexes 2 to 4 are read unconditionally, so the array must hold at least five frames or
    // ArrayIndexOutOfBoundsException is thrown. Which frame each index names depends on where
    // getStackTrace was called.
    final StackTraceElement el0 = stack[2];
    final StackTraceElement el1 = stack[3];
    final StackTraceElement el2 = stack[4];
    // Lifecycle mode writes the three frames with growing indentation, then a separator line, all
    // through CallTracer.logExit.
    if (traceLifecycle) {
      final String m = "J42TRACE_LIFECYCLE_FRAGMENT: " +
          el0.getMethodName() +
          " (" +
          el0.getFileName() +
          ":" +
          el0.getLineNumber() +
          ")";
      CallTracer.logExit(m);
      final String m1 = "J42TRACE_LIFECYCLE_FRAGMENT:    " +
          el1.getMethodName() +
          " (" +
          el1.getFileName() +
          ":" +
          el1.getLineNumber() +
          ")";
      CallTracer.logExit(m1);
      final String m2 = "J42TRACE_LIFECYCLE_FRAGMENT:        " +
          el2.getMethodName() +
          " (" +
          el2.getFileName() +
          ":" +
          el2.getLineNumber() +
          ")";
      CallTracer.logExit(m2);
      CallTracer.logExit("J42TRACE_LIFECYCLE_FRAGMENT:  " + "-----------\n");
    }
    if (traceSequence) {
      // Only the first note is used, and missing, empty or null notes give an empty suffix. Every
      // call in this file passes no notes.
      final String info = (notes != null && notes.length > 0 && notes[0] != null) ? notes[0] : "";
      // Sequence mode puts the runtime class name and el0's method name on one line.
      String m = "J42TRACE__SEQUENCE_FRAGMENT: " + className + " " + el0.getMethodName() + " " + info;
      CallTracer.logExit(m);
    }
  }
}
