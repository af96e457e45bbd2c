/*
 * Action tied to one screen-capture window that, when fired, asks that window to add a border; all
 * the work happens in the window's addBorder method.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Adds a border to the currently selected screen capture
* @see ACAction
*
*/
public class AddBorderToScreenAction extends ACAction
{
	protected final static String ACTIONID = "AddBorderToScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public AddBorderToScreenAction(ScreenShotWindow frame)
	{
		// The window must not be null here, because its mMainFrame is read before any null check
		// can run.
		super(AddBorderToScreenAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			this.screenCaptureWnd.addBorder();
		}
	}
}
