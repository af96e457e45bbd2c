package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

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
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

/**
 * Drop listener for the all-devices table. The row under the pointer is selected during a drag,
 * and dropped files are sent to the root folder of the device under the pointer.
 */
public class AllDevicesViewDropTarget implements DropTargetListener {

    /**
     * Supported log.
     */
    public static final Logger LOG =
        Logger.getLogger(FileViewDropTarget.class.getName());

    /**
     * Drop target.
     */
    private DropTarget target;

    /**
     * Target component.
     */
    private JComponent mTargetComponent;

    /**
     * Current drag location.
     */
    private Point mCurrentDragLocation = null;

    /**
     * Recurrence of same location time.
     */
    private long mRecurenceOfSameLocationTime;

    /**
     * Auxilliary drop target.
     */
    private DropTargetDragEvent auxDropTarget = null;

    /**
     * File view.
     */
    private IFileView allDevicesView = null;

    /**
     * Original selection.
     */
    private int[] origSelection = new int[0];

    /**
     * Newly selected rows.
     */
    private int[] newSelection = new int[0];

    /**
     * Constructor.
     * @param targetComponent Target Component.
     * @param caller Calling view.
     */
    public AllDevicesViewDropTarget(final JComponent targetComponent,
        final IFileView caller) {
        mTargetComponent = targetComponent;
        // Constructing the DropTarget registers this listener on the component, so no separate
        // registration is needed.
        target = new DropTarget(mTargetComponent, this);

        allDevicesView = caller;
    }

    /**
     * {@inheritDoc}
     */
    public void dragEnter(final DropTargetDragEvent drag) {

        auxDropTarget = drag;

        // This accept is provisional; the isValidTransfer check below accepts or rejects the drag
        // for good.
        drag.acceptDrag(DnDConstants.ACTION_COPY);

        // getMousePosition is null when the pointer is not over the component; the event's own
        // location is then used.
        Point p = mTargetComponent.getMousePosition();

        if (null == p) {
            p = drag.getLocation();
        }

        //
        // Accept or reject the drag.
        //

        if (null != isValidTransfer(auxDropTarget.getTransferable()))
        {
            auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
        }
        else
        {
            auxDropTarget.rejectDrag();
        }

        //
        // Select the view and the row in the view
        //

        if (! allDevicesView.isViewSelected()) {
            allDevicesView.selectView(true);
        }

        // Reselect only when the pointer has moved, so repeated events at the same point do not
        // reset the selection.
        if (null == mCurrentDragLocation ||
            ! mCurrentDragLocation.equals(p)) {

            mCurrentDragLocation = p;
            // The target component must be a JTable, or this cast throws ClassCastException.
            ListSelectionModel model =
                ((JTable) mTargetComponent).getSelectionModel();

            if (mCurrentDragLocation != null) {
                int curRow = ((JTable) mTargetComponent).
                    rowAtPoint(mCurrentDragLocation);
                // rowAtPoint gives -1 when the point is below the last row.
                model.setSelectionInterval(curRow, curRow);
            }
        }

        if (mTargetComponent instanceof DragMultipleTable) {
            //
            // Test to auto scroll table if the mouse cursor is near the bottom
            // or the top of the window.
            //

            DragMultipleTable table = (DragMultipleTable) mTargetComponent;
            // The table must sit directly in a viewport, such as inside a JScrollPane, or this
            // cast fails.
            JViewport vp = (JViewport) table.getParent();
            int viewPortHeight = vp.getHeight();
            // The bottom 8 pixels of the viewport. For example, a 200-pixel viewport scrolls when
            // the pointer y is above 192.
            int scrollZone = viewPortHeight - 8;

            // Get mouse position relative to the view port.
            Point mousePos = vp.getMousePosition();

            // Scroll only when the table is taller than the viewport and the pointer is not
            // already within 8 pixels of the table's bottom.
            if (null != mousePos && mousePos.y > scrollZone &&
                viewPortHeight < mTargetComponent.getHeight() &&

                p.y < mTargetComponent.getHeight() - 8 &&
                (new Date()).getTime() - mRecurenceOfSameLocationTime > 5) {

                // we are in the scrolling region near the bottom of the
                // view port and the mouse position p is not yet at the
                // bottom of the table.

                Point viewPt = vp.getViewPosition();
                // Each qualifying drag event scrolls by exactly one row height.
                viewPt.y += table.getRowHeight(); // scroll a row
                vp.setViewPosition(viewPt);
                vp.updateUI();

            }

            // The top zone is the first 5 pixels of the viewport, and p.y > 5 stops scrolling at
            // the table's top edge.
            if (null != mousePos && mousePos.y < 5 &&
                viewPortHeight < mTargetComponent.getHeight() &&
                p.y > 5  &&
                (new Date()).getTime() - mRecurenceOfSameLocationTime > 5) {

                // we are in the scrolling region near the top of the
                // view port and the mouse position p is not yet at the
                // top of the table.

                Point viewPt = vp.getViewPosition();
                viewPt.y -= table.getRowHeight(); // scroll up a row
                vp.setViewPosition(viewPt);
                vp.updateUI();
            }

        }

        // Read after the row under the pointer was selected above, so this reflects that new
        // selection.
        origSelection = ((JTable) mTargetComponent).getSelectedRows();
        newSelection = new int[origSelection.length + 1];

    }

