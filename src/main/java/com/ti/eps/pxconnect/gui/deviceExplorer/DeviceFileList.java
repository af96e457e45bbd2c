package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handheld files on the clipboard or in a drag. The transfer data is the
 * list itself (a List of IPXFile).
 * <p>
 * The flavor is a serialized-object flavor, so the clipboard and drag and
 * drop hand over a serialized copy: a file is written as its handheld's
 * electronic ID and its path, and read back as that file of the connected
 * handheld with this ID (of a non-responsive handheld when it is gone).
 */
public class DeviceFileList extends ArrayList<IPXFile> implements Transferable {
    private static final long serialVersionUID = 1L;

    public static final DataFlavor DEVICEFILELISTFLAVOR = new DataFlavor(DeviceFileList.class, "DeviceFileList");

    /**
     * @param files the handheld files (IPXFile)
     */
    @SuppressWarnings("unchecked")
    public DeviceFileList(List files) {
        super(files);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DEVICEFILELISTFLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DEVICEFILELISTFLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }

    private Object writeReplace() {
        return new SerializedForm(this);
    }

    /**
     * A DeviceFileList as handheld IDs and file paths.
     */
    private static class SerializedForm implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String[] mElectronicIDs;
        private final String[] mPaths;

        SerializedForm(DeviceFileList files) {
            mElectronicIDs = new String[files.size()];
            mPaths = new String[files.size()];
            for (int i = 0; i < files.size(); i++) {
                mElectronicIDs[i] = ((PXDevice) files.get(i).getDevice()).getElectronicID();
                mPaths[i] = files.get(i).getFullPath();
            }
        }

        private Object readResolve() {
            List<IPXFile> files = new ArrayList<IPXFile>(mPaths.length);
            for (int i = 0; i < mPaths.length; i++) {
                files.add(findDevice(mElectronicIDs[i]).getFile(mPaths[i]));
            }
            return new DeviceFileList(files);
        }

        private static PXDevice findDevice(String electronicID) {
            for (PXDevice device : PXConnectApp.getInstance().enumerateConnectedDevices()) {
                if (null != electronicID && electronicID.equals(device.getElectronicID())) {
                    return device;
                }
            }
            return PXDevice.getDummyNonResponsiveDevice();
        }
    }
}
