/*
 * Routes the macOS Quit request to MainFrame.exitApp, which may ask the user to save screenshots
 * first.
 */
package com.ti.eps.pxconnect.gui;

import com.apple.eawt.AppEvent;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OSXQuitApplicationHandler implements QuitHandler {

	private static final Logger LOGGER = Logger.getLogger(OSXQuitApplicationHandler.class.getName());

	private MainFrame mainframe;

	public OSXQuitApplicationHandler(MainFrame mainframe) {
		super();
		this.mainframe = mainframe;
	}

	public void handleQuitRequestWith(AppEvent.QuitEvent event, QuitResponse response) {
		LOGGER.log(Level.INFO, "Exiting application");
		mainframe.exitApp();
		// A successful exitApp ends the JVM, so this runs only when exitApp returned early
		// (closeFlag false), and the quit is cancelled.
		if (!mainframe.isClosed()) {
			response.cancelQuit();	
		}
	}		
}
