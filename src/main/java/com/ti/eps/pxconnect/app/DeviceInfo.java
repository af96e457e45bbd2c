package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileProcessingUtils;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;
import com.ti.et.education.commproxy.info.INodeBatteryInfo;
import com.ti.et.education.commproxy.info.INodeFilesInfo;
import com.ti.et.education.commproxy.info.INodeMemoryInfo;
import com.ti.et.education.commproxy.info.INodeSWVersionsInfo;
import com.ti.et.education.commproxy.info.INodeScreenInfo;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;

/**
 * A class which contains information about a Device.
 *
 */
public class DeviceInfo 
{   
    /** default battery level percentage */
    private int mBatteryLevel = 0;
    
    /** the memory available on the device */
    private long mAvailableMemoryKB = 0;
    
    /** the total memory on the device */
    private long mTotalMemoryKB = 0;

    /** The width of screen captures taken from the device */
    private int mImageWidth = 0;
    
    /** The height of screen captures taken from the device */
    private int mImageHeight = 0;
    
    private int mImageBitsPerPixel = 0;

    /** The Display Size */
    private long mDisplaySize = 0L;
    
    private String mElectronicID = null;
  
    static int oKBatteryLevel = 10;
    
    /**
     * The name of the device 
     */
    private String mDeviceName = "";

    /**
     * A string of file types valid for the device separated by semicolons
     */
    private String mValidFileExtensions = "";
    
    /**
     * A string of OS extensions valid for the device separated by semicolons
     */
    private String mValidOSExtensions = "";

    /**
     * The type of device
     */
    private short mDeviceCode = 0;

    
    /**
     * The size of the screen of the device
     */
    private Rectangle mScreen = null;
    
    /**
     * The OS version of the device
     */
    private ISoftwareVersion mOSVersion = null;
    
    private long mHardwareVersion;
    
    private ISoftwareVersion mBoot1Ver = null;
    
    private ISoftwareVersion mBoot2Ver = null;
    
    private int mCharging;

    private long mRam;

    private long mRamAvailble;

    private int mRunLevel;

    private String mSerialNumber;

    private int mClockSpeed;

    private int keypadType;

    private int rechargeableBatteryCapacity;

    private int rechargeableBatteryCharging;

    private INodeInfo nodeInfo;

	@SuppressWarnings("unused")
	private static final OSSoftwareVersion IRIS_OS_VERSION = new OSSoftwareVersion(2, 0, 0);

	@SuppressWarnings("unused")
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO = 0;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO_VALUE = 0;

	@SuppressWarnings("unused")
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE = 1;
	
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE_VALUE = 25;

	@SuppressWarnings("unused")
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO = 2;

	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO_VALUE = 50;

	@SuppressWarnings("unused")
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE = 3;

	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE_VALUE = 75;

	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_FOUR_VALUE = 100;

	private static final int POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE = 100;

    /**
     * Constructor
     * 
     * @param nodeInfo
     *            - the node info to read the device information from
     */
    public DeviceInfo(INodeInfo nodeInfo) {
        if(null != nodeInfo) {
            this.nodeInfo = nodeInfo;
            updateInfo();
        }
    }
    
