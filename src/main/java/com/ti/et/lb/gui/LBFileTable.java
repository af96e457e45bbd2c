package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

/**
 * The table listing the files of a Lesson Bundle view. Column 0 holds the files (renamed in place
 * through a {@link FileTableCellEditor}), the last row the link of the view.
 */
public class LBFileTable extends JTable {
    private static final long serialVersionUID = 1L;

    /** Keys the view handles itself (open, rename, copy, paste), not the table. */
    private static final List<KeyStroke> CONTAINER_KEYS = Arrays.asList(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_C, PlatformManagement.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_V, PlatformManagement.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK));

    /** The view the table belongs to. */
    private final LBContainer mContainer;

    /** Renames the files of column 0. */
    private final TableCellEditor mFileEditor;

    /**
     * @param container The view the table belongs to.
     */
    public LBFileTable(final LBContainer container) {
        mContainer = container;
        mFileEditor = new FileTableCellEditor(container);
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * @return The view the table belongs to.
     */
    public LBContainer getLBContainer() {
        return mContainer;
    }

    /**
     * Only the files of column 0 can be edited (renamed), and only while the view is not read only.
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        return (0 == column) && (getValueAt(row, column) instanceof File) && !mContainer.isReadOnlyMode();
    }

    /**
     * The rename editor stays on column 0 although the view replaces the model on each refresh.
     */
    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        if (0 == column) {
            return mFileEditor;
        }
        return super.getCellEditor(row, column);
    }

    /**
     * The editor renames the file on disk and refreshes the view itself; the table keeps no edited value.
     */
    @Override
    public void setValueAt(final Object value, final int row, final int column) {
    }

    /**
     * Leaves the keys of the view to the bindings and listeners of the view.
     */
    @Override
    protected boolean processKeyBinding(final KeyStroke ks, final KeyEvent e, final int condition, final boolean pressed) {
        if (CONTAINER_KEYS.contains(ks)) {
            return false;
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }
}
