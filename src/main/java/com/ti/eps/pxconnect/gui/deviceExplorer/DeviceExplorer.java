/*
 * Builds a Swing panel that shows two FileBrowser views in a vertical split, one over the host
 * computer and one over the connected device, with a toolbar, a shared context menu and entries
 * for the main File, Edit and View menus. Each button and menu item is bound to an action object
 * built with this panel, and the dispatch methods here forward each request to the ISelectableView
 * that currently has focus, as reported through panelChanged. updateActionState recomputes which
 * actions are enabled whenever focus changes and after settings load. Divider position, folder
 * paths, view type, tree visibility and the focused panel are read from user properties in
 * loadUserSettings and written back in persistUserSettings.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.ClassMenuBar;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actionSupport.ACDualMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACRadioButtonMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACToggleButton;
import com.ti.eps.pxconnect.gui.actions.CaptureSelectedHandheldAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.AddFilesToLBAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CreateFolderAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CreateLBFromSelectedAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DeleteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DetailViewAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.FilterByNspireOnlyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.FilterByShowAllAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.HideTreeAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ListViewAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.NewLessonBundleAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.OpenAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PackageLessonAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.RefreshAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.RenameAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.SelectAllAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.SendToHandheldAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ShowTreeAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ToParentFolderAction;
import com.ti.eps.pxconnect.gui.util.ButtonGroupGroup;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIContextMenu;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Implements CurrentPanelListener so both FileBrowsers can report view changes to panelChanged,
 * and IMenuItemProvider so the main window can add and remove this panel's menu entries.
 */
public class DeviceExplorer extends JPanel implements CurrentPanelListener, IMenuItemProvider {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(DeviceExplorer.class.getName());

    // User settings property names
    private static final String USER_PROPERTY_SPLITTER_LOCATION = "DeviceExplorerSplitterLoc";
    private static final String USER_PROPERTY_HOST_PATH = "HostPath";
    private static final String USER_PROPERTY_DEVICE_PATH = "DevicePath";
    /**
     * Holds the selected toolbar toggle's action command; loadUserSettings treats only the exact
     * string "DetailView" as detail view and anything else as list view.
     */
    private static final String USER_PROPERTY_FILE_VIEW_TYPE = "FileViewType";
    /**
     * Stored as the browser name, a colon and the focused panel's class name, written by
     * selectedPanelAsString and parsed by setSelectedPanelFromString.
     */
    private static final String USER_PROPERTY_SELECTED_PANEL = "SelectedPanel";
    /**
     * 0 means the tree is shown and any other value means it is hidden.
     */
    private static final String USER_PROPERTY_SHOW_HIDE_TREE_STATE = "ShowHideTreeState";

    /**
     * Created in setupBrowsers before any action or menu exists, because init names the browsers
     * and loadUserSettings selects their saved folders.
     */
    protected FileBrowser mComputerFileBrowser; // left side i.e computer
    protected FileBrowser mDeviceFileBrowser; // right side i.e device
    private JToolBar mToolBar; // tool bar i.e toolbar of the Device Explorer
    private JSplitPane mSplitPane;
    private ACToggleButton mDetailViewButton, mListViewButton; // Toolbar buttons
    /**
     * Groups the two toolbar view toggles so at most one is selected; persistUserSettings reads
     * the selected toggle from it, and loadUserSettings selects one of the two.
     */
    private ButtonGroup mButtonGroup;
    /**
     * The view that toolbar and menu requests are forwarded to; null until a panel is restored
     * from settings or reported through panelChanged, and most dispatch methods and
     * updateActionState check for null first.
     */
    private ISelectableView mPanelWithFocus = null;

    /**
     * Owner frame handed to every action built in init and returned by getMainFrame.
     */
    JFrame mMainFrame = null;

    // Toolbar actions
    private DetailViewAction mDetailViewAction = null;
    private ListViewAction mListViewAction = null;
    private RefreshAction mRefreshAction = null;
    private SendToHandheldAction  mSendToHandheldAction = null;

    private OpenAction mOpenAction = null;
    private CopyAction mCopyAction = null;
    private PasteAction mPasteAction = null;
    private DeleteAction mDeleteAction = null;
    private SelectAllAction mSelectAllAction = null;
    private PackageLessonAction mPackageLessonAction = null;
    private RenameAction mRenameAction = null;
    private CreateFolderAction mCreateFolderAction = null;
    private NewLessonBundleAction mNewLessonBundleAction = null;
    private CreateLBFromSelectedAction mCreateLBFromSelectedAction = null;
    private AddFilesToLBAction mAddFilesToLBAction = null;
    private ToParentFolderAction mToParentFolderAction = null;
    private ShowTreeAction mShowTreeAction = null;
    private HideTreeAction mHideTreeAction = null;
    /**
     * Built only when the external API reports it was initialized; otherwise it stays null and
     * getInstallOSAction returns null.
     */
    private InstallOSAction mInstallOSAction = null;
    private CaptureSelectedHandheldAction captureSelectedHandheldAction = null;
    /**
     * Each filter action backs two radio items, one in the context submenu and one in the View
     * submenu, and updateFilterBySubmenu copies its isSelected state onto both.
     */
    private FilterByNspireOnlyAction mFilterByNspireOnlyAction=null;
    private FilterByShowAllAction mFilterByShowAllAction=null;


    // Menu Items
    private JPopupMenu.Separator mSeparatorBeforeSelectAll = null;
    private ACMenuItem mSelectAllMenuItem = null;
    private ACMenuItem mPackageLessonItem = null;
    private ACMenuItem mToParentFolderMenuItem = null;
    /**
     * A second item for the same parent-folder action; it is the one placed in the context menu
     * when the external API is not initialized.
     */
    private ACMenuItem mToParentMenuItem = null;
    private JPopupMenu.Separator mSeparatorAfterSelectAll = null;
    private ACMenuItem mCreateFolderMenuItem = null;
    private ACMenuItem mNewLessonBundleMenuItem = null;
    private ACMenuItem mCreateLessonBundleFromSelected = null;
    private ACMenuItem mAddFilesToLessonBundle = null;
    private ACMenuItem mRenameMenuItem = null;
    private ACMenuItem mCopyMenuItem = null;
    private ACMenuItem mPasteMenuItem = null;
    private ACMenuItem mDeleteMenuItem = null;
    private ACMenuItem mRefreshMenuItem = null;
    /**
     * Filter-by submenu for the View menu; filterByMenu is its context-menu twin and holds the
     * same kinds of items in the same order.
     */
    private JMenu mfilterByMenuItem= null;
    private ACMenuItem mSendToHandheldMenuItem=null;

    private ACRadioButtonMenuItem mDetailViewMenuItem = null;
    private ACRadioButtonMenuItem mListViewMenuItem = null;
    private JPopupMenu.Separator mSeparatorAfterDetails = null;
    /**
     * Built from the hide and show tree actions; which of those two is enabled is what
     * loadUserSettings sets and persistUserSettings saves as the tree state.
     */
    private ACDualMenuItem mShowHideTreeMenuItem = null;
    private JPopupMenu.Separator mSeparatorAfterShowHideTree = null;
    /**
     * Set on this panel in init and, through panelChanged, on each view that reports focus;
     * turnOffContextMenu replaces the object this field holds.
     */
    private JPopupMenu mContextMenu = null;


    /**
     * Shared handle returned by getInstance, assigned at the end of init.
     */
    private static DeviceExplorer instance = null;

