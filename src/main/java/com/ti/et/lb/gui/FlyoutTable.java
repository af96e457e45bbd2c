package com.ti.et.lb.gui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The read only table of the Lesson Bundle flyout: one column, no header, no grid; the row under the
 * mouse is highlighted.
 */
public class FlyoutTable extends JTable {
    private static final long serialVersionUID = 1L;

    /** The highlighted row, -1 for none. */
    private int mHighlightedRowIndex = -1;

    public FlyoutTable() {
        setTableHeader(null);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setBackground(Color.WHITE);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * @param rowIndex The row under the mouse, -1 for none.
     */
    public void setHighlightedRowIndex(final int rowIndex) {
        mHighlightedRowIndex = rowIndex;
    }

    /**
     * @return The highlighted row, -1 for none.
     */
    public int getHighlightedRowIndex() {
        return mHighlightedRowIndex;
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        return false;
    }
}
