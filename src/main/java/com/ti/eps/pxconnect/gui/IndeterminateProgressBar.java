package com.ti.eps.pxconnect.gui;

import javax.swing.JProgressBar;

/**
 * A progress bar that starts in the indeterminate (searching) state and paints its
 * string, so a caller can show a text on it once the state is known.
 */
public class IndeterminateProgressBar extends JProgressBar {
	private static final long serialVersionUID = 1L;

	public IndeterminateProgressBar(int min, int max) {
		super(min, max);
		setIndeterminate(true);
		setStringPainted(true);
	}
}
