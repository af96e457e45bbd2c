/*
 * Overrides the preferences and logs folder lookups so both derive from a directory given at
 * construction. The logs folder is its Logs subfolder, created when first requested.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.util.PlatformManagementHelper;

import java.io.File;

/**
 * ConfigurablePlatformManagementHelper allows application
 * to configure the preferences folder
 * 
 */
class ConfigurablePlatformManagementHelper extends PlatformManagementHelper {
	private String preferencesFolder = null;
	
	public ConfigurablePlatformManagementHelper(File preferencesFolder) {
		// The trailing separator lets callers append names directly; for example, prefs becomes
		// its absolute path followed by the separator.
		this.preferencesFolder = preferencesFolder.getAbsolutePath() + File.separatorChar;
	}

	@Override
	public String getApplicationPreferencesFolder() {
		return preferencesFolder;
	}

	@Override
	public String getApplicationLogsFolder() {
		String s = preferencesFolder + "Logs" + File.separatorChar;
		File folder = new File(s);
		if (!folder.exists()) folder.mkdirs();
		return s;
	}
	
}
