/*
 * Renders list entries, which must be IPXFile values, as icon plus display name. It widens the
 * list's fixed cell width to fit the widest entry rendered so far. It also applies the selection
 * colours.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * FileItemRenderer class
 * 
 * This class implements the ListCellRenderer interface to provide customized
 * items display for a list.
 * 
 */
class FileItemRenderer extends JLabel implements ListCellRenderer
{
	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		IPXFile file = (IPXFile) value;
		Font font = list.getFont();

		setFont(list.getFont());
		setOpaque(true);
		
		String name = file.getDisplayName();
		setText(name);

		Icon icon = null;
		try
		{
			icon = file.getIcon();
		}
		catch (DeviceException e)
		{
			icon = null;
		}
		setIcon(icon);

		// Text width plus icon gap, 5 pixels padding and icon width; the fixed width only ever
		// grows, never shrinks.
		int computed = SwingUtilities.computeStringWidth(getFontMetrics(font),
				name)
				+ getIconTextGap()
				+ 5 + (icon == null ? 0 : icon.getIconWidth());
		if (list.getFixedCellWidth() < computed) 
			list.setFixedCellWidth(computed);

		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setEnabled(list.isEnabled());

		return this;
	}
}
