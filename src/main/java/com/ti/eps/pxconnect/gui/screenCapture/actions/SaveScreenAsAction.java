/*
 * Action tied to one screen-capture window that runs the window's saveAs step when fired.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Save the current screen capture through "Save As"
* @see ACAction
*
*/
public class SaveScreenAsAction extends ACAction
{
	protected final static String ACTIONID = "SaveScreenCaptureAs"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public SaveScreenAsAction(ScreenShotWindow frame)
	{
		super(SaveScreenAsAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			// Any file choice or prompt happens inside saveAs; this action only forwards the
			// request and ignores the event.
			this.screenCaptureWnd.saveAs();
		}
	}
}
