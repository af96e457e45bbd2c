package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

/**
 * This is the class which represents the Activities Exchange menu 
 * item. This file also manages the actionPerformed code which occurs 
 * when the menu item is selected. 
 */
public class ActivitiesExchangeMenuAction extends ACAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Selects the "Action.ACTExchange.*" resources and must not contain spaces.
	 */
	protected static final String ACTIONID = "ACTExchange";
	
	public ActivitiesExchangeMenuAction(MainFrame mParentFrame) {
		
		super(ACTIONID, mParentFrame);
		
	}
	
	@Override
	public void action(ActionEvent event) {
		
		// Opens the link in the system browser. This does not depend on the selected device.
		LaunchDefaultBrowser.launchDefaultBrowser(LinksConstants.TI_ACTIVITIES_EXCHANGE_ALL_APPS);
	}

}
