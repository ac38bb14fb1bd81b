/*
 * A final TextPairBinder implementation that declares no members of its own.
 */
package ui.toast;

import app.flags.ui.TextPairBinder;

public final class ToastCallback implements TextPairBinder {
}