    /**
     * Update Information for the selected device
     */
    private void updateInfo() {
        
        setElectronicID(nodeInfo.getElectronicId());
        setDeviceName(nodeInfo.getName());
        setDeviceCode((short) nodeInfo.getNodeTypeCode());
        setRunLevel(nodeInfo.getRunLevel());
        setSerialNumber(nodeInfo.getSerialNumber());
        setClockSpeed(nodeInfo.getClockSpeed());
        setHardwareVersion(nodeInfo.getHardwareVersion());
        setKeypadType(nodeInfo.getKeypadType());
        INodeScreenInfo screenInfo = nodeInfo.getNodeScreenInfo();
        if(null != screenInfo) {
            setImageHeight(screenInfo.getHeight());
            setImageWidth(screenInfo.getWidth());
            setImageBitsPerPixel(screenInfo.getBitsPerPixel());
        }
        
        INodeSWVersionsInfo swVersionInfo = nodeInfo.getNodeSWVersionsInfo();
        if(null != swVersionInfo) {
            setOsVersion(swVersionInfo.getVersion()); 
            setBoot1Ver(swVersionInfo.getBoot1Version());
            setBoot2Ver(swVersionInfo.getBoot2Version());
        }
        
        INodeBatteryInfo batteryStats = nodeInfo.getBatteryInfo();
        if(null != batteryStats) {
            setBatteryLevel(batteryStats.getBatteryLevel());
            setCharging(batteryStats.getCharging());            
            setRechargeableBatteryCapacity(batteryStats.getRechargeableBatteryCapacity());
            setRechargeableBatteryCharging(batteryStats.getRechargeableBatteryCharging());
        }
        
        INodeFilesInfo filesInfo = nodeInfo.getNodeFilesInfo();
        if(null != filesInfo) {
            if(filesInfo.getFileExtensions().length > 0) {
                setValidFileExtensions(filesInfo.getFileExtensions()[0]);
            }
            if(filesInfo.getOsExtensions().length > 0) {
                setValidOSExtensions(filesInfo.getOsExtensions()[0]);
            }
        }
        
        INodeMemoryInfo memoryStats = nodeInfo.getINodeMemoryInfo();
        if(null != memoryStats) {
            setRam(memoryStats.getRam());
            setRamAvailable(memoryStats.getRamAvailable());
            setAvailableMemoryKB(memoryStats.getStorageAvailable()/1024);
            setTotalMemoryKB(memoryStats.getStorage()/1024);
        }        
    }

    /**
     * Set the name for the device
     * 
     * @param name
     *            - the name of the device
     */
    public void setDeviceName(String name){mDeviceName = name;}

    /**
     * Get the name of the device.
     * 
     * @return name - the name of the device
     */
    public String getDeviceName(){return mDeviceName;}
    
    /**
     * Set the valid file extensions for the device
     * 
     * @param validFileExtensions
     */
    public void setValidFileExtensions(String validFileExtensions) {
    	mValidFileExtensions = validFileExtensions;
    }

    /**
     * Get the valid file extensions for the device
     * 
     * @return List of valid File Extensions
     */
    public String getValidFileExtensions() {
    	return mValidFileExtensions;
    }
    
    /**
     * Set the valid os extensions for the device
     * 
     * @param validOSExtensions
     */
    public void setValidOSExtensions(String validOSExtensions) {
    	mValidOSExtensions = validOSExtensions;
    }

    /**
     * Get the valid os extensions for the device
     * 
     * @return List of valid OS Extensions
     */
    public String getValidOSExtensions() {
    	return mValidOSExtensions;
    }
    
    /**
     * Get the first (default) file extension for a legal OS
     * 
     * @return First legal OS file extension or empty string if none
     */
    public String getDefaultOSExtension() {
        return mValidOSExtensions.split(EXTENSIONS_SEPARATOR)[0];
    }

    /**
     * Get the first (default) file extension for a legal file type
     * 
     * @return First legal file extension or empty string if none
     */
    public String getDefaultFileTypeExtension() {
        return mValidFileExtensions.split(EXTENSIONS_SEPARATOR)[0];
    }
    /**
     * Set the type of the device in the form of a NavNet unit code
     * 
     * @param deviceCode
     */
    public void setDeviceCode(short deviceCode) {
        mDeviceCode = deviceCode;
    }

    /**
     * Get the device code for the device.
     * Codes match NavNet unit types
     * @return deviceCode
     */
    public short getDeviceCode() {
        return mDeviceCode;
    }


    /**
     * Set the screen size of the device
     * 
     * @param screen
     */
    public void setScreen(Rectangle screen) {
        mScreen = screen;
    }

    /**
     * Get the screen size of the device
     * 
     * @return screen
     */
    public Rectangle getScreen() {
        return mScreen;
    }

    /**
     * Set the software version of the device.
     * 
     * @param version
     */
    public void setOsVersion(ISoftwareVersion version) {
        mOSVersion = version;
    }

    /**
     * Get the software version of the device.
     * 
     * @return version
     */
    public ISoftwareVersion getOsVersion() {
        return mOSVersion;
    }
    
    /**
     * @return the given version as a string, or "1.0.0" if there is none
     */
    private String getStringVersion(ISoftwareVersion deviceType, boolean formatOs) {
        
        String systemVersion = "1.0.0";
        if(deviceType != null) {
            systemVersion = deviceType.getMajor() + "." + 
                            deviceType.getMinor() + "." + 
                            deviceType.getBuild();
            if(formatOs && deviceType.getMajor() >= 2) {
                systemVersion = new OSSoftwareVersion(deviceType.getMajor(),
                                deviceType.getMinor(), 
                                deviceType.getBuild()).toString();
            }
        }
        
        return systemVersion;
    }
    
