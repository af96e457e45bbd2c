package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * "Save As to Handheld" of the External API: saves a new document of the host program to a handheld
 * the user picks in the Save To Handheld dialog. Enabled while the host supplies documents and a
 * handheld is connected.
 */
public class SaveAsToHandheldAction extends ACAction {
	private static final long serialVersionUID = 1L;

	protected static final String ACTIONID = "SaveAsToHandheld";

	/** Makes the documents to save; <code>null</code> when no host supplies any. */
	private final SaveableFactory mSaveableFactory;

	/**
	 * @param parentFrame The host frame.
	 * @param saveableFactory Makes the documents to save.
	 */
	public SaveAsToHandheldAction(final JFrame parentFrame, final SaveableFactory saveableFactory) {
		super(ACTIONID, parentFrame);
		mSaveableFactory = saveableFactory;
	}

	@Override
	public void action(final ActionEvent event) {
		PXConnectExternalAPI.getInstance().saveAsToHandheld(mSaveableFactory.createSaveable());
	}

	/**
	 * Enables the action while the host supplies documents and a handheld is connected.
	 */
	public void updateEnableState() {
		setEnabled((null != mSaveableFactory) && (PXConnectApp.getInstance().enumerateConnectedDevices().length > 0));
	}

	@Override
	protected void updateEnabledState() {
		updateEnableState();
	}
}
