/*
 * Runs a save-file chooser for a path shown in a caller's text field. It checks the chosen file
 * against the extension taken from that field's initial text. saveAs opens the chooser, writes an
 * approved path back into the field and validates it. validateFile either accepts the file,
 * creating folders, or reports a problem and reopens saveAs itself. mValidationOk and
 * mDialogCanceled carry the outcome between calls, and validateif lets a caller re-check the
 * current file and learn whether the user canceled.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.screenCapture.Utils;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.util.FileUtility;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class SaveAsDialog {
	// Validation Dialog
	private boolean mValidationOk = true;
	
	/**
	 * Set only when the chooser returns cancel; cleared by saveAs and resetCancelStatus.
	 */
	private boolean mDialogCanceled = false;    

	private TIFileChooser mFc = null;

	private JFrame mParentFrame = null;

	private JTextField mPath = null;

	private String mExtension = null;

	private IUserInfoAndPrompt mUip = PXConnectApp.getInstance().getUserInfoAndPrompt();

	private String mFileName = null;

	private String mUserDir = null;
	private File fileSelected = null;
	/**
	 * Validation may reopen the chooser, so the returned flag includes any cancel made there; with
	 * validate false it returns the flag as it stands.
	 */
	public boolean validateif (boolean validate){
		if(validate){
			validateFile(fileSelected);
		}
		return mDialogCanceled;
	}
	
	public void resetCancelStatus() {
		mDialogCanceled = false;		
	}

	public SaveAsDialog (JTextField mPath, String mFileName, String mUserDir) {
		this.mPath = mPath;
		this.mFileName = mFileName;
		this.mUserDir = mUserDir ;
		this.fileSelected = new File (this.mPath.getText());
		this.mExtension = Utils.getExtension(fileSelected);
		mParentFrame = mUip.getMainFrame();
	}

	public void saveAs () {
		mDialogCanceled = false;
		String title = ResourceManagement.getRes().getString("SaveAs.Title");
		char mnemonic = 0;

		String mnemonicStr = ResourceManagement.getRes().getString("SaveAs.ApproveButton.Mnemonic");
		if (!mValidationOk) {
			// There is some error, reset the default value to where the file was
			// transfered.
			fileSelected = new File(mUserDir + mFileName);
			mPath.setText(fileSelected.getAbsolutePath());
		}
		
		
		if (mnemonicStr != null) {
			mnemonic = mnemonicStr.charAt(0);
		}
		
		mFc = new TIFileChooser (fileSelected.getParent(), 
				JFileChooser.SAVE_DIALOG, PlatformManagement.isMac());
		setSelectedFile (mFc, fileSelected);
		String extension = "*." + mExtension;
			mFc.addFilter (extension, "." + mExtension);
			mFc.setDialogTitle (title);
			mFc.setApproveButtonMnemonic (mnemonic);
			mFc.setApproveButtonText(
					ResourceManagement.getRes().getString("SaveAs.ApproveButton.Text"));
			mFc.setApproveButtonToolTip(
					ResourceManagement.getString("SaveAs.ApproveButton.ToolTip"));
			int returnVal;
			mFc.setFileSelectionMode (JFileChooser.FILES_ONLY);
			returnVal = mFc.showDialog (mParentFrame);
			// Any other result, such as an error, changes no state.
			switch (returnVal) {
			case JFileChooser.APPROVE_OPTION :
				fileSelected = mFc.getSelectedFile();
				mPath.setText (fileSelected.getAbsolutePath());
				validateFile(fileSelected);
				break;
			case JFileChooser.CANCEL_OPTION :
				mDialogCanceled = true;
				break;
		}		
	}

	private void validateFile (File file) {
		String extension = Utils.getExtension(file);
		if (extension == null) {
			// force the correct extension
			mPath.setText(file.getPath() + "." + mExtension);
			FileUtility.makeDir(new File(mPath.getText()));
		} else if (!extension.equals(mExtension)) {
			String errorMsg = ResourceManagement.getRes().getString("Error.CantSaveOSAsType");
			mUip.displayError(errorMsg + mExtension);

			mPath.setText("");
			mValidationOk = false;
			// Reopens the chooser, which first restores the default path because mValidationOk is
			// now false.
			saveAs();
		} else if (file.exists()) {
			if (!PlatformManagement.isMac()) {
				String message = ResourceManagement.getFormattedString(
						"Error.FileAlreadyExists", new Object[] { file.getName() });
				int response = mUip.displayYesNoPrompt(message);
				// 0 accepts the overwrite and 1 reopens the chooser; any other response leaves
				// mValidationOk unchanged.
				if (0 == response) {
					mValidationOk = true;
				} else if (1 == response) {
					mValidationOk = false;
					saveAs();
				}
			} else { 
				// OSX will ask for overwrite 
				mValidationOk = true;
			}
		} else {
			// The extension is correct and the file does not exist yet;
			// create the sub-folders in case they do not exist.
			FileUtility.makeDir(file);
			mValidationOk = true;
		}
	}

	private void setSelectedFile (TIFileChooser fc, File selectedFile) {
		if (selectedFile == null) {
			return;
		}			
					
		// Only the name is preset because the chooser already opened in the parent folder; a name
		// "f" with extension "bin" becomes "f.bin".
		String toSet = selectedFile.getName();
		
		if (Utils.getExtension(selectedFile) == null) {
			toSet += "." + mExtension;
		}

		fc.setSelectedFile(new File(toSet));
	}
	
	

}
