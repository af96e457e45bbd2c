package com.ti.eps.pxconnect.app;

import com.ti.et.education.commproxy.ISoftwareVersion;

/**
 * A place that holds files: a connected handheld (PXDevice) or the computer (PXHost).
 */
public interface IPXDevice
{
    /**
     * @return the separator of paths on this device
     */
    public String getSeparator();

    /**
     * @param parent full path of a folder on this device
     * @param file name (or relative path) inside that folder
     * @return the full path on this device
     */
    public String makeFullPath(String parent, String file);

    /**
     * @return the top folder shown for this device
     */
    public IPXFile getRoot();

    /**
     * @return "DEVICE" for a handheld, "Host" for the computer
     */
    public String getTypeName();

    public IPXFile getFile(String fullPath);

    public IPXFile getFile(String parentPath, String name);

    /**
     * Marks this device as no longer responding.
     */
    public void setNonResponsive();

    public boolean isNonResponsive();

    /**
     * @return a folder on this device for temporary files (created if missing)
     * @throws DeviceException if the folder cannot be reached or created
     */
    public IPXFile getTempFolder() throws DeviceException;

    /**
     * @return the OS version of the device, or null when not known
     */
    public ISoftwareVersion getOSVersion();

    /**
     * @return true if folders can be created below the top folder
     */
    public boolean isNestedFoldersSupported();

    /**
     * Switches the identify signal of the device on or off.
     */
    public void identify(boolean identifyOn);

    public String getDeviceNickname();

    public void setDeviceNickname(String nickname);

    /**
     * @return true if deleted files go to a recycle bin (trash) instead of being removed for good
     */
    public boolean isRecycleBinAvailable();

    /**
     * @return true for a TI-Nspire CX C handheld
     */
    public boolean isCXCDevice();

    public boolean isCXCCASDevice();

    public boolean isCXCNonCASDevice();
}
