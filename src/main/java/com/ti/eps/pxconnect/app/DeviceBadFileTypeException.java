/*
 * Device exception for a skipped unsupported file, with a default message and an optional related
 * file.
 */
package com.ti.eps.pxconnect.app;

public class DeviceBadFileTypeException 
				extends DeviceException
{
    public DeviceBadFileTypeException(String message)
    {
        super(message);   
    }
    
    public DeviceBadFileTypeException()
    {
        this("SendFile.UnsupportedFilesSkipped.Message");   
    }
    
    public DeviceBadFileTypeException(IPXFile relatedFile)
    {
        this();
        // mRelatedFile is inherited from DeviceException and is set after this() has applied the
        // default message.
        mRelatedFile = relatedFile;
    }
}
