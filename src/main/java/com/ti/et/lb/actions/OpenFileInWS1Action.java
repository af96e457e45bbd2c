package com.ti.et.lb.actions;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;

import java.io.File;
import java.io.IOException;

/**
 * Opens a file of a Lesson Bundle in the documents workspace of the application hosting the External
 * API.
 */
public class OpenFileInWS1Action
{
	/**
	 * Opens the file through the open processing of the External API.
	 * 
	 * @param file The file to open.
	 * @throws IOException If the file could not be opened.
	 */
	public void doOpenProcessing(final File file) throws IOException
	{
		if (!OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] { new PXHostFile(file) }))
		{
			throw new IOException("Could not open " + file.getAbsolutePath());
		}
	}
}
