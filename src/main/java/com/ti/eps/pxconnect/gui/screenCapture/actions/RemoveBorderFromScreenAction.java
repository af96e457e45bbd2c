/*
 * Action tied to one screen-capture window that removes a border by calling the window's noBorder
 * method, the opposite call to the addBorder used by the add-border action.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Removes the border from the currently selected screen
* @see ACAction
* 
*
*/
public class RemoveBorderFromScreenAction extends ACAction
{
	protected final static String ACTIONID = "RemoveBorderFromScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public RemoveBorderFromScreenAction(ScreenShotWindow frame)
	{
		super(RemoveBorderFromScreenAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			// Only delegates; this action holds no state besides the window reference.
			this.screenCaptureWnd.noBorder();
		}
	}
}
