/*
 * Action that, when run, calls showTreePanel(false) on the DeviceExplorer given at construction to
 * hide the folder tree.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Hides the folder tree.
 */
public class HideTreeAction extends ACAction {
    private static final long serialVersionUID = 1L;
    /**
     * Identifier passed to the ACAction constructor with the parent frame.
     */
    protected final static String ACTIONID = "HideTree";
    private DeviceExplorer mDeviceExplorer;

    public HideTreeAction(JFrame parent, DeviceExplorer deviceExplorer) {
        super(ACTIONID, parent);
        mDeviceExplorer = deviceExplorer;
    }

    @Override
    public void action(ActionEvent e) {
        mDeviceExplorer.showTreePanel(false);
    }
}
