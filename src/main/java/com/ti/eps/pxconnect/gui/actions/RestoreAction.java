/*
 * Lets the user pick a backup file and restore it to the connected device. The file must exist and
 * pass the backup-file check. Its unzipped size, in kilobytes, is then compared with the device's
 * document memory. If the file fits, RestoreProcessing runs the restore while the main window
 * shows as busy. If it does not fit, the user may instead extract the backup into a folder on the
 * computer, and that extraction runs on a background thread.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestoreProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.util.FileUtility;
import com.ti.eps.util.JarExtractor;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

public class RestoreAction extends ACAction {
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "Restore";
	/**
	 * Static, so every RestoreAction shares it. It starts at the backup folder and is updated
	 * after each approved selection.
	 */
	protected static String lastBrowsedRestoreDir = PlatformManagement.getApplicationDocumentsBackupFolder();
	/**
	 * Starting folder for the chooser shown when the device has too little space.
	 */
	protected static String defaultTempFolderWhenDiskFullOnDevice = PlatformManagement.getApplicationDocumentsRestoreFolder();
	MainFrame mParentFrame = null;
	
	
	public RestoreAction(MainFrame parent)
	{
		super(ACTIONID,parent);
		mParentFrame = parent;
	}
	
	public void action(ActionEvent actionEvent) {
		IPXConnectApp app = PXConnectApp.getInstance();
		IUserInfoAndPrompt uiInfoPrompt = app.getUserInfoAndPrompt();

		String fileSelected="";
		
		// Only one file of the backup type can be chosen, because the accept-all filter is turned
		// off below.
		TIFileChooser fc = new TIFileChooser(lastBrowsedRestoreDir, FileDialog.LOAD, PlatformManagement.isMac());
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(false);
		fc.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
		fc.setAcceptAllFileFilterUsed(false);
		
		fc.setDialogTitle(ResourceManagement.getRes().getString("Restore.Dialog.Title"));
		fc.setApproveButtonText(ResourceManagement.getRes().getString("Restore.Accept.Text"));

		int state = fc.showDialog(((MainFrame)(PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame())));

		if (state == JFileChooser.APPROVE_OPTION) 
		{
			fileSelected = fc.getSelectedFile().getAbsolutePath();
			//Obtains last browsed directory
			lastBrowsedRestoreDir = fc.getSelectedFile().getParent();
			File f = new File( fileSelected );

			if (!f.exists())
			{
				uiInfoPrompt.displayError(ResourceManagement.getFormattedString("Error.FileNotExist", new Object[]{fileSelected}));
				return;
			}
		
			// A file that exists but fails this check gets the corrupted-file error in the else
			// branch.
			if (SupportedFileTypes.isQualifiedBackupFile(f))
			{
				PXHostFile hostFile = new PXHostFile(fileSelected);
				//Is there enough disk room for completing the restore to the device?				
				try {
					app.checkDeviceStillResponsive();
					ProgressStatus pStatus = new ProgressStatus();
					DeviceInfo di = PXConnectApp.getInstance().getDeviceInfo(pStatus);
					// getDeviceInfo reports failure through pStatus rather than by throwing; the
					// error it holds is used as a resource key.
					if (pStatus.errorOccured())
					{
						uiInfoPrompt.displayError(ResourceManagement.getRes().getString(pStatus.getError()));
						return;
					}
					long enoughEnoughSpaceOnDevice;
					// Converts bytes to kilobytes and always adds one, so 2048 bytes gives 3 KB.
					// Because of the extra one, a file never compares as smaller than it is.
					long fileSize = JarExtractor.getZipFileSize(f)/1024 +1;
					enoughEnoughSpaceOnDevice =  di.getTotalDocMemory(); //in kilobytes
					//Memory on device is in kilobytes
					if (fileSize >= enoughEnoughSpaceOnDevice)
					{
						uiInfoPrompt.displayError(ResourceManagement.getRes().getString("Error.DeviceRestore.DiskFull"));
						// A result of 0 from the yes/no prompt is treated as agreement to save the
						// backup contents on the computer instead.
						if (uiInfoPrompt.displayYesNoPrompt(ResourceManagement.getRes().getString("Error.DeviceRestore.DiskFullPart2")) == 0)
						{
							String modalTitle = ResourceManagement.getRes().getString("Restore.WhenDiskFull.Title");
							//prompt for a folder to save to
							TIFileChooser chooser = new TIFileChooser(defaultTempFolderWhenDiskFullOnDevice, FileDialog.SAVE, false);
							chooser.setAccessory();
							chooser.setAcceptAllFileFilterUsed(false);
							chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
							chooser.setDialogTitle(modalTitle);
							state = chooser.showDialog(mParentFrame);
							if (state == JFileChooser.APPROVE_OPTION)
							{
								String folderPathSelected = chooser.getSelectedFile().getAbsolutePath();
								// The extension is stripped so the target is a folder named after
								// the backup inside the chosen folder. For example, choosing /x
								// with Data.ext as the backup gives /x/Data.
								String originalName = SupportedFileTypes.getFileNameNoExt( folderPathSelected+ File.separator + f.getName());
								extractBackupFileToUserSelectedFolder(originalName, hostFile);
							}
						}
						// After the disk-full branch, the method returns whatever the user chose,
						// so no restore to the device is attempted.
						return;
					}
				}
				catch(DeviceException e)
				{
					// The DeviceException message is used as a resource key for the error text.
					uiInfoPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
					return;
				}
				// The device is checked again just before RestoreProcessing starts, with the
				// window marked busy for the duration.
				MainFrame.busy(true);
				app.checkDeviceStillResponsive();
				RestoreProcessing rp = RestoreProcessing.getInstance();
				rp.doRestoreProcessing(hostFile);
				MainFrame.busy(false);
			}
			else
			{
				uiInfoPrompt.displayError(ResourceManagement.getFormattedString("Error.CorruptedBackupFile", new Object[]{fileSelected}));
				return;
			}
		}
		
		
	}

	
	/**
	 * destFolderPath is the folder to create. An existing folder of that name is deleted only
	 * after the user agrees at the prompt. The folder is then created, and the backup is extracted
	 * into it on a new thread. The result is reported through the user prompt object, not
	 * returned.
	 */
	protected void extractBackupFileToUserSelectedFolder( String destFolderPath, final IPXFile backupFile)
	{
		final File tempFolder = new File(destFolderPath);
		final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		
		if (tempFolder.exists())
		{
			String tempFolderName =tempFolder.getName();
			// Any answer other than 0 leaves the existing folder untouched and ends the method.
			if (infoAndPrompt.displayYesNoPrompt( ResourceManagement.getFormattedString("Error.FileAlreadyExists", new Object[]{tempFolderName})) != 0)
			{
				return;
			}
			else
			{
				//Clear contents of the temp folder because they
				//want to overwrite it.
				if (!FileUtility.recursiveDelete(new File[]{tempFolder}))
				{
					infoAndPrompt.displayError(ResourceManagement.getFormattedString("Error.TempFolderNotReadOnly", new Object[]{tempFolderName}));
					return;
				}
			}
		}

		// The folder is created after any old copy has been removed. If creation fails, the error
		// names the parent folder.
		if (!tempFolder.mkdirs())
		{
			infoAndPrompt.displayError(ResourceManagement.getFormattedString("Error.TempFolderNotReadOnly", new Object[]{tempFolder.getParent()}));
			return;
		}
		
		// Extraction runs on its own thread, so this method returns before extraction finishes.
		// Success or failure is shown from that thread.
		new Thread(new Runnable(){
			public void run(){
				
				if (JarExtractor.extractBackupFileToTempFolder(new File(backupFile.getFullPath()), tempFolder) == false)
				{
					//problem extracting entries.  Signifies a bad file
					String badBackup = ResourceManagement.getFormattedString("Error.CorruptedBackupFile", new Object[]{backupFile.getFullPath()});
					infoAndPrompt.displayError(badBackup);
					return;
				}
				
				String extractSuccess = ResourceManagement.getRes().getString("Restore.ExtractToComputerSuccess");
				infoAndPrompt.displayInfo(extractSuccess);

				
			}}).start();
		
		
	}
}
