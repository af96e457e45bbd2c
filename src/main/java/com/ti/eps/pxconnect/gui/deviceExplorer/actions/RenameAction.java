/*
 * Action that, when run, calls rename on the DeviceExplorer given at construction; the explorer
 * picks the item.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Renames the selected file or folder.
 */
public class RenameAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor with the parent frame.
     */
    protected final static String ACTIONID = "Rename";
    private DeviceExplorer mDeviceExplorer;

    public RenameAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.rename();
    }
}