    /**
     * Returns null until the first DeviceExplorer has finished init.
     */
    public static DeviceExplorer getInstance(){
        return instance;
    }
    /**
     * Context-menu item for the new-lesson-bundle action, a separate object from
     * mNewLessonBundleMenuItem, which sits in the lessonBundle submenu.
     */
    private ACMenuItem createLessonBundle=null;
    /**
     * Context-menu filter submenu; its listener and the View submenu's both call
     * updateFilterBySubmenu before opening.
     */
    private JMenu filterByMenu=null;
    /**
     * Submenu grouping the lesson-bundle items; it is added to the context menu only when the
     * external API is not initialized.
     */
    private JMenu lessonBundle=null;



    /**
     * Forwarded to both FileBrowsers in setupBrowsers; false for the one-argument constructor.
     */
    private final boolean isSaveToHHDialog;
    /**
     * When false, the install and capture context items are neither created nor added, even if the
     * external API is initialized.
     */
    private boolean handheldSpecificsAllow;

    // Toolbar buttons
    private ACButton mCreateFolderbutton = null;
    private ACButton mCopybutton = null;
    private ACButton mPastebutton = null;
    private ACButton mDeletebutton = null;
    private ACButton mToParentFolderbutton = null;
    private ACButton mRefreshbutton = null;

    // Context menu items
    private ACMenuItem open = null;
    /**
     * These context items are separate objects from the main-menu items because a Swing component
     * can belong to only one container, while each pair still shares one action.
     */
    private ACMenuItem copy = null;
    private ACMenuItem paste = null;
    private ACMenuItem delete = null;
    private ACMenuItem selectall = null;
    private ACMenuItem packagelesson = null;
    private ACMenuItem createfolder = null;
    /**
     * install and capture stay null unless handheldSpecificsAllow is true and the external API is
     * initialized; the Mac accelerator step in init uses the same guard for install.
     */
    private ACMenuItem install = null;
    private ACMenuItem capture = null;
    private ACMenuItem rename = null;
    private ACMenuItem refresh = null;

    /**
     * Main-window form: not a save-to-handheld dialog and handheld-specific items allowed.
     */
    public DeviceExplorer(JFrame parentFrame) {
        super();
        isSaveToHHDialog=false;
        handheldSpecificsAllow=true;
        init(parentFrame);
    }

    /**
     * Both flags are assigned before init because setupBrowsers and the context-menu building read
     * them.
     */
    public DeviceExplorer(JFrame parentFrame, boolean isSaveToHHDialog,boolean handheldSpecificsAllow) {
        super();
        this.isSaveToHHDialog=isSaveToHHDialog;
        this.handheldSpecificsAllow=handheldSpecificsAllow;
        init(parentFrame);
    }


