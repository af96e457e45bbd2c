package com.ti.eps.pxconnect.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JProgressBar;

public class ConnectedDeviceIndicator extends Box {
	private JProgressBar mProgressBar = null;
	private String mText = "";

	public ConnectedDeviceIndicator() {
		super(BoxLayout.X_AXIS);
		this.mProgressBar = new IndeterminateProgressBar(0, 100);
		add(mProgressBar);
		mProgressBar.setValue(0);
	}

	/**
	 * Null or empty text means no device is connected, so the bar turns indeterminate to show a
	 * search. Any other text stops the animation and is shown on the bar.
	 */
	public void setText(String memText) {
		mText = memText;
		mProgressBar.setString(mText);
		if ((null != memText) && (! memText.equals(""))) {
			//not empty, there is a device
			mProgressBar.setIndeterminate(false);			
		} else {
			//empty, there is no device, indicate that we are searching
			mProgressBar.setIndeterminate(true);	
		}
	}
}
