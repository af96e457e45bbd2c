package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.util.JarExtractor;
import com.ti.et.fileConversion.implementation.FileConversionAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;

/**
 * 
 * Class for handling supported doc ext specific.
 *
 */
public class SupportedFileTypes {

    /** Backup file Map ext */
    public static String bckFileMapExt = ".bin"; //$NON-NLS-1$
    /** Variable docExt */
    public static String docExt = ".tns"; //$NON-NLS-1$
    /** Variable PublishViewdocExt */
    public static String publishViewDocExt = ".tnsp";//$NON-NLS-1$
    /**
     * Filled once, at class load, from the extensions FileConversionAPI reports.
     */
    public static List<String> convertibleFileExt = new ArrayList<String>();

    static {
        for (String ext : (List<String>) (List) FileConversionAPI.getInstance().getSupportedExtensions()) {
            convertibleFileExt.add(ext);
        }
    }
    public final static String OSEXTCOLOR = ".tcc"; //$NON-NLS-1$
    public final static String OSEXTNONCASCOLOR = ".tco"; //$NON-NLS-1$
    public final static String OSEXTCM = ".tmc"; //$NON-NLS-1$
    public final static String OSEXTNONCASCM = ".tmo"; //$NON-NLS-1$
    public final static String OSEXTLABCRADLE = ".tlo"; //$NON-NLS-1$
    public static final String[] OSEXTENSIONS = {OSEXTCOLOR, OSEXTNONCASCOLOR, OSEXTCM, OSEXTNONCASCM, OSEXTLABCRADLE};
    /** Variable OS ext */
    static String osImgExt = ".img"; //$NON-NLS-1$
    /** Variable OS ext */
    static String osManStr = "manifest_img"; //$NON-NLS-1$
    public static String backupExt = ".tnb"; //$NON-NLS-1$

    /**
     * Affects every caller. The value may list several extensions separated by ';' (for example
     * ".tns;.abc"), since isDocumentFileType splits it.
     */
    public static void setDocExt(String docExt) {
        SupportedFileTypes.docExt = docExt;
    }

    /**
     * Utility method returning the docExt.
     *
     * @return String docExt
     *
     * @see String
     */
    public static String getDocExt() {
        return docExt;
    }

    /**
     * Utility method returning a copy of the OS ext.
     *
     * @return String[]
     *
     * @see String
     */
    public static String[] getOSExt() {
        // Returns a copy, so callers cannot change the shared OS extension list.
        String[] len = null;
        if (OSEXTENSIONS != null) {
            len = (String[]) OSEXTENSIONS.clone();
        }

        return len;
    }

    public static String getPVDocExt() {
        return publishViewDocExt;
    }

    static boolean isFileTypeTransferable(String fileName) {
        return isDocumentFileType(fileName);
    }

