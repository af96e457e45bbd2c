/*
 * Resolves per-user folders (preferences, documents, application support, temp, logs, backups) for
 * Mac and non-Mac hosts, and opens or trashes files with the host's native tools. isMac picks the
 * branch in each method. On Mac, folders come from FileManager.findFolder with packed
 * four-character type codes, falling back to fixed paths under user.home when the lookup fails;
 * elsewhere they come from system properties or FileSystemView. Application folders are built by
 * appending resource-bundle names from ResourceManagement to these bases, and most create the
 * directory before returning the path.
 */
package com.ti.eps.pxconnect.util;

import com.apple.eio.FileManager;
import com.sun.jna.platform.win32.Shell32;
import com.sun.jna.platform.win32.ShellAPI;
import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.util.FileCopy;
import com.ti.eps.util.FileUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.filechooser.FileSystemView;

public class PlatformManagementHelper implements IPlatformManagementHelper {

    /**
     * These type codes are computed once at class load by getIntFromMacOsType, so that static
     * method must stay callable during static initialization.
     */
    private static final int KSMACFOLDERCODEUSERPREFERENCES = getIntFromMacOsType("pref");
    private static final int KSMACFOLDERCODEDOCUMENTS = getIntFromMacOsType("docs");
    private static final int KSMACFOLDERCODEAPPLICATIONSUPPORT = getIntFromMacOsType("asup");
    private static final short KSMACDOMAINUSER = (short) 0x8005; // kUserDomain
    /**
     * Read once at class load and used only to build fallback paths when a Mac folder lookup fails
     * or no app-data property is set.
     */
    private static final String KSHOMEFOLDERPATH = System.getProperty("user.home");
    private static final int KSMACFOLDERCODEUSERTRASH = getIntFromMacOsType("trsh");
    protected static final Logger LOGGER = Logger.getLogger("PlatformManagementHelper");

