package com.ti.et.lb.gui;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints the rows of the Lesson Bundle flyout: a file by its name, the link to the Lesson Bundle window
 * in blue; the row under the mouse is highlighted. The cells have no border, as the flyout sizes its
 * table to the widest text.
 */
public class FlyoutCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int column) {
        final boolean highlighted = ((FlyoutTable) table).getHighlightedRowIndex() == row;
        setBorder(null);
        setBackground(highlighted ? table.getSelectionBackground() : Color.WHITE);

        if (value instanceof File) {
            setText(((File) value).getName());
            setForeground(highlighted ? table.getSelectionForeground() : Color.BLACK);
        } else {
            setText(String.valueOf(value));
            setForeground(Color.BLUE);
        }
        return this;
    }
}
