package com.ti.eps.pxconnect.gui.actions;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.UpgradePrompt;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.pxconnect.util.webUpdate.ComputerLinkSoftware;
import com.ti.eps.pxconnect.util.webUpdate.DeviceOSSoftware;
import com.ti.eps.util.FileUtility;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFrame;

/**
 * Checks, at the user's request, for a newer OS of the connected handheld and installs it.
 */
public class CheckOSUpdateAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "CheckOSUpdate";

	public CheckOSUpdateAction()
	{
		super(ACTIONID, MainFrame.getJFrame());
	}

	@Override
	public void action(ActionEvent e)
	{
		IPXConnectApp app = PXConnectApp.getInstance();
		PXDevice device = app.connectedDevice();
		app.checkDeviceStillResponsive();
		if (device.isNonResponsive())
		{
			app.getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.DeviceNotResponse"));
			return;
		}
		UpgradeAPI.upgradeDeviceOS(new DeviceOSUpgradeHandler(device));
	}

	/**
	 * Follows an OS update check of one handheld: offers a newer OS with the UpgradePrompt
	 * (with its option to keep a copy of the OS file), installs it once downloaded and
	 * records the handheld as checked.
	 */
	public static class DeviceOSUpgradeHandler extends DefaultUpgradeHandler
	{
		private final PXDevice mDevice;
		private UpgradePrompt mPrompt = null;

		/**
		 * @param device the handheld whose OS is checked
		 */
		public DeviceOSUpgradeHandler(PXDevice device)
		{
			super(ComputerLinkSoftware.getInstance(),
					DeviceOSSoftware.createInstance(device),
					MainFrame.getJFrame(),
					UserPropertyManagement.getWebUpgradePropertiesHandler());
			mDevice = device;
		}

		/**
		 * Asks the user with the UpgradePrompt; the OS file goes to the chosen copy
		 * location, or else to the temporary folder.
		 */
		@Override
		public File upgradeAvailable(TISoftware software, SoftwareVersion newVersion, String fileName)
		{
			JFrame frame = MainFrame.getJFrame();
			mPrompt = new UpgradePrompt(frame instanceof MainFrame ? (MainFrame) frame : null, true);
			mPrompt.showDialog(fileName);
			if (!mPrompt.wantToUpgrade())
			{
				return null;
			}
			if (!mPrompt.userWantsCopy())
			{
				return new File(FileUtilsGen.getNspireTempFolder(), fileName);
			}
			File copy = new File(mPrompt.getPath());
			FileUtility.makeDir(copy);
			return copy;
		}

		@Override
		public void downloadComplete()
		{
			super.downloadComplete();
			InstallOSAction.installOS(upgradeVersion.getAbsolutePath());
		}

		@Override
		public void done()
		{
			super.done();
			PXConnectApp.getInstance().deviceUpdateChecked(mDevice);
		}
	}
}
