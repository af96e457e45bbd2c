package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog that show the list of files included in a LessonBundle.
 *
 */
public class LessonBundleWindow extends JFrame implements LBContainer {

    /**
     * SUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Width of the popup.
     */
    private static final int PANEL_WIDTH = 260;

    /**
     * Height of the popup.
     */
    private static final int PANEL_HEIGHT = 160;

    /**
     * Height of a row.
     */
    private static final int ROW_HEIGHT = 20;

    /**
     * Resource key of the prompt text for adding new files to bundle.
     */
    private final String ADD_STRING = "LessonBundle.filechooser.addtext";

    /**
     * Width of the arrow column.
     */
    private static final int ARROW_ICON_WIDTH = 17;

    /**
     * Default logger.
     */
    private static final Logger LOG = Logger.getLogger(LessonBundleWindow.class.getName());

    /**
     * Lesson Bundle File this window represents.
     */
    protected ILessonBundleFile bundle;

    /**
     * Flag to know whether we are in renaming mode.
     */
    private boolean renaming = false;

    /**
     * Scroll pane for the popup.
     */
    protected JScrollPane scrollPane;

    /**
     * Table to show the files.
     */
    protected LBFileTable fileTable;

    /**
     * Popup menu to show.
     */
    protected JPopupMenu popupMenu;

    /**
     * Open menu item.
     */
    private JMenuItem openActionItem;

    /**
     * Rename menu item.
     */
    private JMenuItem renameActionItem;

    /**
     * Copy menu item.
     */
    private JMenuItem copyActionItem;

    /**
     * Paste menu item.
     */
    private JMenuItem pasteActionItem;

    /**
     * Delete menu item.
     */
    private JMenuItem deleteActionItem;

    /**
     * HashMap containing the bundle windows in use.
     */
    protected static HashMap<String, LessonBundleWindow> bundleWindows = new HashMap<String, LessonBundleWindow>();

    /**
     * The LessonBundle utility instance.
     */
    protected LessonBundleUtil lessonBundleUtil;

    /**
     * The LessonBundleUI instance.
     */
    private ILessonBundleUI lessonBundleUI;

    /**
     * Helper attribute to access to LessonBundle functionalities from advanced functions.
     */
    protected ILessonBundleFactory lessonBundleFactory;

    /**
     * LB - Send to Class functionality instance.
     */
    protected ILBSendToClass sendToClassCmd;
    
    /**
     * LB - Drag and drop helper instance.
     */
    private ILBDragAndDropHelper lbDragAndDropHelper;
    
    /**
     * Read only mode flag.
     */
    protected boolean readOnlyMode = false;

    /**
     * Getter method for the bundle.
     *
     * @return The LessonBundle.
     */
    @Override
    public ILessonBundleFile getBundle() {
        return bundle;
    }

    /**
     * Constructor of the LessonBundleWindow.
     *
     * @param lbFile Lesson Bundle File.
     * @param lessonBundleFactory LB factory
     * @param lessonBundleUtil LessonBundle util class instance
     * @param lessonBundleUI LessonBundleUI instance
     * @param lbDragAndDropHelper LB drag and drop helper instance
     * @param sendToClassCmd LB - Send to Class functionality instance
     */
    protected LessonBundleWindow(ILessonBundleFile lbFile,
                              ILessonBundleFactory lessonBundleFactory,
                              LessonBundleUtil lessonBundleUtil,
                              ILessonBundleUI lessonBundleUI,
                              ILBDragAndDropHelper lbDragAndDropHelper,
                              ILBSendToClass sendToClassCmd) {
        super(lbFile.getDisplayName());
        this.lessonBundleFactory = lessonBundleFactory;
        this.lessonBundleUtil = lessonBundleUtil;
        this.lessonBundleUI = lessonBundleUI;
        this.sendToClassCmd = sendToClassCmd;
        this.lbDragAndDropHelper = lbDragAndDropHelper;
        this.setIconImage(getIcon());
        
        setAlwaysOnTop(true);
        this.toFront();

        this.bundle = lbFile;

        initComponents();
        populateWithFiles();
        
        // Adding the drop target to be able to drag and drop files in the LB
        new DropTarget(this, lbDragAndDropHelper.createLBDropTargetListener(this));
        // Adding the drag source to be able to drag and drop files from the LB in the file system
        lbDragAndDropHelper.createLBDragSourceAdapter(fileTable, DnDConstants.ACTION_MOVE);
    }

