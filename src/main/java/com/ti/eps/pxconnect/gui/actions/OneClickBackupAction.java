/*
 * Runs a backup without asking the user anything. It builds a time-stamped file name in the
 * application's documents backup folder and passes that file to the shared BackupProcessing
 * instance. The main window shows as busy while the backup runs.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OneClickBackupAction extends ACAction 
{
	protected final static String ACTIONID = "OneClickBackup";
	MainFrame mParentFrame = null;
	
	public OneClickBackupAction(MainFrame parent)
	{
		super(ACTIONID,parent);
		mParentFrame = parent;
	}
	
	@Override
	public void action(ActionEvent e) {
		String fileSelected = "";
		String prefix = ResourceManagement.getRes().getString("Backup.OneClickFilenamePrefix");
		// The pattern gives a two-digit year, month, day, hour, minute and second with no
		// separators. Two clicks within the same second therefore produce the same name.
		DateFormat dateForm = new SimpleDateFormat("yyMMddHHmmss", Locale.US );

        String fileNameNoExt = prefix +
       dateForm.format(new Date());
        
        // The folder path is joined to the name with no separator added, so the folder path must
        // already end with one.
        String fullPath = PlatformManagement.getApplicationDocumentsBackupFolder() + fileNameNoExt + SupportedFileTypes.backupExt;

        PXHostFile backupTarget = new PXHostFile(fullPath);

        MainFrame.busy(true);
		// The device is checked before the backup processor is called.
		PXConnectApp.getInstance().checkDeviceStillResponsive();
		BackupProcessing bp = BackupProcessing.getInstance();
		bp.doBackupProcessing(backupTarget);
		MainFrame.busy(false);

	}

}
