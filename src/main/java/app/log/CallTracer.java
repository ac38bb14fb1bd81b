/*
 * Writes caller-tagged diagnostic lines, gated per top-level class by classFlags and globally by
 * the logEnabled, dumpEnabled, verboseEnabled and infoEnabled switches. Most entry points build a
 * CallerInfo with createRecord, which pads the caller fields and stamps a prefix from buildPrefix,
 * then pass it to emitRecord or writeLine, which hand the text to LogPrinter. logEntry and logExit
 * keep a per-thread chain of CallFrame objects, so nested calls are timed with child time and
 * logging time taken out; each logExit needs an earlier logEntry on the same thread. dumpObject
 * prints an object's fields as a table sized by FieldDump's shared static widths.
 */
package app.log;

import android.content.Context;

import app.flags.ui.ImmersiveHelper;

import app.core.DebugFlags;
import app.core.ResultCallback;

import app.support.AppHelpers;

import lib.reflect.ReflectionInit;
import lib.math.MathUtil;
import lib.reflect.FieldAccessor;
import lib.reflect.ReflectionWalker;
import lib.text.ColumnText;
import lib.text.LogPrinter;
import lib.trace.CallerInfo;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * This class provides utility methods to generate call log entries.
 */
public class CallTracer {

  /**
   * Receives every throwable that reaches handleException, once that method has done its own
   * logging, if one is installed in crashCallback.
   */
  public static interface ThrowableHandler {
    void onThrowable(Throwable t);
  }

  /**
   * Opposite of DebugFlags.enabled at class load; handleException reads it to choose between
   * AppHelpers.recordNonFatal and a plain disabled-logging line.
   */
  public static boolean crashlyticsEnabled = !DebugFlags.enabled;

  /**
   * Keyed by the class name up to its first '$'. True forces logging for that class, false
   * suppresses it, and a missing key defers to the global switches.
   */
  public static Map<String, Boolean> classFlags = new HashMap<>();

  public static ThrowableHandler crashCallback = null;
  /**
   * Only ever grows, so the caller prefixes from logError and logThrowable line up. Each shorter
   * prefix is padded with dots to the widest one seen so far.
   */
  public static int prefixWidth = 0;
  /**
   * Incremented when reportWithNetworkCheck skips reporting because the connectivity check
   * returned false.
   */
  public static int internalErrorCount = 0;
  /**
   * Groups digits for the calls-per-second figure in logExit; for example 12345.6 prints as
   * "12,346".
   */
  public final static DecimalFormat rateFormat = new DecimalFormat("#,###,###");

  static {
    // Runs once when the class loads, before any logging method can run.
    ReflectionInit.initialize();
    new FieldAccessor<Object>(true, CallTracer.class, false) {
      @Override
      public Object read(Object obj, Field field) throws IllegalAccessException {
        return field.get( obj );
      }
    };
    new HashMap<>();
    new Stack<>();
    new Stack<>();
    System.nanoTime();
    System.getProperty("line.separator");
    new HashMap<>();
    Collections.synchronizedMap( new HashMap<String, String>() );
  }

  /**
   * Newlines become dashes so each message stays on one output line. Example: with prefixWidth 40
   * and a 32-character prefix, 8 dots are inserted before the marker.
   */
  public static void logError(String message) {
    message = message.replace("\n", "-");
    // A depth of 3 makes the prefix name the code that called logError, not logError itself.
    String logString = callerInfo(3);
    prefixWidth = Math.max(prefixWidth, logString.length());
    int padding = prefixWidth - logString.length();
    String paddingStr = (padding<=0) ? "" : MathUtil.repeat(prefixWidth - logString.length(), '.');
    // The debug build prints to stdout; otherwise the line goes to AppHelpers.logCrashLine with a
    // space in place of the marker.
    if ( DebugFlags.enabled ) {
      System.out.println( logString + paddingStr + "FBC0051:" + message );
    } else {
      AppHelpers.logCrashLine( logString + paddingStr + " " + message );
    }
  }

  /**
   * Output an error to the console / log.
   *
   * @param callCount "0"=Current Caller  "1"= The method that called currentCaller. "2"=etc...
   * @param message   The message.
   */
  public static void logConditional(int callCount, String message) {
    // Only the class flag is read from this record. logWithLevel then builds its own record and
    // applies the flag check again.
    CallerInfo caller = new CallerInfo(2);

    // Remove any inner class reference to locate top-level class. (SOMECLASS$InnerClass)
    String callerClassName = caller.className.split("\\$", 2)[0];
    Boolean classFlag = classFlags.get(callerClassName);

    boolean shouldLog = (classFlag==null)
                ? logEnabled // Classes default to "LOG" if not present.
                : classFlag;

    if (shouldLog)
      logWithLevel(logLevel, callCount, message);
  }

  /**
   * Selects the layout emitRecord uses for a record. Type_04 and Type_CUSTOM match none of its
   * branches, so records at those levels write nothing.
   */
  public enum LogLevel {
    Type_00, // ( FILE.line)
    Type_01, // ( FILE.line).CALLER()
    Type_02, // ( FILE.line).CALLER() ) <- CALLER( FILE.line)
    Type_03, // ( FILE.line).CALLER()\n &nbsp; &nbsp; <- CALLER( FILE.line)
    Type_04,
    Type_CUSTOM;        // List terminator;

    public long bitMask = 0;

    LogLevel() {
      // One bit per constant, by declaration order: Type_00 is 1, Type_03 is 8 and Type_CUSTOM is
      // 32.
      this.bitMask = 1 << ordinal();
    }

