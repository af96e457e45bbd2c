package com.ti.eps.pxconnect.app;

/**
 * Exception thrown when a folder is unable to be created.
 */
public class MkDirException extends DeviceException
{
    private static final long serialVersionUID = 1L;

    public MkDirException()
    {
        super("Error.MakeDirectoryFailed");
    }
}
