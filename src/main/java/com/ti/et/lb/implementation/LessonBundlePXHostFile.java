/*
 * Adapts a file on the host file system to the lesson bundle file interface. Plain file operations
 * such as names, paths, flags, rename, delete and directory creation pass straight to PXHostFile.
 * Bundle-specific work goes through the shared LessonBundleUtil instance: it decides whether the
 * file is packaged, reports its size, extracts it and packages it. Metadata and preview text are
 * always null.
 */
package com.ti.et.lb.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.metadata.IMetadataStorage;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;

public class LessonBundlePXHostFile extends PXHostFile implements ILessonBundleFile
{
    public LessonBundlePXHostFile(String path)
    {
        super(path);
    }

    public LessonBundlePXHostFile(File file)
    {
        super(file);
    }

    /**
     * Only the full path of the given file is used, so a null argument throws a
     * NullPointerException.
     */
    public LessonBundlePXHostFile(PXHostFile file)
    {
        super(file.getFullPath());
    }

    @Override
    public void delete() throws DeviceException
    {
        super.delete();
    }

    /**
     * Reports every instance as deletable without checking permissions or existence; the actual
     * delete may still throw DeviceException.
     */
    @Override
    public boolean isDeleteable()
    {
        return true;
    }

    @Override
    public boolean doesExist()
    {
        return super.doesExist();
    }

    /**
     * Extraction happens only when the utility reports the bundle as packaged; otherwise the call
     * does nothing and throws nothing.
     */
    @Override
    public void extractLessonBundle() throws IOException
    {
        if (isPackaged())
            LessonBundleUtil.getInstance().extractLessonBundle(this.getFullPath());
    }

    @Override
    public String getDisplayName()
    {
        return super.getDisplayName();
    }

    @Override
    public String getExtension()
    {
        return super.getExtension();
    }

    @Override
    public String getFullPath()
    {
        return super.getFullPath();
    }

    @Override
    public String[] getHierarchy()
    {
        return super.getHierarchy();
    }

    @Override
    public Icon getIcon()
    {
        return super.getIcon();
    }

    /**
     * Never supplies metadata, so callers must handle a null result.
     */
    @Override
    public IMetadataStorage getMetadata()
    {
        return null;
    }

    @Override
    public long getModifiedDate()
    {
        return super.getModifiedDate();
    }

    @Override
    public String getName()
    {
        return super.getName();
    }

    @Override
    public String getParentName()
    {
        return super.getParentName();
    }

    @Override
    public String getParentPath()
    {
        return super.getParentPath();
    }

    /**
     * No preview text is offered; callers get null.
     */
    @Override
    public String getPreviewString()
    {
        return null;
    }

    @Override
    public String getRenameablePortionOfName()
    {
        return super.getRenameablePortionOfName();
    }

    /**
     * Size comes from the lesson bundle utility, not from the base class's file size.
     */
    @Override
    public long getSize()
    {
        return LessonBundleUtil.getInstance().getLessonBundleSize(this);
    }

    @Override
    public String getTypeString()
    {
        return super.getTypeString();
    }

    @Override
    public boolean isConvertible()
    {
        return super.isConvertible();
    }

    @Override
    public boolean isFile()
    {
        return super.isFile();
    }

    @Override
    public boolean isFolder()
    {
        return super.isFolder();
    }

    /**
     * The packaged state is decided by the utility from this object rather than by the base class.
     */
    @Override
    public boolean isPackaged()
    {
        return LessonBundleUtil.getInstance().isPackaged(this);
    }

    @Override
    public boolean isReadable()
    {
        return super.isReadable();
    }

    @Override
    public boolean isWritable()
    {
        return super.isWritable();
    }

    @Override
    public void mkDir() throws DeviceException
    {
        super.mkDir();
    }

    /**
     * Returns the utility's success flag unchanged; no exception is declared here.
     */
    @Override
    public boolean packageLessonBundle()
    {
        return LessonBundleUtil.getInstance().packageBundle(this);
    }

    @Override
    public void rename(String newName) throws DeviceException
    {
        super.rename(newName);
    }
}
