/*
 * Runs the Backup command: a save dialog limited to the backup type asks for a file, the name is
 * given the backup extension when it has none, and an existing file is replaced only after the
 * user agrees. The file is then handed to the backup processing while the main frame shows busy.
 * The folder browsed last is kept in a static field, so each later backup, from any instance,
 * starts there.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Backs up the connected handheld into a backup file the user chooses.
 */
public class BackupAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "Backup";
	/**
	 * Shared by all instances while the program runs; it starts at the platform's backup documents
	 * folder and follows each approved choice.
	 */
	protected static String lastBrowsedBackupDir = PlatformManagement.getApplicationDocumentsBackupFolder();
	MainFrame mParentFrame = null;

	public BackupAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		IUserInfoAndPrompt uiInfoPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();

		TIFileChooser fc = new TIFileChooser(lastBrowsedBackupDir, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac());
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(false);
		fc.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle(ResourceManagement.getRes().getString("Backup.Dialog.Title"));
		fc.setApproveButtonText(ResourceManagement.getRes().getString("SaveAs.ApproveButton.Text"));

		if (fc.showDialog(mParentFrame) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		String fileSelected = fc.getSelectedFile().getAbsolutePath();
		lastBrowsedBackupDir = fc.getSelectedFile().getParent();

		// Add the backup extension when the name has none
		String ext = SupportedFileTypes.getFileExtension(fileSelected).toLowerCase();
		// A name without an extension gets the backup extension appended, a name with another
		// extension is refused with an error, and one already ending in the backup extension in
		// any letter case is kept as typed.
		if (!ext.equals(SupportedFileTypes.backupExt))
		{
			if (!ext.equals(""))
			{
				uiInfoPrompt.displayError(ResourceManagement.getRes().getString("Error.BackupRestoreFileTypeUnsupported"));
				return;
			}
			fileSelected += SupportedFileTypes.backupExt;
		}

		File backupFile = new File(fileSelected);
		// Any answer but 0 to the replace prompt cancels the backup.
		if (backupFile.exists() && uiInfoPrompt.displayYesNoPrompt(
				ResourceManagement.getFormattedString("Error.FileAlreadyExists", new Object[] { backupFile.getName() })) != 0)
		{
			return;
		}

		MainFrame.busy(true);
		PXConnectApp.getInstance().checkDeviceStillResponsive();
		BackupProcessing.getInstance().doBackupProcessing(new PXHostFile(fileSelected));
		MainFrame.busy(false);
	}
}
