/*
 * Action that turns off the TI-Nspire-only filter through the application singleton; the explorer
 * argument is not kept.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Shows all files.
 */
public class FilterByShowAllAction extends ACAction {
    private static final long serialVersionUID = 1L;
    protected final static String ACTIONID = "FilterByShowAll";

    public FilterByShowAllAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
    }

    /**
     * @return whether this filter is the one in force
     */
    public boolean isSelected() {
        // This is the negation of FilterByNspireOnlyAction.isSelected over the same flag, so
        // exactly one of the two reports selected.
        return !PXConnectApp.getInstance().isNspireSupportedOnly();
    }

    @Override
    public void action(ActionEvent e) {
        // Same order as the Nspire-only action: set the flag, refresh the explorer, then fire the
        // filter update with the event.
        PXConnectApp.getInstance().setNspireSupportedOnly(false);
        PXConnectApp.getInstance().refreshDeviceExplorer();
        PXConnectApp.getInstance().fireFilterByUpdated(e);
    }
}
