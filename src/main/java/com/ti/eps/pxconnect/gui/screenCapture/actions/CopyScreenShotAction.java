/*
 * Action tied to one screen-capture window that copies that window's selected screenshot to the
 * clipboard when fired.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class CopyScreenShotAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "CopyScreenShot";
	protected ScreenShotWindow screenCaptureWnd;

	public CopyScreenShotAction(ScreenShotWindow frame)
	{
		super(CopyScreenShotAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}

	@Override
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			// The selection is fetched when the action fires, so the screenshot selected at that
			// moment is the one copied.
			screenCaptureWnd.getSelectedScreenShot().copyToClipboard();
		}
	}
}
