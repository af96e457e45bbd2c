/* Stand-in for the TI NavNet library (com.ti.eps.navnet): the attributes of a file on a handheld. */
package com.ti.eps.navnet;

/**
 * Attributes of a file or folder on a handheld.
 */
public class FileAttributes
{
    private final long mDate;
    private final boolean mDirectory;
    private final long mSize;

    /**
     * @param date last change, in seconds since 1970
     * @param directory whether it is a folder
     * @param size size in bytes (0 for a folder)
     */
    public FileAttributes(long date, boolean directory, long size)
    {
        mDate = date;
        mDirectory = directory;
        mSize = size;
    }

    /** @return last change, in seconds since 1970 */
    public long getDate()
    {
        return mDate;
    }

    public boolean isDirectory()
    {
        return mDirectory;
    }

    /** @return size in bytes */
    public long getSize()
    {
        return mSize;
    }
}