    /**
     * Builds everything in a fixed order: split pane and browsers, then actions, buttons and menu
     * items, then component names, toolbar and context menu, and last the saved settings.
     * loadUserSettings has to come after the browsers, toggles and tree actions exist, since it
     * selects folders, toggles and tree state on them and resolves the saved focus by browser
     * name.
     */
    public void init(JFrame parentFrame)
    {
    	// TIContextMenu is the popup type used here, including the silent variant built by
    	// turnOffContextMenu.
    	mContextMenu = new TIContextMenu();

        mMainFrame = parentFrame;

        setLayout(new BorderLayout());

        mSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        add(mSplitPane, BorderLayout.CENTER);

        // Runs before the actions and names are set up, since later steps call setName on the
        // browsers and their panels.
        setupBrowsers(); // Creates two FileBrowsers

        // Setup toolbar
        mToolBar = new JToolBar();
        mToolBar.setRollover(true);

        // Build actions for menu items and buttons
        mOpenAction = new OpenAction( mMainFrame, this);
        // Each action gets the owner frame and this panel; the same action instance backs its
        // toolbar button, main-menu item and context item, and updateActionState only ever changes
        // the actions.
        mCreateFolderAction = new CreateFolderAction(mMainFrame, this);
        mRenameAction = new RenameAction(mMainFrame, this);
        mCopyAction = new CopyAction(mMainFrame, this);
        mPasteAction = new PasteAction(mMainFrame, this);
        mDeleteAction = new DeleteAction(mMainFrame, this);
        mListViewAction = new ListViewAction(mMainFrame, this);
        mDetailViewAction = new DetailViewAction( mMainFrame, this);
        mShowTreeAction = new ShowTreeAction( mMainFrame, this);
        mHideTreeAction = new HideTreeAction(mMainFrame, this);
        mToParentFolderAction = new ToParentFolderAction( mMainFrame, this);
        mRefreshAction = new RefreshAction( mMainFrame, this);
        mSendToHandheldAction = new SendToHandheldAction(mMainFrame, this);
        mSelectAllAction = new SelectAllAction( mMainFrame, this );
        mPackageLessonAction = new PackageLessonAction(mMainFrame, this);

        // Install and capture actions depend on the external API; when it was not initialized they
        // stay null, and every later use of them in this class sits behind the same wasInitialized
        // check.
        if (PXConnectExternalAPI.getInstance().wasInitialized()) {
	        mInstallOSAction = new InstallOSAction(mMainFrame);
	        captureSelectedHandheldAction = new CaptureSelectedHandheldAction(mMainFrame);
        }

        mNewLessonBundleAction = new NewLessonBundleAction(mMainFrame, this);
        mCreateLBFromSelectedAction = new CreateLBFromSelectedAction(mMainFrame, this);
        mAddFilesToLBAction = new AddFilesToLBAction(mMainFrame, this);

        mFilterByNspireOnlyAction = new FilterByNspireOnlyAction(mMainFrame, this);
        mFilterByShowAllAction = new FilterByShowAllAction(mMainFrame, this);

        mCreateFolderbutton = new ACButton(mCreateFolderAction);
        mCopybutton = new ACButton(mCopyAction);
        mPastebutton = new ACButton(mPasteAction);
        mDeletebutton = new ACButton(mDeleteAction);
        // The list and detail toggles share mButtonGroup so only one of them can be selected on
        // the toolbar.
        mButtonGroup = new ButtonGroup();
        mListViewButton = new ACToggleButton(mListViewAction, mButtonGroup);

        mDetailViewButton = new ACToggleButton(mDetailViewAction, mButtonGroup);
        mToParentFolderbutton = new ACButton(mToParentFolderAction);
        mRefreshbutton = new ACButton(mRefreshAction);


        // Build menu items

        mCreateFolderMenuItem = new ACMenuItem(mCreateFolderAction, true);
        mRenameMenuItem   = new ACMenuItem(mRenameAction, true);
        mCopyMenuItem     = new ACMenuItem(mCopyAction, true);
        mPasteMenuItem    = new ACMenuItem(mPasteAction, true);
        mDeleteMenuItem   = new ACMenuItem(mDeleteAction, true);
        mSeparatorBeforeSelectAll = new JPopupMenu.Separator();
        mSelectAllMenuItem      = new ACMenuItem(mSelectAllAction, true);


        mSeparatorAfterSelectAll = new JPopupMenu.Separator();
        // The View-menu radio items get their own group; the menu group and the toolbar group are
        // passed together to ButtonGroupGroup at the end of init.
        ButtonGroup butnGroup = new ButtonGroup();
        mListViewMenuItem      = new ACRadioButtonMenuItem(mListViewAction, true);
        mDetailViewMenuItem    = new ACRadioButtonMenuItem(mDetailViewAction, true);

        butnGroup.add(mListViewMenuItem);
        butnGroup.add(mDetailViewMenuItem);

        mSeparatorAfterDetails = new JPopupMenu.Separator();
        // The hide action is passed first and the show action second.
        mShowHideTreeMenuItem  = new ACDualMenuItem(mHideTreeAction,mShowTreeAction, true);
        mSeparatorAfterShowHideTree = new JPopupMenu.Separator();
        mToParentFolderMenuItem = new ACMenuItem(mToParentFolderAction, true);

        mRefreshMenuItem       = new ACMenuItem( mRefreshAction, true );
        mToParentMenuItem   = new ACMenuItem(mToParentFolderAction, true);
        mPackageLessonItem = new ACMenuItem(mPackageLessonAction, true);
        mNewLessonBundleMenuItem = new ACMenuItem(mNewLessonBundleAction, true);
        mCreateLessonBundleFromSelected = new ACMenuItem(mCreateLBFromSelectedAction, true);
        mAddFilesToLessonBundle = new ACMenuItem(mAddFilesToLBAction, true);
        // Context menu items are separate objects from the main menu items
        if(handheldSpecificsAllow && PXConnectExternalAPI.getInstance().wasInitialized()){
        	// Only reached when both handheldSpecificsAllow and the external API hold, the same
        	// condition under which these items are added to the context menu.
        	install = new ACMenuItem(mInstallOSAction, true);
            capture = new ACMenuItem(captureSelectedHandheldAction, true);
        }

        createfolder= new ACMenuItem(mCreateFolderAction, true);
        open = new ACMenuItem(mOpenAction, true);
        copy = new ACMenuItem(mCopyAction, true);
        paste = new ACMenuItem(mPasteAction, true);
        delete = new ACMenuItem(mDeleteAction, true);
        selectall = new ACMenuItem(mSelectAllAction, true);
        rename = new ACMenuItem(mRenameAction, true);
        refresh = new ACMenuItem(mRefreshAction, true);
        packagelesson = new ACMenuItem(mPackageLessonAction, true);

        mSendToHandheldMenuItem = new ACMenuItem(mSendToHandheldAction,true);
        // Two filter-by submenus with the same title: this one for the View menu and filterByMenu
        // for the context menu, each with its own radio group so selecting in one submenu does not
        // touch the other's group.
        mfilterByMenuItem =new JMenu(ResourceManagement.getRes().getString("Action.FilterBy.Name"));
        createLessonBundle = new ACMenuItem(mNewLessonBundleAction, true);
        ButtonGroup group =new ButtonGroup();
        ButtonGroup submenuGroup =new ButtonGroup();
        filterByMenu =new JMenu(ResourceManagement.getRes().getString("Action.FilterBy.Name"));

        // Both submenus receive the NspireOnly item first and the ShowAll item second;
        // updateFilterBySubmenu relies on the same index holding the same kind of item in each.
        JRadioButtonMenuItem showHand = new JRadioButtonMenuItem(mFilterByNspireOnlyAction);
        showHand.setName(mFilterByNspireOnlyButtonName);
        group.add(showHand);
        filterByMenu.add(showHand);

        JRadioButtonMenuItem showMenuFilterBy = new JRadioButtonMenuItem(mFilterByNspireOnlyAction);
        submenuGroup.add(showMenuFilterBy);
        mfilterByMenuItem.add(showMenuFilterBy);

        JRadioButtonMenuItem showAll = new JRadioButtonMenuItem(mFilterByShowAllAction);
        showAll.setName(mFilterByShowAllButtonName);
        group.add(showAll);
        filterByMenu.add(showAll);

        JRadioButtonMenuItem showMenuFilterByAll = new JRadioButtonMenuItem(mFilterByShowAllAction);
        submenuGroup.add(showMenuFilterByAll);
        mfilterByMenuItem.add(showMenuFilterByAll);

        //Giving names to components
        mCreateFolderbutton.setName(mCreateFolderbuttonName);
        // The names come from the static initializer, which has run at class initialization before
        // any constructor reaches this line.
        mCopybutton.setName(mCopybuttonName);
        mPastebutton.setName(mPastebuttonName);
        mDeletebutton.setName(mDeletebuttonName);
        mDetailViewButton.setName(mDetailViewbuttonName);
        mListViewButton.setName(mListViewbuttonName);
        mToParentFolderbutton.setName(mToParentFolderbuttonName);
        mRefreshbutton.setName(mRefreshButtonName);

        mSelectAllMenuItem.setName(mSelectAllMenuItemName);
        mPackageLessonItem.setName(mPackageLessonItemName);
        mToParentFolderMenuItem.setName(mToParentFolderMenuItemName);
        mToParentMenuItem.setName(mToParentMenuItemName);
        mCreateFolderMenuItem.setName(mCreateFolderMenuItemName);
        mNewLessonBundleMenuItem.setName(mNewLessonBundleMenuItemName);
        mRenameMenuItem.setName(mRenameMenuItemName);
        mCopyMenuItem.setName(mCopyMenuItemName);
        mPasteMenuItem.setName(mPasteMenuItemName);
        mDeleteMenuItem.setName(mDeleteMenuItemName);
        mRefreshMenuItem.setName(mRefreshMenuItemName);
        mDetailViewMenuItem.setName(mDetailViewMenuItemName);
        mListViewMenuItem.setName(mListViewMenuItemName);
        mShowHideTreeMenuItem.setName(mShowHideTreeMenuItemName);

        // The browser names also form the first half of the saved focused-panel string; a stored
        // name that no longer equals the computer browser's name resolves to the device browser on
        // the next load.
        mComputerFileBrowser.setName(mComputerFileBrowserName);
        mDeviceFileBrowser.setName(mDeviceFileBrowserName);

        mContextMenu.setName(mContextMenuName);
        createLessonBundle.setName(createLessonBundleName);
        filterByMenu.setName(filterByMenuName);
        createfolder.setName(createfolderName);
        open.setName(openName);
        copy.setName(copyName);
        paste.setName(pasteName);
        delete.setName(deleteName);
        selectall.setName(selectallName);
        rename.setName(renameName);
        refresh.setName(refreshName);
        packagelesson.setName(packagelessonName);
        mfilterByMenuItem.setName(mfilterByMenuItemName);
        showMenuFilterByAll.setName(mFilterByShowAllButtonMenuName);
        showMenuFilterBy.setName(mFilterByNspireOnlyButtonMenuName);
        mSendToHandheldMenuItem.setName(mSendToHandheldMenuItemName);


        // Activate toolbar buttons
        mToolBar.add(mCreateFolderbutton);
        mToolBar.addSeparator();
        mToolBar.add(mCopybutton);
        mToolBar.add(mPastebutton);
        mToolBar.add(mDeletebutton);
        mToolBar.addSeparator();
        // List toggle before detail toggle, the same order as the View menu radio items.
        mToolBar.add(mListViewButton);
        mToolBar.add(mDetailViewButton);
        mToolBar.addSeparator();
        mToolBar.add(mToParentFolderbutton);
        mToolBar.addSeparator();
        mToolBar.add(mRefreshbutton);

        // Before either filter submenu opens, its radio items are re-synced from the actions' own
        // selection state, so a choice made through the other submenu shows up here too.
        filterByMenu.addMenuListener(new MenuListener() {

            @Override
            public void menuCanceled(MenuEvent arg0) {
            }

            @Override
            public void menuDeselected(MenuEvent arg0) {
            }

            @Override
            public void menuSelected(MenuEvent arg0) {

                updateFilterBySubmenu();
            }
        });

        mfilterByMenuItem.addMenuListener(new MenuListener() {

            @Override
            public void menuCanceled(MenuEvent arg0) {
            }

            @Override
            public void menuDeselected(MenuEvent arg0) {
            }

            @Override
            public void menuSelected(MenuEvent arg0) {

                updateFilterBySubmenu();
            }
        });





        // packagelesson is added here and, in the external-API branch below, also directly to the
        // context menu; since a component has one parent, that second add moves it out of this
        // submenu.
        lessonBundle = new JMenu (ResourceManagement.getRes().getString("Action.LessonBundle.Name"));
        lessonBundle.add(mNewLessonBundleMenuItem);
        lessonBundle.add(mCreateLessonBundleFromSelected);
        lessonBundle.add(mAddFilesToLessonBundle);
        lessonBundle.add(packagelesson);
        lessonBundle.setName(lessonBundleName);
        mCreateLessonBundleFromSelected.setName(mCreateLessonBundleFromSelectedName);
        mAddFilesToLessonBundle.setName(mAddFilesToLessonBundleName);


        // Two context-menu layouts: with the external API initialized the menu starts with open,
        // parent folder, create and rename and can end with capture and install; otherwise it
        // starts with the editing items and ends with the lesson-bundle submenu, filter-by and
        // send-to-handheld.
        if (PXConnectExternalAPI.getInstance().wasInitialized()) {
        	mContextMenu.add(open);
        	mContextMenu.add(mToParentFolderMenuItem);
        	mContextMenu.add(createfolder);
        	mContextMenu.add(createLessonBundle);
        	mContextMenu.add(rename);
        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(copy);
        	mContextMenu.add(paste);
        	mContextMenu.add(delete);
        	mContextMenu.add(selectall);
        	mContextMenu.add(packagelesson);
        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(refresh);
        	// Capture and install are non-null here, because they were created under the same two
        	// conditions.
        	if (handheldSpecificsAllow) {
	        	mContextMenu.add(new JPopupMenu.Separator());
	    		mContextMenu.add(capture);
	            mContextMenu.add(install);
        	}

        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(filterByMenu);

        } else {

        	mContextMenu.add(open);
        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(copy);
        	mContextMenu.add(paste);
        	mContextMenu.add(delete);
        	mContextMenu.add(rename);
        	mContextMenu.add(selectall);
        	mContextMenu.add(refresh);

        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(mToParentMenuItem);
        	mContextMenu.add(createfolder);
        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(lessonBundle);
        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(filterByMenu);
        	mContextMenu.add(new JPopupMenu.Separator());
        	mContextMenu.add(mSendToHandheldMenuItem);

        }

        // On Mac only the context items lose their accelerators; the main-menu items built from
        // the same actions are separate objects and keep theirs. install is null unless the guard
        // below holds.
        if (PlatformManagement.isMac()) {
        	open.setAccelerator(null);
        	mToParentFolderMenuItem.setAccelerator(null);
        	copy.setAccelerator(null);
        	paste.setAccelerator(null);
        	delete.setAccelerator(null);
        	selectall.setAccelerator(null);
        	createfolder.setAccelerator(null);
        	rename.setAccelerator(null);
        	refresh.setAccelerator(null);
        	if(handheldSpecificsAllow && PXConnectExternalAPI.getInstance().wasInitialized()){
        		install.setAccelerator(null);
        	}
        }


        // Packed after every item is in place so its preferred size matches the final content.
        mContextMenu.pack();

        // Set on this panel; the views get the same menu later when they are reported through
        // panelChanged.
        setComponentPopupMenu(mContextMenu);

        new ButtonGroupGroup(butnGroup, mButtonGroup);

        add(mToolBar, BorderLayout.NORTH);

        // Runs after all components exist and are named, because it selects toggles, hides the
        // tree if needed and resolves the saved focus by browser name.
        loadUserSettings(); //Load saved settings
        // Only the first instance to finish init is published; a DeviceExplorer built later leaves
        // getInstance returning the first one.
        if ( null ==  instance )
            instance = this;
    }

