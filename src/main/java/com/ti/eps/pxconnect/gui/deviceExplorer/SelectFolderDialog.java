/*
 * Builds a folder chooser, removes some of its buttons, adds one extra button and shows it as a
 * modal open dialog directly from the constructor, so constructing the object blocks until the
 * user closes the dialog. Afterwards the package-visible folderChooser holds the chosen folder, or
 * no selection when the dialog was not approved. Failures during setup or display are logged at
 * FINE level and leave the object constructed.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.FolderChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class SelectFolderDialog {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(SelectFolderDialog.class.getName());
    /**
     * Callers read this after construction; its selected file is the result of the dialog.
     */
    FolderChooser folderChooser;
    private IResourceManagement mResourceManagement;

    public SelectFolderDialog() {
        initComponents();
    }

    private void initComponents() {
        try {
            folderChooser = new FolderChooser();
            folderChooser.setFileHidingEnabled(true);
            folderChooser.setDialogTitle("Select the destination folder");
            folderChooser.setApproveButtonText("Select");
            folderChooser.setApproveButtonToolTipText("Select");
            folderChooser.setNavigationFieldVisible(false);
            // hide the chooser's built-in toolbar buttons
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_DELETE);
            // Each call clears one bit from the current button mask, so the order of these calls
            // does not change the outcome.
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_REFRESH);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_NEW);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_DESKTOP);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_MY_DOCUMENTS);
            folderChooser.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {
                    // do nothing
                }

                public void keyPressed(KeyEvent e) {
                    // Consuming F5 keeps it from reaching the chooser's default key handling.
                    if (e.getKeyCode() == KeyEvent.VK_F5) {
                        e.consume();
                    }
                }

                public void keyReleased(KeyEvent e) {
                    // do nothing
                }
            });
            addNewButton(folderChooser);
   
            // showOpenDialog blocks until the dialog closes; any result other than approval clears
            // the selection, so a cancelled or closed dialog leaves a null selected file.
            int returnVal = folderChooser.showOpenDialog(null);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                folderChooser.setSelectedFile(null);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.FINE, ex.getMessage(), ex);
        }
    }

    @SuppressWarnings("deprecation")
    private void addNewButton(FolderChooser folderChooser) {
        try {
            // The chooser's layout is walked by fixed child positions: the toolbar is the first
            // child of the first panel, and the action of its sixth component is reused for a new
            // button.
            JToolBar toolBar = (JToolBar) ((JPanel) folderChooser.getComponent(0)).getComponent(0);
            JButton button = (JButton) toolBar.getComponent(5);
            JButton newButton = new JButton(button.getAction());
            // The new button goes into the button panel found as the third child of the chooser's
            // second panel, under the "HELP" constraint.
            ButtonPanel panel = (ButtonPanel) ((JPanel) folderChooser.getComponent(1)).getComponent(2);
            panel.setSizeConstraint(1);
            panel.add(newButton, "HELP");
            
            JLabel fileNameLabel = (JLabel)toolBar.getComponent(0);
            JComboBox filesCombo = (JComboBox)toolBar.getComponent(1);
            // The combo box at toolbar position 1 is shrunk to zero in every size and given no
            // visible rows, so it takes no room.
            Dimension zeroDimen = new Dimension(0,0);
            filesCombo.setSize(zeroDimen);
            filesCombo.setMinimumSize(zeroDimen);
            filesCombo.setMaximumSize(zeroDimen);
            filesCombo.setMaximumRowCount(0);
            filesCombo.setPreferredSize(zeroDimen);
        } catch (ClassCastException ex) {
            LOGGER.log(Level.FINE, ex.getMessage(), ex);
        } catch (ArrayIndexOutOfBoundsException aiex) {
            LOGGER.log(Level.FINE, aiex.getMessage(), aiex);
        } catch (Exception ex) {
            LOGGER.log(Level.FINE, ex.getMessage(), ex);
        }
    }
}
