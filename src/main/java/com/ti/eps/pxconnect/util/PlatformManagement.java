package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides the functionality to handle platform specific features. Allows to setup custom PlatformManagementHelper
 * implementation.
 * 
 */
public class PlatformManagement {

    private static final Logger LOGGER = Logger.getLogger(PlatformManagement.class.getName());

    private static final Logger LOG = Logger.getLogger(PlatformManagement.class.getName());

    /**
     * The default version of the platform management helper
     */
    private static IPlatformManagementHelper platformManagementHelper = new PlatformManagementHelper();

    /**
     * Sets the helper that implements the platform specific features.
     * 
     * @param platformManagementHelper
     */
    public static void setPlatformManagementHelper(IPlatformManagementHelper platformManagementHelper) {
        // Replaces the helper for all later calls from anywhere in the application. Passing null
        // makes every delegating method below throw NullPointerException.
        PlatformManagement.platformManagementHelper = platformManagementHelper;
    }

    /**
     * Says if the current platform is a Mac.
     * 
     * @return true if the current platform is a Mac; otherwise false
     */
    public static boolean isMac() {
        // Like the other delegating methods, this answer comes from whichever helper was set last.
        // That is the default PlatformManagementHelper unless it has been replaced.
        return platformManagementHelper.isMac();
    }

    /**
     * Says if the current Mac platform is Intel processor based.
     * 
     * @return true if the current platform is Intel processor based; otherwise false
     */
    public static boolean isIntel() {
        return platformManagementHelper.isIntel();
    }

    /**
     * Returns the platform specific temporary folder.
     * 
     * @return the temporary folder
     */
    public static File getTempFolder() {
        return platformManagementHelper.getTempFolder();
    }

    /**
     * Returns the folder where the user (or the application) saves preferences.
     * 
     * @return the preferences folder name
     */
    public static String getApplicationPreferencesFolder() {
        return platformManagementHelper.getApplicationPreferencesFolder();
    }

    /**
     * Returns the platform specific Documents folder.
     * 
     * @return absolute (platform specific path) folder name of the Documents folder
     */
    public static String getDocumentsFolder() {
        return platformManagementHelper.getDocumentsFolder();
    }

    /**
     * Returns the application specific log files store folder.
     * 
     * @return absolute (platform specific path) folder name of the application logs folder
     */
    public static String getApplicationLogsFolder() {
        return platformManagementHelper.getApplicationLogsFolder();
    }

    /**
     * Returns the application specific folder where application files stores.
     * 
     * @return absolute (platform specific path) folder name of the application documents folder
     */
    public static String getApplicationDocumentsFolder() {
        return platformManagementHelper.getApplicationDocumentsFolder();
    }

    /**
     * Returns the application specific backup folder.
     * 
     * @return absolute (platform specific path) folder name of the backup folder
     */
    public static String getApplicationDocumentsBackupFolder() {
        return platformManagementHelper.getApplicationDocumentsBackupFolder();
    }

    /**
     * Returns the application specific restore folder.
     * 
     * @return absolute (platform specific path) folder name of the restore folder
     */
    public static String getApplicationDocumentsRestoreFolder() {
        return platformManagementHelper.getApplicationDocumentsRestoreFolder();
    }

    /**
     * Returns the application specific screen captures folder.
     * 
     * @return absolute (platform specific path) folder name of the screen captures folder
     */
    public static String getApplicationDocumentsScreenCapturesFolder() {
        return platformManagementHelper.getApplicationDocumentsScreenCapturesFolder();
    }

    /**
     * Returns the application specific downloads folder.
     * 
     * @return absolute (platform specific path) folder name of the downloads folder
     */
    public static String getApplicationDocumentsDownloadsFolder() {
        return platformManagementHelper.getApplicationDocumentsDownloadsFolder();
    }

    /**
     * Opens the the file in default working platform specific manner.
     * 
     * @param fileOrFolder
     *            the entry to be opened
     * @throws IOException
     *             if the entry cannot be opened
     */
    public static void open(File fileOrFolder) throws IOException {
        // Any IOException comes from the helper and is passed on to the caller.
        platformManagementHelper.open(fileOrFolder);
    }

    /**
     * Send the file/folder to the recycle bin of the platform
     * 
     * @param file
     *            the file/folder to be sent to recycle bin
     * @return the result reported by the platform helper
     * */
    public static boolean send2RecycleBin(File file) {
        // Success or failure is whatever the helper reports; this class adds no check of its own.
        return platformManagementHelper.send2RecycleBin(file);
    }

    /**
     * Will return true if the current OS is Windows XP
     * 
     * @return true if the current OS is Windows XP
     */
    public static boolean isXP() {
        // Reads os.name directly instead of asking the helper, so replacing the helper does not
        // change this answer. The test is a prefix match: "Windows XP" gives true and "Windows 7"
        // gives false.
        String winXPIdent = null;
        boolean isXP = false;
        try {
            winXPIdent = "Windows XP";
            if (System.getProperty("os.name").startsWith(winXPIdent)) {
                isXP = true;
            }
        }
        catch (Exception e) {
            // Any failure, such as a missing or unreadable os.name, is logged at FINE only, and
            // the method answers false.
            LOGGER.log(Level.FINE, e.getMessage(), e);
        }
        return isXP;
    }
}
