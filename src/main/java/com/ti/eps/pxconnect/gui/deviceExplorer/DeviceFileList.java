package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handheld files on the clipboard or in a drag. The transfer data is the
 * list itself (a List of IPXFile).
 */
public class DeviceFileList extends ArrayList<IPXFile> implements Transferable
{
    private static final long serialVersionUID = 1L;

    public static final DataFlavor DEVICEFILELISTFLAVOR = new DataFlavor(DeviceFileList.class, "DeviceFileList");

    /**
     * @param files the handheld files (IPXFile)
     */
    @SuppressWarnings("unchecked")
    public DeviceFileList(List files)
    {
        super(files);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { DEVICEFILELISTFLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return DEVICEFILELISTFLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor))
        {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }
}
