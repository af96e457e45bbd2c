/*
 * Menu action that opens the guidebook in the current language.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * Help > Guidebook: opens the guidebook that ships with the application.
 */
public class GuidebookAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "Guidebook";

	public GuidebookAction(MainFrame parent)
	{
		super(ACTIONID, parent);
	}

	@Override
	public void action(ActionEvent e)
	{
		// openDocument opens PXConnectGuidebook_fr.htm under French and falls back to
		// PXConnectGuidebook_en.htm when no file exists for the language.
		HelpAction.openDocument("PXConnectGuidebook");
	}
}
