package com.ti.eps.pxconnect.app;

/**
 * Exception thrown when a file or folder is unable to be renamed.
 */
public class RenameFileException extends DeviceException
{
    private static final long serialVersionUID = 1L;

    public RenameFileException()
    {
        this("Error.RenameFailed");
    }

    public RenameFileException(String message)
    {
        super(message);
    }
}
