package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

/**
 * A panel whose selection can be sent to the handheld.
 */
public interface ISendToHandheld {
    public boolean canSendToHandheld();

    /**
     * Copies the selection to the handheld.
     * @param targetFolder the handheld folder to copy into (a file stands for its folder)
     * @param refreshable refreshed when the copy is done
     */
    public void sendToHandheld(IPXFile targetFolder, IRefreshable refreshable);
}
