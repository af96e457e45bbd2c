package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.UpdateStatusListener;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.SelectDeviceAction;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that shows the status of the device connection: the memory indicator, the connected
 * device and a button to pick a device.
 */
public class ConnectionStatusPane extends JPanel implements UpdateStatusListener {
	private BatteryIndicator mBatteryIndicator = null;
	private MemoryIndicator mMemoryIndicator = null;
	private ACButton mLaunchDevicePicker = null;
	private MainFrame mMainFrame = null;
	private JLabel mConnectedDevice = null;

	private static String mLaunchDevicePickerName = "butnDevicePicker";
	private static String connectedDeviceName = "labelDeviceIndicator";

	/**
	 * The main frame's menu bar must already exist and have run init(). The select device action
	 * is taken from it here, and updateStatus() may call enableToolsMenuItems(), which uses the
	 * Window menu.
	 */
	public ConnectionStatusPane(MainFrame mainFrame) {
		mMainFrame = mainFrame;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(Box.createHorizontalStrut(10));
		// the battery indicator is created but not added to the panel
		mBatteryIndicator = new BatteryIndicator();
		add(Box.createHorizontalGlue());
		add(Box.createHorizontalStrut(5));
		add(new JLabel(ResourceManagement.getRes().getString("ConnectionStatus.Memory")));
		add(Box.createHorizontalStrut(5));
		mMemoryIndicator = new MemoryIndicator();
		add(mMemoryIndicator);

		add(Box.createHorizontalGlue());
		add(Box.createHorizontalStrut(5));
		add(new JLabel(ResourceManagement.getRes().getString("ConnectionStatus.ConnectedDeviceLabel")));
		add(Box.createHorizontalStrut(5));
		mConnectedDevice = new JLabel();
		mConnectedDevice.setName(connectedDeviceName);
		add(mConnectedDevice);

		add(Box.createHorizontalGlue());

		add(Box.createHorizontalStrut(5));
		SelectDeviceAction sda = mMainFrame.getPXMenuBar().getSelectDeviceAction();
		mLaunchDevicePicker = new ACButton(sda);
		mLaunchDevicePicker.setName(mLaunchDevicePickerName);

		add(mLaunchDevicePicker);
		add(Box.createHorizontalStrut(10));
		PXConnectApp.getInstance().addUpdateStatusListener(this);
		updateStatus();
	}

	/**
	 * Update the status display. This reflects what's really on the device.
	 */
	public void updateStatus() {
		// spawns a new thread to get the device information from the device
		// this is the most accurate way to do this, but can be slow.
		new CouldTakeAwhile(new Runnable() {
			public void run() {
				PXConnectApp.getInstance().connectedDevice().updateDeviceInfo();
			}
		}).start();

		PXDevice device = PXConnectApp.getInstance().connectedDevice();
		DeviceInfo deviceInfo = device.getDeviceInfo();
		// For a device that does not answer, memory in use is set to 0 and the Tools items are
		// disabled. The install dictionary item is shown only when isCXCDeviceConnected() is true.
		if (device.isNonResponsive()) { // device does not answer this update device information request. We
										// should not crash, just disable buttons
			setMemInUse(0);
			setBatteryLevel(3);
			mConnectedDevice
					.setText(ResourceManagement.getRes().getString("ConnectionStatus.NothingConnected"));
			mConnectedDevice.setFont(mConnectedDevice.getFont().deriveFont(Font.BOLD));
			mMainFrame.getPXMenuBar().enableToolsMenuItems(false);
			mMainFrame.getPXMenuBar().enableInstallDictionary(
					PXConnectApp.getInstance().isCXCDeviceConnected());
		} else { // device gave an answer : update values
			setTotalMem((int) deviceInfo.getTotalMemoryKB());
			// Memory in use is total minus available, in KB. For example, total 16384 and
			// available 4096 give 12288.
			setMemInUse((int) (deviceInfo.getTotalMemoryKB() - deviceInfo.getAvailableMemoryKB()));
			setBatteryLevel(deviceInfo.getBatteryLevel());
			mConnectedDevice.setText(device.getElectronicID());
			mConnectedDevice.setFont(mConnectedDevice.getFont().deriveFont(Font.BOLD));
		}
	}

	/**
	 * Setter for the amount of total mem
	 * 
	 * @param amount
	 *            - the amount of total memory
	 */
	public void setTotalMem(int amount) {
		mMemoryIndicator.setTotalMem(amount);
	}

	/**
	 * Setter for the amount of memory in use
	 * 
	 * @param inUse
	 *            - the amount of memory in use
	 */
	public void setMemInUse(int inUse) {
		mMemoryIndicator.setMemInUse(inUse);
	}

	/**
	 * Setter for the life that the battery has remaining
	 * 
	 * @param level
	 *            - the percentage of battery life left
	 */
	public void setBatteryLevel(int level) {
		mBatteryIndicator.setLevel(level);
	}

	/**
	 * Set the string indicator of which device we are connected to.
	 * 
	 * @param deviceName
	 *            - the text shown for the connected device
	 */
	public void setConnectedDevice(String deviceName) {
		mConnectedDevice.setText(deviceName);
	}

}
