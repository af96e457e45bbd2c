/*
 * Shows one folder's files in a sortable table inside a layered pane; on a device panel it also
 * switches between a files card, a connected-devices card and a message overlay. init builds the
 * files table first, then registers with the select-handheld controller and the app's connection
 * notifications, lays out the components, installs drag and drop and keys, and loads column widths
 * and sort order from user properties. The current view is a static field shared by every
 * FileTable; setView writes it (except in the save-to-handheld dialog) and tells
 * FileTableListeners. The tree panel chooses the folder through selectionChanged. Menu actions
 * read selected rows through the sorting decorator, and connectedDevicesChanged moves between the
 * message, devices and files views as handhelds come and go.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.DeviceNonResponsiveListener;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.SelectHandheldController;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.ext.gui.LookInComboBox;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NullNavNetCommProxy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

/**
 * The GUI table to display a device's file system.
 */
public class FileTable extends JLayeredPane implements IFileView, ICopyPasteable, ICreateFolderable, ComponentListener, DeviceNonResponsiveListener, ConnectedDevicesChangedListener, SelectHandheldController.SelectHandheldControllerListener, IAllDevicesView, ISendToHandheld, IOpenable, IDeletable {

    //Table Model
    public static final int FILE_NAME_COLUMN = 0;
    public static final int SIZE_COLUMN      = 1;
    public static final int TYPE_COLUMN      = 2;
    public static final int DATE_COLUMN      = 3;

    public static final int FIXED_DATE_COLUMN      = 2;

    /** Logger */
    public static final Logger LOG = Logger.getLogger(FileTable.class.getName());

    private static final long serialVersionUID = 1L;
    
    //Column default width based on % of total table width
    private static final int DEFAULT_NAME_COL_WIDTH = 600; //60%
    /**
     * The four name/size/type/date defaults add up to 1000, so each value reads as tenths of a
     * percent of the table width: 600 gives the name column 60%.
     */
    private static final int DEFAULT_SIZE_COL_WIDTH = 150; //15%
    private static final int DEFAULT_TYPE_COL_WIDTH = 0;   //0%
    private static final int DEFAULT_DATE_COL_WIDTH = 250; //25%
    
    // Default column width of the table when device is connected (to adjust the "file name column" to take the full length of the file table view)
    private static final int DEFAULT_NAME_COL_WIDTH_DEV = 700;
    /**
     * These device defaults also add up to 1000; type and date get width 0, so the name and size
     * columns share the whole view at 70% and 30%.
     */
    private static final int DEFAULT_SIZE_COL_WIDTH_DEV = 300;
    private static final int DEFAULT_TYPE_COL_WIDTH_DEV = 0;
    private static final int DEFAULT_DATE_COL_WIDTH_DEV = 0;
    
    /**
     * Indexed by column position. loadUserSettings passes this array when the external API is
     * initialized and the browser's device is not a PXDevice, and the _dev array when it is one.
     * setColumnWidths reads one entry per column, so each array needs at least as many entries as
     * the table has columns.
     */
    private int defaultColmunWidths[] = { DEFAULT_NAME_COL_WIDTH, DEFAULT_SIZE_COL_WIDTH, DEFAULT_TYPE_COL_WIDTH, DEFAULT_DATE_COL_WIDTH };
    private final int defaultColmunWidths_dev[] = { DEFAULT_NAME_COL_WIDTH_DEV, DEFAULT_SIZE_COL_WIDTH_DEV, DEFAULT_TYPE_COL_WIDTH_DEV, DEFAULT_DATE_COL_WIDTH_DEV };

    /**
     * Each key is prefixed with the tree panel's name, and the width key is also suffixed with the
     * column position. For a tree panel named "hostTree", column 2's width is stored under
     * "hostTreeFileTable.ColumnWidth2".
     */
    private static final String USER_PROPERTY_COLUMN_WIDTH  = "FileTable.ColumnWidth";
    private static final String USER_PROPERTY_COLUMN_SORTED = "FileTable.ColumnSorted"; /* columnSorted, ascending/descending not specified */
    /**
     * Stored as the integer 1 for descending and 0 otherwise; loadUserSettings treats any value
     * other than 1 as ascending.
     */
    private static final String USER_PROPERTY_SORT_DESCENDING = "FileTable.SortDescending";

    /**
     * Static, so an override set through setConnectivityAPIOverride applies to every FileTable
     * until it is reset to null.
     */
    private static NavNetCommProxy connectivityAPIOverride = null;
    
    /**
     * test-jig override of the <code>NavNetCommProxy</code> interface in order to test this instance of the <code>FileTable</code> class.
     *
     * @param connectivityAPIOverride - the connectivity API to use for this instance of the <code>FileTable</code>
     */
    public static void setConnectivityAPIOverride(NavNetCommProxy connectivityAPIOverride) {
        FileTable.connectivityAPIOverride = connectivityAPIOverride;
    }

    /**
     * Returns the instance of the pxConnect communication proxy that this class should use to talk to connected pxConnect
     * devices.
     *
     * @return a valid pxConnect communication proxy.
     */
    private static NavNetCommProxy getConnectAPI() {

        // Uses the override when one is set, otherwise the application's current communication
        // proxy, so the result depends on whether a test override is present at call time.
        NavNetCommProxy retVal = null;

        if (FileTable.connectivityAPIOverride == null) {
            retVal = PXConnectApp.getInstance().getCommProxy();
        } else {
            // override was set; use it;
            retVal = FileTable.connectivityAPIOverride;
        }

        return retVal;
    }

    /** The view currently displayed, shared by all FileTable instances. <code>null</code> until a view is set. */
    private static ViewType view = null;

    /**
     * Set only by the three-argument constructor or setIsSaveToHandheld. While true, setView
     * changes the visible card but leaves the shared static view and the listeners untouched, and
     * canShowWarningDialog may return true.
     */
    private boolean isSaveToHandhledDialog = false;

    /**
     * Written by selectView; it tracks whether this panel is the active one, not whether any row
     * is selected.
     */
    protected boolean mViewSelected = false;
    /**
     * Once noSelectionBorder() sets this, selectView draws the control-colored border even when
     * the panel becomes active.
     */
    protected boolean noSelectionBorder = false;
    protected TreePanel mTreePanel = null;
    protected FileTableModel mFileTableModel = null;
    protected JTable mTable = null;
    protected SortableTableModelDecorator mTableSorter = null;
    protected FileBrowser mFileBrowser = null;
    /**
     * Captured right after the table is built so selectView can restore the look-and-feel
     * selection colors after graying them out for an inactive panel.
     */
    protected Color mDefaultSelectionBackground;
    protected Color mDefaultSelectionForeground;
    protected FileViewCommon mFileViewCommon = null;
    protected SortableTableModelDecorator dTableSorter = null;

    /**
     * constructor - initializes the GUI for showing a table with a device's files.
     *
     * @param fileBrowser - the parent FileBrowser
     * @param treePanel - the parent TreePanel
     * @param isSaveToHandhledDialog - indicates if this table is shown in the save to handheld dialog
     */
    public FileTable(FileBrowser fileBrowser, TreePanel treePanel, boolean isSaveToHandhledDialog) {
        this.isSaveToHandhledDialog = isSaveToHandhledDialog;
        LOG.log(Level.INFO, "save to HH :" + this.isSaveToHandhledDialog);
        init(fileBrowser, treePanel);
    }

    /**
     * Leaves isSaveToHandhledDialog at false, so this table always updates the shared view.
     */
    public FileTable(FileBrowser fileBrowser, TreePanel treePanel) {
        init(fileBrowser, treePanel);
    }

    /**
     * initFilesTable must come first because it creates mTable and scrollPane, which the layout,
     * key listeners and initDND use. mTreePanel must be set before loadUserSettings, because every
     * user-property key starts with the tree panel's name.
     */
    public void init(FileBrowser fileBrowser, TreePanel treePanel) {
        initFilesTable(fileBrowser);
        // The table listens to the controller so that a handheld selection switches it to the
        // files view. Both the controller and this table are added to the app's connected-devices
        // listeners.
        selectHandheldController = PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController();
        selectHandheldController.addSelectHandheldControllerListener(this);
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(selectHandheldController);
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
        mTreePanel = treePanel;
        // Both messagePanel and cardsContainer are later added without a constraint, so
        // BorderLayout manages only the one added last, cardsContainer. The message panel keeps
        // the bounds set by setSize and placePanelOnCenter, and the layered pane's z-order decides
        // which one is seen.
        setLayout(new BorderLayout());

        // Only componentResized does any work: it re-centers the message panel so the overlay
        // follows the pane's size.
        addComponentListener(this);

        // The host panel, and any panel created before the external API is initialized, gets only
        // the files scroll pane. In that case cardsContainer, dTable and dTableModel stay null,
        // and later code checks isHostPanel or cardsContainer before touching them.
        if (isHostPanel() || !PXConnectExternalAPI.getInstance().wasInitialized()) {
            //Host panel
            add(scrollPane);

        } else {

            //device panel
            //add message panel
            initMessagePanelLayer();

            // Device layout: initMessagePanelLayer adds the overlay first, then getDevicesViewer
            // builds the devices table. The white viewport background matches the files table.
            JScrollPane devicesPanel = getDevicesViewer();
            devicesPanel.getViewport().setBackground(Color.white);

            // The card names "Files card" and "Devices card" must match the strings setView passes
            // to CardLayout.show, or switching views silently shows nothing new.
            cardsContainer = new JPanel();
            cardsContainer.setLayout(new CardLayout());
            cardsContainer.add(scrollPane, "Files card");
            cardsContainer.add(devicesPanel, "Devices card");
            add(cardsContainer);

        }
        // Runs after the layout so the drop targets attach to the final tables and to this pane.
        initDND();

        // The same listener goes on the pane and on the table, so Tab handling and flyout control
        // work whichever of the two has focus.
        KeyListener listener = getKeyListener(mTable);
        addKeyListener(listener);
        mTable.addKeyListener(listener);

        //load user settings to override default column width
        loadUserSettings();
    }
    
