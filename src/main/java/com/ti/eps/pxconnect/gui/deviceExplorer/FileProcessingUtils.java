package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Helpers for processing a selection of files and folders (copy, delete,
 * backup).
 */
public final class FileProcessingUtils {
    private FileProcessingUtils() {
    }

    /**
     * Lists the files together with everything inside the folders among them.
     * @param files files and folders
     * @return each file, each folder followed by its content (recursively)
     * @throws DeviceException when a folder cannot be read
     */
    public static Vector<IPXFile> expandFoldersInFileArray(IPXFile[] files) throws DeviceException {
        Vector<IPXFile> expanded = new Vector<IPXFile>();
        addExpanded(files, expanded);
        return expanded;
    }

    private static void addExpanded(IPXFile[] files, Vector<IPXFile> expanded) throws DeviceException {
        for (int i = 0; i < files.length; i++) {
            expanded.add(files[i]);
            if (files[i].isFolder()) {
                IPXFile[] content = files[i].listAllFiles();
                if (null != content) {
                    addExpanded(content, expanded);
                }
            }
        }
    }

    /**
     * Finds where a file of a copied selection goes: the destination folder
     * plus the path of the file's folder below the selection's folder.
     * @param srcRootParent full path of the folder the selection was made in
     * @param src a file of the expanded selection
     * @param destRoot the folder the selection is copied into
     * @return the folder (on the destination's device) that receives src
     */
    public static IPXFile determineCurrentDestFolder(String srcRootParent, IPXFile src, IPXFile destRoot) {
        String srcParent = src.getParentPath();
        if (!srcParent.startsWith(srcRootParent) || srcParent.length() == srcRootParent.length()) {
            return destRoot;
        }

        String[] subFolders = srcParent.substring(srcRootParent.length())
                .split(Pattern.quote(src.getDevice().getSeparator()));
        IPXDevice destDevice = destRoot.getDevice();
        String destPath = destRoot.getFullPath();
        for (int i = 0; i < subFolders.length; i++) {
            if (subFolders[i].length() > 0) {
                destPath = destDevice.makeFullPath(destPath, subFolders[i]);
            }
        }
        return destDevice.getFile(destPath);
    }

    /**
     * @param files files and folders
     * @return the bytes taken by the files, those in the folders included
     * @throws DeviceException when a folder or file cannot be read
     */
    public static long calcTotalSizeOfDocuments(IPXFile[] files) throws DeviceException {
        long total = 0;
        for (IPXFile file : expandFoldersInFileArray(files)) {
            if (!file.isFolder()) {
                total += file.getSize();
            }
        }
        return total;
    }
}