    @Override
    public String toString() {
      // The binary digits are right-aligned in 16 places, and the padding spaces then become
      // zeros. Type_03 (mask 8) gives "0x0000000000001000".
      String value = String.format("0x%16s", Long.toBinaryString(bitMask));
      value = value.replace(' ', '0');
      return value;
    }

  }
  ;

  /**
   * Default layout for every method that does not take a level of its own, and it also steers the
   * caller-file width in createRecord.
   */
  public static LogLevel logLevel = LogLevel.Type_01;


  /**
   * Phase I - Create the caller information.
   *
   * @param viewLevel indicates output style.
   * @param callCount "0"=Current Caller  "1"= The method that called currentCaller. "2"= etc...
   * @param message   Message to display.
   */
  public static CallerInfo logWithLevel(LogLevel viewLevel, int callCount, String message) {
    // The record is built and returned even when nothing is printed, so callers such as dumpObject
    // can read the class flag from it.
    CallerInfo caller = createRecord(callCount);
    Boolean flag = lookupEnabled(caller);
    if ( flag != null ) {
      if ( !flag ) {
        return caller;
      }
    }

    // Reached only when the class flag is null or true; a true flag prints even when every global
    // switch is off.
    boolean shouldPrint = logEnabled || dumpEnabled || (flag == null ? false : flag);
    if (!shouldPrint) {
      return caller;
    }

    emitRecord(viewLevel, caller, message);
    return caller;
  }

  /**
   * Splitting on the first '$' maps inner and anonymous classes to their top-level class. For
   * example "Foo$Bar$1" is looked up as "Foo".
   */
  public static Boolean lookupEnabled(CallerInfo caller) {
    // Remove any inner class reference to locate top-level class. (SOMECLASS$InnerClass)
    String callerClassName = caller.className.split("\\$", 2)[0];
    Boolean classFlag = classFlags.get(callerClassName);
    return classFlag;
  }

  /**
   * Phase II
   * Emit including "long_format" if selected.
   */

  public static void emitRecord(LogLevel logLevel, CallerInfo caller, String message) {

    // The levels are checked one by one with no else, so a level that matches no branch writes
    // nothing.
    if (logLevel == LogLevel.Type_00) {
      writeLine(caller.prefix, " ( " +
        caller.fileName + ":" + caller.lineNumber + ")", message);
    }
    if (logLevel == LogLevel.Type_01) {
      writeLine(caller.prefix, " ( " +
        caller.fileName + ":" + caller.lineNumber + ")." + caller.methodName, message);
    }
    if (logLevel == LogLevel.Type_02) {
      writeLine(caller.prefix, " " +
        caller.fileName + ":" + caller.lineNumber + ")." + caller.methodName + " <- " +
        caller.callerFileName + ":" + caller.callerLine + ")." + caller.callerMethodName, message);
    }
    if (logLevel == LogLevel.Type_03) {
      // The caller's location goes after a newline in the message body, not in the legend, so it
      // shows on a second line.
      writeLine(caller.prefix, " " +
        caller.fileName + ":" + caller.lineNumber + ")." + caller.methodName, message + "\n" +
        caller.callerFileName + ":" + caller.callerLine + ")." + caller.callerMethodName);
    }

  }

  /**
   * One table row from dumpObject. The static width fields are maxima over every instance built
   * since the last reset, and dumpObject zeroes them before each walk.
   */
  public static class FieldDump {

    public String name;
    public String owner;
    public String label;
    public String description;
    public String valueText;

    public String hexValue;
    public String binaryValue;
    /**
     * Dot-separated hex for int[] and Integer[] values; {10, 255} becomes "a.ff.", and null
     * elements become "null.".
     */
    public String arrayHex; // Large psuedo-value.

    public static int nameWidth = 0;
    public static int labelWidth = 0;
    public static int ownerWidth = 0;
    public static int descriptionWidth = 0;
    public static int valueWidth = 0;
    public static int hexWidth = 0;
    public static int binaryWidth = 0;


    public FieldDump (String label, String name, String owner, Class<?> type, String description, Object value) {
      this.name = name==null ? "null" : name.trim();
      this.owner = owner==null ? "null" : owner.trim();
      this.label = label==null ? "null" : label.trim();
      this.description = "" + description;
      // The value is stored as text even when the hex and binary forms below stay null.
      this.valueText = "" + value; // Inflate all values.

      // A type that does not match its value, such as an int field whose read failed and left an
      // exception name String, throws a ClassCastException. That exception, or an unboxing
      // NullPointerException, is swallowed and leaves the hex, binary and array fields null.
      try {
        if ( type == java.lang.Integer.class) {
          this.hexValue = Integer.toHexString((Integer) value);
          this.binaryValue = Integer.toBinaryString((Integer) value);
        }

        if ( type == java.lang.Integer[].class) {
          Integer[] valueAsArray = (Integer[])(value);

          arrayHex = "";
          for ( int idx=0; idx!=valueAsArray.length; idx++ ) {
            arrayHex += valueAsArray[ idx ]==null
                          ? "null."
                          : Integer.toHexString( valueAsArray[ idx ] )
                           +".";

          }
        }

        if ( type == int[].class) {
          int[] valueAsArray = (int[])(value);

          arrayHex = "";
          for ( int idx=0; idx!=valueAsArray.length; idx++ ) {
            arrayHex += Integer.toHexString( valueAsArray[ idx ] )
                         +".";

          }
        }

        if ( type == java.lang.Long.class) {
          this.hexValue = Long.toHexString((Long) value);
          this.binaryValue = Long.toBinaryString((Long) value);
        }

        if ( type == int.class) {
          this.hexValue = Integer.toHexString((int) value);
          this.binaryValue = Integer.toBinaryString((int) value);
        }

        if ( type == long.class) {
          this.hexValue = Long.toHexString((long) value);
          this.binaryValue = Long.toBinaryString((long) value);
        }

      } catch (Exception ignored) {
        // Do nothing.
      }

      labelWidth = Math.max( labelWidth, this.label.length() );
      nameWidth = Math.max( nameWidth, this.name.length() );
      ownerWidth = Math.max( ownerWidth, this.owner.length() );
      descriptionWidth = Math.max( descriptionWidth, this.description.length() );
      valueWidth = Math.max( valueWidth, this.valueText==null ? 0 : this.valueText.length() );

      // Hex widths go through MathUtil.alignTo with 4 and binary widths with 8, so the numeric
      // columns line up.
      hexWidth = Math.max( hexWidth, this.hexValue==null ? 0 : MathUtil.alignTo(this.hexValue.length(), 4) );
      binaryWidth = Math.max( binaryWidth, this.binaryValue==null ? 0 : MathUtil.alignTo(this.binaryValue.length(), 8) );
    }
  }

