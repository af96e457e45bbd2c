/*
 * Decides whether copy drags onto a tree panel are accepted or rejected, and passes dropped data
 * to SendProcessing. dragEnter checks the current selection once, then starts a Swing timer. Every
 * 100 ms the timer re-decides acceptance from the mouse position, the device state and the
 * selection, and it expands and selects the folder under a pointer that has rested there for over
 * 750 ms. The timer and the stored drag event are shared by dragEnter, the timer callback,
 * dragExit and drop. dragExit and drop stop the timer and restore the default cursor. The
 * recurring rule is that a device without nested-folder support refuses drags that carry any file
 * onto a root-level target.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXFile;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Class implements drop target functionality - providing mechanism to
 * drop items onto the explorer panel
 */
class TreeDropTarget implements DropTargetListener {

    public static final Logger LOG = Logger.getLogger(TreeDropTarget.class.getName());

    /**
     * Registration of this listener on the target component, made in the constructor.
     */
    DropTarget target;
    JComponent mTargetComponent;
    TreePanel mTreePanel;
    /**
     * Last sampled pointer position; together with the next field it drives hover-to-expand.
     */
    Point mCurrentDragLocation = null;
    /**
     * System time in milliseconds when the pointer was first seen at mCurrentDragLocation.
     */
    long mRecurenceOfSameLocationTime;
    /**
     * Replaced on every dragEnter; dragExit and drop stop it and set it to null.
     */
    Timer mTimer = null;
	/**
	 * Drag event saved by dragEnter; the timer accepts or rejects through it, and both the timer
	 * and drop read its transferable, so it must be set before the timer starts.
	 */
	DropTargetDragEvent auxDropTarget = null;

    public TreeDropTarget(JComponent tree, TreePanel treePanel) {
        mTargetComponent = tree;
        mTreePanel = treePanel;

        // Only copy is registered as an allowed action.
        target = new DropTarget(mTargetComponent, DnDConstants.ACTION_COPY, this);
    }

