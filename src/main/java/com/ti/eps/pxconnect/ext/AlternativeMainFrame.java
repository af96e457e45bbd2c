package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.gui.IMainFrame;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;

import javax.swing.JFrame;

/**
 * Stands for PXConnect's main frame when a host program uses the External API: keeps the busy state
 * and the host's "Check OS Update" action.
 */
public class AlternativeMainFrame implements IMainFrame {
	private boolean mBusy = false;

	private final CheckOSUpdateAction mCheckOSUpdateAction;

	/**
	 * @param hostFrame The host program's frame; MainFrame shows the busy cursor on it.
	 */
	public AlternativeMainFrame(final JFrame hostFrame) {
		mCheckOSUpdateAction = new CheckOSUpdateAction();
	}

	@Override
	public boolean getBusyState() {
		return mBusy;
	}

	@Override
	public void setBusyState(final boolean busy) {
		mBusy = busy;
	}

	@Override
	public void enableUpgradeMenuItems(final boolean enable) {
		mCheckOSUpdateAction.setEnabled(enable);
	}

	@Override
	public CheckOSUpdateAction getCheckOSUpdateAction() {
		return mCheckOSUpdateAction;
	}
}
