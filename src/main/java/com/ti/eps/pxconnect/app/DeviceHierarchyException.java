package com.ti.eps.pxconnect.app;

/**
 * An operation would break the folder rules of a device (e.g. nested folders
 * on a device that does not support them).
 */
public class DeviceHierarchyException extends DeviceException
{
    private static final long serialVersionUID = 1L;

    public DeviceHierarchyException(String message)
    {
        super(message);
    }
}
