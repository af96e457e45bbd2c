/*
 * Wraps a list of IPXFile objects for data transfer, choosing the wrapper by the first file only.
 * If that file is on the host device, every file becomes a java.io.File built from its full path,
 * inside a JavaFileList; otherwise the list itself goes into a DeviceFileList. An empty list or a
 * null first element yields null.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferableFactory {

    public static Transferable createIPXFileListTransferable(java.util.List files) {
        Transferable transferable = null;

        if (files.size() > 0) {
            int i = 0;
            IPXFile ipxFile = (IPXFile) files.get(i);
            if (ipxFile != null) {
                if (ipxFile.getDevice() == PXConnectApp.getInstance().hostAsDevice()) {
                    java.util.List fileList = new ArrayList(files.size());

                    for (i = 0; i < files.size(); i++) {
                        IPXFile transferedIPXFile = (IPXFile) files.get(i);

                        fileList.add(new File(transferedIPXFile.getFullPath()));
                    }

                    transferable = new JavaFileList(fileList);
                } else {
                    transferable = new DeviceFileList(files);
                }
            }
        }

        return transferable;
    }
}
