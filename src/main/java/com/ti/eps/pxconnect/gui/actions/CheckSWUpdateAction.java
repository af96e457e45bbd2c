/*
 * Hands each user request to UpgradeAPI.upgradeSoftware with a new SwUpgradeHandler, under the
 * action ID "CheckSWUpdate".
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.webUpdate.SwUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.event.ActionEvent;

/**
 * Checks, at the user's request, for a newer version of this program.
 */
public class CheckSWUpdateAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "CheckSWUpdate";

	public CheckSWUpdateAction()
	{
		// The frame is taken from MainFrame.getJFrame() once, when the action is built, not each
		// time it fires.
		super(ACTIONID, MainFrame.getJFrame());
	}

	@Override
	public void action(ActionEvent e)
	{
		// A new handler per request keeps one check's handler from being reused by the next.
		UpgradeAPI.upgradeSoftware(new SwUpgradeHandler());
	}
}
