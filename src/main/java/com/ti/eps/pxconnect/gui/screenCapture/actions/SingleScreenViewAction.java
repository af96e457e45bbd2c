/*
 * Action tied to one screen-capture window that switches it to showing a single capture by calling
 * showSingleScreenCapture.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Shows the currently selected screen capture
* @see ACAction
*
*/
public class SingleScreenViewAction extends ACAction
{
	protected final static String ACTIONID = "ViewSingleScreen";
	protected ScreenShotWindow screenCaptureWnd;

	public SingleScreenViewAction(ScreenShotWindow frame)
	{
		super(SingleScreenViewAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}

	public void action(ActionEvent e)
	{
		if(this.screenCaptureWnd != null)
		{
			// Pairs with the thumbnails action, which calls showScreenCaptureHistory on the same
			// window to switch to the history view.
			this.screenCaptureWnd.showSingleScreenCapture();
		}
	}
}
