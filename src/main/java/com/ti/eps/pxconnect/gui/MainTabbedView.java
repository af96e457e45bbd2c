package com.ti.eps.pxconnect.gui;

import com.jidesoft.swing.JideTabbedPane;
import com.ti.eps.pxconnect.app.DeviceNonResponsiveListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.CheckDeviceThread;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceSelector.DeviceSelector;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * The central screen showing the active view.  The views are
 * swapped in and out by the user's choices.
 * All actions should be done by delegation to functional testable classes.
 * This allows easier testability and reuse of actions.
 * 
 */

public class MainTabbedView extends JideTabbedPane implements 
DeviceNonResponsiveListener 
{

	private static final long serialVersionUID = 1L;

	/**
	 * Stores a tab index, so it depends on the tab order below: 0 is the device explorer and 1 is
	 * the screen capture.
	 */
	private static final String USER_PROPERTY_CURRENT_TAB = "currentTab";

	/** View for device explorer tab (displayed by default) */
	protected DeviceExplorer mDeviceExplorer;

	protected ScreenShotWindow mScreenShotWindow;


	/**
	 * Responsible for launching a UI driven device selection wizard
	 * when the application starts and there is no current selected
	 * device.
	 */
	protected DeviceSelector mDeviceSelector;

	/** parent frame whose menu bar and actions are updated by the tabs */
	protected MainFrame mMainFrame = null;

	/** remember the current tab for enabling menu items */
	protected Component mCurrentTabComponent = null;


	public MainTabbedView(MainFrame parent) {
		super();
		
		mMainFrame = parent;

		//BEGIN GUI
		
		//Create Panels for each tab
		mDeviceSelector = new DeviceSelector(parent);
		//Connect a dummy non-responsive device until a real one is chosen
		PXDevice dummy = PXDevice.getDummyNonResponsiveDevice();
		// A device is connected before any view is built, so connectedDevice() has a value when
		// launchDeviceChooser reads it after the user picks nothing.
		PXConnectApp.getInstance().connect(dummy);

		mDeviceExplorer = new DeviceExplorer(parent);
		mScreenShotWindow = new ScreenShotWindow(parent);

		// Initialize User Info And Prompt
		if (PlatformManagement.isMac()) {
			//do nothing mainframe has this role now
		}
		
		//Add tabs, device explorer first
		String resourceHelpfulStuff = ResourceManagement.getRes().getString("Action.DeviceExplorer.Name");
		Icon icon = UIUtilities.createImageIcon("phxDevice24.png");
		// tabAdded must advance in step with addTab so each tooltip lands on its own tab.
		int tabAdded = 0;
		super.addTab(resourceHelpfulStuff, icon, mDeviceExplorer);
		this.setToolTipTextAt(tabAdded++, ResourceManagement.getRes().getString("Action.DeviceExplorer.ShortDescription"));

		//add screen capture 
		resourceHelpfulStuff = ResourceManagement.getRes().getString("Action.ScreenCapture.Name");
		icon = UIUtilities.createImageIcon("screenCapture.png");
		super.addTab(resourceHelpfulStuff, icon, mScreenShotWindow);
		this.setToolTipTextAt(tabAdded++, ResourceManagement.getRes().getString("Action.ScreenCapture.ShortDescription"));



		// The fixed indices 0 and 1 in this listener assume exactly two tabs in the order added
		// above. Each branch removes the other tab's menu items before the selected tab adds its
		// own.
		this.addChangeListener(new ChangeListener(){
			public void stateChanged (ChangeEvent e) {
				MainTabbedView.this.mCurrentTabComponent = MainTabbedView.this.getSelectedComponent();
				//clear existing menus of the previous tab -- what a grubby mess
				if (MainTabbedView.this.mCurrentTabComponent instanceof DeviceExplorer) {
					mDeviceExplorer.getDeviceFileBrowser().refresh();
					MainTabbedView.this.mMainFrame.setDevExpIconSelected(true);
					if( ( IMenuItemProvider)
							MainTabbedView.this.getComponentAt(1)!= null) {
						//remove any menus from the last tab
						(( IMenuItemProvider)
								MainTabbedView.this.getComponentAt(1))
						.removeMenuItems(MainTabbedView.this.mMainFrame.getJMenuBar());
					}
				} else if (MainTabbedView.this.mCurrentTabComponent instanceof ScreenShotWindow) {
					MainTabbedView.this.mMainFrame.setScrCapIconSelected(true);
					if( ( IMenuItemProvider)
							MainTabbedView.this.getComponentAt(0)!= null) {
						//remove any menus from the last tab
						(( IMenuItemProvider)
								MainTabbedView.this.getComponentAt(0))
						.removeMenuItems(MainTabbedView.this.mMainFrame.getJMenuBar());
					}
				}
				
				//add proper new tab menus
				(( IMenuItemProvider)
						MainTabbedView.this.mCurrentTabComponent)
				.addMenuItems(MainTabbedView.this.mMainFrame.getJMenuBar());
				
				//gotta make the menu items are in their proper locations
				MainTabbedView.this.mMainFrame.getPXMenuBar().guaranteeMenuItemLocations();
			}
		});

		// A device that stops responding brings the device chooser back up through
		// deviceNonResponsive.
		PXConnectApp.getInstance().addDeviceNonResponsiveListener(this);

		//END GUI

		loadUserSettings();

		// Deferred so that the chooser opens only after both this constructor and the MainFrame
		// constructor that is still running have finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainTabbedView.this.launchDeviceChooser();
			}
		});
	}

	/** write specific tab's preferences */
	public void persistUserSettings() {
		UserPropertyManagement.setInteger(USER_PROPERTY_CURRENT_TAB,this.getSelectedIndex());
		this.mDeviceExplorer.persistUserSettings();
		this.mScreenShotWindow.persistUserSettings();
	}

	/** load specific tab's preferences */
	public void loadUserSettings(){

		/* set tab to last selected */
		int tabIndex=	UserPropertyManagement.getInteger(USER_PROPERTY_CURRENT_TAB,0);
		// A stale or negative saved index, for example -1 when nothing was selected, falls back to
		// the first tab.
		if(!(tabIndex>=0 && tabIndex<this.getTabCount())){
			tabIndex=0;
		}

		this.setSelectedIndex(tabIndex);
		this.mCurrentTabComponent = this.getSelectedComponent();
		if(this.mCurrentTabComponent instanceof IMenuItemProvider){
			((IMenuItemProvider)this.mCurrentTabComponent).addMenuItems(this.mMainFrame.getJMenuBar());
		}
	}

	/**
	 *  When none responsive device detected, bring up device selection
	 */
	public void deviceNonResponsive() {
		// Only the deferred path refreshes the file browser before opening the chooser.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mDeviceExplorer.getDeviceFileBrowser().refresh();
					launchDeviceChooser();
				}
			});						
		} else {
			launchDeviceChooser();
		}
	}

	public void launchDeviceChooser() {
		PXDevice device = mDeviceSelector.chooseADevice();
		// With no device chosen, OS update is enabled only when the connected device has device
		// info and an INodeID, and the tools menu is disabled only when it has no device info.
		if (null == device) { //may be no device selected or device list of zero length
			mMainFrame.getCheckOSUpdateAction().setEnabled(false);
			if(  PXConnectApp.getInstance().connectedDevice().getDeviceInfo()== null){
				this.mMainFrame.getPXMenuBar().enableToolsMenuItems(false);							
				this.mMainFrame.getPXMenuBar().enableInstallDictionary(PXConnectApp.getInstance().isCXCDeviceConnected());
			} else if (PXConnectApp.getInstance().connectedDevice().getINodeID() != null) {
				mMainFrame.getCheckOSUpdateAction().setEnabled(true);
			}
			return;
		}

		PXConnectApp.getInstance().connect(device);
		CheckDeviceThread.checkDevice(device);
		// The busy cursor is set before the blocking checks and refresh on this thread.
		MainFrame.busy(true);
		
		PXConnectApp.getInstance().checkDeviceStillResponsive();
		// The pane is painted synchronously, because ordinary repaint requests would wait until
		// this method returns.
		MainTabbedView.this.paintImmediately(0, 0, MainTabbedView.this.getWidth(), MainTabbedView.this.getHeight());
		
		mDeviceExplorer.refresh();

		PXConnectApp.getInstance().updateStatus();

		MainFrame.busy(false);
		
		this.mMainFrame.getPXMenuBar().enableToolsMenuItems(true);
		this.mMainFrame.getPXMenuBar().enableInstallDictionary(PXConnectApp.getInstance().isCXCDeviceConnected());
	}

	/**  get the screenShotWindow to read its members*/
	public ScreenShotWindow getScreenShotWindow() {
		return this.mScreenShotWindow;
	}

	/** get the deviceExplorer to read its members*/
	public DeviceExplorer getDeviceExplorer() {
		return this.mDeviceExplorer;
	}
	
	/** Get tab component for current tab.
	 * @return current tab's component this is
	 * the deviceExplorer or the screen shot window
	 */
	public Component getCurrentTabComponent(){
		return this.getSelectedComponent();
	}
}
