/*
 * Stand-in for TI's general file utilities (com.ti.education.utils.files): temporary files and folders.
 */
package com.ti.education.utils.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates temporary files and folders. No method throws a checked exception: a file or folder that cannot
 * be created is logged and returned as null.
 */
public final class FileUtilsGen
{
    private static final Logger LOG = Logger.getLogger(FileUtilsGen.class.getName());

    private FileUtilsGen()
    {
    }

    /**
     * @return the folder the temporary files go to: the system's temporary folder
     */
    public static File getNspireTempFolder()
    {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Creates an empty temporary file with the extension ".tmp".
     *
     * @param prefix the start of the file name
     * @return the new file, or null if it cannot be created
     */
    public static File createTmpFile(final String prefix)
    {
        return createTmpFile(prefix, ".tmp");
    }

    /**
     * Creates an empty temporary file.
     *
     * @param prefix the start of the file name
     * @param extension the end of the file name, with its dot
     * @return the new file, or null if it cannot be created
     */
    public static File createTmpFile(final String prefix, final String extension)
    {
        try
        {
            return Files.createTempFile(getNspireTempFolder().toPath(), prefix, extension).toFile();
        }
        catch (final IOException e)
        {
            LOG.log(Level.WARNING, "Cannot create a temporary file " + prefix + "*" + extension, e);
            return null;
        }
    }

    /**
     * Creates an empty temporary folder.
     *
     * @param prefix the start of the folder name
     * @param parent the folder to create it in, or null for the temporary folder
     * @return the new folder, or null if it cannot be created
     */
    public static File createTmpFolder(final String prefix, final File parent)
    {
        final File where = (null == parent) ? getNspireTempFolder() : parent;
        try
        {
            return Files.createTempDirectory(where.toPath(), prefix).toFile();
        }
        catch (final IOException e)
        {
            LOG.log(Level.WARNING, "Cannot create a temporary folder " + prefix + "* in " + where, e);
            return null;
        }
    }
}