    public String getStringVersion(boolean formatOs)
    {
        return getStringVersion(mOSVersion, formatOs);
    }

    public String getBoot1StringVersion()
    {
        return getStringVersion(mBoot1Ver, true);
    }
    
    public String getBoot2StringVersion()
    {
        return getStringVersion(mBoot2Ver, true);
    }

    /**
     * Set the device battery percentage level of the device, capped at 100
     * 
     * @param batteryLevel
     */
    public void setBatteryLevel(int batteryLevel) {
    	if(batteryLevel > POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE){
    		batteryLevel = POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE;
    	}
        mBatteryLevel = batteryLevel;
    }

    /**
     * Get the device battery percentage level
     * 
     * @return int
     */
    public int getBatteryLevel() {
        return mBatteryLevel;
    }
    
    
    /**
     * Set the amount of memory available on the device.
     * 
     * @param int
     */
    public void setAvailableMemoryKB(long availableMemory)
    {
        mAvailableMemoryKB = availableMemory;
    }
   
    
    /**
     * Get the amount of memory available on the device
     * @return long
     */
    public long getAvailableMemoryKB() {
        return mAvailableMemoryKB;
    }
    
    /**
     * Get the total amount of memory available. This is the memory available plus the size of
     * the users documents and files.
     * 
     * @return total doc memory
     */
    public long getTotalDocMemory() throws DeviceException
    {
        long fileSize = 0;

        IPXDevice connectedDevice = PXConnectApp.getInstance().connectedDevice();
        
        // get all the file sizes
        fileSize = FileProcessingUtils.calcTotalSizeOfDocuments(new IPXFile[]{connectedDevice.getRoot()});
            
        // all size from bytes to KB
        fileSize /= 1024;
            
        return fileSize + mAvailableMemoryKB;
    }
    
    /**
     * Set the total amount of memory on the device.
     * 
     * @param int
     */
    public void setTotalMemoryKB(long totalMemory)
    {
        mTotalMemoryKB = totalMemory;
    }
   
    /**
     * Get the total amount of memory on the device
     * @return long
     */
    public long getTotalMemoryKB() {
        return mTotalMemoryKB;
    }

    /**
     * Set the height of screen captures taken from device
     * 
     * @param height 
     *            - image height of captures taken from the device
     */
    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    /**
     * Get the image height of screen captures taken from the device. 
     * 
     * @return int - the height of screen captures taken from the device
     */
    public int getImageHeight() {
        return mImageHeight;
    }
   
    /**
     * Set the widths of screen captures taken from device
     * 
     * @param width 
     *            - image width of captures taken from the device
     */
    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    /**
     * Get the image width of screen captures taken from the device. 
     * 
     * @return int - the width of screen captures taken from the device
     */
    public int getImageWidth() {
        return mImageWidth;
    }
   
    /**
     * Set the bits per pixel of screen captures taken from device
     * 
     * @param bitsPerPixel 
     *            - bits per pixel of captures taken from the device
     */
    public void setImageBitsPerPixel(int bitsPerPixel) {
        mImageBitsPerPixel = bitsPerPixel;
    }

    /**
     * Get the bits per pixel of screen captures taken from the device. 
     * 
     * @return int - the bits per pixel of screen captures taken from the device
     */
    public int getImageBitsPerPixel() {
        return mImageBitsPerPixel;
    }

    /**
     * Set the display size of the device.
     * 
     * @param displaySize
     *            - the size of the device display
     */
    public void setDisplaySize(long displaySize) {
        mDisplaySize = displaySize;
    }

    /**
     * Get the display size of this device.
     * 
     * @return long - the size of the device display
     */
    public long getDisplaySize()
    {
        return mDisplaySize;
    }
    
