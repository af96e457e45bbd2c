package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * SendProcessing is a helper class for IPXConnectApp.copyFile() that
 * -Manages progress dialog
 * -Handles copy UI tasks like already existing search etc
 * -Handles overwrite confirmations
 * -Initiates file conversions if necessary
 * SendProcessing is a singleton class.
 */

public final class SendProcessing {

	//-----------------------------------------------------
	// Instance Variables
	//----------------------------------------------------
	private ProgressDialog progressDialog;
	private IPXConnectApp app = PXConnectApp.getInstance();
	private IUserInfoAndPrompt infoAndPrompt;
	private IFileConversionAPI fileConversionAPI;
	private boolean isFromDragDrop = false; 	// used to skip "drop on same location" situation
	private boolean isIndeterminate = false; 	// used to make progress dialog indeterminate from beginning
	private boolean showFileNames = false;		// in case of single file transfer show file name on progress dialog
	private boolean showParentFolder = false;	// in case of single file transfer show parent folder on progress dialog
	private boolean sendProcessingActive = false;
	private static String progressDialogName = "dlgProgress";
	private boolean fileConversionNotLoadedErrorHasBeenDisplayed = false;
	private IPXFile currentSrcFile = null;

	public static final Logger LOG = Logger.getLogger(SendProcessing.class.getName());

	// Singleton
	private static SendProcessing sInstance = null;

	// constants
	private static final int CONVERSION_SUCCESS = 0;
	private static final int CONVERSION_HOST_FILE_MISSING = 1;
	private static final int CONVERSION_NO_CONVERTER = 2;
	private static final int CONVERSION_FAILED = 3;

	//-----------------------------------------------------
	// Getters and Setters
	//----------------------------------------------------
	public static SendProcessing getInstance() {
		synchronized (SendProcessing.class) {
			if (null == sInstance) {
				sInstance = new SendProcessing();
			}
		}
		return sInstance;
	}

	private SendProcessing() {
	}

	@SuppressWarnings("unchecked")
	public void doSendProcessing(Transferable transferable, IPXFile dstFolder, IRefreshable refreshable, boolean isFromDragDrop) {
		// The flag is only consulted before the worker thread starts, so resetting it right after
		// the call is enough.
		this.isFromDragDrop = isFromDragDrop;
		doSendProcessing(transferable, dstFolder, refreshable);    	
		this.isFromDragDrop = false;
	}

