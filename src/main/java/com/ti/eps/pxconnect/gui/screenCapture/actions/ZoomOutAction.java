/*
 * Action tied to one screen-capture window that calls the window's zoomOut each time it fires; the
 * zoom state is kept by the window, not here.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class ZoomOutAction extends ACAction
{
	protected final static String ACTIONID = "ZoomOut";
	protected ScreenShotWindow screenCaptureWnd;

	public ZoomOutAction(ScreenShotWindow frame)
	{
		super(ZoomOutAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}

	public void action(ActionEvent e)
	{    
		if(this.screenCaptureWnd != null)
		{
			this.screenCaptureWnd.zoomOut();
		}
	}
}