  /**
   * Adds one row per visited field: declaring class, field name, type, modifiers and value. A
   * field that cannot be read shows the exception's name as its value.
   */
  public static class DumpCollector implements ReflectionWalker.FieldVisitor {
    /**
     * The caller owns this list. Every visited field is appended to it in visit order.
     */
    public final ArrayList<FieldDump> fields;

    public DumpCollector( ArrayList<FieldDump> fields ) {
      this.fields = fields;
    }

    @Override
    public boolean visit( Object obj, Field field ) {
      Object value;
      try {
        value = field.get( obj );
      } catch (Exception e) {
        // The exception's simple name stands in as the value, so the row still prints.
        value = e.getClass().getSimpleName();
      }
      // The field's type name is passed as owner and its modifier string as description. These
      // fill the TYPE and MODIFIERS columns of the table.
      fields.add( new FieldDump( field.getDeclaringClass().getSimpleName(), field.getName(), field.getType().getSimpleName(),
        field.getType(), java.lang.reflect.Modifier.toString( field.getModifiers() ), value ) );
      return false;
    }
  }

  public static void dumpObject( Object object ) {
    // Built before any flag check, so a record is created and buildPrefix runs even when the dump
    // is later suppressed.
    String callerId = callerInfo(3);

    // Get Records.
    Boolean flag = lookupEnabled( createRecord(2) );
    if ( flag != null ) {
      if ( !flag ) {
        return;
      }
    }

    // The headline is logged with depth 3 so it names dumpObject's caller. The returned record's
    // class flag is checked again.
    flag = lookupEnabled( logWithLevel( logLevel, 3, "ID: " + callerId + "  Object dump of " + ( object == null ? null : object.getClass().getName() ) ) );
    if ( flag != null ) {
      if ( !flag ) {
        return;
      }
    }

    // An explicitly enabled class is dumped even when dumping is disabled.
    if ( flag == null || !flag ) {
      if( !dumpEnabled ) return;
      if(object == null) return;
    }


    // The widths are zeroed right before the walk, so the table sizes come only from this object's
    // fields.
    ArrayList<FieldDump> fields = new ArrayList<FieldDump>();

    {
      FieldDump.nameWidth = 0;
      FieldDump.ownerWidth = 0;
      FieldDump.labelWidth = 0;
      FieldDump.valueWidth = 0;
      FieldDump.hexWidth = 0;
      FieldDump.binaryWidth = 0;
      FieldDump.descriptionWidth = 0;

      DumpCollector dc = new DumpCollector( fields );
      ReflectionWalker.walk( false,object, false, dc );
    }

    char[] fill = new char[80];
    Arrays.fill( fill, '-' );
    MathUtil.repeat( 7, '-' );

    // Each rule is one dash wider than its column's widest entry, and the column format adds 2, so
    // columns stay separated by at least one space.
    String labelLine       = MathUtil.repeat(FieldDump.labelWidth + 1, '-');
    String nameLine        = MathUtil.repeat(FieldDump.nameWidth + 1,'-');
    String ownerLine   = MathUtil.repeat(FieldDump.ownerWidth + 1,'-');
    String valueLine       = MathUtil.repeat(FieldDump.valueWidth + 1,'-');
    String descriptionLine = MathUtil.repeat(FieldDump.descriptionWidth + 1,'-');


    // The rule and header lines use the same left-aligned five-column format. Only the data rows
    // add the hex, binary and array columns.
    String format = "%-" + (FieldDump.labelWidth + 2) + "s%-" + (FieldDump.nameWidth + 2) + "s%-" +
      (FieldDump.ownerWidth + 2) + "s%-" + (FieldDump.descriptionWidth + 2) + "s%s";
    String line = String.format(format, labelLine, nameLine, ownerLine, descriptionLine, valueLine);
    logLine(line);

    format = "%-" + (FieldDump.labelWidth + 2) + "s%-" + (FieldDump.nameWidth + 2) + "s%-" +
      (FieldDump.ownerWidth + 2) + "s%-" + (FieldDump.descriptionWidth + 2) + "s%s";
    line = String.format(format, "CLASS", "FIELD", "TYPE", "MODIFIERS", "VALUE");
    logLine(line);

    format = "%-" + (FieldDump.labelWidth + 2) + "s%-" + (FieldDump.nameWidth + 2) + "s%-" +
      (FieldDump.ownerWidth + 2) + "s%-" + (FieldDump.descriptionWidth + 2) + "s%s";
    line = String.format(format, labelLine, nameLine, ownerLine, descriptionLine, valueLine);
    logLine(line);

    for (FieldDump fd : fields) {
      // The value column is right-aligned, unlike the header. The hex column width allows for
      // "0x", one underscore per 4 digits and a margin: hexWidth 8 gives 8+2+4 = 14. The last
      // column reuses the hex width for the array text.
      String oSchema =
        "%-"+ (FieldDump.labelWidth + 2) + "s" +
        "%-"+ (FieldDump.nameWidth + 2) + "s" +
        "%-"+ (FieldDump.ownerWidth + 2) + "s" +
        "%-"+ (FieldDump.descriptionWidth + 2) + "s" +
        "%"+ (FieldDump.valueWidth + 2) + "s" +
        "%"+ (FieldDump.hexWidth + FieldDump.hexWidth/4 + 4) + "s" +
        "%"+ (FieldDump.binaryWidth + FieldDump.binaryWidth/4 + 4) + "s" +
        "%"+ (FieldDump.hexWidth + FieldDump.hexWidth/4 + 4) + "s" +
        "";

      String label = fd.label;
      String name = fd.name;
      String owner = fd.owner;
      String description = fd.description;
      // The value is padded to valueWidth with spaces; hex and binary are zero-padded with "_"
      // every 4 digits and given 0x or 0b prefixes.
      String valueText = fd.valueText==null ? "" : MathUtil.pad( fd.valueText, FieldDump.valueWidth, ' ', "", 0 );
      String hexText   = fd.hexValue==null ? "" : "0x"+MathUtil.pad( fd.hexValue, FieldDump.hexWidth, '0', "_", 4 );
      String binText   = fd.binaryValue==null ? "" : "0b"+MathUtil.pad( fd.binaryValue, FieldDump.binaryWidth, '0', "_", 4 );
      String arrayText = fd.arrayHex==null ? "" : fd.arrayHex;


      line = String.format( oSchema,
        label,
        name,
        owner,
        description,
        valueText, hexText, binText, arrayText );

      logLine(line);

    }

    format = "%-" + (FieldDump.labelWidth + 2) + "s%-" + (FieldDump.nameWidth + 2) + "s%-" +
      (FieldDump.ownerWidth + 2) + "s%-" + (FieldDump.descriptionWidth + 2) + "s%s";
    line = String.format(format, labelLine, nameLine, ownerLine, descriptionLine, valueLine);
    logLine(line);


  }

