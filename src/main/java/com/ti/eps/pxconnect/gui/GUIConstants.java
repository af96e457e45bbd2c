package com.ti.eps.pxconnect.gui;

import java.awt.Color;

/**
 * Colours shared by the windows and indicators of the application.
 */
public interface GUIConstants {
	/** Border and inactive selection colour of the file views, frame of the licence text. */
	Color LIGHTER_GRAY = new Color(210, 210, 210);

	/** Outline of the option group in the upgrade prompt. */
	Color LIGHTER_BLUE = new Color(150, 180, 220);

	/** Battery and memory indicators: plenty left. */
	Color INDICATOR_GREEN = new Color(0, 170, 0);

	/** Battery and memory indicators: running low. */
	Color INDICATOR_YELLOW = new Color(230, 190, 0);

	/** Battery and memory indicators: nearly empty. */
	Color INDICATOR_RED = new Color(210, 0, 0);
}