    //Keyboard support
    private KeyListener getKeyListener(final JTable table) {
        // Tab and Shift+Tab move focus through the focus-cycle root's traversal policy relative to
        // the given table, because the table's own TAB bindings are removed. Up and Down hide the
        // flyout when pressed and show it again when released if exactly one bundle is selected.
        // The context-menu key opens the popup at the table's top-left corner unless the device is
        // non-responsive.
        return new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                Container c = getFocusCycleRootAncestor();
                int key = e.getKeyCode();
                // The modifiers must equal SHIFT_MASK exactly. Ctrl+Shift+Tab therefore fails this
                // test and reaches the next branch, which moves focus forward.
                if ((e.getKeyCode() == KeyEvent.VK_TAB) && (e.getModifiers() == InputEvent.SHIFT_MASK)) {
                    Component prev = c.getFocusTraversalPolicy().getComponentBefore(c, table);
                    if (prev != null) {
                        prev.requestFocus();
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    Component next = c.getFocusTraversalPolicy().getComponentAfter(c, table);
                    if (null != next) next.requestFocus();
                } else if ((key == KeyEvent.VK_UP) || (key == KeyEvent.VK_DOWN)) {
                    // Hides the flyout on key press; keyReleased decides afterwards whether the
                    // newly selected row needs it shown.
                    LessonBundleAPI.hideFlyoutRegardless(null);
                } else if (key == KeyEvent.VK_CONTEXT_MENU) {
                    // No popup appears while the browser's device is non-responsive.
                    if (!(getFileBrowser().getDevice().isNonResponsive())) {
                        getComponentPopupMenu().show((Component) e.getSource(), 0, 0);
                    }
                } else {
                    //should call base class keyPressed anyway
                    super.keyPressed(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                int key = e.getKeyCode();
                if ((key == KeyEvent.VK_UP) || (key == KeyEvent.VK_DOWN)) {
                    // getSelectedFiles reads the files table mTable. A flyout appears only for a
                    // single selection whose file is a bundle; two selected bundles show nothing.
                    IPXFile[] selFiles = getSelectedFiles();
                    if ((selFiles.length == 1) && (selFiles[0].isBundle())) {
                        LessonBundleAPI.showFlyout(FileTable.this, selFiles[0]);
                    }
                }
            }

        };
    }

    /**
     * The files model is wrapped in a SortableTableModelDecorator, and the table is built on the
     * decorator. Row indices read from the table are therefore view positions, and
     * modelIndex/viewIndex convert between view and model order.
     */
    private void initFilesTable(FileBrowser fileBrowser) {
        mFileBrowser = fileBrowser;
        mFileTableModel = new FileTableModel();
        //Sortable decorator
        mTableSorter = new SortableTableModelDecorator(mFileTableModel);
        // DragMultipleTable is built on the sorter, not the raw model, so mTable.getModel() calls
        // elsewhere return sorted values.
        mTable = new DragMultipleTable(mTableSorter);
        mTable.setShowGrid(false);
        mTable.setCellSelectionEnabled(false);
        mTable.setRowSelectionAllowed(true);
        // Two extra pixels of row height separate the rows visually, since the grid is turned off.
        mTable.setRowHeight(mTable.getRowHeight() + 2); // differentiate rows
        mTable.getTableHeader().setReorderingAllowed(false);
        mTable.getTableHeader().setVisible(true);
        mTable.getTableHeader().setResizingAllowed(true);
        mTable.setAutoscrolls(false);

        //Remember the default selection colors
        mDefaultSelectionBackground = mTable.getSelectionBackground();
        mDefaultSelectionForeground = mTable.getSelectionForeground();

        //Remove the default table key bindings so they do not override the file browser's own shortcuts
        InputMap inputMap = ((InputMap) mTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)).getParent();
        // Copy, paste, delete, Enter, Tab, Shift+Tab, Ctrl+A and F2 are taken out of the parent
        // ancestor map, so the explorer's own actions and the key listener handle these keys.
        // addAccelerators later puts F2, Ctrl+A and Enter (and adds F5) back into this same parent
        // map, bound to explorer actions.
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));

        inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed ENTER"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed TAB"));
        inputMap.remove(KeyStroke.getKeyStroke("shift pressed TAB"));

        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));

        // Gives the decorator the table it sorts for.
        mTableSorter.setTable(mTable);
        scrollPane = new JScrollPane(mTable);
        scrollPane.setMinimumSize(new Dimension(100, 100));
        
        scrollPane.getViewport().setBackground(Color.white);
        // The renderer is registered for the class of the name column, so any other column that
        // reports the same class also uses FileItemCellRenderer.
        mTable.setDefaultRenderer(mTable.getColumnClass(FILE_NAME_COLUMN), new FileItemCellRenderer());

        // FileViewCommon supplies both the table's mouse adapter and the name-column cell editor
        // that rename() and the mouse handlers start and stop.
        mFileViewCommon = new FileViewCommon(this);
        mTable.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
        mTable.getColumnModel().getColumn(FILE_NAME_COLUMN).setCellEditor(mFileViewCommon.getFileViewCellEditor());

        // On focus gain the selection saved at the last focus loss is restored if the table has
        // none. Because getSelectedRows saves model indices and setSelectedRows maps them back to
        // view positions, the restored rows follow their files even after a re-sort.
        mTable.addFocusListener(new FocusAdapter() {

            // Empty until the first focus loss, so the first focus gain restores nothing.
            int[] selectedRowsWhenFocusLost = new int[] {};

            public void focusGained(FocusEvent e) {
                super.focusGained(e);
                // Tells current-panel listeners that this panel became active before the selection
                // is touched.
                fireCurrentPanelChanged();
                //ping myself back
                if (getSelectedRows().length == 0) setSelectedRows(selectedRowsWhenFocusLost);

                // While the shared view is MESSAGE the overlay is raised again, so focus moving to
                // the hidden table does not leave the cards painted over the message.
                if ((view != null) && (view.toString().equals("MESSAGE"))) {
                    moveToFront(messagePanel);
                }
            }

            public void focusLost(FocusEvent e) {
                // The flyout is hidden only when it is visible and itself holds focus.
                if (LessonBundleAPI.isFlyoutVisible() && LessonBundleAPI.isFlyoutHasFocus()) {
                    LessonBundleAPI.hideFlyout();
                }
                //get it before we lost it
                selectedRowsWhenFocusLost = getSelectedRows();

                if ((view != null) && (view.toString().equals("MESSAGE"))) {
                    moveToFront(messagePanel);
                }
            }
        });

        //'Open' enable-disable
        ListSelectionListener listener = new ListSelectionListener() {

            // Every selection change re-evaluates action enablement, so Open, Copy, Delete and the
            // others track the current rows.
            public void valueChanged(ListSelectionEvent e) {
                mFileBrowser.updateActionState();
            }
        };

        // Registered on mTable's selection model only; the devices table has its own listener.
        mTable.getSelectionModel().addListSelectionListener(listener);

        //MouseAdapter to capture mouse clicks on blank area
        final MouseAdapter ma = new MouseAdapter() {

            // Mac raises popups on press and other platforms on release, so each platform shows
            // the menu exactly once. Any press also ends an active rename edit and pulls focus
            // back to the table.
            public void mousePressed(MouseEvent e) {
                // Mac pops up on mouse press, the other platforms on mouse release
                if (e.isPopupTrigger() && PlatformManagement.isMac()) {
                    fireCurrentPanelChanged();
                    if (!(getFileBrowser().getDevice().isNonResponsive())) {
                        getComponentPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
                    }
                }
                // Commits the in-progress name edit before the click moves the selection.
                if (mTable.isEditing()) {
                    mFileViewCommon.getFileViewCellEditor().stopCellEditing();
                }
                super.mousePressed(e);
                mTable.requestFocusInWindow();
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && !PlatformManagement.isMac()) {
                    if (!(getFileBrowser().getDevice().isNonResponsive())) {
                        getComponentPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
                    }
                }
                super.mouseReleased(e);
            }
        };

        // Listening on the viewport rather than the table means these handlers fire only on
        // viewport area the table does not cover, such as blank space below the last row.
        scrollPane.getViewport().addMouseListener(ma);

        // hide the LB flyout when scrollbar thumb used
        scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            // Any change of the vertical scroll value hides the flyout, whether it comes from the
            // thumb, the arrows or the wheel.
            public void adjustmentValueChanged(AdjustmentEvent e) {
                LessonBundleAPI.hideFlyout();
            }
        });



        // Keep a minimum width for the file name column
          mTable.getColumnModel().getColumn(FILE_NAME_COLUMN).setMinWidth(18);

    }

    /**
     * Shows the connectivity message instead of the inactive-device message when the app's proxy
     * is a NullNavNetCommProxy. The 100x100 size matters because placePanelOnCenter only resizes a
     * panel that already has a nonzero size.
     */
    public void initMessagePanelLayer() {
        String text = ResourceManagement.getString("Filetable.device.nonactive.message");

        if (PXConnectApp.getInstance().getCommProxy() instanceof NullNavNetCommProxy) {
            text = ResourceManagement.getString("Filetable.noconnectivity.message");
        }

        messageLabel.setText(text);
        messagePanel.setBackground(Color.WHITE);
        messagePanel.add(messageLabel, BorderLayout.CENTER);
        messagePanel.setSize(100, 100);
        add(messagePanel);
    }

    /**
     * Notified by notifyViewChanged; entries are kept in registration order and duplicates are
     * notified twice.
     */
    List<FileTableListener> list = new ArrayList<FileTableListener>();

    public void addListener(FileTableListener f) {
        list.add(f);
    }

    /**
     * Passes the shared static view, which setView has just updated; setView skips this call in
     * the save-to-handheld dialog.
     */
    public void notifyViewChanged() {
        for (FileTableListener f : list) {
            f.viewChanged(view);
        }
    }

    /**
     * Does nothing when no connected device matches the row. Otherwise the dummy non-responsive
     * device is connected first to deselect the current handheld, then the chosen one is
     * connected, the tree is reset to its root, and the files view is shown.
     */
    protected void connectDeviceAtRow(int row) {
        IPXDevice currentDevice = getDeviceAtRow(row);
        if (currentDevice != null) {

            // Going through the dummy device makes the controller treat the following connect as a
            // fresh selection, even when the same handheld is picked again.
            selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
            selectHandheldController.connectADevice((PXDevice) currentDevice);
            resetViewedFolderNode((PXDevice) currentDevice);
            setView(ViewType.FILES_TABLE);
        }
    }

    /**
     * Connects without switching views and points the files model at the device root. Because
     * dTable allows single selection only, the rows array holds zero or one entry. With no
     * selection, or a row that no longer matches a connected device, the dummy device is connected
     * and its root is shown.
     */
    public void silentConnectionProcess() {
        int[] selectedRows = dTable.getSelectedRows();
        PXDevice device = PXDevice.getDummyNonResponsiveDevice();

        if (selectedRows.length == 1) {
            IPXDevice deviceToConnect = getDeviceAtRow(selectedRows[0]);
            if ((null != deviceToConnect) && (deviceToConnect instanceof PXDevice)) {
                device = (PXDevice) deviceToConnect;
            }
        }

        // The second argument passes the device's own non-responsive state, which is true for the
        // dummy device.
        PXConnectApp.getInstance().connect(device, device.isNonResponsive());

        // The model is pointed at a node built from the device root, without going through the
        // tree panel.
        FileNode nodeToShow = new FileNode(new PXFile(device, device.getRoot().getFullPath()));
        mFileTableModel.setFolderNode(nodeToShow);

    }

    /**
     * The overlay shown in the MESSAGE view; its label text is set by initMessagePanelLayer and
     * refreshed by refresh.
     */
    JPanel messagePanel = new JPanel(new BorderLayout());
    JLabel messageLabel = new JLabel("", SwingConstants.CENTER);

    /**
     * Assigned in initFilesTable before init uses it; it holds mTable and is the files card.
     */
    JScrollPane scrollPane = null;
    /**
     * Created only by getDevicesViewer in the device layout, so it is null on host panels.
     */
    JTable dTable = null;
    DevicesTableModel dTableModel = null;
    /**
     * Holds the files and devices cards in the device layout and is null on host panels; setView
     * tests it before switching cards.
     */
    private JPanel cardsContainer = null;

    SelectHandheldController selectHandheldController = null;

    /**
     * Builds the connected-devices table. Its model listens for connection changes and is wrapped
     * in a sorting decorator, and selection is limited to one row. Enter, a double click and, in
     * the devices view, a settled selection change all connect the chosen handheld.
     */
    protected JScrollPane getDevicesViewer() {
        dTableModel = new DevicesTableModel();
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(dTableModel);
        // getDeviceAtRow casts dTable's model back to this decorator to read electronic IDs, so
        // the table must keep this model.
        SortableDevicesTableModelDecorator sorter = new SortableDevicesTableModelDecorator(dTableModel);
        dTable = new JTable(sorter);

        dTable.setShowGrid(false);
        // Single selection keeps silentConnectionProcess's one-row rule meaningful.
        dTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dTable.setRowSelectionAllowed(true);
        dTable.setRowHeight(dTable.getRowHeight() + 2); // 2 == differentiate rows
        dTable.getTableHeader().setReorderingAllowed(false);
        dTable.getTableHeader().setVisible(true);
        dTable.getTableHeader().setResizingAllowed(true);
        dTable.setDefaultRenderer(dTable.getColumnClass(FILE_NAME_COLUMN), new DevicesCellRenderer());

        // Same key removal as the files table, so Tab, Enter and the shortcuts reach the listeners
        // below instead of the default table actions.
        InputMap inputMap = ((InputMap) dTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)).getParent();
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
        inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));

        inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed ENTER"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed TAB"));
        inputMap.remove(KeyStroke.getKeyStroke("shift pressed TAB"));

        inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
        inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));



        sorter.setTable(dTable);

        // Focus gain marks this panel active through fireCurrentPanelChanged, just as the files
        // table does.
        dTable.addFocusListener(new FocusAdapter() {
            int[] selectedRowsWhenFocusLost = new int[0];

            public void focusGained(FocusEvent e) {
                super.focusGained(e);
                fireCurrentPanelChanged();
                //ping myself back
                if (getSelectedRows().length == 0)
                    setSelectedRows(selectedRowsWhenFocusLost);
            }

            public void focusLost(FocusEvent e) {
                if (LessonBundleAPI.isFlyoutVisible() && LessonBundleAPI.isFlyoutHasFocus()) {
                    LessonBundleAPI.hideFlyout();
                }
                //get it before we lost it
                selectedRowsWhenFocusLost = getSelectedRows();
            }
        });

        // Shares the Tab, arrow and context-menu handling with the files table, with focus
        // traversal computed relative to dTable.
        KeyListener listener = getKeyListener(dTable);
        dTable.addKeyListener(listener);

        // action to allow enter to connect
        dTable.addKeyListener(new KeyAdapter() {
            // Enter connects the selected row and is consumed, so the key event goes no further.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    int row = dTable.getSelectedRow();
                    connectDeviceAtRow(row);
                    e.consume();
                }
            }
        });



        // double click will bring to files view
        dTable.addMouseListener(new MouseAdapter() {
            // Only a double click with the first button connects, and the row comes from the click
            // point rather than the current selection.
            public void mouseClicked(MouseEvent e) {
                if ( (e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK ) {
                    if (e.getClickCount() == 2) {
                        int row = dTable.rowAtPoint(e.getPoint());
                        connectDeviceAtRow(row);
                    }
                }
            }
        });
        //selection listener
        dTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Acts only while the shared view is DEVICES_TABLE and once the selection has
                // settled, and never while the save-to-handheld dialog is open. Afterwards it sets
                // the app's change-view flag, which connectedDevicesChanged checks before moving
                // to the files view.
                if ((getCurrentView() == ViewType.DEVICES_TABLE) && (!e.getValueIsAdjusting() && !PXConnectApp.getInstance().isSaveToHandheldOpen())) {
                    silentConnectionProcess();
                    PXConnectApp.getInstance().setChangeViewOnConnect(true);
                }
            }
        });

        // Fills the model with the devices already connected; later changes arrive through the
        // listener registered above.
        dTableModel.connectedDevicesChanged();

        JScrollPane jsp = new JScrollPane(dTable);
        // Gives the scroll pane a nonzero size before the card layout sizes it.
        jsp.setSize(100, 100);
        return jsp;
    }

    /**
     * Shows the requested view, then records it in the shared static field and notifies listeners
     * unless this is the save-to-handheld table. For example, in that dialog
     * setView(DEVICES_TABLE) shows the devices card, but getCurrentView keeps returning the
     * earlier shared value.
     */
    public void setView(ViewType viewType) {

        switch (viewType) {
            case MESSAGE:

                // The overlay is shown, sized to the pane and raised; the card underneath stays as
                // it was.
                messagePanel.setVisible(true);
                placePanelOnCenter(messagePanel);
                moveToFront(messagePanel);

                // while this is the save to handheld dialog, do not change the shared view
                if (!isSaveToHandheld()) {
                    LOG.log(Level.FINE, "MessagePanel is on Front");
                    view = viewType;
                }
                break;
            case FILES_TABLE:

                // Only the device layout has cards to switch; a host panel just keeps its files
                // scroll pane.
                if (null != cardsContainer) {
                    messagePanel.setVisible(false);

                    // bring cardsContainer in front of the file table
                    moveToFront(cardsContainer);

                    ((CardLayout) cardsContainer.getLayout()).show(cardsContainer, "Files card");
                }
                moveToFront(messagePanel);

                // while this is the save to handheld dialog, do not change the shared view
                if (!isSaveToHandheld()) {
                    LOG.log(Level.FINE, "ScrollPane is on Front");
                    view = viewType;
                }
                break;

            case DEVICES_TABLE:

                // The devices table is repainted after its card is shown so its rows reflect the
                // latest device list.
                if (null != cardsContainer) {
                    messagePanel.setVisible(false);
                    moveToFront(cardsContainer);
                    ((CardLayout) cardsContainer.getLayout()).show(cardsContainer, "Devices card");
                    dTable.repaint();

                    moveToFront(messagePanel);

                }

                // while this is the save to handheld dialog, do not change the shared view
                if (!isSaveToHandheld()) {
                    LOG.log(Level.FINE, "DevicesPanel is on Front");
                    view = viewType;
                }
                break;
        }
        // Listeners hear about the change only when the shared view was actually updated.
        if (!isSaveToHandheld()) {
            notifyViewChanged();
        }
    }

    /**
     * The view is static, so this returns whatever any FileTable last set. Before any view is set
     * it reports MESSAGE and logs a warning.
     */
    public ViewType getCurrentView() {
        if (view == null) {
            LOG.log(Level.WARNING, "current FileTable view is NULL!! returning MESSAGE perpesctive as default");
            return ViewType.MESSAGE;
        }
        return view;
    }

    /**
     * Called when the tree selection changes. A device panel whose selected device is
     * non-responsive while no devices are connected clears the model and shows the message.
     * Otherwise the selection is cleared and the chosen folder is listed.
     */
    public void selectionChanged(TreeNode selected) {
        // The node is cast to FileNode without a check, so callers must pass FileNode instances.
        if (!isHostPanel() && (((FileNode) selected).getFile().getDevice()).isNonResponsive() && PXConnectApp.getInstance().enumerateConnectedDevices().length < 1) {
            mFileTableModel.setFolderNode(null);
            setView(ViewType.MESSAGE);
        } else {
            mTable.clearSelection();
            // A selected bundle is shown as an empty table rather than listing its contents.
            if ( !((FileNode)selected).getFile().isBundle() ) {//check if it is a lesson bundle, in this case do not show its content
                mFileTableModel.setFolderNode((FileNode) selected);
            } else {
                mFileTableModel.setFolderNode(null);
            }
        }
    }

    /**
     * Re-reads the files model, and on device panels the devices model, then either shows the
     * message view or re-selects the rows that were selected before. A refresh can change the
     * connectivity state, so the message text is rebuilt here too.
     */
    public void refresh() {
        // Saved as view positions before the refresh; they are restored by position, not by file.
        int[] selectedRows = mTable.getSelectedRows();
        int selectedRowInDevicePanel = -1;
        mFileTableModel.refresh();
        if (!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized()) {
            selectedRowInDevicePanel = dTable.getSelectedRow();
            dTableModel.refresh();
        }

        String text = ResourceManagement.getString("Filetable.device.nonactive.message");

        if (PXConnectApp.getInstance().getCommProxy() instanceof NullNavNetCommProxy) {
            text = ResourceManagement.getString("Filetable.noconnectivity.message");
        }
        messageLabel.setText(text);
        // The message view is used when no device is connected and the table has no folder, or the
        // folder's device is non-responsive.
        if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1 && ((mFileTableModel.getFolderNode() == null) || (((FileNode) mFileTableModel.getFolderNode()).getFile().getDevice().isNonResponsive()))) {
            setView(ViewType.MESSAGE);
        } else {
            // Only indices still below the new row count are re-selected. For example, rows {2, 7}
            // with 5 rows after the refresh re-select only row 2.
            for (int i = 0; i < selectedRows.length; i++) {
                //reselect the rows that still exist
                if (selectedRows[i] < mFileTableModel.getRowCount()) {
                    mTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
                }
            }

            // The devices-table row is restored only on device panels, where dTable exists.
            if (!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized()) {
                if (selectedRowInDevicePanel >= 0) {
                    dTable.addRowSelectionInterval(selectedRowInDevicePanel, selectedRowInDevicePanel);
                }
            }
        }

    }

    public FileNode getFolderNode() {
        return mFileTableModel.getFolderNode();
    }

    /**
     * @return
     * Gets the rows from the model, not the view
     */
    public int[] getSelectedRows() {
        // Converts each view position to its model index, so the result matches setSelectedRows
        // and stays valid across re-sorting. Unlike getSelectedRow, which returns a view position.
        int[] mappedSelectedRows = mTable.getSelectedRows();
        for (int i = 0; i < mappedSelectedRows.length; i++) {
            mappedSelectedRows[i] = mTableSorter.modelIndex(mappedSelectedRows[i]);
        }
        return mappedSelectedRows;
    }

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        return mTable.getCellRect(row, column, includeSpacing);
    }

    /**
     * Returns a view position, not a model index.
     */
    public int getSelectedRow() {
        return mTable.getSelectedRow();
    }

    /**
     * @param rows
     * rows will be relative to the model i.e. the values returned by getSelectedRows()
     */
    public void setSelectedRows(int[] rows) {
        // Indices at or beyond the row count are skipped, so a stale selection saved before the
        // listing shrank restores only the rows that still exist.
        ListSelectionModel selModel = mTable.getSelectionModel();
        selModel.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] < mTableSorter.getRowCount()) {
                int viewIndex = mTableSorter.viewIndex(rows[i]);
                selModel.addSelectionInterval(viewIndex, viewIndex);
            }
        }
    }

    /**
     * Returns true only when the cell under the point holds a folder that is not a bundle. It then
     * adds that row to the current selection without clearing it and asks the tree panel to open
     * the folder.
     */
    public boolean openFolderAtPoint(Point p) {
        int row = mTable.rowAtPoint(p);
        int col = mTable.columnAtPoint(p);

        // Points outside any row, including the blank area below the last row, give false.
        if ((row < 0) || (row >= mTable.getRowCount()))
            return false;

        // A cell whose value is not an IPXFile means the point is not on a folder.
        Object obj = mTable.getValueAt(row, col);
        if (obj instanceof IPXFile) {

            IPXFile ipxfile = (IPXFile) obj;
            try {
                // A DeviceException while the folder test runs is logged at FINER and the method
                // returns false.
                if (ipxfile.isFolder() && !ipxfile.isBundle()) {
                    mTable.getSelectionModel().addSelectionInterval(row, row);
                    mTreePanel.selectFolderInCurrentFolder((IPXFile) ipxfile);
                    return true;
                }
            } catch (DeviceException ex) {
                LOG.log(Level.FINER, ex.getMessage(), ex);
            }

        }
        return false;
    }

    /**
     * Returns null for a null point, a point outside any row, or a cell whose value is not an
     * IPXFile.
     */
    public IPXFile getFileAtPoint(Point p) {
        if (p == null) {
            return null;
        }
        int row = mTable.rowAtPoint(p);
        int col = mTable.columnAtPoint(p);

        if ((row < 0) || (row >= mTable.getRowCount()))
            return null;

        Object obj = mTable.getValueAt(row, col);
        if (obj instanceof IPXFile) {
            return (IPXFile) obj;
        }
        return null;
    }

    /**
     * Returns null when no device is connected; otherwise maps the devices-table row under the
     * point through getDeviceAtRow.
     */
    public IPXDevice getDeviceAtPoint(Point p) {

        if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1) {
            return null;
        } else {
            return getDeviceAtRow(dTable.rowAtPoint(p));
        }
    }

    /**
     * Row is a dTable view position. The sorting decorator gives the electronic ID shown there,
     * and the first connected device whose ID matches it, ignoring case, is returned, or null if
     * none matches.
     */
    protected IPXDevice getDeviceAtRow(int row) {
        PXDevice currentDevice = null;
        for (PXDevice dev : PXConnectApp.getInstance().enumerateConnectedDevices()) {
            if (dev.getElectronicID().equalsIgnoreCase(((SortableDevicesTableModelDecorator) dTable.getModel()).getElectronicIDAt(row))) {
                currentDevice = dev;
                break;
            }
        }
        return currentDevice;
    }

    /**
     * Returns a model index, which fits getSelectedRows and setSelectedRows; -1 means no row.
     */
    public int getRowAtPoint(Point p) {
        if (p == null) return -1;
        int row = mTable.rowAtPoint(p);

        if ((row < 0) || (row >= mTable.getRowCount())) {
            return -1;
        }
        return mTableSorter.modelIndex(row);
    }

    /**
     * Unlike getRowAtPoint, returns the devices-table view position without mapping it to the
     * model.
     */
    public int getDeviceRowAtPoint(Point p) {
        if (p == null) {
            return -1;
        }
        int row = dTable.rowAtPoint(p);

        if ((row < 0) || (row >= dTable.getRowCount())) {
            return -1;
        }
        return row;
    }

    /**
     * Check if these files are "file" type (i.e. Not Folder)
     * @return
     */
    public boolean canOpen() {
        // With one selected row any type can be opened, because open() handles folders and bundles
        // separately. With several rows, each must be a plain file: three selected items including
        // one folder give false.
        if (mTable.getSelectedRow() == -1) {
            return false;
        }
        if (mTable.getSelectedRows().length > 1) {
            IPXFile[] selFiles = getSelectedFiles();
            for (int i = 0; i < selFiles.length; i++) {
                try {
                    if (!selFiles[i].isFile()) {
                        return false;
                    }
                } catch(DeviceException e) {
                    // A DeviceException is logged and that file does not count against opening.
                    LOG.log(Level.WARNING, e.getMessage(), e);
                }
            }
        }
        return true;
    }

    /**
     * True only for a single selected bundle that exists and whose bundle file list is not empty.
     */
    public boolean canPackageLesson() {
        if (mTable.getSelectedRow() == -1) {
            return false;
        }
        if (mTable.getSelectedRows().length == 1) {

            IPXFile file = getSelectedFiles()[0];
            boolean doesExist = false;
            try {
                // If the existence check throws, doesExist stays false and the method returns
                // false.
                doesExist = file.doesExist();
            } catch(DeviceException e) {
                LOG.log(Level.WARNING, "Lesson Bundle no longer exists.");
            }
            if ((doesExist) && (file.isBundle()) && (LessonBundleAPI.getBundleFileList(file).length > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With one selected row, a non-bundle folder is opened in the tree, a file is opened, and a
     * bundle opens its window or triggers a refresh if it is gone. With several rows only the
     * files are opened. Each file's failure is caught separately, so one failure does not stop the
     * rest.
     */
    public void open() {
        int row = mTable.getSelectedRow();
        // The row is a view position, read through mTable.getModel(), which is the sorting
        // decorator, so the value belongs to that visible row.
        if (mTable.getSelectedRows().length == 1) {
            Object obj = mTable.getModel().getValueAt(row, FILE_NAME_COLUMN);
            if (!(obj instanceof IPXFile)) {
                return;
            }
            IPXFile file = (IPXFile) obj;
            try {
                // Folders are tested before files and bundles, so opening a folder always
                // navigates instead of calling open on it.
                if (file.isFolder() && !file.isBundle()) {
                    mTable.getSelectionModel().setSelectionInterval(row, row);
                    mTreePanel.selectFolderInCurrentFolder((IPXFile) file);
                } else if (file.isFile()) {
                    file.open();
                }
                else if (file.isBundle()) {
                    if (file.doesExist()) {
                        LessonBundleWindow lbw = LessonBundleWindow.createLessonBundleWindow(file);
                        lbw.setVisible(true);
                        LessonBundleAPI.hideFlyout();
                    } else {
                        // A bundle that no longer exists is dropped from the listing by reloading
                        // it.
                        refresh();
                    }
                }
            } catch(FileConversionAPIException fcexc) {
                // The exception message is used as a resource key, and the error is shown only
                // when the external API was not initialized.
                if(!PXConnectExternalAPI.getInstance().wasInitialized()){
                    PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(fcexc.getMessage()));
                }
            } catch(DeviceException dex) {
                LOG.log(Level.WARNING, "Device communication failure!");
            } catch(Exception exc) {
                LOG.log(Level.WARNING, exc.getMessage(), exc);
            }
        } else {
            int[] rows = mTable.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                Object obj = mTable.getModel().getValueAt(rows[i], FILE_NAME_COLUMN);
                try {
                    // Folders and bundles in a multiple selection are skipped without any message.
                    if ((obj instanceof IPXFile) && (((IPXFile) obj).isFile())) {
                        ((IPXFile) obj).open();
                    }
                } catch(FileConversionAPIException fcexc) {
                    if(!PXConnectExternalAPI.getInstance().wasInitialized()) {
                        PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(fcexc.getMessage()));
                    }
                } catch(DeviceException dex) {
                    LOG.log(Level.WARNING, "Device communication failure!");
                } catch(Exception exc) {
                    LOG.log(Level.WARNING, exc.getMessage(), exc);
                }
            }
        }
    }

    /**
     * findFile scans the sorted model, so the index is a view position. The selection is replaced
     * by that single row, which is then scrolled into view. Returns false when the file is not in
     * the current listing.
     */
    public boolean selectFile(IPXFile file) {
        int index = findFile(file);
        if (index >= 0) {
            ListSelectionModel selModel = mTable.getSelectionModel();
            selModel.clearSelection();
            selModel.addSelectionInterval(index, index);

            Rectangle r = mTable.getCellRect(index, FILE_NAME_COLUMN, true);
            mTable.scrollRectToVisible(r);

            return true;
        }
        return false;
        }

    /**
     * Returns the files in view order, read from the name column through the sorting decorator. An
     * empty selection gives an empty array.
     */
    public IPXFile[] getSelectedFiles() {
        int[] selRows = mTable.getSelectedRows();
        if (null == selRows)
            return null;
        List fileList = new ArrayList(selRows.length);
        for (int i = 0; i < selRows.length; i++) {
            fileList.add(mTable.getModel().getValueAt(selRows[i], FILE_NAME_COLUMN));
        }

        return (IPXFile[]) fileList.toArray(new IPXFile[fileList.size()]);
    }

    public TreePanel getTreePanel() {
        return mTreePanel;
    }

    public boolean isViewSelected() {
        return mViewSelected;
    }

    public FileViewCommon getFileView() {
        return mFileViewCommon;
    }

    /**
     * Draws the highlight border unless noSelectionBorder() was called, and grays the selection
     * colors for an inactive panel. Deactivating commits any rename in progress. Activating
     * focuses the devices table only in the device layout while the devices view is current, and
     * the files table otherwise.
     */
    public void selectView(boolean selected) {
        setBorder(BorderFactory.createLineBorder(selected && !noSelectionBorder ?
                UIManager.getColor("textHighlight") :
                UIManager.getColor("control"), 2));

        mTable.setSelectionBackground(selected ? mDefaultSelectionBackground : GUIConstants.LIGHTER_GRAY);
        mTable.setSelectionForeground(selected ? mDefaultSelectionForeground : mTable.getForeground());

        mViewSelected = selected;
        if (!mViewSelected) {
            if (mTable.isEditing()) {
                mFileViewCommon.getFileViewCellEditor().stopCellEditing();
            }
        } else {
            if (isHostPanel() || (null == dTable) || (!(getCurrentView() == ViewType.DEVICES_TABLE)) ) {
                mTable.requestFocus();
            } else {
                dTable.requestFocus();

            }
        }
    }

    /**
     * Drag source and drop targets created by initDND.
     */
    TableDragSource ds = null;
    FileViewDropTarget fileViewdt = null;
    AllDevicesViewDropTarget devicesViewdt = null;

    protected void initDND() {
        ds = new TableDragSource(mTable, DnDConstants.ACTION_COPY);
        fileViewdt = new FileViewDropTarget(mTable, this);
        // A second drop target on the pane itself catches drops outside the table's rows; it is
        // not kept in a field.
        new FileViewDropTarget(this, this);

        devicesViewdt = new AllDevicesViewDropTarget(dTable, this);
    }

    /**
     * Does nothing until both the panel and this pane have a nonzero size. Otherwise the panel is
     * inset 3 pixels from each side and placed just below the table header. For example, a 400x300
     * pane with a 20-pixel header gives a 394x273 panel at (3, 23).
     */
    protected void placePanelOnCenter(JPanel panel) {
        if ((panel.getWidth() > 0) && (panel.getHeight() > 0) && (getWidth() > 0) && (getHeight() > 0)) {
            panel.setSize(getWidth() - 6, getHeight() - 27);
            panel.setLocation(3, mTable.getTableHeader().getHeight() + 3);
            panel.validate();
        }
    }

    /**
     * Delegates to the drag source created in initDND, so it must not be called before init.
     */
    public void turnOffDragAndDrop() {
        ds.turnOffDragAndDrop();
    }

    //Removes the column from the table view only; the model keeps it
    public void hideColumn(int columnIndex) {
        // The column leaves only the column model; the data model keeps it. An index outside the
        // column model throws, and that exception is caught and logged. Later columns move down
        // one position, so width settings stored by position then apply to different columns.
        TableColumn column = null;
        try {
            column = mTable.getColumnModel().getColumn(columnIndex);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "No such column in table");
        }
        if (column != null) {
            mTable.getColumnModel().removeColumn(column);

        }
    }

    /**
     * The gray border is applied at once, and selectView keeps the highlight border off from then
     * on.
     */
    public void noSelectionBorder() {
        noSelectionBorder = true;
        setBorder(BorderFactory.createLineBorder(GUIConstants.LIGHTER_GRAY, 2));
    }

    /*****************
     * Add some accelerators (key combinations which act as a shortcut). 
     * @param skipAccelerators  - A String[] of accelerators which you do NOT want added to the mTable keymap.
     *
     *****/
    public void addAccelerators(String[] skipAccelerators) {
        // Binds F2 to rename, F5 to refresh, Ctrl+A to select all and Enter to open in the parent
        // input map, using the explorer's actions, except names in skipAccelerators. Names are
        // matched ignoring case, so skipping "Refresh" leaves F5 unbound.
        InputMap inputMap = mTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
        ActionMap actionMap = mTable.getActionMap();
        if (!stringInStringArray("rename", skipAccelerators)) {
            inputMap.put(KeyStroke.getKeyStroke("pressed F2"), "rename");
            actionMap.put("rename", mFileBrowser.getDeviceExplorer().getRenameAction());
        }
        if (!stringInStringArray("refresh", skipAccelerators)) {
            inputMap.put(KeyStroke.getKeyStroke("pressed F5"), "refresh");
            actionMap.put("refresh", mFileBrowser.getDeviceExplorer().getRefreshAction());
        }
        if (!stringInStringArray("selectAll", skipAccelerators)) {
            inputMap.put(KeyStroke.getKeyStroke("ctrl pressed A"), "selectAll");
            actionMap.put("selectAll", mFileBrowser.getDeviceExplorer().getSelectAllAction());
        }
        if (!stringInStringArray("Open", skipAccelerators)) {
            inputMap.put(KeyStroke.getKeyStroke("pressed ENTER"), "Open");
            actionMap.put("Open", mFileBrowser.getDeviceExplorer().getOpenAction());
        }
    }

    /**
     * A null search string or array counts as not found, so a null skip list adds every
     * accelerator.
     */
    private boolean stringInStringArray(String searchString, String[] searchArray) {
        if (searchArray == null || searchString == null) {
            return false;
        }
        for (String value : searchArray) {
            if (searchString.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets each column's preferred width by position; columns beyond the array keep their current
     * width. A sort column outside the column model falls back to 0. For example, widths {300,
     * 100} on four columns change only the first two.
     */
    public void overrideUserSettings(int[] widths, int sortColumn, boolean sortAscending) {
        int columnIndex;

        TableColumnModel cm = mTable.getTableHeader().getColumnModel();
        for (columnIndex = 0; columnIndex < cm.getColumnCount(); columnIndex++) {
            TableColumn column = cm.getColumn(columnIndex);
            // A shorter widths array is allowed; the current width fills in.
            column.setPreferredWidth(columnIndex < widths.length ?
                                     widths[columnIndex] :
                                     column.getWidth());
        }

        mTableSorter.setSortingStatus(sortColumn < cm.getColumnCount() ?
                                      sortColumn :
                                      0, sortAscending);
    }

    /**
     * Width defaults depend on the context: the device array for a PXDevice browser, the host
     * array for other devices, and the current widths when the external API was not initialized.
     * Stored user values override these defaults. The sort column defaults to 0 and ascending.
     */
    public void loadUserSettings() {
        // Column width
        if(PXConnectExternalAPI.getInstance().wasInitialized()){
            if (mFileBrowser.getDevice() instanceof PXDevice) {
                setColumnWidths(defaultColmunWidths_dev);
            } else {
                setColumnWidths(defaultColmunWidths);
            }
        } else {
            // Null makes setColumnWidths fall back to each column's current width.
            setColumnWidths(null);
        }

        // Sort order
        int sortColumn = UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_SORTED, 0);
        // Only a stored 1 means descending, which matches persistUserSettings writing 1 or 0.
        boolean sortDescending = 1 == UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_SORT_DESCENDING, 0);

        mTableSorter.setSortingStatus(sortColumn, sortDescending);
    }

    /**
     * Each column gets its stored width for this tree panel and position, otherwise the default. A
     * non-null array needs an entry for every column position.
     */
    private void setColumnWidths(int[] defaultValues) {

        int[] defaultColumnWidths = defaultValues;

        TableColumnModel cm = mTable.getTableHeader().getColumnModel();
        for (int columnIndex = 0; columnIndex < cm.getColumnCount(); columnIndex++) {
            TableColumn column = cm.getColumn(columnIndex);
            // The key is tree panel name + "FileTable.ColumnWidth" + position, matching
            // persistUserSettings.
            column.setPreferredWidth(UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_WIDTH + Integer.toString(columnIndex),
                                     defaultColumnWidths != null ? defaultColumnWidths[columnIndex] : column.getWidth()));
        }
    }
    
    /**
     * Stores the column widths and the sort order in the user properties.
     */
    public void persistUserSettings() {

        // Stores the actual rendered widths (getWidth, not the preferred widths) and the sort
        // state under the same keys loadUserSettings reads, so the layout survives a restart.
        TableColumnModel cm = mTable.getTableHeader().getColumnModel();
        // Column width
        for (int columnIndex = 0; columnIndex < cm.getColumnCount(); columnIndex++) {
            TableColumn column = cm.getColumn(columnIndex);

            UserPropertyManagement.setInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_WIDTH + Integer.toString(columnIndex),
                    column.getWidth());
        }

        // Sort order
        UserPropertyManagement.setInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_SORTED,
                                          mTableSorter.getSortedColumn());
        // Stored as 1 or 0 because only integer properties are used.
        UserPropertyManagement.setInteger(mTreePanel.getName() + USER_PROPERTY_SORT_DESCENDING,
                                          mTableSorter.isSortedDescending() ? 1 : 0);
    }
    
    public FileBrowser getFileBrowser() {
        return mFileBrowser;
    }

    public boolean canGoToParentFolder() {
        return mTreePanel.canGoToParentFolder();
    }
    
    /**
     * On a device panel whose tree is at the device root, going up leaves the device: the dummy
     * device is connected and the look-in combo switches to all-handhelds mode. Then the selected
     * devices row is connected silently, or the devices table is shown if the save-to-handheld
     * dialog is open. Anywhere else the tree panel moves up one folder.
     */
    public void toParentFolder() {
        if (!isHostPanel()) {
                // if the selected node is the root of the viewed device, deselect the device
                // by connecting the static dummy non-responsive device
                FileNode rootNode = (FileNode) ((mTreePanel.getTree().getModel()).getRoot());
                // Equality with the tree model's root decides whether there is a parent folder
                // inside the device.
                if (mTreePanel.getSelectedFolderNode().equals(rootNode)) {
                    selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
                    // The save-to-handheld dialog uses the boolean overload of the combo's mode
                    // setter; the main browser uses the no-argument one.
                    if (isSaveToHandheld()) {
                        ((LookInComboBox) ((FileBrowser2) PXConnectExternalAPI.getInstance().getHandheldFileBrowser()).getLookInComboBox()).setAllConnectedHandheldsMode(true);
                    } else {
                        ((LookInComboBox) ((FileBrowser2) PXConnectExternalAPI.getInstance().getHandheldFileBrowser()).getLookInComboBox()).setAllConnectedHandheldsMode();
                    }
                    if (!PXConnectApp.getInstance().isSaveToHandheldOpen()) {
                        // save to handheld dialog is not open, connect the selected device row silently
                        silentConnectionProcess();
                    } else {
                        // save to handheld dialog is open, show the connected devices
                        setView(ViewType.DEVICES_TABLE);
                    }

                } else {
                    // go up to the parent of the selected
                    mTreePanel.toParentFolder();
                }
        } else {
            mTreePanel.toParentFolder();
        }
    } 

    public boolean isEditing() {
        return mTable.isEditing();
    }

    /**
     * Any non-empty selection can be copied, including folders and multiple rows.
     */
    public boolean canCopy() {
        //Enable copy & paste from multiple selection
        return mTable.getSelectedRowCount() > 0;
    }

    public void copy() {
        //copies multiple selections
        int[] selRows = mTable.getSelectedRows();
        // Files are collected in view order through the sorting decorator.
        if (null == selRows) {
            return;
        }
        List fileList = new ArrayList(selRows.length);
        for (int i = 0; i < selRows.length; i++) {
            fileList.add(mTable.getModel().getValueAt(selRows[i], FILE_NAME_COLUMN));
        }

        // The transferable is placed on the system clipboard with no owner, so nothing here is
        // told when another program replaces it.
        Transferable t = TransferableFactory.createIPXFileListTransferable(fileList);

        getToolkit().getSystemClipboard().setContents(t, null);

        // Updates actions at once so Paste can become enabled.
        mFileBrowser.updateActionState();
    }

    /**
     * The system clipboard throws IllegalStateException while another program holds it. This tries
     * twice with a 500 ms pause between tries, ignores interruption, and then logs and reports
     * false.
     */
    public boolean canPaste() {

        // Try twice to read system clipboard before giving up
        for (int tries = 0; tries < 2; tries++) {
            try {
                return innerCanPaste();
            } catch (IllegalStateException e) {
                try { Thread.sleep(500); } catch (InterruptedException e1) { }
            }
        }
        LOG.log(Level.SEVERE, "Unable to use system clipboard in canPaste()");
        return false;
    }

    /**
     * Pasting is allowed when the clipboard offers a standard file list or the device file list
     * flavor and advertises at least one flavor.
     */
    private boolean innerCanPaste() throws IllegalStateException {

        // The flavor is built from DeviceFileList as its representation class, so it matches
        // transferables that carry that class.
        DataFlavor flavor = new DataFlavor(DeviceFileList.class, "DeviceFileList");
        boolean retVal = false;
        Transferable clipboard = getToolkit().getSystemClipboard().getContents(this);
        boolean hasStandardFileFlavor = clipboard.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
        boolean hasDeviceFileFlavor = clipboard.isDataFlavorSupported(flavor);

        if ((hasStandardFileFlavor || hasDeviceFileFlavor) && (clipboard.getTransferDataFlavors().length > 0)) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Pastes into the viewed folder, or into the selected item when exactly one folder is
     * selected. With several rows selected the viewed folder is the target. With no viewed folder
     * nothing happens.
     */
    public void paste() {
        // The clipboard contents are read before the folder check, so they are taken even when the
        // method then returns.
        Transferable clipboard = getToolkit().getSystemClipboard().getContents(this);
        if (null == getFolderNode()) {
            return;
        }
        IPXFile targetFile = getFolderNode().getFile();

        IPXFile[] files = getSelectedFiles();
        // If the folder test throws, the paste falls back to the viewed folder.
        if (null != files && files.length == 1) {
            try {
                if (files[0].isFolder()) {
                    targetFile = files[0];
                }
            } catch (DeviceException e) {
                LOG.log(Level.FINE, e.getMessage(), e);
            }
        }

                // SendProcessing does the actual transfer, given the clipboard contents, the
                // target and the browser.
                SendProcessing.getInstance().doSendProcessing(clipboard, targetFile, mFileBrowser);
    }

    /**
     * True only when at least one row is selected and every selected file is deletable and is not
     * an open document; one failing file blocks the whole delete.
     */
    public boolean canDelete() {
        IPXFile[] files = getSelectedFiles();
        boolean res = false;
        if (null != files) {
            res = (files.length > 0);
            for (IPXFile file : files) {
                if (!file.isDeleteable() || PXConnectExternalAPI.getInstance().isDocumentOpen(file)) {
                    res = false;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Checks canDelete again at call time, so a shortcut cannot delete an open or protected file.
     * After deleting, the app is told its content changed so other views refresh.
     */
    public void delete() {
        if (canDelete()) {
            DeleteProcessing.getInstance().doDeleteProcessing(getSelectedFiles(), mFileBrowser);
            PXConnectApp.getInstance().notifyContentChanged();
        }
    }

    public void selectAll() {
        mTable.selectAll();
    }



    /**
     * Only the first selected file is packaged; canPackageLesson limits this to a single bundle.
     */
    public void packageLesson() {
        IPXFile[] files = getSelectedFiles();
        if (null == files) {
            return;
        }
        LessonBundleAPI.packageBundle(files[0]);
    }

    /**
     * Rename is limited to exactly one selected row.
     */
    public boolean canRename() {
        return mTable.getSelectedRowCount() == 1; // do not allow multi-select rename
    }

    /**
     * Starts an in-place edit of the name cell in the selected view row; with several rows
     * selected nothing happens.
     */
    public void rename() {
        if (mTable.getSelectedRowCount() > 1) {
            return;
        }
        int editingRow = mTable.getSelectedRow();
        // A synthetic click with a click count of 3 is the edit trigger, and the name column's
        // FileViewCommon editor decides from this event whether to start editing.
        MouseEvent ev = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 3, false);
        mTable.editCellAt(editingRow, FILE_NAME_COLUMN, ev);
    }

    public boolean canCreateFolder() {
        return (getFolderNode() != null);
    }

    /**
     * Lesson bundles can be created only in a host view that has a folder shown; a PXDevice
     * browser always returns false.
     */
    public boolean canCreateLessonBundle() {

        if (mFileBrowser.getDevice() instanceof PXDevice) {

            //device view
            return false;
        } else {

            //host view
            return (getFolderNode() != null);
        }
    }

    /**
     * Delegates to FileViewCommon, which throws DeviceHierarchyException when the folder cannot be
     * created there.
     */
    public void createFolder() throws DeviceHierarchyException {
        mFileViewCommon.createFolder();
    }

    public void createLessonBundle() throws DeviceHierarchyException {
        mFileViewCommon.createLessonBundle();
    }

    /**
     * Listener / Notification support.
     */
    public void addCurrentPanelListener(CurrentPanelListener l) {
        // Uses the EventListenerList inherited from JComponent, so these listeners live alongside
        // the component's other listener types.
        listenerList.add(CurrentPanelListener.class, l);
    }

    public void removeCurrentPanelListener(CurrentPanelListener l) {
        listenerList.remove(CurrentPanelListener.class, l);
    }

    /**
     * Called when either table gains focus and before a Mac popup, so listeners learn which panel
     * is active before actions run.
     */
    public void fireCurrentPanelChanged() {
        Object[] listeners = listenerList.getListeners(CurrentPanelListener.class);

        // Notify every registered listener in order
        for (int i = 0; i < listeners.length; i++) {
            ((CurrentPanelListener) listeners[i]).panelChanged(this);
        }
    }

    /**
     * Utilities
     */
    protected int findFile(IPXFile file) {
        // Linear scan of the sorted model comparing the name-column value with equals; the
        // returned index is a view position and -1 means not found.
        TableModel model = mTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getValueAt(i, FILE_NAME_COLUMN).equals(file)) {
                return i;
            }
        }
        return -1;
    }

    public void addSelectionChangedListener(ListSelectionListener l) {
        mTable.getSelectionModel().addListSelectionListener(l);
    }

    public void removeSelectionChangedListener(ListSelectionListener l) {
        mTable.getSelectionModel().removeListSelectionListener(l);
    }

    /**
     * Limits the files table to one selected row; multiple-selection actions then see at most one
     * file.
     */
    public void setSingleSelectionMode() {
        mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Viewed-folder listeners are registered on the tree panel, which drives folder changes.
     */
    public void addViewedFolderChangedListener(SelectionChangedListener l) {
        mTreePanel.addSelectionChangedListener(l);
    }

    public void removeViewedFolderChangedListener(SelectionChangedListener l) {
        mTreePanel.removeSelectionChangedListener(l);
    }

    /**
     * The path is resolved by the tree panel.
     */
    public void viewFolderNode(String path) {
        mTreePanel.selectFolderNode(path);
    }

    public void viewFolderInCurrentFolder(IPXFile folder) {
        mTreePanel.selectFolderInCurrentFolder(folder);
    }

    public IPXFile getViewedFolder() {
        return mTreePanel.getSelectedFolder();
    }

    public FileNode getViewedFolderNode() {
        return mTreePanel.getSelectedFolderNode();
    }

    /**
     * Builds a node from the device root and selects it through its string form as a path,
     * returning the tree to the top of that device.
     */
    public void resetViewedFolderNode(PXDevice dev) {
        FileNode node = new FileNode(dev.getRoot());
        mTreePanel.selectFolderNode(node.toString());
    }

    //Implementation of ComponentListener for notifying resize event
    public void componentHidden(ComponentEvent e) {

    }

    public void componentMoved(ComponentEvent e) {

    }

    /**
     * Re-centers the overlay after each resize so it keeps covering the table area.
     */
    public void componentResized(ComponentEvent e) {
        placePanelOnCenter(messagePanel);
    }

    public void componentShown(ComponentEvent e) {

    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public JTable getTable() {
        return mTable;
    }

    //
    //ConnectedDevicesChangedListener, helps to go back to message panel if none other device is connected
    public void connectedDevicesChanged() {
        // Host panels ignore device connection changes.
        if (isHostPanel()) {
            return;
        }

        // The app's currently connected device, which may be the dummy non-responsive device.
        PXDevice devCurr = PXConnectApp.getInstance().connectedDevice();

        // No devices left: a real device that went non-responsive triggers the warning if allowed,
        // the switch to the dummy device and a refresh. The message view is shown if the list is
        // still empty after the refresh.
        if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1) {
            // The dummy device is excluded so that deselecting a handheld does not raise the
            // disconnect warning.
            if (devCurr.isNonResponsive() && (!devCurr.equals(PXDevice.getDummyNonResponsiveDevice()))) {
                if (canShowWarningDialog()) {
                    showDisconnectedHandheldWarning(devCurr);
                }
                selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
                refresh();
                if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1) {
                    setView(ViewType.MESSAGE);
                }
            }
        } else {
            // Devices remain but the current one stopped responding: after leaving it, the devices
            // list is shown so another handheld can be chosen.
            if (devCurr.isNonResponsive() && PXConnectApp.getInstance().enumerateConnectedDevices().length >= 1) {
                if (devCurr.isNonResponsive() && (!devCurr.equals(PXDevice.getDummyNonResponsiveDevice()))) {
                    if (canShowWarningDialog()) {
                        showDisconnectedHandheldWarning(devCurr);
                    }
                    selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
                    refresh();
                    setView(ViewType.DEVICES_TABLE);
                }
                // This block runs only when the save-to-handheld dialog is closed. Besides the
                // switch and refresh, it updates action enablement.
                if (devCurr.isNonResponsive() && (devCurr != PXDevice.getDummyNonResponsiveDevice()) && !PXConnectApp.getInstance().isSaveToHandheldOpen()) {
                    selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
                    refresh();
                    mFileBrowser.updateActionState();
                    setView(ViewType.DEVICES_TABLE);
                }
            } else {
                // The current device responds. The view changes only when it is not already the
                // files view and the app allows a change on connect: a real device shows its
                // files, the dummy device shows the devices list.
                if (!this.getCurrentView().equals(ViewType.FILES_TABLE) && PXConnectApp.getInstance().canChangeViewOnConnect()) {
                    if (!PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice())) {
                        setView(ViewType.FILES_TABLE);
                    } else {
                        setView(ViewType.DEVICES_TABLE);
                    }
                }
            }
        }
    }

    /**
     * Hold the most recent disconnect warning; each call to showDisconnectedHandheldWarning
     * replaces both.
     */
    private WarningOptionPane pane = null;
    private WarningDialogWrapper warningDialogWrapper = null;

    /**
     * Names the device by its nickname or, when that is empty, by its handheld type plus the last
     * four characters of its electronic ID. The dialog is parented to this table only in the
     * save-to-handheld dialog. The app is switched to the dummy device before the dialog is shown.
     */
    private void showDisconnectedHandheldWarning(PXDevice device) {
        String deviceNickname = device.getDeviceNickname();
        String deviceElectronicID = device.getElectronicID();
        String lastFourSN = null;
        String handheldType = null;
        // An empty nickname selects the type-plus-serial form below.
        if (deviceNickname.equalsIgnoreCase("")) {
            handheldType = device.getHandheldType();
            lastFourSN = deviceElectronicID.substring(deviceElectronicID.length() - 4, deviceElectronicID.length());
            deviceNickname = null; // null deviceNickname in preparation to use handheldType and lastFourSN
        }

        String[] params = new String[1];
        // For a nameless device with electronic ID "ABCDEF1234", the name becomes the handheld
        // type, a space and "1234".
        params[0] = (deviceNickname == null) ? handheldType + " " + lastFourSN : deviceNickname;
        pane = new WarningOptionPane(ResourceManagement.getFormattedString("SaveToHandheldDialog.HandheldDisconnected.msg.text", params), 2, -1);
        warningDialogWrapper = pane.createDialog(isSaveToHandheld() ? this : null, ResourceManagement.getFormattedString("SaveToHandheldDialog.HandheldDisconnected.msg.title", params), deviceElectronicID);
        // The device is released before the dialog appears, so the connection state is already
        // settled while the warning is shown.
        if (!PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice())) {
            PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
        }
        warningDialogWrapper.getWarningDialog().setVisible(true);
    }

    //DeviceNonResponsiveListener
    public void deviceNonResponsive() {
        LOG.log(Level.FINER, "DEVICE NON RESPONSIVE...");
    }

    /**
     * Switches to the files view when a handheld is selected.
     * @param selected
     */
    public void catchSelectHandheldControllerEvent(boolean selected) {
        // Shows the files view whether the flag is true or false.
        setView(ViewType.FILES_TABLE);

    }

    /**
     * Switching this later changes how setView treats the shared view and whether warnings may
     * show.
     */
    public void setIsSaveToHandheld(boolean sth) {
        isSaveToHandhledDialog = sth;
    }

    public boolean isSaveToHandheld() {
        return isSaveToHandhledDialog;
    }

    /**
     * A warning is shown only by the save-to-handheld table and only while that dialog is open.
     */
    public boolean canShowWarningDialog() {

        return (PXConnectApp.getInstance().isSaveToHandheldOpen() && isSaveToHandhledDialog);
    }

    /**
     * Notified with the shared view after each setView outside the save-to-handheld dialog.
     */
    public interface FileTableListener {
        public void viewChanged(ViewType type);
    };

    /**
     * A panel is a host panel when its device's type name is "Host", ignoring case; this choice
     * picks the layout and turns off device handling.
     */
    public boolean isHostPanel() {
        return getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host");
    }



    /**
     * Delegates with the whole selection; cancreateLBFromSelected checks the files first.
     */
    public void createLBFromSelected() throws DeviceHierarchyException {
        mFileViewCommon.createLBFromSelected(getSelectedFiles());
    }
    /**
     * True only when every selected item is a host file that is neither a folder nor a bundle; any
     * exception during the checks gives false.
     */
    public boolean cancreateLBFromSelected() {
        if ( (mTable.getSelectedRow() == -1) ) {
            return false;
        } else if ( (mTable.getSelectedRows().length >= 1) ) {
            IPXFile[] selFiles = getSelectedFiles();
            for ( int i = 0; i < selFiles.length; ++i ) {
                try {
                    // The folder and bundle tests run before the host-file test, but an exception
                    // from them also gives false.
                    if ( selFiles[i].isFolder() || selFiles[i].isBundle() || !(selFiles[i] instanceof PXHostFile) ) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return true;

        } else {
            return false;
        }
    }


    /**
     * Only the first selected file is passed, which canAddFilesToLBAction limits to a single
     * bundle.
     */
    public void addFilesToLBAction(){
        mFileViewCommon.addFilesToLBAction(getSelectedFiles()[0]);
    }
    /**
     * True only for exactly one selected bundle that still exists; if the existence check throws,
     * the answer is false.
     */
    public boolean canAddFilesToLBAction(){

        if (mTable.getSelectedRow() == -1) {
            return false;
        }
        if (mTable.getSelectedRows().length == 1) {

            IPXFile file = getSelectedFiles()[0];
            boolean doesExist = false;
            try {
                doesExist = file.doesExist();
            } catch(DeviceException e) {
                LOG.log(Level.WARNING, "Lesson Bundle no longer exists.");
            }
            if ( (doesExist) && (file.isBundle()) ) {
                return true;
            }
        }
        return false;
    }
    /**
     * Checks if one or more files are selected and all of them can be sent to a handheld.
     * @return
     * <code>true</code> if the selected files can be sent.
     */
    public boolean canSendToHandheld() {
        // The selection is read from the files table only.
        if (mTable.getSelectedRows().length >= 1) {
            IPXFile[] selFiles = getSelectedFiles();
            for (int i = 0; i < selFiles.length; ++i) {
                try {
                    if ( !selFiles[i].isSendToHandheld() ) {
                        return false;
                    }
                } catch (Exception e) {
                    // If anything goes wrong then we cant do this operation
                    return false;
                }
            }
            return true;

        } else {
            return false;
        }
    }
    /**
     * Passes both the single target file and the current selection to FileViewCommon, which does
     * the work and then uses the refreshable.
     */
    public void sendToHandheld(IPXFile file, IRefreshable refreshable){
        mFileViewCommon.sendToHandheld(file, getSelectedFiles(), refreshable);
    }

    /**
     * Delegates to the tree panel; a DeviceException is logged and turned into null, so callers
     * must handle a null path.
     */
    public String[] getHierarchyPathFromFilePath(String destPath) {
        try {
            return mTreePanel.getHierarchyPathFromFilePath(destPath);
        } catch (DeviceException e) {
            LOG.log(Level.WARNING, "Could Not Get Hierarchy For File " + destPath, e);
            return null;
        }
        
    }
}
