package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.lb.exports.ILBResourceManagement;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * The Lesson Bundle resources of PXConnect: texts from the application bundle, images from the
 * application's image folder, the "add files" folder kept in the user properties.
 */
public class ResourceManagementPXImp implements ILBResourceManagement
{
	/** User property holding the folder the "add files" chooser starts in. */
	private static final String USER_PROPERTY_ADD_FILE_PATH = "LessonBundle.AddFileStartingPath";

	@Override
	public String lookupMessage(final String key)
	{
		return ResourceManagement.getString(key);
	}

	@Override
	public String getFormattedString(final String key, final Object[] arguments)
	{
		return ResourceManagement.getFormattedString(key, arguments);
	}

	@Override
	public ImageIcon createImageIcon(final String fileName)
	{
		return UIUtilities.createImageIcon(fileName);
	}

	@Override
	public File getAddFileDialogStartingPath()
	{
		return new File(UserPropertyManagement.getString(USER_PROPERTY_ADD_FILE_PATH, System.getProperty("user.home")));
	}

	@Override
	public void setAddFileStartingPath(final File folder)
	{
		UserPropertyManagement.setUserProperty(USER_PROPERTY_ADD_FILE_PATH, folder.getAbsolutePath());
	}
}
