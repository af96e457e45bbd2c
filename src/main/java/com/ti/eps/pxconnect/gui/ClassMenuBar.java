package com.ti.eps.pxconnect.gui;

import com.jidesoft.action.CommandMenuBar;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACRadioButtonMenuItem;
import com.ti.eps.pxconnect.gui.actions.AboutAction;
import com.ti.eps.pxconnect.gui.actions.ActivitiesExchangeMenuAction;
import com.ti.eps.pxconnect.gui.actions.BackupAction;
import com.ti.eps.pxconnect.gui.actions.ChangeLocaleAction;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.actions.CheckSWUpdateAction;
import com.ti.eps.pxconnect.gui.actions.DeviceExplorerAction;
import com.ti.eps.pxconnect.gui.actions.DeviceInfoDialogAction;
import com.ti.eps.pxconnect.gui.actions.ExitAction;
import com.ti.eps.pxconnect.gui.actions.GuidebookAction;
import com.ti.eps.pxconnect.gui.actions.HelpAction;
import com.ti.eps.pxconnect.gui.actions.InstallDictionaryAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.actions.KBaseMenuAction;
import com.ti.eps.pxconnect.gui.actions.OneClickBackupAction;
import com.ti.eps.pxconnect.gui.actions.RegisterAction;
import com.ti.eps.pxconnect.gui.actions.RestoreAction;
import com.ti.eps.pxconnect.gui.actions.ScreenCaptureAction;
import com.ti.eps.pxconnect.gui.actions.SelectDeviceAction;
import com.ti.eps.pxconnect.gui.actions.TIWebSiteAction;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A menu bar that holds all the PXC's menu items
 */
public class ClassMenuBar extends CommandMenuBar
{
	private static final long serialVersionUID = 9055727033665230382L;
	//the main fram
	private MainFrame mainFrame = null;
	//actions used by the menu items
	private ChangeLocaleAction mChangeLocaleAction = null;//Change Language menu item  
	private ExitAction mExitAction = null;//Exit menu item
	private HelpAction mHelpAction = null;//Help menu item
	private AboutAction mAboutAction = null;//About menu item
	private CheckSWUpdateAction mCheckSWUpdateAction = null;//Check Software Updates menu item
	private CheckOSUpdateAction mCheckOSUpdateAction = null;//Check OS Updates menu item
	private TIWebSiteAction mTIWebSiteAction = null;//TI Website menu item
	private SelectDeviceAction mSelectDeviceAction = null;
	//Install OS menu item
	private InstallOSAction mInstallOSAction = null;
	private OneClickBackupAction mOneClickBackupAction = null;
	private BackupAction mBackupAction = null;
	private RestoreAction mRestoreAction = null;
	private JPopupMenu.Separator mSeparatorAfterScreenView = null;
	private DeviceExplorerAction mDeviceExplorerAction = null;
	private ScreenCaptureAction mScreenCaptureAction = null;
	private DeviceInfoDialogAction mDeviceInfoDialog = null;
	private ActivitiesExchangeMenuAction mActExchangeAction = null;
	private KBaseMenuAction mKBaseAction = null;
	private RegisterAction mRegisterAction = null;
	private GuidebookAction mGuidebookAction = null;
	private InstallDictionaryAction mInstallDictionaryAction = null;