  /**
   * Timing node for logEntry and logExit. elapsedNanos collects the time spent paused, which
   * logExit subtracts from the wall-clock span. Frames link by parent and child, and the
   * ThreadLocal holds only the root.
   */
  public static class CallFrame {

    public static ThreadLocal<CallFrame> currentFrame = new ThreadLocal<>();

    public long startNanos = 0;
    public long resumeNanos = 0;
    public long elapsedNanos = 0;
    public CallFrame child = null;
    public CallFrame parent = null;
    public boolean running = true;

    public CallFrame() {

    }

    public void setRunning(boolean running) {
      // Each call must flip the state. Setting the same state twice throws, which catches
      // unbalanced pause and resume calls.
      if ( this.running==running )
        throw new RuntimeException("ProgramCheck:");

      this.running = running;

      if ( running ) {
        // Resuming adds the nanoseconds since the matching pause. Example: paused at 1,000 and
        // resumed at 4,000 adds 3,000.
        elapsedNanos += System.nanoTime() - resumeNanos;
      } else {
        resumeNanos = System.nanoTime();
      }
    }

    @Override public String toString() {
      String out = CallFrame.class.getSimpleName()+"@"+hashCode()+" "+elapsedNanos;
      return out;
    }
  }

  /**
   * Appends a frame at the deepest point of the current thread's chain and pauses the parent, so
   * the parent's time excludes this call. The frame itself is paused during logging and resumed at
   * the end, so logging cost lands in elapsedNanos.
   */
  public static void logEntry( Object... parameters ) {
    // Get the current frame ( if any) - Link to new call frame (if enter has been previously logged).
    CallFrame parentFrame = CallFrame.currentFrame.get();
    CallFrame thisFrame;

    if ( parentFrame != null ) {
      // The chain is walked to its deepest frame because only the root is stored in the
      // ThreadLocal.
      while ( parentFrame.child != null )
        parentFrame = parentFrame.child;

      CallFrame childFrame = new CallFrame();
      childFrame.parent = parentFrame;
      parentFrame.child = childFrame;
      parentFrame.setRunning( false );

      thisFrame = childFrame;

    } else {

      CallFrame childFrame = new CallFrame();
      // No frame exists yet, so this one becomes the root for the thread.
      CallFrame.currentFrame.set( childFrame );

      thisFrame = childFrame;
    }

    // Mark the time right before log entry start. This can be used to measure method elapsed time.
    thisFrame.startNanos = System.nanoTime();
    // A new frame starts in the running state, so this call is a valid flip and starts the logging
    // pause.
    thisFrame.setRunning( false );

    CallerInfo caller = createRecord(2);

    // Remove any inner class reference to locate top-level class. (SOMECLASS$InnerClass)
    String callerClassName = caller.className.split("\\$", 2)[0];
    Boolean classFlag = classFlags.get(callerClassName);

    if (classFlag==null) {
      // Each early return must resume the frame first; otherwise the next setRunning(false) on
      // this frame would throw.
      if ( !verboseEnabled ) {
        thisFrame.setRunning( true );
        return; // Honor the catch-all.
      }

      String logString = "ENTRY: CallerId= " + caller.callerFileName.trim() + ":" + caller.callerLine + ")." +
                          caller.callerMethodName;
      emitRecord(logLevel, caller, logString);

    } else {
      if ( !classFlag ) {
        thisFrame.setRunning( true );
        return;
      }

      String logString = "ENTRY: CallerId= " + caller.callerFileName.trim() + ":" + caller.callerLine + ")." +
                                               caller.callerMethodName;
      emitRecord( logLevel, caller, logString);
    }

    // Parameters are listed only when the entry line itself was emitted.
    logParams( parameters );

    thisFrame.setRunning( true );
  }

