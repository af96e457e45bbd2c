package com.ti.et.lb.exports;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.et.lb.metadata.IMetadataStorage;

import java.io.IOException;

import javax.swing.Icon;

/**
 * A Lesson Bundle, or a file of one, as the Lesson Bundle library sees it.
 */
public interface ILessonBundleFile
{
	boolean doesExist();

	boolean isFolder();

	boolean isFile();

	String getName();

	String getFullPath();

	String getDisplayName();

	String getExtension();

	String[] getHierarchy();

	Icon getIcon();

	long getModifiedDate();

	String getParentName();

	String getParentPath();

	String getRenameablePortionOfName();

	String getTypeString();

	long getSize();

	boolean isConvertible();

	boolean isReadable();

	boolean isWritable();

	boolean isDeleteable();

	void delete() throws DeviceException;

	void rename(String newName) throws DeviceException;

	void mkDir() throws DeviceException;

	/**
	 * @return <code>true</code> if this is a packaged (zipped) Lesson Bundle.
	 */
	boolean isPackaged();

	/**
	 * Turns a packaged Lesson Bundle into a Lesson Bundle folder.
	 * 
	 * @throws IOException If reading or writing fails.
	 */
	void extractLessonBundle() throws IOException;

	/**
	 * Packages the Lesson Bundle into its package folder.
	 * 
	 * @return <code>true</code> on success.
	 */
	boolean packageLessonBundle();

	/**
	 * @return The metadata of the file, or <code>null</code> if it has none.
	 */
	IMetadataStorage getMetadata();

	/**
	 * @return The preview text of the file, or <code>null</code> if it has none.
	 */
	String getPreviewString();
}
