/*
 * Menu action that switches the main window's tabs to the Screen Capture view.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * View > Screen Capture: brings the Screen Capture tab to the front.
 */
public class ScreenCaptureAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "ScreenCapture";
	MainFrame mParentFrame = null;

	public ScreenCaptureAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		// Selects the tabbed view's screen shot window.
		mParentFrame.getTabbedView().setSelectedComponent(mParentFrame.getTabbedView().getScreenShotWindow());
	}
}