    /**
     * Create the LB Window but not display it. To make it visible call <code>setVisible(true)</code>.
     *
     * @param lbFile Lesson Bundle File
     * @param lessonBundleFactory LB factory
     * @param lessonBundleUtil LessonBundle util class instance
     * @param lessonBundleUI LessonBundleUI instance
     * @param lbDragAndDropHelper LB drag and drop helper instance
     * @param sendToClassCmd LB - Send to Class functionality instance
     */
    public static LessonBundleWindow createLessonBundleWindow(ILessonBundleFile lbFile,
                              ILessonBundleFactory lessonBundleFactory,
                              LessonBundleUtil lessonBundleUtil,
                              ILessonBundleUI lessonBundleUI,
                              ILBDragAndDropHelper lbDragAndDropHelper,                                                        
                              ILBSendToClass sendToClassCmd) {
        LessonBundleWindow window = bundleWindows.get(lbFile);

        if (window == null) {
            synchronized(LessonBundleWindow.class) {
                if (bundleWindows.get(lbFile.getFullPath()) == null) {
                    window = new LessonBundleWindow(lbFile, lessonBundleFactory, lessonBundleUtil, lessonBundleUI, lbDragAndDropHelper, sendToClassCmd);
                    bundleWindows.put(lbFile.getFullPath(), window);
                } else {
                    window = bundleWindows.get(lbFile.getFullPath());
                }
            }
        }

        return window;
    }

    /**
     * Returns the window of a Lesson Bundle of the computer, created by the PXConnect factory (which
     * configures the Lesson Bundle library on first use). Call <code>setVisible(true)</code> to show it.
     *
     * @param lbFile The Lesson Bundle folder.
     * @return The window of the bundle.
     */
    public static LessonBundleWindow createLessonBundleWindow(IPXFile lbFile) {
        return LessonBundlePXFactory.getInstance().createLessonBundleWindow(new LessonBundlePXHostFile(lbFile.getFullPath()));
    }

    /**
     * Getter method for the window cache.
     *
     * @return HashMap with all the windows
     */
    public static HashMap<String, LessonBundleWindow> getBundleWindows() {
        return bundleWindows;
    }

    /**
     * Setter method for the window cache.
     *
     * @param bundleWindows HashMap with all the windows
     */
    public static void setBundleWindows(HashMap<String, LessonBundleWindow> bundleWindows) {
        LessonBundleWindow.bundleWindows = bundleWindows;
    }

    /**
     * Does nothing.
     */
    public static void bringToFront() {
    }

    /**
     * Always reports the window as selected.
     *
     * @return boolean Always true
     */
    public boolean isSelected() {
        return true;
    }

    /**
     * Method that returns the list of selected files.
     *
     * @return File[] list of files
     */
    @Override
    public File[] getSelectedFiles() {
        List<File> l = new ArrayList<File>();

        for (int i : fileTable.getSelectedRows()) {
            Object o = fileTable.getValueAt(i, 0);
            if (o instanceof File) {
                l.add((File) o);
            }
        }

        return l.toArray(new File[l.size()]);
    }

    /**
     * Checks if the Ctrl key is pressed or the Meta key in the case of the Mac version.
     *
     * @param evt KeyEvent.
     * @return boolean True if it is pressed, false otherwise.
     */
    protected boolean commandControlDown(final KeyEvent evt) {
        if (PlatformManagement.isMac()) {
            return evt.isMetaDown();
        } else {
            return evt.isControlDown();
        }
    }

