/*
 * Keeps the most recently constructed registry in the static instance field, set by the
 * constructor.
 */
package app.dialog;

import app.core.DebugFlags;
import app.flags.ui.DeviceInfo;

public class DialogRegistry {

	static {
		boolean debug = DebugFlags.enabled;
	}
	public static DialogRegistry instance = null;


	public DialogRegistry() {
		int preferredHeight = DeviceInfo.dpToPx(48);

		instance = this;
	}
}
