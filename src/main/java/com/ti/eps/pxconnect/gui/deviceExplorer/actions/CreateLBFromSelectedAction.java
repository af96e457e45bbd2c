/*
 * Action that, when run, calls createLBFromSelected on the DeviceExplorer given at construction;
 * the explorer reads the selection and builds the bundle.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Creates a lesson bundle from the selected files.
 */
public class CreateLBFromSelectedAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor together with the parent frame.
     */
    protected final static String ACTIONID = "CreateLBFromSelected";
    private DeviceExplorer mDeviceExplorer;

    public CreateLBFromSelectedAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.createLBFromSelected();
    }
}
