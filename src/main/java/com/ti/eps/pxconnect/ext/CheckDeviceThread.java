package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.et.utils.upgrade.UpgradeAPI;

/**
 * Runs the checks due when a handheld has been selected, off the event thread: it reads the handheld's
 * information again and, once per handheld and session, looks for a newer handheld OS (silently when
 * there is none, and only if the user switched the automatic checks on; in a host program only after
 * the host allowed the checks).
 */
public final class CheckDeviceThread extends Thread {
	private final PXDevice mDevice;

	private CheckDeviceThread(final PXDevice device) {
		super("CheckDeviceThread");
		mDevice = device;
		setDaemon(true);
	}

	/**
	 * Starts the checks of a newly selected handheld.
	 * 
	 * @param device The selected handheld (the dummy device when none is selected).
	 */
	public static void checkDevice(final PXDevice device) {
		new CheckDeviceThread(device).start();
	}

	@Override
	public void run() {
		mDevice.updateDeviceInfo();
		if (mDevice.isNonResponsive() || PXConnectApp.getInstance().isDeviceUpdateChecked(mDevice)) {
			return;
		}
		final IPXConnectExternalAPI api = PXConnectExternalAPI.getInstance();
		if (!api.wasInitialized() || api.areDeviceUpgradeChecksAllowed()) {
			UpgradeAPI.autoUpgradeDeviceOS(new CheckOSUpdateAction.DeviceOSUpgradeHandler(mDevice));
		}
	}
}
