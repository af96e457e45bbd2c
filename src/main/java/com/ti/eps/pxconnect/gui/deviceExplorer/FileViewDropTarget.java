package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Takes computer files (also from other programs) and handheld files dropped
 * on a file view and copies them into the folder under the mouse, or into
 * the shown folder.
 */
public class FileViewDropTarget implements DropTargetListener {
    public static final Logger LOG = Logger.getLogger(FileViewDropTarget.class.getName());

    /** The table or list of the view, or the view itself. */
    private final JComponent mTargetComponent;

    private final IFileView mView;

    /**
     * @param targetComponent the component that takes the drops: the view's table or list
     *                        (drops onto a folder row go into that folder), or the view itself
     * @param view the file view
     */
    public FileViewDropTarget(JComponent targetComponent, IFileView view) {
        mTargetComponent = targetComponent;
        mView = view;
        new DropTarget(mTargetComponent, DnDConstants.ACTION_COPY, this);
    }

    public void dragEnter(DropTargetDragEvent drag) {
        acceptOrRejectDrag(drag);
    }

    public void dragOver(DropTargetDragEvent drag) {
        acceptOrRejectDrag(drag);
    }

    public void dropActionChanged(DropTargetDragEvent drag) {
        acceptOrRejectDrag(drag);
    }

    public void dragExit(DropTargetEvent drag) {
    }

    public void drop(DropTargetDropEvent drop) {
        boolean supported = drop.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                || drop.isDataFlavorSupported(DeviceFileList.DEVICEFILELISTFLAVOR);
        if (!supported || !isShowingFolder()) {
            drop.rejectDrop();
            return;
        }

        IPXFile destFolder = getDropFolder(drop.getLocation());
        drop.acceptDrop(DnDConstants.ACTION_COPY);
        SendProcessing.getInstance().doSendProcessing(drop.getTransferable(), destFolder, mView.getFileBrowser(), true);
        drop.dropComplete(true);
    }

    private void acceptOrRejectDrag(DropTargetDragEvent drag) {
        boolean supported = drag.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                || drag.isDataFlavorSupported(DeviceFileList.DEVICEFILELISTFLAVOR);
        if (supported && isShowingFolder()) {
            drag.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            drag.rejectDrag();
        }
    }

    /**
     * @return true when the view shows a folder of a responding device
     */
    private boolean isShowingFolder() {
        return null != mView.getFolderNode() && !mView.getFileBrowser().getDevice().isNonResponsive();
    }

    /**
     * @param p the drop location in the target component
     * @return the folder under the location, else the shown folder
     */
    private IPXFile getDropFolder(Point p) {
        if (mTargetComponent != mView) {
            IPXFile file = mView.getFileAtPoint(p);
            try {
                if (null != file && file.isFolder()) {
                    return file;
                }
            } catch (DeviceException e) {
                LOG.log(Level.FINE, e.getMessage(), e);
            }
        }
        return mView.getFolderNode().getFile();
    }
}