    //menu items
    private JTIMenu fileMenu = null;//File
    private JTIMenu editMenu = null;//Edit
    private JTIMenu viewMenu = null;//View
    private JTIMenu windowMenu = null;//Window
    private JTIMenu helpMenu = null;//Help
    //sub menu items
    private ACMenuItem mSelectDeviceItem = null;
    private ACMenuItem mInstallOSItem = null;
    private ACMenuItem mBackupItem = null;
    private ACMenuItem mRestoreItem = null;
    private ACMenuItem mOneClickBackupItem = null;
    private ACMenuItem mDeviceInfoDialogItem = null;
    private ACMenuItem mHelpItem = null;
    private ACMenuItem mRegisterItem = null;
    private ACMenuItem mCheckSWUpdateItem = null;
    private ACMenuItem mCheckOSUpdateItem = null;
    private ACMenuItem mGuidebookItem = null;
    private ACMenuItem mTIWebSiteItem = null;
    private ACMenuItem mActExchangeItem = null;
    private ACMenuItem mKBaseItem = null;
    private ACMenuItem mAboutItem = null;
    private ACMenuItem mChangeLocaleMenuItem = null;
    private JPopupMenu.Separator mSeparatorBeforeExit = null;
    private ACMenuItem mExitMenuItem = null;
    private ACMenuItem mInstallDictionaryItem = null;
    
    //View sub menu items
    private ACRadioButtonMenuItem itDevExp = null;
    private ACRadioButtonMenuItem itScrCap = null;
    
    //Ids of menus so that they can be accessed later
    private static final String FILEMENUNAME="menuFile";
    private static final String EDITMENUNAME="menuEdit";
    private static final String VIEWMENUNAME="menuView";
    private static final String WINDOWMENUNAME="menuWindow";
    private static final String HELPMENUNAME="menuHelp";
    private static final String CHANGELOCALEMENUITEMNAME="menuChangeLang";
    private static final String EXITMENUITEMNAME="menuExit";
    private static final String IT_DEV_EXPNAME="rbutDE";
    private static final String IT_SCR_CAPNAME="rbutSSW";
    private static final String SELECTDEVICEITEMNAME="menuSelectDevice";
    private static final String INSTALLOSITEMNAME="menuInstallOS";
    private static final String BACKUPITEMNAME="menuBackup";
    private static final String RESTOREITEMNAME="menuRestore";
    private static final String ONECLICKBACKUPITEMNAME="menuOneClickBackup";
    private static final String DEVICEINFODIALOGITEMNAME="menuDeviceInfo";
    private static final String HELPITEMNAME="menuCLHelp";
    private static final String REGISTERITEMNAME="menuRegister";
    private static final String CHECKSWUPDATEITEMNAME="menuCheckSWUpdate";
    private static final String CHECKOSUPDATEITEMNAME="menuCheckOSUpdate";
    private static final String GUIDEBOOKITEMNAME="menuGuidebook";
    private static final String TIWEBSITEITEMNAME="menuTIWebsite";
    private static final String ACTEXCHANGEITEMNAME="menuActExchange";
    private static final String KBASEITEMNAME="menuKBase";
    private static final String ABOUTITEMNAME="menuAbout";
    private static final String INSTALLDICTIONARYITEMNAME="menuInstallDictionary";

    /**
     * Constructor of the menu bar 
     * @param mainFrame- the main frame the menu bar is put in     
     */
    public ClassMenuBar(MainFrame mainFrame)
    {
    	super("classmenubar");
		setRearrangable(false);//make menu items not able to be rearranged
		this.mainFrame = mainFrame;
		//create actions
		mChangeLocaleAction = new ChangeLocaleAction(mainFrame);
		mExitAction = new ExitAction(mainFrame);
		mHelpAction = new HelpAction(mainFrame);
		mAboutAction = new AboutAction(mainFrame);
		mCheckSWUpdateAction = new CheckSWUpdateAction();
		mCheckOSUpdateAction = new CheckOSUpdateAction();
		mDeviceInfoDialog = new DeviceInfoDialogAction(mainFrame);
		mTIWebSiteAction = new TIWebSiteAction(mainFrame);
		mSelectDeviceAction = new SelectDeviceAction(mainFrame);
		mInstallOSAction = new InstallOSAction(mainFrame);
		mBackupAction = new BackupAction(mainFrame);
		mRestoreAction = new RestoreAction(mainFrame);
		mOneClickBackupAction = new OneClickBackupAction(mainFrame);
		mDeviceExplorerAction = new DeviceExplorerAction(mainFrame);
		mScreenCaptureAction = new ScreenCaptureAction(mainFrame);
		mActExchangeAction = new ActivitiesExchangeMenuAction(mainFrame);
		mKBaseAction = new KBaseMenuAction(mainFrame);
		mRegisterAction = new RegisterAction(mainFrame);
		mGuidebookAction = new GuidebookAction(mainFrame);
		mInstallDictionaryAction = new InstallDictionaryAction(mainFrame);
    }

