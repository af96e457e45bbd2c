package com.ti.eps.pxconnect.app;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * JTableLabelRenderer
 */
class JTableLabelRenderer implements TableCellRenderer {
    private TableCellRenderer defaultRenderer;
    /** 
     * Creates a new instance of JTableLabelRenderer 
     * @param oldRenderer old renderer 
     * @param table table
     */
    public JTableLabelRenderer(TableCellRenderer oldRenderer, JTable table) {
        defaultRenderer = oldRenderer;
    }
    /**
     * getTableCellRendererComponent
     * @param table table
     * @param value value to assign to the cell at <code>[row, column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row row of the cell to render
     * @param column the column index of the cell to render
     * @return the value itself if it is a component, otherwise the default renderer's component
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Values that are Components, such as the icon JLabel, are drawn as-is. Everything else is
        // drawn by the renderer that was replaced.
        if (value instanceof Component) {
            return (Component) value;
        }
        return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
