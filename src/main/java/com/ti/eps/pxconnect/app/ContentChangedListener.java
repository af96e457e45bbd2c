package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when files on a device were added, changed or removed.
 */
public interface ContentChangedListener extends EventListener
{
    void contentChanged();

    /**
     * A file was renamed.
     * @param oldName full path before the rename
     * @param newName the new name
     */
    void contentChanged(String oldName, String newName);
}