    /**
     * Builds every menu and item and adds the five menus to this bar, returning this bar. Each
     * call creates new menus and adds them to the bar again. Code that uses the Window menu, such
     * as enableToolsMenuItems(), needs this to have run first.
     */
    public CommandMenuBar init()
    {
		//create menu items
		fileMenu = new JTIMenu("FileMenu");
		editMenu = new JTIMenu("EditMenu");
		viewMenu = new JTIMenu("ViewMenu");
		windowMenu = new JTIMenu("WindowMenu");
		helpMenu = new JTIMenu("HelpMenu");
		mChangeLocaleMenuItem = new ACMenuItem(mChangeLocaleAction, false);
		// create the radio buttons used for changing between the device explorer
		// and the screen capture
		ButtonGroup group = new ButtonGroup();
		itDevExp = new ACRadioButtonMenuItem(mDeviceExplorerAction, true);
		itScrCap = new ACRadioButtonMenuItem(mScreenCaptureAction, true);
		group.add(itDevExp);
		group.add(itScrCap);
		mSeparatorAfterScreenView = new JPopupMenu.Separator();
		
		mSelectDeviceItem = new ACMenuItem(mSelectDeviceAction, true);
		mInstallOSItem = new ACMenuItem(mInstallOSAction, true);

		mBackupItem = new ACMenuItem(mBackupAction, true);
		mRestoreItem = new ACMenuItem(mRestoreAction, true);
		mOneClickBackupItem = new ACMenuItem(mOneClickBackupAction, true);
		mDeviceInfoDialogItem = new ACMenuItem(mDeviceInfoDialog, true);
		mInstallDictionaryItem = new ACMenuItem(mInstallDictionaryAction, true);

		
		mRegisterItem = new ACMenuItem(mRegisterAction, false);
		mCheckSWUpdateItem = new ACMenuItem(mCheckSWUpdateAction, false);
		mCheckOSUpdateItem = new ACMenuItem(mCheckOSUpdateAction, false);
		mGuidebookItem = new ACMenuItem(mGuidebookAction, false);
		mTIWebSiteItem = new ACMenuItem(mTIWebSiteAction, false);
		mActExchangeItem = new ACMenuItem(mActExchangeAction, false);
		mAboutItem = new ACMenuItem(mAboutAction, false);
		mHelpItem = new ACMenuItem(mHelpAction, false);
		mKBaseItem = new ACMenuItem(mKBaseAction, false);
		// set names so components can be accessed by name
		fileMenu.setName(FILEMENUNAME);
		editMenu.setName(EDITMENUNAME);
		viewMenu.setName(VIEWMENUNAME);
		windowMenu.setName(WINDOWMENUNAME);
		helpMenu.setName(HELPMENUNAME);
		mChangeLocaleMenuItem.setName(CHANGELOCALEMENUITEMNAME);
		itDevExp.setName(IT_DEV_EXPNAME);
		itScrCap.setName(IT_SCR_CAPNAME);
		mSelectDeviceItem.setName(SELECTDEVICEITEMNAME);
		mInstallOSItem.setName(INSTALLOSITEMNAME);
		mDeviceInfoDialogItem.setName(DEVICEINFODIALOGITEMNAME);
		mBackupItem.setName(BACKUPITEMNAME);
		mRestoreItem.setName(RESTOREITEMNAME);
		mOneClickBackupItem.setName(ONECLICKBACKUPITEMNAME);
		mInstallDictionaryItem.setName(INSTALLDICTIONARYITEMNAME);
		mHelpItem.setName(HELPITEMNAME);	
		mRegisterItem.setName(REGISTERITEMNAME);
		mCheckSWUpdateItem.setName(CHECKSWUPDATEITEMNAME);
		mCheckOSUpdateItem.setName(CHECKOSUPDATEITEMNAME);
		mGuidebookItem.setName(GUIDEBOOKITEMNAME);
		mTIWebSiteItem.setName(TIWEBSITEITEMNAME);
		mActExchangeItem.setName(ACTEXCHANGEITEMNAME);
		mKBaseItem.setName(KBASEITEMNAME);
		mAboutItem.setName(ABOUTITEMNAME);
		//add menu items into menus
		fileMenu.add(mChangeLocaleMenuItem);
		// On Mac OS X, mSeparatorBeforeExit and mExitMenuItem stay null.
		// guaranteeMenuItemLocations() checks for that null before touching them.
		if (!PlatformManagement.isMac()) {
			// the exit item is not put on the menu on Mac OS X
			mSeparatorBeforeExit = new JPopupMenu.Separator();;
			mExitMenuItem = new ACMenuItem(mExitAction, false);
			mExitMenuItem.setName(EXITMENUITEMNAME);
			fileMenu.add(mSeparatorBeforeExit);
			fileMenu.add(mExitMenuItem);
		}
		viewMenu.add(itDevExp);
		viewMenu.add(itScrCap);
		viewMenu.add(mSeparatorAfterScreenView);

		windowMenu.add(mSelectDeviceItem);
		windowMenu.add(mInstallOSItem);
		windowMenu.add(mDeviceInfoDialogItem);
		windowMenu.add(mInstallDictionaryItem);
		windowMenu.add(mBackupItem);
		windowMenu.add(mOneClickBackupItem);
		windowMenu.add(mRestoreItem);
		helpMenu.add(mHelpItem);
		helpMenu.add(mRegisterItem);
		helpMenu.add(new JPopupMenu.Separator());
		helpMenu.add(mCheckSWUpdateItem);
		helpMenu.add(mCheckOSUpdateItem);
		helpMenu.add(mGuidebookItem);
		helpMenu.add(new JPopupMenu.Separator());
		helpMenu.add(mTIWebSiteItem);
		helpMenu.add(mActExchangeItem);
		
		// the KBase menu item is only shown for the English locale
		if (Locale.getDefault().getLanguage().toLowerCase().equals("en"))
			helpMenu.add(mKBaseItem);
		helpMenu.add(new JPopupMenu.Separator());
		if (!PlatformManagement.isMac()) {
			// the about item is not put on the menu on Mac OS X
			helpMenu.add(mAboutItem);
		}

		//add menus into menu bar
		add(fileMenu);
		add(editMenu);
		add(viewMenu);
		add(windowMenu);
		add(helpMenu);
		return this;
    }
    
