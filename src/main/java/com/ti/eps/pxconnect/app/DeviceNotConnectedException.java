package com.ti.eps.pxconnect.app;

/**
 * The device of a file is no longer connected or does not respond.
 */
public class DeviceNotConnectedException extends DeviceException
{
    private static final long serialVersionUID = 1L;

    public DeviceNotConnectedException()
    {
        super("Error.DeviceNotConnected");
    }
}
