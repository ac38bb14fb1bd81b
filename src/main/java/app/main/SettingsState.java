package app.main;

import app.widget.ToggleViews;

/**
 * Holds twelve toggle view slots and twelve matching flags. Every flag starts false, and every
 * toggle stays null until it is assigned.
 */
public class SettingsState {

	public ToggleViews firstToggle;
	public ToggleViews secondToggle;
	public ToggleViews thirdToggle;
	public ToggleViews fourthToggle;
	public ToggleViews fifthToggle;
	public ToggleViews sixthToggle;
	public ToggleViews seventhToggle;
	public ToggleViews eighthToggle;
	public ToggleViews ninthToggle;
	public ToggleViews tenthToggle;
	public ToggleViews eleventhToggle;
	public ToggleViews twelfthToggle;

	public boolean firstFlag = false;
	public boolean secondFlag = false;
	public boolean thirdFlag = false;
	public boolean fourthFlag = false;
	public boolean fifthFlag = false;
	public boolean sixthFlag = false;
	public boolean seventhFlag = false;
	public boolean eighthFlag = false;
	public boolean ninthFlag = false;
	public boolean tenthFlag = false;
	public boolean eleventhFlag = false;
	public boolean twelfthFlag = false;
}