    /**
     * Gets the Device type.
     * @return CAS Type of the device
     */
    public String getDeviceType()
    {
        String deviceType = "Unknown";
        if(mDeviceCode == UNIT_NSPIRE_CAS_COLOR)
        {
            deviceType = "CasColor";
        }
        else if(mDeviceCode == UNIT_NSPIRE_COLOR)
        {
            deviceType = "NonCasColor";
        }
        else if (mDeviceCode == UNIT_NSPIRE_CAS_CM)
        {
            deviceType = TYPE_STRING_UNIT_NSPIRE_CAS_CM;
        }
        else if (mDeviceCode == UNIT_NSPIRE_CM)
        {
            deviceType = TYPE_STRING_UNIT_NSPIRE_CM;
        }
        else if (mDeviceCode == UNIT_NSPIRE_LAB_CRADLE)
        {
            deviceType = "NspireLabCradle";
        }
        else if (mDeviceCode == UNIT_NSPIRE_CAS)
        {
            deviceType = TYPE_STRING_UNIT_NSPIRE_CAS;
        }
        else if (mDeviceCode == UNIT_NSPIRE)
        {
            deviceType = TYPE_STRING_UNIT_NSPIRE;
        }
        
        return deviceType;
    }
    
    /**
     * Get a string representation of this object.
     * 
     * @return String - formatted string representation of this object
     */
    public String toString() 
    {
        StringBuffer sb = new StringBuffer();

        
        sb.append( "\n deviceName     : ");
        sb.append( mDeviceName);

        
        sb.append( "\n OS version     : ");
        sb.append( getStringVersion(true));

        
        sb.append( "\n serialNumber   : ");
        sb.append( mElectronicID);

        
        sb.append( "\n batteryLevel   : ");
        sb.append( mBatteryLevel);
        
        sb.append( "\n Li-OnLevel     : ");
        sb.append( rechargeableBatteryCapacity);
        
        sb.append( "\n Li-OnCharging  : ");
        sb.append( rechargeableBatteryCharging);

        sb.append( "\n availableMemory: ");
        sb.append( mAvailableMemoryKB);

        sb.append( "\n totalMemory    : ");
        sb.append( mTotalMemoryKB);

        sb.append( "\n imageWidth     : ");
        sb.append( mImageWidth);

        sb.append( "\n imageHeight    : ");
        sb.append( mImageHeight);

        sb.append( "\n imageBPP       : ");
        sb.append( mImageBitsPerPixel);

        sb.append( "\n displaySize    : ");
        sb.append( mDisplaySize);

        sb.append( "\n fileX          : ");
        sb.append( mValidFileExtensions);

        sb.append( "\n osX            : ");
        sb.append( mValidOSExtensions);
        
        return sb.toString();
    }

    /**
     * Get a string representation of this object with a focus on a particular component
     * 
     * @return String - formatted string representation of this object
     */
    @SuppressWarnings("boxing")  // Call to toString()
    public String toString(Object context) 
    {
    	String retval;
    	
    	// A DeviceInfoDialog context gets a single-line representation
    	if( context instanceof DeviceInfoDialog)
    	{
    		retval =   " deviceName: "          + mDeviceName
					+ " OS version: "       + getStringVersion(true)
					+ " serialNumber: "     + mElectronicID
					+ " batteryLevel: "     + mBatteryLevel
					+ " Li-On batteryLevel: "     + rechargeableBatteryCapacity
					+ " availableMemory: "  + mAvailableMemoryKB
					+ " totalMemory: "      + mTotalMemoryKB
					+ " imageWidth: "       + mImageWidth
					+ " imageHeight: "      + mImageHeight
					+ " imageBPP: "         + mImageBitsPerPixel
					+ " displaySize: "      + mDisplaySize
					+ " fileX: "            + mValidFileExtensions
					+ " osX: "              + mValidOSExtensions
					;
    	}
    	else
    	{
    		retval = toString();
    	}
    	
    	return( retval);
    }

    /**
     * Returns the electronicID of the device.
     * 
     * @return
     */
    public String getElectronicID() {
        return mElectronicID;
    }


    public void setElectronicID(String electronicID) {
        mElectronicID = electronicID;
    }
    
  
    public void setBoot1Ver(ISoftwareVersion boot1Ver){mBoot1Ver = boot1Ver;}
    
    public ISoftwareVersion getBoot1Ver(){return mBoot1Ver;}
    
    public void setBoot2Ver(ISoftwareVersion boot2Ver){mBoot2Ver = boot2Ver;}
    
    public ISoftwareVersion getBoot2Ver(){return mBoot2Ver;}

    public void setCharging(int charging){mCharging = charging;}
    
    public int getCharging(){return mCharging;}
    
    public void setRam(long ram){mRam = ram;}
    
    public long getRam(){return mRam;}
    
    public void setRamAvailable(long ramAvailble){mRamAvailble = ramAvailble;}
    