    @Override
	public void dragEnter(DropTargetDragEvent dtde) {
        LOG.log(Level.FINER, "[TreeDropTarget] - Drag Enter");
        auxDropTarget = dtde;

        // With a selection, the drag is rejected only when nested folders are unsupported, a file
        // is being dragged and the selection's parent path is empty; otherwise nothing is decided
        // here. Exceptions from the device checks are logged.
        final IPXFile selectedFolder = mTreePanel.getSelectedFolder();
        if(selectedFolder != null) {
	        try {
				if(!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()
						&& !hasOnlyFolders(auxDropTarget.getTransferable())
						&& selectedFolder.getParentPath().length() == 0) {
					LOG.log(Level.FINER, "RD - drag enter");
					auxDropTarget.rejectDrag();
				}
			} catch (Exception e) {
				LOG.log(Level.FINER, e.getMessage(), e);
			}
        }
        else {
        	// With no selection, the copy is accepted at once.
        	dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
        
        // Stopping the previous timer ensures only one timer polls the drag.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
        mTimer = new Timer(100, new ActionListener() {
            // This method is called every 100 milliseconds while in the
            // middle of a drag to accept or reject the drag for the current
            // mouse location and selection. If the mouse is hovering above
            // the same location for 750 milliseconds, the folder under the
            // mouse location will get expanded and selected.
            @Override
			public void actionPerformed(ActionEvent event) {
                Point currentLocation = mTargetComponent.getMousePosition();
                IPXFile selectedFolder = mTreePanel.getSelectedFolder();                
                // Applies on a panel named "device" with a responsive device and a path under the
                // pointer, when the restriction applies; a path whose parent path is null (root)
                // rejects, any other accepts.
                if (!PXConnectApp.getInstance().connectedDevice().isNonResponsive()
                			&& mTreePanel.getName().equalsIgnoreCase("device")
                			&& mTreePanel.getPathAtPoint(currentLocation) != null
                			&& !PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()
                			&& !hasOnlyFolders(auxDropTarget.getTransferable())) {
					if (mTreePanel.getPathAtPoint(currentLocation).getParentPath() == null) {
						LOG.log(Level.FINER, "RD - location");
						auxDropTarget.rejectDrag();
					} else {
						LOG.log(Level.FINER, "AD - location");
						auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
					}
                
                } else if (PXConnectApp.getInstance().connectedDevice().isNonResponsive()
                			&& mTreePanel.getName().equalsIgnoreCase("device")) {
					// An unresponsive device rejects every drag over the device panel.
					auxDropTarget.rejectDrag();
					
				} else if(!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()
	                			&& !hasOnlyFolders(auxDropTarget.getTransferable())){
					// Judges by the selection instead: any selection except "/" is first accepted,
					// then a selection with an empty parent path is rejected, so the later check
					// overrides the earlier one.
					if (selectedFolder != null && !selectedFolder.getFullPath().equals("/")) {
						LOG.log(Level.FINER, "AD - selection");
						auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
					}
					try {
						if (selectedFolder != null
								&& (!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()
								&& !hasOnlyFolders(auxDropTarget.getTransferable())
								&& selectedFolder.getParentPath().length() == 0)) {
							LOG.log(Level.FINER, "RD - selection");
							auxDropTarget.rejectDrag();
						}
					} catch (Exception e) {
						LOG.log(Level.FINER, e.getMessage(), e);
					}
					
				}else {
					// Nested folders supported or only folders dragged: the copy is accepted.
					auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
				}
				

                // If the mouse has moved since the last check, remember the
                // new position and the current system time.
                if (null == mCurrentDragLocation || !mCurrentDragLocation.equals(currentLocation)) {
                    // Movement restarts the rest timer from the new position.
                    mCurrentDragLocation = currentLocation;
                    mRecurenceOfSameLocationTime = (new Date()).getTime();
                }
                // Otherwise if the mouse position since the last time is the
                // same, check to see how long its been in that position.
                // If longer than 750ms, expand the folder under the mouse
                // location.
                else {
                    // Check to see how long it's been.
                    if (((new Date()).getTime() - mRecurenceOfSameLocationTime) > 750) {
                        // Example: the pointer stops and a tick records t=0; later ticks see 100,
                        // 200 … 800 ms, and at 800 (>750) the folder expands and is selected.
                        // Clearing the location makes the next tick count it as new, so another
                        // expansion needs another full rest.
                        mTreePanel.expandFolderAtPoint(currentLocation);
                        mTreePanel.selectFolderAtPoint(currentLocation);
                        mRecurenceOfSameLocationTime = (new Date()).getTime();
                        mCurrentDragLocation = null;
                        
                        // Re-checks after the automatic selection, because the new selection may
                        // be root "/".
                        if(mTreePanel.getSelectedFolder().getFullPath().equals("/")
                        		&& !PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()
                        		&& !hasOnlyFolders(auxDropTarget.getTransferable())){
                        	LOG.log(Level.FINER, "RD - selection changed");
                        	auxDropTarget.rejectDrag();
                        } else {
							LOG.log(Level.FINER, "AD - selection changed");
							auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                        }
                    }
                }
            }
        });
        mTimer.start();
    }

    @Override
    public synchronized void dragOver(DropTargetDragEvent dtde)
    {
    }

    @Override
	public void dragExit(DropTargetEvent dte) {
        LOG.log(Level.FINER, "[TreeDropTarget] - Drag Exit");
        mTimer.stop();
        mTimer = null;
        dte.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
        LOG.log(Level.FINER, "dropActionChanged");
    }

    /**
	 * Drop handler rejects the drop if the device does not support nested
	 * folders, the data contains files and the selected folder is an
	 * existing root folder. Otherwise it calls the send processing for the
	 * folder under the drop location, or refreshes the tree if that folder
	 * does not exist.
	 */
    @Override
	public void drop(DropTargetDropEvent dtde) {
		final IPXFile selectedFolder = mTreePanel.getSelectedFolder();
		try {
			if (selectedFolder != null) {
				// This condition is the reverse of the reject rule, and it also accepts a drop
				// when the selected folder no longer exists.
				if (PXConnectApp.getInstance().connectedDevice()
						.isNestedFoldersSupported()
						|| hasOnlyFolders(auxDropTarget.getTransferable())
						|| !selectedFolder.doesExist()
						|| selectedFolder.getParentPath().length() != 0) {
					
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
					mTimer.stop();
					dtde.getDropTargetContext().getComponent().setCursor(
							new Cursor(Cursor.DEFAULT_CURSOR));
					LOG.log(Level.FINER, "Drop");
					// The folder under the drop point is selected first, so the data goes there
					// rather than to the earlier selection.
					mTreePanel.selectFolderAtPoint(dtde.getLocation());
					Transferable transferable = dtde.getTransferable();
					IPXFile selectedFolder1 = mTreePanel.getSelectedFolder();
					try {
						if (selectedFolder1.doesExist()) {
							// SendProcessing receives the dropped transferable, the target folder
							// and the panel's file browser.
							SendProcessing.getInstance().doSendProcessing(
									transferable, selectedFolder1,
									mTreePanel.mFileBrowser);
						} else {
							// A target that has vanished triggers a refresh instead of a send.
							mTreePanel.refresh();
						}

					} catch (Exception e) {
						LOG.log(Level.FINER, e.getMessage(), e);
					}
					dtde.dropComplete(true);
				} else {
					dtde.rejectDrop();
				}
			} else {
				dtde.rejectDrop();
			}

		} catch (DeviceException e) {
			// A DeviceException from the device queries ends the drop as completed.
			dtde.dropComplete(true);
		}
		
		// Reached on every path, including rejections, so polling stops and the cursor is
		// restored.
		mTimer.stop();
        mTimer = null;
        dtde.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        dtde.dropComplete(true);
	}
	
	private boolean hasOnlyFolders(Transferable transferData) {
		IPXConnectApp iPXConnectApp = PXConnectApp.getInstance();
		DataFlavor dataFlavor = null;
		boolean onlyFolders = false;
		// A host file list is preferred over a device file list; if neither is offered, false is
		// returned, which the callers treat as containing files.
		if(transferData.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
			dataFlavor = DataFlavor.javaFileListFlavor;
		} else if(transferData.isDataFlavorSupported(DeviceFileList.DEVICEFILELISTFLAVOR)){
			dataFlavor = DeviceFileList.DEVICEFILELISTFLAVOR;
		} else {
			LOG.log(Level.SEVERE, "hasOnlyFolders is not returning valid data.");
			return onlyFolders;
		}
		
		List deviceFilesList = null;
		try {
			deviceFilesList = (List)transferData.getTransferData(dataFlavor);
		} catch (UnsupportedFlavorException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		} catch (IOException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}

		// Host File entries are converted through hostAsDevice, so both flavors are judged by the
		// same isFile check.
		IPXFile[] deviceFiles = new IPXFile[deviceFilesList.size()];
		for (int i = 0; i < deviceFilesList.size(); i++) {
			if (dataFlavor.equals(DataFlavor.javaFileListFlavor)) {
				File file = (File) deviceFilesList.get(i);
				deviceFiles[i] = iPXConnectApp.hostAsDevice().getFile(file.getAbsolutePath());
			} else {
				deviceFiles[i] = (PXFile) deviceFilesList.get(i);
			}
		}

		// Starts true, so an empty list counts as only folders; the first file sets false and
		// stops the scan, and an entry whose check throws DeviceException is logged and skipped.
		onlyFolders = true;
		for (IPXFile deviceFile : deviceFiles) {
			try {
				if (!deviceFile.isFile()) {
					onlyFolders = true;
				} else {
					onlyFolders = false;
					break;
				}
			} catch (DeviceException e) {
				LOG.log(Level.WARNING, e.getMessage(), e);
			}
		}
		return onlyFolders;
	} 

}
