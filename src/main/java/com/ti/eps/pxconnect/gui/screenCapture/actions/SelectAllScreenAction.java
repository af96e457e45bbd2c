/*
 * Action tied to one screen-capture window that forwards to the window's selectAll method when
 * fired.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Selects all screen captures
* @see ACAction
* 
*
*/
public class SelectAllScreenAction extends ACAction
{
	protected final static String ACTIONID = "SelectAllScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public SelectAllScreenAction(ScreenShotWindow frame)
	{
		super(SelectAllScreenAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		// The ActionEvent is not read, so the same call is made whatever triggered the action.
		if(this.screenCaptureWnd != null)
		{
			this.screenCaptureWnd.selectAll();
		}
	}
}
