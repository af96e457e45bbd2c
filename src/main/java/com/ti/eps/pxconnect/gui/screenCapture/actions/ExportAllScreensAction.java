/*
 * Action tied to one screen-capture window that starts that window's export of all its captures
 * when fired.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Export all screens
* @see ACAction
* 
*
*/
public class ExportAllScreensAction extends ACAction
{
	protected final static String ACTIONID = "ExportAllScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public ExportAllScreensAction(ScreenShotWindow frame)
	{
		super(ExportAllScreensAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			// Passes false to exportAllScreens; what that flag controls is defined in the window,
			// so check it there before changing this value.
			this.screenCaptureWnd.exportAllScreens(false);
		}
	}
}
