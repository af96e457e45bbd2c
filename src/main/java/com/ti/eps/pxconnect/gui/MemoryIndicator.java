/*
 * Shows device memory use as a horizontal progress bar; callers set its maximum with setTotalMem
 * and its current value with setMemInUse.
 */
package com.ti.eps.pxconnect.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JProgressBar;

public class MemoryIndicator extends Box {

	static final double GREEN_MAX = .85;
	static final double YELLOW_MAX = .95;
	private JProgressBar mProgressBar = null;

	public MemoryIndicator() {
		super(BoxLayout.X_AXIS);
		//default all memory values are zero to start clients must reset
		mProgressBar = new SmoothProgressBar(0, 16000);
		this.add(mProgressBar);
		mProgressBar.setValue(0);		
	}

	public void setTotalMem(int totalMem) {
		mProgressBar.setMaximum(totalMem);
	}

	public void setMemInUse (int memInUse) {
		mProgressBar.setValue(memInUse);					
	}
}