	@SuppressWarnings("unchecked")
	public void doSendProcessing(Transferable transferable, IPXFile dstFolder, IRefreshable refreshable) {
		try {
			IPXConnectApp app = PXConnectApp.getInstance();
			// The host file-list flavor is tried first, so a transferable offering both is treated
			// as host files.
			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				List<File> fileList = (List<File>)transferable.getTransferData(DataFlavor.javaFileListFlavor);

				// Convert List<File> to IPXFile array and call doSendProcessing
				IPXFile[] iPXFileList = new IPXFile[fileList.size()];
				for (int x=0; x<fileList.size(); x++) {
					File f = fileList.get(x);
					iPXFileList[x] = app.hostAsDevice().getFile(f.getAbsolutePath());
				}

				// if OS type check for openfile
				// Common Action for DND and Openfile, rather than have 2 actions
				if (iPXFileList.length == 1 && 
						SupportedFileTypes.isOSType(iPXFileList[0].getName()) &&
						dstFolder instanceof PXFile) {
					InstallOSAction.installOS(iPXFileList[0].getFullPath());
					return;
				}

				getInstance().doSendProcessing(iPXFileList, dstFolder, refreshable);
			}
			else if (transferable.isDataFlavorSupported(DeviceFileList.DEVICEFILELISTFLAVOR)) {
				List<IPXFile> fileList = (List<IPXFile>)transferable.getTransferData(DeviceFileList.DEVICEFILELISTFLAVOR);
				IPXFile[] deviceFileList = fileList.toArray(new IPXFile[fileList.size()]);
				getInstance().doSendProcessing(deviceFileList, dstFolder, refreshable);
			}

		} catch (UnsupportedFlavorException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void doSendProcessing(IPXFile[] srcFileList, IPXFile origDestFolder, IRefreshable refreshable) {
		PXConnectApp.getInstance().checkDeviceStillResponsive();
		doSendProcessing(srcFileList, origDestFolder, refreshable, null, null, null);
	}

	/**
	 * Copies the given files to the destination folder. Asynchronous operation.
	 * 
	 */
	@SuppressWarnings("static-access")
	public void doSendProcessing(IPXFile[] srcFileList, IPXFile origDestFolder, IRefreshable refreshable, String altProgTitle, Runnable runOnSuccesfulCompletion, Runnable finalCleanup) {
		doSendProcessing(srcFileList, origDestFolder, refreshable, altProgTitle, runOnSuccesfulCompletion, finalCleanup, null, true);		
	}

	/**
	 * used if progress title, message, cancelability and dialog display options are to be set
	 * 
	 */
	@SuppressWarnings("static-access")
	public void doSendProcessing(IPXFile[] srcFileList, IPXFile origDestFolder, IRefreshable refreshable, String altProgTitle,
			Runnable runOnSuccesfulCompletion, Runnable finalCleanup, String altProgressMessage, boolean isCancelable, boolean isIndeterminate,
			boolean showFileNames, boolean showParentFolder) {
		// These options are read by the worker thread and reset in its finally block, so they
		// apply to this transfer only.
		this.isIndeterminate = isIndeterminate;
		this.showFileNames = showFileNames;
		this.showParentFolder = showParentFolder;

		doSendProcessing(srcFileList, origDestFolder, refreshable, altProgTitle, runOnSuccesfulCompletion,
				finalCleanup, altProgressMessage, isCancelable);
	}

	public void doSendProcessing(final IPXFile[] fileArray, final IPXFile origDestFolder, final IRefreshable refreshable,
			final String altProgTitle, final Runnable runOnSuccesfulCompletion, final Runnable runCleanup, final String altProgressMessage, final boolean canCancel) {

		if (null == origDestFolder)
			return;

		// A drop onto the folder that the first item already lives in does nothing. Only the first
		// item is compared, and only drag-and-drop calls are skipped; other callers copying into
		// the source folder go on and get renamed folder copies.
		if (srcParentEqualsDest(fileArray[0], origDestFolder) && isFromDragDrop) {
			isFromDragDrop = false;
			return;
		}

		// This is set before the worker starts, so a waitForSendProcessingToFinish call made right
		// after already sees work pending. finalWrapup clears it on every path.
		sendProcessingActive = true;
		new Thread() {
			@Override
			public void run() {

				boolean unSupportedFileSkipped = false, fileConversionError = false;
				ImageIcon image;
				boolean overwriteAll = false;
				HashMap<String, String> hmOfRenamedFolders = new HashMap<String, String>();
				int step = 0;
				boolean copyingIntoSourceFolder = false;

				// Holding the instance monitor makes transfers run one at a time, because a second
				// request's thread blocks here until the first finishes. finalWrapup must be
				// called while holding this monitor, since it calls notifyAll.
				synchronized(SendProcessing.this) {
					// An empty list, or a folder copied into itself or its own subtree, skips the
					// copy. finalWrapup still runs, so waiters are released and the view is
					// refreshed.
					if (!(fileArray.length==0) && !badSrcDestRelationship(fileArray[0], origDestFolder)) {
						infoAndPrompt = app.getUserInfoAndPrompt();
						fileConversionAPI = app.getFileConversionAPI();

						String srcParentPath;
						IPXFile firstFile = fileArray[0];

						// set the image in the progress dialog (used for file transfers only)
						if (firstFile.getClass().equals(origDestFolder.getClass()))
							image = UIUtilities.createImageIcon("phx_xfer_animation_folder.gif");
						else
							image = UIUtilities.createImageIcon("phx_xfer_animation.gif");

						initProgressDialog(image);					
						try {
							// expand fileList to include files contained within the selected folders
							Vector<IPXFile> expandedList = FileProcessingUtils.expandFoldersInFileArray(fileArray);
							IPXFile[] expandedFiles = expandedList.toArray(new IPXFile[expandedList.size()]);
							IPXFile destInfo = null;

							// is the first source file's parent the destination folder
							copyingIntoSourceFolder = srcParentEqualsDest(firstFile, origDestFolder);

							srcParentPath = null;
							destInfo = origDestFolder;

							// flag busy
							MainFrame.busy(true);

							IPXFile firstElemFile = null;

							int sizeExpandedList = expandedFiles.length;
							firstElemFile = expandedFiles[0];
							int i =0;

							// copy each file in list to given destination folder
							//---------------------------------------------------

							// issue compatibility check
							compatibilityCheck(expandedFiles, origDestFolder);

							// set progress dialog with cancel button
							progressDialog.setCancelable(canCancel);

							for (; i < sizeExpandedList && !progressDialog.hasBeenCanceled(); i++) {
								currentSrcFile = expandedFiles[i];

								// srcParentPath is fixed from the first expanded entry, and every
								// destination folder is derived relative to it.
								if (srcParentPath == null)
									srcParentPath = firstElemFile.getParentPath();

								IPXFile currentDestFolder = FileProcessingUtils.determineCurrentDestFolder(srcParentPath, currentSrcFile, origDestFolder);

								// strip the bundle extension from device destination paths
								if (currentDestFolder instanceof PXFile) {
									String fullPath = currentDestFolder.getFullPath();
									int beginPath = fullPath.indexOf(".tilb");
									if (beginPath != -1) {
										String str1 = fullPath.replaceAll(".tilb", "");
										currentDestFolder = new PXFile(currentDestFolder.getDevice(), str1);											
									}
								}
								// map the destination into folders renamed earlier in this transfer
								Iterator<String> entries = hmOfRenamedFolders.keySet().iterator();
								String outstr = currentDestFolder.getFullPath();
								String newStr = null;
								while (entries.hasNext()) {
									String entry = entries.next();
									int pos = outstr.indexOf(entry);
									if (pos == 0) {
										newStr = hmOfRenamedFolders.get(entry) + outstr.substring(entry.length());
										break;
									}
								}

								if (null != newStr)
									currentDestFolder = currentDestFolder.getDevice().getFile(newStr);

								String progTitle = altProgTitle;
								String origSrcParentFolderName = currentSrcFile.getParent().getDisplayName();

								// doConversion may replace currentSrcFile with a converted temp
								// file, so everything below uses the converted file.
								// origSrcParentFolderName was read first, so the dialog still
								// shows the original parent.
								int conversionStatus = doConversion();
								// Returning here still runs the finally block: cleanup and wrapup
								// happen, but the success callback and summary do not.
								if (conversionStatus == CONVERSION_HOST_FILE_MISSING ) {
									// File is missing on host
									return;
								}
								else if (conversionStatus != CONVERSION_NO_CONVERTER) {
									setCurrentFileOnTrasferInfoOnDialog(progTitle, i, sizeExpandedList, currentSrcFile.getDisplayName(), origSrcParentFolderName, currentDestFolder.getDisplayName(), altProgressMessage);

									// resolve the destination file
									IPXFile actualDestFile = currentDestFolder.getDevice().getFile(currentDestFolder.getFullPath(), currentSrcFile.getName());

									if (actualDestFile instanceof PXFile) {
										String destPath = actualDestFile.getFullPath();
										int beginPath = destPath.indexOf(".tilb");
										if (beginPath != -1) {
											String str1 = destPath.replaceAll(".tilb", "");
											actualDestFile = new PXFile(actualDestFile.getDevice(), str1);											
										}
									}

									boolean needConfirm = actualDestFile.doesExist();

									// if source is folder it requires to be created on device
									if (currentSrcFile.isFolder()) {

										// A folder copied into its own parent on the same device
										// gets a unique name and is recorded so its contents
										// follow it. An existing folder elsewhere is reused
										// without a prompt.
										if (srcParentEqualsDest(currentSrcFile, origDestFolder) && currentSrcFile.getDevice().equals(origDestFolder.getDevice())) {
											IPXFile newFolder = mkUniqueCopyFolder(ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"), ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"), actualDestFile);
											((IPXFile)newFolder).mkDir();
											hmOfRenamedFolders.put(actualDestFile.getFullPath(), newFolder.getFullPath());
										}
										else if (!needConfirm){
											actualDestFile.mkDir();
										}
									}
									// If source is file, destination is folder and already exists rename does not make sense
									else if (needConfirm && currentSrcFile.isFile() && actualDestFile.isFolder()){
										String msg = ResourceManagement.getRes().getString("Error.RenameAlreadyExists");
										infoAndPrompt.displayError(msg);
									}
									else {
										// file overwrite handling.
										if (needConfirm && !overwriteAll && !copyingIntoSourceFolder && canCancel) {
											String msg = ResourceManagement.getFormattedString("SendFile.AlreadyPresent.Message", new String[] {currentSrcFile.getDisplayName()});
											int ret = infoAndPrompt.displayYesYesToAllNoCancelPrompt(msg);

											// Code 1 skips this file, 3 overwrites all remaining
											// files, and 2 stops the loop, which counts as not
											// completed. Any other value overwrites this file
											// only.
											if (1==ret)
												continue;
											else if (3==ret) {
												overwriteAll = true;
											} else if (2==ret) {
												break;
											}
										}

										// disable cancel button if the destination already exists, unless copying into the source's own folder
										boolean cancelNotAllowed = !canCancel || (needConfirm && !srcParentEqualsDest(currentSrcFile, currentDestFolder));
										// invokeAndWait applies the button state before the copy
										// starts. Cancel stays off for non-cancelable transfers
										// and while overwriting an existing file outside the
										// source's folder.
										setProgressDialogCancelButtonEnabled(!cancelNotAllowed);

										// start the copy process
										final ProgressStatus status = new ProgressStatus();

										IPXFile theCurrentDestFolder = currentDestFolder;

										// File Conversion did not fail 
										if (conversionStatus == CONVERSION_SUCCESS) {
											// if copying a file from one device to another:
											// 1 connect to the source device
											// 2 copy the file to a temp folder on host
											// 3 connect to destination device
											// 4 copy file from host temp folder to the actual destination
											if (!(currentSrcFile.getDevice().getRoot() instanceof PXHostFile) && 
													theCurrentDestFolder.getDevice() instanceof PXDevice &&
													!PXConnectApp.getInstance().connectedDevice().equals(currentSrcFile.getDevice()) &&
													!currentSrcFile.getDevice().equals(theCurrentDestFolder.getDevice()) ) {
												// Connect to the source device
												PXConnectApp.getInstance().connect((PXDevice)currentSrcFile.getDevice(),currentSrcFile.getDevice().isNonResponsive());
												//  Copy the file to temp directory on host
												IPXFile tempFolder = new PXHostFile(FileUtility.createTempFolder());
												ProgressStatus statusTemp = new ProgressStatus();
												app.copyFile(currentSrcFile, tempFolder, statusTemp);
												// Connect to the destination
												PXConnectApp.getInstance().connect((PXDevice)theCurrentDestFolder.getDevice(),theCurrentDestFolder.getDevice().isNonResponsive());
												progressDialog.setProgress(0);
												// Copy file from the temp folder to the destination
												IPXFile srcFileTemp = new PXHostFile(tempFolder.getFullPath() + File.separator + currentSrcFile.getName());
												app.copyFile(srcFileTemp, theCurrentDestFolder, status);
												// Delete the temp file
												srcFileTemp.delete();
												progressDialog.setProgress(100);
											}
											else {
												// otherwise copy directly on a separate thread
												Thread th = new Thread() {
													public void run() {
														app.copyFile(currentSrcFile, theCurrentDestFolder, status);
													}
												};
												th.start();
											}
											
											updateProgressDialog(status);
										}
										// File Conversion failed
										else
											fileConversionError = true;

										// display error
										if (status.errorOccured()) {
											infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError()));
											// refresh panel source on the EDT
											SwingUtilities.invokeLater(new Runnable() {
												public void run() {
													DeviceExplorer de = DeviceExplorer.getInstance();
													String err = status.getError();

													if (err.equals("Error.DeviceFileXfer.Get.BadPath") ||
															err.equals("Error.DeviceFileXfer.HostIOFailed")) {
														if (currentSrcFile instanceof PXFile) {
															de.getDeviceFileBrowser().refresh();
														} else if (currentSrcFile instanceof PXHostFile) {
															de.getComputerFileBrowser().refresh();
														}
													}
												}
											});
											SendProcessing.sleep(250);
											break;
										}
										else if (status.hasBeenCancelled()) {
											infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OperationCancelled"));
											break;
										}
										else if (null != status.getErrorDetail() && status.getErrorDetail().equals("SendFile.UnsupportedFilesSkipped.Message")) {
											unSupportedFileSkipped = true;
										}
									}
								}
							}
							step = i;

							// i equals the list size only when the loop ran to the end with no
							// break, cancel or prompt stop.
							if (step >= sizeExpandedList) {// succeeded
								String msg = null;
								if ((msg=getLastInfoMessage(unSupportedFileSkipped, fileConversionError)) != null)
									infoAndPrompt.displayInfo(ResourceManagement.getString(msg));
								if (null != runOnSuccesfulCompletion) runOnSuccesfulCompletion.run();
							}

						} catch (DeviceException e) {
							infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
						} finally {
							if (null != runCleanup) runCleanup.run();
							finalWrapup(progressDialog, refreshable);
							isIndeterminate = false;
							showFileNames = false;
							showParentFolder = false;
						}
					} else {
						finalWrapup(null, refreshable);
					}
				} // synchronized(SendProcessing.this)
			}
		}.start();
	}

	//-----------------------------------------------------
	// Public Methods
	//----------------------------------------------------

	/**
	 * Wait for copy in progress to finish, optionally until the specified
	 * timeout value.  This will always return, never throw.
	 * @param timeout where 0 means wait indefinitely
	 */
	synchronized
	public void waitForSendProcessingToFinish(long timeout) {

		// endTime is fixed before waiting, so after an interrupt only the remainder is waited. For
		// example, with 5000 and an interrupt at 2000, about 3000 more is waited. With 0, timeLeft
		// is not positive, so an interrupt ends the wait.
		long endTime = System.currentTimeMillis() + timeout;

		try {
			// This is a single wait, not a loop, so any notifyAll on the instance ends it.
			if (sendProcessingActive) {
				getInstance().wait(timeout);
			}
		} catch (InterruptedException e) {
			LOG.log(Level.WARNING, "InterruptedException occured!");
			// recursive back in to ensure remaining time is honored
			long timeLeft = endTime - System.currentTimeMillis();

			// only if there is time left
			if (timeLeft > 0)
				waitForSendProcessingToFinish(timeLeft);
		}
	}

	//-----------------------------------------------------
	// Private Methods
	//----------------------------------------------------

	private void updateProgressDialog(final ProgressStatus status) {
		// update progress dialog
		while (status.inProgress()) {
			// stop copy if user hit cancel
			if (progressDialog.hasBeenCanceled()) {
				// Cancel is requested on each 10 ms poll while the copy is still in progress.
				// Dialog updates are posted to the EDT.
				status.cancel();
			}

			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					progressDialog.setProgress(status.progressPercentage());
					progressDialog.setIndeterminate(isIndeterminate);
				}
			});

			sleep(10);
		}
	}

	/**
	 * Converts the current source file if needed and returns one of the CONVERSION_* codes.
	 * @throws DeviceException
	 */
	private int doConversion() throws DeviceException {
		int ret = CONVERSION_SUCCESS;

		if (fileConversionAPI.isConversionAllowed(currentSrcFile.getName())) {
			// convert if necessary
			if (currentSrcFile.isConvertible()) {
				try {
					// If the host file was deleted after selection, an error is shown and the
					// computer browser refreshed. The caller then aborts the whole transfer.
					if (currentSrcFile.doesExist())
						currentSrcFile = currentSrcFile.convertToTempFile();
					else {
						//if the file was deleted before transfer
						if (DeviceExplorer.getInstance() != null) {
							String msg = ResourceManagement.getRes().getString("Error.DeviceFileXfer.HostIOFailed");

							infoAndPrompt.displayError(msg);
							DeviceExplorer.getInstance().getComputerFileBrowser().refresh();
						}
						ret = CONVERSION_HOST_FILE_MISSING;
					}
				} catch (DeviceException e) {
					// conversion failed
					ret = CONVERSION_FAILED;
				}
			} else {
				// Report once if the file conversion API is not available
				if (!currentSrcFile.isFolder() && !SupportedFileTypes.isDocumentFileType(currentSrcFile.getName()) &&
						!fileConversionAPI.isFileConversionAvailable() && !fileConversionNotLoadedErrorHasBeenDisplayed){
					String msg = ResourceManagement.getRes().getString("Error.FileConversionAPIFailedToLoad");
					infoAndPrompt.displayInfo(msg);
					ret = CONVERSION_NO_CONVERTER;
					fileConversionNotLoadedErrorHasBeenDisplayed = true;
				}
			}
		}
		return ret;
	}

	private void initProgressDialog(ImageIcon image) {
		// The modal dialog is shown via invokeLater. This thread then polls every 100 ms until it
		// is visible, so later progress calls act on a shown dialog.
		progressDialog = new ProgressDialog(infoAndPrompt.getMainFrame(), true /*modal*/,0 /*min*/, 100/*max*/);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setSize(400, 300);
		progressDialog.setName(progressDialogName);
		progressDialog.setImage(image);

		// initial title
		final String title = ResourceManagement.getRes().getString("SendFile.Progress.PrepPhase.Title");

		// show dialog in EDT
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setTitle(title);
				progressDialog.setVisible(true);
			}
		});

		while (!progressDialog.isVisible()) {
			sleep(100);
		}
	}

	private void setCurrentFileOnTrasferInfoOnDialog(final String altPogTitle, final int currentUnit, final int totalUnit, final String srcFileName, final String srcDeviceName, final String dstDeviceName, final String message) {
		// call on EDT
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				String title = altPogTitle;
				if (showFileNames)
					title = ResourceManagement.getFormattedString("OpenFile.Progress.Title", 
							new String[] {currentSrcFile.getDisplayName()});
				if (null == title)
					title = ResourceManagement.getRes().getString("SendFile.Progress.Title");

				// The title pattern receives a 1-based index and the total, e.g. the third of ten
				// files gives "3" and "10".
				title = MessageFormat.format(title, Integer.toString(currentUnit+1), Integer.toString(totalUnit));

				progressDialog.setTitle(title);

				String msg = null;
				if (showParentFolder){
					Object[] params = { " <strong>" + currentSrcFile.getDisplayName() + "</strong><br>", " <strong>" + currentSrcFile.getParentPath() + "</strong>" };
					msg = "<html>" + ResourceManagement.getFormattedString("OpenFile.Progress.Message", params) + "</html>";
				}
				else {
					if (message != null)
						msg = message;
					else
						msg = ResourceManagement.getFormattedString("SendFile.Progress.Message", new String[] {srcFileName,srcDeviceName,dstDeviceName});
				}

				progressDialog.setMessage(msg);
				progressDialog.setIndeterminate(isIndeterminate);
			}
		});

	}

	/**
	 * @param enableCancelButton
	 */
	private void setProgressDialogCancelButtonEnabled(final boolean enableCancelButton) {
		// make sure cancel button is enabled/disabled on EDT
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					progressDialog.enableCancelButton(enableCancelButton);
				}
			});
		} catch (InterruptedException e) {
			LOG.log(Level.FINE, e.getMessage(), e);
		} catch (InvocationTargetException e) {
			LOG.log(Level.FINE, e.getMessage(), e);
		}
	}

	private String getLastInfoMessage(boolean unSupportedFileSkipped, boolean fileConversionError) {
		String msg = null;

		if (unSupportedFileSkipped) {
			if(fileConversionError) {
				msg = "Error.UnsupportedFilesSkippedAndFileConversionFailed";
			} else {
				msg ="SendFile.UnsupportedFilesSkipped.Message";
			}
		} else {
			if(fileConversionError) {
				msg = "Error.FileConversionFailed";
			}
		}
		return msg;
	}

	protected void finalWrapup(final ProgressDialog dlgProg, final IRefreshable refreshable) {

		// Hiding the dialog, refreshing and clearing busy happen later on the EDT. The flag and
		// notifyAll take effect at once, so waiters can resume before the dialog is hidden.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != dlgProg)
					dlgProg.setVisible(false);

				PXConnectApp.getInstance().updateStatus();

				if (null != refreshable)
					refreshable.refresh();

				// flag busy
				MainFrame.busy(false);
			}
		});
		sendProcessingActive = false;
		notifyAll();
	}

	/**
	 * 
	 * @param prefix1
	 * @param prefix2
	 * @param destinationFile
	 * @return
	 * @throws DeviceException
	 */
	protected IPXFile mkUniqueCopyFolder(String prefix1, String prefix2, IPXFile destinationFile) throws DeviceException {

		IPXFile newFolder = null;
		int i = 1;
		String appendName;
		String folderName;

		// Bundles get ".tilb" appended to the display name before prefixes are added.
		if(destinationFile.isBundle())
			folderName = destinationFile.getDisplayName() + ".tilb";
		else
			folderName = destinationFile.getDisplayName();

		// i=1 gives "P1 P2 name", and i=2 gives "P1 (2) P2 name", up to 998. If every name is
		// taken, null is returned.
		while ((null == newFolder) && (i <999)) {

			if (i == 1)
				appendName = prefix1 + " " + prefix2  + " " +  folderName;
			else
				appendName = prefix1 + " (" + i + ") " + prefix2  + " " +  folderName;

			newFolder = destinationFile.getDevice().getFile(destinationFile.getParentPath(), appendName);
			if (newFolder.doesExist()) 	{
				i++;
				newFolder = null;
			}
		}
		return newFolder;
	}

	/**
	 * return if src parent == destination matching full path
	 * 
	 * @param srcFile
	 * @param origDestFolder
	 * @return
	 */
	protected boolean srcParentEqualsDest(IPXFile srcFile, IPXFile origDestFolder) {
		if (srcFile != null && origDestFolder != null) {
			// This is an exact string compare, so paths that differ only by a trailing separator
			// count as different.
			if (srcFile.getParentPath().equals(origDestFolder.getFullPath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 *  Returns true if the source is a folder and the destination lies inside it on the same device.
	 * 
	 * @param srcFile
	 * @param origDestFolder
	 * @return
	 */
	protected boolean badSrcDestRelationship(IPXFile srcFile, IPXFile origDestFolder) {
		boolean ret = false;
		try {
			// Devices are compared by reference here.
			if (origDestFolder != null && srcFile != null &&
					srcFile.getDevice() == origDestFolder.getDevice() &&
					srcFile.isFolder() && isSameOrInsidePath(srcFile.getFullPath(), origDestFolder.getFullPath()))
				ret = true;

		}
		catch (DeviceException e) {
			LOG.log(Level.FINE, e.getMessage(), e);
		}
		return ret;
	}

	/**
	 * Returns true if path equals folderPath or lies below it.
	 */
	private static boolean isSameOrInsidePath(String folderPath, String path) {
		// "/a/b" against "/a/bc" is false, and against "/a/b/c" is true. A folder path ending in a
		// separator matches any path it prefixes.
		if (!path.startsWith(folderPath))
			return false;
		if (path.length() == folderPath.length() || folderPath.endsWith("/") || folderPath.endsWith("\\"))
			return true;
		char c = path.charAt(folderPath.length());
		return c == '/' || c == '\\';
	}
	
	
	/**
	 * This method checks if the copying the files overflow the nested folders limitations of the device
	 */
	protected boolean hierarchyRuleViolated(IPXFile []fileList,IPXFile destFolder) throws DeviceException{
		boolean retVal = false;
		if(fileList == null){
			return retVal;
		}		
		if(fileList.length < 1){
			return retVal;
		}				
		if(!(destFolder.getDevice() instanceof PXDevice )){
			return retVal;
		}			
		IPXFile root = ((PXDevice)destFolder.getDevice()).getRoot();
		
		// Depth is measured from the parent of the first file. The allowance is 1 when the
		// destination is the root object itself, else 0, plus 1 for files. For example, with the
		// root as destination and parent depth 2, a file at depth 4 gives 2 > 2, which is false,
		// while a folder at depth 4 gives 2 > 1 and is a violation.
		int hierarchyLengthParentArray = fileList[0].getDevice().getFile(fileList[0].getParentPath()).getHierarchy().length;			
		int count = 0;
		if (root == destFolder){
			count = ++count;
		}
		
		IPXFile file = null;
		int fileCount = 0; 	
		for(int i = 0; i< fileList.length && !retVal; i++){
			file = fileList[i];
			if(file.isFolder()){
				fileCount = 0;
			}else{
				fileCount = 1;
			}
			
			// if number of levels of the hierarchy of the item in the array 
			// is greater than the number of nested levels the device supports
			// rule is violated
			if((file.getHierarchy().length - hierarchyLengthParentArray) > (count+fileCount) )
				retVal = true; //Rule Violated
		}
		return retVal;
	}
	
	/**
	 * * This method checks if files in Array can be copied to the destination device 
	 * supporting the nested folders pre-defined criteria 
	 * 
	 * @param fileList
	 * @param destFolder
	 * @throws DeviceException
	 */
	public void compatibilityCheck(IPXFile []fileList, IPXFile destFolder) throws DeviceException {

		// Non-device destinations, such as host folders, are never checked.
		if (!(destFolder.getDevice() instanceof PXDevice))
			return;

		if (!((PXDevice)destFolder.getDevice()).isNestedFoldersSupported()) {
			LOG.log(Level.INFO,"Nested folders are not supported");        			
			// expand if there are folders and check for hierarchy again
			Vector<IPXFile> expandedList = FileProcessingUtils.expandFoldersInFileArray(fileList);        

			// The exception aborts the whole transfer before any file is copied.
			if(hierarchyRuleViolated(expandedList.toArray(new IPXFile[expandedList.size()]),destFolder))
				throw new DeviceHierarchyException("Error.DeviceVersionHirarchyRule");
		}
		else {
			LOG.log(Level.INFO,"Nested folders are supported");
		}
	}

	/**
	 * 
	 * @param msecs
	 */
	protected static void sleep(long msecs) {
		try {
			// Interrupts are swallowed and the interrupt status is cleared, so polling loops that
			// call this keep running.
			Thread.sleep(msecs);
		} catch (InterruptedException e) {
		}
	}
}
