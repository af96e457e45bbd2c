package com.ti.et.lb.exports;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Gives the Lesson Bundle library the texts, images and settings of the hosting application.
 */
public interface ILBResourceManagement
{
	/**
	 * @param key The resource key.
	 * @return The text for the key.
	 */
	String lookupMessage(String key);

	/**
	 * @param key The resource key of a message pattern.
	 * @param arguments The values for the pattern's place holders.
	 * @return The formatted text.
	 */
	String getFormattedString(String key, Object[] arguments);

	/**
	 * @param fileName The name of the image.
	 * @return The image as an icon.
	 */
	ImageIcon createImageIcon(String fileName);

	/**
	 * @return The folder the "add files" file chooser starts in.
	 */
	File getAddFileDialogStartingPath();

	/**
	 * Remembers the folder the "add files" file chooser starts in next time.
	 * 
	 * @param folder The folder.
	 */
	void setAddFileStartingPath(File folder);
}