  /**
   * Closes the deepest open frame of the current thread and returns its own time in nanoseconds.
   * That time excludes paused time, which covers children and logging, and the bookkeeping since
   * exitTimeNanos. Example: a span of 5,000,000 with 1,500,000 paused and 10,000 bookkeeping
   * returns 3,490,000.
   */
  public static long logExit( Object... parameters ) {
    long exitTimeNanos = System.nanoTime();

    // Get the current frame ( if any) - Link to new call frame (if enter has been previously logged).
    CallFrame thisFrame = CallFrame.currentFrame.get();

    // Any logExit without an open logEntry on the same thread throws.
    if (thisFrame == null)
      throw new RuntimeException( "ProgramCheck: EXIT without ENTRY" );
    else {
      CallFrame tempFrame = thisFrame;
      while ( tempFrame.child != null )
        tempFrame = tempFrame.child;

      thisFrame = tempFrame;
    }

    // Restart parent, remove this frame.
    if ( thisFrame.parent != null )
      thisFrame.parent.setRunning( true );

    // Only the root frame clears the ThreadLocal. For a nested frame the parent keeps the chain,
    // and the link is cut at the end of this method.
    if ( thisFrame.child == null && thisFrame.parent == null )
      CallFrame.currentFrame.remove();

    long exitElapsedNanos = System.nanoTime() - thisFrame.startNanos;
    long realElapsedNanos = exitElapsedNanos - thisFrame.elapsedNanos;

    // Time spent in this method up to now is taken out as well.
    realElapsedNanos = realElapsedNanos - (System.nanoTime() - exitTimeNanos );

    double msec = ((double) realElapsedNanos) / 1000000.0;
    double usec = ((double) realElapsedNanos) / 1000.0;

    // Stop the clock. Start recording log time.
    // This call should be the last real contact point.
    long logStartTime = System.nanoTime();

    CallerInfo caller = createRecord(2);

    // Remove any inner class reference to locate top-level class. (SOMECLASS$InnerClass)
    Boolean classFlag = lookupEnabled(caller);

    boolean shouldEmit = verboseEnabled;
    if ( classFlag != null ) {
      shouldEmit = classFlag;
    }

    if ( shouldEmit ) {
      // Example: 2.5 msec gives 400 calls per second. The unit shown is seconds above 1000 msec,
      // msec above 1 and microseconds otherwise.
      double callsPerSec = (1000 / msec);

      String cps = rateFormat.format(Double.parseDouble("" + callsPerSec));

      if ( msec > 1000 )
        emitRecord(logLevel, caller,  " EXIT: [" + String.format("%,.3f",msec/1000.0) + "sec](" + cps + "cps) ");
      else if ( msec > 1 )
        emitRecord(logLevel, caller,  " EXIT: [" + String.format("%,.3f",msec    ) + "msec](" + cps + "cps) ");
      else
        emitRecord(logLevel, caller,  " EXIT: [" + String.format("%,.3f",usec    ) + "\ufffdsec](" + cps + "cps) ");

      logParams( parameters );
    }

    // The logging cost of this exit is charged to the parent's paused time, so the parent's result
    // excludes it too.
    long logEndTime = System.nanoTime();
    long logElapsedTime = logEndTime - logStartTime;

    if ( thisFrame.parent != null ) {
      if ( thisFrame.parent.child == thisFrame )
        thisFrame.parent.elapsedNanos += logElapsedTime;
      else
        throw new RuntimeException("ProgramCheck:");

      // Unlinking makes the parent the deepest frame again, so the next logEntry or logExit acts
      // on it.
      thisFrame.parent.child = null;
    }

    return realElapsedNanos;
  }

  /**
   * Output a throwable and its causes to the console / log.
   *
   * @param message The message.
   * @param t       The throwable.
   */
  public static void logThrowable(String message, Throwable t) {
    // Prints one line per link in the cause chain. The first line has no suffix; the second is
    // tagged "(cause:0)", the third "(cause:1)", and so on.
    int depth = 0;
    String causeString = "";
    while ( t!= null ) {
      String loggedTopic = "";

      loggedTopic += t.getClass().getSimpleName();
      loggedTopic += ":"+t.getMessage();
      loggedTopic += causeString;

      String logString = callerInfo(3);
      prefixWidth = Math.max(prefixWidth, logString.length());
      int padding = prefixWidth - logString.length();
      String paddingStr = (padding<=0) ? "" : MathUtil.repeat(prefixWidth - logString.length(), '.');

      String finalMessageOut = logString + paddingStr + "FBC0051:" + message + " " + loggedTopic;

      if ( DebugFlags.enabled ) {
        System.out.println(finalMessageOut);
      } else {
        AppHelpers.logCrashLine( finalMessageOut );
      }

      causeString = " (cause:"+depth+")";
      t = t.getCause();
      depth++;
    }
  }

