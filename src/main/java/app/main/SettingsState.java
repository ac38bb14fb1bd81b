/*
 * Plain holder that pairs each of twelve settings-menu entries with a ToggleViews reference and a
 * visibility flag. Every flag starts false and every view reference starts null until something
 * assigns it.
 */
package app.main;

import app.widget.ToggleViews;

public class SettingsState {

	public ToggleViews debugItem;
	public ToggleViews crashNonFatalItem;
	public ToggleViews crashFatalItem;
	public ToggleViews colorItem;
	public ToggleViews helpItem;
	public ToggleViews feedbackItem;
	public ToggleViews resetHintsItem;
	public ToggleViews appSettingsItem;
	public ToggleViews soundSettingsItem;
	public ToggleViews ttsSettingsItem;
	public ToggleViews ratingItem;
	public ToggleViews moreAppsItem;

	/**
	 * Each show flag matches the item field with the same stem above.
	 */
	public boolean showDebug = false;
	public boolean showCrashNonFatal = false;
	public boolean showCrashFatal = false;
	public boolean showColor = false;
	public boolean showHelp = false;
	public boolean showFeedback = false;
	public boolean showResetHints = false;
	public boolean showAppSettings = false;
	public boolean showSoundSettings = false;
	public boolean showTtsSettings = false;
	public boolean showRating = false;
	public boolean showMoreApps = false;
}
