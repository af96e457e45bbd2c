/*
 * Action that, when run, calls switchToListView on the DeviceExplorer given at construction;
 * DetailViewAction is its counterpart.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Shows the files as a list.
 */
public class ListViewAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor together with the parent frame.
     */
    protected final static String ACTIONID = "ListView";
    private DeviceExplorer mDeviceExplorer;

    public ListViewAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.switchToListView();
    }
}