    /**
     * Walks filterByMenu by index and uses the same index in mfilterByMenuItem, so both submenus
     * must keep the same item order and count. Index 0 holds the NspireOnly action's item in each
     * and index 1 the ShowAll one; each item's selected flag is set from its own action's
     * isSelected.
     */
    public void updateFilterBySubmenu(){
        for(int i=0;i<filterByMenu.getItemCount();i++){
            if(filterByMenu.getItem(i).getAction() instanceof FilterByShowAllAction ){
                filterByMenu.getItem(i).setSelected(((FilterByShowAllAction)filterByMenu.getItem(i).getAction()).isSelected());
                mfilterByMenuItem.getItem(i).setSelected(((FilterByShowAllAction)mfilterByMenuItem.getItem(i).getAction()).isSelected());
            }
            if(filterByMenu.getItem(i).getAction() instanceof FilterByNspireOnlyAction ){
                filterByMenu.getItem(i).setSelected(((FilterByNspireOnlyAction)filterByMenu.getItem(i).getAction()).isSelected());
                mfilterByMenuItem.getItem(i).setSelected(((FilterByNspireOnlyAction)mfilterByMenuItem.getItem(i).getAction()).isSelected());
            }
        }
    }
    /**
     * Casts the bar to ClassMenuBar, so only that bar type may be passed. Items are appended to
     * the File, Edit and View menus in a fixed order, and removeMenuItems must remove exactly
     * these objects to leave the menus as they were.
     */
    @Override
    public void addMenuItems( JMenuBar pMenuBar ) { //Append menu items to the Main menu bar
        ((ClassMenuBar) pMenuBar).getFileMenu().add(mCreateFolderMenuItem);
        ((ClassMenuBar) pMenuBar).getFileMenu().add(mRenameMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().add(mCopyMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().add(mPasteMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().add(mDeleteMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().add(mSeparatorBeforeSelectAll);
        ((ClassMenuBar) pMenuBar).getEditMenu().add(mSelectAllMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mListViewMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mDetailViewMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mSeparatorAfterDetails);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mShowHideTreeMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mSeparatorAfterShowHideTree);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mToParentFolderMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mRefreshMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().add(mfilterByMenuItem);

    }

    /**
     * Mirrors addMenuItems item for item; an item added there but not removed here stays in the
     * main menus after this call.
     */
    @Override
    public void removeMenuItems( JMenuBar pMenuBar ) { //Remove menu items from the Main menu bar
        ((ClassMenuBar) pMenuBar).getFileMenu().remove(mCreateFolderMenuItem);
        ((ClassMenuBar) pMenuBar).getFileMenu().remove(mRenameMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().remove(mCopyMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().remove(mPasteMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().remove(mDeleteMenuItem);
        ((ClassMenuBar) pMenuBar).getEditMenu().remove(mSeparatorBeforeSelectAll);
        ((ClassMenuBar) pMenuBar).getEditMenu().remove(mSelectAllMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mListViewMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mDetailViewMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mSeparatorAfterDetails);
        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mShowHideTreeMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mSeparatorAfterShowHideTree);

        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mToParentFolderMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mRefreshMenuItem);
        ((ClassMenuBar) pMenuBar).getViewMenu().remove(mfilterByMenuItem);
    }

    /**
     * Defaults when nothing is stored: detail view, tree shown and no focused panel. Each step
     * writes into components built by init, so this must not run earlier.
     */
    public void loadUserSettings() // Reads in saved settings
    {
        // Retrieve splitter location
        int splitterLoc = UserPropertyManagement.getInteger(USER_PROPERTY_SPLITTER_LOCATION, 300);
        // The divider location is in pixels; 300 when no value is saved.
        mSplitPane.setDividerLocation( splitterLoc );

        // Restore file browser paths
        String hostPath = UserPropertyManagement.getString(USER_PROPERTY_HOST_PATH, System.getProperty("user.home"));
        // The host path defaults to the user.home system property and the device path to
        // "/documents"; each browser then selects that folder node.
        String devicePath = UserPropertyManagement.getString(USER_PROPERTY_DEVICE_PATH, "/documents");

        mComputerFileBrowser.selectFolderNode(hostPath);
        mDeviceFileBrowser.selectFolderNode(devicePath);

        // Restore the view
        if ( UserPropertyManagement.getString(USER_PROPERTY_FILE_VIEW_TYPE,"DetailView").equals("DetailView") ) {
            // Reached only when the stored view is exactly "DetailView"; any other value, such as
            // the list toggle's action command, takes the else branch. Toggle and radio item are
            // set separately because each sits in its own group.
            mDetailViewButton.setSelected(true);
            mDetailViewMenuItem.setSelected(true);
            mListViewButton.setSelected(false);
            mListViewMenuItem.setSelected(false);
        } else {
            mDetailViewButton.setSelected(false);
            mDetailViewMenuItem.setSelected(false);
            mListViewButton.setSelected(true);
            mListViewMenuItem.setSelected(true);
        }

        // A nonzero state means the tree was hidden: hide is disabled, show enabled and both trees
        // hidden, which is the same hide-action state persistUserSettings reads back.
        if (UserPropertyManagement.getInteger(USER_PROPERTY_SHOW_HIDE_TREE_STATE,0) != 0)
        {
            mHideTreeAction.setEnabled(false);
            mShowTreeAction.setEnabled(true);
            showTreePanel(false);
        }

        // Restore the last selected panel
        setSelectedPanelFromString(UserPropertyManagement.getString(USER_PROPERTY_SELECTED_PANEL, ""));

        // Recomputed last, because the restored focus decides which actions are enabled; with an
        // empty saved string focus stays null and every action except install and capture is
        // disabled.
        updateActionState();
    }

    /**
     * Each browser saves its own settings first; then this panel stores the divider, the two
     * selected folders' hierarchies, the view, the focused panel and the tree state.
     */
    public void persistUserSettings() // Stores settings
    {
        mComputerFileBrowser.persistUserSettings();
        mDeviceFileBrowser.persistUserSettings();

        UserPropertyManagement.setInteger(USER_PROPERTY_SPLITTER_LOCATION,
                mSplitPane.getDividerLocation());

        // Persist the host & device folder
        FileNode node = mComputerFileBrowser.getSelectedFolderNode();
        // With no selected folder the write is skipped and the previously stored path stays.
        if (node != null)
            UserPropertyManagement.setUserProperty(USER_PROPERTY_HOST_PATH, node.getHierarchy());

        node = mDeviceFileBrowser.getSelectedFolderNode();
        if (node != null)
            UserPropertyManagement.setUserProperty(USER_PROPERTY_DEVICE_PATH, node.getHierarchy());

        // Persist view
        UserPropertyManagement.setUserProperty(USER_PROPERTY_FILE_VIEW_TYPE, mButtonGroup.getSelection().getActionCommand());

        // Focus is stored as browser name and class name; the view entry just above stores the
        // selected toolbar toggle's action command, which loadUserSettings compares with
        // "DetailView".
        UserPropertyManagement.setUserProperty(USER_PROPERTY_SELECTED_PANEL, selectedPanelAsString());

        // Stores 0 while the hide action is enabled, meaning the tree is visible, and 1 otherwise.
        UserPropertyManagement.setInteger(USER_PROPERTY_SHOW_HIDE_TREE_STATE,
                mHideTreeAction.isEnabled() ? 0 : 1);
    }

    /**
     * Refreshes the host browser first, then the device browser.
     */
    public void refresh() // Updates FileBrowsers
    {
        getComputerFileBrowser().refresh();
        getDeviceFileBrowser().refresh();
    }

    public FileBrowser getDeviceFileBrowser()
    {
        return mDeviceFileBrowser;
    }

    public FileBrowser getComputerFileBrowser()
    {
        return mComputerFileBrowser;
    }

    public JPopupMenu getContextualMenu()
    {
        return mContextMenu;
    }

    /**
     * Switches both browsers together; the toolbar toggles and View radio items are not changed
     * here.
     */
    public void switchToListView()
    {
        mComputerFileBrowser.switchToListView();
        mDeviceFileBrowser.switchToListView();
    }

    public void switchToDetailView()
    {
        mComputerFileBrowser.switchToDetailView();
        mDeviceFileBrowser.switchToDetailView();
    }

    /**
     * Called by either FileBrowser when its current view changes. The shared popup is installed on
     * each reported panel, even one that already has focus.
     */
    @Override
    public void panelChanged(ISelectableView panel)
    {
        // The table panel on both browsers shares this context menu
        ((JComponent)panel).setComponentPopupMenu(mContextMenu);

        // Same panel again: only the action state needs refreshing, and the panel is not
        // deselected and reselected.
        if (mPanelWithFocus == panel)
        {
            updateActionState();
            return;
        }

        // The previous panel is deselected before the new one is stored and selected, so at most
        // one view shows as selected.
        if (null != mPanelWithFocus)
            mPanelWithFocus.selectView(false);

        mPanelWithFocus = panel;
        mPanelWithFocus.selectView(true);

        updateActionState();
    }

    /**
     * Shows or hides the tree in both browsers at once.
     */
    public void showTreePanel(boolean visible)
    {
        mComputerFileBrowser.showTreePanel(visible);
        mDeviceFileBrowser.showTreePanel(visible);


        // When hiding while a tree panel had focus, focus moves through panelChanged to that
        // browser's current view, so the actions stop targeting a hidden tree.
        if (!visible && //close
                mPanelWithFocus instanceof TreePanel)
            panelChanged(mPanelWithFocus.getFileBrowser().getCurrentView());
    }

    /**
     * Like most dispatch methods below, does nothing when no panel has focus or the focused panel
     * lacks the needed interface.
     */
    public void copy()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof ICopyPasteable)
            ((ICopyPasteable)mPanelWithFocus).copy();
    }

    public void paste()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof ICopyPasteable){
            ((ICopyPasteable)mPanelWithFocus).paste();
        }else{
            // Reached when there is no focused copy-pasteable panel; this is logged at FINER only
            // and nothing is shown to the user.
            LOG.log(Level.FINER,"Clipboard no null !!");
        }
    }

