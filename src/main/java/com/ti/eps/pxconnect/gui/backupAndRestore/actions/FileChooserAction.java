package com.ti.eps.pxconnect.gui.backupAndRestore.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupPane;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestorePane;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Action that launches dialog to choose backup file on Backup mode
 * and choose backup file on Restore mode.
 */
public class FileChooserAction extends ACAction {

    /**
     * FileChooserAction's serial version UID.
     */
    private static final long serialVersionUID = 1L;
    /** Action ID*/
    protected static final String ACTIONID = "FileChoosing";

    /** Last backup directory chosen */
    protected static String lastBrowsedBackupDir = PlatformManagement.getDocumentsFolder();
    /** Last restore directory chosen */
    protected static String lastBrowsedRestoreDir = PlatformManagement.getDocumentsFolder();

    /** Main frame */
    MainFrame mParentFrame = null;

    /** Determine if it is called from a Backup or Restore mode */
    boolean isSave = false;

    /** Parent panel */
    JPanel parentPanel = null;

    /**
     * FileChooserAction. Contructor.
     * @param parentFrame - Main frame
     * @param parent - Parent panel
     * @param isSave - If it is called from Backup or Restore mode
     */
    public FileChooserAction(MainFrame parentFrame, final JPanel parent,
	    final boolean isSave) {
	// We create different ACTIONIDs that represent restore or backup action
	super(ACTIONID + (isSave ? "Backup" : "Restore"), parentFrame);
	// The frame kept here comes from the application's prompt object; the parentFrame argument
	// only reaches the superclass constructor.
	mParentFrame = (MainFrame) PXConnectApp.getInstance()
		.getUserInfoAndPrompt().getMainFrame();
	this.isSave = isSave;
	parentPanel = parent;
    }

    /**
     * Create and show JFileChooser.
     * For restore, automatically add selected file to the combo box,
     * for backup, automatically populate JTextField.
     */
    @Override
    public void action(ActionEvent event) {
	// isSave picks a save dialog that opens in the last backup folder; otherwise an open dialog
	// starts in the last restore folder.
	if (isSave) {
	    TIFileChooser fileChooser = new TIFileChooser(lastBrowsedBackupDir,
		    TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac());
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    fileChooser.setMultiSelectionEnabled(false);
	    // Only allow the backup files to be displayed and selectable
	    fileChooser.addFilter(ResourceManagement.getRes().getString(
		    "Backup.Type.Description"), SupportedFileTypes.backupExt);
	    // With "All files" turned off, the backup-extension filter is the only filter the user can
	    // choose.
	    fileChooser.setAcceptAllFileFilterUsed(false);
	    // A non-BackupPane parent returns before any dialog is shown, so the chooser built above
	    // is discarded.
	    if (!(parentPanel instanceof BackupPane)) {
		return;
	    }
	    BackupPane panel = (BackupPane)parentPanel;
	    fileChooser.setDialogTitle(ResourceManagement.getRes().getString(
		    "Backup.Dialog.Title"));
	    if (fileChooser.showDialog((MainFrame) PXConnectApp.getInstance()
		    .getUserInfoAndPrompt().getMainFrame()) == JFileChooser.APPROVE_OPTION) {
		// provide users ability to see where this file is being saved to
		panel.getFileChooserTextField().setText(
			fileChooser.getSelectedFile().getAbsolutePath());
		// Static, so every instance of this action starts the next backup dialog in this folder.
		lastBrowsedBackupDir = fileChooser.getSelectedFile().getParent();
	    }
	} else {
	    TIFileChooser fileChooser = new TIFileChooser(lastBrowsedRestoreDir,
		    TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    fileChooser.setMultiSelectionEnabled(false);
	    // Only allow the backup files to be displayed and selectable
	    fileChooser.addFilter(ResourceManagement.getRes().getString(
		    "Backup.Type.Description"), SupportedFileTypes.backupExt);
	    fileChooser.setAcceptAllFileFilterUsed(false);
	    // A non-RestorePane parent returns before any dialog is shown.
	    if (!(parentPanel instanceof RestorePane)) {
		return;
	    }
	    final RestorePane panel = (RestorePane)parentPanel;
	    fileChooser.setDialogTitle(ResourceManagement.getRes().getString(
		    "Restore.Dialog.Title"));

	    if (fileChooser.showDialog((MainFrame) PXConnectApp.getInstance()
		    .getUserInfoAndPrompt().getMainFrame()) == JFileChooser.APPROVE_OPTION) {

		panel.getFileChooserComboBox();
		// Set the file name as combo box default item.
		panel.addItemToFileChooserComboBox(
			fileChooser.getSelectedFile().getAbsolutePath());
		// Remembered separately from the backup folder, so each mode reopens where it last was.
		lastBrowsedRestoreDir = fileChooser.getSelectedFile().getParent();
	    }
	}
    }
}
