package com.ti.eps.pxconnect.gui;

import com.jidesoft.swing.JideTabbedPane;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * The main frame - where all the GUI begins.
 * All actions should be done by delegation - where all the work occurs.
 * This allows easier testability and reuse of actions.
 */
public class MainFrame extends JFrame implements IMainFrame {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(MainFrame.class.getName());

	/** Where all the content goes */ 
	private MainTabbedView mMainTabbedView;

	/** Keep a throw away info string to identify MainTabbedView class */
	private static String mMainTabbedViewName="tpaneSwitcher";

	/** The bottom status bar that changes on device connection */
	private ConnectionStatusPane mStatusBar;

	/** indicates whether the application is currently busy */
	private boolean mBusy = false;

	/** we need to keep track of one static copy of the singleton
	 * frame to show busy state on any MainFrame when more than one
	 * exist if this is a unit test framework then this creates
	 * the possibility of NullPointerExceptions if any MainFrame
	 * goes away while being stored in the singletonMainFrame reference.
	 */
	private static IMainFrame singletonMainFrame = null;

	/** JFrame to which singletonMainFrame is set to at construction time.**/
	private static JFrame singletonJFrame = null;

	/** Property storage for settings on exit and reload */
	private static final String USER_PROPERTY_WIDTH="MainFrame.width";
	private static final String USER_PROPERTY_HEIGHT="MainFrame.height";
	private static final String USER_PROPERTY_LEFT="MainFrame.left";
	private static final String USER_PROPERTY_TOP="MainFrame.top";
	private static final String USER_PROPERTY_STATE="MainFrame.state";

	/** Menu bar */
	private ClassMenuBar mMenuBar = null; 

	/** keep track of if the user really did close the app */
	private boolean closeFlag = false;

	/**
	 * Replaces the private static frames, e.g. for interop with tests.
	 */
	public static void setAlternativeFrame(IMainFrame singleton, JFrame frame) {	
		// Both references are replaced together because busy() reads the busy flag from the first
		// and sets the cursor on the second.
		singletonMainFrame = singleton;
		singletonJFrame = frame;
	}

	/**
	 * Makes this frame the static singleton frame.
	 */
	private void initFrames() {
		// Each new MainFrame overwrites the statics, so the most recently constructed frame is the
		// one that busy(), isBusy(), getJFrame() and getMainFrameInstance() report.
		singletonMainFrame = this;
		singletonJFrame = this;
	}

	public MainFrame() {
		super();
		
		// This runs before the menu bar and tabs are built, so any static lookup made during their
		// construction already returns this frame.
		initFrames();
		ImageIcon img = null;
		
		if (PlatformManagement.isMac()) {
			img = UIUtilities.createImageIcon("phxConnect64.png");
		} else {
			img = UIUtilities.createImageIcon("phxConnect32.png");
		}
		
		// A missing image leaves the platform's default frame icon.
		if (img != null) {
			setIconImage(img.getImage());
		}
		// create the menu bar first so its actions can be used by the content
		mMenuBar = new ClassMenuBar(this);
		this.setJMenuBar(mMenuBar.init());

		setContentPane(createContentPane());

		//get proper button selected for the current tab
		Component currentComponent = mMainTabbedView.getCurrentTabComponent();
		// The tabbed view has already restored the last selected tab, so this marks the toolbar
		// item of the restored tab, not always the first one.
		if (currentComponent instanceof DeviceExplorer) {
			setDevExpIconSelected(true);
		} else if (currentComponent instanceof ScreenShotWindow) {
			setScrCapIconSelected(true);
		}
		
		this.addKeyActions();

		//now make sure the menu items are in their actual location
		//call this after the entire menu bar is drawn
		mMenuBar.guaranteeMenuItemLocations();
			
		//size the window
		pack();
		
		//load last size and position the window
		loadUserSettings();
	}

	/**
	 * Set the Device Explorer icon selected state.
	 */
	public void setDevExpIconSelected(Boolean state) {
		mMenuBar.getItDevExp().setSelected(state);
	}

	/**
	 * Set the ScreenCapture icon selected state.
	 */
	public void setScrCapIconSelected(Boolean state) {
		mMenuBar.getItScrCap().setSelected(state);
	}

