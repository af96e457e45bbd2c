package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.ext.gui.SaveProcessing;
import com.ti.eps.pxconnect.ext.gui.SaveToHandheldDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DeleteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetInitException;
import com.ti.et.navnetcommproxy.NavNetInitExceptionCause;
import com.ti.et.navnetcommproxy.NullNavNetCommProxy;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Facade over the device explorer for a host application. One instance is shared through
 * getInstance(). It also listens for network interfaces so it can move from the null comm proxy to
 * the NavNet proxy once a handheld link appears.
 */
public class PXConnectExternalAPI implements IPXConnectExternalAPI, NspireNetworkInterfaceAvailabilityListener{

	private static final Logger LOG = Logger.getLogger(PXConnectExternalAPI.class.getName());
	private static IPXConnectExternalAPI sAPI = null; 
	private DeviceExplorer deviceExplorer = null;
	private SelectHandheldAction selectHandheldAction = null;
	private SaveAsToHandheldAction saveAsToHandheldAction = null;
	private JFrame mainFrame = null;
	private SaveableFactory saveableFactory = null;
	private File appDataPath = null;
	private FileBrowser2 computerFileBrowser2 = null;
	private FileBrowser2 handheldFileBrowser2 = null;
	private boolean areDeviceUpgradeChecksAllowed = false;
	private File logFolder = null;
	private boolean handheldSpecificsAllow;
	private INspireDocumentHelper nspireDocumentHelper = null;

	private static final String NHH_NAVNET_NETWORK_COMPONENT_NAME = "Navnet CE";
	private static final String SE_NAVNET_NETWORK_COMPONENT_NAME = "Navnet SE";
	private static final String TE_NAVNET_NETWORK_COMPONENT_NAME = "Navnet TE";
	

	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized IPXConnectExternalAPI getInstance(){
		if (null == sAPI){
			sAPI = new PXConnectExternalAPI();
		}
		
		return sAPI;
	}

	/**
	 * 
	 * Initializes PXConnectExternalAPI to be used.
	 */
	@Override
	public  synchronized void init (final JFrame mainFrame, final String technologyName, final File appDataPath, final SaveableFactory saveableFactory, final File logFolder, boolean handheldSpecificsAllow) {
		// A non-null mainFrame marks the instance as initialized, and wasInitialized() reads the
		// same field. Later calls are ignored even if their arguments differ. A null mainFrame
		// leaves the instance looking uninitialized, so a later call runs the whole setup again.
		if (this.mainFrame != null) {
			return;
		}
		this.mainFrame = mainFrame;
		this.saveableFactory = saveableFactory;
		this.appDataPath = appDataPath;
		this.logFolder = logFolder;
		this.handheldSpecificsAllow = handheldSpecificsAllow;
		
		//Setup Alternative MainFrame
		MainFrame.setAlternativeFrame(new AlternativeMainFrame(mainFrame), mainFrame);
		
		//	   Set UI
		PXConnectApp.getInstance().setUserInfoAndPrompt(new ConfigurableUserInfoAndPrompt(mainFrame, technologyName));

		//		Set ApplicationData
		PlatformManagement.setPlatformManagementHelper(new ConfigurablePlatformManagementHelper(appDataPath));
		
		//		Set initial File Convertion API
		PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());

		//		Set initial Device Communication Module
		PXConnectApp.getInstance().setCommProxy(NullNavNetCommProxy.getInstance());
		// Start on the null proxy and the dummy device so there is a connected device before any
		// handheld link exists. saveAsToHandheld and disconnectDevice compare against or fall back
		// to this same dummy.
		PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
		//		Switch to the handheld link once it is available
		CommProxyMux.getInstance().addNspireNetworkInterfaceAvailabilityListener(this);
		
