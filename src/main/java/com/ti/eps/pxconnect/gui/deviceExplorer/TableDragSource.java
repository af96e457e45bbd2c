package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Drags the selected files of a file table (left mouse button, started on a
 * selected row).
 */
public class TableDragSource extends FileDragSource {
    private final JTable mTable;
    private final DragGestureRecognizer mRecognizer;

    /**
     * @param table the table; column 0 holds the files
     * @param actions the drag actions (DnDConstants)
     */
    public TableDragSource(JTable table, int actions) {
        mTable = table;
        mRecognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(mTable, actions, this);
    }

    /**
     * Stops the table from starting drags.
     */
    public void turnOffDragAndDrop() {
        mRecognizer.setComponent(null);
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        int row = mTable.rowAtPoint(e.getDragOrigin());
        if (!isLeftMouseDrag(e) || mTable.isEditing() || row < 0 || !mTable.isRowSelected(row)) {
            return;
        }

        int[] rows = mTable.getSelectedRows();
        List<Object> files = new ArrayList<Object>(rows.length);
        for (int i = 0; i < rows.length; i++) {
            files.add(mTable.getModel().getValueAt(rows[i], FileTable.FILE_NAME_COLUMN));
        }

        startDrag(e, files);
    }
}
