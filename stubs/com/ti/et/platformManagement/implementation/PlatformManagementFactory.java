/*
 * Stand-in for TI's platform management library (com.ti.et.platformManagement): opens files with the
 * platform's own programs, through the application's PlatformManagement.
 */
package com.ti.et.platformManagement.implementation;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gives the platform management services; its single instance serves them itself.
 */
public final class PlatformManagementFactory
{
    private static final Logger LOG = Logger.getLogger(PlatformManagementFactory.class.getName());

    private static final PlatformManagementFactory INSTANCE = new PlatformManagementFactory();

    private PlatformManagementFactory()
    {
    }

    /**
     * @return the platform management services
     */
    public static PlatformManagementFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Opens a file or folder with the program the platform associates with it. A failure is logged.
     *
     * @param fileOrFolder what to open
     */
    public void open(final File fileOrFolder)
    {
        try
        {
            PlatformManagement.open(fileOrFolder);
        }
        catch (final IOException e)
        {
            LOG.log(Level.WARNING, "Cannot open " + fileOrFolder, e);
        }
    }
}
