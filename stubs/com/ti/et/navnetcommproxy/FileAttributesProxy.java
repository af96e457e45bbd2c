/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): one entry of a handheld folder listing. */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.FileAttributes;

/**
 * One entry of a folder listing: the attributes and the name as the handheld sends it
 * (UTF-8, ended by a NUL byte).
 */
public class FileAttributesProxy extends FileAttributes
{
    private final byte[] mName;

    FileAttributesProxy(byte[] name, long date, boolean directory, long size)
    {
        super(date, directory, size);
        mName = name;
    }

    public byte[] getNameAsBytes()
    {
        return mName;
    }
}