    public void delete()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof IDeletable)
            ((IDeletable)mPanelWithFocus).delete();
    }

    public void open()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof IOpenable)
            ((IOpenable)mPanelWithFocus).open();
    }

    public void selectAll()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof IFileView)
            ((IFileView)mPanelWithFocus).selectAll();
    }

    public void packageLesson()
    {
        if (null != mPanelWithFocus)
            ((ICreateFolderable)mPanelWithFocus).packageLesson();
    }

    /**
     * A DeviceHierarchyException's message is used as a resource key, and the localized text is
     * shown through the app's error prompt instead of being propagated.
     */
    public void newLessonBundle()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof ICreateFolderable)
        {
            try
            {
                ((ICreateFolderable)mPanelWithFocus).createLessonBundle();
            }
            catch (DeviceHierarchyException e)
            {
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(
                        e.getMessage()));
            }
        }
    }

    public void rename()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof IRenameable)
            ((IRenameable)mPanelWithFocus).rename();
    }

    /**
     * Same error path as newLessonBundle: the exception message is looked up as a resource key and
     * displayed as an error.
     */
    public void createFolder()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof ICreateFolderable)
        {
            try
            {
                ((ICreateFolderable)mPanelWithFocus).createFolder();
            }
            catch (DeviceHierarchyException e)
            {
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(
                        e.getMessage()));
            }
        }
    }

    /**
     * mPanelWithFocus is declared as ISelectableView, so for any non-null focus the instanceof
     * test holds.
     */
    public void toParentFolder()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof ISelectableView)
            ((ISelectableView)mPanelWithFocus).toParentFolder();
    }

    /**
     * The getters below return the action instances created in init, the same objects that back
     * this panel's buttons and menu items.
     */
    public ToParentFolderAction getToParentFolderAction()
    {
        return mToParentFolderAction;
    }

    public CreateFolderAction getCreateFolderAction()
    {
        return mCreateFolderAction;
    }

    public NewLessonBundleAction getNewLessonBundleAction()
    {
        return mNewLessonBundleAction;
    }

    public RenameAction getRenameAction()
    {
        return mRenameAction;
    }

    public OpenAction getOpenAction()
    {
        return mOpenAction;
    }

    public CopyAction getCopyAction()
    {
        return mCopyAction;
    }

    public PasteAction getPasteAction()
    {
        return mPasteAction;
    }

    public DeleteAction getDeleteAction()
    {
        return mDeleteAction;
    }

    public SelectAllAction getSelectAllAction()
    {
        return mSelectAllAction;
    }

    public PackageLessonAction getPackageLessonAction()
    {
        return mPackageLessonAction;
    }
    public RefreshAction getRefreshAction()
    {
        return mRefreshAction;
    }


    /**
     * Null when the external API was not initialized when init ran.
     */
    public Action getInstallOSAction() {
    	return mInstallOSAction;
    }

    /**
     * Null under the same condition as getInstallOSAction.
     */
    public Action getCapture() {
    	return captureSelectedHandheldAction;
    }



    /**
     * Reassigns only the field, to a TIContextMenu whose show() does nothing. Views reported
     * through panelChanged afterwards get this silent menu; the popup set on this panel in init is
     * left as it was.
     */
    public void turnOffContextMenu()
    {
        // Replace the context menu with one that never shows
        mContextMenu = new TIContextMenu()
        {
            private static final long serialVersionUID = -6140515693604510511L;

            @Override
            public void show() {}
        };
    }

    /**
     * Encodes focus as the browser's component name, a colon and the panel's full class name, for
     * example "panelDECompFileB:" followed by TreePanel's class name when the computer tree has
     * focus; empty when nothing has focus.
     */
    protected String selectedPanelAsString()
    {
        String selected;
        if (mPanelWithFocus != null)
        {
            selected  = mPanelWithFocus.getFileBrowser().getName() +
                        ":" + mPanelWithFocus.getClass().getName();
        }
        else
            selected = "";

        return selected;
    }

    /**
     * Sets mPanelWithFocus directly, without panelChanged, so no popup is installed and no
     * previous panel is deselected here.
     */
    protected void setSelectedPanelFromString(String selPanel)
    {
        // Basically set the browser for the encoded class name
        mPanelWithFocus = null;

        // Null input leaves focus null; so does an empty or colon-free string, through the indexOf
        // check below.
        if (null == selPanel)
            return;

        // Splits at the first colon: the text before it names the browser and the rest is the
        // class name.
        int comloc = selPanel.indexOf(":");
        if (comloc == -1)
            return;

        String brwName = selPanel.substring(0, comloc);
        String clsName = selPanel.substring(comloc + 1);

        FileBrowser fileBrw = null;
        // An exact match picks the computer browser; any other browser name, including an outdated
        // one, falls back to the device browser.
        if (brwName.equals(mComputerFileBrowser.getName()))
        {
            fileBrw = mComputerFileBrowser;
        }
        else
        {
            fileBrw = mDeviceFileBrowser;
        }

        // Only TreePanel's exact class name picks the tree panel; any other class name gives the
        // browser's current view.
        if (clsName.equals(TreePanel.class.getName()))
        {
            mPanelWithFocus = fileBrw.getTreePanel();
        }
        else
        {
            mPanelWithFocus = fileBrw.getCurrentView();
        }

        // Marks the restored view as selected; reached only when the string contained a colon.
        mPanelWithFocus.selectView(true);
    }

    /**
     * Creates the host browser over the app's hostAsDevice() and the device browser over
     * connectedDevice(), both starting in the saved view type, then names their tree panels,
     * tables, lists and trees.
     */
    protected void setupBrowsers()
    {
        // Read here as well as in loadUserSettings, because the browsers are built before the
        // toggles exist.
        String initView = UserPropertyManagement.getString(USER_PROPERTY_FILE_VIEW_TYPE,"DetailView");

        // Create the two file browsers
        mComputerFileBrowser = new FileBrowser(this,
                                               PXConnectApp.getInstance().hostAsDevice(),
                                               ResourceManagement.getRes().getString("DeviceExplorer.ComputerFileBrowser.Name"),
                                               UIUtilities.createImageIcon("pc24.png"),
                                               true,
                                               initView,
                                               isSaveToHHDialog);

        mDeviceFileBrowser = new FileBrowser(this,
                                             PXConnectApp.getInstance().connectedDevice(),
                                             ResourceManagement.getRes().getString("DeviceExplorer.DeviceFileBrowser.Name"),
                                             UIUtilities.createImageIcon("phxDevice24.png"),
                                             true,
                                             initView,
                                             isSaveToHHDialog);

        // With a vertical split, the left component appears on top and the right one below.
        mSplitPane.setLeftComponent(mComputerFileBrowser);
        mSplitPane.setRightComponent(mDeviceFileBrowser);

        // From here on, view changes in either browser reach panelChanged.
        mComputerFileBrowser.addCurrentViewListener(this);
        mDeviceFileBrowser.addCurrentViewListener(this);

        PXConnectApp.getInstance().updateStatus();

        // Giving names to the components of the Device Explorer
        TreePanel hostTP=(TreePanel)mComputerFileBrowser.getTreePanel();
        // The tree panels are named before the table settings are read again, because the tables
        // look up their settings under the tree panel's name.
        hostTP.setName(mComputerTreePanelName);

        TreePanel deviceTP=(TreePanel)mDeviceFileBrowser.getTreePanel();
        deviceTP.setName(mDeviceTreePanelName);

        // the tables keep their settings under the tree panel's name: read them again under the final one
        mComputerFileBrowser.getmTableView().loadUserSettings();
        mDeviceFileBrowser.getmTableView().loadUserSettings();

        // getCurrentViewPanel is named once here, with whichever view is current at construction.
        mComputerFileBrowser.getCurrentViewPanel().setName(mComputerFileTableName);

        mDeviceFileBrowser.getCurrentViewPanel().setName(mDeviceFileTableName);

        hostTP.getTree().setName(mComputerTPTreePanelName);
        deviceTP.getTree().setName(mDeviceTPTreePanelName);

        // The detail table and the list of one browser get the same name, so the name tells the
        // browser apart rather than the view type.
        mDeviceFTScrollPaneDetail=((FileTable)mDeviceFileBrowser.getmTableView()).getTable();
        mComputerFTScrollPaneDetail=((FileTable)mComputerFileBrowser.getmTableView()).getTable();
        mDeviceFTScrollPaneList=((FileList)mDeviceFileBrowser.getmListView()).getmList();
        mComputerFTScrollPaneList=((FileList)mComputerFileBrowser.getmListView()).getmList();

        mDeviceFTScrollPaneDetail.setName(mDeviceFTScrollPaneName);
        mComputerFTScrollPaneDetail.setName(mComputerFTScrollPaneName);

        mDeviceFTScrollPaneList.setName(mDeviceFTScrollPaneName);

        mComputerFTScrollPaneList.setName(mComputerFTScrollPaneName);


    }

    /**
     * Sets every action's enabled state from the focused panel's capabilities and the device
     * state.
     */
    protected void updateActionState()
    {
        // With no focus, or when the focused browser's device is non-responsive, all file actions
        // are disabled.
        if (null == mPanelWithFocus || mPanelWithFocus.getFileBrowser().getDevice().isNonResponsive()) {
            mOpenAction.setEnabled(false);
            mCopyAction.setEnabled(false);
            mPasteAction.setEnabled(false);
            mDeleteAction.setEnabled(false);
            mRenameAction.setEnabled(false);
            mCreateFolderAction.setEnabled(false);
            mSelectAllAction.setEnabled(false);
            mToParentFolderAction.setEnabled(false);
            // Install and capture follow the device browser's device rather than the focused one;
            // for example, with no focus yet and a responsive handheld, both stay enabled.
            if (PXConnectExternalAPI.getInstance().wasInitialized()) {
            	if (getDeviceFileBrowser().getDevice().isNonResponsive()) {
            		mInstallOSAction.setEnabled(false);
            		captureSelectedHandheldAction.setEnabled(false);

            	} else {
            		mInstallOSAction.setEnabled(true);
            		captureSelectedHandheldAction.setEnabled(true);
            	}
            }
            mPackageLessonAction.setEnabled(false);
            mNewLessonBundleAction.setEnabled(false);
            mCreateLBFromSelectedAction.setEnabled(false);
            mAddFilesToLBAction.setEnabled(false);
            mSendToHandheldAction.setEnabled(false);
            return;
        }

        // Each of these needs both the interface and the panel's own can-check; a panel without
        // the interface gets the action disabled.
        mOpenAction.setEnabled(mPanelWithFocus instanceof IOpenable &&
                               ((IOpenable)mPanelWithFocus).canOpen());

        mCopyAction.setEnabled(mPanelWithFocus instanceof ICopyPasteable &&
                               ((ICopyPasteable)mPanelWithFocus).canCopy());

        mPasteAction.setEnabled(mPanelWithFocus instanceof ICopyPasteable &&
                                ((ICopyPasteable)mPanelWithFocus).canPaste());

        mDeleteAction.setEnabled(mPanelWithFocus instanceof IDeletable &&
                                 ((IDeletable)mPanelWithFocus).canDelete());

        mRenameAction.setEnabled(mPanelWithFocus instanceof IRenameable &&
                                 ((IRenameable)mPanelWithFocus).canRename());

        // With the external API, the device browser's table in DEVICES_TABLE view disables create
        // folder, select all and parent folder whatever the panel itself answers. The
        // lesson-bundle-from-selection, add-files and send-to-handheld actions are not set in this
        // branch and keep their last state.
        if (PXConnectExternalAPI.getInstance().wasInitialized()) {
	        if (mPanelWithFocus instanceof FileTable &&
	            !((FileTable)mPanelWithFocus).isHostPanel() &&
	            ((FileTable)mPanelWithFocus).getCurrentView() == ViewType.DEVICES_TABLE )
	            mCreateFolderAction.setEnabled(false);
	        else
	            mCreateFolderAction.setEnabled(mPanelWithFocus instanceof ICreateFolderable &&
	                                           ((ICreateFolderable)mPanelWithFocus).canCreateFolder());

	        if (mPanelWithFocus instanceof FileTable &&
		            !((FileTable)mPanelWithFocus).isHostPanel() &&
		            ((FileTable)mPanelWithFocus).getCurrentView() == ViewType.DEVICES_TABLE )
		            mSelectAllAction.setEnabled(false);
		        else
		            mSelectAllAction.setEnabled(mPanelWithFocus instanceof IFileView);

	        if (mPanelWithFocus instanceof FileTable &&
		            !((FileTable)mPanelWithFocus).isHostPanel() &&
		            ((FileTable)mPanelWithFocus).getCurrentView() == ViewType.DEVICES_TABLE )
		            mToParentFolderAction.setEnabled(false);
		        else
		            mToParentFolderAction.setEnabled(mPanelWithFocus.canGoToParentFolder());

	        // Capture is disabled for a PXDevice whose device info reports code 13 and enabled for
	        // any other responsive device, including one with no device info.
	        if ( getDeviceFileBrowser().getDevice().isNonResponsive() ) {
	        	mInstallOSAction.setEnabled(false);
	        	captureSelectedHandheldAction.setEnabled(false);

	        }else{
	        	mInstallOSAction.setEnabled(true);
	        	if(getDeviceFileBrowser().getDevice()!= null && getDeviceFileBrowser().getDevice() instanceof PXDevice && ((PXDevice)getDeviceFileBrowser().getDevice()).getDeviceInfo()!= null
	        			&& ((PXDevice)getDeviceFileBrowser().getDevice()).getDeviceInfo().getDeviceCode()==13)
	        		captureSelectedHandheldAction.setEnabled(false);
	        	else
	        		captureSelectedHandheldAction.setEnabled(true);
	        	}
        } else {
        	// Without the external API there is no DEVICES_TABLE exception; send-to-handheld also
        	// needs isHandheldConnected, so a panel that can send but no enumerated device leaves
        	// it disabled.
        	mCreateFolderAction.setEnabled(mPanelWithFocus instanceof ICreateFolderable &&
	                ((ICreateFolderable)mPanelWithFocus).canCreateFolder());
        	mSelectAllAction.setEnabled(mPanelWithFocus instanceof IFileView);
        	mToParentFolderAction.setEnabled(mPanelWithFocus.canGoToParentFolder());
        	mCreateLBFromSelectedAction.setEnabled(mPanelWithFocus instanceof ICreateFolderable &&
                    ((ICreateFolderable)mPanelWithFocus).cancreateLBFromSelected());
        	mAddFilesToLBAction.setEnabled(mPanelWithFocus instanceof ICreateFolderable &&
                    ((ICreateFolderable)mPanelWithFocus).canAddFilesToLBAction());
        	mSendToHandheldAction.setEnabled( mPanelWithFocus instanceof ISendToHandheld &&
        			((ISendToHandheld)mPanelWithFocus).canSendToHandheld()&&isHandheldConnected());
        }
        // Applied in both branches once a responsive focused panel is known.
        mNewLessonBundleAction.setEnabled(mPanelWithFocus instanceof ICreateFolderable &&
                ((ICreateFolderable)mPanelWithFocus).canCreateLessonBundle());

        mPackageLessonAction.setEnabled(mPanelWithFocus instanceof ICreateFolderable &&
                                        ((ICreateFolderable)mPanelWithFocus).canPackageLesson());
    }

    public JFrame getMainFrame() {
    	return mMainFrame;
    }
    /**
     * Same pattern as createFolder: failures arrive as DeviceHierarchyException, whose message is
     * a resource key for the error prompt.
     */
    public void createLBFromSelected()
    {

        if (null != mPanelWithFocus && mPanelWithFocus instanceof ICreateFolderable)
        {
            try
            {
                ((ICreateFolderable)mPanelWithFocus).createLBFromSelected();
            }
            catch (DeviceHierarchyException e)
            {
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(
                        e.getMessage()));
            }
        }
    }
    /**
     * Unlike the other lesson-bundle calls, no exception is caught here.
     */
    public void addFilesToLBAction()
    {
        if (null != mPanelWithFocus && mPanelWithFocus instanceof ICreateFolderable)
        {
          ((ICreateFolderable)mPanelWithFocus).addFilesToLBAction();
        }

    }
    /**
     * Sends to the folder selected in the device browser, passing that browser's tree panel. Any
     * exception, including a ClassCastException when the focused panel is not ISendToHandheld or a
     * NullPointerException with no focus or no selected folder, is logged at WARNING and not
     * rethrown.
     */
    public void sendToHandheld(){
    	try {
			((ISendToHandheld)mPanelWithFocus).sendToHandheld(getDeviceFileBrowser().getSelectedFolderNode().getFile(),getDeviceFileBrowser().getmTreePanel());
		} catch (Exception e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
		}

    }
    /**
     * True only when the app's connected device exists, is responsive and at least one connected
     * device is enumerated; a responsive device with an empty enumeration gives false.
     */
    public boolean isHandheldConnected() {
    	PXDevice dev = PXConnectApp.getInstance().connectedDevice();
    	if (dev != null && !dev.isNonResponsive() && PXConnectApp.getInstance().enumerateConnectedDevices().length >= 1) return true;

    	return false;
    }

    /**
     * Component names for each control, assigned in the static initializer below; it runs at class
     * initialization, before any constructor reads them in init or setupBrowsers.
     */
    private static String mCreateFolderbuttonName;
    private static String mCopybuttonName;
    private static String mPastebuttonName;
    private static String mDeletebuttonName;
    private static String mDetailViewbuttonName;
    private static String mListViewbuttonName;
    private static String mToParentFolderbuttonName;
    private static String mRefreshButtonName;

    private static String mSelectAllMenuItemName;
    private static String mPackageLessonItemName;
    private static String mToParentFolderMenuItemName;
    private static String mToParentMenuItemName;

    private static String mCreateFolderMenuItemName;
    private static String mNewLessonBundleMenuItemName;
    private static String mRenameMenuItemName;
    private static String mCopyMenuItemName;
    private static String mPasteMenuItemName;
    private static String mDeleteMenuItemName;
    private static String mRefreshMenuItemName;

    private static String mDetailViewMenuItemName;
    private static String mListViewMenuItemName;
    private static String mShowHideTreeMenuItemName;

    /**
     * The browser names also appear in the saved focused-panel string.
     */
    private static String mComputerFileBrowserName;
    private static String mDeviceFileBrowserName;
    /**
     * The tree panel names are also the names the tables read their saved settings under, so
     * changing one makes the tables look under a different name.
     */
    private static String mComputerTreePanelName;
    private static String mDeviceTreePanelName;
    private static String mComputerFileTableName;
    private static String mDeviceFileTableName;



    private static  String mContextMenuName;
    private static String filterByMenuName;
    private static String mFilterByNspireOnlyButtonName;
    private static String mFilterByShowAllButtonName;
    private static String createLessonBundleName;
    private static String createfolderName;
    private static String openName;
    private static String copyName;
    private static String pasteName;
    private static String deleteName;
    private static String selectallName;
    private static String renameName;
    private static String refreshName;
    private static String packagelessonName;
    private static String lessonBundleName;

    private static String mCreateLessonBundleFromSelectedName;
    private static String  mAddFilesToLessonBundleName;
    private static String mfilterByMenuItemName;
    private  static String mFilterByShowAllButtonMenuName;
    private  static String mFilterByNspireOnlyButtonMenuName;
    private static String mSendToHandheldMenuItemName;
    /**
     * Each is shared by one browser's detail table and its list.
     */
    private static String mDeviceFTScrollPaneName;
    private static String mComputerFTScrollPaneName;
    private static String mComputerTPTreePanelName;
    private static String mDeviceTPTreePanelName;

    // Defining names for the components of Toolbar of Device Explorer
    static
    {
        // Toolbar button names start with "butn" or "tbut", menu items with "menu" and radio items
        // with "rbut".
        mCreateFolderbuttonName         = "butnDECreateFolder";
        mCopybuttonName                 = "butnDECopy";
        mPastebuttonName                = "butnDEPaste";
        mDeletebuttonName               = "butnDEDelete";
        mDetailViewbuttonName           = "butnDEDetailView";
        mListViewbuttonName             = "tbutDEListView";
        mToParentFolderbuttonName       = "tbutDEToParentFolder";
        mRefreshButtonName              = "butnDERefresh";

     // Defining names for the components of Edit menu of Device Explorer
        mSelectAllMenuItemName          = "menuDESelectAll";
        mPackageLessonItemName          = "mPackagemenuDEPackageLesson";
        mToParentFolderMenuItemName     ="menuDEToParentFolder";
        mToParentMenuItemName           = "menuDEToParentContext";

     // Defining names for the components of File and Edit menus of Device Explorer
        mCreateFolderMenuItemName       = "menuDECreateFolder";
        mNewLessonBundleMenuItemName    = "menuDENewLesson";
        mRenameMenuItemName             = "menuDERename";
        mCopyMenuItemName               = "menuDECopy";
        mPasteMenuItemName              = "menuDEPaste";
        mDeleteMenuItemName             = "menuDEDelete";
        mRefreshMenuItemName            = "menuDERefresh";


     // Defining names for the components of View menu of Device Explorer
        mDetailViewMenuItemName         = "rbutDEDetailView";
        mListViewMenuItemName           = "rbutDEListView";
        mShowHideTreeMenuItemName       = "menuDEShowHideTree";

     // Defining names for the components of Main View of Device Explorer
        mComputerFileBrowserName        = "panelDECompFileB";
        mDeviceFileBrowserName          = "panelDEDeviceFileB";

        mComputerTreePanelName        = "panelDECompTP";
        mDeviceTreePanelName            = "panelDEDeviceTF";
        mComputerFileTableName        = "panelDEComputerFT";
        mDeviceFileTableName            = "panelDEDeviceFT";


     // Defining names for the components of Main View Context Menu of Device Explorer

        mContextMenuName                = "menuDEContext";
        // Context-menu names end in "Context" while their View-menu twins do not, for example
        // "rbutDEShowAllContext" against "rbutDEShowAll".
        filterByMenuName                = "menuDEFilterByContext";
        mFilterByNspireOnlyButtonName   = "rbutDENspireOnlyContext";
        mFilterByShowAllButtonName      = "rbutDEShowAllContext";
        createLessonBundleName          = "menuDELessonBundle";
        createfolderName                = "menuDECreateFolderContext";
        openName                        = "menuDEOpenContext";
        copyName                        = "menuDECopyContext";
        pasteName                       = "menuDEPasteContext";
        deleteName                      = "menuDEDeleteContext";
        selectallName                   = "menuDESelectAllContext";
        renameName                      = "menuDERenameContext";
        refreshName                     = "menuDERefreshContext";
        packagelessonName               = "menuDEPackageLessonContext";
        lessonBundleName                = "menuDElessonBundleContext";

        mCreateLessonBundleFromSelectedName = "menuDECreatelbContext";
        mAddFilesToLessonBundleName     = "menuDEAddFileslbContext";
        mfilterByMenuItemName           ="menuDEFilterByMenu";
        mFilterByShowAllButtonMenuName  = "rbutDEShowAll";
        mFilterByNspireOnlyButtonMenuName = "rbutDENspireOnly";
        mSendToHandheldMenuItemName     ="menuDESendtoHH";

        mDeviceFTScrollPaneName         = "panelDEDeviceFileList";
        mComputerFTScrollPaneName       = "panelDEComputerFileList";

        mComputerTPTreePanelName        = "panelDEComputerTreePanel";
        mDeviceTPTreePanelName          = "panelDEDeviceTreePanel";


    }


    /**
     * Assigned in setupBrowsers to each browser's detail table and list; in this class they are
     * used only to name those components.
     */
    private JComponent mDeviceFTScrollPaneDetail;
    private JComponent mComputerFTScrollPaneDetail;
    private JComponent mComputerFTScrollPaneList;
    private JComponent mDeviceFTScrollPaneList;


}
