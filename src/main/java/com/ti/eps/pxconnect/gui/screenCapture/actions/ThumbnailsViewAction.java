/*
 * Action tied to one screen-capture window that switches it to the history view by calling
 * showScreenCaptureHistory.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

/**
* Shows the screen capture history as thumbnails
* @see ACAction
*
*/
public class ThumbnailsViewAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "ViewThumbnails"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public ThumbnailsViewAction(ScreenShotWindow frame)
	{
		super(ThumbnailsViewAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{       
		if(this.screenCaptureWnd != null)
		{
			// Counterpart of the single-screen action; the window itself owns both views and
			// switches between them.
			this.screenCaptureWnd.showScreenCaptureHistory();
		}
	}

}
