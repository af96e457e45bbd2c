/*
 * Action that, when run, forwards to DeviceExplorer.addFilesToLBAction on the explorer given at
 * construction, which does all the work.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Adds files to the selected lesson bundle.
 */
public class AddFilesToLBAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier handed to the ACAction constructor; it is protected, so subclasses and this
     * package can read it.
     */
    protected final static String ACTIONID = "AddFilesToLB";
    private DeviceExplorer mDeviceExplorer;

    public AddFilesToLBAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.addFilesToLBAction();
    }
}
