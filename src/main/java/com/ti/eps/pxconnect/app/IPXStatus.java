/*
 * Reports the state of an operation through four queries: whether it is still running, a
 * percentage, whether an error occurred, and the error text. It also holds String constants for
 * error conditions, grouped by operation: cancelled or rejected transfers, device folder and file
 * rules, renames, OS and dictionary installs, restores and file transfers. The constant values are
 * dotted identifiers, not message text. Several groups reuse suffixes such as Busy, DiskFull,
 * BatteryLow and DeviceNotReady. Interface fields are implicitly public static final, so every
 * constant is a compile-time value shared by all implementers.
 */
package com.ti.eps.pxconnect.app;

public interface IPXStatus
{
    /* Cancel xfer messages */
    public final static String BAD_SEND_DESTINATION = "Error.BadSendDestination";
    /**
     * Values in this group start with InternalError rather than Error, which sets them apart from
     * the Error-prefixed constants around them.
     */
    public final static String SEND_FOLDER_NOT_SUPPORTED = "InternalError.CantSendFolder";
    public final static String MUST_COPY_TO_FOLDER = "InternalError.MustCopyToFolder";
    public final static String OPERATION_CANCELLED = "Error.OperationCancelled";
    public final static String DEVICE_NOT_CONNECTED = "Error.DeviceNotConnected";

    public final static String MAKE_DIRECTORY_FAILED = "Error.MakeDirectoryFailed";
    public final static String DEVICE_FILE_NOT_FOUND = "Error.DeviceFileNotFound";
    public final static String DEVICE_FOLDER_NOT_FOUND = "Error.DeviceFolderNotFound";
    public final static String DELETE_FILE_FAILED = "Error.DeleteFileFailed";
    public final static String DEVICE_BAD_FILE_TYPE = "Error.DeviceBadFileType";
    public final static String FILEOS_RULE_VIOLATED_TYPE = "Error.FileOSRuleViolatedType";
    public final static String DEVICE_HIERARCHY_RULE = "Error.DeviceHierarchyRule";
    public final static String DEVICE_VERSION_HIERARCHY_RULE = "Error.DeviceVersionHierarchyRule";
    public final static String DEVICE_VERSION_SUBFOLDERS_RULE = "Error.DeviceVersionSubfoldersRule";
    public final static String DEVICE_SUBFOLDERS_LIMIT_RULE = "Error.DeviceSubfoldersLimitRule";
    public final static String DEVICE_FILE_IN_TOP_FOLDER = "Error.DeviceFileInTopFolder";
    public final static String REMOVE_DIRECTORY_FAILED = "Error.RemoveDirectoryFailed";

    /* Rename messages */
    public final static String RENAME_FAILED = "Error.RenameFailed";
    public final static String RENAME_BAD_CHARS = "Error.RenameBadChars";
    public final static String RENAME_PATH_TOO_LONG = "Error.RenamePathTooLong";
    public final static String RENAME_ALREADY_EXISTS = "Error.RenameAlreadyExists";
    public final static String RENAME_FAILED_ON_HOST = "Error.RenameFailedOnHost";
    public final static String RENAME_MSG_DEVICE_DISK_FULL = "Error.Rename.DeviceDiskFull";
    public final static String RENAME_INVALID_FILE = "Error.RenameInvalidFile" ;

    /* Download messages */
    public final static String INSTALL_OS_MSG_CANT_DOWNGRADE = "Error.CantDowngrade";

    /**
     * The install OS group here and the install dictionary group below share the suffixes BadFile,
     * WrongDeviceType, Busy, DiskFull, BatteryLow and DeviceNotReady, so a condition added to one
     * list has a matching place in the other.
     */
    public final static String INSTALL_OS_MSG_BAD_FILE = "Error.DeviceInstallOS.BadFile";

    public final static String INSTALL_OS_MSG_WRONG_DEVICE_TYPE = "Error.DeviceInstallOS.WrongDeviceType";

    public final static String INSTALL_OS_MSG_BUSY = "Error.DeviceInstallOS.Busy";

    public final static String INSTALL_OS_MSG_DISK_FULL = "Error.DeviceInstallOS.DiskFull";

    public final static String INSTALL_OS_MSG_BATTERY_LOW = "Error.DeviceInstallOS.BatteryLow";

    public final static String INSTALL_OS_MSG_DEVICENOTREADY = "Error.DeviceInstallOS.DeviceNotReady";

    /**
     * The restore constants reuse four of the install suffixes but have no BadFile,
     * WrongDeviceType or downgrade case.
     */
    public final static String RESTORE_MSG_BUSY = "Error.DeviceRestore.Busy";

    public final static String RESTORE_MSG_DISK_FULL = "Error.DeviceRestore.DiskFull";

    public final static String RESTORE_MSG_BATTERY_LOW = "Error.DeviceRestore.BatteryLow";

