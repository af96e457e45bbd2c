/*
 * Action that, when run, calls delete on the DeviceExplorer given at construction; the explorer
 * decides what gets deleted.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Deletes the selected files and folders.
 */
public class DeleteAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor with the parent frame.
     */
    protected final static String ACTIONID = "Delete";
    private DeviceExplorer mDeviceExplorer;

    public DeleteAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.delete();
    }
}
