package com.ti.eps.pxconnect.ext;

import java.util.EventListener;

/**
 * Listens for a request to capture the screen of the selected handheld.
 */
public interface ICaptureSelectedHandheldListener extends EventListener {
	/**
	 * Called when the screen of the selected handheld is to be captured.
	 */
	void captureSelectedHanheldChanged();
}
