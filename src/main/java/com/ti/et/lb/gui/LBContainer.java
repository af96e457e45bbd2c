package com.ti.et.lb.gui;

import com.ti.et.lb.exports.ILessonBundleFile;

import java.awt.Point;
import java.io.File;

/**
 * A view that shows the files of one Lesson Bundle (the Lesson Bundle window or panel).
 */
public interface LBContainer {
    /**
     * @return The Lesson Bundle shown.
     */
    ILessonBundleFile getBundle();

    /**
     * @return The files selected in the view.
     */
    File[] getSelectedFiles();

    /**
     * Starts renaming the selected file.
     */
    void renameFile();

    /**
     * Adds a file to the bundle, asking before it replaces one of the same name.
     * 
     * @param file The file to add.
     */
    void addFile(File file);

    /**
     * Shows the bundle's files again.
     */
    void refresh();

    /**
     * @return <code>true</code> while a file is being renamed.
     */
    boolean isRenaming();

    /**
     * @param renaming <code>true</code> when renaming starts, <code>false</code> when it ends.
     */
    void setRenaming(boolean renaming);

    /**
     * @param point A point of the view's file table.
     * @return The row at the point, or -1.
     */
    int rowAtPoint(Point point);

    /**
     * @return The selected rows of the view's file table.
     */
    int[] getSelectedRows();

    /**
     * Reports a change of the bundle to the other views.
     * 
     * @param event The kind of change ("ADD_FILE", "DELETE_FILE", "RENAME").
     */
    void notifyListeners(String event);

    /**
     * Called when the bundle was changed somewhere else.
     * 
     * @param event The kind of change.
     * @param bundle The Lesson Bundle that changed.
     */
    void lbUpdated(String event, ILessonBundleFile bundle);

    /**
     * Called when a Lesson Bundle was renamed.
     * 
     * @param oldPath The full path the bundle had before.
     * @param bundle The renamed Lesson Bundle.
     */
    void lbRenamed(String oldPath, ILessonBundleFile bundle);

    /**
     * @return <code>true</code> if the view does not let the user change the bundle.
     */
    boolean isReadOnlyMode();
}
