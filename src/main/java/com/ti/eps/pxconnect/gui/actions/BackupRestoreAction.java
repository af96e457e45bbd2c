/*
 * Menu action that switches the main frame's tabbed view to its third tab, so the frame is held
 * with its MainFrame type.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * This class handles the backup/restore menu action.
 * 
 *
 */
@SuppressWarnings("serial")
public class BackupRestoreAction extends ACAction {
	protected static final String  ACTIONID = "BackupRestore";
	
	MainFrame mParentFrame = null;
	
	public BackupRestoreAction(final MainFrame mParentFrame) {
		
		super(ACTIONID, mParentFrame);
		this.mParentFrame = mParentFrame;
	}
	
	@Override
	public void action(ActionEvent event) {
		
		// The tab index is fixed at 2; reordering the tabbed view's tabs changes which tab this
		// opens.
		mParentFrame.getTabbedView().setSelectedIndex(2);
	}

}
