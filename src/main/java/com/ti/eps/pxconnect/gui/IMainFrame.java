package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;

/**
 * The main window as the rest of the application sees it: the application's own
 * MainFrame, or the frame of a host program using the external API.
 */
public interface IMainFrame {
	/**
	 * @return true while the application shows the wait cursor
	 */
	boolean getBusyState();

	/**
	 * Records whether the application is busy.
	 * @param busy true while a long operation runs
	 */
	void setBusyState(boolean busy);

	/**
	 * Enables or disables the menu items that check for updates.
	 * @param enable true to enable them
	 */
	void enableUpgradeMenuItems(boolean enable);

	/**
	 * @return the action that checks for handheld OS updates
	 */
	CheckOSUpdateAction getCheckOSUpdateAction();
}
