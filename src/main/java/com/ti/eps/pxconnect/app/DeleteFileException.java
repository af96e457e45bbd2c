package com.ti.eps.pxconnect.app;

/**
 * Exception thrown when a file is unable to be deleted.
 */
public class DeleteFileException extends DeviceException
{
    private static final long serialVersionUID = 1L;

    public DeleteFileException()
    {
        super("Error.DeleteFileFailed");
    }
}
