package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * The files of one folder for the detail view: name (the IPXFile itself),
 * size in bytes (-1 for folders; a lesson bundle has its size), type and
 * modification date (Date(0) when unknown). The table sorts through
 * SortableTableModelDecorator; every column keeps the class Object so that
 * FileItemCellRenderer draws them all.
 */
public class FileTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(FileTableModel.class.getName());

    private static final String[] COLUMN_NAME_KEYS = {
        "FileTable.ColumnName.Name",
        "FileTable.ColumnName.Size",
        "FileTable.ColumnName.Type",
        "FileTable.ColumnName.Date" };

    private FileNode mFolderNode = null;
    private IPXFile[] mFiles = new IPXFile[0];

    public FileTableModel() {
    }

    /**
     * Shows the files of the folder.
     * @param folderNode the folder, or null to show nothing
     */
    public void setFolderNode(FileNode folderNode) {
        mFolderNode = folderNode;
        mFiles = (null == folderNode) ? new IPXFile[0] : folderNode.getAllChildren();
        fireTableDataChanged();
    }

    public FileNode getFolderNode() {
        return mFolderNode;
    }

    /**
     * Reads the files of the shown folder again.
     */
    public void refresh() {
        if (null != mFolderNode) {
            mFiles = mFolderNode.getFreshAllChildren();
        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        return mFiles.length;
    }

    public int getColumnCount() {
        return COLUMN_NAME_KEYS.length;
    }

    @Override
    public String getColumnName(int column) {
        return ResourceManagement.getString(COLUMN_NAME_KEYS[column]);
    }

    public Object getValueAt(int row, int column) {
        IPXFile file = mFiles[row];
        try {
            switch (column) {
                case FileTable.FILE_NAME_COLUMN:
                    return file;
                case FileTable.SIZE_COLUMN:
                    return Long.valueOf(file.isFolder() && !file.isBundle() ? -1 : file.getSize());
                case FileTable.TYPE_COLUMN:
                    return file.getTypeString();
                case FileTable.DATE_COLUMN:
                    return new Date(file.getModifiedDate());
                default:
                    return null;
            }
        } catch (DeviceException e) {
            LOG.log(Level.FINE, e.getMessage(), e);
            switch (column) {
                case FileTable.SIZE_COLUMN:
                    return Long.valueOf(-1);
                case FileTable.TYPE_COLUMN:
                    return "";
                default:
                    return new Date(0);
            }
        }
    }

    /**
     * Only the name is edited (renamed by the cell editor, not stored here).
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return column == FileTable.FILE_NAME_COLUMN;
    }
}
