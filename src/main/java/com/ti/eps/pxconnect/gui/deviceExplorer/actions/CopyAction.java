/*
 * Action that, when run, calls copy on the DeviceExplorer given at construction; the explorer
 * decides what is copied.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Copies the selected files to the clipboard.
 */
public class CopyAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor along with the parent frame.
     */
    protected final static String ACTIONID = "Copy";
    private DeviceExplorer mDeviceExplorer;

    public CopyAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.copy();
    }
}
