package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.PinyinCollator;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileCopy;
import com.ti.eps.util.FilePathValidator;
import com.ti.eps.util.FileUtility;
import com.ti.eps.util.NavFileSystemView;
import com.ti.eps.util.ShortcutDirectory;
import com.ti.eps.util.ShortcutParser;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;

public class PXHostFile implements IPXFile
{
   private static final Logger LOG = Logger.getLogger(PXHostFile.class.getName());


   /** The extension used for lesson bundles. */
   public static final String BUNDLE_EXTENSION = ".tilb";
   public static final String PUBLISHER_EXTENSION = ".tnsp";

   private String mFullPath = "";
   private IPXDevice mDevice = null;

   private long mSize = -1;
   private Icon mIcon = null;
   private String mTypeDescription = null;
   private String mDisplayName = null;
   private byte mIsFolder = -1;
   private long mModifiedDate = -1;
   /**
    * This view is shared by all instances for display names, type descriptions and listings.
    */
   static NavFileSystemView fileSystemView = new NavFileSystemView();
   private File mFileObject = null;
   private boolean mIsConverted = false;

   /**
    * These fields are shared across instances and are written only while the class lock is held in
    * listFiles.
    */
   private static IPXFile[] currentDirListing = null;
   private static DeviceException currentDirListingException = null;

   private static final Collator COLLATOR = getCollator();

