package com.ti.eps.pxconnect.ext;

import java.io.File;

/**
 * Supplied by the hosting application: tells which documents it has open.
 */
public interface INspireDocumentHelper {
	/**
	 * @param file A document of the computer.
	 * @return <code>true</code> if the hosting application has the document open.
	 */
	boolean isDocumentOpen(File file);
}
