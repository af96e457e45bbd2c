/*
 * Table cell renderer that returns the cell value itself as the component, so each column header
 * shows its own JLabel.
 */
package com.ti.eps.pxconnect.app;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class JComponentTableCellRenderer implements TableCellRenderer {
   
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
       // The value must be a JComponent, or this cast throws ClassCastException.
       return (JComponent) value;
    }
}
