/*
 * Answers the macOS About menu request by opening an AboutDialog owned by the given MainFrame.
 */
package com.ti.eps.pxconnect.gui;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;

public class OSXAboutHandler implements AboutHandler {
	
	private MainFrame mainframe;
	
	public OSXAboutHandler(MainFrame mainframe) {
		super();
		this.mainframe = mainframe;
	}
	
	/**
	 * Show the about dialog.
	 */
	public void handleAbout(AppEvent.AboutEvent event) {
		
		// A new dialog is built on every request.
		new AboutDialog(mainframe).setVisible(true);
		
	}


}