    public long getRamAvaible(){return mRamAvailble;}
    
    public void setRunLevel(int runLevel){mRunLevel = runLevel;}
    
    public int getRunLevel(){return mRunLevel;}
    
    public void setSerialNumber(String serialNumber){mSerialNumber = serialNumber;}
    
    public String getSerialNumber(){return mSerialNumber;}
    
    public void setClockSpeed(int clockSpeed){mClockSpeed = clockSpeed;}
    
    public int getClockSpeed(){return mClockSpeed;}    

    public void setHardwareVersion(long hardwareVersion) {
        mHardwareVersion = hardwareVersion;
    }
    
    public long getHardwareVersion() {
        return mHardwareVersion;
    }
    
    public int getRechargeableBatteryCapacity() {
        return rechargeableBatteryCapacity;
    }

    public void setRechargeableBatteryCapacity(int rechargeableBatteryCapacity) {
        this.rechargeableBatteryCapacity = adjustRechargeableBatteryCapacity(rechargeableBatteryCapacity);
    }
    
    /*
     * This method adjusts the rechargeable battery value based on
     * the OS version.  The Iris OS returns levels of (0-3), which
     * are mapped to percentages; later OS versions return (0-100).
     */
    private int adjustRechargeableBatteryCapacity(int level){
    	
    	if(level < 0 || null == mOSVersion){
    		return level;
    	}
    	
    	OSSoftwareVersion osVersion = new OSSoftwareVersion(mOSVersion.getMajor(), mOSVersion.getMinor(), 0);
    	if( osVersion.compareTo(IRIS_OS_VERSION) == 0){    	
	    	switch (level){
	    	case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO:
	    		return IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO_VALUE;
	    	case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE:
	    		return IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE_VALUE;
	    	case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO:
	    		return IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO_VALUE;
	    	case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE:
	    		return IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE_VALUE;
	    	default:
	    		return IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_FOUR_VALUE;
	    	}
    	}
    	else if(osVersion.compareTo(IRIS_OS_VERSION) ==1){
    		return (level > POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE ? POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE : level);
    	}
    	else
    		return level;
    }

    public int getRechargeableBatteryCharging() {
        return rechargeableBatteryCharging;
    }

    public void setRechargeableBatteryCharging(int rechargeableBatteryCharging) {
        this.rechargeableBatteryCharging = rechargeableBatteryCharging;
    }

    public int getKeypadType() {
        return keypadType;
    }

    public void setKeypadType(int keypadType) {
        this.keypadType = keypadType;
    }
    
    public INodeInfo getNodeInfo() {
        return nodeInfo;
    }

    /**
     * Reads the device information from the given node info, as the constructor does
     */
    public void setNodeInfo(INodeInfo nodeInfo) {
        if(null != nodeInfo) {
            this.nodeInfo = nodeInfo;
            updateInfo();
        }
    }

    final static public byte UNIT_NSPIRE_CAS = 14;
    final static public byte UNIT_NSPIRE = 30;

    final static public byte UNIT_NSPIRE_CAS_COLOR = 15;
    final static public byte UNIT_NSPIRE_COLOR =  31;

    final static public byte UNIT_NSPIRE_CAS_CM = 16;
    final static public byte UNIT_NSPIRE_CM =    32;
    
    final static public byte UNIT_NSPIRE_LAB_CRADLE = 13;
    
    final static public String TYPE_STRING_UNIT_NSPIRE_CAS = "Cas";
    final static public String TYPE_STRING_UNIT_NSPIRE = "NonCas";

    final static public String TYPE_STRING_UNIT_NSPIRE_CAS_COLOR = "CasColor";
    final static public String TYPE_STRING_UNIT_NSPIRE_COLOR =  "NonCasColor";

    final static public String TYPE_STRING_UNIT_NSPIRE_CAS_CM = "CasCM";
    final static public String TYPE_STRING_UNIT_NSPIRE_CM =    "NonCasCM";
    
    final static public String TYPE_STRING_UNIT_NSPIRE_LAB_CRADLE = "NspireLabCradle";
    
    final static public int KEYPAD_TYPE_NATIVE = 1;
    final static public int KEYPAD_TYPE_TOUCHPAD = 4;
    final static public int KEYPAD_TYPE_UNKNOWN = 255;
    
    final static public String EXTENSIONS_SEPARATOR = ";";
}
