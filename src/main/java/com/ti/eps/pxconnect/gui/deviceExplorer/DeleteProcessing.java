package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.SwingUtilities;

/**
 * Singleton class used to process delete command of any kind.
 *
 */
public final class DeleteProcessing {

    /**
     * Instance variable.
     */
    private static DeleteProcessing sInstance = null;

    /** Used for the confirmation prompts and error reports. */
    private static IUserInfoAndPrompt mInfoAndPrompt =
        PXConnectApp.getInstance().getUserInfoAndPrompt();

    /**
     * Dialog used to report on the status of the delete activity.
     */
    private static ProgressDialog mDlgProg = null;

    /**
     * Public method used to get an instance of this singleton.
     * @return DeleteProcessing
     */
    public static DeleteProcessing getInstance() {
        // Lazy creation under the class lock, so concurrent first callers share one instance.
        synchronized (DeleteProcessing.class) {
            if (null == sInstance) {
                sInstance = new DeleteProcessing();
            }
        }
        return sInstance;
    }

    /**
     * Private constructor w/no-arg.
     */
    private DeleteProcessing() {
    }

    /**
     * Return true if the progress dialog was cancelled or was never created.
     */
    public boolean hasBeenCancelled() {
    	// mDlgProg is static, so this reports on the most recent delete run, and reports true
    	// before any run.
    	if (null != mDlgProg) {
    		return mDlgProg.hasBeenCanceled();
    	} else {
    		// it wasn't created
    		return true;
    	}
    }

    /**
     * Deletes the file system provided. If the platform has directories (ie.
     * the file is a file system) then the platform recurses.
     *
     * @param files one or more files to be deleted
     * @param refreshable The parent that can be refreshed
     */
    public void doDeleteProcessing(final IPXFile[] files,
    		final IRefreshable refreshable) {
    	this.doDeleteProcessing(files, refreshable, false);
    }
    
    /**
     * Deletes the file or files provided.
     * @param files one or more files to be deleted
     * @param refreshable The parent that can be refreshed
     * @param noUserInteraction if true then no confirmation is asked and
     * device errors are not reported back to the user.
     */
    public void doDeleteProcessing(final IPXFile[] files,
    		final IRefreshable refreshable, final boolean noUserInteraction) {
    	this.doDeleteProcessing(files, refreshable, noUserInteraction, false);
    }

