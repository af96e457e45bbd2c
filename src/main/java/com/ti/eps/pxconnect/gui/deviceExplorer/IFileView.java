package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Point;

/**
 * A view of the files of the folder selected in a tree panel: the detail
 * view (FileTable) or the list view (FileList). The view follows the tree
 * selection as a SelectionChangedListener of its tree panel.
 */
public interface IFileView extends ISelectableView, IRenameable, SelectionChangedListener {
    /** Reads the files of the shown folder again. */
    public void refresh();

    /** @return the node of the shown folder, or null when none is shown */
    public FileNode getFolderNode();

    public int[] getSelectedRows();

    public void setSelectedRows(int[] rows);

    /**
     * Shows the folder at the point, if there is one.
     * @return true when a folder was opened
     */
    public boolean openFolderAtPoint(Point p);

    /** @return the file shown at the point, or null */
    public IPXFile getFileAtPoint(Point p);

    /** @return the row at the point, or -1 */
    public int getRowAtPoint(Point p);

    /**
     * Selects the file and scrolls it into view.
     * @return true when the file is shown
     */
    public boolean selectFile(IPXFile file);

    public IPXFile[] getSelectedFiles();

    public TreePanel getTreePanel();

    public void selectAll();

    /** @return true while a file name is being edited */
    public boolean isEditing();

    public void loadUserSettings();

    public void persistUserSettings();

    /** Makes this view the current panel of the Device Explorer. */
    public void fireCurrentPanelChanged();

    /** @return true when the view shows files of the computer */
    public boolean isHostPanel();
}
