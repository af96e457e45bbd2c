package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * Something whose displayed content can be read again after a change,
 * e.g. a file browser after a copy or a delete.
 */
public interface IRefreshable {
    /** Reads the content again and updates the display. */
    public void refresh();
}
