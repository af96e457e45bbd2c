package com.ti.eps.pxconnect.app;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.pxconnect.connectivity.FileAttributes;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.NavFileSystemView;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.navnetcommproxy.FileAttributesProxy;
import com.ti.et.navnetcommproxy.MockNavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * PXC implementation of IPXFile for files on a connected device.
 * 
 * @see IPXFile
 * @see PXDevice
 * @see DeviceException
 */
public class PXFile implements IPXFile {
	private static final Logger LOGGER = Logger.getLogger(PXFile.class
			.getName());
	private String mFullPath = "";
	private IPXDevice mDevice = null;
	private FileAttributes mAttrs = null;
	/**
	 * used to display the correct icons
	 */
	static NavFileSystemView fileSystemView = new NavFileSystemView();
	static JFileChooser fileChooser = new JFileChooser();
	static Icon folderIcon = NavFileSystemView.getDefaultDirectoryIcon();
	static String folderDescription = "Folder";
	static Icon fileIcon = NavFileSystemView.getDefaultFileIcon();
	static String fileDescription = "File";

	private boolean mIsConverted = false;
    private File mFileObject = null; 

	private static final Logger LOG = Logger.getLogger(PXFile.class
			.getName());
        
	static {
		/*
		 * Generate the icons that JFileChooser would make for local folders and
		 * files use the temporary folder for the folder icon also known as
		 * Documents folder in the panel
		 */
		File tempFolderFile = new File(PXHost.getInstance().getTempFolder()
				.getFullPath());

		folderIcon = FileSystemView.getFileSystemView().getSystemIcon(
				tempFolderFile);
		folderDescription = fileSystemView
				.getSystemTypeDescription(tempFolderFile);
		File file = null;
		/*
		 * Make a temp file with the document extension and take the
		 * description/type from that
		 */
		file = FileUtilsGen.createTmpFile("PXC", SupportedFileTypes.docExt);
		if (null != file) {
			fileIcon = UIUtilities.createImageIcon(ResourceManagement
					.getString("DocumentFileType.Icon"));
			fileDescription = fileSystemView.getSystemTypeDescription(file);
			file.deleteOnExit();
		}
	}

	private static NavNetCommProxy connectivityAPIOverride = null;

	public static void setCommProxyOverride(
			NavNetCommProxy connectivityAPIOverride) {
		PXFile.connectivityAPIOverride = connectivityAPIOverride;
	}

	private static NavNetCommProxy getCommProxy() {
		if (connectivityAPIOverride == null) {
			return PXConnectApp.getInstance().getCommProxy();
		}
		return connectivityAPIOverride;
	}

	private static IPXFile[] currentDirListing = null;
	private static DeviceException currentDirListingException = null;

	private static final Collator COLLATOR = Collator.getInstance(Locale
			.getDefault());

	//## constructors

	/**
	 * Constructor
	 * 
	 * @param aDevice
	 *            - the device that this file is on (cannot be null)
	 * @param aPath
	 *            - full directory path
	 */
	public PXFile(IPXDevice aDevice, String aPath) {
		mDevice = aDevice;
		if (aPath.equals(aDevice.getSeparator())) {
			mFullPath = aPath;
		} else if (aPath.endsWith(aDevice.getSeparator())) {
            mFullPath = aPath.substring(0, aPath.length() - 1);
		} else {
			mFullPath = aPath;
		}
		mFileObject = new File(aPath);

		if (LessonBundleAPI.isLessonBundle(mFullPath)) {
			mFullPath = LessonBundleAPI.makeBundleAFolder(mFullPath);
		}
	}

	//## interface IPXFile

	//## accessors

	public boolean doesExist() throws DeviceException {
		// Clear the cached attributes so they are fetched again
		mAttrs = null;
		try {
			if (getAttrs() == null) {
				return false;
			} else {
				return true;
			}
		} catch (DeviceException e) {
			if (e.getMessage().equals("Error.DeviceFileNotFound")) {
				return false;
			}
			throw (DeviceException) new DeviceException(e.getMessage())
					.initCause(e);
		}
	}

