/*
 * Device exception for a generic communication failure, with a default message and an optional
 * related file.
 */
package com.ti.eps.pxconnect.app;

/**
 * Generic communication failure with a device.
 */
public class GenericCommException
                extends DeviceException
{
    public GenericCommException(String message)
    {
        super(message);   
    }
    
    public GenericCommException()
    {
        this("Error.GenericCommFailure");   
    }
    
    public GenericCommException(IPXFile relatedFile)
    {
        this();
        // Runs after this() has applied the default message, then stores the file in the inherited
        // field.
        mRelatedFile = relatedFile;
    }

}
