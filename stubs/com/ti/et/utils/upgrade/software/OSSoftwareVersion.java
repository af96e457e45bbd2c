/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): the version of a handheld's OS.
 */
package com.ti.et.utils.upgrade.software;

/**
 * A handheld OS version. The handheld reports major, minor and build; the patch number is 0, so the
 * version shows as "major.minor.0.build", the way TI-Nspire OS versions are written.
 */
public class OSSoftwareVersion extends SoftwareVersion
{
    /**
     * Creates a handheld OS version.
     *
     * @param major the major number
     * @param minor the minor number
     * @param build the build number
     */
    public OSSoftwareVersion(final int major, final int minor, final int build)
    {
        super(major, minor, build);
    }
}