    @Override
    public boolean isMac() {
        String osname = null;
        boolean result = false;
        try {
            // Matched by prefix; if the property is missing, the resulting exception is caught and
            // the method reports false, so callers take the non-Mac branch.
            osname = System.getProperty("os.name");
            if (osname.startsWith("Mac OS")) {
                result = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
        }

        return result;
    }

    @Override
    public boolean isIntel() {
        String osArch = null;
        boolean result = false;

        try {
            // A value containing i386 or x86 counts, so "x86_64" returns true and "aarch64"
            // returns false; a missing property also yields false.
            osArch = System.getProperty("os.arch");
            if (osArch.contains("i386") || osArch.contains("x86")) {
                result = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
        }

        return result;
    }

    @Override
    public String getPreferencesFolder() {
        String preferencesFolder = null;
        if (isMac()) {
            try {
                // Asks for the user-domain preferences folder with creation enabled; a failed
                // lookup falls back to ~/Library/Preferences.
                preferencesFolder = FileManager.findFolder(KSMACDOMAINUSER, KSMACFOLDERCODEUSERPREFERENCES,
                        true);
            } catch (FileNotFoundException exc) {
                LOGGER.log(Level.INFO, exc.getMessage(), exc);
                preferencesFolder = KSHOMEFOLDERPATH + "/Library/Preferences";
            }
        } else {
            // The user.appdata.path system property takes precedence; otherwise the home folder
            // plus a backslash-joined "Application Data" is used.
            preferencesFolder = System.getProperty("user.appdata.path");
            if (null == preferencesFolder) {
                preferencesFolder = KSHOMEFOLDERPATH + "\\Application Data";
            }
        }

        return preferencesFolder;
    }

    @Override
    public File getTempFolder() {
        File dir = null;

        String tmp = null;
        try {
            dir = FileUtilsGen.getNspireTempFolder();
            tmp = dir.getAbsolutePath();
            // The separator check avoids doubling it: a base of "C:\Temp\" gets the subfolders
            // appended directly, while "C:\Temp" gets a separator first.
            if (tmp.lastIndexOf(File.separatorChar) == (tmp.length() - 1)) {
                tmp += "Texas Instruments" + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
            } else {
                tmp += File.separatorChar + "Texas Instruments" + File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDirPreference")
                        + File.separatorChar;
            }

            dir = new File(tmp);
            dir.mkdirs();
        } catch (Exception e) {
            // Any failure here, including a missing resource key, makes the method return null
            // rather than throw.
            return null;
        }

        // The result of mkdirs is ignored, so whether the folder exists afterwards decides between
        // returning it and returning null.
        if (dir.exists()) {
            return dir;
        }

        return null;
    }

    @Override
    public String getApplicationPreferencesFolder() {
        String prefFolder = getPreferencesFolder();
        // The returned path always ends with a separator and is created with its parents if
        // absent.
        prefFolder += File.separatorChar + "Texas Instruments" + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
        File tempFolder = new File(prefFolder);
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        return prefFolder;
    }

    @Override
    public String getDocumentsFolder() {
        String docFolder = "";
        if (isMac()) {
            try {
                // Same lookup-then-fallback pattern as the preferences folder, using the documents
                // type code and ~/Documents.
                docFolder = FileManager.findFolder(KSMACDOMAINUSER, KSMACFOLDERCODEDOCUMENTS, true);
            } catch (FileNotFoundException exc) {
                LOGGER.log(Level.INFO, exc.getMessage(), exc);
                docFolder = KSHOMEFOLDERPATH + "/Documents";
            }
        } else {
            // Non-Mac hosts use the Swing file system view's default directory as the documents
            // base.
            docFolder = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
        }

        return docFolder;
    }

    /**
     * Creates the folder and its parents if absent; the mkdirs result is ignored, so callers
     * receive the path even when creation fails.
     */
    private void getDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public String getApplicationLogsFolder() {
        String prefFolder = getDocumentsFolder();
        // Logs live in a Logs folder under the resource-named application folder inside the
        // documents base.
        prefFolder += File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar + "Logs" + File.separatorChar;
        getDir(prefFolder);
        return prefFolder;
    }

    @Override
    public String getApplicationDocumentsFolder() {
        String prefFolder = getDocumentsFolder();
        // Unlike its siblings, this does not create the folder; the result ends with a separator,
        // and the backup, restore, screen-capture and downloads methods append to it.
        prefFolder += File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;
        return prefFolder;
    }

    @Override
    public String getApplicationDocumentsBackupFolder() {
        String prefFolder = getApplicationDocumentsFolder();
        prefFolder += File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartBackupsDir") + File.separatorChar;
        getDir(prefFolder);
        return prefFolder;
    }

    @Override
    public String getApplicationDocumentsRestoreFolder() {
        String prefFolder = getApplicationDocumentsFolder();
        prefFolder += File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartRestoreDir") + File.separatorChar;
        getDir(prefFolder);
        return prefFolder;
    }

    @Override
    public String getApplicationDocumentsScreenCapturesFolder() {
        String prefFolder = getApplicationDocumentsFolder();
        prefFolder += File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartScreenCaptureDir") + File.separatorChar;
        getDir(prefFolder);
        return prefFolder;
    }

    @Override
    public String getApplicationDocumentsDownloadsFolder() {
        String prefFolder = getApplicationDocumentsFolder();
        // No leading separator is added here because the application documents path already ends
        // with one.
        prefFolder += ResourceManagement.getRes().getString("Prompt.DownloadsDir") + File.separatorChar;
        getDir(prefFolder);
        return prefFolder;
    }

    @Override
    public String getAppSupportFolder() {
        String appSupportFolder = "";
        if (isMac()) {
            try {
                appSupportFolder = FileManager.findFolder(KSMACDOMAINUSER, KSMACFOLDERCODEAPPLICATIONSUPPORT, true);
            } catch (FileNotFoundException exc) {
                LOGGER.log(Level.INFO, exc.getMessage(), exc);
                appSupportFolder = KSHOMEFOLDERPATH + "/Library/Application Support";
            }
        } else {
            // On non-Mac hosts the application support base is the same as the preferences folder.
            appSupportFolder = getPreferencesFolder();
        }
        return appSupportFolder;
    }

    @Override
    public String getApplicationSupportFolder() {
        // Ends with a separator and is created with its parents if missing.
        String prefFolder = getAppSupportFolder();
        prefFolder += File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;
        File tempFolder = new File(prefFolder);
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        return prefFolder;
    }

    /**
     * Packs four bytes big-endian into an int; null or any length other than four returns 0. For
     * "ABCD" with an ASCII-compatible default charset, the bytes 0x41, 0x42, 0x43 and 0x44 give
     * 0x41424344. The length check counts characters while getBytes counts bytes in the default
     * charset.
     */
    public static int getIntFromMacOsType(String pString) {

        if (null == pString || pString.length() != 4) {
            return 0;
        }

        int iReturnVal = 0;
        byte bytMacType[] = pString.getBytes();
        for (int aa = 0; aa < 4; aa++) {
            // The 0xFF mask stops a negative byte from sign-extending over the higher bytes
            // already set.
            iReturnVal |= (bytMacType[aa] & 0xFF) << ((3 - aa) * 8);
        }
        return iReturnVal;
    }

    @Override
    public void open(File f) throws IOException {
        // Every non-Mac host is treated as Windows and the quoted path is passed to rundll32's
        // FileProtocolHandler; on Mac the file URI goes to open, so spaces arrive percent-encoded.
        // exec returns without waiting for the launched program.
        if (!isMac()) {
            // Windows
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler \"" + f.getPath() + "\"");
        } else {
            // Apple
            Runtime.getRuntime().exec("open " + f.toURI().toString());
        }

    }

    @Override
    public boolean send2RecycleBin(File fIn2Recycling) {
        boolean result = false;

        // A null file skips both branches and returns false.
        if (null != fIn2Recycling) {
            if (!isMac()) {

                try {
                    ShellAPI.SHFILEOPSTRUCT shfileopstruct = new ShellAPI.SHFILEOPSTRUCT();
                    shfileopstruct.hwnd = null;
                    // Requests a delete of the single absolute path with the given flag set;
                    // SHFileOperation returning 0 is taken as success.
                    shfileopstruct.wFunc = ShellAPI.FO_DELETE;
                    shfileopstruct.pFrom = shfileopstruct.encodePaths(new String[]{fIn2Recycling.getAbsolutePath()});
                    shfileopstruct.fFlags = 4188;
                    int shFileOpResult = Shell32.INSTANCE.SHFileOperation(shfileopstruct);
                    LOGGER.log(Level.INFO, "Shell32.INSTANCE.SHFileOperation(shfileopstruct Result for "
                            + fIn2Recycling.getAbsolutePath() + " was " + shFileOpResult);
                    result = shFileOpResult == 0;
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE,
                            "Exception while calling Shell32.INSTANCE.SHFileOperation(shfileopstruct) : " + e.getMessage());
                } catch (Error e) {
                    LOGGER.log(Level.SEVERE, "Error while calling Shell32.INSTANCE.SHFileOperation(shfileopstruct) : "
                            + e.getMessage());
                }
            } else {
                try {
                    // Looks up the trash folder by type code alone, without a domain argument.
                    String trashFolderPath = FileManager.findFolder(PlatformManagementHelper.KSMACFOLDERCODEUSERTRASH);

                    File trashFolder = new File(trashFolderPath);
                    File trashedFile = new File(trashFolder, fIn2Recycling.getName());

                    if (trashedFile.exists()) {
                        // a file of that name is already in the trash: append a time stamp
                        Date now = new Date();
                        String baseName = trashedFile.getName();
                        String ext = FileUtility.getExtension(trashedFile);
                        String extWithDot = "";
                        if (null != ext) {
                            extWithDot = "." + ext;
                            baseName = trashedFile.getName().substring(0, trashedFile.getName().lastIndexOf(extWithDot));
                        }

                        // Assuming getExtension returns "txt" for "report.txt", a collision at
                        // 14:05:09 renames the entry to "report 14-05-09.txt"; with no extension
                        // the time is just appended to the whole name.
                        String nameFileStr = baseName + " " + (new SimpleDateFormat("HH-mm-ss")).format(now) + extWithDot;
                        trashedFile = new File(trashFolder, nameFileStr);

                    }

                    // A plain rename is tried first; when it fails, for example across volumes,
                    // the file is copied and then the source is deleted.
                    result = fIn2Recycling.renameTo(trashedFile);
                    if (!result) {
                        result = this.moveFileToThrash(fIn2Recycling, trashedFile);
                    }

                } catch (FileNotFoundException e) {

                    // Result stays false when the trash folder cannot be found.
                    Logger.getLogger("PlatformManagementHelper").severe("Unable to Find trashFolder");
                }
            }
        }
        LOGGER.log(Level.FINE, "send2RecycleBin( " + fIn2Recycling + " ) returned " + result);

        return result;
    }

    /**
     * Succeeds only if the copy completes, its length matches the source and the source is
     * deleted. On a length mismatch or a failed delete, the copy stays in the trash and false is
     * returned.
     */
    private boolean moveFileToThrash(File fIn2Recycling, File destFile) {
        try {
            FileCopy.copy(fIn2Recycling, destFile);
            if (fIn2Recycling.length() != destFile.length())
                return false;
            if (fIn2Recycling.delete() == false)
                return false;
        } catch (IOException e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
            return false;
        }
        return true;
    }

}
