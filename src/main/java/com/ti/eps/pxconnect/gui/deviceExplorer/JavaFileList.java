package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.List;

/**
 * Computer files on the clipboard or in a drag, in the platform's file list
 * flavor so that other programs take them too.
 */
public class JavaFileList implements Transferable {
    private static final DataFlavor[] FLAVORS = { DataFlavor.javaFileListFlavor };

    private final List<File> mFiles;

    public JavaFileList(List<File> files) {
        mFiles = files;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return mFiles;
    }
}
