package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileProcessingUtils;
import com.ti.eps.pxconnect.gui.deviceExplorer.IRefreshable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Singleton that runs one backup or restore at a time on a background thread. Backup copies files
 * flat into a folder under numbered names and serializes a map from those names to the original
 * paths. Restore uses that map to recreate the folders and copy each file back to its original
 * path.
 */
public final class BackupAndRestoreProcessing {

	private static final Logger LOGGER = Logger.getLogger(BackupAndRestoreProcessing.class.getName());
	private ProgressDialog progressDialog;
	private IPXConnectApp app = PXConnectApp.getInstance();
	private IUserInfoAndPrompt infoAndPrompt;
	private boolean isIndeterminate = false;
	private boolean showFileNames = false;
	private boolean showParentFolder = false;
	private BackupFilesMap bckFilesMap;
	/**
	 * Numbers folder keys and backup file names. It is reset to 0 after each run and on cancel.
	 */
	private long uniqueNumber = 0;
	private IPXFile currentSrcFile = null;
	public static final Logger LOG = Logger.getLogger(BackupAndRestoreProcessing.class.getName());
    public static final String
    MAP_FILE_NAME			= "directory";
    
	private static BackupAndRestoreProcessing sInstance = null;

	/**
	 * @return Global BackupAndRestoreProcessing instance
	 */
	public static BackupAndRestoreProcessing getInstance() {
		// Created lazily under the class lock. The single instance is also the monitor used by the
		// send thread and waitForSendProcessingToFinish.
		synchronized (BackupAndRestoreProcessing.class) {
			if (null == sInstance) {
				sInstance = new BackupAndRestoreProcessing();
			}
		}
		return sInstance;
	}
	private BackupAndRestoreProcessing(){
		
	}
	/**
	 * Sets the backup file map and performs the Backup or Restore Process
	 * @param isBackup - Backup or Restore
	 * @param fileArray - Directory of current files being saved or copied
	 * @param origDestFolder - destination folder
	 * @param refreshable - a know PXConnect Class with a refresh method
	 * @param altProgTitle - display Message during process
	 * @param runOnSuccessfulCompletion - run method after successful transfer
	 * @param runCleanup - cleanup method after completion on transfer or failure
	 * @param altProgressMessage - display messages during process
	 * @param canCancel - cancel process or not
	 * @param bckFilesMap - global file with references to directory of files
	 */
	public void doBackupAndRestoreProcessing(final boolean isBackup, final IPXFile[] fileArray, final IPXFile origDestFolder, final IRefreshable refreshable, final String altProgTitle
			, final Runnable runOnSuccessfulCompletion, final Runnable runCleanup, final String altProgressMessage, final boolean canCancel, BackupFilesMap bckFilesMap){	
		this.bckFilesMap=bckFilesMap;
		doBackupAndRestoreProcessing(isBackup,fileArray,origDestFolder,refreshable,altProgTitle,runOnSuccessfulCompletion,runCleanup,altProgressMessage,canCancel);
	}

