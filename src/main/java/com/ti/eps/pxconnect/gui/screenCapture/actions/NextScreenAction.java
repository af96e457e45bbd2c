/*
 * Action tied to one screen-capture window that moves the window's selection forward by calling
 * next.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Selects the next screen capture in the list
* @see ACAction
*
*/
public class NextScreenAction extends ACAction
{
	protected final static String ACTIONID = "NextScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public NextScreenAction(ScreenShotWindow frame)
	{
		// Because frame.mMainFrame is read here, a null frame throws NullPointerException at
		// construction and never reaches the check in action.
		super(NextScreenAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			this.screenCaptureWnd.next();
		}
	}
}
