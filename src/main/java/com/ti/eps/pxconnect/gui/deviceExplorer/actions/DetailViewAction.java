/*
 * Action that, when run, calls switchToDetailView on the DeviceExplorer given at construction;
 * ListViewAction is its counterpart.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Shows the files with their details.
 */
public class DetailViewAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor together with the parent frame.
     */
    protected final static String ACTIONID = "DetailView";
    private DeviceExplorer mDeviceExplorer;

    public DetailViewAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.switchToDetailView();
    }
}
