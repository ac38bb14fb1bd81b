package app.log;

import android.os.StrictMode;
import android.os.strictmode.Violation;

import app.core.DebugException;

/**
 * StrictMode violation checker for the app's own code.
 */
public final class StrictModeViolationListener implements StrictMode.OnVmViolationListener
{
	/**
	 * Called by StrictMode for each VM policy violation.
	 */
	@Override
	public void onVmViolation( Violation violation ) {
		// Walks the violation and each nested cause; each is reported only when its own stack
		// trace mentions "java42", ignoring case.
		for ( Throwable cause = violation; cause != null; cause = cause.getCause() ) {
			boolean noJava42 = true;
			for ( StackTraceElement e : cause.getStackTrace() ) {
				if ( e.toString().toLowerCase().contains( "java42" ) ) {
					noJava42 = false;
				}
			}
			if ( !noJava42 ) {
				CallTracer.printToConsole( "***************************************" );
				CallTracer.printToConsole( "** J42ML1431D: Acme StrictModeViolation. cause:" + cause.getMessage() );
				CallTracer.printToConsole( "***************************************" );
				CallTracer.handleException( new DebugException( "J42ML1430D: Acme StrictModeViolation", cause ) );
			}
		}
	}
}
