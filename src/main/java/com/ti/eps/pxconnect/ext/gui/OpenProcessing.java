package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens files for the External API: a computer file (converted first if it is of a foreign format) with
 * the program the platform opens it with; handheld files after copying them to a temporary folder.
 */
public final class OpenProcessing {
	private static final Logger LOG = Logger.getLogger(OpenProcessing.class.getName());

	/** Name of the temporary folders the handheld files are copied to. */
	private static final String TEMP_FOLDER_NAME = "NSPIRE";

	private static OpenProcessing sInstance;

	private OpenProcessing() {
	}

	/**
	 * @return The single instance.
	 */
	public static synchronized OpenProcessing getInstance() {
		if (null == sInstance) {
			sInstance = new OpenProcessing();
		}
		return sInstance;
	}

	/**
	 * Opens the files. Handheld files are copied in the background and opened once copied.
	 * 
	 * @param files Computer and handheld files.
	 * @return <code>true</code> if every computer file was opened and the copy of the handheld files
	 *         started.
	 */
	public boolean doOpenProcessing(final IPXFile[] files) {
		boolean opened = true;
		final List<IPXFile> handheldFiles = new ArrayList<IPXFile>();
		for (final IPXFile file : files) {
			if (file instanceof PXHostFile) {
				opened &= openComputerFile((PXHostFile) file);
			} else {
				handheldFiles.add(file);
			}
		}
		if (!handheldFiles.isEmpty()) {
			opened &= openHandheldFiles(handheldFiles.toArray(new IPXFile[handheldFiles.size()]));
		}
		return opened;
	}

	/**
	 * Opens a computer file, a converted copy for a file of a foreign format.
	 */
	private boolean openComputerFile(final PXHostFile file) {
		try {
			final IPXFile toOpen = file.isConvertible() ? file.convertToTempFile() : file;
			if (null == toOpen) {
				return false;
			}
			PlatformManagement.open(new File(toOpen.getFullPath()));
			return true;
		} catch (final DeviceException | IOException e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Copies handheld files to a new temporary folder of the computer and opens the copies.
	 */
	private boolean openHandheldFiles(final IPXFile[] files) {
		try {
			final IPXFile tempFolder = PXConnectApp.getInstance().hostAsDevice().getTempFolder().mkUniqueChildDir(TEMP_FOLDER_NAME);
			final Runnable openCopies = new Runnable() {
				@Override
				public void run() {
					for (final IPXFile file : files) {
						final File copy = new File(tempFolder.getFullPath(), file.getName());
						try {
							if (copy.exists()) {
								PlatformManagement.open(copy);
							}
						} catch (final IOException e) {
							LOG.log(Level.WARNING, e.getMessage(), e);
						}
					}
				}
			};
			final String title = ResourceManagement.getString("OpenFile.Progress.Title");
			SendProcessing.getInstance().doSendProcessing(files, tempFolder, null, title, openCopies, null, title, false,
					false, true, true);
			return true;
		} catch (final DeviceException e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
			return false;
		}
	}
}
