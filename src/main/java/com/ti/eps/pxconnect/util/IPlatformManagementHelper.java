package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;

/**
 * The platform specific services behind PlatformManagement: folders of the
 * application, opening files, the recycle bin.
 */
public interface IPlatformManagementHelper {
	public boolean isMac();

	public boolean isIntel();

	public String getPreferencesFolder();

	public File getTempFolder();

	public String getApplicationPreferencesFolder();

	public String getDocumentsFolder();

	public String getApplicationLogsFolder();

	public String getApplicationDocumentsFolder();

	public String getApplicationDocumentsBackupFolder();

	public String getApplicationDocumentsRestoreFolder();

	public String getApplicationDocumentsScreenCapturesFolder();

	public String getApplicationDocumentsDownloadsFolder();

	public String getAppSupportFolder();

	public String getApplicationSupportFolder();

	/**
	 * Opens a file with the application the system associates with it.
	 */
	public void open(File f) throws IOException;

	/**
	 * Moves a file to the recycle bin (trash).
	 * @return true if the file was moved
	 */
	public boolean send2RecycleBin(File fIn2Recycling);
}
