/*
 * Action that, when run, calls open on the DeviceExplorer given at construction; the explorer
 * picks what is opened.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Opens the selected file or folder.
 */
public class OpenAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor with the parent frame.
     */
    protected final static String ACTIONID = "Open";
    private DeviceExplorer mDeviceExplorer;

    public OpenAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.open();
    }
}
