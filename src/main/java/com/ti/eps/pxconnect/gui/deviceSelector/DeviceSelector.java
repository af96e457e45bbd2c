package com.ti.eps.pxconnect.gui.deviceSelector;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JOptionPane;

/**
 * Lets the user choose the handheld to work with among the connected ones.
 */
public class DeviceSelector {
	private MainFrame mParent;

	public DeviceSelector(MainFrame parent) {
		mParent = parent;
	}

	/**
	 * Chooses a connected handheld: none connected gives null, one is taken as it is,
	 * several are offered in a list.
	 * @return the chosen handheld, or null when none is connected or the user cancels
	 */
	public PXDevice chooseADevice() {
		PXDevice[] devices = PXConnectApp.getInstance().enumerateConnectedDevices();
		if (devices == null || devices.length == 0) {
			return null;
		}
		if (devices.length == 1) {
			return devices[0];
		}
		String[] names = new String[devices.length];
		for (int i = 0; i < devices.length; i++) {
			String nickname = devices[i].getDeviceNickname();
			names[i] = (nickname.length() > 0 ? nickname : devices[i].getDeviceInfo().getDeviceName())
					+ " (" + devices[i].getElectronicID() + ")";
		}
		Object choice = JOptionPane.showInputDialog(mParent,
				ResourceManagement.getRes().getString("DeviceSelector.Message"),
				ResourceManagement.getRes().getString("DeviceSelector.Title"),
				JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		for (int i = 0; i < devices.length; i++) {
			if (names[i].equals(choice)) {
				return devices[i];
			}
		}
		return null;
	}
}
