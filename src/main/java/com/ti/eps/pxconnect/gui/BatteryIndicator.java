/*
 * Shows battery state as a horizontal box holding one progress bar whose value is one of the level
 * codes below, set through setLevel.
 */
package com.ti.eps.pxconnect.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JProgressBar;

/**
 * Abstraction that wraps the ProgressBar since changing the display is done through jProgressBar.setValue(int). 
 *
 */
public class BatteryIndicator extends Box{ 
	
	public static final int BATTERY_FULL = 0;
	public static final int BATTERY_LOW = 1;
	public static final int BATTERY_VERYLOW = 2;
	public static final int BATTERY_UNKNOWN = 3;
	
	private JProgressBar mProgressBar = null;
	
	public BatteryIndicator(){
		super(BoxLayout.X_AXIS);
		// The range 0 to 3 matches the codes BATTERY_FULL through BATTERY_UNKNOWN, so each code is
		// a bar value.
		mProgressBar = new SmoothColorChangingProgressBar(0,3);
		this.add(mProgressBar);
		mProgressBar.setValue(0);
	}
	
	public void setLevel(int level){
		// The level is passed to the bar unchecked.
		mProgressBar.setValue(level);
	}
}
