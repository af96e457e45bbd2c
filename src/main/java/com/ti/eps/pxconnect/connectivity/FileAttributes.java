package com.ti.eps.pxconnect.connectivity;

/**
 * Name, size, date and kind of a file on a device.
 */
public class FileAttributes {
    private String mName = "";
    private long mSize = 0;
    /** modification time in seconds since 1970 */
    private long mDate = 0;
    private boolean mIsFolder = false;

    public FileAttributes() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public boolean isFolder() {
        return mIsFolder;
    }

    public void setIsFolder(boolean isFolder) {
        mIsFolder = isFolder;
    }
}
