package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DeleteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;

import java.awt.datatransfer.Transferable;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * IPXConnectExternalAPI
 * 
 * Interface of PXConnectExternalAPI
 * 
 */
public interface IPXConnectExternalAPI {

	/**
	 * The test app passes null for preferencesFolder to mean no custom preferences folder.
	 */
	void init(
			JFrame mainFrame, 
			String title,
			File tmpFolder,
			SaveableFactory saveableFactory,
			File preferencesFolder,
			boolean flushPreferences);
	
	/**
	 * Check if the external API instance has been properly initialized
	 * 
	 * @return true if initialized
	 */
	boolean wasInitialized();
	
	/**
	 * Used to handle SaveAs/Open/Save operations on 
	 * handhelds that are in Student Mode
	 */
	boolean isHandheldSpecificsAllow();
	
	/**
	 * The test app calls this from windowClosing, before the JVM exits.
	 */
	void shutdown();
	
	PXDevice getActiveHandheld(); 
	
	JComponent getComputerFileBrowser();

	/** 
	 * Gets graphical component handheld file browser
	 * 
	 * @return Component to be embedded into the user application
	 */
	JComponent getHandheldFileBrowser();
	
    /**
     * The caller will call SaveAs and in the callback, call saveToHandheld()
     * Calling program should do all Save To Computer in the callback to SaveasToHandheld
     */
    boolean saveAsToHandheld(Saveable saveable);
    /**
     * Meant to be called from inside the saveAsToHandheld callback, together with any save to the
     * computer.
     */
    boolean saveToHandheld(Saveable saveable);
	
    /**
     * Singular/overall instance of SelectHandheldAction
     * 
     * @return SelectHandheldAction
     */
	SelectHandheldAction getSelectHandheldAction();
	SaveAsToHandheldAction getSaveAsToHandheldAction();
	
	/**
	 * Actions for working with the HandheldFileBrowser
	 * These can be used to build Edit menu items
	 */
	CopyAction getCopyAction();
	PasteAction getPasteAction();
	DeleteAction getDeleteAction();
	
	/**
	 * For checking if the latest OS exists and prompting for install
	 */
	CheckOSUpdateAction getCheckOSUpdateAction();
	
	Action getInstallOSAction();
	
    /** 
     * Opens files that are associated with the system 
     * 
     * @return boolean
     */
	boolean openFiles(Transferable transferable);
	
	/**
	 * OpenPanel passes absolute paths here, and an empty array when the dropped data could not be
	 * read.
	 */
	boolean openComputerFiles(String[] filepaths);
	
	/**
	 * Returns the saveable factory to be used by host
	 * application
	 */
	SaveableFactory getSaveableFactory();
	
	/**
	 * Check if current data flavor is supported
	 */
	boolean isTransferableValid(Transferable transferable);
	
	/**
	 * Check if current data flavor is in Handheld File Browser
	 */
	boolean isOpenFromDevice(Transferable transferable);
	
	/**
	 * Check if current data flavor is in Computer File Browser 
	 */
	boolean isOpenFromComputer(Transferable transferable);

	/**
	 * Gives permission hosting app to do upgrade checks
	 */
	void allowDeviceUpgradeChecks();
	/**
	 * Pairs with allowDeviceUpgradeChecks; the test app grants permission right after init.
	 */
	boolean areDeviceUpgradeChecksAllowed();
	
	/**
	 * refresh and the two browser-specific variants let the host redraw either or both file
	 * browsers.
	 */
	void refresh();
	void refreshComputerFileBrowser();
	void refreshHandheldFileBrowser();
	
	IPXDevice getConnectedDevice();
	
	/**
	 * Connects device
	 */
	void connectDevice(IPXDevice handheld);

	/**
	 * Disconnects device
	 */
	void disconnectDevice(IPXDevice handheld);
	
	/**
	 * 
	 * @param pathname relative or full path
	 */
	void selectFileInComputerFileBrowser(String pathname);

	void setNspireDocumentHelper(INspireDocumentHelper helper);
	
	boolean isDocumentOpen(IPXFile openFileRequest);
	
}
