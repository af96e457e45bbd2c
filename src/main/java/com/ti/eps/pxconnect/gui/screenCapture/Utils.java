package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.eps.util.FileUtility;

import java.io.File;

/**
 * File name helpers of the screen capture window and its file choosers.
 */
public class Utils {
	/**
	 * Returns the extension of the given file.
	 *
	 * @param f the file
	 * @return the extension in lower case without the dot, or null if the name has none
	 */
	public static String getExtension(File f) {
		String extension = FileUtility.getExtension(f);
		return extension == null ? null : extension.toLowerCase();
	}
}
