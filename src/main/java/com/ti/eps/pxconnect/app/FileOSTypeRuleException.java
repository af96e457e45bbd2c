package com.ti.eps.pxconnect.app;

/**
 * Illegal attempt to install an OS and mix of another filetype into a folder
 */
public class FileOSTypeRuleException
                extends DeviceException
{
	public FileOSTypeRuleException(String message)
    {
        super(message);   
    }
    
    public FileOSTypeRuleException()
    {
        // The default message is the key "Error.FileOSRuleViolatedType".
        this("Error.FileOSRuleViolatedType");   
    }
    
    public FileOSTypeRuleException(IPXFile relatedFile)
    {
        // Uses the default message, then records the offending file in the field inherited from
        // DeviceException.
        this();
        mRelatedFile = relatedFile;
    }

}
