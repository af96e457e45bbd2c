/*
 * Restores a connected device from a backup archive by extracting it into a fresh temp folder on
 * the device, reading the archive's serialized BackupFilesMap, running a compatibility check,
 * asking the user to confirm, deleting the device root's contents and sending the extracted files
 * back. If reading the map fails with an IOException, the archive is handled as an old-format
 * backup, with SendProcessing doing both the check and the transfer. The temp folder is removed by
 * finallyRunnable, which is either handed to the transfer or run directly when the delete was
 * cancelled.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class RestoreProcessing {

    /**
     * Set on each restore and read later in the same call; because the instance is a shared
     * singleton, doRestoreProcessing is synchronized so two restores cannot overwrite each other's
     * value.
     */
    private boolean isOldBackupFile = false;
    private static RestoreProcessing sInstance = null;
    
    public static final Logger LOG = Logger.getLogger(RestoreProcessing.class.getName());

	/**
	 * Lazily creates the single instance under the class lock, so concurrent first calls still
	 * produce one object.
	 */
	public static RestoreProcessing getInstance() {
		synchronized (RestoreProcessing.class) {
			if (null == sInstance) {
				sInstance = new RestoreProcessing();
			}
		}
		return sInstance;
	}

		private RestoreProcessing() {}

		/**
		 * Allows only BackupFilesMap, its nested classes and java.lang or java.util classes, which
		 * are what the map file is expected to hold. Array names are unwrapped first: "[[I"
		 * becomes "I", a one-character primitive code, and is accepted; "[Ljava.lang.String;"
		 * becomes "java.lang.String" and is accepted.
		 */
		private static boolean isMapFileClass(String name) {
			String n = name;
			boolean isArray = false;
			while (n.startsWith("[")) {
				n = n.substring(1);
				isArray = true;
			}
			if (isArray) {
				if (n.length() == 1) {
					return true;
				}
				if (n.startsWith("L") && n.endsWith(";")) {
					n = n.substring(1, n.length() - 1);
				}
			}
			String mapClass = BackupFilesMap.class.getName();
			return n.equals(mapClass) || n.startsWith(mapClass + "$")
					|| n.startsWith("java.lang.") || n.startsWith("java.util.");
		}
	
		/**
		 * A null backup file returns without any prompt or device change.
		 */
		public synchronized void doRestoreProcessing( final IPXFile backupFile ) {

		final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		final MainFrame mainFrame = (MainFrame) infoAndPrompt.getMainFrame();
		final IPXFile tempFolder;
		final IPXFile tempRoot;
		try {
			if ( backupFile == null ) {
				return;
			}
	
	       // Create a new unique child directory for the restore
	       tempFolder = backupFile.getDevice().getTempFolder();
	       // A unique child directory keeps this restore's extracted files apart from anything
	       // else in the device temp folder.
	       tempRoot = tempFolder.mkUniqueChildDir("restore");
	       File tempRootFile = new File( tempRoot.getFullPath() );
	
	           //Extract the selected backup file 
	           //and put it into the created directory. 
	           boolean success = JarExtractor.
	        		   extractBackupFileToTempFolder( new File(backupFile.getFullPath()),
	        				   						  tempRootFile );
	           
	           // Extraction failure is reported before any device content is deleted.
	           if ( false == success )
	           {
	        	   infoAndPrompt.displayError(
	        			   ResourceManagement.getFormattedString
	        				("Error.CorruptedBackupFile", new Object[]{backupFile.getFullPath()}));
	        	   	return;
	           }
	           
	           BackupFilesMap map = null;
	           FileInputStream filc = null;
	           ObjectInputStream inStream;
	           try {
	        	   filc = new FileInputStream( tempRootFile.getAbsolutePath() 
	        			   		+ File.separator 
	        			   		+ "directory" + SupportedFileTypes.bckFileMapExt);
	        	   // A rejected class raises InvalidClassException, which is an IOException, so it
	        	   // ends in the IOException branch below and the archive is treated as an
	        	   // old-format backup.
	        	   inStream = new ObjectInputStream(filc) {
	        		   protected Class resolveClass(ObjectStreamClass desc)
	        				   throws IOException, ClassNotFoundException {
	        			   if (!isMapFileClass(desc.getName())) {
	        				   throw new InvalidClassException(desc.getName(), "Unexpected class in backup map file");
	        			   }
	        			   return super.resolveClass(desc);
	        		   }
	        	   };
	        	   map = (BackupFilesMap) inStream.readObject();
	        	   inStream.close();
	        	   isOldBackupFile = false; //normal case: this is backup file with map file
		       } catch (IOException exp) {
		    	   // The IOException includes the case where the map file is absent from the
		    	   // archive.
		    	   isOldBackupFile = true; // IOException, backup file is old one, without map file inside it
		    	   LOG.log(Level.SEVERE, "Backup file without map file!!!");
		       } catch (ClassNotFoundException e) {
		    	   LOG.log(Level.SEVERE, e.getMessage(),e);
			   }
	           
	       final IPXFile destRoot = PXConnectApp.getInstance().connectedDevice().getRoot();		//The destination on the device
	       IPXFile tempPatchRoot = null;
	        
	        if (!isOldBackupFile) {
		           /*See if we restore to a different OS version. If this is the case, bring up
		            * a warning and ask the user if it is fine to continue. 
		            */
	        	   File[] fileList = new File( tempRootFile.getAbsolutePath()).
		        		   listFiles( new FileFilter() {
		        			   public boolean accept(File file) {
		        				   return file.isFile() && file.getName().endsWith(SupportedFileTypes.docExt);   
		        			   }
		        		   });
		           
			       // Each extracted file ending in docExt is looked up by its name in the map, and
			       // the mapped values are what get passed to the compatibility check.
			       String[] tempFileNamesInBackup = new String[fileList.length];
			       String tempFileName;
			       
			       for (int i = 0; i < fileList.length; i++) {
			    	   tempFileName = fileList[i].getName();
			    	   tempFileNamesInBackup[i] = (String) map.get(tempFileName);
			        }
		       
		        //Prepare folders list to pass to compatibilityCheck
			    List lsKeys = map.getFoldersKeysList();
			    // The folder keys are resolved through the same map, so folderList holds the
			    // mapped values, not the keys.
			    String[] folderList = new String[lsKeys.size()];
			    int cntFolder = 0;
			    for (Iterator it = lsKeys.iterator(); it.hasNext(); ) {
			    	folderList[cntFolder] = (String) map.get(it.next());
			    	cntFolder++;
			    }
			    
				BackupAndRestoreProcessing.getInstance().compatibilityCheckForRestore(tempFileNamesInBackup, folderList, destRoot);
	 
		       } else {  /*this is the old backup file without map file inside, use the old method to do compatibility check */
		           // Old-format archives are expected to have a single top-level folder; its
		           // children are the files that get checked and sent.
		           tempPatchRoot = tempRoot.listFiles()[0];
		           IPXFile[] files = tempPatchRoot.listFiles();
		           SendProcessing.getInstance().compatibilityCheck( files, destRoot );
		       }
	
		       int response = infoAndPrompt.displayYesNoPrompt(ResourceManagement.getRes().getString("Restore.RestoreConsequence.Message"));
		    	// Any answer other than 0 aborts before deletion; notifyAll wakes threads waiting
		    	// on this instance's monitor, which this synchronized method holds.
		    	if (0 != response){
		    		this.notifyAll();
		       return;     
		       }
		       
		       //Delete all files on device before restore
		    if ( destRoot.doesExist() )
		    	DeleteProcessing.getInstance().
			       doDeleteProcessing(new IPXFile[] {destRoot}, null, true, true);
		       
		     // Runs only when the transfer reports success.
		     Runnable successRunnable = new Runnable()	
		        {
		            public void run()
		            {
		            	final String PROMPT = "Restore.Success";
		              infoAndPrompt.displayInfo(ResourceManagement.getRes().getString(PROMPT));
		            }
		        };
		        // Removes this restore's temp folder; a failure is logged rather than shown to the
		        // user.
		        Runnable finallyRunnable = new Runnable()	
		        {
		            public void run()
		            {
		                //clean temp folder
		               try {
		                  DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[]{tempRoot}, true);
		               }
		               catch( DeviceException exception ) {
		                  LOG.log(Level.SEVERE, exception.getMessage(), exception );
		               }
		            }
		        };
		        // If the delete of the device content was cancelled, nothing is sent: the browser
		        // is refreshed so it shows what remains, and the temp folder is cleaned
		        // immediately because no transfer will run finallyRunnable.
		        if (DeleteProcessing.getInstance().hasBeenCancelled())
		        {
		        	mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser().refresh();
		            finallyRunnable.run();
		            
		        }
		        else if(!isOldBackupFile)  {
			       // The map is passed along with the extracted top-level entries so the transfer
			       // can use the names recorded in the archive.
			       BackupAndRestoreProcessing .getInstance().doBackupAndRestoreProcessing
											     (   false,
		                   							 tempRoot.listFiles(),
		                   							 destRoot, //Send the backup files to Restore location
		                   							 mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser(),
		                   							 ResourceManagement.getRes().getString("Restore.Progress.Title"), 
		                   							 successRunnable, finallyRunnable, null,
		                   							 true, map );
		        } else {
		        	// Old-format path: the folder's children are sent to the device root without a
		        	// map.
		        	SendProcessing.getInstance().doSendProcessing
										        (   tempPatchRoot.listFiles(),
		                       					destRoot, //Send the backup files to Restore location
		                       					mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser(),
		                       					ResourceManagement.getRes().getString("Restore.Progress.Title"), 
		                       					successRunnable, finallyRunnable);		        	
		        }
		} catch ( DeviceException e ) {
			// The exception message is used as a resource key to look up the text shown to the
			// user.
			infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
		}
	}

}
