/*
 * Action that, when run, calls createFolder on the DeviceExplorer given at construction, so the
 * folder logic lives there.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Creates a new folder in the current folder.
 */
public class CreateFolderAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor together with the parent frame.
     */
    protected final static String ACTIONID = "CreateFolder";
    private DeviceExplorer mDeviceExplorer;

    public CreateFolderAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.createFolder();
    }
}
