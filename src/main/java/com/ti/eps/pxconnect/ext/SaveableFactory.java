package com.ti.eps.pxconnect.ext;

/**
 * Supplied by the hosting application: makes the documents to save to a handheld and sends to the
 * class.
 */
public interface SaveableFactory {
	/**
	 * @return The document the "Save As to Handheld" action saves.
	 */
	Saveable createSaveable();

	/**
	 * Sends the selected documents to the class of the hosting application.
	 */
	void doSendToClass();
}