	public IPXDevice getDevice() {
		return mDevice;
	}

	public String getExtension() {
		String name = getName();
		String extension = "";
		int index = name.lastIndexOf('.');
		if ((index > 0) && (index < name.length())) {
			extension = name.substring(index);
		}
		return extension;
	}

	public String getFullPath() {
		return mFullPath;
	}

	public String getName() {
		return getNameOfPath(mFullPath);
	}

	/**
	 * @return the name of this file
	 */
	public String getDisplayName() {
		if (mFullPath.equals(getDevice().getRoot().getFullPath())) {
			return ResourceManagement.getRes().getString("NameOfDocumentsFolder");
		} else {
			return getName();
		}
	}

	public String getRenameablePortionOfName() {
		String displayName = getDisplayName();

		if (!(mAttrs != null && mAttrs.isFolder())) {
			int iLastDot = displayName.lastIndexOf('.');
			if (iLastDot > 0) {
				displayName = displayName.substring(0, iLastDot);
			}
		}

		return displayName;
	}

	protected String getNameOfPath(String aPath) {
		int index = aPath.lastIndexOf(mDevice.getSeparator());
		return (index == -1) ? aPath : aPath.substring(index + 1);
	}

	public String getParentPath() {
		int index = mFullPath.lastIndexOf(mDevice.getSeparator());
		if (index == -1) {
			return "";
		} else if (index == 0) {
			if (mFullPath.equals(mDevice.getSeparator())) {
				return "";
			} else {
				return mFullPath.substring(0, index + 1);
			}
		} else {
			return mFullPath.substring(0, index);
		}
	}

	public String getParentName() {
		return getNameOfPath(getParentPath());
	}

	public boolean isFile() throws DeviceException {
		return !isFolder();
	}

	public boolean isFolder() throws DeviceException {
		if ((getDevice() != null) && (getDevice() instanceof PXDevice)
				&& (((PXDevice) getDevice()).getDeviceInfo() != null)
				&& (((PXDevice) getDevice()).getDeviceInfo().getDeviceCode() == 13)) {
			return true;
		} else {
			return getAttrs().isFolder();
		}
	}

	public boolean isBundle() {
		return false;
	}

	public boolean isReadable() {
		return true;
	}

	public boolean isWritable() {
		return true;
	}

	//## accessors: files

	public IPXFile[] nonThreadedListFiles() throws DeviceException {
		if ((getDevice() != null) && (getDevice() instanceof PXDevice)
				&& (((PXDevice) getDevice()).getDeviceInfo() != null)
				&& (((PXDevice) getDevice()).getDeviceInfo().getDeviceCode() == 13)) {
			return (new IPXFile[0]);
		}

		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}

