/*
 * Action tied to one screen-capture window that moves the window's selection back by calling prev.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Select the previous screen capture in the list
* @see ACAction
* 
*
*/
public class PreviousScreenAction extends ACAction
{
	/**
	 * Passed to the ACAction constructor together with the main frame; its text is
	 * PrevScreenCapture, which differs from the class name.
	 */
	protected final static String ACTIONID = "PrevScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public PreviousScreenAction(ScreenShotWindow frame)
	{
		super(PreviousScreenAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			this.screenCaptureWnd.prev();
		}
	}
}
