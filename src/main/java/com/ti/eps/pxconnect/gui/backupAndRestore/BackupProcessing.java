package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Backs up all folders and documents of the connected handheld into a backup file (.tnb).
 * The backup twin of RestoreProcessing.
 */
public final class BackupProcessing {
	public static final Logger LOG = Logger.getLogger(BackupProcessing.class.getName());

	private static BackupProcessing sInstance = null;

	/**
	 * @return Global BackupProcessing instance
	 */
	public static BackupProcessing getInstance() {
		synchronized (BackupProcessing.class) {
			if (null == sInstance) {
				sInstance = new BackupProcessing();
			}
		}
		return sInstance;
	}

	private BackupProcessing() {
	}

	/**
	 * Copies the handheld's folders and documents, under flat names, with the map file
	 * into a new temporary folder on the computer, then zips them into the backup file.
	 * The copy runs in the background with a progress dialog; the temporary folder is
	 * removed afterwards.
	 *
	 * @param backupFile the backup file (.tnb) to create on the computer
	 */
	public void doBackupProcessing(final IPXFile backupFile) {
		final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		try {
			// Create a new unique child directory for the backup
			final IPXFile tempRoot = backupFile.getDevice().getTempFolder().mkUniqueChildDir("backup");
			final IPXFile srcRoot = PXConnectApp.getInstance().connectedDevice().getRoot();

			Runnable successRunnable = new Runnable() {
				public void run() {
					try {
						// listAllFiles(): the map file is not a document and must be zipped too
						if (!JarExtractor.createBackupZipFile(tempRoot.listAllFiles(), backupFile)) {
							infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.CantSaveToLocation"));
						}
					} catch (DeviceException exception) {
						infoAndPrompt.displayError(ResourceManagement.getRes().getString(exception.getMessage()));
					}
				}
			};
			Runnable finallyRunnable = new Runnable() {
				public void run() {
					// clean temp folder
					try {
						DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[] { tempRoot }, true);
					} catch (DeviceException exception) {
						LOG.log(Level.SEVERE, exception.getMessage(), exception);
					}
				}
			};
			// The root comes first, so its folder key is the first one
			BackupAndRestoreProcessing.getInstance().doBackupAndRestoreProcessing(true,
					new IPXFile[] { srcRoot },
					tempRoot,
					DeviceExplorer.getInstance().getComputerFileBrowser(),
					null,
					successRunnable, finallyRunnable, null,
					true);
		} catch (DeviceException e) {
			infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
		}
	}
}