		//Request Actions (Allows Menus & Buttons to Disable itself if no Device is available)
		getSelectHandheldAction();
		// Both actions are created here, before the UI asks for them, so they can track device
		// availability from the start. The save-as action starts disabled.
		getSaveAsToHandheldAction();
	}

	@Override
	public void nspireNetworkInterfaceAvailable(ICommProxy networkInterface) {
		// Called for each interface that becomes available. One matching node type code is enough
		// to switch proxies. The handheld browser refresh is posted to the Swing thread, and the
		// browser may still be null if no browser getter has run yet.
		final byte[] supportedTypes = networkInterface.getSupportedNodesTypeCodes();
		
		for (byte type : supportedTypes) {
			// node type codes handled by the NavNet comm proxy
			if(
					type == 30 ||
					type == 14 ||
					type == 31 ||
					type == 15 ||
					type == 32 ||
					type == 16 ||
					type == 13 ){

				//Switch the NullNavNetCommProxy to the NavNetCommProxy
				PXConnectApp.getInstance().setCommProxy(NavNetCommProxy.getInstance());
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if(handheldFileBrowser2 != null){
							handheldFileBrowser2.refresh();
						}
					}
				});	
				// Stop after the first match so the proxy is set and the refresh is queued only
				// once per call, even when several codes match.
				break;
			}
		}
	}
	
	@Override
	public void nspireNetworkInterfaceInitException(String name, final Throwable throwable) {
		
		// Only the core connectivity components, matched case-insensitively, trigger the fallback.
		// Init failures of other components are ignored.
		if (NHH_NAVNET_NETWORK_COMPONENT_NAME.equalsIgnoreCase(name)
				|| TE_NAVNET_NETWORK_COMPONENT_NAME.equalsIgnoreCase(name) 
				|| SE_NAVNET_NETWORK_COMPONENT_NAME.equalsIgnoreCase(name)) { //Core connectivity
			// The whole fallback runs on the Swing thread because it shows an error dialog and
			// refreshes a Swing browser.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					PXConnectApp.getInstance().setCommProxy( NullNavNetCommProxy.getInstance() );
					final PXDevice dummyDevice = PXDevice.getDummyNonResponsiveDevice();
					PXConnectApp.getInstance().connect(dummyDevice);
					
					// Default message, kept when the throwable neither is nor wraps a
					// NavNetInitException.
					String specificError = ResourceManagement.getStringAndWrap( "Error.connectivityLibsMissing.TINspire" );

					NavNetInitException initException = null;
					// A failure inside a static initializer arrives wrapped, so unwrap one level
					// to reach the NavNetInitException.
					if( throwable instanceof ExceptionInInitializerError ) {
						Throwable cause = throwable.getCause();
						if( cause instanceof NavNetInitException) {
							initException = (NavNetInitException) cause;
						}
					} else if( throwable instanceof NavNetInitException ) {
						initException = (NavNetInitException) throwable;
					}

					if( null != initException ) {
						NavNetInitExceptionCause errCause = initException.getNavnetInitExceptionCause();
						switch( errCause ) {
							case NAVNET_LIB_NOT_FOUND:
								// one of the required native libraries for Navnet is missing
								specificError = ResourceManagement.getStringAndWrap( "Error.connectivityLibsMissing.TINspire" );
								break;
								
								case NAVNET_LIB_INCOMPATIBLE_VERSION_RUNNING:
								// another incompatible app is already running
								specificError = ResourceManagement.getStringAndWrap( "error.anotherAppIsAlreadyUsingConnectivity.TINspire" );
								break;

							default:
								// the connectivity server could not be started
								specificError = ResourceManagement.getStringAndWrap( "error.connectivityServerDoesNotStart.TINspire" );
								break;
						} //switch
					} //if( null != initException )
					
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError( specificError );
					if(handheldFileBrowser2 != null){
						handheldFileBrowser2.refresh();
					}
				} //run
			} ); //SwingUtilities.invokeLater
		} //if	
	} //nspireNetworkInterfaceInitException

	@Override
	public boolean isHandheldSpecificsAllow(){
		return handheldSpecificsAllow;
	}
	
	@Override
	public boolean wasInitialized(){
		return (mainFrame != null);
	}
	
	@Override
	public synchronized void shutdown(){
		getDeviceExplorerInstance().persistUserSettings();
	}

	@Override
	public synchronized PXDevice getActiveHandheld() {
		return PXConnectApp.getInstance().connectedDevice();
	}
	
	/**
	 * Retrieve Component to be used to browse through Computer Files.
	 * @return JComponent
	 */
	@Override
	public synchronized JComponent getComputerFileBrowser() {
		if(computerFileBrowser2 == null){
			setupFileBrowsers();
		}
		return computerFileBrowser2;
	}

	/**
	 * Retrieve Component to be used to browse through Handheld Files.
	 * @return JComponent
	 */
	@Override
	public synchronized JComponent getHandheldFileBrowser() {
		if(handheldFileBrowser2 == null){
			setupFileBrowsers();
		}
		return handheldFileBrowser2;
	}

	/**
	 * Both wrappers are built together, so whichever getter runs first creates both. Each wraps
	 * the view that is current before the switch to detail view, and the cast requires that view
	 * to be a FileTable.
	 */
	private void setupFileBrowsers(){
		FileBrowser de = getDeviceExplorerInstance().getDeviceFileBrowser();
		handheldFileBrowser2 = new FileBrowser2((FileTable)de.getCurrentView());
		de.switchToDetailView();

		FileBrowser ce = getDeviceExplorerInstance().getComputerFileBrowser();
		computerFileBrowser2 = new FileBrowser2((FileTable)ce.getCurrentView());
		ce.switchToDetailView();
	}
	
	/**
	 * Open Save As To Handheld Dialog and save to specified Handheld. 
	 * @return true if the save succeeded, false otherwise
	 */
	@Override
	public boolean saveAsToHandheld(Saveable saveable){
		// This preserves the current handheld selection, but switches the connection to the dummy device
		// while the dialog is open.
		
		IPXDevice oldSelected = null;
		// Remember the real handheld, never the dummy, and park the connection on the dummy while
		// the dialog is open. Afterwards both branches reconnect to the remembered device if it is
		// still responsive. Otherwise they stay on the dummy and queue a refresh, then clear both
		// previous-handheld markers.
		if( !PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice())){
			oldSelected= (IPXDevice) PXConnectApp.getInstance().connectedDevice();
		}
		// Records the current device even when it is the dummy.
		PXConnectApp.getInstance().setPreviousConnectedHandheld(PXConnectApp.getInstance().connectedDevice());
		PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());

		boolean success = false;
		SaveToHandheldDialog dialog = new SaveToHandheldDialog(mainFrame, saveable);
		dialog.setVisible(true);
		if(dialog.userApprovedSave()){
			// Cleared before saving so the saved copy is writable.
			saveable.setReadOnly(false);
			success = saveToHandheld(saveable);

			if(oldSelected!=null && !oldSelected.isNonResponsive()) {
				PXConnectApp.getInstance().connect((PXDevice) oldSelected);
			} else {
				PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
				getInstance().refresh();
			}

			PXConnectApp.getInstance().clearPreviousConnectedHandheldSTHH();
			PXConnectApp.getInstance().clearPreviousConnectedHandheld();
			return (success);
		}
		
		else {
			// saveComplete codes: 0 = saved, 1 = cancelled, 2 = failed (see saveToHandheld).
			saveable.saveComplete(1); // cancelled by user
			refreshHandheldFileBrowser();
			
			if (oldSelected!=null &&  !oldSelected.isNonResponsive()) {
				PXConnectApp.getInstance().connect((PXDevice) oldSelected);
			} else {
				PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
				getInstance().refresh();
			}

			PXConnectApp.getInstance().clearPreviousConnectedHandheldSTHH();
			PXConnectApp.getInstance().clearPreviousConnectedHandheld();
			return (success);
		}
		
		
	}

	
	@Override
	public boolean saveToHandheld(Saveable saveable){
		// Maps the result to a status code: true gives 0 and false gives 2. The handheld browser
		// is refreshed only after a successful save.
		boolean result = SaveProcessing.getInstance().doSaveProcessing(saveable);
		saveable.saveComplete(result ? 0 : 2);
		if (result) {
			// save to handheld was successful,
			// we can update to reflect changes to the handheld files 
			refreshHandheldFileBrowser();
		}
		return result;
	}

	/**
	 * Retrieve Action which Opens the Handheld Selection Dialog.
	 * @return AbstractAction
	 */
	@Override
	public synchronized SelectHandheldAction getSelectHandheldAction() {
		if (selectHandheldAction == null) {
			// Uses mainFrame as it is at first call, which is null if this runs before init.
			selectHandheldAction = new SelectHandheldAction(mainFrame);
			selectHandheldAction.init();
		}
		return selectHandheldAction;
	}

	/**
	 * 
	 * Retrieve Action which Saves a new Saveable to the Handheld.
	 * The action is created disabled.
	 * 
	 * @return AbstractAction
	 */
	@Override
	public synchronized SaveAsToHandheldAction getSaveAsToHandheldAction() {
		if (saveAsToHandheldAction == null) {
			saveAsToHandheldAction = new SaveAsToHandheldAction(mainFrame, saveableFactory);
			// Stays disabled until updateEnableState() is called from SelectHandheldController.
			saveAsToHandheldAction.setEnabled(false);
		}
		
		return saveAsToHandheldAction;
	}

	/**
	 * Determines if a transferable will be accepted by DE.
	 * DE accepts any java fileListFlavor except folders.
	 * @param transferable The transferable whose validity to DE is to be 
	 * determined.
	 * @return Whether DE will accept this transferable object.
	 * @precondition transferable is not null.
	 */
	@Override
	public boolean isTransferableValid(Transferable transferable) {
		// A supported flavor with an empty file list is accepted, because the loop finds no
		// folder. A single folder, a device error or a failed extraction rejects the whole
		// transferable.
		boolean returnValue = false;
		
		if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) 
				|| transferable.isDataFlavorSupported(DeviceFileList.DEVICEFILELISTFLAVOR)) {
			returnValue = true; // supported flavor found.
			
			// DE doesn't accept folders. Let's check:
			IPXFile[] files = extractFilesFromTransferable(transferable);
			if (files != null) {
				for (IPXFile file : files) {
					try {
						if (!file.isFolder()) {
							// file is not a folder. If others aren't folders either, 
							// we're done.
							continue;
						}
						else {
							returnValue = false;
							break; // folder found - DE rejects whole transferable
						}
					} catch (DeviceException e) {
						// log the exception, and return false
						LOG.log(Level.WARNING, "Device communication failed!");
						returnValue = false;
						break;
					}
				}
			}
			else {
				returnValue = false; // files could not be extracted
			}
			
		}
		return returnValue;
	}

	@Override
	public boolean isOpenFromComputer(Transferable transferable) {
		// A transferable may support both flavors, so both this and isOpenFromDevice can return
		// true.
		return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}
	
	
	@Override
	public boolean isOpenFromDevice(Transferable transferable) {
		return transferable.isDataFlavorSupported(DeviceFileList.DEVICEFILELISTFLAVOR);
	}
	
	/**
	 * Open a set of device Files.
	 * @param transferable with file(s)
	 * @return false if transferable does not support open (you should call isTransferableValid prior openFiles)
	 */
	@Override
	public boolean openFiles(Transferable transferable) {
		boolean returnValue = false;
		// Only device-flavor transferables are opened. A computer file list returns false even
		// though isTransferableValid accepts it.
		if (isOpenFromDevice(transferable)) {
			returnValue = openTransferable(transferable);
		}
		return returnValue;
	}
	
	/**
	 * This method opens file(s) from the Nspire computer
	 * @param paths the paths to the files to open
	 * @return true if all files were opened successfully, false otherwise.
	 */
	@Override
	public boolean openComputerFiles(String[] paths) {
		// Every path is tried even after a failure. The result is false if any path is not a
		// regular file or fails to open. An empty array returns true.
		boolean returnValue = true;
		for (String filePath : paths) {
			try {
				PXHostFile file = new PXHostFile(filePath);
				if(file.isFile()) {
					file.open();
				} else returnValue = false;
			} catch (FileConversionAPIException e) {
				// The exception message is used as a resource key. The error is shown only when
				// init has not run. After init, conversion errors are neither shown nor logged.
				if (!getInstance().wasInitialized()) {
					// This is the CE application & not just a reader.  Display msgs & don't log.
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError
						(ResourceManagement.getRes().getString(e.getMessage()));
				}
				returnValue = false;
			} catch (Exception e) {
				LOG.log(Level.WARNING, e.getMessage(), e);
				returnValue = false;
			}
		}
		return returnValue;
	}
	
	/**
	 * Opens the transferable.
	 * @param transferable the transferable to open.
	 * @return true if operation was successful, false otherwise.
	 */
	private boolean openTransferable(Transferable transferable) {
		boolean returnValue = false;
		IPXFile[] files = extractFilesFromTransferable(transferable);
		
		if (files != null) {
			returnValue = OpenProcessing.getInstance().doOpenProcessing(files);
		}
		return returnValue;
	}

	/**
	 * Please note you should use the "wrapper" methods on PXConnectExternalAPI
	 */
	@Override
	public CopyAction getCopyAction() {
		return getDeviceExplorerInstance().getCopyAction();
	}

	/**
	 * Please note you should use the "wrapper" methods on PXConnectExternalAPI
	 */
	@Override
	public PasteAction getPasteAction() {
		return getDeviceExplorerInstance().getPasteAction();
	}
	/**
	 * Please note you should use the "wrapper" methods on PXConnectExternalAPI
	 */
	@Override
	public DeleteAction getDeleteAction() {
		return getDeviceExplorerInstance().getDeleteAction();
	}
	
	/**
	 * Please note you should use the "wrapper" methods on PXConnectExternalAPI
	 */
	@Override
	public CheckOSUpdateAction getCheckOSUpdateAction() {
		// Blocks the calling thread, polling every 100 ms until the main frame exists. An
		// interrupt is only logged and the wait continues.
		while (MainFrame.getMainFrameInstance() == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				LOG.log(Level.WARNING, "MainFrame is not initialized yet.");
			}
		}
		return MainFrame.getMainFrameInstance().getCheckOSUpdateAction();		
	}
	
	/**
	 * Please note you should use the "wrapper" methods on PXConnectExternalAPI
	 */
	@Override
	public Action getInstallOSAction() {
		return getDeviceExplorerInstance().getInstallOSAction();
	}
	

	/**
	 * Get a DeviceExplorer instance.
	 * 
	 * @return The DeviceExplorer instance if it exists, a new one otherwise.
	 */
	private synchronized DeviceExplorer getDeviceExplorerInstance() {
		if (deviceExplorer == null) {
			// Created on first use with the mainFrame at that moment.
			deviceExplorer = new DeviceExplorer(mainFrame, false, handheldSpecificsAllow);
		}
		return deviceExplorer;
	}

	@Override
	public SaveableFactory getSaveableFactory() {
		return saveableFactory;
	}
	
	/**
	 * Allows the caller to indicate that it is safe for the handheld file browser to perform 
	 * file operations on a connected device.
	 */
	@Override
	public void allowDeviceUpgradeChecks(){
		// One-way switch: nothing in this class ever resets it to false.
		areDeviceUpgradeChecksAllowed=true;
	}

	/**
	 * Indicates whether it is safe for the handheld file browser to perform 
	 * file operations on a connected device.
	 */
	@Override
	public boolean areDeviceUpgradeChecksAllowed(){
		return areDeviceUpgradeChecksAllowed;
	}

	/**
	 * Extracts a list of IPXFiles from the transferable.
	 * @param transferable the transferable to extract from.
	 * @return the array of IPXFiles (could be zero length), or null if an 
	 * error occurred.
	 */
	private IPXFile[] extractFilesFromTransferable(Transferable transferable){
    	IPXFile[] returnArray = null;
    	IPXConnectApp app = PXConnectApp.getInstance();
    	
		try {
			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				// The host file list is checked first when both flavors are present. Each File
				// becomes an IPXFile through the host-as-device by absolute path. Returns null if
				// neither flavor is supported or reading the data fails.
				List paths = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
				returnArray = new IPXFile[paths.size()];
				for (int i=0; i<paths.size(); i++) {
					File file = (File)paths.get(i);
					returnArray[i] = (IPXFile)app.hostAsDevice().getFile(file.getAbsolutePath());
				}
			}
			else if (transferable.isDataFlavorSupported(DeviceFileList.DEVICEFILELISTFLAVOR)) {
				List files = (List)transferable.getTransferData(DeviceFileList.DEVICEFILELISTFLAVOR);
				returnArray = (IPXFile[])files.toArray(new IPXFile[files.size()]);
			}
		} catch (UnsupportedFlavorException e) {
			LOG.log(Level.SEVERE, "Unsopported flavor");
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Error extracting files");
		}	
		
		return returnArray;
	} //extractFilesFromTransferable

	@Override
	public void refresh() {
		// Callable from any thread; both refreshes run on the Swing thread. A browser is skipped
		// while still null.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				refreshComputerFileBrowser();
				refreshHandheldFileBrowser();
			}
		});
	}

	@Override
	public void refreshComputerFileBrowser() {
		if(computerFileBrowser2 != null){
			computerFileBrowser2.refresh();
		}
	}

	@Override
	public void selectFileInComputerFileBrowser(String filePath) {
		// Requires a browser getter to have run first, because computerFileBrowser2 is null until
		// then.
		computerFileBrowser2.selectFile(filePath);
	}
	
	@Override
	public void refreshHandheldFileBrowser() {
		if(handheldFileBrowser2 != null){
			handheldFileBrowser2.refresh();
		}
	}

	
	/**
	 * Connect to the source as a handheld.
	 * Caller should call refreshHandheldFileBrowser to update the 
	 * handheld file browser.
	 * 
	 * @param source the device to connect
	 * @precondition source is not null.
	 */
	@Override
	public void connectDevice(IPXDevice source) {
		// A null source also fails the instanceof test, so it is only logged and nothing connects.
		if(source instanceof PXDevice)
			PXConnectApp.getInstance().connect((PXDevice)source);
		else 
			LOG.log(Level.SEVERE, "Trying to connect something else than a PXDevice...");
	}

	@Override
	public void disconnectDevice(IPXDevice source) {
		//TODO: need to validate that source IS actually the currently connected device
		PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
	}

	@Override
	public IPXDevice getConnectedDevice() {
		return PXConnectApp.getInstance().connectedDevice();
	}

	@Override
	public void setNspireDocumentHelper(INspireDocumentHelper helper) {
		nspireDocumentHelper = helper;
	}

	@Override
	public boolean isDocumentOpen(IPXFile file) {
		// Without a helper, every file reports as not open.
		if (nspireDocumentHelper != null) {
			return nspireDocumentHelper.isDocumentOpen(new File(file.getFullPath()));
		}
		else {
			return false;
		}
	}


} //PXConnectExternalAPI
