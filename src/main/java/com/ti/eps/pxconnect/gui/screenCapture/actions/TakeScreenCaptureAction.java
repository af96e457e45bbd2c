/*
 * Action that takes a new capture through its screen-capture window while the main frame is marked
 * busy, checking the device's responsiveness first and turning an out-of-memory failure into an
 * error message.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;

/**
* Takes a screen capture from the device
* @see ACAction
*
*/
public class TakeScreenCaptureAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "TakeScreenCapture"; 
	protected ScreenShotWindow screenCaptureWnd;
	
	public TakeScreenCaptureAction(ScreenShotWindow frame)
	{
		super(TakeScreenCaptureAction.ACTIONID, frame.mMainFrame);
		this.screenCaptureWnd = frame;
	}
	
	public void action(ActionEvent e)
	{    
		// The prompt is fetched before the window check so it is ready for the error path below.
		IUserInfoAndPrompt mainPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();

		if(this.screenCaptureWnd != null)
		{
			MainFrame.busy(true);

			PXConnectApp.getInstance().checkDeviceStillResponsive();

			try
			{	
				this.screenCaptureWnd.takeScreenCapture();	
			}
			catch(OutOfMemoryError oome)
			{
				// Shows the resource text for this key, with "Out of Memory" given as the default
				// text.
				mainPrompt.displayError(ResourceManagement.getRes().getString("Error.OutOfMemory.TakeScreenShot", "Out of Memory"));
				// Requests a garbage collection after the failed capture so its memory can be
				// reclaimed.
				System.gc();
			}
			finally
			{
				// Runs whether the capture succeeded, ran out of memory or threw anything else, so
				// the status is refreshed and the busy state set above is cleared.
				PXConnectApp.getInstance().updateStatus();
				MainFrame.busy(false);
			}
		}
	}
}