    /**
     * {@inheritDoc}
     */
    public void dragExit(final DropTargetEvent drag) {
    }

    /**
     * {@inheritDoc}
     */
    public void dragOver(final DropTargetDragEvent drag) {

        Point p = mTargetComponent.getMousePosition();

        if (null == p) {
            p = drag.getLocation();
        }

        if (null == mCurrentDragLocation ||
            ! mCurrentDragLocation.equals(p)) {

            mCurrentDragLocation = p;
            ListSelectionModel model =
                ((JTable) mTargetComponent).getSelectionModel();

            if (mCurrentDragLocation != null) {
                int curRow = ((JTable) mTargetComponent).
                    rowAtPoint(mCurrentDragLocation);
                model.setSelectionInterval(curRow, curRow);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    public void drop(final DropTargetDropEvent drop) {

        // only on the all files view
        if ( allDevicesView instanceof IAllDevicesView) {

            if (drop.getTransferable().isDataFlavorSupported(
                DataFlavor.javaFileListFlavor)) {

                //
                // connect and drop
                //

                if (allDevicesView instanceof FileTable) {
                    ((FileTable) allDevicesView).silentConnectionProcess();
                    // Set after starting the silent connection, so the view switches when that
                    // connection completes.
                    PXConnectApp.getInstance().setChangeViewOnConnect(true);
                }

                // The drop is accepted before the device is looked up. With no device under the
                // point, nothing is sent, yet the drop still completes as successful.
                drop.acceptDrop(
                    DnDConstants.ACTION_COPY_OR_MOVE);

                // find the connected device that you have dropped onto.
                IPXDevice pxDevice =
                    ((IAllDevicesView) allDevicesView).
                        getDeviceAtPoint(mCurrentDragLocation);

                // next deliver this device
                if (null != pxDevice) {
                    // The device was found from the last drag location, not from the drop event's
                    // point. The files go to its root folder, and the cast requires a PXDevice.
                    SendProcessing.getInstance().doSendProcessing(
                        drop.getTransferable(),
                        (((PXDevice) pxDevice).getRoot()),
                        null);
                }
                drop.dropComplete(true);

            } else {
                drop.rejectDrop();
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    public void dropActionChanged(final DropTargetDragEvent arg0) {
    }

    //--------------------------------------------------------------------------
    //
    // Private methods
    //
    //--------------------------------------------------------------------------

    /**
     * Method isValidTransfer.
     * @param tr Transferable
     * @return IPXFile[]
     */
    private IPXFile[] isValidTransfer(final Transferable tr) {

        // convert the Windows or OSX list into an IPXFile[]
        IPXConnectApp app = PXConnectApp.getInstance();
        // Only file lists are converted; any other flavor returns null, which makes dragEnter
        // reject the drag.
        if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            DataFlavor flavorForFile = DataFlavor.javaFileListFlavor;
            // Get the transferable as a java.awt.datatransfer.Transferable
            Transferable trans = tr;

            List list = null;
            try {
                list = (List) trans.getTransferData(flavorForFile);
            } catch (UnsupportedFlavorException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (IOException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }

            // One IPXFile per dropped file, resolved on the host device by absolute path.
            IPXFile[] pxFiles = new IPXFile[list.size()];
            for (int cnt = 0; cnt < list.size(); cnt++) {
                if (flavorForFile.equals(DataFlavor.javaFileListFlavor)) {
                    File oneFile = (File) list.get(cnt);
                    pxFiles[cnt] =
                        app.hostAsDevice().getFile(
                            oneFile.getAbsolutePath());
                } else {
                    return null;
                }
            }
            return pxFiles;
        }

        LOG.log(Level.SEVERE, "isValidTransfer is not returning valid data.");
        // null tells dragEnter to reject the drag.
        return null;
    }

}
