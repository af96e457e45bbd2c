/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): a piece of software that can be updated.
 */
package com.ti.et.utils.upgrade.software;

import javax.swing.ImageIcon;

/**
 * A piece of TI software with its installed version, as the update checks show it to the user.
 */
public abstract class TISoftware
{
    private final String mTitle;

    private final SoftwareVersion mVersion;

    private final ImageIcon mIcon;

    /**
     * @param title the name shown to the user
     * @param version the installed version
     * @param icon the icon shown to the user, may be null
     */
    protected TISoftware(final String title, final SoftwareVersion version, final ImageIcon icon)
    {
        mTitle = title;
        mVersion = version;
        mIcon = icon;
    }

    /**
     * @return the name shown to the user
     */
    public String getTitle()
    {
        return mTitle;
    }

    /**
     * @return the installed version
     */
    public SoftwareVersion getVersion()
    {
        return mVersion;
    }

    /**
     * @return the icon shown to the user, may be null
     */
    public ImageIcon getIcon()
    {
        return mIcon;
    }
}
