package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A panel whose selection can be deleted.
 */
public interface IDeletable {
    public boolean canDelete();

    public void delete();
}
