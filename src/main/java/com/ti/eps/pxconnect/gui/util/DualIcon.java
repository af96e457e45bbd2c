/*
 * Paints two icons as one, the right placed GAP pixels after the left; the size getters report the
 * combined box that paintIcon fills.
 */
package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Two icons shown side by side as one, both centred vertically.
 */
public class DualIcon implements Icon {
	private static final int GAP = 2;

	private final Icon mLeft;
	private final Icon mRight;

	public DualIcon(Icon left, Icon right) {
		mLeft = left;
		mRight = right;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int height = getIconHeight();
		// Example: heights 16 and 24 give a height of 24, so the left icon starts (24-16)/2 = 4
		// pixels down.
		mLeft.paintIcon(c, g, x, y + (height - mLeft.getIconHeight()) / 2);
		mRight.paintIcon(c, g, x + mLeft.getIconWidth() + GAP, y + (height - mRight.getIconHeight()) / 2);
	}

	public int getIconWidth() {
		return mLeft.getIconWidth() + GAP + mRight.getIconWidth();
	}

	public int getIconHeight() {
		return Math.max(mLeft.getIconHeight(), mRight.getIconHeight());
	}
}
