package com.ti.eps.pxconnect.app;

/**
 * Exception thrown when a folder is unable to be removed.
 */
public class RmDirException extends DeviceException
{
   private static final long serialVersionUID = -511183048456592742L;

   /**
    * Create exception with standard error and associate a file with the error.
    * @param aFile The file associated with the error.
    */
   public RmDirException(IPXFile aFile)
   {
      // The message key is set through the default constructor, then the failing file is recorded.
      this();
      mRelatedFile = aFile;
   }

   public RmDirException()
   {
      this("Error.RemoveDirectoryFailed");
   }

   public RmDirException(String detailMsg)
   {
      super(detailMsg);
   }
}
