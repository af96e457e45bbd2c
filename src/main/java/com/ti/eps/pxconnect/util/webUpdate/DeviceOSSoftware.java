package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

import javax.swing.ImageIcon;

/**
 * This class takes in a PXDevice instance, and creates a TIDeviceOS instance.
 * The functionality of the class is identical to TIDeviceOS.
 * This class is meant to create Device OS instances
 */
public final class DeviceOSSoftware extends TIDeviceOS
{
	/**
	 * Create an instance of this class.
	 * @param aDev The PXDevice instance to create upgrade KIT for.
	 * @return A new DeviceOSSoftware instance.
	 */
	public static DeviceOSSoftware createInstance(final PXDevice aDev)
	{
		// aDev must have device info and an electronic ID of at least two characters. A shorter ID
		// makes substring throw StringIndexOutOfBoundsException. An ID starting with "AB" looks up
		// the icon key "upgrade.device.icon.AB".
		final DeviceOSSoftware instance;
		
		final String name;
		
		final String electronicID;
		
		final SoftwareVersion version;
		
		final ImageIcon icon;
		
		instance = null;
		
		/* Get the device name */
		
		name = aDev.getDeviceInfo().getDeviceName();
		
		/* Get the device electronic id */
		
		electronicID = aDev.getElectronicID();
		
		/* Get the device OS software version */
		
		version = aDev.getOSSoftwareVersion();
		
		/* Create the software's icon from the first two characters of the electronic id */
		
		icon = ResourceManagement.getIcon("upgrade.device.icon." + electronicID.substring(0, 2));
		
		/* Instantiate the created TIDeviceOS with the built variables */
		
		return new DeviceOSSoftware(name, version, electronicID, icon);
	}
	
	/**
	 * Create an instance of this class.
	 * @param aName The device name.
	 * @param aVersion The device version.
	 * @param aElectronicID The device electronic identifier.
	 * @param aIcon The device icon.
	 */
	private DeviceOSSoftware(
		final String aName,
		final SoftwareVersion aVersion,
		final String aElectronicID,
		final ImageIcon aIcon)
	{
		super(aName, aVersion, aElectronicID, aIcon);
	}
}

//end of file
