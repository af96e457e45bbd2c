/*
 * Action that turns on the TI-Nspire-only filter through the application singleton rather than
 * through the explorer argument, which the constructor does not keep.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Shows only the TI-Nspire files.
 */
public class FilterByNspireOnlyAction extends ACAction {
    private static final long serialVersionUID = 1L;
    protected final static String ACTIONID = "FilterByNspireOnly";

    public FilterByNspireOnlyAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
    }

    /**
     * @return whether this filter is the one in force
     */
    public boolean isSelected() {
        // This reads the same flag as FilterByShowAllAction.isSelected, negated there, so exactly
        // one of the two reports selected.
        return PXConnectApp.getInstance().isNspireSupportedOnly();
    }

    @Override
    public void action(ActionEvent e) {
        // The flag is set first, then the explorer is refreshed and filter listeners are told,
        // with the triggering event passed on.
        PXConnectApp.getInstance().setNspireSupportedOnly(true);
        PXConnectApp.getInstance().refreshDeviceExplorer();
        PXConnectApp.getInstance().fireFilterByUpdated(e);
    }
}
