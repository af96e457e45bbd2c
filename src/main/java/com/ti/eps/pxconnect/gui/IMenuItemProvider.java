package com.ti.eps.pxconnect.gui;

import javax.swing.JMenuBar;

/**
 * A tab of the main window that puts its own items into the main menu bar while it is
 * the selected tab.
 */
public interface IMenuItemProvider {
	/**
	 * Adds this tab's items to the menu bar.
	 * @param menuBar the main menu bar
	 */
	void addMenuItems(JMenuBar menuBar);

	/**
	 * Removes this tab's items from the menu bar.
	 * @param menuBar the main menu bar
	 */
	void removeMenuItems(JMenuBar menuBar);
}
