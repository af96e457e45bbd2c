package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * What the handheld file table shows: a message (no handheld), the files of
 * the handheld, or the table of the connected handhelds.
 */
public enum ViewType {
    MESSAGE,
    FILES_TABLE,
    DEVICES_TABLE
}
