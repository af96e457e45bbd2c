/*
 * Holds the dialog built by WarningOptionPane.createDialog and hands it back through one getter.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import javax.swing.JDialog;

/**
 * The dialog of a WarningOptionPane.
 */
public class WarningDialogWrapper {
    private final JDialog mWarningDialog;

    public WarningDialogWrapper(JDialog warningDialog) {
        mWarningDialog = warningDialog;
    }

    public JDialog getWarningDialog() {
        return mWarningDialog;
    }
}