	/**
	 * Performs the Backup or Restore Process
	 * @param isBackup - Backup or Restore
	 * @param fileArray - Directory of current files being saved or copied
	 * @param origDestFolder - destination folder
	 * @param refreshable - a know PXConnect Class with a refresh method
	 * @param altProgTitle - display Message during process
	 * @param runOnSuccessfulCompletion - run method after successful transfer
	 * @param runCleanup - cleanup method after completion on transfer or failure
	 * @param altProgressMessage - display messages during process
	 * @param canCancel - cancel process or not
	 */
	public void doBackupAndRestoreProcessing(final boolean isBackup, final IPXFile[] fileArray, final IPXFile origDestFolder, final IRefreshable refreshable, final String altProgTitle
			, final Runnable runOnSuccessfulCompletion, final Runnable runCleanup, final String altProgressMessage, final boolean canCancel) {
		// A null destination returns before any thread starts or any callback runs.
		if (null == origDestFolder) {
			return;
		}
		Thread sendThread = new Thread() {
			@Override
			public void run() {
				// Locks the singleton so only one backup or restore runs at a time, because
				// progressDialog, bckFilesMap and uniqueNumber are shared fields. finalWrapup
				// calls notifyAll inside this lock, which wakes waitForSendProcessingToFinish.
				synchronized (BackupAndRestoreProcessing.this) {

					infoAndPrompt = app.getUserInfoAndPrompt();
					IPXFile workingOrigDestFolder = null;

					// With an empty array, only the success callback and the explorer refresh run.
					// No dialog is shown, and runCleanup and finalWrapup are not called.
					if (fileArray.length <= 0) {
						displayMessage(runOnSuccessfulCompletion);
					} else {
						ImageIcon animImageIcon = (fileArray[0].getClass().equals(origDestFolder.getClass())) ? UIUtilities.createImageIcon("phx_xfer_animation_folder.gif")
								: UIUtilities.createImageIcon("phx_xfer_animation.gif");
						initProgressDialog(animImageIcon);
						try {

							String currentDestFolder;
							Vector<IPXFile> fileList = new Vector<IPXFile>();

							// make a copy of the files so that the orig array will not be modified.
							fileList = FileProcessingUtils.expandFoldersInFileArray(fileArray);
							IPXFile[] files = fileList.toArray(new IPXFile[fileList.size()]);
							workingOrigDestFolder = origDestFolder;

							if (isBackup) {
								LOG.log(Level.INFO, "Start Backup Process...");
								bckFilesMap = new BackupFilesMap();
								int numFiles;
								int i;
								String origSrcFolder = null;
								IPXFile firstSrcFile;
								IPXFile newDestFolder;
								IPXFile destFolder = workingOrigDestFolder;

								MainFrame.busy(true);
								firstSrcFile = files[0];
								numFiles = files.length;
								i = 0;
								compatibilityCheck(files, workingOrigDestFolder);
								progressDialog.setCancelable(canCancel);
								while ((i < numFiles) && (progressDialog.hasBeenCanceled() != true)) {
									currentSrcFile = files[i];
									if (null == origSrcFolder) {
										origSrcFolder = firstSrcFile.getParentPath();
									}
									newDestFolder = FileProcessingUtils.determineCurrentDestFolder(origSrcFolder, currentSrcFile, workingOrigDestFolder);
									currentDestFolder = newDestFolder.getFullPath();

									String transferTitle = altProgTitle;
									String parentPath = currentSrcFile.getParent().getDisplayName();
									String fileName= currentSrcFile.getDisplayName();
									
									setCurrentFileOnTrasferInfoOnDialog(transferTitle, i, numFiles, fileName,
											parentPath, currentDestFolder, altProgressMessage);
									if (currentSrcFile.isFolder()) {
										LOG.log(Level.INFO, "... saving folder "+currentSrcFile.getFullPath());
										// Folders and files share one counter. After a folder A
										// and then a file b, the map holds "0" -> A's path and
										// "1"+doc ext -> b's path. Only folder keys go into the
										// folder key list.
										bckFilesMap.put(String.valueOf(uniqueNumber), currentSrcFile.getFullPath());
										bckFilesMap.addFolderKey(String.valueOf(uniqueNumber));
										uniqueNumber++;
									}
									else
									{
										setProgressDialogCancelButtonEnabled(canCancel);
										ProgressStatus tmpProgressStatus = new ProgressStatus();
										// Every file is copied flat into the original destination
										// under its numbered name. newDestFolder only feeds the
										// dialog text.
										copyProcess(isBackup,currentSrcFile,String.valueOf(uniqueNumber)+SupportedFileTypes.getDocExt(),destFolder,tmpProgressStatus);
										updateProgressDialog(tmpProgressStatus);
										if (errorHandling(tmpProgressStatus)) {
											break;
										}
									}
									
									i++;
								}
					        	
					        	FileOutputStream fos = null;
					            ObjectOutputStream out = null;
					            try
					            {
									// The map is written even after a cancel or a failed copy, so
									// it lists exactly the files copied so far. The destination
									// path is opened as a local file.
									fos = new FileOutputStream(destFolder.getFullPath()+File.separator+MAP_FILE_NAME+SupportedFileTypes.bckFileMapExt);
					                out = new ObjectOutputStream(fos);
					                out.writeObject(bckFilesMap);
					                out.close();
					    		} catch (IOException ex) {
					    			LOG.log(Level.SEVERE, ex.getMessage(), ex);
					    			infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.DeviceFileXfer.HostIOFailed"));
					    			// Setting i to -1 makes the check below fail, so
					    			// runOnSuccessfulCompletion is not run when the map could not
					    			// be written.
					    			i = -1;
					    		}
								// i reaches numFiles only if no cancel or break stopped the loop.
								if (i >= numFiles) {
									displayMessage(runOnSuccessfulCompletion);
								}
							} else {
								LOG.log(Level.INFO, "Start Restore Process...");
								int numFiles;
								int i;
								String newFileName;
								String origSrcFolder = null;
								MainFrame.busy(true);
								numFiles = files.length;
								i = 0;
								IPXFile destFolder = workingOrigDestFolder;
								progressDialog.setCancelable(canCancel);
								
								//Setup Folder Structure
								LOG.log(Level.INFO, "Creating folder structure...");
								// Restore reads the map given to the overload that takes
								// bckFilesMap. The first folder key is the root and is not
								// created. The others are created with mkDir in the order they
								// were recorded during backup.
								List<String> folderKeys = bckFilesMap.getFoldersKeysList();
								String[] folderList = new String[bckFilesMap.getFoldersKeysList().size()];
								int folderCount = 0;
								for (String s : folderKeys) {
									if (progressDialog.hasBeenCanceled()) {//CancelFunction
										LOG.log(Level.INFO, "Folder structure creation cancelled.");
										break;
									}
									if(folderCount == 0){
										//First Key is the root Folder, do NOT try and create path
										folderList[folderCount] = (String)bckFilesMap.get(s);
										folderCount++;
									}
									else
									{
										//create the destination folder
										folderList[folderCount] = (String)bckFilesMap.get(s);
										PXFile newFolder= new PXFile(destFolder.getDevice(),folderList[folderCount]);
										LOG.log(Level.INFO, "...creating "+newFolder.getFullPath());
										newFolder.mkDir();	
										folderCount++;
									}
								}
								
								// This loop does not check the dialog itself. A cancel reaches it
								// through updateProgressDialog, which cancels the status, and
								// errorHandling then breaks the loop.
								while ((i < numFiles)) {
									IPXFile restoreSrcFile = files[i];
									// Each restored file's name, such as "3"+doc ext, must be a
									// key in the map. For the original path "/A/B/c.ext", the
									// directory is "/A/B/" and the name is "c.ext". A path with no
									// "/" gives an empty directory.
									newFileName = (String) bckFilesMap.get(restoreSrcFile.getName());
									String filePath = newFileName;
									String directory = filePath.substring(0, filePath.lastIndexOf("/") + 1);
									currentDestFolder = directory;
									// The destination is rebuilt for each file on the device of
									// the previous destination, so all files go to one device.
									destFolder= new PXFile(destFolder.getDevice(),directory);
									String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
									newFileName = fileName;
									String transferTitle = altProgTitle;
									String parentPath = restoreSrcFile.getFullPath();
									
									setCurrentFileOnTrasferInfoOnDialog(transferTitle, i, numFiles, fileName,
											parentPath, currentDestFolder, altProgressMessage);
									setProgressDialogCancelButtonEnabled(canCancel);
									ProgressStatus tmpProgressStatus = new ProgressStatus();
									copyProcess(isBackup,restoreSrcFile,newFileName,destFolder,tmpProgressStatus);
									updateProgressDialog(tmpProgressStatus);
									if (errorHandling(tmpProgressStatus)) {
										break;
									}
									i++;
								}
								if (i >= numFiles) {
									displayMessage(runOnSuccessfulCompletion);
								}
							}
						} catch (DeviceException e) {
							LOG.log(Level.SEVERE, (isBackup)?"Backup FAIL!!!":"Restore FAIL!!!");
							// The exception message is used as a resource key, so thrown
							// DeviceExceptions must carry a key, as the hierarchy checks do.
							infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
						} finally {
							// Runs after success, failure or cancel. It resets per-run state so
							// the singleton starts clean next time. Because bckFilesMap is
							// cleared, each restore must be given a map again.
							if (null != runCleanup) {
								runCleanup.run();
							}
							finalWrapup(progressDialog, refreshable);
							isIndeterminate = false;
							showFileNames = false;
							showParentFolder = false;
							bckFilesMap = null;
							uniqueNumber=0;
						}
					}
				}

			}
		};
		sendThread.start();
	}
	public synchronized void waitForSendProcessingToFinish(final long maxTimeToWaitInMillis) {
		long entryTime = System.currentTimeMillis();
		long timeSlice = maxTimeToWaitInMillis;

		try {
			// getInstance() is this same singleton, and the synchronized method holds its monitor.
			// It returns on notifyAll from finalWrapup or when the time runs out. A value of 0
			// waits with no limit.
			getInstance().wait(timeSlice);
		} catch (InterruptedException e) {
			LOG.log(Level.SEVERE ,"InterruptedException occured!");
			// For example, called with 5000 ms and interrupted after 2000 ms, it waits again for
			// the remaining 3000 ms.
			long remainingTime = timeSlice - (System.currentTimeMillis() - entryTime); // only wait for the remaining portion
			if (remainingTime > 0) {
				waitForSendProcessingToFinish(remainingTime);
			}
			return;
		}
	}
	private void copyProcess(boolean isBackup, final IPXFile currentSrcFile, final String newFileName, final IPXFile destFolder,final ProgressStatus tmpProgressStatus){
		// Runs the copy on its own thread while this thread polls progress every 10 ms. It returns
		// only after the copy thread ends, so the uniqueNumber increment is done before the next
		// file reads it.
		Thread copyThread = new Thread() {
			@Override
			public void run() {
				if(isBackup){
					LOG.log(Level.INFO, "... saving file: "+currentSrcFile.getName()+" AS: "+newFileName);
					bckFilesMap.put(newFileName, currentSrcFile.getFullPath());
					app.copyFileWithNewName(currentSrcFile, newFileName, destFolder, tmpProgressStatus);
					uniqueNumber++;
				}
				else{
					LOG.log(Level.INFO, ".. restoring file: "+currentSrcFile.getName()+" AS: "+newFileName);
					app.copyFileWithNewName(currentSrcFile, newFileName, destFolder, tmpProgressStatus);
				}
			}
		};
		copyThread.start();
		while (copyThread.isAlive()) {
			updateProgressDialog(tmpProgressStatus);
			sleep(10);
		}
	}
	/**
	 * Returns true to stop the file loop on an error or a cancel. The error string is a resource
	 * key. The browser is refreshed only for the two errors below, and which one depends on the
	 * type of currentSrcFile.
	 */
	private boolean errorHandling(final ProgressStatus tmpProgressStatus){
		if (tmpProgressStatus.errorOccured()) {
			infoAndPrompt.displayError(ResourceManagement.getRes().getString(tmpProgressStatus.getError()));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DeviceExplorer de = DeviceExplorer.getInstance();
					String tmpProgressStatusError = tmpProgressStatus.getError();
					if (tmpProgressStatusError.equals("Error.DeviceFileNotFound") || tmpProgressStatusError.equals("Error.DeviceFileXfer.HostIOFailed")) {
						if (currentSrcFile instanceof PXFile) {
							de.getDeviceFileBrowser().refresh();
						}
						else if (currentSrcFile instanceof PXHostFile) {
							de.getComputerFileBrowser().refresh();
						}
					}
				}
			});
			sleep(250);
			return true;
		}
		if (tmpProgressStatus.hasBeenCancelled()) {
			infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OperationCancelled"));
			
			return true;
		}
		return false;
	}
	private void displayMessage(final Runnable runOnSuccessfulCompletion){
		if (null != runOnSuccessfulCompletion) {
			runOnSuccessfulCompletion.run();
		}
		DeviceExplorer.getInstance().refresh();
	}
	private void updateProgressDialog(final ProgressStatus tmpProgressStatus){
		// Polls until the copy finishes. A cancel from the dialog resets uniqueNumber and asks the
		// status to stop. Dialog updates are posted to the event thread.
		while (tmpProgressStatus.inProgress()) {
			if (progressDialog.hasBeenCanceled()) {
				uniqueNumber=0;
				tmpProgressStatus.cancel();
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressDialog.setProgress(tmpProgressStatus.progressPercentage());
					progressDialog.setIndeterminate(isIndeterminate);
				}
			});
			sleep(10);
		}
	}
	private void initProgressDialog(ImageIcon animImageIcon) {
		progressDialog = new ProgressDialog(infoAndPrompt.getMainFrame(), true, 0, 100);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setSize(400, 300);
		progressDialog.setImage(animImageIcon);

		final String title = ResourceManagement.getRes().getString("SendFile.Progress.PrepPhase.Title");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setTitle(title);
				progressDialog.setVisible(true);
			}
		});

		// Give the dialog time to become visible:
		while (!progressDialog.isVisible()) {
			sleep(100);
		}
	}
	private void setCurrentFileOnTrasferInfoOnDialog(final String dialogTitle, final int fileNumber, final int totalFiles, final String fileDisplayName,
			final String sourceFileParentFolderName, final String currentDestFolderName, final String altMessage) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String title = dialogTitle;
				if (showFileNames) {
					title = ResourceManagement.getFormattedString("OpenFile.Progress.Title", new String[] { currentSrcFile.getDisplayName() });
				}

				if (null == title) {
					title = ResourceManagement.getRes().getString("SendFile.Progress.Title");
				}
				// The title pattern gets a 1-based file number and the total. The third file of
				// five gives "3" and "5".
				String dialogTitle = MessageFormat.format(title, Integer.toString(fileNumber + 1), Integer.toString(totalFiles));
				progressDialog.setTitle(dialogTitle);

				String message = null;

				if (showParentFolder) {
					Object[] args = { " <strong>" + currentSrcFile.getDisplayName() + "</strong><br>", " <strong>" + currentSrcFile.getParentPath() + "</strong>" };
					message = "<html>" + ResourceManagement.getFormattedString("OpenFile.Progress.Message", args) + "</html>";
				} else {
					message = (null != altMessage) ? altMessage : ResourceManagement.getFormattedString("SendFile.Progress.Message", new String[] { fileDisplayName,
							sourceFileParentFolderName, currentDestFolderName });
				}
				progressDialog.setMessage(message);
				progressDialog.setIndeterminate(isIndeterminate);

			}
		});
	}
	private void setProgressDialogCancelButtonEnabled(final boolean enableCancelButton) {
		try {

			// invokeAndWait blocks until the button state is applied. It must not be called from
			// the event thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					progressDialog.enableCancelButton(enableCancelButton);
				}
			});
		} catch (InterruptedException e) {
			LOGGER.log(Level.FINE, e.getMessage(), e);
		} catch (InvocationTargetException e) {
			LOGGER.log(Level.FINE, e.getMessage(), e);
		}
	}

	/**
	 * Called to clean up before returning.
	 * 
	 * @param progressDialog
	 *            - the progress dialog to hide.
	 * @param refreshable
	 *            - the object to send refresh to.
	 */
	protected void finalWrapup(final ProgressDialog progressDialog, final IRefreshable refreshable) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != progressDialog) {
					progressDialog.setVisible(false);
				}

				PXConnectApp.getInstance().updateStatus();
				if (null != refreshable) {
					refreshable.refresh();
				}

				MainFrame.busy(false);
			}
		});
		// notifyAll needs the instance monitor, so this must only be called while holding it, as
		// the send thread does inside its synchronized block.
		notifyAll();
	}

	/**
	 * Find a folder name unique to this destination folder.
	 * 
	 * @param copyString
	 *            the locale-specific copy string.
	 * @param altCopyString
	 *            the text placed between the copy string and the base name.
	 * @param origDestFolder
	 *            the folder whose name and parent are used.
	 * @return A file that doesn't exist yet, or null if none was found.
	 */
	protected IPXFile mkUniqueCopyFolder(String copyString, String altCopyString, IPXFile origDestFolder) throws DeviceException {
		int i = 1;
		IPXFile uniqueCheck = null;
		String copyName = null;
		String bundleExt = ".tilb";
		// Bundles are compared by their display name plus ".tilb".
		String baseName = (origDestFolder.isBundle()) ? origDestFolder.getDisplayName() + bundleExt : origDestFolder.getDisplayName();
		// Tries i from 1 to 998. With "Copy", "of" and "Foo" it tries "Copy of Foo", then "Copy
		// (2) of Foo", and so on. It returns null if every name exists.
		while (null == uniqueCheck && i < 999) {
			if (i == 1) {
				copyName = copyString + " " + altCopyString + " " + baseName;
			} else {
				copyName = copyString + " (" + i + ") " + altCopyString + " " + baseName;
			}
			uniqueCheck = origDestFolder.getDevice().getFile(origDestFolder.getParentPath(), copyName);
			if (uniqueCheck.doesExist()) {
				i++;
				uniqueCheck = null;
			}
		}
		return uniqueCheck;
	}

	/**
	 * Determine if source files' parent folder is equal to this destination folder.
	 * 
	 * @param destFolder
	 * @return true if the source file's parent is the destination folder, false otherwise.
	 */
	protected boolean srcParentEqualsDest(IPXFile sourceFile, IPXFile destFolder) {
		if (sourceFile != null && destFolder != null && sourceFile.getParentPath().equals(destFolder.getFullPath())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Determine if destFolder is a child of any of the files to transfer.
	 * 
	 * @param sourceFile
	 *            a file being sent.
	 * @param destFolder
	 *            the destination folder.
	 * @return true if bad situation detected, false otherwise.
	 */
	protected boolean badSrcDestRelationship(IPXFile sourceFile, IPXFile destFolder) {
		boolean badSituationExists = false;
		try {
			if (null != destFolder) {
				// True when the source is a folder on the same device object and the destination
				// path starts with the source path. That means copying a folder into itself or one
				// of its descendants.
				if ((null != sourceFile) && (sourceFile.getDevice() == destFolder.getDevice()) && sourceFile.isFolder() && (destFolder.getFullPath().indexOf(sourceFile.getFullPath()) == 0)) {
					badSituationExists = true;
				}
			}
		} catch (DeviceException e) {
			LOGGER.log(Level.FINE, e.getMessage(), e);
		}
      return badSituationExists;
	}

	/**
	 * Determine if the source folders hierarchy rule has been violated. The hierarchy rule states that only the root of the source files can be moved (incremented by 1), no sub directories of files.
	 * 
	 * @param sourceFiles
	 *            the source files.
	 * @param destFolder
	 *            the destination folder.
	 */
	protected boolean hierarchyRuleViolated(IPXFile sourceFiles[], IPXFile destFolder) throws DeviceException {
		boolean violationDetected = false;
		if (sourceFiles != null && sourceFiles.length >= 1 && destFolder.getDevice() instanceof PXDevice) {
			IPXFile rootFolder = ((PXDevice) destFolder.getDevice()).getRoot();

			// Compares by reference with the device root object.
			boolean treeIncrementFlag = (rootFolder == destFolder) ? true : false;

			// check individual files against hierarchy rule
			IPXFile srcFile = null;

			IPXFile srcFolder = sourceFiles[0].getDevice().getFile(sourceFiles[0].getParentPath());

			// Depth is measured from the first source file's parent. A folder may be at most
			// increment levels deeper and a file one more. For example, with parent depth 2 and a
			// non-root destination, folders may have depth 2 and files depth 3. A root destination
			// adds 1 to both.
			int treeDepthOfSrc = srcFolder.getHierarchy().length;
			int increment = (treeIncrementFlag) ? 1 : 0;
			for (int i = 0; i < sourceFiles.length && !violationDetected; i++) {
				srcFile = sourceFiles[i];
				int cmppadjuster = (srcFile.isFolder()) ? 0 : 1;
				int treeDepth = srcFile.getHierarchy().length;
				if ((treeDepth - treeDepthOfSrc) > increment + cmppadjuster) {
					violationDetected = true;
				}
			}
		}

		return violationDetected;
	}
	/**
	 * Compatibility check for devices without nested folder support.
	 * 
	 * @throws DeviceException
	 */
	public void compatibilityCheck(IPXFile[] files,IPXFile workingOrigDestFolder) throws DeviceException {
		if (workingOrigDestFolder.getDevice() instanceof PXDevice) {
			if (!((PXDevice) workingOrigDestFolder.getDevice()).isNestedFoldersSupported()) {
				LOG.log(Level.INFO, "Nested folders are not supported");
				Vector<IPXFile> fileList = new Vector<IPXFile>();
				// make a copy of the files so that the orig array will not be modified.
				fileList = FileProcessingUtils.expandFoldersInFileArray(files);
				IPXFile[] trimmedFiles = fileList.toArray(new IPXFile[fileList.size()]);
				if (hierarchyRuleViolated(trimmedFiles, workingOrigDestFolder)) {
					throw new DeviceHierarchyException("Error.DeviceVersionHirarchyRule");
				}
			} else {
				LOG.log(Level.INFO, "Nested folders are supported");
			}
		}
	}
	/**
	 * Compatibility check of restore paths for devices without nested folder support.
	 *  
	 * @throws DeviceException
	 */
	public void compatibilityCheckForRestore(String[] folderPaths,String[] filePaths,IPXFile workingOrigDestFolder) throws DeviceException {
		if (workingOrigDestFolder.getDevice() instanceof PXDevice) {
			if (!((PXDevice) workingOrigDestFolder.getDevice()).isNestedFoldersSupported()) {
				//Check if any nested files
				for(int i = 0;i<filePaths.length;i++){
					String temp = filePaths[i];
					// Drops everything up to the first device separator, then keeps only '/' and
					// '\' characters. Any that remain mean a nested file: "/b.ext" passes and
					// "/A/b.ext" throws.
					temp=temp.substring(temp.indexOf(workingOrigDestFolder.getDevice().getSeparator())+1);
					temp=temp.replaceAll("[^\\\\/]", "");
					if(temp.length() >=1)
					{
						throw new DeviceHierarchyException("Error.DeviceVersionHirarchyRule");
					}
				}
				//Check the separator count of the folder paths
				for(int i = 0;i<folderPaths.length;i++){
					// A folder path must contain at least two '/' characters: "/A/B" passes and
					// "/A" throws.
					if(folderPaths[i].replaceAll("[^/]", "").length() <= 1){
						throw new DeviceHierarchyException("Error.DeviceVersionHirarchyRule");
					}
				}
				
			} else {
				LOG.log(Level.INFO, "Nested folders are supported");
			}
		}
	}
	/**
	 * Sleep for the specified period of millis or until interrupted.
	 * 
	 * @param sleepTime
	 *            the time in milliseconds to sleep.
	 */
	protected static void sleep(final long sleepTime) {
		// Interrupts are swallowed, so the polling loops that call this keep running.
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			// Ignored.
		}
	}
}
