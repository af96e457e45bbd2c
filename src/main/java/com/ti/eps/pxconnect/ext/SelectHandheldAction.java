package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceSelector.DeviceSelector;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * "Select Handheld" of the External API: lets the user pick one of the connected handhelds and
 * connects it. Enabled while a handheld is connected.
 */
public class SelectHandheldAction extends ACAction {
	private static final long serialVersionUID = 1L;

	protected static final String ACTIONID = "SelectHandheld";

	private SelectHandheldStatusLabel mStatusLabel = null;

	private SelectHandheldController mController = null;

	/**
	 * @param parentFrame The host frame (<code>null</code> in PXConnect itself).
	 */
	public SelectHandheldAction(final JFrame parentFrame) {
		super(ACTIONID, parentFrame);
	}

	/**
	 * Creates the status label and the controller and starts following the connected handhelds.
	 */
	public void init() {
		mStatusLabel = new SelectHandheldStatusLabel(this);
		mController = new SelectHandheldController(this);
		mController.init();
	}

	@Override
	public void action(final ActionEvent event) {
		final PXDevice device = new DeviceSelector(null).chooseADevice();
		if (null != device) {
			mController.connectADevice(device);
		}
	}

	/**
	 * @return The link-like label showing the selected handheld.
	 */
	public SelectHandheldStatusLabel getSelectHandheldStatusLabel() {
		return mStatusLabel;
	}

	/**
	 * @return The controller connecting the selected handheld.
	 */
	public SelectHandheldController getSelectHanheldController() {
		return mController;
	}

	/**
	 * Enables the action while a handheld is connected.
	 */
	public void updateEnableState() {
		setEnabled(PXConnectApp.getInstance().enumerateConnectedDevices().length > 0);
	}

	@Override
	protected void updateEnabledState() {
		updateEnableState();
	}
}
