package com.ti.eps.pxconnect.app;

/**
 * Base of the failures while working with a device or its files. The message is
 * a resource key that the GUI turns into text.
 */
public class DeviceException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** The file the failure is about, if any. */
    protected IPXFile mRelatedFile = null;

    public DeviceException(String message)
    {
        super(message);
    }
}
