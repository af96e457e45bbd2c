package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

/**
 * Notified when a panel of a file browser (tree, table or list) becomes the
 * current panel, i.e. the one the explorer actions work on.
 */
public interface CurrentPanelListener extends EventListener {
    /**
     * @param panel the panel that became current
     */
    public void panelChanged(ISelectableView panel);
}