    /**
     * Getter for these two items because other components need to know if the
     * radio button has been selected.
     * @return radio button for the Device Explorer Panel
     */
	public ACRadioButtonMenuItem getItDevExp()
	{
		return itDevExp;
	}

    /**
     * Getter for these two items because other components need to know if the
     * radio button has been selected.
     * @return radio button for the Screen Capture Panel
     */
	public ACRadioButtonMenuItem getItScrCap()
	{
		return itScrCap;
	}
	
	/**
	 * Moves the change language item and, where present, the separator and
	 * exit item back to the end of the File menu.
	 */
	public void guaranteeMenuItemLocations() {
		//Always hook the change language item
		fileMenu.remove(mChangeLocaleMenuItem);
		fileMenu.add(mChangeLocaleMenuItem);
		
		//the exit item only exists when not on Mac OS X
		if (mExitMenuItem != null) {
			//pull the exit item out and hook it again to get it on the bottom
			//of file.
			fileMenu.remove(mSeparatorBeforeExit);
			fileMenu.add(mSeparatorBeforeExit);
			fileMenu.remove(mExitMenuItem);
			fileMenu.add(mExitMenuItem);			
		}
	}
	
	/**
	 * Getter for the action used to select devices
	 * @return - the SelectDeviceAction 
	 */
	public SelectDeviceAction getSelectDeviceAction()
	{
		return mSelectDeviceAction;
	}

