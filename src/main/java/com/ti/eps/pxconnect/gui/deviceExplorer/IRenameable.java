package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A panel whose selected item can be renamed in place.
 */
public interface IRenameable {
    public boolean canRename();

    /** Starts the in-place editor on the selected item. */
    public void rename();
}
