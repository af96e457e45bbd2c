package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Saves a document of the host program to the selected handheld: the document is written to a
 * temporary folder of the computer and sent from there to the folder chosen in the Save To Handheld
 * dialog, or else to the folder the handheld file browser shows. A document of the same name there is
 * replaced; on Save As the Save To Handheld dialog has asked the user first.
 */
public final class SaveProcessing {
	private static final Logger LOG = Logger.getLogger(SaveProcessing.class.getName());

	/** Name of the temporary folders the documents are written to. */
	private static final String TEMP_FOLDER_NAME = "NSPIRE";

	private static SaveProcessing sInstance;

	/** Folder chosen for the next save, <code>null</code> if none was chosen. */
	private IPXFile mTargetFolder = null;

	/** File name chosen for the next save. */
	private String mTargetName = null;

	private SaveProcessing() {
	}

	/**
	 * @return The single instance.
	 */
	public static synchronized SaveProcessing getInstance() {
		if (null == sInstance) {
			sInstance = new SaveProcessing();
		}
		return sInstance;
	}

	/**
	 * Sets where the next save goes.
	 * 
	 * @param folder The handheld folder.
	 * @param name The file name, with extension.
	 */
	public void setTarget(final IPXFile folder, final String name) {
		mTargetFolder = folder;
		mTargetName = name;
	}

	/**
	 * Saves the document to the selected handheld and waits, handling events, until the transfer ends.
	 * 
	 * @param saveable The document.
	 * @return <code>true</code> if the document was written to the handheld.
	 */
	public boolean doSaveProcessing(final Saveable saveable) {
		IPXFile folder = mTargetFolder;
		String name = mTargetName;
		mTargetFolder = null;
		mTargetName = null;

		final FileBrowser2 handheldBrowser = (FileBrowser2) PXConnectExternalAPI.getInstance().getHandheldFileBrowser();
		if (null == folder) {
			final PXDevice device = PXConnectApp.getInstance().connectedDevice();
			if (device.isNonResponsive()) {
				LOG.log(Level.WARNING, "No handheld selected to save " + saveable.getName() + " to");
				return false;
			}
			// the folder the browser shows, if it is one of this handheld
			final IPXFile viewed = handheldBrowser.getViewedFolder();
			folder = ((null != viewed) && device.equals(viewed.getDevice())) ? viewed : device.getRoot();
			name = saveable.getName();
		}

		try {
			final IPXFile tempFolder = PXConnectApp.getInstance().hostAsDevice().getTempFolder().mkUniqueChildDir(TEMP_FOLDER_NAME);
			final File document = new File(tempFolder.getFullPath(), name);
			saveable.save(document);
			final boolean[] sent = { false };
			final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			PXConnectApp.getInstance().checkDeviceStillResponsive();
			// the transfer does not ask before it replaces the document
			SendProcessing.getInstance().doSendProcessing(new IPXFile[] { new PXHostFile(document) }, folder, handheldBrowser,
					null, () -> sent[0] = true, loop::exit, null, false);
			loop.enter();
			return sent[0];
		} catch (final DeviceException | IOException e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
			return false;
		}
	}
}