	/**
	 * Enable/disable upgrade menu items
	 * @param isEnabled - whether to enable the Upgrade menu items or not.
	 */
	public void enableUpgradeMenuItems(boolean isEnabled)
	{
		// This enables or disables the actions rather than the menu items, so every component
		// built on these actions follows the change. The actions are set in the constructor, so
		// these null checks only matter for a bar that was not constructed normally.
		if (null != mCheckOSUpdateAction)
			mCheckOSUpdateAction.setEnabled(isEnabled);
		if (null != mCheckSWUpdateAction)
			mCheckSWUpdateAction.setEnabled(isEnabled);
	}

	/**
	 * Getter for the the check OS update action.
	 * @return - the check OS update action
	 */
	public CheckOSUpdateAction getCheckOSUpdateAction()
	{
		return mCheckOSUpdateAction;
	}

	/**
	 * Getter for the the check SW update action.
	 * @return - the check SW update action
	 */
	public CheckSWUpdateAction getCheckSWUpdateAction()
	{
		return mCheckSWUpdateAction;
	}
	
	/**
	 * The About action is run with a null event, so it must not rely on the event argument.
	 */
	public void doAboutDialog()
	{
		mAboutAction.actionPerformed(null);
	}

	/**
	 * Enable/disable Tools menu items
	 * @param isEnabled - whether to enable the Tools menu items or not.
	 */
	public void enableToolsMenuItems(boolean isEnabled)
	{
		// Index 0 is skipped. In the order built by init(), that is the select device item, so it
		// keeps its state while the rest of the Window menu is switched.
		JMenu menu = windowMenu;//tool menu
		int count = menu.getItemCount();
		if (count > 1)
		{
			for (int i = 1; i < count; i++)
			{
				JMenuItem item = menu.getItem(i);
				// JMenu.getItem returns null for entries that are not menu items, such as
				// separators, so those are skipped.
				if (item != null)
				{
					item.setEnabled(isEnabled);
				}
			}
		}
		// This needs the main frame's tabbed view and its screenshot window to exist already.
		mainFrame.getTabbedView().mScreenShotWindow.updateGUIState(isEnabled?-1:-2);
	}
	
	/**
	 * Getter for the File menu of the menu bar if we would like to add more items to it
	 * @return - the File menu
	 */
	public JTIMenu getFileMenu()
	{
		return fileMenu;
	}

	/**
	 * Getter for the Edit menu of the menu bar if we would like to add more items to it
	 * @return - the Edit menu
	 */
	public JTIMenu getEditMenu()
	{
		return editMenu;
	}

	/**
	 * Getter for the View menu of the menu bar if we would like to add more items to it
	 * @return - the View menu
	 */
	public JTIMenu getViewMenu()
	{
		return viewMenu;
	}

	/**
	 * Getter for the tools menu of the menu bar if we would like to add more items to it
	 * @return - the tools menu
	 */
	public JTIMenu getWindowMenu()
	{
		return windowMenu;
	}

	/**
	 * Getter for the Help menu of the menu bar if we would like to add more items to it
	 * @return - the Help menu
	 */
	@Override
	public JTIMenu getHelpMenu()
	{
		return helpMenu;
	}
	
	/**
	 * Hides/shows the MenuItem that opens the dictionary screentab
	 * @param shouldEnable boolean telling whether to show/hide the item
	 */
	public void enableInstallDictionary(boolean shouldEnable)
	{
		// This changes visibility, not the enabled state. Before init() the item is null and the
		// call does nothing.
		if (null != mInstallDictionaryItem)
			mInstallDictionaryItem.setVisible(shouldEnable);
	}
}