    /**
     * Initializes the GUI components of the popup.
     */
    protected void initComponents() {
        setBackground(Color.white);
        setLayout(new BorderLayout());
        setSize(PANEL_WIDTH, PANEL_HEIGHT);

        fileTable = new LBFileTable(this);
        popupMenu = new JPopupMenu();

        // Add Open option (right click menu)
        AbstractAction openAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Open")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                openSelectedFiles();
            }
        };
        openActionItem = new JMenuItem(openAction);

        // Add Rename option (right click menu)
        AbstractAction renameAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Rename")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                renameFile();
            }
        };
        renameActionItem = new JMenuItem(renameAction);
        KeyStroke renameKeyStroke = KeyStroke.getKeyStroke("pressed F2");
        renameActionItem.setAccelerator(renameKeyStroke);

        // Add Copy option (right click menu)
        AbstractAction copyAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Copy")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                copyToClipboard();
            }
        };
        copyActionItem = new JMenuItem(copyAction);
        KeyStroke copyKeyStroke = null;

        if (PlatformManagement.isMac()) {
            copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_MASK);
        } else {
            copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
        }

        copyActionItem.setAccelerator(copyKeyStroke);

        // Add Paste option (right click menu)
        AbstractAction pasteAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Paste")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                pasteFromClipboard();
            }
        };
        pasteActionItem = new JMenuItem(pasteAction);
        KeyStroke pasteKeyStroke = null;

        if (PlatformManagement.isMac()) {
            pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_MASK);
        } else {
            pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
        }

        pasteActionItem.setAccelerator(pasteKeyStroke);

        // Add Delete option (right click menu)
        AbstractAction deleteAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Delete")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                lessonBundleUtil.deleteFilesFromBundle(getSelectedFiles());
                refresh();
                notifyListeners("DELETE_FILE");
            }
        };
        deleteActionItem = new JMenuItem(deleteAction);
        KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke("pressed DELETE");
        deleteActionItem.setAccelerator(deleteKeyStroke);

        // Add the buttons to the popupmenu
        popupMenu.add(openActionItem);
        popupMenu.add(renameActionItem);
        popupMenu.add(new JSeparator());
        popupMenu.add(copyActionItem);
        popupMenu.add(pasteActionItem);
        popupMenu.add(deleteActionItem);
        popupMenu.add(new JSeparator());

        // Add the list of files to open/manage them
        fileTable.setRowHeight(ROW_HEIGHT);
        fileTable.setBackground(Color.white);
        fileTable.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        fileTable.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        fileTable.setPreferredScrollableViewportSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        fileTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                int keyCode = evt.getKeyCode();

                if (keyCode == KeyEvent.VK_ENTER) {
                    if ((fileTable.getSelectedColumn() == 0) && (fileTable.getSelectedRow() != fileTable.getRowCount() - 1)) {
                        openSelectedFiles();
                    } else if ((fileTable.getSelectedColumn() == 0) && (fileTable.getSelectedRow() == fileTable.getRowCount() - 1)) {
                        showAddFilesFileChooser();
                    } else if (fileTable.getSelectedColumn() == 1) {
                        Rectangle rect = fileTable.getCellRect(fileTable.getSelectedRow(), fileTable.getSelectedColumn(), false);
                        popupMenu.show(evt.getComponent(), (int) rect.getX() + 8, (int) rect.getY() + 10);
                    }
                } else if ((keyCode == KeyEvent.VK_W) && commandControlDown(evt)) {
                    setVisible(false);
                } else {
                    super.keyPressed(evt);
                }
            }
        });

        ListSelectionListener sl = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if ((fileTable.getSelectedColumn() == 1) && (fileTable.getSelectedRow() == fileTable.getRowCount() - 1)) {
                    fileTable.changeSelection(fileTable.getSelectedRow(), 0, false, false);
                }
            }
        };
        fileTable.getSelectionModel().addListSelectionListener(sl);
        fileTable.getColumnModel().getSelectionModel().addListSelectionListener(sl);

        fileTable.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point point = e.getPoint();

                try {
                    if ((fileTable.rowAtPoint(point) >= 0) && (fileTable.columnAtPoint(point) > 0)) {
                        if (fileTable.getValueAt(fileTable.rowAtPoint(point), fileTable.columnAtPoint(point)) instanceof String) {
                            setCursor(new Cursor(Cursor.HAND_CURSOR));
                        } else {
                            setCursor(null);
                        }
                    }
                } catch (Exception ex) {
                    LOG.log(Level.WARNING, "No cell in the point specified" + fileTable.rowAtPoint(point), ex);
                }
            }
        });

        addMouseListener();

        scrollPane = new JScrollPane(fileTable);
        scrollPane.setBackground(Color.white);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        scrollPane.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        scrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        scrollPane.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(null);
            }
        });
        scrollPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                fileTable.clearSelection();
                showPopup(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                showPopup(evt);
            }
        });

        scrollPane.registerKeyboardAction(renameAction, "rename", renameKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        scrollPane.registerKeyboardAction(copyAction, "copy", copyKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        scrollPane.registerKeyboardAction(pasteAction, "paste", pasteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        scrollPane.registerKeyboardAction(deleteAction, "delete", deleteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        add(scrollPane, BorderLayout.CENTER);

        positionInScreen();
    }

    /**
     * Adds the mouse listener to show the options to open, rename, copy, cut and paste LB files.
     */
    protected void addMouseListener() {

        fileTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                if (fileTable.isEditing()) {
                    fileTable.getCellEditor().stopCellEditing();
                }

                showPopup(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                showPopup(evt);
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    if (evt.getClickCount() == 2) {
                        openSelectedFiles();
                    } else {
                        try {
                            int column = fileTable.columnAtPoint(evt.getPoint());
                            int row = fileTable.rowAtPoint(evt.getPoint());

                            if (column == 1) {
                                fileTable.changeSelection(row, column, false, false);
                            }

                            if ((column >= 0) && (row >= 0) && (fileTable.getValueAt(row, column) instanceof String)) {
                                showAddFilesFileChooser();
                            }
                        } catch (Exception e) {
                            LOG.log(Level.INFO, e.getMessage(), e);
                        }
                    }
                }
            }
        });

    }

    /**
     * Opens the file chooser to select files to be added to the LB.
     */
    private void showAddFilesFileChooser() {
        // Displays the file chooser dialog.
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(lessonBundleFactory.getResourceManagement().getAddFileDialogStartingPath());
        fc.setMultiSelectionEnabled(true);
        fc.setApproveButtonText(lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));
        fc.setDialogTitle(lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));

        if (fc.showOpenDialog(fileTable) == JFileChooser.APPROVE_OPTION) {
            // Store the path of the folder to remember the place the user selected.
            lessonBundleFactory.getResourceManagement().setAddFileStartingPath(fc.getCurrentDirectory());

            // Multiple possible selections.
            File[] newFiles = fc.getSelectedFiles();

            // Add the files to the LB.
            for (File newFile : newFiles) {
                addFile(newFile);
            }

            refresh();
            notifyListeners("ADD_FILE");
        }
    }

    /**
     * Method that tells if the specified point have already a Lesson Bundle window added in there.
     *
     * @param point Point that indicates if we can place a Lesson Bundle window in there.
     * @return boolean true if that window position is already used by another lesson bundle window
     */
    private boolean areCoordinatesUsed(Point point) {
        boolean found = false;

        for (LessonBundleWindow lessonBundleWindow : bundleWindows.values()) {
            if (lessonBundleWindow.isVisible() && (point.x == lessonBundleWindow.getX()) && (point.y == lessonBundleWindow.getY())) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Shows or hides the LessonBundleWindow.
     *
     * @param isVisible Flag to know if we show or hide the window.
     */
    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);

        if (isVisible) {
            // Set the size and position of the window.
            refresh();

            if (isVisible()) {
                setExtendedState(getExtendedState() & ~JFrame.ICONIFIED);
            } else {
                setExtendedState(JFrame.NORMAL);
                setSize(PANEL_WIDTH, PANEL_HEIGHT);
                positionInScreen();
            }

            lessonBundleFactory.getLBFileRefreshMgmt().addLBListener(this);
        } else {
            lessonBundleFactory.getLBFileRefreshMgmt().removeLBListener(this);
        }
    }

    /**
     * Tells if the open action is enabled or not.
     *
     * @return true if we can open the file, false otherwise.
     */
    public boolean canOpen() {
        return getSelectedFiles().length > 0;
    }

    /**
     * Tells if the rename action is enabled or not.
     *
     * @return true if we can rename the file, false otherwise.
     */
    public boolean canRename() {
        return getSelectedFiles().length == 1;
    }

    /**
     * Tells if cutting the selected file(s) is enabled or not.
     *
     * @return true if we can cut the file(s), false otherwise.
     */
    public boolean canCut() {
        return getSelectedFiles().length > 0;
    }

    /**
     * Tells if copy of the selected file(s) is enabled or not.
     *
     * @return true if we can copy the file(s), false otherwise.
     */
    public boolean canCopy() {
        return getSelectedFiles().length > 0;
    }

    /**
     * Tells if paste of the selected file(s) is enabled or not.
     *
     * @return true if we can paste the file(s), false otherwise.
     */
    public boolean canPaste(Point point) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        if (Arrays.asList(clipboard.getAvailableDataFlavors()).contains(DataFlavor.javaFileListFlavor)) {
            return true;
        }

        return false;
    }

    /**
     * Tells if delete of the selected file(s) is enabled or not.
     *
     * @return true if we can delete the file(s), false otherwise.
     */
    public boolean canDelete() {
        return getSelectedFiles().length > 0;
    }

    /**
     * Tells if Send to Class operation is enabled or not.
     *
     * @return true if we can send the file(s) to the class, false otherwise.
     */
    public boolean canSendToClass() {

        boolean canSendPxzip = true;

        File[] files = getSelectedFiles();

        if (files.length < 1) {
            return false;
        }

        for (final File fileToCheck : files) {
            if (!fileToCheck.getName().endsWith(".tns")) {
                canSendPxzip = false;
            }
        }

        return canSendPxzip;
    }

    /**
     * Updates the status of the menu items depending on the current selection.
     *
     * @param point Point that contains the current mouse position to check if you can paste or not.
     */
    protected void updateMenuItemsStatus(final Point point) {
        openActionItem.setEnabled(canOpen());
        renameActionItem.setEnabled(canRename());
        copyActionItem.setEnabled(canCopy());
        pasteActionItem.setEnabled(canPaste(point));
        deleteActionItem.setEnabled(canDelete());
    }

    /**
     * Checks if the rows selected includes the mouse point.
     *
     * @param e MouseEvent.
     * @return true if there is a row selected that contains the mouse point, false otherwise.
     */
    public boolean isRowSelected(MouseEvent e) {
        int[] rows = fileTable.getSelectedRows();
        int point = fileTable.rowAtPoint(e.getPoint());
        boolean flag = false;

        for (int i : rows) {
            if (point == i) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Method that shows the popup with the options if the popup trigger is pressed or the arrow column is clicked.
     *
     * @param evt MouseEvent.
     */
    public void showPopup(MouseEvent evt) {
        if (evt.isPopupTrigger() || (fileTable.columnAtPoint(evt.getPoint()) == 1)) {
            if (evt.isControlDown()) {
                // Handle CTRL behavior
                final int row = fileTable.rowAtPoint(evt.getPoint());

                if (row != -1) {
                    fileTable.addRowSelectionInterval(row, row);
                }
            } else if (evt.isShiftDown()) {
                // Handle SHIFT behavior
                fileTable.changeSelection(fileTable.rowAtPoint(evt.getPoint()), fileTable.columnAtPoint(evt.getPoint()), false, true);
            } else if (isRowSelected(evt)) {
                evt.consume();
            } else {
                int r = fileTable.rowAtPoint(evt.getPoint());
                int c = fileTable.columnAtPoint(evt.getPoint());

                fileTable.changeSelection(r, c, false, false);
            }

            updateMenuItemsStatus(evt.getPoint());
            popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * This opens the rename mode for a lesson bundle.
     */
    @Override
    public void renameFile() {
        setRenaming(true);
        fileTable.editCellAt(fileTable.getSelectedRow(), 0);
    }

    /**
     * Method that adds the file(s) in the clipboard to the bundle.
     */
    protected void pasteFromClipboard() {
        Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();

        if (Arrays.asList(clipBoard.getAvailableDataFlavors()).contains(DataFlavor.javaFileListFlavor)) {
            try {
                List<File> list = (List<File>) clipBoard.getData(DataFlavor.javaFileListFlavor);

                for (File file : list) {
                    // For all the files in the list, add them to the bundle.
                    addFile(file);
                }

                refresh();
                notifyListeners("ADD_FILE");
            } catch (UnsupportedFlavorException ex) {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
            } catch (IOException ex) {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Method that adds the specified file to the Lesson Bundle.
     *
     * @param newFile File to be added
     */
    @Override
    public void addFile(File newFile) {
        // Try to add the file to the bundle but don't replace it if it already exists.
        int ret = lessonBundleUtil.addFileToBundle(getBundle().getFullPath(), newFile, false);

        // A result of 1 means the file already exists in the bundle.
        if (ret == 1) {
            // makes the user aware that the file was already added to the bundle.
            if (JOptionPane.showConfirmDialog(this, lessonBundleFactory.getResourceManagement().getFormattedString("Error.FileAlreadyExists", new Object[] { newFile.getName() })) == JOptionPane.OK_OPTION) {
                lessonBundleUtil.addFileToBundle(getBundle().getFullPath(), newFile, true);
            }
        }
    }

    /**
     * Method that copies and deletes the file(s) from disc.
     */
    protected void cutToClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        int[] selections = fileTable.getSelectedRows();
        List<File> pathList = new ArrayList<File>(selections.length);

        // the clipboard gets copies, since the files themselves are deleted
        try {
            File cutFolder = Files.createTempDirectory(PlatformManagement.getTempFolder().toPath(), "cut").toFile();
            for (int i = 0; i < selections.length; i++) {
                File file = (File) fileTable.getModel().getValueAt(selections[i], 0);
                pathList.add(Files.copy(file.toPath(), new File(cutFolder, file.getName()).toPath()).toFile());
            }
        } catch (IOException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            return;
        }

        clipboard.setContents(lbDragAndDropHelper.createTransferableFileList(pathList), null);
        deleteSelectedFiles();
        refresh();
    }

    /**
     * Copies the selected file(s) to clipboard, or the bundle itself if nothing is selected.
     */
    protected void copyToClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        List<File> pathList = new ArrayList<File>();
        int[] selections = fileTable.getSelectedRows();

        if (selections.length > 0) {
            pathList = new ArrayList<File>();

            for (int i = 0; i < selections.length; i++) {
                pathList.add((File) fileTable.getModel().getValueAt(selections[i], 0));
            }
        } else {
            pathList.add(new File(getBundle().getFullPath()));
        }

        clipboard.setContents(lbDragAndDropHelper.createTransferableFileList(pathList), null);
    }

    /**
     * Deletes from disc the file(s) currently selected.
     */
    protected void deleteSelectedFiles() {
        File[] files = getSelectedFiles();

        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Opens the file(s) currently selected.
     */
    protected void openSelectedFiles() {
        File[] files = getSelectedFiles();

        for (File file : files) {
            lessonBundleUI.hideFlyout();
            lessonBundleUtil.openFile(file);
        }
    }

    /**
     * Refreshes the content as the LessonBundleContent was changed.
     */
    @Override
    public void refresh() {
        populateWithFiles();
    }

    /**
     * Method to get the center position to be positioned.
     *
     * @return Point where the LessonBundle window is positioned.
     */
    private Point getCenterPosition() {
        Point location = null;
        Dimension d = lessonBundleFactory.getMainAppFrame().getSize();
        location = new Point((d.width / 2) - (PANEL_WIDTH / 2), (d.height / 2) - (PANEL_HEIGHT / 2));
        SwingUtilities.convertPointToScreen(location, lessonBundleFactory.getMainAppFrame());
        return location;
    }

    /**
     * Get a non overlapping position in the screen.
     *
     * @param proposedPosition Position in the screen proposed.
     * @return Non overlapping position.
     */
    private Point getPositionInScreen(Point proposedPosition) {
        if (areCoordinatesUsed(proposedPosition)) {
            proposedPosition.setLocation(proposedPosition.x + 10, proposedPosition.y + 30);

            return getPositionInScreen(proposedPosition);
        } else {
            return proposedPosition;
        }
    }

    /**
     * Positions the window in the screen.
     */
    protected void positionInScreen() {
        setLocation(getPositionInScreen(getCenterPosition()));
    }

    /**
     * Populate the view and the files.
     */
    protected void populateWithFiles() {
        DefaultTableModel model = new DefaultTableModel();
        model.addColumn("File");
        model.addColumn("Arrow");

        for (File file : lessonBundleUtil.getBundleFileList(bundle.getFullPath())) {
            model.addRow(new Object[] { file, UIUtilities.createImageIcon("black_arrow.png") });
        }

        model.addRow(new Object[] { lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.link"), null });

        fileTable.setTableHeader(null);
        fileTable.setModel(model);

        //-- Set the column the icons: Column 0 for icons and Column 1 for arrows
        TableColumn c0 = fileTable.getColumnModel().getColumn(0);
        TableColumn c1 = fileTable.getColumnModel().getColumn(1);
        c0.setCellRenderer(new IconCellRenderer(lessonBundleFactory.getResourceManagement()));
        c0.setPreferredWidth(PANEL_WIDTH - ARROW_ICON_WIDTH);

        c1.setCellRenderer(new IconCellRenderer(lessonBundleFactory.getResourceManagement()));
        c1.setMinWidth(ARROW_ICON_WIDTH);
        c1.setPreferredWidth(ARROW_ICON_WIDTH);
        c1.setMaxWidth(ARROW_ICON_WIDTH);
    }

    /**
     * Getter method to the renaming flag.
     *
     * @return boolean Flag to set for renaming.
     */
    @Override
    public boolean isRenaming() {
        return renaming;
    }

    /**
     * Setter method for the renaming flag.
     *
     * @param renaming Flag to set.
     */
    @Override
    public void setRenaming(boolean renaming) {
        boolean oldRenaming = this.renaming;
        this.renaming = renaming;

        if (!renaming && oldRenaming) {
            // if we were renaming and now we're not, notify listeners
            notifyListeners("RENAME");
        }
    }

    /**
     * Method that returns the row at the given point.
     *
     * @param point Point
     * @return int row
     */
    @Override
    public int rowAtPoint(final Point point) {
        return fileTable.rowAtPoint(point);
    }

    /**
     * Getter method that retrieve the selected rows.
     *
     * @return int[] Selected rows
     */
    @Override
    public int[] getSelectedRows() {
        return fileTable.getSelectedRows();
    }

    /**
     * Getter method for the Lesson Bundle icon.
     *
     * @return Image icon.
     */
    public Image getIcon() {
        Image image = null;

        try {
            image = lessonBundleFactory.getResourceManagement().createImageIcon(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.Icon")).getImage();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Unable to set the Lesson Bundle Window icon.", e);
        }

        return image;
    }

    /**
     * Method that should notify all listeners that something has changed in this file.
     */
    @Override
    public void notifyListeners(String eventToReport) {
        lessonBundleFactory.getLBFileRefreshMgmt().sendEventFromLB(eventToReport, bundle, this);
    }

    /**
     * Called when a bundle has been updated. Closes the window if the bundle no longer exists, otherwise refreshes it.
     *
     * @param changeEventName
     *            The event that was triggered.
     * @param bundleToBeRefreshed
     *            The Lesson Bundle that was updated.
     */
    @Override
    public void lbUpdated(String changeEventName, ILessonBundleFile bundleToBeRefreshed) {
        if ((bundle != null) && !bundle.doesExist()) {
            setVisible(false);
            dispose();
            PXConnectExternalAPI.getInstance().refresh();
        } else {
            refresh();
        }
    }

    /**
     * Method that will be called to refresh the view when a LessonBundle has been renamed. This only affects the Lesson Bundle window associated to the LessonBundle renamed.
     *
     * @param oldPath Old full path to the Lesson Bundle.
     * @param bundleRenamed Lesson Bundle renamed.
     */
    @Override
    public void lbRenamed(final String oldPath, final ILessonBundleFile bundleRenamed) {
        if (bundle.getFullPath().equalsIgnoreCase(oldPath) && bundleRenamed.doesExist()) {
            bundle = bundleRenamed;
        }

        if (bundle.getFullPath().equalsIgnoreCase(bundleRenamed.getFullPath()) && bundleRenamed.doesExist()) {
            bundle = bundleRenamed;
            setTitle(bundleRenamed.getDisplayName());
            refresh();
        }
    }


    /**
     * Method that gets the value of the read only mode.
     * 
     * @return boolean. True if read only mode is enabled.
     */
    @Override
    public boolean isReadOnlyMode() {
        return readOnlyMode;
    }

    /**
     * Method that sets the value of the read only mode.
     * 
     * @param readOnlyMode is a boolean. True if read only mode is enabled.
     */
    public void setReadOnlyMode(boolean readOnlyMode) {
        this.readOnlyMode = readOnlyMode;
    }

    /**
     * This method will enable and disable the on top setting for all LB windows.
     */
    public static void setBundleWindowsOnTop(boolean enable) {
        if (getBundleWindows() != null && getBundleWindows().size() > 0) {
            for (LessonBundleWindow lessonBundleWindow : getBundleWindows().values()) {
                lessonBundleWindow.setAlwaysOnTop(enable);

                if (enable) {
                    lessonBundleWindow.toFront();
                }
            }
        }
    }
}