    /**
     * Utility method used to determine if the supplied file name is an OS file.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isOSType(String fileName) {
        String[] ext = getOSExt();
        boolean result = false;

        for (int iter = 0; iter < ext.length; iter++) {
            // Matching is case-insensitive here, unlike isBackupFileType and isOSIMGType, which
            // use exact case.
            if (getFileExtension(fileName).equalsIgnoreCase(ext[iter])) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Utility method used to determine if the supplied file name is a document file.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isDocumentFileTypeSupported(String fileName) {
        boolean result = false;
        result = isDocumentFileType(fileName);
        if (!result) {
            // Convertible extensions are checked only when the name is not already a native
            // document.
            result = evaluateDocumentExtension(fileName, convertibleFileExt.toArray(new String[convertibleFileExt.size()]));
        }
        return result;
    }

    /**
     * Utility method used to determine if the supplied file name is a publish view document file.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isPVDocumentFileType(String fileName) {

        return evaluateDocumentExtension(fileName, getPVDocExt().split(";"));
    }

    /**
     * Utility method used to determine if the supplied file name is a document file.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isDocumentFileType(String fileName) {
        return evaluateDocumentExtension(fileName, getDocExt().split(";"));
    }

    private static boolean evaluateDocumentExtension(String fileName, String[] validExtensions) {
        boolean result = false;

        for (int iter = 0; iter < validExtensions.length; iter++) {
            if (getFileExtension(fileName).equalsIgnoreCase(validExtensions[iter])) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Utility method used to determine if the supplied file name is a backup map file.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isBackupMapFile(String fileName) {
        boolean result = false;

        if (getFileExtension(fileName).equalsIgnoreCase(bckFileMapExt)) {
            result = true;
        }

        return result;
    }

    /**
     * Utility method used to determine if the supplied file name is a backup type.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isBackupFileType(String fileName) {
        String ext = getFileExtension(fileName);

        boolean result = false;

        // Exact-case match, so "x.TNB" is not a backup file.
        if (ext.equals(backupExt)) {
            result = true;
        }

        return result;
    }

    /**
     * Utility method used to determine if the supplied file name is a OS image type.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isOSIMGType(String fileName) {
        String ext = getFileExtension(fileName);

        boolean result = false;

        if (ext.equals(osImgExt)) {
            result = true;
        }

        return result;
    }

    /**
     * Utility method used to determine if the supplied file name is a OS manifest type.
     *
     * @param fileName file name to be evaluated.
     *
     * @return boolean
     *
     */
    public static boolean isOSMANType(String fileName) {
        String ext = getFileExtension(fileName);

        boolean result = false;

        // Only a name with no extension matches, compared in lower case. "Manifest_IMG" matches;
        // "manifest_img.txt" does not.
        if ((ext == null || ext.length() == 0)
                && fileName.toLowerCase().equals(osManStr)) {
            result = true;
        }

        return result;
    }

    /**
     * Utility method used to get the file extension for the supplied filename.
     *
     * @param fileName fileName
     *
     * @return String
     *
     * @see String
     */
    public static String getFileExtension(String fileName) {
        String ext = ""; //$NON-NLS-1$
        // The text from the last dot on is the extension. "a.b.tns" gives ".tns". "noext" and
        // ".hidden" give "", because a dot at index 0 does not count.
        int i = fileName.lastIndexOf('.');

        if ((i > 0)) {
            ext = fileName.substring(i);
        }

        return ext;
    }

    /**
     * Utility method used to get the file name without extension for the supplied filename.
     *
     * @param fileName fileName
     *
     * @return String
     *
     * @see String
     */
    public static String getFileNameNoExt(String fileName) {
        Object obj = null;
        String name = null;
        // Mirrors getFileExtension: "a.b.tns" gives "a.b", while "noext" and ".hidden" come back
        // unchanged.
        int i = fileName.lastIndexOf('.');

        if ((i > 0)) {
            name = fileName.substring(0, i);
        } else {
            name = fileName;
        }

        return name;
    }
    
    /**
    * This method checks if the passing file is a valid backup file.
    * This logic is uniquely intended for backuped files only.
    * @param fileObj File object.
    * @return boolean result determining if it is a valid backup file.
    */
    public static boolean isQualifiedBackupFile(File fileObj) {
        // Every non-directory entry must be a document or a backup map file. An archive with no
        // entries counts as qualified; an IOException counts as not qualified.
        boolean result = true;
        
        try {
                Enumeration objEnum = JarExtractor.constructZipFileObj(fileObj).entries();
                
                while (objEnum.hasMoreElements()) {
                    Object obj = objEnum.nextElement();
                    
                    if (obj instanceof ZipEntry) {
                        ZipEntry zEntry = (ZipEntry) obj;
                        
                        if (!zEntry.isDirectory()) {
                            String fileName = zEntry.getName();
                            
                            if (!SupportedFileTypes.isDocumentFileType(fileName)
                                    && !SupportedFileTypes.isBackupMapFile(fileName)) {
                                result = false;
                                break;
                            }
                        }
                    }
                }
            } catch (IOException ioException) {
            	result = false;
            }
        
        return result;
    }

}
