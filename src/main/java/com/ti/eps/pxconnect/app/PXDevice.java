package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;
import com.ti.et.utils.upgrade.software.SoftwareVersion;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PXDevice implements IPXDevice {
	private static final String SEPARATOR = "/";	// Separator on device is always Linux based

	// Logging
	public static final Logger LOG = Logger.getLogger( IPXDevice.class.getName() );

	private IPXFile mRoot;
	private boolean mResponsive = true;
	private INodeID myINode = null;
	private String mDeviceID = "";
	private boolean unitTestDevice = false;
	private boolean nestedFolderSupport = false;
	private DeviceInfo mDeviceInfo = null;

	private final static int NO_FOLDER_SUPPORT_VER_MAJ = 1;
	private final static int NO_FOLDER_SUPPORT_VER_MIN = 7;
	
	private static NavNetCommProxy connectivityAPIOverride = null;

	public static void setCommProxyOverride( NavNetCommProxy override ) {
		connectivityAPIOverride = override;
	}

	private static NavNetCommProxy getCommProxy() {
		// Static, so an override applies to every device until it is set back to null.
		if( connectivityAPIOverride != null ) {
			return connectivityAPIOverride;
		};
		
		return PXConnectApp.getInstance().getCommProxy();
	}
	
	/**
	 * Create a non-responsive dummy PXDevice
	 */
	public static PXDevice getDummyNonResponsiveDevice() {
		PXDevice dev = new PXDevice();
		dev.setNonResponsive();
		return dev;
	}

	/** method to create a device from a unit test device
	 * This method is only to be used by unit tests to force folder support for a device
	 * @param unitTestDevice	create an override dummy device and all future firmware version requests are ignored
	 * @param nestedFolderSupported override to indicate that if the device usesd for tests supports nested folders or not
	 */
	public PXDevice(boolean unitTestDevice, boolean nestedFolderSupported ) {
		// Chained first so myINode stays null for test devices.
		this();
		
		this.unitTestDevice = unitTestDevice;
		this.nestedFolderSupport = nestedFolderSupported;
		
		// setup the our fake device
		if (this.unitTestDevice) {
			this.mDeviceInfo = new DeviceInfo(null);
			this.mDeviceInfo.setValidFileExtensions(".tns");
			this.mDeviceInfo.setValidOSExtensions(".tnc");
			this.mDeviceInfo.setDeviceName("TI-Nspire");
		}
	}

	/**
	 * Constructor from a node ID
	 * @param myINode node of the device
	 */
	public PXDevice( INodeID myINode ) {
		this.myINode = myINode;
	}

	public PXDevice( ) {
	}
	
	
	public boolean isDummyNonResponsiveDevice() {
		// mDeviceID is only filled by getElectronicID, so it stays empty until that has been
		// called.
		return myINode == null && (mDeviceID == null || mDeviceID.length() == 0) && ! mResponsive;
		
	}
	
	@Override
	public boolean equals(Object object) {
		// Identity is the electronic ID alone, and two devices whose IDs are both null count as
		// equal. Reading the ID may query the device through getElectronicID.
		boolean sameSame = false;
		if (object instanceof PXDevice) {
			String left = getElectronicID();
			if( left != null ) {
				sameSame = left.equals( ((PXDevice) object).getElectronicID() );
			} else {
				sameSame = ((PXDevice) object).getElectronicID() == null;
			}
		}
		return sameSame;
	}

	/**
	 * Needed because equals(Object) is overridden
	 */
	@Override
	public int hashCode() {
		// Must stay based on the same electronic ID as equals so equal devices hash alike.
		String id = getElectronicID();
		return id == null ? 0 : id.hashCode();
	}

	public DeviceInfo getDeviceInfo() {
		return this.mDeviceInfo;
	}

	public void setDeviceInfo( DeviceInfo mDeviceInfo ) {
		this.mDeviceInfo = mDeviceInfo;
	}
	
	/**
	 * Update DeviceInfo
	 */
	public void updateDeviceInfo() {
		// Created before the responsive check so callers always find a DeviceInfo, even for a
		// non-responsive device.
		if (mDeviceInfo == null) {
			// create a new DeviceInfo instance
			mDeviceInfo = new DeviceInfo(null);
		}
		
		if( isNonResponsive() ) {
			return;
		}

		NavNetCommProxy hh = getCommProxy();
		if( null != this.getINodeID() ) {
			try {
				// The fetch runs first, and the DeviceInfo is then built from the cached node
				// info.
				hh.getNodeInfo( this.getINodeID() );
				INodeInfo nodeInfo = hh.getNodeInfoCached(this.getINodeID());
				mDeviceInfo = new DeviceInfo (nodeInfo);
			} catch (NodeNotResponsiveException e) {
				// On failure only the electronic ID is cleared; the remaining fields keep their
				// previous values.
				mDeviceInfo.setElectronicID(null);
				LOG.warning("NodeNotResponsive while updating device info");
			} catch (NodeCommException e) {
				mDeviceInfo.setElectronicID(null);
				LOG.warning("NodeCommException while updating device info");
			}
		}
	}

	/**
	 * This is the native/serial number api - not a UI call
	 */
	public String getElectronicID() {

		// updateDeviceInfo always leaves mDeviceInfo non-null, so the next line cannot fail on
		// null. A non-responsive device gets an empty DeviceInfo without a query.
		if (null == mDeviceInfo) {
			updateDeviceInfo();
		}
		mDeviceID = mDeviceInfo.getElectronicID();

		return mDeviceID;
	}

	public String getHandheldType() {
		String hhType = "";
		if (mDeviceInfo != null){
			hhType =  mDeviceInfo.getDeviceName();
		}
		return hhType;
	}

	public INodeID getINodeID() {
		return myINode;
	}

	/**
	 * Always a Linux separator.  See makeFullPath() behavior to
	 * understand PC<->HH path translations.
	 */
	@Override
	public String getSeparator() {
		return SEPARATOR;
	}

	@Override
	public String makeFullPath( String parent, String file ) {
		
		// Because we are sending this path to a handheld, we ensure it is stored in HH
		// format.  ie. if 'file' is a PC path (backslash), convert it to HH (Linux forwardslash)
		String fileHHFormat = file.replace( PXHost.getInstance().getSeparator().charAt(0), SEPARATOR.charAt(0) );
		String fullname;
		if( parent.endsWith(SEPARATOR) ) {
			fullname = parent + fileHHFormat;
		} else {
			fullname = parent + SEPARATOR + fileHHFormat;
		}
		return fullname;
	}

	@Override
	public IPXFile getRoot() {
		// The root is resolved once; a root created while non-responsive keeps its empty path
		// after clearNonResponsive.
		if( null == mRoot ) {
			if( this.isNonResponsive() ) {
				mRoot = new PXFile( this, "" );
			}
			else {
				String rootPath = getCommProxy().getUserDataPath( getINodeID()	);
				mRoot = new PXFile( this, rootPath );
			}
		}
		return mRoot;
	}

	@Override
	public String getTypeName() {
		return "DEVICE";
	}

	@Override
	public IPXFile getFile( String passedName ) {
		IPXFile file = new PXFile( this, passedName );
		return file;
	}

	@Override
	public IPXFile getFile( String parentPath, String name ) {
		IPXFile file = new PXFile( this, makeFullPath(parentPath,name) );
		return file; 
	}

	// Marks this device as non-responsive
	@Override
	public synchronized void setNonResponsive() {
		if( !mResponsive ) {
			return;
		}
		mResponsive = false;
	}

	public synchronized void clearNonResponsive() {
		mResponsive = true;
	}
	
	@Override
	public boolean isNonResponsive() {
		return !mResponsive;
	}
	
	/**
	 * To be used for HH/PC file transfers.  Will create the tmp
	 * folder if it does not exist.
	 */
	@Override
	public IPXFile getTempFolder() throws DeviceException {
		// The tmp folder sits beside the root, in the root's parent, not inside it.
		IPXFile tmpFolder = getFile( getRoot().getParentPath(), "tmp");
		if( !tmpFolder.doesExist() ) {
			tmpFolder.mkDir();
		}
		return tmpFolder;
	}

	/**
	 * Our SoftwareVersion is not same interface/idea as the api's ISoftwareVersion
	 */
	public SoftwareVersion getOSSoftwareVersion() {
		// 0.0.0 is returned when no OS version is known.
		SoftwareVersion osVersion = new SoftwareVersion(0, 0, 0); // not support version
		ISoftwareVersion version = getOSVersion();
		if( null != version ) {
			int major = version.getMajor();
			int minor = version.getMinor();
			int build = version.getBuild();

			osVersion = new OSSoftwareVersion(major, minor, build);
		}

		return osVersion;
	}

	/**
	 * 
	 * @return null when no device info is available
	 */
	@Override
	public ISoftwareVersion getOSVersion() {
		ISoftwareVersion ret = null;
		if (mDeviceInfo != null ) {
			ret = mDeviceInfo.getOsVersion();
		}
		return ret;
	}

	/**
	 * Check with the device to see if nested folders are supported
	 * @return true if its possible to create new folders (other than at the root file) on the device
	 * false other wise
	 */
	@Override
	public boolean isNestedFoldersSupported() {
		if( unitTestDevice == true ){
			if( nestedFolderSupport == true ) {
				return true;
			}
			else {
				return false;
			}
		}
		ISoftwareVersion ver = getOSVersion();
		if( null != ver) {

			// versions up to 1.7 have no nested folder support
			if (( NO_FOLDER_SUPPORT_VER_MAJ >= ver.getMajor()) && (NO_FOLDER_SUPPORT_VER_MIN >= ver.getMinor() )) {
				return false;
			}
			else {
				return true;
			}
		}
		else  {
			// we don't have the software version reported yet
			return false;
		}
	}

	@Override
	public String toString() {
		String retString = "UNKNOWN";
		if( null != mDeviceInfo ) {
			// Unlike getElectronicID this never queries the device, and it can return null once
			// the ID has been cleared.
			retString = mDeviceInfo.getElectronicID();
		}
		return retString;

	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXDevice#identify(boolean)
	 */
	@Override
	public void identify( boolean identifyOn ) {
		NavNetCommProxy hh = getCommProxy();

		// With no proxy this does nothing, so the null-node check only applies when a proxy
		// exists. Comm errors are logged, not rethrown.
		if( null != hh ) {
			if( null == this.getINodeID() ) {
				throw new IllegalArgumentException("INodeID can not be null !!!");
			}
			try {
				hh.identifyNode(this.getINodeID(), identifyOn);
			} catch (NodeNotResponsiveException e) {
				LOG.log(Level.WARNING, "NodeNotResponsiveException while calling identifyDevice for device : " + this.getINodeID());
				LOG.log(Level.WARNING, e.getMessage(), e);
			} catch (NodeCommException e) {
				LOG.log(Level.WARNING, e.getMessage(), e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXDevice#getDeviceNickname()
	 */
	@Override
	public String getDeviceNickname() {
		String nickname = "";

		// The nickname is looked up in the user properties
		String serialNumber = this.getElectronicID();
		// Nicknames are keyed by electronic ID; with no ID or no stored property the result is "".
		if( null != serialNumber ) {
			String name = UserPropertyManagement.getUserProperty( serialNumber );
			if( null != name ) {
				nickname = name;
			}
		}
		return nickname;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXDevice#setDeviceNickname(String)
	 */
	@Override
	public void setDeviceNickname( String nickname ) {
		UserPropertyManagement.setUserProperty( this.getElectronicID(), nickname );
	}

	@Override
	public boolean isRecycleBinAvailable() {
		return false;
	}

	@Override
	public boolean isCXCDevice() {
		// Bits 4 to 15 of the hardware version must equal 1, e.g. 0x12 gives 0x1 and 0x10012 gives
		// 0x1001 & 0xFFF = 0x001, so both match.
		if (!isNonResponsive() && (getDeviceInfo() != null) && (((getDeviceInfo().getHardwareVersion() >>> 4) & 0xFFF) == 0x0000001)) {
			if ("CasColor".equals(getDeviceInfo().getDeviceType()) || "NonCasColor".equals(getDeviceInfo().getDeviceType())) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isCXCCASDevice() {
		// isCXCDevice returning true guarantees getDeviceInfo() is non-null here.
		if (isCXCDevice() && ("CasColor".equals(getDeviceInfo().getDeviceType()))) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isCXCNonCASDevice() {
		if (isCXCDevice() && ("NonCasColor".equals(getDeviceInfo().getDeviceType()))) {
			return true;
		}
		return false;
	}
}
