package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;

/**
 * A panel in which folders and lesson bundles can be created.
 */
public interface ICreateFolderable {
    public boolean canCreateFolder();

    /**
     * Creates a new folder in the shown folder and starts renaming it.
     * @throws DeviceHierarchyException if the device does not allow a folder there
     */
    public void createFolder() throws DeviceHierarchyException;

    public boolean canCreateLessonBundle();

    public void createLessonBundle() throws DeviceHierarchyException;

    public boolean canPackageLesson();

    public void packageLesson();

    public boolean cancreateLBFromSelected();

    /** Creates a new lesson bundle that holds the selected files. */
    public void createLBFromSelected() throws DeviceHierarchyException;

    public boolean canAddFilesToLBAction();

    /** Lets the user choose files to add to the selected lesson bundle. */
    public void addFilesToLBAction();
}
