/*
 * Action tied to one screen-capture window that passes a delete request to it; the window's delete
 * method decides which captures are removed.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Deletes the currently selected screen capture
* @see ACAction
* 
*
*/
public class DeleteScreenAction extends ACAction
{
	protected final static String ACTIONID = "DeleteScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public DeleteScreenAction(ScreenShotWindow frame)
	{
		super(DeleteScreenAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	/**
	 * The event argument is not used, and nothing happens when no window was supplied.
	 */
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			this.screenCaptureWnd.delete();
		}
	}
}
