package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens a web page in the user's default browser.
 */
public final class LaunchDefaultBrowser {
	private static final Logger LOG = Logger.getLogger(LaunchDefaultBrowser.class.getName());

	private LaunchDefaultBrowser() {
	}

	/**
	 * Hands the address to the platform's opener, the same one PlatformManagement uses
	 * for files: "open" on the Mac, the shell's URL protocol handler elsewhere.
	 * @param url the address of the page
	 */
	public static void launchDefaultBrowser(String url) {
		String[] command;
		if (PlatformManagement.isMac()) {
			command = new String[] { "open", url };
		} else {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		}
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Cannot open " + url + ": " + e.getMessage(), e);
		}
	}
}
