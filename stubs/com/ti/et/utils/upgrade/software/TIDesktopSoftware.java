/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): a desktop program that can be updated.
 */
package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.util.Platform;

import javax.swing.ImageIcon;

/**
 * A TI desktop program, known to the update service by its artifact name.
 */
public class TIDesktopSoftware extends TISoftware
{
    private final Platform mPlatform;

    private final String mArtifactName;

    /**
     * @param platform the platform this program runs on
     * @param title the name shown to the user
     * @param artifactName the name the update service knows this program by
     * @param version the installed version
     * @param icon the icon shown to the user, may be null
     */
    public TIDesktopSoftware(
        final Platform platform,
        final String title,
        final String artifactName,
        final SoftwareVersion version,
        final ImageIcon icon)
    {
        super(title, version, icon);
        mPlatform = platform;
        mArtifactName = artifactName;
    }

    /**
     * @return the platform this program runs on
     */
    public Platform getPlatform()
    {
        return mPlatform;
    }

    /**
     * @return the name the update service knows this program by
     */
    public String getArtifactName()
    {
        return mArtifactName;
    }
}
