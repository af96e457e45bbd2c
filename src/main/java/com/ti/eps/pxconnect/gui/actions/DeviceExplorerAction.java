/*
 * Menu action that switches the main window's tabs to the Device Explorer.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * View > Device Explorer: brings the Device Explorer tab to the front.
 */
public class DeviceExplorerAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "DeviceExplorer";
	MainFrame mParentFrame = null;

	public DeviceExplorerAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		// Asks the same tabbed view for its Device Explorer component and selects that component.
		mParentFrame.getTabbedView().setSelectedComponent(mParentFrame.getTabbedView().getDeviceExplorer());
	}
}
