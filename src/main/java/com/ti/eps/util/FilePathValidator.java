package com.ti.eps.util;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.File;

/**
 * A utility class to determine if a file path (the full path to a file, and the file name) is valid
 * for the various operating systems.
 */

public class FilePathValidator {

    /**
     * May be null; every check below handles null itself rather than throwing.
     */
    private File file;

    // Windows specific declarations
    private static final String WIN_INVALID_FILENAME_CHARS_REGEXP = ".*[?\"/\\<>*|:]+.*";
    private static final int MAX_WINDOWS_PATH_LENGTH = 255;
    private static final int MAX_WINDOWS_FILE_NAME_LENGTH = 255;
    /**
     * Compared case-insensitively against the name with its last extension removed, so "COM1.txt"
     * is rejected but "com1.tar.gz" (reduced to "com1.tar") is not.
     */
    private static final String[] WINDOWS_INVALID_NAMES = { "lpt1", "lpt2", "lpt3", "lpt4", "lpt5",
            "lpt6", "lpt7", "lpt8", "lpt9", "com1", "com2", "com3", "com4", "com5", "com6", "com7",
            "com8", "com9", };

    // Mac specific declarations
    private static final String MAC_INVALID_FILENAME_CHARS_REGEXP = ".*[:]+.*";
    private static final int MAX_MAC_PATH_LENGTH = 1024;
    private static final int MAX_MAC_FILE_NAME_LENGTH = 255;

    /**
     * Constructor. Builds a file path validator for the passed file object.
     * 
     * @param file
     */
    public FilePathValidator(File file) {
        this.file = file;
    }

    /**
     * This method will perform a validation of the full path to the file name and the file name
     * itself.
     * 
     * @return true if valid, false otherwise.
     */
    public boolean isValid() {
        boolean result = true;
        // Null is tested first because containsIllegalCharacters and isIllegalName both return
        // false for null, which would make isNameValid report true.
        if (file == null) {
            result = false;
        } else if (!isNameValid()) {
            // now use the file name to check if the name part of the object is valid
            result = false;
        } else if (!isPathLengthValid()) {
            // now check the file path, not just the file name
            result = false;
        }
        return result;
    }

    /**
     * This method will check the overall length of the path for the file.
     * 
     * @return true if valid, false otherwise.
     */
    public boolean isPathLengthValid() {
        // determine if the path of the file is OK
        boolean result = true;
        if (file == null) {
            result = false;
        } else {
            String path = file.getPath();
            int pathMaxLength = MAX_WINDOWS_PATH_LENGTH;
            if (PlatformManagement.isMac()) {
                pathMaxLength = MAX_MAC_PATH_LENGTH;
            }
            // The limit itself fails the test (>=), so Windows accepts at most 254 characters and
            // Mac at most 1023.
            if (path.length() >= pathMaxLength) {
                result = false;
            }
        }
        return result;
    }

    /**
     * This method will check the acceptability of the name part of the file.
     * 
     * @return true if valid, false otherwise.
     */
    public boolean isFileNameLengthValid() {
        // determine if the name of the file is OK
        boolean result = true;
        if (file == null) {
            result = false;
        } else {
            String name = file.getName();
            int nameMaxLength = MAX_WINDOWS_FILE_NAME_LENGTH;
            if (PlatformManagement.isMac()) {
                nameMaxLength = MAX_MAC_FILE_NAME_LENGTH;
            }
            // As with the path, a name of exactly 255 characters is rejected on both platforms.
            if (name.length() >= nameMaxLength) {
                result = false;
            }
        }
        return result;
    }

    /**
     * This method will determine if the name part of the file name is valid.
     * 
     * @return true if valid, false otherwise.
     */
    public boolean isNameValid() {
        // determine if the file name is valid
        boolean result = true;
        if (containsIllegalCharacters()) {
            // check if the file name contains illegal characters
            result = false;
        } else if (isIllegalName()) {
            // check if the name is definitely not an acceptable name.
            result = false;
        }
        return result;
    }

    /**
     * This method will check the full path of the file for illegal characters.
     * 
     * @return true if there are illegal characters in the file name, false for legal characters.
     */
    public boolean containsIllegalCharacters() {
        boolean result = false;
        if (file == null) {
            result = false;
        } else {
            String path = file.getPath();
            // Drops everything up to and including the first separator, e.g. "C:\dir\a.txt"
            // becomes "dir\a.txt", so a drive colon is not tested. With no separator, indexOf
            // gives -1 and the whole path is kept.
            String pathMinusFirstSlash = path.substring(path.indexOf(File.separator) + 1);
            // We must ignore the file separator itself
            String pathParts[] = pathMinusFirstSlash.split("\\" + File.separator + "");
            String illegalChars = WIN_INVALID_FILENAME_CHARS_REGEXP;
            if (PlatformManagement.isMac()) {
                illegalChars = MAC_INVALID_FILENAME_CHARS_REGEXP;
            }
            // Walks from the file name back toward the root and stops at the first illegal part.
            for (int i = pathParts.length - 1; result == false && i >= 0; i--) {
                // Empty parts also count as illegal; an empty path splits to one empty part and
                // fails here.
                if (pathParts[i].matches(illegalChars) || pathParts[i].length() == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * This method will determine if the name part of the file is acceptable by the operating
     * system. The current implementation is sparse, and only culls out illegal names.
     * 
     * @return true if the name part of the file is illegal, false if it is not.
     */
    public boolean isIllegalName() {
        boolean result = false;
        String name;
        if (file == null) {
            result = false;
        } else {
            name = file.getName();
            if (name.equals("")) {
                result = true;
            } else if (PlatformManagement.isMac()) {
                result = false;
            } else {
                // test name against the names disallowed by windows
                // remove suffix if it exists
                int dotPos = name.lastIndexOf('.');
                // dotPos > 0 keeps names that start with a dot, such as ".lpt1", whole.
                if (dotPos > 0 && dotPos < name.length()) {
                    name = name.substring(0, dotPos);
                }
                for (int i = 0; i < WINDOWS_INVALID_NAMES.length; i++) {
                    if (name.equalsIgnoreCase(WINDOWS_INVALID_NAMES[i])) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
