package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * File > Exit: closes the application the way the window's close box does.
 */
public class ExitAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "Exit";
	MainFrame mParentFrame = null;

	public ExitAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		mParentFrame.exitApp();
	}
}
