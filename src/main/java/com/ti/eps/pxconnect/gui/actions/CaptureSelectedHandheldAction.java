package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Device Explorer context menu item of the External API: asks the host program,
 * through its capture listeners, to take a screen capture of the selected handheld.
 */
public class CaptureSelectedHandheldAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "CaptureSelectedHandheld";

	public CaptureSelectedHandheldAction(JFrame parent)
	{
		super(ACTIONID, parent);
	}

	@Override
	public void action(ActionEvent e)
	{
		PXConnectApp.getInstance().fireICaptureSelectedHandheldEvent();
	}
}
