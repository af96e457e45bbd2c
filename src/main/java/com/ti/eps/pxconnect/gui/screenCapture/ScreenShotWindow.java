package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.ClassMenuBar;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.screenCapture.actions.AddBorderToScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.CopyScreenShotAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.DeleteScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ExportAllScreensAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.NextScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.PreviousScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.RemoveBorderFromScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SaveScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SaveScreenAsAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SelectAllScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SingleScreenViewAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.TakeScreenCaptureAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ThumbnailsViewAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ZoomInAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ZoomOutAction;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIContextMenu;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;

/**
 * ScreenShotWindow class extends the JPanel class.
 * This class encapsulates all the views of the Screen Capture window.
 */
public class ScreenShotWindow extends JPanel implements ActionListener, FocusListener, IMenuItemProvider {

    /** Share serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** Logger */
    private static final Logger LOG = Logger.getLogger(ScreenShotWindow.class.getName());

    /** The name under which to save user preferences for Screen Capture Single View */
    private static final String USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW = "ScreenCaptureSingleView";

    /** The application's main Frame window */
    public JFrame mMainFrame = null;

    /** contains the screenShotspane which display all the ScreenShot object as JLabels added to it */
    JScrollPane scrollPane;
    /**
     * Model holder; the screenshot at model position i is shown by the index label as i + 1.
     */
    private JList screenShotsList;

    /** The ScreenShot object holding the image representation and file information for screen capture */
    private ScreenShot screenshot;

    /** Singlescreen view currently being viewed */
    private ScreenShot selectedScreenShot;

    /** This JLabel is in the screen capture dialog to show the index of the
     * captured images and the total number of captured images.
     */
    private JLabel lb;

    /** corresponds to a screen currently displayed to the user */
    private int indexToScreenShotHistory;

    /** range from one image to another to be selected when shift+left mouse being clicked*/
    private int selectionEnd = 0;

    /** The total number of screens in history.*/
    private int numberOfScreenShotsInHistory;
    
    /** The number of columns currently being shown thumbnails mode */
    private int mNumCols = 0;
    
    /** The number of lines per page currently being shown thumbnails mode */
    private int mLinePerPage = 0;
    
    /** Contains all the ScreenShot objects as JLabels added to it */
    public JPanel screenShotPane;

    /** List model holding the ScreenShot objects */
    TIScreenShotListModel listOfKeysModel;

    /** Used for conveying the newline character */
    String newline = "\n";

    /** Default filename of a screenshot */
    String defaultName;

    /** File chooser used for saving image files */
    TIFileChooser fc = null;

    /** pane containing menuToolBar panel and screenShotPanel */
    JPanel contentPane;

    /**
     * Toolbar buttons, built in createContentPane and named in createMenuItems.
     */
    private ACButton saveBtn = null;
    private ACButton takeScreenCaptureBtn = null;
    private ACButton copyBtn = null;
    private ACButton deleteBtn = null;
    private ACButton zoominBtn = null;
    private ACButton zoomoutBtn = null;
    private ACButton singleScreenBtn = null;
    private ACButton multiScreenBtn = null;
    private ACButton borderBtn = null;
    private ACButton noBorderBtn = null;
    private ACButton previousBtn = null;
    private ACButton nextBtn = null;

    /**
     * Context menu items, separate instances from the main menu items because a component can have
     * only one parent.
     */
    private ACMenuItem save = null;
    private ACMenuItem saveas = null;
    private ACMenuItem exportall = null;
    private ACMenuItem copy = null;
    private ACMenuItem delete = null;
    private ACMenuItem selectall = null;
    private ACMenuItem prevScreen = null;
    private ACMenuItem nextScreen = null;
    private ACMenuItem zoomIn = null;
    private ACMenuItem zoomOut = null;

    /** Used for Saving File as *.jpg */
    ImageFilter jpgFileFilter;

    /** Used for Saving File as *.gif */
    ImageFilter gifFileFilter;

    /** Used for Saving File as *.tif */
    ImageFilter tifFileFilter;

    /** Used for Saving File as *.png */
    ImageFilter pngFileFilter;

    /** Used in delete():flag to say whether whole list should be cleared out or only the current screen *
     */
    boolean fSelectall = false;

    static int index = 1;
    /**
     * Static, so shared by every window; updated on each successful save.
     */
    protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsScreenCapturesFolder();
    /**
     * The type shown first in Save As: tif on Mac and jpeg elsewhere, until something is saved.
     */
    protected static String lastUsedFileDescription =
            PlatformManagement.isMac() ? ImageFilter.getDescription("tif") : ImageFilter.getDescription("jpeg");

    /**
     * Each action drives a toolbar button and the menu items built from it.
     */
    protected SaveScreenAction saveScreenAction = null;
    protected SaveScreenAsAction saveScreenAsAction = null;
    protected ExportAllScreensAction exportAllScreensAction = null;
    protected CopyScreenShotAction copyScreenShotAction = null;
    protected DeleteScreenAction deleteAction = null;
    protected SelectAllScreenAction selectAllAction = null;
    protected AddBorderToScreenAction addBorderAction = null;
    protected RemoveBorderFromScreenAction removeBorderAction = null;
    protected SingleScreenViewAction singleScreenAction = null;
    protected ThumbnailsViewAction thumbnailsAction = null;
    protected PreviousScreenAction prevAction = null;
    protected NextScreenAction nextAction = null;
    protected ZoomInAction zoomInAction = null;
    protected ZoomOutAction zoomOutAction = null;
    protected TakeScreenCaptureAction takeScreenCaptureAction = null;

    /**
     * Main menu items and separators are kept so removeMenuItems takes out the same instances
     * addMenuItems added.
     */
    ACMenuItem itTakeScreenCapture = null;
    ACMenuItem itSave = null;
    ACMenuItem itSaveAs = null;
    ACMenuItem itExportAll = null;
    ACMenuItem itCopy = null;
    ACMenuItem itDelete = null;
    JPopupMenu.Separator mSeparatorBeforeSelectAll = null;
    ACMenuItem itSelectAll = null;
    JPopupMenu.Separator mSeparatorAfterSelectAll = null;
    ACMenuItem itAddBorder = null;
    ACMenuItem itRemoveBorder = null;
    ACMenuItem itThumbnails = null;
    ACMenuItem itSingleScreen = null;
    JPopupMenu.Separator mSeparatorBeforePrev = null;
    ACMenuItem itPrev = null;
    ACMenuItem itNext = null;
    JPopupMenu.Separator mSeparatorAfterNext = null;
    ACMenuItem itZoomIn = null;
    ACMenuItem itZoomOut = null;
    ACMenuItem contextMenuAddBorderItem = null;
    ACMenuItem contextMenuRemoveBorderItem = null;
    JPopupMenu.Separator mSeparatorAfterOneClickBackup = null;

    /** Indicates whether we're showing only one image in this view, or many images */
    boolean fSingleView;

    /** action event dispatcher for Selected Screen Shot */
    public TIActionSource selectedScreenShotSource = new TIActionSource();

    /** Action event dispatcher for Ctrl Selected Screen Shot For Capture Window */
    public TIActionSource ctrlSelectedScreenShotSourceForCaptureWnd = new TIActionSource();

    /** Action event dispatcher for Shift Selected Screen Shot For Capture Window */
    public TIActionSource shiftSelectedScreenShotSourceForCaptureWnd = new TIActionSource();

    /** Action event dispatcher for Ctrl Selected Screen Shot For Main Window */
    public TIActionSource ctrlSelectedScreenShotSourceForScreenShot = new TIActionSource();

    /** Action event dispatcher for Shift Selected Screen Shot For Main Window */
    public TIActionSource shiftSelectedScreenShotSourceForScreenShot = new TIActionSource();

    /**
     * Written by the capture runnable in takeScreenCapture.
     */
    BufferedImage mCurrentImage = null;
    private JPopupMenu mContextMenu = null;
    /**
     * Name field text captured in focusGained.
     */
    private String fileNameFieldText = null;

    /**
     * Component names set with setName.
     */
    private static final String SAVE_BTNNAME = "butnSSWSave";
    private static final String TAKE_SCREEM_CAPTURE_BTNNAME = "butnSSWTakeScreenShot";
    private static final String COPY_BTNNAME = "butnSSWCopy";
    private static final String DELETE_BTNNAME = "butnSSWDelete";
    private static final String ZOOMIN_BTNNAME = "butnSSWZoomIn";
    private static final String ZOOMOUT_BTNNAME = "butnSSWZoomOut";
    private static final String SINGLE_SCREEN_BTNNAME = "butnSSWSingleScreen";
    private static final String MULTI_SCREEN_BTNNAME = "butnSSWMultiScreen";
    private static final String BORDER_BTNNAME = "butnSSWBorder";
    private static final String NO_BORDER_BTNNAME = "butnSSWNoBorder";
    private static final String PREVIOUS_BTNNAME = "butnSSWPrev";
    private static final String LBNAME = "lblSSWIndex";
    private static final String NEXT_BTNNAME = "butnSSWNext";

    private static final String IT_TAKESCREENCAPTURENAME = "menuSSWTakeScreenShot";
    private static final String IT_SAVENAME = "menuSSWSave";
    private static final String IT_SAVEASNAME = "menuSSWSaveAs";
    private static final String IT_EXPORTALLNAME = "menuSSWSaveAll";
    private static final String IT_COPYNAME = "menuSSWCopy";
    private static final String IT_DELETENAME = "menuSSWDelete";
    private static final String IT_SELECTALLNAME = "menuSSWSelectAll";
    private static final String IT_ADDBORDERNAME = "menuSSWBorder";
    private static final String IT_REMOVEBORDERNAME = "menuSSWNoBorder";
    private static final String IT_THUMBNAILSNAME = "menuSSWThumbnails";
    private static final String IT_SINGLESCREENNAME = "menuSSWSingleScreen";
    private static final String IT_PREVNAME = "menuSSWPrev";
    private static final String IT_NEXTNAME = "menuSSWNext";
    private static final String IT_ZOOMINNAME = "menuSSWZoomIn";
    private static final String IT_ZOOMOUTNAME = "menuSSWZoomOut";
    private static final String CONTEXTMENUADDBORDERITEMNAME = "menuSSWContextBorder";
    private static final String CONTEXTMENUREMOVEBORDERITEMNAME = "menuSSWContextNoBorder";

    private static final String CONTEXTMENUNAME = "menuSSWContext";
    private static final String SAVENAME = "menuSSWSaveContext";
    private static final String SAVEASNAME = "menuSSWSaveAsContext";
    private static final String EXPORTALLNAME = "menuSSWExportAllContext";
    private static final String COPYNAME = "menuSSWCopyContext";
    private static final String DELETENAME = "menuSSWDeleteContext";
    private static final String SELECTALLNAME = "menuSSWSelectAllContext";
    private static final String PREVSCREENNAME = "menuSSWPrevContext";
    private static final String NEXTSCREENNAME = "menuSSWNextContext";
    private static final String ZOOMINNAME = "menuSSWXZoomInContext";
    private static final String ZOOMOUTNAME = "menuSSWZoomOutContext";

