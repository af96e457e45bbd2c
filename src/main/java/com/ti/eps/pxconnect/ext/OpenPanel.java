/*
 * Accepts files dropped onto a panel, opens them through the external API, and tells the user in a
 * dialog whether opening worked. Each drop is first checked as a valid transferable. Items from
 * the handheld browser go to openFiles whole; anything else is turned into absolute computer paths
 * and passed to openComputerFiles.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;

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
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** This class implements the interface which listens and transacts with
 *       	OS to perform "OpenProcessingUpload" on HHD & "OpenProcessingDownload" on Computer.
 */
class OpenPanel extends JPanel implements DropTargetListener{

	private static final long serialVersionUID = 1L;

   	IPXConnectApp app = PXConnectApp.getInstance();
   	IPXFile[] ipxFileList = null;
    boolean isOpenSucceed = false;
    
	/**
	 * Panel that acts as a drop target for opening files
	 * 
	 */
	public OpenPanel(){
		// Constructing the DropTarget attaches it to this panel with the panel as its listener, so
		// the new object needs no field.
		new DropTarget(this, this);
	}
	
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}


	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void drop(DropTargetDropEvent event) {
        // Get the transfer which can provide the dropped item data
	      int i = 0;
        Transferable transferable = event.getTransferable();
        // The drop is accepted as a copy before any check, so a drop the API rejects below is
        // still accepted, and no message is shown for it.
        event.acceptDrop(DnDConstants.ACTION_COPY);
        if (PXConnectExternalAPI.getInstance().isTransferableValid(transferable)){
        	if (PXConnectExternalAPI.getInstance().isOpenFromDevice(transferable)){
                if(PXConnectExternalAPI.getInstance().openFiles(transferable)){
                     // the 1st is parent component
                	   JOptionPane.showMessageDialog(null,
                               "OpenProcessing completed succesfully",
                               "OpenProcessing Concludes",
                               JOptionPane.INFORMATION_MESSAGE);
                 } else {
                	         JOptionPane.showMessageDialog(null,
                                  "OpenProcessing fails",
                                  "OpenProcessing Concludes",
                                  JOptionPane.ERROR_MESSAGE);
                   }
        	    
        	} else if (PXConnectExternalAPI.getInstance().openComputerFiles(getPaths(transferable))) {
        		// Reached for drops not from the handheld browser. If the file list cannot be
        		// read, getPaths yields an empty array, and that empty array is still passed to
        		// openComputerFiles.
        		JOptionPane.showMessageDialog(null,
                     "OpenProcessing completed succesfully",
                     "OpenProcessing Concludes",
                     JOptionPane.INFORMATION_MESSAGE);
        	} else {
        		JOptionPane.showMessageDialog(null,
                     "OpenProcessing fails",
                     "OpenProcessing Concludes",
                     JOptionPane.ERROR_MESSAGE);
        	}
        }
        // Reports the drop as completed in every case, whatever the open calls returned.
        event.dropComplete(true);
    }

	/** The paths of the computer files of the transferable. */
	@SuppressWarnings("unchecked")
	private static String[] getPaths(Transferable transferable) {
		try {
			// The unchecked cast matches javaFileListFlavor, whose data is a List of File. For
			// data without that flavor, getTransferData throws UnsupportedFlavorException, which
			// is caught below.
			List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
			String[] paths = new String[files.size()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = files.get(i).getAbsolutePath();
			}
			return paths;
		} catch (UnsupportedFlavorException | IOException e) {
			// Returns an empty array rather than null, so the caller can pass the result on
			// without a null check.
			return new String[0];
		}
	}
                
	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

}
