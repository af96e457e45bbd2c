/*
 * Renders JTable cells with a single reused label. File cells show their icon and display name,
 * with the name shortened to fit the column once the external API is initialized. Other cells show
 * formatted dates, sizes in column 1 as rounded-up kilobytes, blanks for null or sentinel values,
 * or plain text. Every cell then takes the table's selection colours, font and enabled state, plus
 * a tooltip.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.util.Filename;

import java.awt.Component;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * FileItemCellRenderer class
 * 
 * This class implements the TableCellRenderer interface to provide specific
 * columns display for a JTable.
 * 
 */
class FileItemCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private FontMetrics fm = getFontMetrics(getFont());
	/**
	 * Width reserved beside the name: three underscore widths plus 2 pixels, measured with the
	 * label's initial font rather than the table font.
	 */
	private int offset = fm.charWidth('_') *3 + 2;
    
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		if (value instanceof IPXFile)
		{
			IPXFile file = (IPXFile) value;
			try
			{
				setIcon(file.getIcon());
			}
			catch (DeviceException e)
			{
				setIcon(null);
			}
			String displayName = file.getDisplayName();
			if(PXConnectExternalAPI.getInstance().wasInitialized()){
			int availableWidth =(int)(table.getColumnModel().getColumn(column).getWidth()
                    - table.getIntercellSpacing().getWidth()) - offset;
			// Requests lengths from the full name length downward, one per pass, and stops once
			// the result fits or after the pass that asks for length 4.
			for (int len = displayName.length(); fm.stringWidth(displayName = Filename
					.truncate(file.getDisplayName(), len--, true)) > availableWidth
					& len > 3;);
			}
			setText(displayName);
			setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (value instanceof Date)
		{
			Date date = (Date) value;
			// The epoch date is shown as a blank cell.
			if(date.equals(new Date(0)))
				setText("");
			
			else setText("  " + DateFormat.getDateTimeInstance().format(date));
			setIcon(null);
		}
		else if((value instanceof Long) && (column == 1))
		{
			if(((Long)value).longValue() == -1)
				setText("");
			else {
			// Rounds up, so 1 byte and 1024 bytes both show 1 KB, while 1025 bytes shows 2 KB; -1
			// above shows blank.
			long kb = (long)Math.ceil(((Long) value).doubleValue() / 1024);
			setText(NumberFormat.getInstance().format(kb) + " KB  ");
			}
			setIcon(null);
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else if (null == value)
		{
			setText("");
			setIcon(null);
		}
		else
		{
			setText("  " + value.toString());
			setIcon(null);
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		if (isSelected)
		{
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}
		else
		{
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		setEnabled(table.isEnabled());
		setFont(table.getFont());
		setOpaque(true);
		
		// With the API initialized, file cells get the full display name even when the shown text
		// was truncated; an empty tooltip becomes null so none appears.
		String toolTip = "";
		if(PXConnectExternalAPI.getInstance().wasInitialized()){
			if(table.getValueAt(row, column) instanceof IPXFile)
				toolTip = ((IPXFile)table.getValueAt(row, column)).getDisplayName(); 
			else toolTip = getText();
		}
		else toolTip = getText();
		
		this.setToolTipText(toolTip.length() == 0 ? null : toolTip);

		return this;
	}
}
