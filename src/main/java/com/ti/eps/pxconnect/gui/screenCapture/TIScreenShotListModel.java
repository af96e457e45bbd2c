package com.ti.eps.pxconnect.gui.screenCapture;

import javax.swing.DefaultListModel;

/**
 * List model holding the ScreenShot objects of the screen capture window,
 * in the order they were taken.
 */
public class TIScreenShotListModel extends DefaultListModel<ScreenShot> {
	private static final long serialVersionUID = 1L;

	/**
	 * Removes all screen shots from the list.
	 */
	public void removeAll() {
		removeAllElements();
	}
}