    /**
     * Deletes the file or files provided.
     * @param files one or more files to be deleted
     * @param refreshable The parent that can be refreshed
     * @param noUserInteraction if true then no confirmation is asked and
     * device errors are not reported back to the user.
     * @param hardDelete - if true, files are permanently deleted.  If false,
     * file will be deleted after trying moving it to the RecycleBin on the 
     * handheld.
     */
    public void doDeleteProcessing(final IPXFile[] files,
    		final IRefreshable refreshable, final boolean noUserInteraction, 
    		final boolean hardDelete) {

    	// An empty array returns without a prompt or a progress dialog.
    	if (! (files.length > 0)) {
    		return;
    	}

    	String messageString = null;
    	
    	/*
    	 *  Hard deletion will be done if the device does not support Recycle
    	 *  bin or if files are chosen to be permanently deleted.
    	 */
    	final boolean isHardDeleteOperation = hardDelete || 
    	    ! files[0].getDevice().isRecycleBinAvailable();
    	
        // The recycle-bin check above uses only the first file's device for the whole batch. Quiet
        // mode skips the confirmation entirely.
        if (! noUserInteraction) { //  run quiet
        	if (files.length == 1) {
        		// A single file's prompt names it; several files get a fixed message.
        		String messageProperty = isHardDeleteOperation ? 
        		    "DeleteFile.Confirmation" : "DeleteFile.recycle.Confirmation";
        		messageString = ResourceManagement.getFormattedString(
        				messageProperty, 
        				new String[] { files[0].getDisplayName() } );
        	} else { // user selected more than one file to delete
        		String messageProperty = isHardDeleteOperation ? 
            		    "DeleteFile.ConfirmationMultiple" : "DeleteFile.recycle.ConfirmationMultiple";
        		messageString = 
        				ResourceManagement.getRes().getString(messageProperty);
        	}
        	// check if they want to delete the file
        	if ( 0 != mInfoAndPrompt.displayYesNoWarning(messageString) ) {
        		// Any answer other than 0 cancels before the progress dialog exists.
        		return;
        	}
        }
        // Now do the delete, starting with creating a
        // progress dialog that can be reported to while the delete is occuring.
        mDlgProg = new ProgressDialog(mInfoAndPrompt.getMainFrame(), true, 0,
                100);
        // Indeterminate until the worker thread has counted the files.
        mDlgProg.setIndeterminate(true);

        String title = ResourceManagement.getRes().getString(
                "DeleteFile.Progress.Title");
        mDlgProg.setTitle(title);
        mDlgProg.setImage(UIUtilities.createImageIcon("phx_delete_animation.gif"));
        mDlgProg.setSize(400, 300);
        mDlgProg.setCancelable(true);

        // create thread that will do the deletion
        Thread thread = new Thread() {
            /**
             * {@inheritDoc}
             */
            public void run() {
                // Polls every 100 ms until the modal dialog is shown. This ensures the finally
                // block cannot hide it before setVisible(true) below opens it, which would leave
                // it open.
                while (!mDlgProg.isVisible()) {
                	// wait for progress dialog to be created and visible
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException exc) {
                        // ignore
                    }
                }
        		try {
        			// The total counts the contents of selected folders, since recursiveDelete
        			// advances progress once for every file it visits.
        			int maximum =
        				FileProcessingUtils.expandFoldersInFileArray(
        						files).size();
        			mDlgProg.setMaximum(maximum);
        			mDlgProg.setIndeterminate(false);
	                recursiveDelete(files, isHardDeleteOperation, mDlgProg);
        		    // The cancel message is shown even when noUserInteraction is true.
        		    if (mDlgProg.hasBeenCanceled()) {
        		        mInfoAndPrompt.displayError(
        		            ResourceManagement.getRes().getString(
        		            		"Error.OperationCancelled")); // NLS - notifies user operation was canceled
        		    }
		            // refresh the parent
	                SwingUtilities.invokeLater(new Runnable() {
	                	/**
	                	 * {@inheritDoc}
	                	 */
	                	public void run() {
		                    // The refresh runs on the event thread and is skipped after a
		                    // DeviceException; a null refreshable is allowed.
		                    if (null != refreshable) {
		                        refreshable.refresh();
		                    }
	                	}
	                });
        		} catch (DeviceException e) {
        			// ignore any device exception if running in quiet mode
        			if (! noUserInteraction) {
        				// The exception message is used as a resource key, not shown as is.
        				mInfoAndPrompt.displayError(ResourceManagement.getRes()
        						.getString(e.getMessage()));
        			}
        		} finally {
        			// Runs on success, cancel or any exception, so the modal dialog always closes
        			// and the caller blocked below resumes.
        			SwingUtilities.invokeLater(new Runnable() {
        				/**
        				 * {@inheritDoc}
        				 */
        				public void run() {
                            mDlgProg.setVisible(false);					
        				}
        			});
        		}
            }
        };
        thread.start();
        // Modal, so the calling thread waits here until the worker hides the dialog.
        mDlgProg.setVisible(true);  // this will block
    }

    /**
     * Recursive delete.
     *
     * @param files The files to delete
     * @param hardDelete tells the method if files should be permanently deleted
     *   or sent to the Recycle Bin
     * @param dialog Passed in progress dialog
     *
     * @exception DeviceException If a communication error has occurred
     *               with the hand-held device.
     */
    protected void recursiveDelete(final IPXFile[] files,
    		final boolean hardDelete, final ProgressDialog dialog) 
                throws DeviceException {


        // A cancel already seen on entry only hides the dialog; nothing at this level is deleted.
        if (! dialog.hasBeenCanceled()) {

            for (int fileCount = 0; fileCount < files.length; fileCount++) {

                // If it is a folder, delete all the folders inside it first.
                if (files[fileCount].isFolder()) {
                    // Depth first: a folder's contents are deleted before the folder itself.
                    recursiveDelete(files[fileCount].listAllFiles(), hardDelete,
                                    dialog);
                }

                dialog.setMessage(ResourceManagement.getFormattedString(
                    "DeleteFile.Progress.Message",
                    new String[] {files[fileCount].getDisplayName()}));
                // Progress advances once per file or folder, after its children.
                dialog.setProgress(dialog.getProgress() + 1);

                // Checked after the message update, so a cancel leaves the current file undeleted.
                if (dialog.hasBeenCanceled()) { // don't delete file
                    return;
                }
                // delete "files" regardless
                if (hardDelete) {	// delete permanently
                    files[fileCount].hardDelete();
                } else {        	// attempt to send to Recycle Bin, 
                                    // else delete permanently
                    files[fileCount].delete();
                }
            }
        } else {
            dialog.setVisible(false);
        }
    }
    
    /**
     * A static method to allow deletion of files without a progress
     * dialog.
     * 
     * @param files containing files to be deleted.
     * @throws DeviceException if problem with deletion process.
     */
    public static void recursiveDeleteNoFeedback(final IPXFile[] files,
    		final boolean hardDelete) throws DeviceException {

    	// A null array is accepted and does nothing.
    	if (null == files) {
    		return;
    	}

    	// delete all the files recursively.
    	for (int fileCount = 0; fileCount < files.length; fileCount++) {

    		// If it is a folder, delete all the folders inside it first.
    		if (files[fileCount].isFolder()) {
    			// delete children first.
    			recursiveDeleteNoFeedback(files[fileCount].listAllFiles(),
    					hardDelete);
    		}

    		// Do not allow the delete of the root folder in the devices !!!
    		if (files[fileCount].getDevice() instanceof PXDevice) {
        		// Compared with the connected device's root, not the file's own device. Children
        		// under the root are still deleted above, but the root itself is never deleted.
        		if (! files[fileCount].getFullPath().equals(
        				PXConnectApp.getInstance().connectedDevice().
        					getRoot().getFullPath())) {
        			if (hardDelete) {
        				files[fileCount].hardDelete();
        			} else {
        				files[fileCount].delete();
        			}
        		}
        	} else {
            	// delete "files" regardless of what they are
        		if (hardDelete) {	// delete permanently
        			files[fileCount].hardDelete();
        		} else {        	// attempt to send to Recycle Bin, 
        			                // else delete permanently
        			files[fileCount].delete();
        		}
    		}
    	}
    }
}
