/*
 * Titled border that also paints an icon in the gap opened by leading spaces on its title, five
 * spaces on Mac and six elsewhere.
 */
package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class IconAndTitleBorder extends TitledBorder { 
	private static final int IMAGE_ADJUST_X = 10;
	private static final int IMAGE_ADJUST_Y = 0;
	private static final String PAD_STRING =
		PlatformManagement.isMac() ? "     " : "      ";
	private Icon mIcon = null;
	public IconAndTitleBorder(Border border, String title, Icon icon) {
		super(border, PAD_STRING+title);
		this.mIcon = icon;
	}
	public void setIcon(Icon icon) {
		mIcon = icon;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.TitledBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component component, Graphics graphics,
			int x,
			int y,
			int width,
			int height)	{
		// The icon is drawn after the standard border and title so it sits on top, 10 pixels right
		// of the border's origin; a null icon adds nothing, and setIcon shows on the next paint.
		super.paintBorder(component, graphics, x, y, width, height);
		if (null != mIcon) {
			mIcon.paintIcon(component, graphics, x+IMAGE_ADJUST_X, y+IMAGE_ADJUST_Y);					
		}
	}
}
