package com.ti.eps.pxconnect.ext;

import java.io.File;
import java.io.IOException;

/**
 * A document of the hosting application that can be saved to a handheld.
 */
public interface Saveable {
	/**
	 * @return The file name of the document, with its extension.
	 */
	String getName();

	/**
	 * Writes the document to a file of the computer.
	 * 
	 * @param target The file to write.
	 * @throws IOException If the document could not be written.
	 */
	void save(File target) throws IOException;

	/**
	 * @param readOnly <code>false</code> lets the document be written.
	 */
	void setReadOnly(boolean readOnly);

	/**
	 * Tells the document how the save ended.
	 * 
	 * @param result 0 saved, 1 cancelled by the user, 2 failed.
	 */
	void saveComplete(int result);
}
