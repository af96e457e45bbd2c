package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A panel whose selection can be opened.
 */
public interface IOpenable {
    public boolean canOpen();

    public void open();
}
