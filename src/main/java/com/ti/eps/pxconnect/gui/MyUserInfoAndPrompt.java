package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/**  class bundles up all the information with respect to how an error or user
 *  feedback should be presented to the user.
 */
public class MyUserInfoAndPrompt extends UserInfoAndPrompt {
	
	/** maintain reference to main frame constructed outside
	 * of the scope of this class. */
	protected JFrame mFrame = null;
		
	/** initialize implementation of userinfoandprompt with
	 * a frame to use when requesting information from the user.
	 * @param mainFrame frame requested of the end user.
	 */
	public MyUserInfoAndPrompt(JFrame mainFrame){
		// mainFrame may be null. getParent then falls back to the active window.
		mFrame = mainFrame;
	}
	
	/** get the current main GUI frame for use in embedding user error and
	 *  information queries.
	 *  @return main frame reference
	 */
	public JFrame getMainFrame() {
		return this.mFrame;
	}
	
	/** gets component used to attach the user validation dialog.
	 * @return Component desired to be used as the "parent" of the
	 * dialog that will be presented.  Returns the main frame when it is
	 * active, otherwise the active window, which may be null.
	 */
	public Component getParent(){
		// Dialogs are attached to the main frame only while it is active. Otherwise they attach to
		// whichever window is active, possibly another dialog, or to null when none is, in which
		// case JOptionPane uses its shared default frame.
		if (null != mFrame && mFrame.isActive()){
			return mFrame;
		}
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}
	
	// embedded strings used in prompts back to the user.
	public String getErrorTitle(){
		return ResourceManagement.getRes().getString("Error.Title");
	}
	
	/** get string used to title informations queries.
	 */
	public String getInfoTitle(){
		return ResourceManagement.getRes().getString("Information.Title");
	}
	
	/** get string used to title warning queries.
	 */
	public String getWarningTitle(){
		return ResourceManagement.getRes().getString("Warning.Title");
	}
	
	/** get string used to title non-specific queries.
	 */
	public String getPromptTitle(){
		return ResourceManagement.getRes().getString("Prompt.Title");
	}
	
	/** get string used to query the user about whether
	 * they wish to abort an additional action.
	 */
	public String getCancelText(){
		return ResourceManagement.getRes().getString("Prompt.Cancel");
	}

	/** get string used to query the user about whether
	 * they wish not to do an action.
	 */
	public String getNoText(){
		return ResourceManagement.getRes().getString("Prompt.No");
	}

	/** get string used to query the user about whether
	 * they wish to do an action.
	 */
	public String getYesText(){
		return ResourceManagement.getRes().getString("Prompt.Yes");
	}
	
	/** get string used to query the user about whether
	 * they wish to do an action on more than one item.
	 */
	public String getYesToAllText(){
		return ResourceManagement.getRes().getString("Prompt.YesToAll");
	}
	
}
