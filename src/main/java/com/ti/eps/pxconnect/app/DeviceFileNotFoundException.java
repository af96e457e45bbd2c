package com.ti.eps.pxconnect.app;

/**
 * A file or folder that was asked for does not exist or cannot be reached.
 */
public class DeviceFileNotFoundException extends DeviceException
{
    private static final long serialVersionUID = 1L;

    public DeviceFileNotFoundException()
    {
        this("Error.DeviceFileNotFound");
    }

    public DeviceFileNotFoundException(String message)
    {
        super(message);
    }
}
