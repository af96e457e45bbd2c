/*
 * Menu action that opens the install-dictionary dialog, titled from the shared string resources,
 * over the frame given at construction.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.InstallDictionary;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * This class implements the install dictionary menu item.
 *
 */
public class InstallDictionaryAction extends ACAction {
	private static final long serialVersionUID = 1L;
	/**
	 * The base class reads this action's label, icons and keys from resources named
	 * "Action.InstallDictionary.".
	 */
	protected static final String ACTIONID = "InstallDictionary";
	JFrame mParentFrame = null;
	
	public InstallDictionaryAction(final JFrame mParentFrame) {
		super(ACTIONID, mParentFrame);
		this.mParentFrame = mParentFrame;
	}

	@Override
	public void action(ActionEvent e) {
		TIAppResources resources = ResourceManagement.getRes();
		// The created object is not stored, so any dialog work happens in its constructor.
		new InstallDictionary(mParentFrame, resources.getString("InstallDictionary.Dialog.Title"));
	}

}
