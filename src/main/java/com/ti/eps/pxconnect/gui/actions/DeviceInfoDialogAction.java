/*
 * Reads the connected handheld's information and shows it in a dialog, or shows an error message
 * instead if the read fails.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.event.ActionEvent;

/**
 * Shows the information dialog of the connected handheld.
 */
public class DeviceInfoDialogAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "DeviceInfoDialog";
	MainFrame mParentFrame = null;

	public DeviceInfoDialogAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		IPXConnectApp app = PXConnectApp.getInstance();
		// Rechecks that the handheld responds before it is asked for its information.
		app.checkDeviceStillResponsive();
		ProgressStatus status = new ProgressStatus();
		DeviceInfo di = app.getDeviceInfo(status);
		// Errors come back through the status object, not as exceptions. The error is a resource
		// key whose text is shown, and no dialog opens with missing information.
		if (status.errorOccured())
		{
			app.getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
			return;
		}
		new DeviceInfoDialog(mParentFrame, di).setVisible(true);
	}
}
