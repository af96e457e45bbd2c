/*
 * Action tied to one screen-capture window that asks the window to save its current capture
 * through save.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Save the current screen capture
* @see ACAction
* 
*
*/
public class SaveScreenAction extends ACAction
{
	protected final static String ACTIONID = "SaveScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public SaveScreenAction(ScreenShotWindow frame)
	{
		super(SaveScreenAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			// Plain save, unlike the saveAs used by the save-as action; how the target file is
			// chosen is left to the window.
			this.screenCaptureWnd.save();
		}
	}
}
