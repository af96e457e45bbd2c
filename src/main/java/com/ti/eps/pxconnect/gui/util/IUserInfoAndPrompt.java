package com.ti.eps.pxconnect.gui.util;

import javax.swing.JFrame;

/**
 * Messages and questions put to the user. The prompts return the index of the chosen
 * option; the "... to all" prompts return 0 for the single choice (Yes, Replace),
 * 3 for the "all" choice, 1 for No/Skip and 2 for Cancel.
 */
public interface IUserInfoAndPrompt {
	void displayError(String message);

	void displayInfo(String message);

	int displayOKCancelPrompt(String message);

	int displayYesNoPrompt(String message);

	int displayYesNoCancelPrompt(String message);

	int displayYesNoWarning(String message);

	int displayYesYesToAllNoCancelPrompt(String message);

	int displayReplaceReplaceAllSkipCancelPrompt(String message);

	/**
	 * Asks for one of the given file formats.
	 * @param formats the formats to choose from
	 * @return the chosen format, or null when the user cancelled
	 */
	String displayFileFormatPrompt(String[] formats);

	/**
	 * @return the frame the dialogs belong to (may be null)
	 */
	JFrame getMainFrame();
}
