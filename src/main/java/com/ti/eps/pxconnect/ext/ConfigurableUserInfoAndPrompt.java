/*
 * Lets the caller fix the title shown on user prompts. It also picks the dialog parent: the frame
 * given at construction, or the currently focused window when that frame is null.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/**
 * ConfigurableUserInfoAndPrompt allows application
 * to configure the dialog title displayed to the user
 * 
 */
class ConfigurableUserInfoAndPrompt extends MyUserInfoAndPrompt {
	String promptTitle = "";
	
	public ConfigurableUserInfoAndPrompt(JFrame mainFrame, String promptTitle) {
		super(mainFrame);
		this.promptTitle = promptTitle;
	}

	@Override
	public String getPromptTitle() {
		return promptTitle;
	}
	
	@Override
	public Component getParent() {
		// The fallback can itself be null when no window of this application is active, leaving
		// dialogs without a parent.
		if (mFrame == null) {
			return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		} else {
			return mFrame;
		}
	}

}