    public final static String RESTORE_MSG_DEVICENOTREADY = "Error.DeviceRestore.DeviceNotReady";

    /* File Xfer messages */
    public final static String FILE_XFER_INVALID_FILE_TYPE = "SendFile.UnsupportedFilesSkipped.Message";

    /**
     * Transfer failures are split by side and direction: HostDiskFull and DeviceDiskFull tell
     * where space ran out, and the Send, Get and Copy variants narrow BadPath to one kind of
     * transfer.
     */
    public final static String FILE_XFER_MSG_HOST_DISK_FULL = "Error.DeviceFileXfer.HostDiskFull";

    public final static String FILE_XFER_MSG_DEVICE_DISK_FULL = "Error.DeviceFileXfer.DeviceDiskFull";

    public final static String FILE_XFER_MSG_HOST_IO_FAILED = "Error.DeviceFileXfer.HostIOFailed";

    public final static String FILE_XFER_MSG_INVALID_FILENAME = "Error.DeviceFileXfer.InvalidFilename";

    public final static String FILE_XFER_MSG_PERMISSION_DENIED = "Error.DeviceFileXfer.PermissionDenied";

    public final static String FILE_XFER_MSG_BAD_PATH = "Error.DeviceFileXfer.BadPath";

    public final static String FILE_XFER_MSG_SEND_BAD_PATH = "Error.DeviceFileXfer.Send.BadPath";

    public final static String FILE_XFER_MSG_SEND_DEST_MISSING = "Error.DeviceFileXfer.Send.DestMissing";

    public final static String FILE_XFER_MSG_GET_BAD_PATH = "Error.DeviceFileXfer.Get.BadPath";

    public final static String FILE_XFER_MSG_COPY_BAD_PATH = "Error.DeviceFileXfer.Copy.BadPath";

    public final static String FILE_XFER_MSG_COPY_DEST_MISSING = "Error.DeviceFileXfer.Copy.DestMissing";

    public final static String FILE_XFER_MSG_PATH_TOO_LONG = "Error.DeviceFileXfer.PathTooLong";

    public final static String FILE_XFER_MSG_TO_HOST_FAILURE = "Error.DeviceFileXfer.ToHostFailure";

    public final static String FILE_XFER_MSG_INTRAHOST_FAILURE = "Error.IntraHostXferFailure";

    public final static String SCREEN_CAPTURE_FAILURE = "Error.ScreenCaptureFailure";
    
    public final static String GENERIC_COMM_FAILURE = "Error.GenericCommFailure";
    
    public final static String HOST_FILE_INACCESSABLE = "Error.CantAccessHostFolder";
    
    public final static String FILE_CONVERSION_FAILED = "Error.FileConversionFailed";

    /**
     * A single value covers both unsupported files being skipped and a failed conversion,
     * alongside the separate keys for each condition.
     */
    public final static String FILE_XFER_INVALID_FILE_TYPE_AND_FILE_CONVERSION_FAILED = "Error.UnsupportedFilesSkippedAndFileConversionFailed";

    public final static String INSTALL_DICTIONARY_MSG_BAD_FILE = "Error.DeviceInstallDictionary.BadFile";

    public final static String INSTALL_DICTIONARY_MSG_WRONG_DEVICE_TYPE = "Error.DeviceInstallDictionary.WrongDeviceType";

    public final static String INSTALL_DICTIONARY_MSG_BUSY = "Error.DeviceInstallDictionary.Busy";

    public final static String INSTALL_DICTIONARY_MSG_DISK_FULL = "Error.DeviceInstallDictionary.DiskFull";

    public final static String INSTALL_DICTIONARY_MSG_BATTERY_LOW = "Error.DeviceInstallDictionary.BatteryLow";

    public final static String INSTALL_DICTIONARY_MSG_DEVICENOTREADY = "Error.DeviceInstallDictionary.DeviceNotReady";
    
    /**
     * Unlike INSTALL_OS_MSG_CANT_DOWNGRADE, whose value lies outside the Error.DeviceInstallOS
     * group, this value keeps the Error.DeviceInstallDictionary prefix.
     */
    public final static String INSTALL_DICTIONARY_MSG_CANT_DOWNGRADE = "Error.DeviceInstallDictionary.CantDowngrade";
    
    
    public final static String OPEN_FILECONVERSION_FAILED = "Error.Open.FileConversionFailed";

    /**
     * None of the four queries below takes arguments, so an implementation keeps its own progress
     * and error state for callers to poll.
     */
    public boolean inProgress();

    /**
     * The declared type is int, and the interface itself sets no range for the percentage.
     */
    public int progressPercentage();

    public boolean errorOccured();

    /**
     * It is declared apart from errorOccured, so a caller can test for failure before asking for
     * the text.
     */
    public String getError();
}