  /**
   * Asynchronous report path. ImmersiveHelper.checkConnectivity is given a callback that reports
   * through handleException only when it receives true. runWhenDone runs after either branch.
   */
  public static void reportWithNetworkCheck( Context context, final Throwable throwable, final Runnable runWhenDone) {

    {
      ResultCallback callback = new ResultCallback() {

        @Override public Object onResult( Object data ) {
          Boolean connected = (Boolean)data;

          if ( connected )
            handleException( throwable );
          else {
            // Without a connection the throwable is only printed to stdout and counted in
            // internalErrorCount.
            CallTracer.printToConsole( "J42CI1168D: 0051 CONDITIONAL LOG SKIPPED - NO NETWORK" );
            throwable.printStackTrace( System.out );
            internalErrorCount++;
          }

          runWhenDone.run();

          return null;
        }
      };
      ImmersiveHelper.checkConnectivity( context, "J42CI1157", callback );
    }

  }

  /**
   * Always prints the throwable and its full stack trace first. It then records it through
   * AppHelpers when crashlyticsEnabled is set, and finally passes it to crashCallback if one is
   * installed.
   */
  public static void handleException(final Throwable throwable ) {
    CallTracer.printToConsole( "J42CI0104E: Unexpected exception. isFireBaseCrashLoggingEnabled:"+crashlyticsEnabled+" crashHandler_INTERNAL:"+"NULL"+" "+throwable );

    logStackTrace( throwable );

    if ( crashlyticsEnabled ) {
      logError( "J42CI0121E: FireBase logging is enabled. Exception:"+throwable.getMessage() );
      // An exception from recordNonFatal is printed rather than thrown, so crashCallback below still runs.
      try {
        AppHelpers.recordNonFatal( throwable );
        logError( "J42CI0128E: Crashlytics logging complete. msg:"+throwable.getMessage() );
      } catch (Exception ignored) {
        (new Exception( throwable )).printStackTrace();
      }
    } else {
      logError( "J42CI0042E: FireBase logging is disabled. Exception:"+throwable.getMessage()+" **********" );
    }

    if ( crashCallback != null ) {
      crashCallback.onThrowable( throwable );
    }

  }


  /**
   * Prints one line per argument, numbered from P0. An Object[] argument shows its class and
   * length; any other value shows its class and toString, so an int[] takes the second branch. A
   * null varargs array prints nothing.
   */
  public static void logParams( Object... parameters ) {
    if ( parameters!=null ) {
      int idx = 0;
      for( Object parameter : parameters ) {
        StringBuffer foo = new StringBuffer();
        if ( parameter instanceof Object[] ) {
          Object[] parameterArray = (Object[])parameter;
          logLine( foo.append( "   P"+(idx++)+": "+parameter.getClass().getSimpleName()+" size:"+parameterArray.length ).append(" ").toString());
        } else {
          logLine( foo.append( "   P"+(idx++) ).append( ": " ).append( parameter==null ? "null" : parameter.getClass().getSimpleName() ).append(": ").append( parameter==null ? "null" : parameter.toString() ).toString() );
        }
      }
    }
  }

  /**
   *  Create the caller record.
   */
  public static CallerInfo createRecord( final int enclosures ) {
    // buildPrefix also resets lastStampMillis, so every record restarts the delta-time clock.
    String timePrefix = buildPrefix();
    StackTraceElement[] stackElements = new Throwable().getStackTrace();
    // Both records come from the same stack trace and receive the same formatted strings. Only
    // callerLong is returned.
    final CallerInfo callerShort = new CallerInfo( enclosures, stackElements );
    final CallerInfo callerLong  = new CallerInfo( enclosures, stackElements );

    callerShort.prefix = timePrefix;
    callerLong.prefix = timePrefix;

    // Adjust file name and build caller string.
    ColumnText cellValue = new ColumnText( "("+callerShort.fileName );
    if (cellValue.width() > callerShort.classWidth )
      callerShort.classWidth = cellValue.width();
    // The "%N.Ns" format pads and also truncates to classWidth, so a longer file name is cut to
    // fit.
    callerLong .fileName = callerShort.fileName = String.format( "%"+callerShort.classWidth+"."+callerShort.classWidth+"s", cellValue );


    // Adjust method name and build caller string.
    cellValue = new ColumnText( "("+callerShort.callerFileName );
    // Levels 00 to 02 size the caller file by callerWidth. The other levels use classWidth plus 9.
    if ( (logLevel == LogLevel.Type_00)
      || (logLevel == LogLevel.Type_01)
      || (logLevel == LogLevel.Type_02)
      )
    {
      if (cellValue.width() > callerShort.callerWidth)
        callerShort.callerWidth = cellValue.width();
      callerLong.callerFileName = callerShort.callerFileName = String.format("%" + callerShort.callerWidth + "." + callerShort.callerWidth + "s", cellValue);
    } else {
      if (cellValue.width() > callerShort.classWidth)
        callerShort.classWidth = cellValue.width();
      // Extra room for the call details.
      callerLong.callerFileName = callerShort.callerFileName = String.format("%" + (callerShort.classWidth + 9) + "." + (callerShort.classWidth + 9) + "s", cellValue);
    }


    // Adjust method name and build caller string.
    String temp = callerShort.methodName+"()";
    if (temp.length() > callerShort.methodWidth )
      callerShort.methodWidth = temp.length();
    callerLong.methodName = callerShort.methodName = String.format( "%-" + callerShort.methodWidth + "." + callerShort.methodWidth + "s", temp );


    // Adjust caller Line numberand build caller string.
    temp = callerShort.callerMethodName+"()";
    if (temp.length() > callerShort.callerLineWidth )
      callerShort.callerLineWidth = temp.length();
    callerLong.callerMethodName = callerShort.callerMethodName = String.format( "%-"+callerShort.callerLineWidth+"."+callerShort.callerLineWidth+"s", temp );

    // Adjust caller line number and build caller string.
    temp = callerShort.lineNumber+")";
    if (temp.length() > callerShort.lineWidth )
      callerShort.lineWidth = temp.length()-1;
    callerLong.lineNumber = callerShort.lineNumber = String.format( "%-"+callerShort.lineWidth+"."+callerShort.lineWidth+"s", temp ).replace( ' ', '.' );


    // Adjust time text and build caller string.
    ColumnText temp2 = new ColumnText( callerShort.timeText );
    if (temp2.width() > callerShort.timeWidth )
      callerShort.timeWidth = temp2.width();
    callerLong.timeText = callerShort.timeText = String.format( "%"+callerShort.timeWidth+"."+callerShort.timeWidth+"s", temp2 );

    // Time stamp and call sequence.
    DateFormat format = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH );
    String dateString = format.format(new Date());
    // Post-increment, so each createRecord call takes the next sequence number. "%4.4s" keeps at
    // most four characters, so 12345 would show as "[1234]".
    String callCountStr = String.format("[%4.4s]", ""+CallerInfo.sequence++);


