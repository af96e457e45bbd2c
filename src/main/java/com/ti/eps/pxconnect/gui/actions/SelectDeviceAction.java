package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * Tools > Select Handheld (and the status bar button): lets the user choose the handheld to work with.
 */
public class SelectDeviceAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "SelectDevice";
	MainFrame mParentFrame = null;

	public SelectDeviceAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		mParentFrame.getTabbedView().launchDeviceChooser();
	}
}
