/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): a software version.
 */
package com.ti.et.utils.upgrade.software;

/**
 * A version "major.minor.patch.build", compared part by part as numbers.
 */
public class SoftwareVersion implements Comparable<SoftwareVersion>
{
    private final int mMajor;

    private final int mMinor;

    private final int mPatch;

    private final int mBuild;

    /**
     * Creates a version without a patch number (patch 0).
     *
     * @param major the major number
     * @param minor the minor number
     * @param build the build number
     */
    public SoftwareVersion(final int major, final int minor, final int build)
    {
        this(major, minor, 0, build);
    }

    /**
     * Creates a version.
     *
     * @param major the major number
     * @param minor the minor number
     * @param patch the patch number
     * @param build the build number
     */
    public SoftwareVersion(final int major, final int minor, final int patch, final int build)
    {
        mMajor = major;
        mMinor = minor;
        mPatch = patch;
        mBuild = build;
    }

    /**
     * Reads a version written as by toString(): "major.minor.patch.build", or "major.minor.build" without a
     * patch number. A missing or unreadable part counts as 0; null gives 0.0.0.0.
     *
     * @param version the version text
     */
    public SoftwareVersion(final String version)
    {
        final int[] parts = new int[4];
        final String[] texts = (null == version) ? new String[0] : version.trim().split("\\.");
        for (int i = 0; i < texts.length && i < parts.length; i++)
        {
            try
            {
                parts[i] = Integer.parseInt(texts[i].trim());
            }
            catch (final NumberFormatException e)
            {
                parts[i] = 0;
            }
        }
        if (3 == texts.length)
        {
            // major.minor.build
            parts[3] = parts[2];
            parts[2] = 0;
        }
        mMajor = parts[0];
        mMinor = parts[1];
        mPatch = parts[2];
        mBuild = parts[3];
    }

    /**
     * @return -1, 0 or 1 as this version is older than, the same as or newer than the other
     */
    @Override
    public int compareTo(final SoftwareVersion other)
    {
        int result = Integer.compare(mMajor, other.mMajor);
        if (0 == result)
        {
            result = Integer.compare(mMinor, other.mMinor);
        }
        if (0 == result)
        {
            result = Integer.compare(mPatch, other.mPatch);
        }
        if (0 == result)
        {
            result = Integer.compare(mBuild, other.mBuild);
        }
        return Integer.signum(result);
    }

    /**
     * @return "major.minor.patch.build"
     */
    @Override
    public String toString()
    {
        return mMajor + "." + mMinor + "." + mPatch + "." + mBuild;
    }
}
