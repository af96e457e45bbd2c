package com.ti.eps.pxconnect.app;

/**
 * Failure while transferring a file to, from or on a device.
 */
public class DeviceFileXferException extends DeviceException
{
    private static final long serialVersionUID = 1L;

    public DeviceFileXferException(String message)
    {
        super(message);
    }
}