   private static final ImageIcon CASCOLOR_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.casColorOS.icon"));
   private static final ImageIcon NONCASCOLOR_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.nonCasColorOS.icon"));
   private static final ImageIcon CM_NONCAS_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.cmNonCasColorOS.icon"));
   private static final ImageIcon CM_CASCOLOR_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.cmCasColorOS.icon"));
   private static final ImageIcon LAB_CRADLE_OS_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.labCradleOS.icon"));
   private static final ImageIcon LB_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("LessonBundle.Icon"));
   private static final ImageIcon DOCUMENT_FILE_TYPE_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("DocumentFileType.Icon"));
   private static final ImageIcon PUBLISHER_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("PublisherDocument.Icon"));

   public PXHostFile(File aFile)
   {
      mFullPath = aFile.getAbsolutePath();
      mFileObject = aFile;
      if (mFullPath.endsWith(".lnk"))
      {
         ShortcutParser parser = new ShortcutParser(aFile);
         if (parser.isLink() && parser.isDirectory())
         {
            mFileObject = new ShortcutDirectory(aFile.getAbsolutePath());
            mFullPath = parser.getFullPath();
            if (mFullPath.equals("\\"))
            {
               mFileObject = aFile;
               mFullPath = aFile.getAbsolutePath();
            }
         }
      }
      mDevice = PXHost.getInstance();
   }

   public PXHostFile(String aFullPath)
   {
       this(new File(aFullPath));
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#doesExist()
    */
   public boolean doesExist()
   {
      return mFileObject.exists();
   }

   /**
    * Returns the device that this file references.
    * @return The device that this file references.
    */
   public IPXDevice getDevice ()
   {
      return mDevice;
   }

   /**
    * Returns the file extension for this file (with the period), or an empty
    * string if there is no extension.
    * @return The file extension, with the period, or an empty string if no
    *         extension exists.
    */
   public String getExtension ()
   {
      String name = getName ();
      String ext = "";
      int period = name.lastIndexOf ('.');
      // A dot at index 0 is not an extension, so ".profile" gives "". "a.b.tns" gives ".tns".
      if (period > 0 && period < name.length ())
      {
         ext = name.substring (period);
      }
      return  ext; // return the file extension;
   }

   /**
    * Returns the full path of this file, including the file name.
    * @return The full path of this file, including the file name.
    */
   public String getFullPath ()
   {
      return mFullPath;
   }

   /**
    * Returns the file name of this file, including the file extension.
    * @return The file name of this file, including the file extension.
    */
   public String getName ()
   {
      return mFileObject.getName();
   }


   /**
    * Returns the file name to use for display.
    * @return The file name to use for display.
    */
   public String getDisplayName ()
   {
      if (null == mDisplayName)
      {
         // If the system view throws NullPointerException, the plain file name is used when the
         // file still exists. Otherwise this returns null and tries again on the next call.
         try
         {
            mDisplayName = fileSystemView.getSystemDisplayName(mFileObject);
            if (isBundle ()) // Strip off the hidden .tilb
            {
               // Bundles are shown without ".tilb"; for example, "Unit1.tilb" is displayed as
               // "Unit1".
               mDisplayName = mDisplayName.substring(0, mDisplayName.lastIndexOf("."));
            }
         } catch (NullPointerException e)
         {
            // Fall back to the plain file name if the file still exists.
            if (this.mFileObject.exists())
            {
               mDisplayName = this.mFileObject.getName();
            }

         }
      }
      return mDisplayName;
   }

   /**
    * Returns the file name of the actual file name (what you will see if no
    * file extensions are add (includes extension for any file (not just .tfx)
    * or for folders that are not bundles (.tilb is only displayed for bundles).
    * @return The renameable portion of the file.
    */
   public String getRenameablePortionOfName ()
   {
      String name = getDisplayName ();
      if (isFolder () && !isBundle ())
      {
         return name;
      }

      // The display name includes the extension by default if the file system
      // is set to show extensions.  Strip it.
      int period = name.lastIndexOf ('.');
      // Only the last extension is removed: "notes.tns" becomes "notes".
      if (period > 0) //Name starting with '.' should be fully renameable
      {
         name = name.substring(0, period);
      }
      return  name;
   }

   /**
    * Returns true if this instance references a file (NOT a folder).
    * @return True if this instance references a file (NOT a folder).
    */
   public boolean isFile ()
   {
      return !isFolder ();
   }

   /**
    * Returns true if this instance is a reference to a folder.
    * @return True if this instance is a reference to a folder.
    */
   public boolean isFolder ()
   {
      // mIsFolder is a tri-state cache: -1 means not yet checked, 0 means file, 1 means folder.
      // The disk is read only once per instance.
      if (mIsFolder == -1)
      {
         mIsFolder = (mFileObject.isDirectory()) ? (byte) 1 : (byte) 0;
      }
      return mIsFolder == 1;
   }

   /**
    * Returns true if this instance is a reference to a lesson bundle file.
    * @return True if this instance is a reference to a lesson bundle file.
    */
   public boolean isBundle()
   {
      return isFolder() && determineIfFolderIsBundle();
   }

   /**
    * Returns if this file is a publisher document
    * @return true if the file extension is .tnsp
    */
    public boolean isPublisher ()
    {
      return mFileObject.getName().toLowerCase().endsWith( ".tnsp" );
   }

   /**
    * Determines if the file name has the bundle extension.
    * @return True if the file name ends with .tilb.
    */
   private boolean determineIfFolderIsBundle()
   {
      return mFileObject.getName().toLowerCase().endsWith( ".tilb" );
   }

   /**
    * Returns true if this host computer is able to read this file.
    * @return True if this host computer is able to read this file.
    */
   public boolean isReadable ()
   {
      return mFileObject.canRead();
   }

   /**
    * Returns true if this host computer is able to write this file.
    * @return True if this host computer is able to write this file.
    */
   public boolean isWritable ()
   {
      return mFileObject.canWrite();
   }

   /**
    * Return the files in this folder. The files returned are all of the
    * supported file types found in this folder graphically displayed in the GUI.
    * Return an empty array if this file doesn't exist.
    * @param filterOutFilesNotSendableToHH If true, the returned objects wont include files not sendable to HH.
    *                                      If false, the returned objects will include all files.
    * @return The files in this folder, or an empty array if this folder
    *         doesn't exist.
    * @throws DeviceFileNotFoundException When trouble is found trying to list files.
    */
   public IPXFile[] nonThreadedListFiles(boolean filterOutFilesNotSendableToHH) throws DeviceException
   {
      File thisFile = mFileObject;
      // A ShortcutDirectory stands for a link, so the listing reads the target folder through
      // mFullPath instead.
      if(mFileObject instanceof ShortcutDirectory)
      {
         thisFile = new File(mFullPath);
      }

      List filteredList = new ArrayList ();
      if (null != thisFile && thisFile.exists())
      {
         File[] intermediateFiles = null;

         try
         {
            // use the File System View instead of File.listFiles()
            intermediateFiles = fileSystemView.getFiles(thisFile, true);
         }
         catch (Exception e)
         {
            LOG.log(Level.WARNING, "Exception occured during PXHostFile.listFiles(): " + e, e);
            throw ((DeviceFileNotFoundException)new DeviceFileNotFoundException("Error.CantAccessHostFolder").initCause(e));
         }
         File[] mountedVolumes = null;

         // This is an identity comparison, so only the exact root instance held by the device gets
         // the "/Volumes" entries. Those entries are added without the sendable filter.
         if (PlatformManagement.isMac() && getDevice().getRoot() == this)
         {
            mountedVolumes = fileSystemView.getFiles(new File("/Volumes"), true);
         }

         //
         // Filter out the files/dirs that aren't accessible or aren't wanted.
         //
         if (null != intermediateFiles)
         {
            for (int i = 0; i < intermediateFiles.length; i++)
            {
               // With filtering on, only directories, supported documents, OS images and publisher
               // files are kept; for example, "notes.txt" is dropped. With filtering off, every
               // entry is kept.
               if (!filterOutFilesNotSendableToHH ||
                     (isValidPXConnectFile(intermediateFiles[i]) ||
                           intermediateFiles[i].getName().toLowerCase().trim().endsWith(PUBLISHER_EXTENSION)))
               {
                  PXHostFile freshFile = new PXHostFile(intermediateFiles[i]);
                  filteredList.add(freshFile);
               }
            }

            if(mountedVolumes != null)
            {
               for(int i=0;i<mountedVolumes.length;i++)
               {
                 PXHostFile freshFile = new PXHostFile(mountedVolumes[i]);
                  filteredList.add(freshFile);
               }
            }
         }
      }
      IPXFile[] filesArray = (IPXFile[]) filteredList.toArray (new IPXFile[0]);
      return filesArray;
   }

   protected boolean isValidPXConnectFile(File file)
   {
      if(!file.isDirectory() &&
         !SupportedFileTypes.isDocumentFileTypeSupported(file.toString()) &&
         !SupportedFileTypes.isOSType(file.toString()))
      {
         return false;
      }
      return true;
   }

   private IPXFile[] listFiles(final boolean filterOutFilesNotSendableToHH) throws DeviceException
   {
      synchronized (getClass())
      {
         currentDirListing = null;
         currentDirListingException = null;

         // The worker hands its result back only through the static fields below, so the class
         // lock keeps concurrent listings from overwriting each other. Both fields are cleared
         // first so a previous call's result or error is never returned.
         new CouldTakeAwhile(new Runnable()
         {
            /**
             * Call to the 'real' nonThreadedlistFiles() and set this class's
             * currentDirListing/Exception field(s) to the results.
             */
            public void run()
            {
               try
               {
                  if (isFolder() && (!isBundle()))
                  {
                     try
                     {
                        // Plain folders have their lesson bundles extracted before the listing is
                        // read, so the listing reflects the extracted result. A failed extraction
                        // is only logged and the listing still goes ahead.
                        LessonBundleAPI.extractLessonBundlesFromFolder( getFullPath() );
                     }
                     catch ( IOException e )
                     {
                        LOG.log(Level.WARNING, e.getMessage(), e);
                     }
                  }
                  currentDirListing = nonThreadedListFiles(filterOutFilesNotSendableToHH);
               } catch (DeviceException e)
               {
                  currentDirListingException = e;
               }
            }
         }).start();

         if (currentDirListingException != null)
         {
            throw currentDirListingException;
         }
         // The clone gives each caller its own array, so a later listing that replaces the shared
         // field cannot change what this caller holds.
         return (IPXFile[]) currentDirListing.clone();
      }
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#listFiles()
    */
   public IPXFile[] listFiles() throws DeviceException
   {
      return listFiles(true);
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#listAllFiles()
    */
   public IPXFile[] listAllFiles() throws DeviceException
   {
      return listFiles(false);
   }

   /**
    * Returns a descriptive string that is the combination of the device and
    * the full path of this file.
    * @return A descriptive string that is the combination of the device and
    *         the full path of this file: &lt;deviceName&gt;:&lt;full path&gt;
    */
   public String toString ()
   {
      return getDevice().getTypeName() + ":" + getFullPath();
   }

   /**
    * Returns the number of bytes occupied by this file.
    * @return The number of bytes occupied by this file.
    */
   public long getSize()
   {
      // A bundle's size is recomputed from its contents on every call. A plain file's length is
      // read once and then cached.
      if (isBundle())
      {
         return new LessonBundlePXHostFile(mFileObject).getSize();
      } else if (mSize == -1)
      {
         mSize = mFileObject.length();

      }
      return mSize;
   }

   /**
    * Return this file's full path as an array where each array element is a
    * separate element in the full path. The array is returned in the same order
    * as the full path, with the file (or folder) name being in the last
    * element.
    * @return This file's full path as an array where each array element is a
    *         separate element in the full path.
    */
   public String[] getHierarchy ()
   {
      // split() takes a regex, so the separator is escaped. "\\" becomes "\\\\" and matches one
      // backslash; "/" becomes "\\/" and matches "/".
      return mFullPath.split ("\\" + mDevice.getSeparator());
   }

   /**
    * Returns the collator for this PXHostFile based on whether this JVM is
    * configured for the Chinese language.
    * <p>
    * For most languages, this collator just uses the configured JVM locale to
    * perform the collation (sort). Chinese is the exception because Java
    * doesn't know the Pinyin Chinese sort method (for all CJK languages,
    * Chinese uses a radical/stroke number to sort characters). So for Chinese
    * we have to supply our own collator.
    * @return  The collator for object comparisons.
    */
   private static Collator getCollator()
   {
      // A new JTable reports the default Swing component locale. This runs once, when the static
      // COLLATOR is initialised, so a later locale change is not picked up.
      JTable table = new JTable();
      if(table.getLocale().equals (Locale.CHINESE) ||
         table.getLocale().equals (Locale.SIMPLIFIED_CHINESE) ||
         table.getLocale().equals (Locale.TRADITIONAL_CHINESE))
      {
         return PinyinCollator.getPinyinCollator();
      }
      else
      {
         return Collator.getInstance (Locale.getDefault());
      }
   }

   /**
    * Compares this object with the specified object for order using collator.
    *
    * @param o
    *            the <code>IPXFile</code> to be compared.
    * @return a negative integer, zero, or a positive integer as this object is
    *         less than, equal to, or greater than the specified object.
    */
   public int compareTo(Object o)
   {
      if (o instanceof IPXFile)
      {
         // With windows, folders are always displayed first even if current sorting is descending.
         // In order to do this with collater, folder names must begin with "1" and files with "2".
         // Then prefix the display name
         IPXFile pxFile = (IPXFile) o;
         String orig   = "";
         String target = "";

         try
         {
            orig = (isFolder() && (!isBundle())) ? "1" : "2";
            target = (pxFile.isFolder() && (!pxFile.isBundle())) ? "1" : "2";
         }catch(DeviceException de){LOG.log(Level.FINER, de.getMessage(), de);}

         orig += getDisplayName();
         target += pxFile.getDisplayName();

         return COLLATOR.compare (orig.toLowerCase(),target.toLowerCase());
      }
      else
      {
         // An object that is not an IPXFile is ordered by its toString() text instead of by the
         // collator.
         return toString().compareTo(o.toString());
      }
   }

   public Icon getIcon ()
   {
      if (null == mIcon)
      {
         if (isBundle())
         {
            mIcon = LB_ICON;
         }
         else
         {
            String ext = FileUtility.getExtension(mFileObject);
            ext = "." + ext;
            // ext always has a leading "." here, so it is never null. The OS image types are
            // checked before the document test.
            if (mFileObject != null && ext != null)
            {
               if (ext.equalsIgnoreCase(".tcc"))
               {
                  mIcon = CASCOLOR_OS_ICON;
               }
               else if (ext.equalsIgnoreCase(".tco"))
               {
                  mIcon = NONCASCOLOR_OS_ICON;
               }
               else if (ext.equalsIgnoreCase(".tmc"))
               {
                  mIcon = CM_CASCOLOR_OS_ICON;
               }
               else if (ext.equalsIgnoreCase(".tmo"))
               {
                  mIcon = CM_NONCAS_OS_ICON;
               }
               else if (ext.equalsIgnoreCase(".tlo"))
               {
                  mIcon = LAB_CRADLE_OS_ICON;
               }
               else if (SupportedFileTypes.isDocumentFileType(mFileObject.getName()))    // if doc
               {
                  mIcon = DOCUMENT_FILE_TYPE_ICON;
               }
               else if( ext.equalsIgnoreCase(PUBLISHER_EXTENSION)) // publisher document
               {
                  mIcon = PUBLISHER_ICON;
               }
               else // All other
               {
                  // Any other type gets the native system icon. Every result is cached in mIcon.
                  mIcon = FileSystemView.getFileSystemView().getSystemIcon(mFileObject);
               }
            }
         }
      }
      return mIcon;
   }

   protected PXHostFile mkUniqueCopyFile(String dupPrefix1,String dupPrefix2, String filename) throws DeviceException
   {
      PXHostFile file = null;
      // The first try is "P1 P2 name", then "P1 (2) P2 name" and so on up to (998). If every name
      // is taken, the result is null.
      for (int i = 1; null == file && i < 999; i++)
      {
         if (i == 1)
         {
            file = new PXHostFile(mDevice.makeFullPath(getFullPath(), dupPrefix1 + " " + dupPrefix2 + " " + filename));
         }
         else
         {
            file = new PXHostFile(mDevice.makeFullPath(getFullPath(), dupPrefix1+" ("+i+") "+dupPrefix2+" "+filename));
         }
         if (file.doesExist())
         {
            file = null;
         }
      }
      return file;
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#copyFromWithNewName(IPXFile, String, IProgressListener)
    */
   public void copyFromWithNewName( IPXFile srcFile, String newName, IProgressListener progListener ) throws DeviceException
   {
      // Append the new name to this destination's full path
      String destFileFullPath = getDevice().makeFullPath( getFullPath(), newName );

      copy( srcFile, destFileFullPath, progListener );
   }
   public void copyFrom(IPXFile srcFile, IProgressListener progListner) throws DeviceException
   {
      // Append the new name to this destination's full path
      String destFileFullPath = getDevice().makeFullPath( getFullPath(), srcFile.getName() );

      copy( srcFile, destFileFullPath, progListner);
   }

   /**
    * Common copy( ) method
    *
    * @param  fromFile The file being copied.
    * @param  destFileFullPath The full path of the destination file.
    * @param  progListener ProgressListener monitor to set the progress on the copy process.
    *
    * @throws DeviceException
    */
   private void copy( IPXFile fromFile, String destFileFullPath, IProgressListener progListener )
         throws DeviceException
   {
      NavNetCommProxy commProxy = PXConnectApp.getInstance().getCommProxy();

      // If the destination file exists and is not a folder, then the user is trying
      // to copy into a non-folder (a file) which isn't possible.
      if (doesExist() && !isFolder())
      {
         progListener.setError( "InternalError.MustCopyToFolder" );

         // If the source is a HostFile, then copy it natively.
      }
      else if (fromFile instanceof PXHostFile)
      {
         PXHostFile fromHostFile = (PXHostFile)fromFile;

         //Retrieve the corresponding dest hostFile in hostFile Object
         PXHostFile toHostFile = (PXHostFile)getDevice().getFile(destFileFullPath);

         // If the source is already in this folder, copy it to a uniquely named duplicate.
         if (fromFile.getParentPath().equals(getFullPath())
               && new File(destFileFullPath).getName().equals(fromFile.getName()))
         {
            toHostFile = mkUniqueCopyFile(
                  ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),
                  ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"),
                  fromFile.getName());
         }

         try
         {
            FileCopy.copy(fromHostFile.mFileObject, toHostFile.mFileObject);
            progListener.setProgressPercentage( 100 );
         }
         catch(IOException e )
         {
            progListener.setError( "Error.DeviceFileXfer.HostIOFailed" );
         }
      }
      else if( fromFile.isFolder() )
      {
         progListener.setError( "InternalError.CantSendFolder" );
      }
      else if( fromFile.getDevice() instanceof PXDevice )
      {
         // A device already marked non-responsive fails at once, without another transfer attempt.
         if (fromFile.getDevice().isNonResponsive())
         {
            throw new DeviceNotConnectedException();
         }
         try
         {
            if(isInvalidFileNameOnHost(fromFile.getName()))
            {
               throw new DeviceFileXferException("Error.InvalidFileName");
            }
            commProxy.getFile(((PXDevice)fromFile.getDevice()).getINodeID(), fromFile.getFullPath(), destFileFullPath, progListener);
         }
         catch( NodeNotResponsiveException e )
         {
            // The device is marked non-responsive, so later copies from it fail fast at the check
            // above.
            fromFile.getDevice().setNonResponsive();
            throw ((DeviceException)new DeviceException("Error.DeviceNotResponse").initCause(e));
         }
         catch( NodeCommException e )
         {
            throw ((DeviceException)new DeviceException(e.getMsg()).initCause(e));
         }
      }
      else
      {
         progListener.setError( "Error.BadSendDestination" );
      }
   }

   /**
    * These are Windows reserved device names, matched case-insensitively against the name with its
    * last extension removed.
    */
   private static String[] invalidNames = {"lpt1","lpt2","lpt3",
                                           "lpt4","lpt5","lpt6",
                                           "lpt7","lpt8","lpt9",
                                           "com1","com2","com3",
                                           "com4","com5","com6",
                                           "com7","com8","com9"};

   /**
    * This always returns false on a Mac. Elsewhere only the last extension is stripped: "COM1.tns"
    * is rejected, but "com1.a.tns" is tested as "com1.a" and is allowed.
    */
   private boolean isInvalidFileNameOnHost(String name)
   {
      if(PlatformManagement.isMac())
      {
         return false;
      }

      String uncased_name = name;
      int period = uncased_name.lastIndexOf ('.');
      if (period > 0 && period < uncased_name.length ())
      {
        uncased_name = name.substring (0, period);
      }

      boolean invalid = false;
      for(int i=0;i<invalidNames.length;i++)
      {
         if(uncased_name.equalsIgnoreCase(invalidNames[i]))
         {
            invalid = true;
            break;
         }
      } // end for
      return invalid;
   } // end isInvalidFileNameOnHost()

   public void mkDir()  throws DeviceException
   {
      if (!mFileObject.mkdir())
         throw new MkDirException();
   }

   public IPXFile mkUniqueChildDir(String prefix) throws DeviceException
   {
      PXHostFile file = null;
      // Tries prefix1, prefix2 and so on up to prefix998, for example "Folder1". If all of them
      // exist, MkDirException is thrown.
      for (int i = 1; null == file && i < 999; i++)
      {
         file = new PXHostFile(mDevice.makeFullPath(getFullPath(), prefix+i));
         if (file.doesExist())
         {
            file = null;
         }
      }
      if (null == file)
      {
         throw new MkDirException();
      }
      file.mkDir();
      return file;
   }

   public IPXFile mkUniqueLessonBundle(String prefix) throws DeviceException
   {
      PXHostFile file = null;
      // Same search as mkUniqueChildDir, with ".tilb" appended, for example "Bundle1.tilb".
      for (int i = 1; null == file && i < 999; i++)
      {
         file = new PXHostFile(mDevice.makeFullPath(getFullPath(), prefix+i+BUNDLE_EXTENSION));
         if (file.doesExist())
         {
            file = null;
         }
      }
      if (null == file)
      {
         throw new MkDirException();
      }
      file.mkDir();
      return file;
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#delete()
    */
   public void delete()  throws DeviceException
   {
      // The file goes to the platform recycle bin; hardDelete removes it permanently.
      if (!PlatformManagement.send2RecycleBin(mFileObject))
         throw new DeleteFileException();
   }

  /**
   * @see com.ti.eps.pxconnect.app.IPXFile#hardDelete()
   */
  public void hardDelete() throws DeviceException
  {
    if (!mFileObject.delete())
      throw new DeleteFileException();
  }

  /**
   * @see com.ti.eps.pxconnect.app.IPXFile#rename(String)
   */
  public void rename (String newName) throws DeviceException
  {
     // Can't rename a file to a blank name.
     if(newName.trim().length() == 0)
     {
        return;
     }

     // Paths aren't valid in renames.
     if ( newName.indexOf( File.separatorChar ) != -1 ||
          newName.indexOf( "/" ) != -1 )
     {
        throw new RenameFileException( "Error.RenameFailedOnHost" );
     }

     // Can't rename the root of the device
     if ( getDevice().getRoot().equals( this ) )
     {
        throw new RenameFileException();
     }

     // Since the new name might not provide the file extension, add it so
     // its as if the name were provided in the Property dialog (and hence
     // includes the extension).
     String newFileName = ( isFile() || isBundle() ) ? newName + getExtension() : newName;
     LOG.log(Level.FINER, getExtension());
     String newFullPath = getParentPath() + getDevice().getSeparator() + newFileName;
     File targetFile = new File( newFullPath );

     // check path length.
     FilePathValidator pathValidator = new FilePathValidator( targetFile );
     // The path length is checked before the existence test, so an over-long name is rejected even
     // when nothing else would block it.
     if ( !pathValidator.isPathLengthValid() )
     {
        throw new RenameFileException( "Error.RenameFailedOnHost" );
     }

     // If the new path is the same as the old (the user may not have changed the name
     // in the property dialog), don't bother renaming it.
     if ( !newFullPath.equals( getFullPath() ) )
     {
        LOG.log(Level.FINER, "host file rename: " + newFullPath);
        // A file by that name may already exist.
        if ( targetFile.exists() )
        {
           throw new RenameFileException( "Error.RenameFailedOnHost" );
        }

        // Rename the file
        if ( !mFileObject.renameTo( targetFile ) )
        {
           throw new RenameFileException( "Error.RenameFailedOnHost" );
        }

        // After the rename the path, file object and cached display name are updated. The cached
        // folder flag, size, type and date are kept.
        mFullPath = newFullPath;
        mDisplayName = null;
        mFileObject = targetFile;
     }
  }

   public String getTypeString()
   {
      if (null == mTypeDescription)
      {
         mTypeDescription = fileSystemView.getSystemTypeDescription(mFileObject);
      }
      return mTypeDescription;
   }

   public long getModifiedDate()
   {
      // Paths ending in ":\\" (drive roots such as "C:\\") are never queried, so they report -1.
      if ((-1 == mModifiedDate) && !mFullPath.endsWith(":\\"))
      {
         mModifiedDate = mFileObject.lastModified();
      }
      return mModifiedDate;
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#getParentPath()
    */
   public String getParentPath()
   {
      return mFileObject.getParent();
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#getParentName()
    */
   public String getParentName()
   {
      return mFileObject.getParentFile().getName();
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#equals(Object)
    */
   public boolean equals(Object obj)
   {
      // Equality and hashCode both use the exact, case-sensitive full path string, so they stay
      // consistent.
      if (obj instanceof PXHostFile)
      {
         if (((PXHostFile)obj).getFullPath().equals(getFullPath()))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#hashCode()
    */
   public int hashCode()
   {
      return getFullPath().hashCode();
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#getParent()
    */
   public IPXFile getParent()
   {
      return (null != mFileObject.getParentFile()) ? new PXHostFile(mFileObject.getParentFile()) : null;
   }

   public void openTIFile()
   {
      // only open documents
      if( SupportedFileTypes.isDocumentFileType( getName() ) )
      {
         try
         {
            PlatformManagement.open( mFileObject );
         }
         catch(Exception e)
         {
            LOG.log(Level.FINE, e.getMessage(), e);
         }
      }
   }

   public boolean isConverted()
   {
      return mIsConverted;
   }

   public void setIsConverted(boolean isConverted)
   {
      this.mIsConverted = isConverted;
   }

   public IPXFile convert() throws DeviceException
   {
      IPXFile retFile;
      IFileConversionAPI fileConversionAPI = PXConnectApp.getInstance().getFileConversionAPI();
      try
      {
         retFile = new PXHostFile(fileConversionAPI.convertFile(mFileObject));
      }
      catch ( FileConversionAPIException e )
      {
         LOG.warning("Error converting file " + mFileObject);
         LOG.log(Level.WARNING, e.getMessage(), e);
         throw new DeviceException(e.getMessage());
      }
      // Only the converted copy is flagged; this object's flag is left as it is.
      retFile.setIsConverted(true);
      return retFile;
   }

   public boolean isConvertible()
   {
      return PXConnectApp.getInstance().getFileConversionAPI().isConversionAllowed(mFileObject);
   }

   public IPXFile convertToTempFile() throws DeviceException
   {
      IPXFile result;

      result = convert();
      if( (null != result) && result.doesExist() )
      {
         // The converted copy is scheduled for deletion when the JVM exits.
         new File(result.getFullPath()).deleteOnExit();
      }
      return result;
   }

   public boolean isDeleteable()
   {
      // Bundles may be deleted; other folders may not. Files may be deleted only if they are
      // documents or .tnsp.
      if(isBundle())
      {
         return true;
      }
      if(isFolder())
      {
         return false; // don't allow user to delete directories which are not bundles
      }

      if (  !SupportedFileTypes.isDocumentFileType( getName() ) &&
              !getExtension().toUpperCase().equals( ".TNSP" )
      )
      {
         return false;
      }

      return true;
   }

   /**
    * @see com.ti.eps.pxconnect.app.IPXFile#open()
    */
   public void open() throws FileConversionAPIException
   {
      // Once the external API is initialised, openable or convertible files go through shared open
      // processing. Otherwise a convertible file is opened through a temporary converted copy,
      // documents are opened directly, and anything else goes to the platform's default handler.
      if( PXConnectExternalAPI.getInstance().wasInitialized() && (isOpenable() || isConvertible()))
      {
         OpenProcessing.getInstance().doOpenProcessing(new IPXFile[]{this});
      }
      else if(isConvertible())
      {
         if(doesExist())
         {
            try
            {
               convertToTempFile().open();
            }
            catch(Exception e)
            {
               throw ((FileConversionAPIException)new FileConversionAPIException().initCause(e));
            }
         }
      }
      else if(SupportedFileTypes.isDocumentFileType(getName()))
      {
         openTIFile();
      }
      else
      {
         PlatformManagementFactory.getInstance().open(mFileObject);
      }
   }

   public boolean isOpenable()
   {
      if (  !SupportedFileTypes.isDocumentFileType( getName() ) &&
            !getExtension().toUpperCase().equals( ".TNSP" )
      )
      {
         return false;
      }
      return true;
   }

   public boolean isSendToHandheld()
   {
      // Documents, bundles, folders and convertible files count as sendable; anything else does
      // not.
      if(!SupportedFileTypes.isDocumentFileType(getName()) &&
         !isBundle() &&
         !isFolder() &&
         !isConvertible())
      {
         return false;
      }
      return true;
   }

   public String getCanonicalPath()
   {
      String canonicalPath;
      try
      {
         canonicalPath = mFileObject.getCanonicalPath();
      }
      catch (IOException | SecurityException e)
      {
         // If the canonical path cannot be resolved, the stored full path is returned instead.
         canonicalPath = mFullPath;
      }
      return canonicalPath;
   }
}
