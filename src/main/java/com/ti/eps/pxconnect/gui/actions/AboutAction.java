/*
 * Runs the About command by opening a new About dialog, owned by the main frame given at
 * construction.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.AboutDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * Help > About: shows the About dialog (the non-Mac twin of OSXAboutHandler).
 */
public class AboutAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "About";
	MainFrame mParentFrame = null;

	public AboutAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		// A new dialog is built on each run, so nothing of an earlier one is reused.
		new AboutDialog(mParentFrame).setVisible(true);
	}
}
