/*
 * Adapts the generic upgrade handler to this application: the constructor hands the ComputerLink
 * software singleton and the main window to the superclass, then applies the proxy setting.
 * Upgrade menu items stay disabled from connecting() until done(), and a finished download is
 * opened through the platform helper.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;

import java.io.IOException;
import java.util.logging.Level;

/**
 * This class extends the upgrade handler.
 * It acts upon certain events upon automatic upgrade.
 */
public class SwUpgradeHandler extends DefaultUpgradeHandler
{
	/**
	 * Constructor.
	 */
	public SwUpgradeHandler()
	{
		super(ComputerLinkSoftware.getInstance(),
				null,
				MainFrame.getJFrame(),
				UserPropertyManagement.getWebUpgradePropertiesHandler());
		
		// Runs only after super(...) returns, so the proxy properties are not yet set during the
		// superclass constructor.
		UpgradeProxy.upgradeProxy();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connecting()
	{
		super.connecting();

		MainFrame.getMainFrameInstance().enableUpgradeMenuItems(false);
	}
	
	/**
	 * Download completed.
	 */
	public void downloadComplete()
	{
		try
		{
			// An open failure is only logged, never rethrown, so callers see a normal completion.
			PlatformManagement.open(this.upgradeVersion);
		}
		catch (final IOException ie)
		{
			LOG.log(
				Level.SEVERE,
				ie.getMessage());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void done()
	{
		super.done();
		
		// Re-enables the items that connecting() disabled.
		MainFrame.getMainFrameInstance().enableUpgradeMenuItems(true);
	}
}

//end of file