	/**
	 * Exits the application when the build date from the resources
	 * is in the future or more than 61 days old.
	 */
	protected void checkExpiration() {
		try {
			// The build date is read as yyyyMMdd. A missing or empty value turns the expiration
			// check off.
			String buildDate = ResourceManagement.getRes().getString("builddate");
			
			if (buildDate == null || buildDate.length() == 0) {
				return;
			}
	
			// A value shorter than eight characters, or one that is not digits, throws here and
			// ends up in the catch below, so the application keeps running.
			int year = Integer.parseInt(buildDate.substring(0,4));
			int month = Integer.parseInt(buildDate.substring(4,6));
			int day = Integer.parseInt(buildDate.substring(6,8));

			// GregorianCalendar months are zero-based, hence month - 1. The result is local
			// midnight of the build day.
			Date bdate = new GregorianCalendar(year, month - 1, day).getTime();
			Date now = new Date();
	
			// age of the build in whole days
			final long days = (now.getTime() - bdate.getTime()) / ((long) 24*60*60*1000);
			
			// The day count truncates toward zero. A build 61 days and 23 hours old counts as 61
			// and passes. A build dated tomorrow is about -10 hours away late in the evening,
			// which gives 0 and also passes, so only builds a full day or more in the future exit.
			if (days < 0 || days > 61) {
				PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("ExpirationMessage"));
				System.exit(1);
			}
		} catch (Exception e) {
			// Every failure in the check is logged at FINER only and treated as not expired.
			LOGGER.log(Level.FINER, e.getMessage(), e);
		}
	}

	/**
	 * Handle window closing event to exit app.
	 */
	@Override
	protected void processWindowEvent(WindowEvent evt) {
		// Closing is routed to exitApp instead of super. If the user cancels inside exitApp, it
		// returns and the window stays open.
		if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
			exitApp();
		} else {
			super.processWindowEvent(evt);
		}
	}

	/*
	 * Initialize the RootPane of the current frame to 
	 * set the keyListener of the  mac 
	 * - CMD + SHIFT + / -> brings help menu item 
	 * - shows keyboard short cut for Help menu accelerator
	 */
	public static KeyStroke initMacHelpAccelerator(
										JComponent rootCompoment,
										AbstractAction helpAction){
		final Character accelChar = new Character('?');
		// The resource must hold a valid keystroke description. Otherwise getKeyStroke returns
		// null and getKeyCode throws.
		KeyStroke qMarkStroke = KeyStroke.getKeyStroke(ResourceManagement.getRes().getString("key.question_mark"));
		final int KEY_QUESTION = qMarkStroke.getKeyCode();
		
		
		// On the Mac this mask is Command, and on other platforms it is Ctrl.
		final int MENU_MASK = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		final KeyStroke charDefaultHandler = KeyStroke.getKeyStroke(accelChar, MENU_MASK);  // Cmd + '?'
		final KeyStroke fAccel1 = KeyStroke.getKeyStroke(KEY_QUESTION, MENU_MASK);		// Cmd + /
		final KeyStroke fAccel2 = KeyStroke.getKeyStroke(KEY_QUESTION, MENU_MASK | Event.SHIFT_MASK); // Cmd + Shift + /

		// The character stroke is the one shown as the menu accelerator. The two key-code strokes
		// below catch the physical key with and without Shift, so all three open help.
		helpAction.putValue(Action.ACCELERATOR_KEY, charDefaultHandler);
		InputMap inMap = rootCompoment.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inMap.put(fAccel1, helpAction);
		inMap.put(fAccel2, helpAction);
		// The action itself is the key, matching the values put into the input map above.
		rootCompoment.getActionMap().put(helpAction, helpAction);
		return charDefaultHandler;
	}

	/**
	 * Build the main gui content pane.
	 */
	private Container createContentPane() {
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setOpaque(true);

		//create main tabbed view 
		//this is maintained as private attribute of MainFrame
		mMainTabbedView = new MainTabbedView(this);
		mMainTabbedView.setFont( mMainTabbedView.getFont().deriveFont(Font.BOLD, 14));
		mMainTabbedView.setName(MainFrame.mMainTabbedViewName);
		mMainTabbedView.setSelectedTabFont(mMainTabbedView.getFont().deriveFont(Font.BOLD, 14));
		mMainTabbedView.setBoldActiveTab(true);
		// The tab pane takes no focus, so keyboard focus stays in the tab contents.
		mMainTabbedView.setFocusable(false);
		mMainTabbedView.setTabAreaInsets(new Insets(2, 10, 0, 10));
		mMainTabbedView.setHideOneTab(true);
		mMainTabbedView.setTabResizeMode(2);

		//create bottom status bar
		mStatusBar = new ConnectionStatusPane(this);

		mMainTabbedView.setTabColorProvider(new JideTabbedPane.ColorProvider() {
			public Color getBackgroundAt(int index) {
				return null;
			}

			public Color getForegroundAt(int index) {
				Color tabTextColor = Color.WHITE;
				// Selected and hovered tabs get black text, and all others get white. When no tab
				// is hovered, the client property is unset, the equals check fails, and the text
				// stays white.
				if (mMainTabbedView.getSelectedIndex() == index) {
					tabTextColor = Color.BLACK;
				} else if (new Integer(index).equals(mMainTabbedView.getClientProperty("JideTabbedPane.mouseOverTabIndex"))) {
					tabTextColor = Color.BLACK;
				}
				return tabTextColor;
			}

			public float getGradientRatio(int index) {
				return 0;
			}
		});
		
		//populate content pane main tabbed view and status bar
		contentPane.add(mMainTabbedView, BorderLayout.CENTER);
		contentPane.add(mStatusBar, BorderLayout.SOUTH);

		//set frame title
		setTitle(ResourceManagement.getRes().getString("Prompt.Title"));

		return contentPane;
	}

	/**
	 * persist user settings for exit and reload
	 */
	public void persistUserSettings() {
		//save the size state
		UserPropertyManagement.setInteger(USER_PROPERTY_WIDTH, this.getWidth());
		UserPropertyManagement.setInteger(USER_PROPERTY_HEIGHT, this.getHeight());
		Point loc = this.getLocation();
		// Location and size are stored even when maximized. loadUserSettings ignores them in that
		// case.
		UserPropertyManagement.setInteger(USER_PROPERTY_LEFT, (int) loc.x);
		UserPropertyManagement.setInteger(USER_PROPERTY_TOP, (int) loc.y);
		int extState = this.getExtendedState();
		UserPropertyManagement.setInteger(USER_PROPERTY_STATE, extState);

		//store properties of the underlying tabs
		mMainTabbedView.persistUserSettings();
	}

	/**
	 * load user settings from prior usage
	 */
	public void loadUserSettings(){
		//now see whether we need to override with saved size window
		int state = UserPropertyManagement.getInteger(USER_PROPERTY_STATE, 0);
		// MAXIMIZED_BOTH is the horizontal and vertical bits together, so a window maximized in
		// either direction takes this branch. Only those bits are restored. The default size is
		// set first so that un-maximizing lands on a predictable 800x600 centered window.
		if ((state & MainFrame.MAXIMIZED_BOTH) != 0) {
			// just maximize (we don't support full screen)
			this.makeDefaultLocSize();
			this.setExtendedState(state & MainFrame.MAXIMIZED_BOTH);
		} else if ((state & MainFrame.ICONIFIED) != 0) {
			// A window closed while minimized reopens normal at the default size, not minimized.
			this.makeDefaultLocSize();
		}  else {
			int width = UserPropertyManagement.getInteger(USER_PROPERTY_WIDTH, 800);
			int height = UserPropertyManagement.getInteger(USER_PROPERTY_HEIGHT, 600);
			int left = UserPropertyManagement.getInteger(USER_PROPERTY_LEFT, 0);
			int top = UserPropertyManagement.getInteger(USER_PROPERTY_TOP, 0);
			this.setSize(width,height);
			// A saved left or top of exactly 0 counts as unset. A window last at x=0 therefore
			// reopens centered at its saved size.
			if (0 != left  &&  0 != top) {
				this.setLocation(left,top);
				this.guaranteeOnScreen();
			} else {
				UIUtilities.centerWindow(this);
			}
		}
	}

	/**
	 * 
	 * Write properties out and exit app
	 */
	public void exitApp() {
		// Settings are written before the save prompt, so they are stored even when the exit is
		// then cancelled.
		this.persistUserSettings();
		ScreenShotWindow scrWndw = mMainTabbedView.getScreenShotWindow();
		boolean scrToBeSaved = scrWndw.scrToBeSaved();
		if (scrToBeSaved) {
			int answer = PXConnectApp.getInstance().getUserInfoAndPrompt()
					.displayYesNoCancelPrompt(ResourceManagement.getRes().getString(
							"ScreenCapture.SaveScreenShotsConfirmation"));
			if (JOptionPane.YES_OPTION == answer) {
				// If the export fails, the exit is aborted so the unsaved screenshots are not
				// lost.
				if (!scrWndw.exportAllScreens(false, true)) {
					closeFlag = false;
					return;
				}
			} else if (JOptionPane.NO_OPTION != answer) {
				// Cancel or X
				closeFlag = false;
				return;
			}
		}
		// exitApp returns only when the exit was cancelled. On success, System.exit ends the
		// process here.
		PXConnectApp.getInstance().shutDown();
		System.exit(0);
	}

	/**
	 * Return if the user indeed did close the application.
	 */
	public boolean isClosed() {
		return closeFlag;
	}


	/**
	 * Get MainTabbedView GUI component.
	 */
	public MainTabbedView getTabbedView(){
		return mMainTabbedView;
	}
	/**
	 * Get bottom status bar.
	 */
	public ConnectionStatusPane getStatusPane(){
		return mStatusBar;
	}


	/** note when this application is busy.  Application is busy
	 * when the watch cursor is displayed.  Also making the pane
	 * busy indirectly makes the tabbed pane busy as well which
	 * should halt all processing in the application.  This should
	 * really be hooked up to some standard "wait until" mechanism
	 * but it isn't.  This uses the busy cursor to guarantee that
	 * an exclusive operation is occurring.
	 * @param val flag whether the busy cursor should be on or off
	 */
	public static synchronized void busy(boolean val) {
		//only take action when the state of the busy is changed
		//the test for null keeps from blowing up when a frame
		//goes away but a static reference is hung around.
		//This could conceivably lead to a situation that the cursor
		//is reverted to non-busy when it should be busy; however, that
		//would require two MainFrame's to be in existence however in that
		//case a static mechanism for keeping track of busy-ness is moot.
		if (singletonMainFrame != null) {
			// Action is taken only when the state changes, so repeated busy(true) calls do not
			// reset the cursor.
			if (val != singletonMainFrame.getBusyState()) {
				if (val) {
					singletonJFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
				else {
					singletonJFrame.setCursor(Cursor.getDefaultCursor());
				}
				singletonMainFrame.setBusyState(val);
			}
		}
	}
	
	/** 
	 * get application information about requested busy state.
	 * @return true if application is busy
	 */
	public static synchronized boolean isBusy() {
		// With no frame registered, the application reports not busy.
		return (singletonMainFrame == null ? false : singletonMainFrame.getBusyState());
	}

	/** make sure "this" is actually fits entirely on the screen.
	 * If not resize to default size and center "this".  If the
	 * saved screen size doesn't fit return the user to a 
	 * predictable screen.
	 */
	private void guaranteeOnScreen(){
		Dimension size = this.getSize();
		Point loc = this.getLocation();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		// The check is against the default toolkit's screen size. A window partly past that area
		// is reset, for example 800 wide at x=1200 on a 1920-wide screen (2000 > 1920).
		if (loc.x + size.width > screen.width ||
				loc.y + size.height > screen.height ||
				loc.x < 0 || 
				loc.y < 0) {
			makeDefaultLocSize();
		}
	}

	/** This method forces the "this" container to be the
	 * 	default startup size and then centers the screen
	 * 	on the user's default screen.
	 */
	private void makeDefaultLocSize(){
		// The same 800x600 as the defaults in loadUserSettings.
		this.setSize(800,600);
		UIUtilities.centerWindow(this);
	}

	/** return reference to {@link #singletonJFrame}.
	 * @return reference to "singletonJFrame" set in constructor.
	 */
	public static JFrame getJFrame(){
		return singletonJFrame;
	}

	/** return reference to {@link #singletonMainFrame}.
	 * @return reference to "singletonMainFrame" created in constructor.
	 * @see IMainFrame
	 */
	public static IMainFrame getMainFrameInstance(){
		return singletonMainFrame;
	}

	@Override
	public void enableUpgradeMenuItems(boolean val) {
		mMenuBar.enableUpgradeMenuItems(val);
	}
	
	@Override
	public CheckOSUpdateAction getCheckOSUpdateAction () {
		return mMenuBar.getCheckOSUpdateAction ();
	}

	@Override
	public boolean getBusyState() {
		return mBusy;
	}

	@Override
	public void setBusyState(boolean mBusy) {
		this.mBusy = mBusy;		
	}
	
	/**
	 * Add shortcut actions on the Mac
	 *  (1) cmd+M minimizes the window
	 */
	private void addKeyActions() {
		// Cmd+M is bound only on the Mac and only when the external API was not initialized.
		// WHEN_IN_FOCUSED_WINDOW makes it work from any focused child.
		if (!PXConnectExternalAPI.getInstance().wasInitialized() && PlatformManagement.isMac()) {
			final KeyStroke stroke = KeyStroke.getKeyStroke ("meta M");
			AbstractAction minimize = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					setState(MainFrame.ICONIFIED); 
				}
			};
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, "ICONIFIED_WINDOW");
			getRootPane().getActionMap().put("ICONIFIED_WINDOW", minimize);
		}
	}

	public ClassMenuBar getPXMenuBar() {
		return mMenuBar;
	}
	
}
