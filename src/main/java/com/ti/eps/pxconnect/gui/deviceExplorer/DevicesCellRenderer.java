package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for the connected devices table.
 */
class DevicesCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Serial Version ID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Index of  the name column.
     */
    private static final int NAME_COL = 0;

    /**
     * Index of nick name column.
     */
    private static final int NICKNAME_COL = 1;

    /**
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(final JTable table,
            final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column) {

        // Both columns show the nickname; only the name column adds the icon.
        if (value instanceof DeviceValueHolder) {
            String nickname = null;
            if (column == NAME_COL) { // name column show text and icon
                try {
                    setIcon(UIUtilities.createImageIcon(ResourceManagement
                            .getString("All.connected.handhelds.icon")));
                } catch (Exception e) {
                    // A failed icon lookup leaves the cell with no icon instead of breaking
                    // painting.
                    setIcon(null);
                }

                nickname = ((DeviceValueHolder) value).getNickname();

                setText(nickname);

                setHorizontalAlignment(SwingConstants.LEFT);
            } else if (column == NICKNAME_COL) {
                setText(((DeviceValueHolder) value).getNickname());
                setIcon(null);

                setHorizontalAlignment(SwingConstants.LEFT);
            }

            // add tooltip information, the type and id.
            String toolText = ((DeviceValueHolder) value).getHandheldType() + " " //$NON-NLS-1$
                    + ((DeviceValueHolder) value).getElectronicID();
            setToolTipText(toolText.length() == 0 ? null : toolText);

        } else {
            // null could be passed in due to bad index or some other issue
            // this cell will not have text or an icon
            if (null == value) {
                setText(""); //$NON-NLS-1$
                setIcon(null);
            } else {
                // Values other than DeviceValueHolder are indented by two spaces.
                setText("  " + value.toString()); //$NON-NLS-1$
                setIcon(null);
                setHorizontalAlignment(SwingConstants.LEFT);
            }
        }

        // One label is reused for every cell, so colors, font and state are reset on each call.
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }

        setEnabled(table.isEnabled());
        setFont(table.getFont());
        // JLabel is transparent by default; without this the selection background would not paint.
        setOpaque(true);

        return this;
    }

}