    private static final String SCREENSHOTPANE_NAME= "panelSSWMain";

    /**
     * <ul>
     * <li>Creates a new JPanel that creates the ScreenCaptureWindow.</li>
     * <li> Creates the actions, the toolbar, the menu items and the context menu.</li>
     * <li> Creates an empty panel screenshotpane, which holds all the JLabels that will show
     * the screen capture Individually on the JPanel.</li>
     * <li> Loads the history of captured images.</li>
     * <li> Adds a MouseListener to the JPanel screenshotpane that clears the selection.</li>
     * </ul>
     */
    public ScreenShotWindow(JFrame mainFrame) {
        // Created first, because createContentPane names this menu and attaches it to the
        // screenshot pane.
        mContextMenu = new TIContextMenu();
        mMainFrame = mainFrame;

        // All actions exist before any button or menu item is built from them.
        saveScreenAction = new SaveScreenAction(this);
        saveScreenAsAction = new SaveScreenAsAction(this);
        exportAllScreensAction = new ExportAllScreensAction(this);
        deleteAction = new DeleteScreenAction(this);
        selectAllAction = new SelectAllScreenAction(this);
        addBorderAction = new AddBorderToScreenAction(this);
        removeBorderAction = new RemoveBorderFromScreenAction(this);
        singleScreenAction = new SingleScreenViewAction(this);
        thumbnailsAction = new ThumbnailsViewAction(this);
        prevAction = new PreviousScreenAction(this);
        nextAction = new NextScreenAction(this);
        zoomInAction = new ZoomInAction(this);
        zoomOutAction = new ZoomOutAction(this);
        copyScreenShotAction = new CopyScreenShotAction(this);
        takeScreenCaptureAction = new TakeScreenCaptureAction(this);

        // Index 0 means no current screenshot; indexes of real screenshots start at 1.
        indexToScreenShotHistory = 0;
        numberOfScreenShotsInHistory = 0;
        // Sets fSingleView, which createMenuItems reads to choose which view action to disable.
        loadUserSettings();

        // adjustPanelSize reads these 5-pixel gaps back from the layout to size cells, so the
        // layout must stay a FlowLayout.
        screenShotPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        screenShotsList = new JList();
        listOfKeysModel = new TIScreenShotListModel();

        // The list holds the model; everything in this class that walks the screenshots goes
        // through screenShotsList.getModel().
        screenShotsList.setModel(listOfKeysModel);

        // This window listens to the three capture-window sources; the two ForScreenShot sources
        // are fired from here instead.
        selectedScreenShotSource.addActionListener(this);
        ctrlSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
        shiftSelectedScreenShotSourceForCaptureWnd.addActionListener(this);

        // Create filter for image files
        jpgFileFilter = new ImageFilter("jpg"); // jpeg or jpg
        gifFileFilter = new ImageFilter("gif");
        tifFileFilter = new ImageFilter("tif");
        pngFileFilter = new ImageFilter("png"); // png

        // Resizing changes how many columns and lines fit, which row and page navigation depend
        // on.
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                super.componentResized(e);

                adjustPanelSize();
            }
        });

        // Create the context menu items.

        save = new ACMenuItem(saveScreenAction, true);
        saveas = new ACMenuItem(saveScreenAsAction, true);
        exportall = new ACMenuItem(exportAllScreensAction, true);
        copy = new ACMenuItem(copyScreenShotAction, true);
        delete = new ACMenuItem(deleteAction, true);
        selectall = new ACMenuItem(selectAllAction, true);
        prevScreen = new ACMenuItem(prevAction, true);
        nextScreen = new ACMenuItem(nextAction, true);
        zoomIn = new ACMenuItem(zoomInAction, true);
        zoomOut = new ACMenuItem(zoomOutAction, true);

        // createContentPane must run before createMenuItems, which names the buttons and the label
        // it creates.
        setLayout(new BorderLayout());
        //Add content to the window.
        add(createContentPane());

        // Compose main menubar and setup names
        createMenuItems();

        // The context menu uses its own item instances built on the same actions, since a Swing
        // component can sit in only one menu at a time.
        mContextMenu.add(save);
        mContextMenu.add(saveas);
        mContextMenu.add(exportall);
        mContextMenu.add(new JPopupMenu.Separator());
        mContextMenu.add(copy);
        mContextMenu.add(delete);
        mContextMenu.add(selectall);
        mContextMenu.add(new JPopupMenu.Separator());

        // Borders start on: the add-border item is hidden and the remove-border item shown,
        // matching the toolbar where borderBtn is hidden.
        contextMenuAddBorderItem = new ACMenuItem(addBorderAction, true);
        contextMenuAddBorderItem.setName(CONTEXTMENUADDBORDERITEMNAME);
        contextMenuAddBorderItem.setVisible(false);
        contextMenuRemoveBorderItem = new ACMenuItem(removeBorderAction, true);
        contextMenuRemoveBorderItem.setName(CONTEXTMENUREMOVEBORDERITEMNAME);
        mContextMenu.add(contextMenuAddBorderItem);
        mContextMenu.add(contextMenuRemoveBorderItem);
        mContextMenu.add(new JPopupMenu.Separator());

        mContextMenu.add(prevScreen);
        mContextMenu.add(nextScreen);
        mContextMenu.add(new JPopupMenu.Separator());

        mContextMenu.add(zoomIn);
        mContextMenu.add(zoomOut);

        mContextMenu.pack();

        // updateGUIState(0) leaves export-all alone, so it is disabled here; states 1 and 2 enable
        // it.
        exportAllScreensAction.setEnabled(false);

        // Kept aside because showScreenCaptureHistory sets fSingleView to false; the persisted
        // mode is restored right after.
        boolean fPersistedSingleView = fSingleView;
        updateGUIState(0);
        showScreenCaptureHistory(); //to load the screen capture history
        if (fPersistedSingleView) {
            showSingleScreenCapture();
        }

        // A press on the pane outside a screenshot clears every selection. Nothing happens if
        // there is no selected screenshot.
        screenShotPane.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                if (selectedScreenShot != null) {
                    selectedScreenShot.fSelected = false;
                    selectedScreenShot.displayScreen();
                    selectedScreenShot = null;
                    ScreenShot[] ssa = getSelectedScreenShots();
                    if (ssa != null) {
                        int max = ssa.length;
                        for (int i = 0; i < max; i++) {
                            ssa[i].fSelected = false;
                            ssa[i].displayScreen();
                            // Only clears the array slot; the screenshot stays in the model.
                            ssa[i] = null;
                        }
                    }

                    // State 0 runs updateNavigationState, which disables Select All for 0 or 1
                    // screenshots. The check below turns it back on for a single screenshot in
                    // thumbnails mode.
                    updateGUIState(0);

                    if ((screenShotsList != null) &&
                            (screenShotsList.getModel().getSize() >= 1) && (!fSingleView)) {
                        selectAllAction.setEnabled(true);
                    }

                    // Navigation is disabled after clearing, even when updateNavigationState
                    // enabled it for two or more screenshots.
                    prevAction.setEnabled(false);
                    nextAction.setEnabled(false);

                    setSelectedScreenShot(null);
                }
            }
        });
    }

    /**
     * <p>
     * <ul>
     * <li>Requests a screen capture from the application</li>
     * <li>Adds the newly captured screen as the currently selected screen in the Screen Capture
     * Window.</li>
     * </ul>
     * </p>
     */
    public void takeScreenCapture() {
        final ProgressStatus status = new ProgressStatus();
        final IPXConnectApp app = PXConnectApp.getInstance();
        final IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
        // Cleared first so that a failed or out-of-memory capture leaves null, and the method
        // returns below without adding a screenshot.
        mCurrentImage = null;

        // Take a screen capture in another thread.
        CouldTakeAwhile ctaw = new CouldTakeAwhile(new Runnable() {

            public void run() {
                try {
                    // The captured image is handed back from the runnable only through this field.
                    mCurrentImage = app.getScreenCaptureImage(status);
                } catch (OutOfMemoryError oome) {
                    infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                                                       "Error.OutOfMemory.TakeScreenShot", "Out of Memory"));
                    // After an out-of-memory error mCurrentImage stays null, so no screenshot is
                    // added.
                    System.gc();
                }
            }
        });
        ctaw.start();

        // status and mCurrentImage are read as soon as start() returns, so the capture must have
        // completed by then.
        if (status.errorOccured()) {
            infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError(),
                    "unhandled exception."));
            return;
        }
        if (mCurrentImage == null) {
            return;
        }

        ScreenShot scrSht = new ScreenShot(mCurrentImage);

        // A new shot's default name, given name and path are the same string. save() treats a path
        // equal to the default name as never saved and opens Save As.
        scrSht.setDefaultName(ResourceManagement.getRes().getString("DefaultScreenShot.Name"));
        scrSht.setGivenName(scrSht.getDefaultName());
        scrSht.setFileNamePath(scrSht.getDefaultName());
        scrSht.setText(scrSht.getGivenName());
        scrSht.setName(scrSht.getScreenShotName());
        scrSht.addListeners();

        ListModel lm = getscreenShotsList().getModel();
        // Made current before being added, so it is already the selected one when the index and
        // the view are refreshed.
        setSelectedScreenShot(scrSht);
        if (lm instanceof TIScreenShotListModel) {
            TIScreenShotListModel tiLm = (TIScreenShotListModel)lm;
            tiLm.addElement(scrSht);
            // The index is 1-based and the new shot is appended last. After three shots the fourth
            // gets index 4 and the label reads 4 of 4.
            setnumberOfScreenShotsInHistory(getnumberOfScreenShotsInHistory() + 1);
            setindexToScreenShotHistory(getnumberOfScreenShotsInHistory());
            updateIndexLabel();
        }

        // showBorder() is true while the remove-border button is shown, so a new shot follows the
        // border setting last chosen.
        if (showBorder()) {
            scrSht.addBorder();
        } else {
            scrSht.noBorder();
        }

        // Single view shows only the new shot. Thumbnails mode rebuilds the whole pane from the
        // model, which also resets every zoom to 1.
        if (isSingleView()) {
            getscreenShotPane().removeAll();
            getscreenShotPane().add(scrSht);
            repaint();
            setSingleViewMode(true);
            scrSht.setSingleScreenCapture(this);
            scrSht.selected();
        } else {
            scrSht.setSingleScreenCapture(this);
            scrSht.selected();
            showScreenCaptureHistory();
        }
        // Since the newly added screen becomes the active screen for the GUI, update the
        // zoom button states.
        updateZoomActionsState();
    }

    /**
     * <p>
     * Checks, if we only show the current screen in the view, or if we show
     * multiple screens.
     * </p>
     */
    public boolean isSingleView() {
        return fSingleView;
    }

    /**
     * Computes the column count and lines per page used by keyboard navigation, and sizes the pane
     * so the scroll pane can scroll it. Runs on every resize, zoom and delete.
     */
    private void adjustPanelSize() {
        int cnt = screenShotsList.getModel().getSize();
        // With no screenshots the pane collapses to 0 x 0.
        if (cnt == 0) {
            screenShotPane.setPreferredSize(new Dimension(0, 0));
            screenShotPane.setSize(new Dimension(0, 0));
        } else {
            // Single view lays out just one cell, whatever the list size.
            if (fSingleView) {
                cnt = 1;
            }

            // Cell size comes from the first screenshot only, so every screenshot is treated as
            // having its size. Thumbnails-mode zoom is applied to all screenshots, which keeps
            // them the same size.
            Object o = screenShotsList.getModel().getElementAt(0);
            if (o instanceof ScreenShot) {
                ScreenShot ss = (ScreenShot)o;
                int screenHeight = ss.getHeight();
                int screenWidth = ss.getWidth();

                FlowLayout fl = (FlowLayout)screenShotPane.getLayout();

                // Dividing int by int gives integer result
                double j = Math.round(scrollPane.getWidth() / (screenWidth + fl.getHgap()));
                // There is at least one column, even when the viewport is narrower than a cell.
                // For a 700-pixel viewport, 320-pixel screenshots and a gap of 5, 700 / 325 gives
                // 2 columns.
                if (j == 0)  j = 1;

                // j is a double so the division is not truncated: 5 screenshots in 2 columns give
                // ceil(2.5) = 3 rows.
                double k = Math.ceil(cnt / j);
                mNumCols = (int)j;
                // Lines per page are rounded to the nearest whole number, with a minimum of 1. A
                // 500-pixel visible height with 240-pixel cells and a gap of 5 gives 500 / 245 =
                // 2.04, so 2.
                int lines = (int)Math.round((double)scrollPane.getVisibleRect().height / (screenHeight + fl.getVgap()));
                if (lines == 0) lines = 1;
                mLinePerPage = lines;

                // With the numbers above, the pane becomes 2 x 325 = 650 by 3 x 245 = 735 pixels.
                Dimension d = new Dimension((int)j * (screenWidth + fl.getHgap()), (int)k * (screenHeight + fl.getVgap()));
                screenShotPane.setPreferredSize(d);
                screenShotPane.setSize(d);
            }
        }
    }
    
    /**
     *
     * @param inputBimage BufferedImage from screen capture from handheld
     *
     * Adds border of 1 pixels to frame pixels ..
     *
     * @return Image with border
     */
    public BufferedImage addBorderToScreenCapture(BufferedImage inputBimage) {
        // Packed 1-bit image: each data element holds 8 pixels
        int w = inputBimage.getWidth() / 8;
        int h = inputBimage.getHeight();

        // The output gets one extra data element on each side of every row and one extra row above
        // and below. For a 160-pixel-wide, 120-row input, w is 20, so the output is 22 elements
        // (176 pixels) wide and 122 rows high.
        int w2 = w + 2;
        int h2 = h + 2;

        // The source is read as rows of exactly w elements with no row padding, so the input must
        // be a packed 1-bit image whose width is a multiple of 8.
        DataBuffer db = inputBimage.getRaster().getDataBuffer();
        BufferedImage outputBimage = new BufferedImage(w2 * 8,
                h2,
                BufferedImage.TYPE_BYTE_BINARY);

        DataBuffer outdb = outputBimage.getRaster().getDataBuffer();

        for (int j = 0; j < h2; j++) {
            if (j == 0) {
                // In the default two-colour palette of TYPE_BYTE_BINARY, bit 0 is black and the
                // leftmost pixel is the high bit. 0xFE gives seven white margin pixels and one
                // black pixel, the last one, which touches the image.
                outdb.setElem(0, 0xFE);
                // 0x7F mirrors this on the right: the first pixel, next to the image, is black and
                // the other seven are white.
                outdb.setElem(w2 - 1, 0x7F);

                // Between the two edge elements the top row is all 0, a black line that joins the
                // black bits at either end into the top edge of the frame.
                for (int k = 1; k < (w2 - 1); k++) {
                    outdb.setElem(j * w2 + k, 0);
                }
            } else if (j == (h2 - 1)) {
                // The bottom row repeats the top row's pattern at offset j * w2.
                outdb.setElem(j * w2, 0xFE);
                outdb.setElem(j * w2 + w2 - 1, 0x7F);

                for (int k = 1; k < (w2 - 1); k++) {
                    outdb.setElem(j * w2 + k, 0);
                }
            } else {
                // Inner rows put the image between a black pixel on the left and a black pixel on
                // the right.
                outdb.setElem(j * w2, 0xFE);
                outdb.setElem(j * w2 + w2 - 1, 0x7F);

                for (int k = 1; k < (w2 - 1); k++) {
                    // Output element k of row j takes source element k - 1 of row j - 1, since the
                    // source has w elements per row and no margin.
                    outdb.setElem(j * w2 + k,
                                  db.getElem((k - 1) + (j - 1) * w));
                }
            }
        }

        return outputBimage;
    }

    /**
     * <p>
     * Names the toolbar components and creates the main menu items.
     * </p>
     */
    public void createMenuItems() {

        // Names components built in createContentPane, so that method must run first.
        saveBtn.setName(SAVE_BTNNAME);

        takeScreenCaptureBtn.setName(TAKE_SCREEM_CAPTURE_BTNNAME);

        copyBtn.setName(COPY_BTNNAME);

        deleteBtn.setName(DELETE_BTNNAME);

        zoominBtn.setName(ZOOMIN_BTNNAME);

        zoomoutBtn.setName(ZOOMOUT_BTNNAME);

        singleScreenBtn.setName(SINGLE_SCREEN_BTNNAME);

        multiScreenBtn.setName(MULTI_SCREEN_BTNNAME);

        borderBtn.setName(BORDER_BTNNAME);

        noBorderBtn.setName(NO_BORDER_BTNNAME);

        previousBtn.setName(PREVIOUS_BTNNAME);

        lb.setName(LBNAME);

        nextBtn.setName(NEXT_BTNNAME);
                
        screenShotPane.setName(SCREENSHOTPANE_NAME);

        itSave = new ACMenuItem(saveScreenAction, true);
        itSave.setName(IT_SAVENAME);
        itSaveAs = new ACMenuItem(saveScreenAsAction, true);
        itSaveAs.setName(IT_SAVEASNAME);
        itExportAll = new ACMenuItem(exportAllScreensAction, true);
        itExportAll.setName(IT_EXPORTALLNAME);
        itCopy = new ACMenuItem(copyScreenShotAction, true);
        itCopy.setName(IT_COPYNAME);
        itDelete = new ACMenuItem(deleteAction, true);
        itDelete.setName(IT_DELETENAME);
        mSeparatorBeforeSelectAll = new JPopupMenu.Separator();
        itSelectAll = new ACMenuItem(selectAllAction, true);
        itSelectAll.setName(IT_SELECTALLNAME);
        mSeparatorAfterSelectAll = new JPopupMenu.Separator();
        itAddBorder = new ACMenuItem(addBorderAction, true);
        itAddBorder.setName(IT_ADDBORDERNAME);
        itRemoveBorder = new ACMenuItem(removeBorderAction, true);
        itRemoveBorder.setName(IT_REMOVEBORDERNAME);

        itThumbnails = new ACMenuItem(thumbnailsAction, true);
        itThumbnails.setName(IT_THUMBNAILSNAME);
        itSingleScreen = new ACMenuItem(singleScreenAction, true);
        itSingleScreen.setName(IT_SINGLESCREENNAME);

        // The action for the view already shown starts disabled.
        if (fSingleView) {
            singleScreenAction.setEnabled(false);
        } else {
            thumbnailsAction.setEnabled(false);
        }

        mSeparatorBeforePrev = new JPopupMenu.Separator();
        itPrev = new ACMenuItem(prevAction, true);
        itPrev.setName(IT_PREVNAME);
        itNext = new ACMenuItem(nextAction, true);
        itNext.setName(IT_NEXTNAME);
        mSeparatorAfterNext = new JPopupMenu.Separator();
        itZoomIn = new ACMenuItem(zoomInAction, true);
        itZoomIn.setName(IT_ZOOMINNAME);
        // Zoom in answers to Ctrl with Shift+'=', Ctrl+'=' and the keypad plus; zoom out answers
        // only to the keypad minus.
        itZoomIn.addAcceleratorBinding("control shift EQUALS");
        itZoomIn.addAcceleratorBinding("control EQUALS");
        itZoomIn.addAcceleratorBinding("control ADD");
        itZoomOut = new ACMenuItem(zoomOutAction, true);
        itZoomOut.setName(IT_ZOOMOUTNAME);
        itZoomOut.addAcceleratorBinding("control SUBTRACT");

        mSeparatorAfterOneClickBackup = new JPopupMenu.Separator();
        // Borders start on, so only the remove-border item shows.
        itAddBorder.setVisible(false);
        itTakeScreenCapture = new ACMenuItem(takeScreenCaptureAction, true);
        itTakeScreenCapture.setName(IT_TAKESCREENCAPTURENAME);
    }

    /**
     * <p>
     *  Add Menu items to Main Menu.
     * </p>
     */
    public void addMenuItems(JMenuBar jmenubar) {
        // Add menu items to Main Menu
        // File Menu
        ((ClassMenuBar) jmenubar).getFileMenu().add(itSave);
        ((ClassMenuBar) jmenubar).getFileMenu().add(itSaveAs);
        ((ClassMenuBar) jmenubar).getFileMenu().add(itExportAll);
        // Edit Menu
        ((ClassMenuBar) jmenubar).getEditMenu().add(itCopy);
        ((ClassMenuBar) jmenubar).getEditMenu().add(itDelete);
        ((ClassMenuBar) jmenubar).getEditMenu().add(mSeparatorBeforeSelectAll);
        ((ClassMenuBar) jmenubar).getEditMenu().add(itSelectAll);
        ((ClassMenuBar) jmenubar).getEditMenu().add(mSeparatorAfterSelectAll);
        ((ClassMenuBar) jmenubar).getEditMenu().add(itAddBorder);
        ((ClassMenuBar) jmenubar).getEditMenu().add(itRemoveBorder);

        // View Menu
        ((ClassMenuBar) jmenubar).getViewMenu().add(itThumbnails);
        ((ClassMenuBar) jmenubar).getViewMenu().add(itSingleScreen);
        ((ClassMenuBar) jmenubar).getViewMenu().add(mSeparatorBeforePrev);
        ((ClassMenuBar) jmenubar).getViewMenu().add(itPrev);
        ((ClassMenuBar) jmenubar).getViewMenu().add(itNext);
        ((ClassMenuBar) jmenubar).getViewMenu().add(mSeparatorAfterNext);
        ((ClassMenuBar) jmenubar).getViewMenu().add(itZoomIn);
        ((ClassMenuBar) jmenubar).getViewMenu().add(itZoomOut);
        // Window Menu
        ((ClassMenuBar) jmenubar).getWindowMenu().add(mSeparatorAfterOneClickBackup);
        ((ClassMenuBar) jmenubar).getWindowMenu().add(itTakeScreenCapture);
    }

    /**
     * <p>
     *  Remove Menu items from Main Menu.
     * </p>
     */
    public void removeMenuItems(JMenuBar jmenubar) {
        // Remove menu items from Main Menu
        // File Menu
        ((ClassMenuBar) jmenubar).getFileMenu().remove(itSave);
        ((ClassMenuBar) jmenubar).getFileMenu().remove(itSaveAs);
        ((ClassMenuBar) jmenubar).getFileMenu().remove(itExportAll);
        // Edit Menu
        ((ClassMenuBar) jmenubar).getEditMenu().remove(itCopy);
        ((ClassMenuBar) jmenubar).getEditMenu().remove(itDelete);
        ((ClassMenuBar) jmenubar).getEditMenu().remove(mSeparatorBeforeSelectAll);
        ((ClassMenuBar) jmenubar).getEditMenu().remove(itSelectAll);
        ((ClassMenuBar) jmenubar).getEditMenu().remove(mSeparatorAfterSelectAll);
        ((ClassMenuBar) jmenubar).getEditMenu().remove(itAddBorder);
        ((ClassMenuBar) jmenubar).getEditMenu().remove(itRemoveBorder);

        // View Menu
        ((ClassMenuBar) jmenubar).getViewMenu().remove(itThumbnails);
        ((ClassMenuBar) jmenubar).getViewMenu().remove(itSingleScreen);
        ((ClassMenuBar) jmenubar).getViewMenu().remove(mSeparatorBeforePrev);
        ((ClassMenuBar) jmenubar).getViewMenu().remove(itPrev);
        ((ClassMenuBar) jmenubar).getViewMenu().remove(itNext);
        ((ClassMenuBar) jmenubar).getViewMenu().remove(mSeparatorAfterNext);
        ((ClassMenuBar) jmenubar).getViewMenu().remove(itZoomIn);
        ((ClassMenuBar) jmenubar).getViewMenu().remove(itZoomOut);
        // Window Menu
        ((ClassMenuBar) jmenubar).getWindowMenu().remove(mSeparatorAfterOneClickBackup);
        ((ClassMenuBar) jmenubar).getWindowMenu().remove(itTakeScreenCapture);

    }

    /**
     * <p>
     * Creates the JPanel contentPane which holds the menuToolBar panel,
     * and screenShotsPane, which contains captured images.
     * </p>
     */
    public Container createContentPane() {
        //Create the content-pane-to-be

        saveBtn = new ACButton(saveScreenAction);

        takeScreenCaptureBtn = new ACButton(takeScreenCaptureAction);

        copyBtn = new ACButton(copyScreenShotAction);

        deleteBtn = new ACButton(deleteAction);

        zoominBtn = new ACButton(zoomInAction);

        zoomoutBtn = new ACButton(zoomOutAction);

        singleScreenBtn = new ACButton(singleScreenAction);

        multiScreenBtn = new ACButton(thumbnailsAction);

        borderBtn = new ACButton(addBorderAction);

        noBorderBtn = new ACButton(removeBorderAction);

        previousBtn = new ACButton(prevAction);
        nextBtn = new ACButton(nextAction);

        contentPane = new JPanel(new BorderLayout());
        contentPane.setOpaque(true);
        contentPane.setBackground(Color.white);

        // Setting the names from contextmenu
        mContextMenu.setName(CONTEXTMENUNAME);
        
        save.setName(SAVENAME);
        saveas.setName(SAVEASNAME);
        exportall.setName(EXPORTALLNAME);
        copy.setName(COPYNAME);
        delete.setName(DELETENAME);
        selectall.setName(SELECTALLNAME);
        prevScreen.setName(PREVSCREENNAME);
        nextScreen.setName(NEXTSCREENNAME);
        zoomIn.setName(ZOOMINNAME);
        zoomOut.setName(ZOOMOUTNAME);

        //Create a toolbar for the buttons
        JToolBar menuToolBar;
        menuToolBar = new JToolBar();

        menuToolBar.setRollover(true);
        menuToolBar.setFocusable(false);

        menuToolBar.add(saveBtn);

        menuToolBar.setFloatable(true);
        menuToolBar.add(takeScreenCaptureBtn);
        menuToolBar.add(copyBtn);
        menuToolBar.add(deleteBtn);
        menuToolBar.addSeparator();
        menuToolBar.add(zoominBtn);
        menuToolBar.add(zoomoutBtn);
        menuToolBar.add(singleScreenBtn);
        menuToolBar.add(multiScreenBtn);
        menuToolBar.add(borderBtn);
        // borderBtn starts hidden, so borders are on until the user removes them, as showBorder
        // reads it.
        borderBtn.setVisible(false);
        menuToolBar.add(noBorderBtn);
        menuToolBar.addSeparator();
        menuToolBar.add(previousBtn);
        lb = new JLabel();
        // lb must exist before updateIndexLabel, which every navigation step calls.
        updateIndexLabel();
        lb.setBorder(BorderFactory.createLineBorder(Color.BLUE));
        menuToolBar.add(lb);
        menuToolBar.add(nextBtn);

        //Lay out the content pane
        contentPane.add(menuToolBar, BorderLayout.PAGE_START);

        screenShotPane.setBackground(Color.white);
        // The context menu opens from anywhere on the pane.
        screenShotPane.setComponentPopupMenu(mContextMenu);

        scrollPane = new JScrollPane(screenShotPane);
        // Scrolls 50 pixels per unit.
        scrollPane.getVerticalScrollBar().setUnitIncrement(50);
        contentPane.add(scrollPane, BorderLayout.CENTER);

        return contentPane;
    }
    
    /* (non-Javadoc) 
    * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent) 
    */ 
    @Override 
    public void focusGained(FocusEvent e) { 
        // fc must be set; only the file-type combo of an open chooser reports here. Records the
        // name typed before the type changes.
        if (e.getSource() instanceof JComboBox) { 
            fileNameFieldText = fc.getFileNameField().getText(); 
        } 
    } 
                    
    /* (non-Javadoc) 
    * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent) 
    */ 
    @Override 
    public void focusLost(FocusEvent e) { 
    }

    /**
     * <p>
     * Handles screen shot selection events and file type changes
     * in the file chooser.
     * </p>
     */
    public void actionPerformed(ActionEvent e) {
        String cmme = e.getActionCommand();

        // A plain click makes the clicked screenshot current. The index is 1-based, so model
        // position 2 becomes index 3.
        if ("Selected Screen Shot".equals(cmme)) {
            Object source = e.getSource();
            if (source instanceof ScreenShot) {
                ScreenShot ss = (ScreenShot)source;

                for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                    Object o = screenShotsList.getModel().getElementAt(i);
                    if (o instanceof ScreenShot) {
                        ScreenShot tempSS = (ScreenShot)o;
                        if (tempSS == ss) {
                            indexToScreenShotHistory = i + 1;
                            // Any click ends select-all, so a later delete removes only the
                            // selected screenshots rather than the whole list.
                            fSelectall = false;
                            updateGUIState(1);
                            break;
                        }
                    }
                }
                updateIndexLabel();
            }
        } else if ("comboBoxChanged".equals(cmme)) {
             Object source = e.getSource();
            if (source instanceof JComboBox) {
                // Only the file-type combo holds ImageFilter items. The name field is rebuilt from
                // the text captured in focusGained before the type changed.
                if (((JComboBox)source).getSelectedItem() instanceof ImageFilter) {                    
                    // Construct file extension
                    String ext = ".";
                    if (lastUsedFileDescription.equals(ImageFilter.getDescription("gif"))) {
                        ext += "gif";
                    } else if (lastUsedFileDescription.equals(ImageFilter.getDescription("jpeg"))) {
                        ext += "jpg";
                    } else if (lastUsedFileDescription.equals(ImageFilter.getDescription("tif"))) {
                        ext += "tif";
                    } else if (lastUsedFileDescription.equals(ImageFilter.getDescription("png"))) {
                        ext += "png";
                    }
                    fc.setFileNameField(SupportedFileTypes.getFileNameNoExt(fileNameFieldText + ext));
                }
            }          
        } else if ("Ctrl Selected Screen Shot For Capture Wnd".equals(cmme)) {
            Object source = e.getSource();
            if (source instanceof ScreenShot) {
                ScreenShot ss = (ScreenShot)source;

                for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                    Object o = screenShotsList.getModel().getElementAt(i);
                    if (o instanceof ScreenShot) {
                        ScreenShot tempSS = (ScreenShot)o;
                        // Ctrl-click moves the index to the clicked screenshot but leaves the
                        // action states as they are.
                        if (tempSS == ss) {
                            indexToScreenShotHistory = i + 1;
                            fSelectall = false;
                            break;
                        }
                    }
                }
                updateIndexLabel();
            }
        } else if ("Shift Selected Screen Shot For Capture Wnd".equals(cmme)) {
            Object source = e.getSource();
            if (source instanceof ScreenShot) {
                ScreenShot ss = (ScreenShot)source;
                for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                    Object o = screenShotsList.getModel().getElementAt(i);
                    if (o instanceof ScreenShot) {
                        ScreenShot tempSS = (ScreenShot)o;
                        if (tempSS == ss) {
                            // Shift-click records the other end of the range as a 0-based
                            // position; the current index stays the anchor.
                            selectionEnd = i;
                            fSelectall = false;
                            break;
                        }
                    }
                }
                // Passes the range on with this window as the source; isScreenShotInSelectedRange
                // answers for each screenshot.
                shiftSelectedScreenShotSourceForScreenShot.fireActionPerformed(new ActionEvent(this,
                        0,
                        "Shift Selected Screen Shot For ScreenShot"));
            }
        }
         // Repaints after every command, including unrecognised ones.
         repaint();
    }

    /**
     * <p>
     * Checks whether the given screen shot lies between the current index
     * and the end of the shift-selection range.
     * </p>
     */
    public boolean isScreenShotInSelectedRange(ScreenShot ss) {
        boolean fSelectedInRange = false;
        // Stays at the list size when the screen shot is not found
        int ssIdx = screenShotsList.getModel().getSize();
        for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
            Object o = screenShotsList.getModel().getElementAt(i);
            if (o instanceof ScreenShot) {
                if (o instanceof ScreenShot) {
                    ScreenShot tempSS = (ScreenShot)o;
                    if (tempSS == ss) {
                        ssIdx = i;
                        break;
                    }
                }
            }
        }

        int mstart = 0;
        int mend = 0;

        // The range runs from the current screenshot (0-based index - 1) to selectionEnd,
        // inclusive, in either order. With index 2 and selectionEnd 4, positions 1 to 4 are in
        // range. With index 5 and selectionEnd 1, it is also positions 1 to 4.
        if (indexToScreenShotHistory - 1 <= selectionEnd) {
            mstart = indexToScreenShotHistory - 1;
            mend = selectionEnd;
        } else {
            mend = indexToScreenShotHistory - 1;
            mstart = selectionEnd;
        }

        // A screenshot not in the list keeps ssIdx at the list size, past any end position, so it
        // is outside the range.
        fSelectedInRange = (ssIdx >= mstart) &&
                           (ssIdx <= mend);

        return fSelectedInRange;
    }

    /**
     * <p>
     * Hides the screen capture window.
     * </p>
     */
    public void exit() {
        setVisible(false);
    }


    /**
     * <p>
     * Should use SaveAs if the selected screenshot is not already saved,
     * otherwise should save the screenshot under existing name.
     * </p>
     */
    public void save() {

        // With several screenshots selected, Save becomes an export of the selected ones to a
        // folder.
        if(numSelectedScreens() > 1) {
           exportAllScreens(true);
           return;
        }

        // Needs a selected screenshot.
        String dn = getSelectedScreenShot().getDefaultName();
        String fname = getSelectedScreenShot().getFileNamePath();

        // A path still equal to the default name means the screenshot was never saved.
        if (dn.equals(fname)) {
            saveAs();
        } else {
            File newFile = new File(fname);
            saveImage(newFile, getSelectedScreenShot(), false);
        }
    }

    /**
     * <p>
     * <ul>
     *
     * <li> Utilizes a user friendly JFileChooser
     *     interface to allow the user to choose file extension and location.
     * </li>
     *
     * <li>If a screenshot was already saved once, its location should be preselected.</li>
     * </ul>
     * </p>
     */
    public void saveAs() {
        boolean fMac = PlatformManagement.isMac();
        String buttonTxt = ResourceManagement.getRes().getString("SaveAs.ApproveButton.Mnemonic");

        if(numSelectedScreens() > 1) {
           exportAllScreens(true);
           return;
        }

        String title = ResourceManagement.getRes().getString("SaveAs.Title");
        String selScrShotName = getSelectedScreenShot().getFileNamePath();
        File selScrShotFile = new File(selScrShotName);

        // Never-saved screenshots start in the last folder saved to; saved ones start in their own
        // folder.
        if (!getSelectedScreenShot().isSaved()) {
            fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG, fMac);
        } else {
            fc = new TIFileChooser(selScrShotFile.getParent(), TIFileChooser.SAVE_DIALOG, fMac);
        }

        setSelectedFile(fc, selScrShotFile);

        // The mnemonic is the first character of the resource text, or 0 when the resource is
        // missing.
        char dbMn = 0;
        if (buttonTxt != null) {
            dbMn = buttonTxt.charAt(0);
        }

        fc.addImageFileFilter("gif");
        fc.addImageFileFilter("jpeg");
        fc.addImageFileFilter("tif");
        fc.addImageFileFilter("png");
        // Preselects the filter for the type saved last.
        if (lastUsedFileDescription.equals(ImageFilter.getDescription("gif"))) {
            fc.setFileFilter(gifFileFilter);
        } else if (lastUsedFileDescription.equals(ImageFilter.getDescription("jpeg"))) {
            fc.setFileFilter(jpgFileFilter);
        } else if (lastUsedFileDescription.equals(ImageFilter.getDescription("tif"))) {
            fc.setFileFilter(tifFileFilter);
        } else if (lastUsedFileDescription.equals(ImageFilter.getDescription("png"))) {
            fc.setFileFilter(pngFileFilter);
        }
        // There is no All Files entry, so a file type is always chosen. saveImage uses it when the
        // name has no extension.
        fc.setAcceptAllFileFilterUsed(false);

        fc.setDialogTitle(title);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Registers this window on the chooser's combo boxes so actionPerformed and focusGained
        // see file-type changes.
        fc.recursiveAddComboBoxActionListener(this, this, fc.getJFileChooser());
        fc.setApproveButtonMnemonic(dbMn);
        fc.setApproveButtonText(ResourceManagement.getRes().getString("SaveAs.ApproveButton.Text"));
        fc.setApproveButtonToolTip(ResourceManagement.getString("SaveAs.ApproveButton.ToolTip"));
        if (fc.showDialog(mMainFrame) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // Asks before overwriting an existing file.
            saveImage(file, getSelectedScreenShot(), true);
        }

        repaint();
    }

    /**
    * @return - the number of selected screenshots
    */
    protected int numSelectedScreens(){
        int num=0;
        ListModel lm = screenShotsList.getModel();
        if (lm instanceof TIScreenShotListModel) {
            TIScreenShotListModel tiLm = (TIScreenShotListModel)lm;
            for (int i = 0; i < tiLm.getSize(); i++) {
                Object o = tiLm.getElementAt(i);
                if (o instanceof ScreenShot) {
                    ScreenShot ss = (ScreenShot)o;
                    if (ss.fSelected) {
                        num++;
                    }
                }
            }
        }

        return num;
    }
    /**
     * <p>
     * Called when saving an image, the image is saved
     * under the user specified Directory, filename, and extension.
     * If the file name has no extension, the one matching the file type
     * selected in the file chooser is added.
     * </p>
     * @param fileToSave
     * @param scrn
     * @param fUserPrompting whether to ask before overwriting an existing file
     * @return true/false for saved/not saved
     */
    public boolean saveImage(File fileToSave, ScreenShot scrn, boolean fUserPrompting) {
        
        // -- Init
        String filename = fileToSave.getPath();
        // Determine what the file extension is from the file name
        String extension = Utils.getExtension(fileToSave);
        // Missing folders along the chosen path are created before writing.
        File currentDirectory = new File(fileToSave.getParent());
        IUserInfoAndPrompt iuiap = PXConnectApp.getInstance().getUserInfoAndPrompt();
        
        if (!currentDirectory.exists()) {
            currentDirectory.mkdirs();
        }

        // If there is no extension, take it from the file type selected in the file chooser
        if (extension == null) {
            // fc must already have been set by saveAs or exportAllScreens, and these literals must
            // match the descriptions of the chooser's filters. If none matches, the name stays
            // without an extension.
            if (fc.getFileDescription().equals("*.gif")) {
                filename += ".gif";
                extension = "gif";
            } else if (fc.getFileDescription().equals("*.tiff, *.tif")) {
                filename += ".tif";
                extension = "tif";
            } else if (fc.getFileDescription().equals("*.jpg, *.jpeg")) {
                filename += ".jpg";
                extension = "jpg";
            } else if (fc.getFileDescription().equals("*.png")) {
                filename += ".png";
                extension = "png";
            }
            fileToSave = new File(filename);
        }
        
        // The extension needs to match one of the supported image filters
        if (!jpgFileFilter.accept(fileToSave) && !gifFileFilter.accept(fileToSave) &&
                !tifFileFilter.accept(fileToSave) && !pngFileFilter.accept(fileToSave)) { 
            // Checked after the extension is appended, so an added extension counts. The error
            // names the file, and nothing is written.
            iuiap.displayError(ResourceManagement.getFormattedString("Error.CantSaveScreenShotAsType", new Object[] {fileToSave.getName()}));
            return false;
        }

        // Only Save As passes true here. exportAllScreens passes false and asks with its own
        // replace, replace-all, skip prompt. Any answer other than 0 keeps the existing file and
        // returns false.
        if(fUserPrompting && fc.getJFileChooser()!=null && fileToSave.exists()) {
            int selectedOption = iuiap.displayYesNoPrompt(ResourceManagement.getFormattedString("Error.FileAlreadyExists", new Object[] {fileToSave.getName()}));

            if(selectedOption != 0) {
                    return false;

            }
        }

        BufferedImage img = scrn.getScreenShot();

        if (extension.equals("gif")) {
            try {
                ImageIO.write(img, "gif", fileToSave);

                // Each successful write records its type so the next Save As preselects it. These
                // literals must equal ImageFilter.getDescription for that type, or the comparisons
                // in saveAs and actionPerformed find no match.
                lastUsedFileDescription = "*.gif";
            } catch (IOException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
                iuiap.displayError(ResourceManagement.getRes().getString("Error.CantSaveToLocation"));
                return false;
            }
        } else if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
            //calling the write method of ImageIO class
            try {
                // ImageIO.write returns false when no writer exists for the format, and that is
                // reported like an I/O failure.
                if (!ImageIO.write(img, extension, fileToSave)) {
                    iuiap.displayError(ResourceManagement.getRes().getString("Error.CantSaveToLocation"));
                    return false;
                }
                // Both jpg and jpeg record the same jpeg description.
                if(extension.equals("jpg") || extension.equals("jpeg")) {
                    lastUsedFileDescription = "*.jpg, *.jpeg";
                }
                else {
                    lastUsedFileDescription = "*.png";
                }

            } catch (IllegalArgumentException e) {
                //wrong receiving arguments
                LOG.log(Level.SEVERE, e.getMessage(), e);
                iuiap.displayError(ResourceManagement.getRes().getString("Error.CantSaveToLocation"));
                return false;
            } catch (IOException e) {
                //Error when saving
                LOG.log(Level.SEVERE, e.getMessage(), e);
                iuiap.displayError(ResourceManagement.getRes().getString("Error.CantSaveToLocation"));
                return false;
            }
        }
        else {  //by default, tif extension.
            if (img.getType() == BufferedImage.TYPE_USHORT_565_RGB) { // ImageJ reads 565 as 16-bit grey
                // Drawing into a TYPE_INT_RGB image converts the pixels to 24-bit colour before
                // ImageJ sees them.
                BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(img, 0, 0, null);
                img = rgb;
            }
            ImagePlus imp = new ImagePlus("", img);
            FileSaver fs = new FileSaver(imp);
            // saveAsTiff reports failure through its return value.
            if(!fs.saveAsTiff(filename)) {
                iuiap.displayError(ResourceManagement.getRes().getString("Error.CantSaveToLocation"));
                return false;
            }
            lastUsedFileDescription = "*.tiff, *.tif";
        }

        // Start folder for the next Save As of a never-saved screenshot.
        lastBrowsedDir = fileToSave.getParent();
        
        // From now on the path differs from the default name, so save() writes straight to this
        // file without a dialog.
        scrn.setGivenName(fileToSave.getName());
        scrn.setFileNamePath(filename);
        scrn.setText(scrn.getGivenName());
        scrn.setSaved(true);

        return true;
    }

    /**
     * <p>
     * Returns the selected screenshots.
     * If none selected, returns null.
     * </p>
     */
    public ScreenShot[] getSelectedScreenShots(){
        // Returns null, not an empty array, when nothing is selected, so callers check for null.
        ScreenShot[] ret = null;

        int idx = 0;
        if (screenShotsList.getModel() instanceof TIScreenShotListModel) {
            for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                Object o = screenShotsList.getModel().getElementAt(i);
                if (o instanceof ScreenShot) {
                    ScreenShot tempSS = (ScreenShot)o;
                    if (tempSS.fSelected) idx++;
                }
            }

            // The second pass fills the array in list order.
            if (idx > 0) {
                ret = new ScreenShot[idx];
                idx = 0;
                for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                    Object o = screenShotsList.getModel().getElementAt(i);
                    if (o instanceof ScreenShot) {
                        ScreenShot tempSS = (ScreenShot)o;
                        if (tempSS.fSelected) {
                            ret[idx] = tempSS;
                            idx++;
                        }
                    }
                }

            }

        }

        return ret;
    }

   /**
    * Makes the first screenshot selected when none is, and does nothing on an empty list or a
    * different model. Callers that run updateGUIState(1) or (2) afterwards depend on this, since
    * zoom state is read from the selected screenshot. The index is not changed.
    */
   public void selectFirstImageIfNull(){
       if (selectedScreenShot == null) {
           if (!(screenShotsList.getModel() instanceof TIScreenShotListModel)) {
               return;
           } else if (screenShotsList.getModel().getSize() >= 1) {
               selectedScreenShot = (ScreenShot)screenShotsList.getModel().getElementAt(0);
               selectedScreenShot.fSelected = true;
               selectedScreenShot.selected();
           }
       }
   }

    /**
     * <p>
     * <ul>
     *
     * <li>In the Single screen view, this method deletes the current displayed image.</li>
     * <li>In the Multiple screen view, the selected images are deleted.</li>
     * <li>After Select All, all images are deleted.</li>
     * </ul>
     * </p>
     */
    public void delete() {
        // Index 0 means there is no current screenshot, so there is nothing to delete.
        if(indexToScreenShotHistory == 0) {
           return;
        }

        ListModel lm = screenShotsList.getModel();
        if (lm instanceof TIScreenShotListModel) {
            TIScreenShotListModel tiLm = (TIScreenShotListModel)lm;
            // After Select All every screenshot is removed, whatever single view shows.
            if (fSelectall) {
                tiLm.removeAll();
                screenShotPane.removeAll();

                numberOfScreenShotsInHistory = indexToScreenShotHistory = 0;
            } else if (fSingleView) {  //single screen view
                // Single view deletes the current screenshot and steps back. Deleting 3 of 5
                // leaves index 2 of 4. Deleting 1 leaves 0, which is set to 1 below.
                tiLm.removeElementAt(indexToScreenShotHistory - 1);
                screenShotPane.removeAll();

                numberOfScreenShotsInHistory--;
                indexToScreenShotHistory--;
            } else {
        	    // Pane components are removed at the same position as model entries, so the pane
        	    // must list them in model order, as showScreenCaptureHistory builds it.
        	    for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                    Object o = screenShotsList.getModel().getElementAt(i);
                    if (o instanceof ScreenShot) {
                        ScreenShot ss = (ScreenShot)o;
                        if(ss.fSelected) {
                            tiLm.removeElementAt(i);
                            screenShotPane.remove(i);
                            numberOfScreenShotsInHistory--;
                            // The index is 1-based, so i points at the screenshot before the
                            // removed one. i-- revisits the position that the next screenshot
                            // moved into.
                            indexToScreenShotHistory = i;
                            i--;
                        }
                    }
                }
            }

            // Move the highlighted one to the remaining one
            if (numberOfScreenShotsInHistory != 0) {
            	// Index 0 here means the first screenshot was removed, so the new first one
            	// becomes current.
            	if (indexToScreenShotHistory == 0) {
            		indexToScreenShotHistory = 1;
            	}
                Object o = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
                if (o instanceof ScreenShot) {
                    ScreenShot ss = (ScreenShot)o;
                    ss.selected();
                    ss.displayScreen();

                    if (fSingleView) {
                        screenShotPane.removeAll();
                        screenShotPane.add(ss);

                        ss.selected();
                    }
                }
            }

            // Export stays enabled only while something is selected.
            if (numSelectedScreens() == 0) exportAllScreensAction.setEnabled(false);
            updateIndexLabel();
            screenShotPane.validate();
            adjustPanelSize();

            // An empty history disables everything state 0 covers, plus Select All.
            if (numberOfScreenShotsInHistory == 0) {
                updateGUIState(0);
                selectAllAction.setEnabled(false);
            }

            repaint();
        }

    }

    /**
     * <p>
     * Enables/disables the actions for the given state.
     * </p>
     */
    public void updateGUIState(int state) {
        // -2 and -1 only switch screen capture off and on. 0 disables the per-screenshot actions
        // but touches neither export-all nor screen capture. 1 and 2 enable the same set; 2 is
        // what selectAll passes. Other values do nothing. States 1 and 2 need a selected
        // screenshot, because updateZoomActionsState reads its zoom.
        switch (state) {
            case -2:
               takeScreenCaptureAction.setEnabled(false);
               break;
            case -1:
               takeScreenCaptureAction.setEnabled(true);
               break;
            case 0:
               saveScreenAction.setEnabled(false);
               saveScreenAsAction.setEnabled(false);
               copyScreenShotAction.setEnabled(false);
               deleteAction.setEnabled(false);
               addBorderAction.setEnabled(false);
               removeBorderAction.setEnabled(false);
               zoomInAction.setEnabled(false);
               zoomOutAction.setEnabled(false);
               updateNavigationState();
               break;
            case 1:
               saveScreenAction.setEnabled(true);
               saveScreenAsAction.setEnabled(true);
               exportAllScreensAction.setEnabled(true);
               copyScreenShotAction.setEnabled(true);
               deleteAction.setEnabled(true);
               addBorderAction.setEnabled(true);
               removeBorderAction.setEnabled(true);
               // Zoom is enabled here and then narrowed by the current zoom factor.
               zoomInAction.setEnabled(true);
               zoomOutAction.setEnabled(true);
               updateZoomActionsState();
               updateNavigationState();
               break;
            case 2:
               saveScreenAction.setEnabled(true);
               saveScreenAsAction.setEnabled(true);
               exportAllScreensAction.setEnabled(true);
               copyScreenShotAction.setEnabled(true);
               deleteAction.setEnabled(true);
               addBorderAction.setEnabled(true);
               removeBorderAction.setEnabled(true);
               zoomInAction.setEnabled(true);
               zoomOutAction.setEnabled(true);
               updateZoomActionsState();
               updateNavigationState();
               break;
            default:
               break;
        }

    }

    /**
     * <p>
     * Increases the zoom factor, up to 3.
     * </p>
     */
    public void zoomIn() {
        try {
            // Zoom is an integer from 1 to 3, read from the selected screenshot; at 3 it stays 3.
            int lc = (int)getSelectedScreenShot().getZoomfactor();
            lc++;
            if (lc > 3) lc = 3;

            if (fSingleView) {
                ScreenShot ss = getSelectedScreenShot();
                ss.setZoomfactor(lc);
                ss.repaint();
            } else {
                // Thumbnails mode gives every screenshot the same factor, so adjustPanelSize can
                // size all cells from the first one.
                for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                    Object o = screenShotsList.getModel().getElementAt(i);
                    if (o instanceof ScreenShot) {
                        ScreenShot ss = (ScreenShot)o;
                        ss.setZoomfactor(lc);
                        ss.repaint();
                    }
                }
            }

            screenShotPane.validate();
            adjustPanelSize();

            repaint();

            // Update zoom buttons
            updateZoomActionsState();

        } catch (Exception e) {
            // Any failure, such as having no selected screenshot, is logged and the zoom is left
            // as it is.
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * <p>
     * Decreases the zoom factor, down to 1.
     * </p>
     */
    public void zoomOut() {
        // Needs a selected screenshot. At 1 the zoom stays 1.
        int lc = (int)getSelectedScreenShot().getZoomfactor();
        lc--;
        if (lc < 1) lc = 1;
        if (fSingleView) {
            ScreenShot ss = getSelectedScreenShot();
            ss.setZoomfactor(lc);
            ss.repaint();
        } else {
            for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
                Object o = screenShotsList.getModel().getElementAt(i);
                if (o instanceof ScreenShot) {
                    ScreenShot ss = (ScreenShot)o;
                    ss.setZoomfactor(lc);
                    ss.repaint();
                }
            }
        }

        screenShotPane.validate();
        adjustPanelSize();
        repaint();

        // Update zoom buttons
        updateZoomActionsState();
    }

    /**
     * Check whether there is any unsaved screenShot.
     */
    public boolean scrToBeSaved(){
        boolean ret = false;
        int lc;
        if( getscreenShotsList() != null && getscreenShotsList().getModel()!= null ){
            lc = getscreenShotsList().getModel().getSize();
            for (int i = 0; i < lc; i++) {
                // Every model element is cast to ScreenShot. The scan stops at the first unsaved
                // one; an empty list gives false.
                ScreenShot ss = (ScreenShot)getscreenShotsList().getModel().getElementAt(i);
                if (!ss.isSaved()) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * <p>
     * Saves the screenshots to a user selected folder.
     * </p>
     * @param fSelectedScreenShotsOnly
     *          true = save only selected screenshots
     *          false = save all screenshots
     * @return boolean
     *          true = performed saveAs successfully
     *          false = did not perfrom saveAs or saveAs was not successfull
     *          reason could be that user cancelled the operation
     */
    public boolean exportAllScreens(boolean fSelectedScreenShotsOnly) {        
        // Exports saved and unsaved screenshots alike.
        return exportAllScreens(fSelectedScreenShotsOnly, false);
    }

    /**
     * <p>
     * Save the screenshots to the user selected folder.
     * </p>
     * @param fSelectedScreenShotsOnly
     *          true = save only selected screenshots
     *          false = save all screenshots
     * @param fUnsavedScreenShotsOnly
     *          true = save only unsaved screenshots
     *          false = save all(unsaved or saved before)
     * @return boolean
     *          true = performed saveAs successfully
     *          false = did not perfrom saveAs or saveAs was not successfull
     *          reason could be that user cancelled the operation
     */
    public boolean exportAllScreens(boolean fSelectedScreenShotsOnly, boolean fUnsavedScreenShotsOnly) {
        IUserInfoAndPrompt iuiap = PXConnectApp.getInstance().getUserInfoAndPrompt();
       
        // Having nothing unsaved counts as success, and no dialog is shown.
        if (fUnsavedScreenShotsOnly && !scrToBeSaved()) {
            return true;
        }

        File curFile = null;
        String title = ResourceManagement.getRes().getString("SaveAll.Title");
        char dbMn = 0;
        String buttonTxt = ResourceManagement.getRes().getString("SaveAs.ApproveButton.Mnemonic");
        if (buttonTxt != null) {
            dbMn = buttonTxt.charAt(0);
        }

        // The default folder name ends with the date as month-day-two-digit-year.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
        Date date = new Date();
        fc = new TIFileChooser(PlatformManagement.getApplicationDocumentsScreenCapturesFolder(),
                TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac());
        fc.setAcceptAllFileFilterUsed(false);
        // Both platforms get the same four types, only in a different order.
        if (fc.getJFileChooser() != null) {
            fc.getJFileChooser().removeChoosableFileFilter(fc.getJFileChooser().getAcceptAllFileFilter());
            if (PlatformManagement.isMac()) {
                fc.addImageFileFilter("gif");
                fc.addImageFileFilter("png");
                fc.addImageFileFilter("jpeg");
                fc.addImageFileFilter("tif");
            } else {
                fc.addImageFileFilter("gif");
                fc.addImageFileFilter("tif");
                fc.addImageFileFilter("png");
                fc.addImageFileFilter("jpeg");
            }
        }

        // A folder is chosen, but the selected file-type filter still sets the extension of every
        // file written.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle(title);

        fc.recursiveAddComboBoxActionListener(this, this, fc.getJFileChooser());

        fc.setApproveButtonMnemonic(dbMn);
        fc.setApproveButtonText(ResourceManagement.getRes().getString("SaveAs.ApproveButton.Text"));
        fc.setApproveButtonToolTip(ResourceManagement.getString("SaveAs.ApproveButton.ToolTip"));

        int returnVal;
        File file = null;
        boolean fGitFile = false;
        // Ask again until a directory is chosen or the dialog is not approved
        do {
            fGitFile = false;
            file = new File(PlatformManagement.getApplicationDocumentsScreenCapturesFolder() +
                            ResourceManagement.getRes().getString("Prompt.StartScreenCaptureDir") + " " + dateFormat.format(date));
            if (file != null) {
                setSelectedFile(fc, file);
            }

            returnVal = fc.showDialog(mMainFrame);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                file = fc.getSelectedFile();
                // An existing folder, or a path that does not exist yet, is accepted. An existing
                // plain file shows an error and the dialog opens again.
                if (file.isDirectory() || !file.exists()) {
                    fGitFile = true;
                }
            }

            if (!fGitFile && returnVal == JFileChooser.APPROVE_OPTION) {
                iuiap.displayError(ResourceManagement.getRes().getString("Error.LocatioNeedToBeADirectory"));
            }
        } while (!fGitFile && returnVal == JFileChooser.APPROVE_OPTION);

        // Cancel ends the export with false and writes nothing.
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            Logger.getLogger(getClass().getName()).log(Level.INFO, "INFO: Cancel saving in exportAllScreens");
            return false;
        }

        if (fGitFile) {
            String filename = file.getAbsolutePath();

            String fsep = File.separator;
            // A trailing separator lets file names be appended directly.
            filename += fsep;

            boolean performReplaceAll = false;
            ListModel lm = screenShotsList.getModel();
            if (lm instanceof TIScreenShotListModel) {
                TIScreenShotListModel tiLm = (TIScreenShotListModel)lm;
                for (int i = 0; i < tiLm.getSize(); i++) {
                    Object o = tiLm.getElementAt(i);
                    if (o instanceof ScreenShot) {
                        ScreenShot ss = (ScreenShot)o;
                        
                        // Check if we only need to save selected images
                        if ((fSelectedScreenShotsOnly && !ss.fSelected)) {
                            continue;
                        } else if(fUnsavedScreenShotsOnly && ss.isSaved()) { //Save only unsaved images if fUnsavedScreenShotsOnly 
                            continue;
                        }
                        
                        File file_ =
                            new File(ss.getFileNamePath());
                        // Each file keeps the screenshot's name, without extension, in the chosen
                        // folder. The extension is then set from the file type.
                        String nFileName = filename + SupportedFileTypes.getFileNameNoExt(file_.getName());

                        // Add the extension matching the selected file type
                        curFile = new File(nFileName);
                        String extension = Utils.getExtension(curFile);
                        if (extension == null) {
                            Object descObj = null;
                            String desc = null;
                            // Without a JFileChooser, the type saved last is used.
                            if (fc.getJFileChooser() == null) {
                                descObj = lastUsedFileDescription;
                            } else {
                                descObj = fc.getFileDescription();
                            }
                            if (descObj != null) {
                                desc = (String)descObj;
                                if (desc.equals("*.gif")) {
                                    nFileName += ".gif";
                                } else if (desc.equals("*.tiff, *.tif")) {
                                    nFileName += ".tif";
                                } else if (desc.equals("*.jpg, *.jpeg")) {
                                    nFileName += ".jpg";
                                } else if (desc.equals("*.png")) {
                                    nFileName += ".png";
                                }
                            } else { // Default to TIF
                                // Only a missing description defaults to tif. An unknown one
                                // leaves the name without an extension, and the check below stops
                                // the export.
                                nFileName += ".tif";
                            }
                            curFile = new File(nFileName);
                        }
                        
                        // The extension needs to match one of the supported image filters
                        if (!jpgFileFilter.accept(curFile) && !gifFileFilter.accept(curFile) &&
                                !tifFileFilter.accept(curFile) && !pngFileFilter.accept(curFile)) {
                            iuiap.displayError(ResourceManagement.getFormattedString("Error.CantSaveScreenShotAsType", new Object[] {file.getName()}));
                            // Stops the whole export; files written so far remain.
                            return false;
                        }
                         
                                               
                        if(!performReplaceAll) {
                               
                              if(curFile.exists()) {
                                    int selectedOption = iuiap.displayReplaceReplaceAllSkipCancelPrompt(ResourceManagement.getFormattedString("Error.FileAlreadyExists", new Object[] {curFile.getName()}));

                                    // 0 = replace, 3 = replace all, 1 = skip, otherwise cancel
                                    if(selectedOption == 0) {
                                        if(!saveImage(curFile, ss, false)) return false;
                                    } else if (selectedOption == 3) {
                                        // Replace all ends prompting for the rest of this export.
                                        performReplaceAll = true;
                                        if(!saveImage(curFile, ss, false)) return false;
                                    } else if (selectedOption == 1) {
                                        // Skip leaves the existing file and moves on to the next
                                        // screenshot.
                                        continue;
                                    } else {
                                        return false;
                                    }
                                } else { // File does not exist
                                    // Any failed write ends the export with false; saveImage has
                                    // already shown the error.
                                    if(!saveImage(curFile, ss, false)) return false;
                                }
                        } else { // Replace all was chosen, no prompt needed
                            if(!saveImage(curFile, ss, false)) return false;
                        }

                    }
                }
            }

        }
        return true;
    }

    /**
     * <p>
     * Selects all the screenshots.
     * </p>
     */
    public void selectAll() {
        // Makes sure a screenshot is selected before updateGUIState(2) reads its zoom.
        selectFirstImageIfNull();

        // With this flag set, delete() clears the whole list.
        fSelectall = true;

        updateGUIState(2);

        for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
            Object o = screenShotsList.getModel().getElementAt(i);
            if (o instanceof ScreenShot) {
                ScreenShot ss = (ScreenShot)o;
                ss.fSelected = true;
                ss.displayScreen();
            }

            screenShotPane.validate();
            adjustPanelSize();
        }

        repaint();
    }

    /**
     * <p>
     * Switches to single screen view.
     * Only the current selected image is shown in
     * scrollplane screenShotPane.
     * </p>
     */
    public void showSingleScreenCapture() {
        // Ensures a selected screenshot exists before it is added to the pane. With an empty
        // history only the mode changes.
        selectFirstImageIfNull();

        fSingleView = true;
        fSelectall = false;

        if (numberOfScreenShotsInHistory != 0) {
            screenShotPane.removeAll();
            // Single view always opens at zoom 1.
            selectedScreenShot.setZoomfactor(1.0);
            screenShotPane.add(selectedScreenShot);
        }

        singleScreenAction.setEnabled(false);
        thumbnailsAction.setEnabled(true);

        if (numberOfScreenShotsInHistory > 0) {
            updateGUIState(1);
        } else updateGUIState(0);

        // Select All is unavailable in single view.
        selectAllAction.setEnabled(false);

        screenShotPane.repaint();
        screenShotPane.validate();
        if (selectedScreenShot != null) {
            selectedScreenShot.selected();
        }

        adjustPanelSize();
        repaint();
        if (selectedScreenShot != null) {
            updateZoomActionsState();
        }

    }


    /**
     * Display only one border button (add or no border) and the matching menu items
     * based on whether the border is turned On/Off
     *
     * @param fAddBorder if true, the add border button and menu items are shown,
     * otherwise the no border ones
     */
     public void toggleDisplayAddOrRemoveBorderBtnMenu(boolean fAddBorder) {
        // showBorder reads the add-border button's visibility as the border setting, so the
        // buttons and both menus must always change together.
        if (fAddBorder) {
        	borderBtn.setVisible(true);
            noBorderBtn.setVisible(false);
            itAddBorder.setVisible(true);
            contextMenuAddBorderItem.setVisible(true);
            itRemoveBorder.setVisible(false);
            contextMenuRemoveBorderItem.setVisible(false);
        } else {
        	borderBtn.setVisible(false);
            noBorderBtn.setVisible(true);
            itAddBorder.setVisible(false);
            contextMenuAddBorderItem.setVisible(false);
            itRemoveBorder.setVisible(true);
            contextMenuRemoveBorderItem.setVisible(true);
        }
    }
    /** Whether new screenshots get a border
    * True - add Border
    * False - no border
    */
    public boolean showBorder(){
        boolean b = true;
        // A hidden add-border button means borders are on.
        if (borderBtn.isVisible()) b = false;

        return b;
    }

    /**
     * <p>
     * Adds a black border to the selected screenshots.
     * </p>
     */
    public void addBorder() {
        // Only selected screenshots change. The toolbar setting also decides the border of later
        // captures.
        toggleDisplayAddOrRemoveBorderBtnMenu(false);
            
        for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
            Object o = screenShotsList.getModel().getElementAt(i);

            if (o instanceof ScreenShot) {
                ScreenShot ss = (ScreenShot)o;
                if(ss.fSelected) {
                    ss.setBorderWidth(1);
                    ss.setBorderColor(Color.black);
                    ss.repaint();
                }
            }
        }
    }

    /**
     * <p>
     * Makes the border of the selected screenshots white.
     * </p>
     */
    public void noBorder() {
        toggleDisplayAddOrRemoveBorderBtnMenu(true);

        for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {
            Object o = screenShotsList.getModel().getElementAt(i);
            if (o instanceof ScreenShot) {
                ScreenShot ss = (ScreenShot)o;
                if(ss.fSelected) {
                    // The width stays 1 as in addBorder and only the colour changes to white, so
                    // the screenshot keeps the same size either way.
                    ss.setBorderWidth(1);
                    ss.setBorderColor(Color.white);
                    ss.repaint();
                }
            }
        }
    }

   /*
    * Moves indexToScreenShotHistory by iDelta.
    * If the result is out of range, it wraps around when wrapAround is set,
    * otherwise it doesn't move at all.
    */
    private void updateImageSelection(int iDelta, boolean wrapAround) {
        // With no current screenshot there is nothing to move.
        if (indexToScreenShotHistory == 0) {
            return;
        }

        int oldVal = indexToScreenShotHistory;
        indexToScreenShotHistory += iDelta;

        // With 5 screenshots, next from 5 wraps to 1. Down by 3 columns from 4 gives 7, so the
        // index stays at 4.
        if (indexToScreenShotHistory > numberOfScreenShotsInHistory) {
            if (wrapAround) indexToScreenShotHistory = 1;
            else indexToScreenShotHistory = oldVal;
        } else if (indexToScreenShotHistory <= 0) {
            if (wrapAround) indexToScreenShotHistory = numberOfScreenShotsInHistory;
            else indexToScreenShotHistory = oldVal;
        }

    }

    /**
    * <p>
    * Selects the first ScreenShot.
    * </p>
    */
    public void home() {
        // Does nothing when there is no current screenshot.
        if(indexToScreenShotHistory == 0) {
           return;
        }

        indexToScreenShotHistory = 1;
        scrollToCurrentImage(false);
    }

    /**
    * <p>
    * Selects the last ScreenShot.
    * </p>
    */
    public void end() {
        // Does nothing when there is no current screenshot.
        if(indexToScreenShotHistory == 0) {
           return;
        }

        indexToScreenShotHistory = numberOfScreenShotsInHistory;
        scrollToCurrentImage(false);
    }


    /**
     * <p>
     * Shifts the selection to the previous screen, wrapping around.
     * </p>
     */
    public void prev() {
        updateImageSelection(-1, true);
        scrollToCurrentImage(false);
    }


    /**
     * <p>
     * Shifts the selection to the next screen, wrapping around.
     * </p>
     */
    public void next() {
        updateImageSelection(1, true);
        scrollToCurrentImage(false);
    }

    /**
     * <p>
     * Shifts the selection one row down.
     * </p>
     */
    public void down() {
        updateImageSelection(mNumCols, false);

        scrollToCurrentImage(false);
    }

    /**
    * <p>
     * Shifts the selection one row up.
     * </p>
     */
    public void up(){
        updateImageSelection(-mNumCols, false);

        scrollToCurrentImage(false);
    }

    public void pgDown(){
        // A page is columns times lines per page, both from adjustPanelSize. Both are 0 before the
        // first layout, so the move is 0.
        updateImageSelection(mNumCols * mLinePerPage, false);

        scrollToCurrentImage(true);
    }

    public void pgUp(){
        updateImageSelection(-(mNumCols * mLinePerPage), false);

        scrollToCurrentImage(true);
    }

    private void scrollToCurrentImage(boolean fAccurate){
        Object o = null;

        // The index is 1-based, so the model position is index - 1.
        o =  screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
        if (o instanceof ScreenShot) {
            ScreenShot ss = (ScreenShot)o;
            ss.displayScreen();

            // Single view swaps the pane content for the current screenshot instead of scrolling.
            if (fSingleView) {
                screenShotPane.removeAll();
                screenShotPane.add(ss);
                ss.selected();
            } else {
                ss.selected();
                // With fAccurate the pane scrolls directly; otherwise the overridable
                // scrollToScreenShot decides.
                if (fAccurate) {
                    screenShotPane.scrollRectToVisible(new Rectangle(ss.getLocation(), ss.getSize()));
                } else  {
                    scrollToScreenShot(ss);
                }
            }
        }

        updateIndexLabel();
        repaint();
    }

    /** Scrolls the screenshot pane so that the given screenshot is visible */
    protected void scrollToScreenShot(ScreenShot ss) {
        screenShotPane.scrollRectToVisible(new Rectangle(ss.getLocation(), ss.getSize()));
    }

    /**
     * <p> Returns
     * Class name.
     * </p>
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        // Keeps the text after the last dot: pkg.ScreenShot gives ScreenShot. With no dot,
        // lastIndexOf is -1 and the full name is returned.
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }

    /**
     * <p>
     * Sets the index of the current element in the ListModel.
     * </p>
     *
     * @param indexToScreenShotHistory
     *            an index of Element model.
     */
    private void setIndexToScreenShotHistory(int indexToScreenShotHistory) {
        this.indexToScreenShotHistory = indexToScreenShotHistory;
    }

    /**
     * <p>
     * Returns the index of the current element in the ListModel.
     * </p>
     */
    private int getIndexToScreenShotHistory() {
        return indexToScreenShotHistory;
    }

    /**
     * <p>
     * Sets the Number of Elements in Model.
     * </p>
     *
     * @param numberOfScreenShotsInHistory
     *            the number of Elements in Model.
     */
    private void setNumberOfScreenShotsInHistory(int numberOfScreenShotsInHistory) {
        this.numberOfScreenShotsInHistory = numberOfScreenShotsInHistory;
    }

    /**
     * <p>
     * Returns the number of Elements in Model.
     * </p>
     */
    private int getNumberOfScreenShotsInHistory() {
        return numberOfScreenShotsInHistory;
    }

    /**
     * <p>
     * Returns JPanel with all the captured images.
     * </p>
     */
    public JPanel getscreenShotPane() {
        return screenShotPane;
    }


    /**
     * <p>
     * Returns the JList.
     * </p>
     */
    public JList getscreenShotsList() {
        return screenShotsList;
    }


    /**
     * <p>
     * Sets the screenshot that is currently selected in
     * the screen capture window.
     * </p>
     */
    public void setSelectedScreenShot(ScreenShot ss) {
        selectedScreenShot = ss;
    }


    /**
     * <p>
     * Returns the screenshot that is currently selected in
     * the screen capture window.
     * </p>
     */
    public ScreenShot getSelectedScreenShot() {
        return selectedScreenShot;
    }


    /**
     * <p>
     * Updates the position order of the current image selected in the screencapture window.
     * </p>
     */
    public void updateIndexLabel(){
        String txt = ResourceManagement.getRes().getString("ScreenShot.Toolbar.Of");
        // Reads like " 2 of 5 " with the resource word, and " 0 of 0 " when empty.
        lb.setText(" " + indexToScreenShotHistory + " " + txt + " " + numberOfScreenShotsInHistory + " ");
    }

    /**
     * <p>
     * Sets the index of the current screenshot.
     * </p>
     */
    public void setindexToScreenShotHistory(int indexToScreenShotHistory) {
        this.indexToScreenShotHistory = indexToScreenShotHistory;
    }

    /**
     * <p>
     * Returns the index of the current screenshot.
     * </p>
     */
    public int getindexToScreenShotHistory() {
        return indexToScreenShotHistory;
    }



    /**
     * <p>
     * Sets the Total Number of Screenshots captured in the current Screen Capture Session.
     * </p>
     */
    public void setnumberOfScreenShotsInHistory(int numberOfScreenShotsInHistory) {
        this.numberOfScreenShotsInHistory = numberOfScreenShotsInHistory;
    }


    /**
     * <p>
     * Returns the Total Number of Screenshots captured in the current Screen Capture Session.
     * </p>
     */
    public int getnumberOfScreenShotsInHistory() {
        return numberOfScreenShotsInHistory;
    }


    /**
     * <p>
     * Sets Single Screen View Mode on and off. On = Current Screen is displayed. Off = Thumbnail View.
     * </p>
     */
    public void setSingleViewMode(boolean fsetSingleView) {
        // Changes only the flag and Select All; the pane content is not rebuilt.
        fSingleView = fsetSingleView;
        selectAllAction.setEnabled(!fsetSingleView);
    }


    /**
     * <p>
     * Returns Single Screen View Mode on and off. On = Current Screen is displayed. Off = Thumbnail View.
     * </p>
     */
    public boolean getSingleViewMode() {
        return fSingleView;
    }

    /**
     * <p> returns borderBtn </p>
     */
    public JButton getBorderBtn() {
	return borderBtn;
    }

    /**
     * <p> returns noBorderBtn </p>
     */
    public JButton getNoBorderBtn() {
	return noBorderBtn;
    }

    /**
     * <p> returns borderMenuItem </p>
     */
    public JMenuItem getBorderMenu() {
	return itAddBorder;
    }

    /**
     * <p> returns noBorderMenuItem </p>
     */
    public JMenuItem getNoBorderMenu() {
	return itRemoveBorder;
    }


    /**
     * <p>
     * Displays all the captured screenshots in thumbnails mode.
     * </p>
     */
    public void showScreenCaptureHistory() {
        // Ensures there is a selected screenshot for updateGUIState(1) below.
        selectFirstImageIfNull();
        IUserInfoAndPrompt iuiap = PXConnectApp.getInstance().getUserInfoAndPrompt();
        try {
            ScreenShot ss;

            this.screenShotPane.removeAll();

            // The count is taken again from the model, which brings numberOfScreenShotsInHistory
            // back in step with the list.
            this.numberOfScreenShotsInHistory = screenShotsList.getModel().getSize();
            JLabel emptyLabel = null;
            for (int i = 0; i < numberOfScreenShotsInHistory; i++) {
            	// Requests a collection every 40 screenshots while many large images are being
            	// added.
            	if (i%40 == 0){
                	System.gc(); //Requests an advisory Garbage Collection. JVM may or may not do it.
                }
                JLabel newLabel = null;

                Object o = screenShotsList.getModel().getElementAt(i);
                if (o instanceof ScreenShot) {
                    ss = (ScreenShot)o;
                    newLabel = ss;

                    // Thumbnails always show at zoom 1.
                    ss.setZoomfactor(1.0);
                    screenShotPane.add(newLabel);
                    ss.repaint();
                }
            }

            for (int i = numberOfScreenShotsInHistory; i < numberOfScreenShotsInHistory; i++) {
                emptyLabel = new JLabel();
                screenShotPane.add(emptyLabel);
            }

            screenShotPane.invalidate();
            screenShotPane.repaint();
            screenShotPane.validate();

            lb.setText(" " + indexToScreenShotHistory + " " +
                       ResourceManagement.getRes().getString("ScreenShot.Toolbar.Of") + " " +
                       numberOfScreenShotsInHistory + " ");

            singleScreenAction.setEnabled(true);
            thumbnailsAction.setEnabled(false);

            if (numberOfScreenShotsInHistory > 0) {
                updateGUIState(1);
                // Set directly because fSingleView still holds the previous mode while
                // updateGUIState runs. Coming from single view, that would leave Select All off.
                selectAllAction.setEnabled(true);
            } else {
                updateGUIState(0);
                selectAllAction.setEnabled(false);
            }

            // Reset only after updateGUIState. adjustPanelSize then lays out all screenshots.
            fSingleView = false;
            adjustPanelSize();

            if (selectedScreenShot != null) {
                selectedScreenShot.selected();
                scrollToScreenShot(selectedScreenShot);
            }

        } catch (OutOfMemoryError oome) {
            // Running out of memory while rebuilding leaves the pane with only the screenshots
            // added so far.
            iuiap.displayError(ResourceManagement.getRes().getString
                                    ("Error.OutOfMemory.CantShowCaptureHistory", "Out of Memory"));
        }
    }

    /**
     * Persist the state of user settings between application runs
     */
    public void persistUserSettings() {
        // 1 stores single view, 0 thumbnails.
        int value = 0;
        if (fSingleView) {
            value = 1;
        }

        UserPropertyManagement.setInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, value);
    }

    /**
     * Load the screen capture user settings
     */
    public void loadUserSettings() {
        // Without a stored value the window opens in single view; any nonzero value means single
        // view.
        int value = UserPropertyManagement.getInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, 1);
        if (value == 0) {
            fSingleView = false;
        } else {
            fSingleView = true;
        }
    }
    
    private void setSelectedFile(TIFileChooser fc, File sf) {
        // null leaves the chooser's selection as it is.
        if (sf == null) {
            return;
        }
        // Set the given file as the current file in the file chooser.
        fc.setSelectedFile(sf);
    }

    private void updateZoomActionsState() {
        // Needs a non-null selected screenshot. Zoom 1 disables zoom out and zoom 3 disables zoom
        // in.
        int curZoomFactor = (int)selectedScreenShot.getZoomfactor();
        zoomOutAction.setEnabled(curZoomFactor != 1);
        zoomInAction.setEnabled(curZoomFactor != 3);
    }

    public void updateNavigationState() {
        // Navigation and Select All need at least 2 images
        if (numberOfScreenShotsInHistory <= 1) {
            selectAllAction.setEnabled(false);
            prevAction.setEnabled(false);
            nextAction.setEnabled(false);
        } else {
            prevAction.setEnabled(true);

            nextAction.setEnabled(true);

            // Select All is left as it is in single view.
            if (!fSingleView) selectAllAction.setEnabled(true);
        }
    }

}
