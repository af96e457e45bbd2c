package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * A tiny class meant to hold information about the ComputerLink Software.
 */
public final class ComputerLinkSoftware extends TIDesktopSoftware
{
	/**
	 * The Logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(ComputerLinkSoftware.class.getName());
	
	/**
	 * Major Version.
	 */
	private static int major = 0;
	
	/**
	 * Minor Version.
	 */
	private static int minor = 0;
	
	/**
	 * Patch Version.
	 */
	private static int patch = 0;
	
	/**
	 * Build Version.
	 */
	private static int build = 0;

	/**
	 * A singleton instance.
	 */
	private static ComputerLinkSoftware instance;
	
	/**
	 * Create an instance of this class.
	 * 
	 * @param aPlatform The platform this software is associated with.
	 * @param aTitle This software title.
	 * @param anArtifactName The artifact name used to download this software.
	 * @param version The software version.
	 * @param aIcon The icon associated to this software.
	 */
	private ComputerLinkSoftware(
		final Platform aPlatform,
		final String aTitle,
		final String anArtifactName,
		final SoftwareVersion version,
		final ImageIcon aIcon)
	{
		super(aPlatform, aTitle, anArtifactName, version, aIcon);
	}
	
	/**
	 * Create and return the singleton instance of this class.
	 * @return The singleton instance.
	 */
	public static ComputerLinkSoftware getInstance()
	{
		if (null == instance)
		{
			/* Set the software information */
			
			final String title;
			
			// Any platform other than Mac is treated as Windows, both for the artifact name and
			// for the platform.
			final String name;
			
			final Platform platform;
			
			final SoftwareVersion version;
			
			final ImageIcon icon;
			
			/* Get the software versions */
			
			try
			{
				// Each part is parsed on its own, so a missing or non-numeric value leaves only
				// that part at 0 and is logged at FINE. For example, major "3" with minor missing
				// gives 3.0.x.x.
				major = Integer.parseInt(ResourceManagement.getString("versions", "version.major"));
			}
			catch (final Exception e)
			{
				LOGGER.log(Level.FINE, e.getMessage(), e);
			}
			
			try
			{
				minor = Integer.parseInt(ResourceManagement.getString("versions", "version.minor"));
			}
			catch (final Exception e)
			{
				LOGGER.log(Level.FINE, e.getMessage(), e);
			}
			
			try
			{
				patch = Integer.parseInt(ResourceManagement.getString("versions", "version.patch"));
			}
			catch (final Exception e)
			{
				LOGGER.log(Level.FINE, e.getMessage(), e);
			}
			
			try
			{
				build = Integer.parseInt(ResourceManagement.getString("versions", "version.build"));
			}
			catch (final Exception e)
			{
				LOGGER.log(Level.FINE, e.getMessage(), e);
			}
			
			/* Get the software title */
			
			title = ResourceManagement.getString("Prompt.Title");
			
			/* Get the artifact name for the current platform */
			
			name = PlatformManagement.isMac() ? "SwMacCLink" : "SwWinCLink";
			
			/* Get the current platform */
			
			platform = PlatformManagement.isMac() ? Platform.MAC : Platform.WIN; 
			
			/* Instantiate the software version */
			
			version = new SoftwareVersion(major, minor, patch, build);
			
			/* Create the software's icon */
			
			icon = ResourceManagement.getIcon("upgrade.clink.icon");
			
			/* Instantiate ourselves */
			
			instance = new ComputerLinkSoftware(platform, title, name, version, icon);
		}
		
		/* Return the instance */
		
		return instance;
	}

	/**
	 * Return a displayable representation of this application versions.
	 * @return A String containing the displayable representation.
	 */
	public String getDisplayableVersion()
	{
		return major + "." + minor + "." + patch + "." + build;
	}
}

//end of file
