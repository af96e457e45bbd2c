package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * An option pane for the warning that a handheld was disconnected.
 */
public class WarningOptionPane extends JOptionPane {
    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     * @param messageType a JOptionPane message type (e.g. WARNING_MESSAGE)
     * @param optionType a JOptionPane option type (e.g. DEFAULT_OPTION)
     */
    public WarningOptionPane(String message, int messageType, int optionType) {
        super(message, messageType, optionType);
    }

    /**
     * Makes the modal dialog that shows the warning.
     * @param parent the component the dialog is placed over, or null for the main window
     * @param title the dialog title
     * @param electronicID the disconnected handheld; names the dialog
     */
    public WarningDialogWrapper createDialog(Component parent, String title, String electronicID) {
        JDialog dialog = createDialog(parent, title);
        dialog.setName("dlgHandheldDisconnected" + electronicID);
        return new WarningDialogWrapper(dialog);
    }
}
