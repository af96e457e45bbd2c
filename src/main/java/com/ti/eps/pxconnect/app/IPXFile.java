/*
 * Describes one file, folder or bundle entry reached through an IPXDevice, with name and path
 * getters, existence and permission checks, listing, copying with progress reporting, folder
 * creation, delete, rename and conversion. Most calls that query the entry declare
 * DeviceException, but the plain name and path getters do not. open declares
 * FileConversionAPIException instead. Entries implement the raw Comparable interface, so compareTo
 * receives an Object.
 */
package com.ti.eps.pxconnect.app;

import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;

import javax.swing.Icon;

public interface IPXFile extends Comparable
{
    /**
     * Interface fields are implicitly public static final. As strings, FOLDER_PREFIX sorts before
     * FILE_PREFIX.
     */
    final String FOLDER_PREFIX = "1";
    final String FILE_PREFIX = "2";

    public String getName();

    public String getDisplayName();

    public String getRenameablePortionOfName();

    public String getExtension();

    public String getFullPath();

    public String getParentPath();

    public String getParentName();

    public IPXDevice getDevice();

    public boolean isFile() throws DeviceException;

    public boolean isFolder() throws DeviceException;

    public boolean isBundle();

    public boolean doesExist() throws DeviceException;

    public boolean isWritable() throws DeviceException;

    public boolean isReadable() throws DeviceException;

    public IPXFile[] listFiles() throws DeviceException;

    public IPXFile[] listAllFiles() throws DeviceException;

    public void copyFrom(IPXFile fromIPXFile, IProgressListener progressListener)
            throws DeviceException;

    public void copyFromWithNewName(IPXFile from, String newName, IProgressListener listener)
        throws DeviceException;

    public long getSize() throws DeviceException;

    public String[] getHierarchy();

    public Icon getIcon() throws DeviceException;

    public String getTypeString() throws DeviceException;

    public long getModifiedDate() throws DeviceException;

    public void mkDir() throws DeviceException;

    /**
     * Unlike mkDir, which acts on this entry and returns nothing, this returns the new child
     * entry, so the caller takes it from the result rather than rebuilding it from startingName.
     */
    public IPXFile mkUniqueChildDir(final String startingName) throws DeviceException;

    public IPXFile mkUniqueLessonBundle(final String startingName) throws DeviceException;

    public boolean isDeleteable();

    public void delete() throws DeviceException;

    public void hardDelete() throws DeviceException;

    public void rename(String newName) throws DeviceException;

    public IPXFile getParent();

    public void openTIFile();

    public boolean isConvertible();

    public void setIsConverted(boolean b);

    public boolean isConverted();

    public IPXFile convert() throws DeviceException;

    public IPXFile convertToTempFile() throws DeviceException;

    public void open() throws FileConversionAPIException;

    public boolean isSendToHandheld();

    public String getCanonicalPath();
}