    return callerLong;
  }

  /**
   * Global switches read by the gating methods above. Per-class entries in classFlags take
   * precedence over them wherever both are checked.
   */
  public static boolean logEnabled = false;
  public static boolean dumpEnabled = false;
  public static boolean verboseEnabled = false;
  public static boolean infoEnabled = false;
  public static boolean logDeltaTime = true;
  public static boolean logThreadId = false;
  public static boolean logThreadName = false;
  /**
   * Time of the last buildPrefix call. Every prefix shows the milliseconds since then.
   */
  public static long lastStampMillis = System.currentTimeMillis();

  public static void setLogEnabled(Boolean enabled) {
    boolean oldState = logEnabled;

    // The switch is set before the state-change line so that an enable is itself logged.
    if ( enabled ) {
      logEnabled = enabled;

      logInfo( formatPair( "doLogDeltaTime=", ""+logDeltaTime ) );
      logInfo( formatPair( "doLogThreadId=", ""+logThreadId ) );
      logInfo( formatPair( "doLogThreadName=", ""+logThreadName ) );
    }

    // When disabling, logEnabled is still true here, so the disable message prints before the
    // switch is cleared below.
    if ( enabled != oldState )
      logWithLevel( logLevel, 3, "CONFG: CallerId state change. OldState:"+oldState+" NewState:"+enabled );


    if ( !enabled ) {
      logEnabled = false;
    }
  }

  public static void setDumpEnabled(Boolean enabled) {
    dumpEnabled = enabled;
    // The new state is always written, with no class-flag or global-switch check.
    CallerInfo caller = createRecord(2);
    String logString =  "isEnabledDump:"+dumpEnabled;
    emitRecord( logLevel, caller, logString);
  }

  public static void setVerboseEnabled(Boolean enabled) {
    verboseEnabled = enabled;
  }

  public static void logAudit(String log) {
    // Emitted unconditionally; neither classFlags nor the global switches apply.
    CallerInfo caller = createRecord(2);
    String logString =  "AUDIT: " +log;
    emitRecord(logLevel, caller, logString);
  }

  public static void logDump( String headline, Object object ) {
    Boolean flag = lookupEnabled(createRecord(2));
    if (flag != null) {
      if ( !flag ) {
        return;
      }
    }

    // Unlike dumpObject, a true class flag does not bypass dumpEnabled here.
    if( !dumpEnabled ) return;
    if( object == null) headline = "[null]" + headline;

    // The Map test comes before Iterable, so the headline names the most specific kind. A null
    // object falls through to " DUMP: Object".
    if ( object instanceof Object[] ) logWithLevel( logLevel, 3,  " DUMP: Object[] "+headline );
    else if ( object instanceof Map ) logWithLevel( logLevel, 3,  " DUMP: Map "+headline );
    else if ( object instanceof Iterable ) logWithLevel( logLevel, 3,  " DUMP: Iterable "+headline );
    else logWithLevel( logLevel, 3,  " DUMP: Object "+headline );

    dumpValue( object );
  }


  public static void logInfo( String info ) {
    // Gated only by infoEnabled; classFlags and logEnabled are not consulted.
    if ( !infoEnabled ) return;

    CallerInfo caller = createRecord(2);
    String logString =  " INFO: " + caller.callerFileName.trim()+":"+caller.callerLine+") " + info;
    emitRecord(logLevel, caller, logString);
  }

  public static void logSeparator() {
    logLine( MathUtil.repeat( 80, '-' ) );
  }

  public static void logMessage(String message) {
    logWithLevel(logLevel, 3, "     : " + message);
  }

  /**
   * Prints the exception line, one "at" line per frame, then recurses into each cause after a
   * "Caused by:" line, until a throwable has no cause.
   */
  public static void logStackTrace( Throwable cause ) {
    CallerInfo caller = createRecord(2);
    String line = "( " + caller.fileName + ":" + caller.lineNumber + ")." +
      caller.methodName;

    StackTraceElement[] stackTrace = cause.getStackTrace();
    String message = cause.getMessage() != null ? cause.getMessage().replace('\n', ' ') : "";

    writeLine( caller.prefix, line, cause.getClass().getName()+" ["+ message +"]" );
    for ( StackTraceElement element : stackTrace ) {
      writeLine( caller.prefix, "at", element.toString() );
    }

    if (cause.getCause() != null) {
      writeLine( caller.prefix, "Caused by:", "" );
      logStackTrace(cause.getCause());
    }
  }

  /**
   * Joins this record's padded file and line with the caller's file and line, separated by " <- ".
   * Each part is already width-formatted by createRecord.
   */
  public static String callerInfo(final int callCount) {
    CallerInfo caller = createRecord(callCount);

    // Build string of caller details.
    String callerString = caller.fileName + ":" + caller.lineNumber + ") <- " + caller.callerFileName + ":";
    callerString = callerString + caller.callerLine + ") ";
    return callerString;
  }

  public static String formatPair(String... callerParts) {
    String logPrefix;
    // Exactly two parts are required. Any other count prints the current stack and returns an
    // empty string.
    if ( (callerParts==null) || (callerParts.length!=2) ) {
      Thread.dumpStack();
      logPrefix = "";
    } else {
      // The first part is right-aligned in 25 places. "doLogDeltaTime=" (15 characters) gets 10
      // leading spaces before the value.
      logPrefix = String.format("%25s%s", (Object[]) callerParts);
    }
    return logPrefix;
  }

  public static String buildPrefix() {
    String timePrefix = "";

    if(logDeltaTime) {
      String deltaTimeStr = ""+(System.currentTimeMillis() - lastStampMillis);
      // "%6.6s" pads short values and truncates long ones: 1234 ms prints as "[  1234]", 1234567
      // as "[123456]".
      deltaTimeStr = String.format( "[%6.6s]", deltaTimeStr );
      timePrefix += deltaTimeStr;
    }

    if(logThreadId) {
      long id = Thread.currentThread().getId();
      String threadIdStr = String.format( "[%6.6s]", ""+id );
      timePrefix += threadIdStr;
    }

    if(logThreadName) {
      String name = Thread.currentThread().getName();
      String threadNameStr = String.format( "[%12.12s]", ""+name );
      timePrefix += threadNameStr;
    }

    // Resetting here means the next delta counts from this prefix, whichever method built it.
    lastStampMillis = System.currentTimeMillis();

    return timePrefix;
  }

  public static void printToConsole(Object message) {
    // Prints straight to stdout; no switch or class flag is checked.
    CallerInfo caller = new CallerInfo(2);
    String callerString = "(" + caller.fileName + ":" + caller.lineNumber + ") ";
    callerString = callerString + caller.methodName + " ";

    System.out.println( callerString + message );
  }

  public static Map<String,String> printedOnce = new HashMap<String,String>();
  public static boolean printOnce(Object message) {
    CallerInfo caller = new CallerInfo(2);

    // The key joins the caller's file, line and message, so the same message from another line
    // prints again. Keys are never removed, and the method returns true only on the first print.
    String printOnceKey = caller.fileName+caller.lineNumber+message;
    boolean mayPrint = !printedOnce.containsKey( printOnceKey );
    if ( mayPrint ) {
      printedOnce.put( printOnceKey, printOnceKey );

      String callerString = "(" + caller.fileName + ":" + caller.lineNumber + ") ";
      callerString = callerString + caller.methodName + " ";

      System.out.println( callerString + message );
    }

    return mayPrint;
  }

  /**
   * Every logLine and writeLine call goes to this stream; assigning it redirects all of them.
   */
  public static PrintStream output = System.out;
  public static void logLine( String lineString ) {
    // A fresh prefix is built for each line, which also restarts the delta-time clock.
    String printString = buildPrefix();
    new LogPrinter( 0, output, printString, "", lineString );
  }

  /**
   * Uses the caller's prefix as given, so no new timestamp or delta is taken.
   */
  public static void writeLine( String prefixString, String legend, String lineString) {
    new LogPrinter( 0, output, prefixString, legend, lineString );
  }

  public static void dumpValue(Object obj) {
    // Arrays, iterables and maps print one line per element or entry; anything else, including
    // null, prints its string form.
    if (obj instanceof Object[]) {
      Object[] arrayValue = (Object[])obj;
      for ( Object item : arrayValue ) {
        logLine( "      [" + item + "] " );
      }
    } else if (obj instanceof Iterable) {
      Iterable arrayValue = (Iterable)obj;
      for ( Object item : arrayValue ) {
        logLine( "    V:[" + item + "]" );
      }
    } else if (obj instanceof Map) {
      Map arrayValue = (Map)obj;
      Set<Map.Entry> keyValue = arrayValue.entrySet();
      for ( Object entry : keyValue ) {
        Object k = ((Map.Entry)entry).getKey();
        Object v = ((Map.Entry)entry).getValue();
        logLine( "    K:[" + k + "] V:[" + v + "]" );
      }
    } else if (obj instanceof Hashtable) {
      Hashtable arrayValue = (Hashtable)obj;
      Set<Map.Entry> keyValue = arrayValue.entrySet();
      for ( Object entry : keyValue ) {
        Object k = ((Map.Entry)entry).getKey();
        Object v = ((Map.Entry)entry).getValue();
        logLine( "    K:[" + k + "] V:[" + v + "]" );
      }
    } else {
      logLine( obj+"" );
    }
  }

}
