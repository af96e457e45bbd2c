/*
 * Action with the ID "TIWebSite" that opens the education home page link from LinksConstants in
 * the system's default browser when it is triggered.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

public class TIWebSiteAction extends ACAction {

	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "TIWebSite";
	MainFrame mParentFrame = null;
	public TIWebSiteAction(MainFrame parent)
	{
		super(ACTIONID,parent);
		mParentFrame = parent;
	}
	
	@Override
	public void action(ActionEvent e) 
	{
		LaunchDefaultBrowser.launchDefaultBrowser(LinksConstants.TI_EDUCATION_HOME);
	}
}
