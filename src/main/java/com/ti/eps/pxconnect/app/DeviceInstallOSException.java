package com.ti.eps.pxconnect.app;

/**
 * Exception for failures while installing an OS on a device.
 */
public class DeviceInstallOSException 
                extends DeviceException
{

    /**
     * There is only a message constructor. Unlike the sibling exceptions, there is no default key
     * or related file.
     */
    public DeviceInstallOSException(String message)
    {
        super(message);
    }


}