		try {
			if (!isFolder()) {
				return null;
			}
			Vector files = new Vector();

			Vector fileList = getCommProxy()
					.enumDirectory(((PXDevice) mDevice).getINodeID(),
							mFullPath);
			for (int i = 0; i < fileList.size(); ++i) {
				FileAttributes fileAttributes = new FileAttributes();
				fileAttributes.setDate(((FileAttributesProxy) fileList.get(i))
						.getDate());
				fileAttributes
						.setIsFolder(((FileAttributesProxy) fileList.get(i))
								.isDirectory());

				// Names from the real proxy are cut at the first NUL character
				try {
					if (MockNavNetCommProxy.getInstance().equals(
							getCommProxy())) {
						fileAttributes.setName(new String(
								((FileAttributesProxy) fileList.get(i))
										.getNameAsBytes(), "UTF-8"));
					} else {
						String nameString = new String(
								((FileAttributesProxy) fileList.get(i))
										.getNameAsBytes(), "UTF-8");
						int nul = nameString.indexOf('\u0000');
						fileAttributes.setName((nul < 0) ? nameString
								: nameString.substring(0, nul));

					}
				} catch (UnsupportedEncodingException ex) {
					fileAttributes.setName("");
				}

				fileAttributes.setSize(((FileAttributesProxy) fileList.get(i))
						.getSize());

				files.add(fileAttributes);
			}

			FileAttributes[] underlingfiles = (FileAttributes[]) files
					.toArray(new FileAttributes[files.size()]);

			IPXFile[] files2 = new IPXFile[underlingfiles.length];
			for (int i = 0; i < underlingfiles.length; ++i) {
				PXFile file2 = new PXFile(mDevice, mDevice.makeFullPath(mFullPath,
						underlingfiles[i].getName()));
				file2.mAttrs = underlingfiles[i];

				files2[i] = file2;
			}
			Arrays.sort(files2);

			return files2;
		} catch (NodeNotResponsiveException ex) {
			getDevice().setNonResponsive();
			throw (DeviceException) new DeviceException(
					"Error.DeviceNotResponse").initCause(ex);
		} catch (NodeCommException ex) {
			if (ex.getMessage().equals("Error.DeviceFileNotFound")
					&& isFolder()) {
				throw (DeviceException) new DeviceException(
						"Error.DeviceFolderNotFound").initCause(ex);
			} else {
				throw (DeviceException) new DeviceException(ex.getMsg())
						.initCause(ex);
			}
		} // end try/catch
	}

	/**
	 * Runs "nonThreadedListFiles" through CouldTakeAwhile and returns a copy
	 * of the listing it produced.
	 */
	public IPXFile[] listFiles() throws DeviceException {
		if ((getDevice() != null) && (getDevice() instanceof PXDevice)
				&& (((PXDevice) getDevice()).getDeviceInfo() != null)
				&& (((PXDevice) getDevice()).getDeviceInfo().getDeviceCode() == 13)) {
			return (new IPXFile[0]);
		}

		// Only allow this running one at a time
		synchronized (this.getClass()) {
			currentDirListing = null;
			currentDirListingException = null;
			CouldTakeAwhile setListing = new CouldTakeAwhile(new Runnable() {
				public void run() {
					try {
						currentDirListing = nonThreadedListFiles();
					} catch (DeviceException ex) {
						currentDirListingException = ex;
					} // end try/catch
				} // end run()
			}); // end class
			setListing.start();

			if (currentDirListingException != null) {
				throw currentDirListingException;
			} else if (currentDirListing == null) {
				return null;
			} else {
				return (IPXFile[]) currentDirListing.clone();
			}
		}
	}

	public IPXFile[] listAllFiles() throws DeviceException {
		return listFiles();
	}

	protected PXFile mkUniqueCopyFile(String unique1, String unique2,
			String newFName) throws DeviceException {
		PXFile file2 = null;
		int counter = 1;
		while (null == file2 && counter < 999) {
			if (counter == 1) {
				file2 = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(),
						unique1 + " " + unique2 + " " + newFName));
			} else {
				file2 = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(),
						unique1 + " (" + counter + ") " + unique2 + " "
								+ newFName));
			}
			if (file2.doesExist()) {
				++counter;
				file2 = null;
			} // end take another shot at unique name
		} // end generate unique name
		return file2;
	}

	//## modifiers: files

	public void copyFromWithNewName(IPXFile aSrc, String newName,
			IProgressListener aProResult) throws DeviceException {
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}
		copy(aSrc, getDevice().makeFullPath(getFullPath(), newName),
				aProResult);
	}

	public void copyFrom(IPXFile aSrc, IProgressListener aProResult)
			throws DeviceException {
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}
		copy(aSrc, getDevice().makeFullPath(getFullPath(), aSrc.getName()),
				aProResult);
	}

	private synchronized void copy(IPXFile aSrc, String aTargetPath,
			IProgressListener aProResult) throws DeviceException {
		NavNetCommProxy commProxy = getCommProxy();

		if (doesExist() && !isFolder()) {
			aProResult.setError("InternalError.MustCopyToFolder");
		} else if (aSrc instanceof PXFile) {
			if (aSrc.getParentPath().equals(getFullPath())) {
				IPXFile file2 = mkUniqueCopyFile(
						ResourceManagement.getRes().getString(
								"DuplicateFileName.Prefix1"),
						ResourceManagement.getRes().getString(
								"DuplicateFileName.Prefix2"), aSrc.getName());

				aTargetPath = file2.getFullPath();
			}
			try {
				commProxy.copyFile(((PXDevice) mDevice).getINodeID(),
						aSrc.getFullPath(), aTargetPath, aProResult);
			} catch (NodeNotResponsiveException ex) {
				getDevice().setNonResponsive();
				throw (DeviceException) new DeviceException(
						"Error.DeviceNotResponse").initCause(ex);
			} catch (NodeCommException ex) {
				throw (DeviceException) new DeviceException(ex.getMsg())
						.initCause(ex);
			}
		} else if (aSrc.isFolder()) {
			((ProgressStatus) aProResult).setError("InternalError.CantSendFolder");
		} else if (aSrc.getDevice() == PXConnectApp.getInstance()
				.hostAsDevice()) {
			try {
				if (getDevice().getRoot().equals(this)
						&& !getDevice().isNestedFoldersSupported()) {
					throw new DeviceFileXferException(
							"Error.DeviceFileInTopFolder");
				}
				commProxy.sendFile(((PXDevice) mDevice).getINodeID(),
						aSrc.getFullPath(), aTargetPath, aProResult);
			} catch (NodeNotResponsiveException ex) {
				getDevice().setNonResponsive();
				throw (DeviceException) new DeviceException(
						"Error.DeviceNotResponse").initCause(ex);
			} catch (NodeCommException ex) {
				throw (DeviceException) new DeviceException(ex.getMsg())
						.initCause(ex);
			} // end try/catch
		} else {
			aProResult.setError("Error.BadSendDestination");
		} // end if/else
	}

	public synchronized void mkDir() throws DeviceException {
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}
		NavNetCommProxy commProxy = getCommProxy();
		try {
			commProxy.mkDir(((PXDevice) mDevice).getINodeID(), getFullPath()); // throw
																				// NodeCommException
		} catch (NodeNotResponsiveException ex) {
			getDevice().setNonResponsive();
			throw (DeviceException) new DeviceException(
					"Error.DeviceNotResponse").initCause(ex);
		} catch (NodeCommException ex) {
			throw (DeviceException) new DeviceException(ex.getMsg())
					.initCause(ex);
		}
	}

	public IPXFile mkUniqueChildDir(String baseName) throws DeviceException {
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}
		PXFile uniqueChild = null;

		int counter = 1;
		while ((null == uniqueChild) && (counter < 999)) {
			uniqueChild = new PXFile(mDevice, mDevice.makeFullPath(
					getFullPath(), baseName + counter));
			if (uniqueChild.doesExist()) {
				++counter;
				uniqueChild = null;
			}
		}
		if (null == uniqueChild) {
			throw new MkDirException();
		}
		uniqueChild.mkDir();
		return uniqueChild;
	}

	public void delete() throws DeviceException {
		hardDelete();
	}

	public void hardDelete() throws DeviceException {
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}
		NavNetCommProxy commProxy = getCommProxy();
		try {
			if (isFile()) {
				commProxy.deleteFileFromNode(((PXDevice) mDevice).getINodeID(),
						getFullPath()); // throw NodeCommException
			} else {
				if (this.equals(getDevice().getRoot())) {
					throw new DeleteFileException();
				}
				commProxy.rmDir(((PXDevice) mDevice).getINodeID(),
						getFullPath());
			}
		} catch (NodeNotResponsiveException ex) {
			getDevice().setNonResponsive();
			throw (DeviceException) new DeviceException(
					"Error.DeviceNotResponse").initCause(ex);
		} catch (NodeCommException ex) {
			throw (DeviceException) new DeviceException(ex.getMsg())
					.initCause(ex);
		}
	}

	public void rename(String newName) throws DeviceException {
		// rename should not occur if the new name is blank
		if (newName.trim().length() == 0) {
			return;
		}
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}
		// cannot rename root dir
		if (getDevice().getRoot().equals(this)) {
			throw new RenameFileException();
		}
		NavNetCommProxy commProxy = getCommProxy();

		try {
			if (isFile()) {
				// files keep their extension
				newName = newName + getExtension();
			}

			String oldPath = getFullPath();
			String newPath = oldPath.substring(0, oldPath.lastIndexOf(
					getUserDataPath(((PXDevice) mDevice).getINodeID())) + 1)
					+ newName;
			// path separators are not allowed in the new name
			if (newName.contains("/") || newName.contains("\\")) {
				if (doesExist()) {
					throw new RenameFileException(
							"Error.RenameBadChars");
				} else {
					throw new RenameFileException("Error.RenameFailed");
				}
			}

			commProxy.rename(((PXDevice) mDevice).getINodeID(),
					getFullPath(), newName, newPath); // throw NodeCommException

			String path = getParentPath();
			if (!path.endsWith(getDevice().getSeparator())) {
				path += getDevice().getSeparator();
			}
			mFullPath = path + newName;
		} catch (NodeNotResponsiveException ex) {
			getDevice().setNonResponsive();
			throw (DeviceException) new DeviceException(
					"Error.DeviceNotResponse").initCause(ex);
		} catch (NodeCommException ex) {
			throw (DeviceException) new DeviceException(ex.getMsg())
					.initCause(ex);
		}
	}

	public String toString() {
		return getDevice().getTypeName() + ":" + getFullPath();
	}

	public long getSize() throws DeviceException {
		return getAttrs().getSize();
	}

	public String[] getHierarchy() {
		if (mFullPath.length() == 0) {
			return new String[] { "" };
		}
		return mFullPath.substring(1).split(mDevice.getSeparator());
	}

	private FileAttributes getAttrs() throws DeviceException {
		if (getDevice().isNonResponsive()) {
			throw new DeviceNotConnectedException();
		}

		if ((getFullPath() == null) || getFullPath().length() == 0) {
			mAttrs = new FileAttributes();
		} else {
			if (null == mAttrs) {
				try {
					com.ti.eps.navnet.FileAttributes tempAttributes = getCommProxy()
							.getFileAttributes(
									((PXDevice) mDevice).getINodeID(),
									getFullPath()); // throw
													// NodeCommException

					mAttrs = new FileAttributes();
					mAttrs.setDate(tempAttributes.getDate());
					mAttrs.setIsFolder(tempAttributes.isDirectory());
					mAttrs.setSize(tempAttributes.getSize());
				} catch (NodeNotResponsiveException ex) {
					getDevice().setNonResponsive();
					throw (DeviceException) new DeviceException(
							"Error.DeviceNotResponse").initCause(ex);
				} catch (NodeCommException ex) {
					// a missing file arrives as "Error.DeviceFileNotFound" (doesExist() answers false)
					throw (DeviceException) new DeviceException(
							ex.getMsg()).initCause(ex);
				}
			} // end if not cached already
		} // end if/else
		return mAttrs;
	}

	public int compareTo(Object aOther) {
		if (aOther instanceof IPXFile) {
			// folders first, files second (sorted alphabetically within)
			IPXFile file = (IPXFile) aOther;
			String folderCode = "";
			String fileCode = "";
			try {
				folderCode = (isFolder()) ? "1" : "2";
				fileCode = (file.isFolder()) ? "1" : "2";
			} catch (DeviceException ex) {
				LOG.log(Level.FINER, ex.getMessage(), ex);
			}

			folderCode += getDisplayName();
			fileCode += file.getDisplayName();
			return (COLLATOR.compare(folderCode.toLowerCase(),
					fileCode.toLowerCase()));
		}
		return toString().compareTo(aOther.toString());
	}

	public Icon getIcon() throws DeviceException {
		Icon icon = null;
		if (isFolder()) {
			icon = folderIcon;
		} else {
			icon = fileIcon;
		}
		return icon;
	}

	public String getTypeString() throws DeviceException {
		return (isFolder()) ? folderDescription : fileDescription;
	}

	public long getModifiedDate() throws DeviceException {
		return getAttrs().getDate() * 1000L;
	}

	public boolean equals(Object obj) {
		if ((obj instanceof PXFile)
				&& ((PXFile) obj).getFullPath().equals(getFullPath())) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return getFullPath().hashCode();
	}

	public IPXFile getParent() {
		return new PXFile(getDevice(), getParentPath());
	}

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#openTIFile()
	 */
	public void openTIFile() {
		if (SupportedFileTypes.isDocumentFileType(getName())) {
			try {
				OpenProcessing.getInstance()
						.doOpenProcessing(new IPXFile[] { this });
			} catch (Exception ex) {
				LOG.log(Level.FINER, ex.getMessage(), ex);
			} // end try/catch
		} // end if file can be opened
	}

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#isConverted()
	 */
	public boolean isConverted() {
		return mIsConverted;
	}

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#convert()
	 */
	public IPXFile convert() throws DeviceException {
		return this;
	}

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#convertToTempFile()
	 */
	public IPXFile convertToTempFile() throws DeviceException {
		return this;
	}

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#isConvertible()
	 */
	public boolean isConvertible() {
		return false;
	}

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#setIsConverted(boolean)
	 */
	public void setIsConverted(boolean isConverted) {
		mIsConverted = false;
	}

	@Override
	public IPXFile mkUniqueLessonBundle(String directoryname)
			throws DeviceException {
		return null;
	}

	public boolean isDeleteable() {
		boolean deleteable = true;
		if (this.equals(getDevice().getRoot())) {
			deleteable = false;
		}
		return deleteable;
	}

    public synchronized String getUserDataPath( INodeID anINodeID ) throws DeviceException
    {
        return("/");
    }

    public String getCanonicalPath()
    {
    	return getFullPath();
    }

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#open()
	 */
	public void open() {
		if (SupportedFileTypes.isDocumentFileType(getName()) && PXConnectExternalAPI.getInstance().wasInitialized()) {
			openTIFile();
		} else {
			try {
				IPXFile[] fileList = new IPXFile[] { this };
				resultCode = false;
				cleanupCalled = false;

				// Make the temp folder
				IPXFile tempFolder = PXHost.getInstance().getTempFolder();
				IPXFile sendDir = tempFolder.mkUniqueChildDir("NSPIRE");

                    // Local file the document will have in the temp folder
				mFileObject = getTempFile(sendDir, this);
				
				Runnable processingStart = new Runnable() {
					public void run() {
						try {
							resultCode = true;							
							if (mFileObject.exists()) {
								
								PlatformManagement.open(mFileObject);
							}
						} catch (Exception ex) {
							LOG.log(Level.WARNING, ex.getMessage(), ex);
						} // end try/catch
					} // end run()
				}; // end class

				Runnable processingEnd = new Runnable() {
					public void run() {
						cleanupCalled = true;
					}
				};

				SendProcessing.getInstance().doSendProcessing(fileList,
						sendDir, null,
						ResourceManagement.getString("OpenFile.Progress.Title"),
						processingStart, processingEnd,
						ResourceManagement.getString("OpenFile.Progress.Title"),
						false,
						false,
						true,
						true);


			} catch (Exception ex) {
				LOG.log(Level.WARNING, ex.getMessage(), ex);
			} // end try/catch
		} // end if has app
	}

	volatile boolean resultCode = false;
	volatile boolean cleanupCalled = false;

	private static File getTempFile(IPXFile theSendDir, IPXFile aSource) {
		return new File(theSendDir.getFullPath() + File.separator
				+ aSource.getName());
	}

	/**
	 * @see com.ti.eps.pxconnect.app.IPXFile#isSendToHandheld()
	 */
	public boolean isSendToHandheld() {
		return false;
	}
}
