package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.education.commproxy.ISoftwareVersion;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * The computer PXConnect runs on, seen as a device that holds files (PXHostFile).
 */
public final class PXHost implements IPXDevice
{
    private static final PXHost INSTANCE = new PXHost();

    private IPXFile mRoot = null;

    private PXHost()
    {
    }

    public static PXHost getInstance()
    {
        return INSTANCE;
    }

    @Override
    public String getSeparator()
    {
        return File.separator;
    }

    @Override
    public String makeFullPath(String parent, String file)
    {
        if (parent.endsWith(File.separator))
        {
            return parent + file;
        }
        return parent + File.separator + file;
    }

    /**
     * The top of the computer's file system view (e.g. "/" on Linux and Mac, the Desktop on Windows).
     * Always the same instance.
     */
    @Override
    public synchronized IPXFile getRoot()
    {
        if (null == mRoot)
        {
            mRoot = new PXHostFile(FileSystemView.getFileSystemView().getRoots()[0]);
        }
        return mRoot;
    }

    @Override
    public String getTypeName()
    {
        return "Host";
    }

    @Override
    public IPXFile getFile(String fullPath)
    {
        return new PXHostFile(fullPath);
    }

    @Override
    public IPXFile getFile(String parentPath, String name)
    {
        return new PXHostFile(makeFullPath(parentPath, name));
    }

    /**
     * The computer always responds: nothing to mark.
     */
    @Override
    public void setNonResponsive()
    {
    }

    @Override
    public boolean isNonResponsive()
    {
        return false;
    }

    /**
     * The platform temporary folder of the application.
     */
    @Override
    public IPXFile getTempFolder()
    {
        return new PXHostFile(PlatformManagement.getTempFolder());
    }

    /**
     * The computer runs no handheld OS.
     */
    @Override
    public ISoftwareVersion getOSVersion()
    {
        return null;
    }

    @Override
    public boolean isNestedFoldersSupported()
    {
        return true;
    }

    /**
     * The computer has no identify signal.
     */
    @Override
    public void identify(boolean identifyOn)
    {
    }

    /**
     * Nicknames are given to handhelds only.
     */
    @Override
    public String getDeviceNickname()
    {
        return "";
    }

    /**
     * Nicknames are given to handhelds only.
     */
    @Override
    public void setDeviceNickname(String nickname)
    {
    }

    /**
     * Deleted files go to the Mac trash or the Windows recycle bin; elsewhere they are removed for good.
     */
    @Override
    public boolean isRecycleBinAvailable()
    {
        return PlatformManagement.isMac() || System.getProperty("os.name").startsWith("Windows");
    }

    @Override
    public boolean isCXCDevice()
    {
        return false;
    }

    @Override
    public boolean isCXCCASDevice()
    {
        return false;
    }

    @Override
    public boolean isCXCNonCASDevice()
    {
        return false;
    }
}
