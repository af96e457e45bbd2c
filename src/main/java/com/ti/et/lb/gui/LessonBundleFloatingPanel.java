/*
 * Shows the files of one lesson bundle as a small floating window and lets the user open, copy,
 * paste, delete, rename, add and package them. A file table inside a scroll pane fills the centre,
 * and a one-row options table below it holds an add-files link and a tools icon. Mouse presses,
 * Enter presses and the tools icon all lead to one popup menu. Before the mouse paths show it,
 * updateMenuItemsStatus enables or disables its actions from the current selection and the
 * read-only flag. Tab and Shift+Tab are intercepted in both tables and routed through
 * manageCyclicFocus, so focus cycles among the file table, the link and the icon. The static
 * factory keeps one window per bundle path in the shared bundleWindows map.
 */
package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * This is the file browser inside existing bundles
 */
public class LessonBundleFloatingPanel extends LessonBundleWindow implements LBContainer {

    private static final long serialVersionUID = 1L;
    /**
     * Records go under the parent window class's logger name, so they are filtered together with
     * its messages.
     */
    private static final Logger LOG = Logger.getLogger(LessonBundleWindow.class.getName());

    /**
     * Single popup shown from the options table, the file table and the scroll pane; built by
     * createPopupMenu during init and replaceable through setOptionsMenu.
     */
    private JPopupMenu optionsMenu;

    /**
     * Width and height shared by both tables and the scroll pane, so the three parts line up at
     * the same size.
     */
    private static final int PANEL_WIDTH             = 260;
    private static final int PANEL_HEIGHT            = 157;
    private static final int ROW_HEIGHT              = 20;
    /**
     * Column 1 of the options table is pinned to this width through its preferred, minimum and
     * maximum widths, so resizing only changes column 0.
     */
    private static final int OPTIONS_ICON_WIDTH      = 32;
    /**
     * Resource key looked up twice in showAddFilesFileChooser, once for the approve button and
     * once for the dialog title.
     */
    private final String ADD_STRING                  = "LessonBundle.filechooser.addtext";
    
    // //
    // Arrow icon width
    private static final int ARROW_ICON_WIDTH        = 17;
    /**
     * One row, two cells: column 0 holds the localized add-files link text as a String and column
     * 1 the tools icon that opens the options menu.
     */
    private JTable optionsTable;

    /**
     * Open, create, send and delete come from the action manager, and the rest are built locally
     * in createPopupMenu; all stay null until that method runs, and updateMenuItemsStatus
     * dereferences them.
     */
    private Action openAction;  // open action
    private AbstractAction pasteAction;
    private AbstractAction renameAction;
    private AbstractAction copyAction;
    private AbstractAction addFilesToLessonAction;
    private AbstractAction refreshAction;
    private Action sendToClassAction;
    private Action sendToConnectedHandheldsAction;
    private Action createLessonBundleAction;
    private Action deleteAction;
    private AbstractAction packageLessonBundleAction;
    private AbstractAction closeAction;

    /**
     * Message key whose looked-up value is the image name of the blank icon given to the locally
     * built actions.
     */
    private static final String SPACER_KEY = "LessonBundle.Spacer";

    private static final  String COPY_ICON = "copy16.png"; //$NON-NLS-1$

    private static final  String PASTE_ICON = "paste16.png"; //$NON-NLS-1$

    /**
     * Created only when the external API allows handheld specifics; otherwise it stays null.
     */
    private JMenuItem sendToConectedHandheldsItem;

    private JMenuItem createLessonBundleItem;

    private JMenuItem deleteActionItem;

    /**
     * Created only when isSendToClassActionOn is true.
     */
    private JMenuItem sendToClassActionItem;

    /**
     * Set in createPopupMenu to whether the action manager knows LB_SEND_TO_CLASS; it guards every
     * use of sendToClassAction and its item.
     */
    boolean isSendToClassActionOn = false;
    
    /**
     * Target chosen by the latest manageCyclicFocus call, recomputed from scratch on each call.
     */
    private int focus;
    
    /**
     * Focus targets in forward Tab order: FILE_TABLE, then ADD_FILES (link cell), then OPTIONS
     * (icon cell), then back to FILE_TABLE.
     */
    private final int FILE_TABLE = 0;
    private final int ADD_FILES = 1;
    private final int OPTIONS = 2;

    
    /**
     * Package-private so callers go through createLessonBundleFloatingPanel. init needs fileTable
     * and scrollPane, which initComponents assigns, to exist by the time it runs here.
     */
    LessonBundleFloatingPanel(ILessonBundleFile bundle, ILessonBundleFactory factory,
            LessonBundleUtil lessonBundleUtil, ILessonBundleUI lessonBundleUI,
            ILBResourceManagement resourceManager, ILBDragAndDropHelper dndHelper, ILBSendToClass sendToClass) {
        super(bundle, factory, lessonBundleUtil, lessonBundleUI, dndHelper, sendToClass);
        
        init();

    }
    
    /**
     * Static Factory to encapsulate constructor
     * 
     * @param bundle
     *            the bundle object associated with this window
     * @param factory
     *            the instance of the factory to create this window
     * @param lessonBundleUtil
     *            the instance of the helper utility
     * @return a new instance of this file browser window or an existing one if
     *         one was previously created for the bundle passed
     */
    public static LessonBundleWindow createLessonBundleFloatingPanel(ILessonBundleFile bundle, ILessonBundleFactory factory,
            LessonBundleUtil lessonBundleUtil, ILessonBundleUI lessonBundleUI,
            ILBResourceManagement resourceManager, ILBDragAndDropHelper dndHelper, ILBSendToClass sendToClass) {

        LessonBundleWindow window = bundleWindows.get(bundle);

        if (window == null) {
            // On a miss, the lookup is repeated under the class lock and keyed by the bundle's
            // full path. Two threads racing for the same path therefore end up with one stored
            // window, and the later one returns the window the earlier one stored.
            synchronized (LessonBundleWindow.class) {
                if (bundleWindows.get(bundle.getFullPath()) == null) {
                    window = new LessonBundleFloatingPanel(bundle, factory, lessonBundleUtil, lessonBundleUI, resourceManager, dndHelper, sendToClass);
                    bundleWindows.put(bundle.getFullPath(), window);
                } else {
                    window = bundleWindows.get(bundle.getFullPath());
                }
            }
        }
        return window;
    }
    
    /**
     * Builds the options table, wires its mouse, key and focus listeners, adds it below the scroll
     * pane and creates the popup menu. It touches fileTable and scrollPane, so initComponents must
     * already have run.
     */
    private void init() {
        //options table cell not editable 
        DefaultTableModel m = new DefaultTableModel() {
            private static final long serialVersionUID = 1L;
            // Only table-initiated edits are refused; setReadOnlyMode writes through the model's
            // setValueAt, which DefaultTableModel does not check against this method.
            public boolean isCellEditable(int row, int  col) {
                return false;
            }            
       };
       
       // JTable whose tab keys cycle the focus through the panel components
       optionsTable = new JTable() {
           
           private static final long serialVersionUID = 1L;

           // //
           // Table cell not editable
           @Override
           public boolean isCellEditable(int rowIndex, int colIndex) {
               return false;
           }
           
           // //
           // enables the correct tab behaviour
           @Override
           public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                   int condition, boolean pressed) {
               // Returning true consumes Tab so the table's default move-to-next-cell binding
               // never runs; the keystroke is compared with the constant KeyStroke that
               // getKeyStroke returns for Tab.
               if ( ks == KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 )) {
                   manageCyclicFocus(true);
                   return true;
               } else if ( ks == KeyStroke.getKeyStroke( KeyEvent.VK_TAB, InputEvent.SHIFT_MASK)) {
                   manageCyclicFocus(false);
                   return true;
               } else
                   return super.processKeyBinding(ks, e, condition, pressed);
           }

       };
       
       // //
       // Table preference 
       optionsTable.setShowGrid(false);
       optionsTable.setModel(m);
       // Cell selection in single mode highlights either the link or the icon, never both; Enter
       // handling and manageCyclicFocus read which column is selected.
       optionsTable.setCellSelectionEnabled(true);
       optionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       optionsTable.setRowHeight(ROW_HEIGHT);
       optionsTable.setBackground(Color.white);
       optionsTable.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
       optionsTable.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
       optionsTable.setPreferredScrollableViewportSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
       
       //
       // Set TableModel
       m.addColumn("File");
       m.addColumn("Options");
       // Column 0 gets a String and column 1 an ImageIcon; the mouse handlers tell them apart with
       // instanceof String, so only the link cell reacts as a link.
       m.addRow(new Object[]{lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.link"),
               lessonBundleFactory.getResourceManagement().createImageIcon("tools16x24.png")});
       optionsTable.setTableHeader(null);
       optionsTable.setModel(m);
        
       //
       // Set the cell renderer for each column
       IconCellRenderer renderer = new IconCellRenderer(lessonBundleFactory.getResourceManagement());
       // One renderer instance serves both columns, drawing the text cell and the icon cell alike.
       for(int i=0; i<optionsTable.getColumnCount(); i++) {
           optionsTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
       }
       
       // Set the width of the cell
       optionsTable.getColumnModel().getColumn(0).setPreferredWidth(PANEL_WIDTH);
       optionsTable.getColumnModel().getColumn(1).setPreferredWidth(OPTIONS_ICON_WIDTH);
       optionsTable.getColumnModel().getColumn(1).setMinWidth(OPTIONS_ICON_WIDTH);
       optionsTable.getColumnModel().getColumn(1).setMaxWidth(OPTIONS_ICON_WIDTH);
       
       // //
       // Listener to create correct roll over effect on the option cell.
       optionsTable.addMouseMotionListener(new MouseMotionAdapter(){
          // Hand cursor over the link cell unless read-only. In read-only mode that cell is null
          // and fails the String test. Over no cell, rowAtPoint gives -1, getValueAt throws, and
          // the exception is only logged at FINE.
          public void mouseMoved(MouseEvent e) {
              Point p = e.getPoint();  
              try {
                 if (optionsTable.getValueAt(optionsTable.rowAtPoint(p),optionsTable.columnAtPoint(p)) instanceof String &&
                         !readOnlyMode) {
                     setCursor(new Cursor(Cursor.HAND_CURSOR));
                 } else {
                     setCursor(null);
                 }
              } catch (Exception exception) {
                  LOG.log(Level.FINE, "No cell in the point specified");
              }
          }
       });
       // Listener on click action...
       //
       optionsTable.addMouseListener(new MouseAdapter() {
            // Any in-progress edit in the file table is committed before the menu logic runs, so
            // an open cell editor is not left active behind the popup.
            public void mousePressed(MouseEvent event) {
                if (fileTable.isEditing()) {
                    fileTable.getCellEditor().stopCellEditing();
                }
                    handleMouseEvent(event);
            }
            
            // isPopupTrigger is true on press on some platforms and on release on others, so both
            // events are routed to handleMouseEvent.
            public void mouseReleased(MouseEvent event) {
                handleMouseEvent(event);
            }
		
            // Only a left click on a real cell (row and column not -1) holding the String link
            // opens the chooser; the icon cell and read-only mode are ignored.
            public void mouseClicked(MouseEvent e) {
               if(e.getButton() == MouseEvent.BUTTON1) {
               //
               // Check the correct cell before execute the file chooser
                   try {
                       // Get selected column and row
                       int column = optionsTable.columnAtPoint(e.getPoint());
                       int row = optionsTable.rowAtPoint(e.getPoint());
                       
                       if(column >= 0 && row >= 0 && optionsTable.getValueAt(row,column) instanceof String&&
                               !readOnlyMode) {
                           showAddFilesFileChooser();
                       }
                   } catch (Exception exception) {
                       LOG.log(Level.INFO, exception.getMessage(), exception);
                   }
               }
            }
        });
       
       // Enter on the link cell (0,0) opens the chooser, and Enter on the icon cell (0,1) opens
       // the options menu beside it. Ctrl+W, or Command+W as commandControlDown decides, hides the
       // window.
       optionsTable.addKeyListener(new KeyAdapter() {
           public void keyPressed(KeyEvent e) {
               // Case 1: enter key
               int k = e.getKeyCode();
               
               if(k == KeyEvent.VK_ENTER) {
                   // Add files
                   if(optionsTable.getSelectedColumn() == 0 && optionsTable.getSelectedRow() == 0) {
                       showAddFilesFileChooser();
                   
                   // Options
                   }else if(optionsTable.getSelectedColumn() == 1 && optionsTable.getSelectedRow() == 0) {
                       
                       // Set the focus on the current component
                       lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this);
                       
                       // Get The selected cell
                       Rectangle cellBounds = optionsTable.getCellRect(optionsTable.getSelectedRow(), optionsTable.getSelectedColumn(), false);                       
                       // The menu is offset 8 px right and 10 px down from the cell's top-left
                       // corner; for a cell at (228,0) it opens at (236,10).
                       optionsMenu.show(e.getComponent(), (int)cellBounds.getX() + 8, (int)cellBounds.getY() + 10);
                   }
                   
               // Case 2: cmd or control + w
               } else if ((k == KeyEvent.VK_W) && commandControlDown(e)) {
                   setVisible(false);
               } else {
                   //Pass along to super
                   super.keyPressed(e);
               }
           }
       });
       
       // //
       // Add a border
       scrollPane.setBorder(new LineBorder(Color.white));
       // The options table sits in the SOUTH slot, under the scroll pane that initComponents put
       // in CENTER.
       add(optionsTable, BorderLayout.SOUTH);
       
       // //
       // Option menu
       setOptionsMenu(createPopupMenu());
       
       // Set focus listeners
       fileTable.addFocusListener(new FocusListener(){
          // Whenever either table gains focus, this panel is registered with the action manager as
          // the focused one.
          public void focusGained(FocusEvent e) {
              lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this);
          }
          public void focusLost(FocusEvent e) {}
       });
       
       optionsTable.addFocusListener(new FocusListener(){
           public void focusGained(FocusEvent e) {
               lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this);
           }
           public void focusLost(FocusEvent e) {}
        });
    }

    @Override
    public void setReadOnlyMode(boolean readOnly) {
        if (readOnly) {
           optionsTable.getModel().setValueAt(null, 0, 0);
        }

        readOnlyMode = readOnly;
    }

    /**
     * Builds the file table with its key and mouse handling, wraps it in a white scroll pane sized
     * to the panel, places it in CENTER and positions the window.
     */
    protected void initComponents() {
       
        setBackground(Color.white);

        // Initialize elements
        setLayout(new BorderLayout());
        setSize(PANEL_WIDTH, PANEL_HEIGHT);
         
        //
        // Instantiate the JTable with JTable enabled tab behavior
        fileTable = new LBFileTable(this) {
            
            private static final long serialVersionUID = 1L;

            // //
            // Table cells editable
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return true;
            }
            
            // //
            // This enables tab enabled behaviour
            public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                    int condition, boolean pressed) {
                if ( ks == KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 )) {
                    manageCyclicFocus(true);
                    return true;
                } else if ( ks == KeyStroke.getKeyStroke( KeyEvent.VK_TAB, InputEvent.SHIFT_MASK)) {
                    manageCyclicFocus(false);
                    return true;
                } else
                    return super.processKeyBinding(ks, e, condition, pressed);
            }

        };

        // //
        // Table preference
        fileTable.setRowHeight(ROW_HEIGHT);
        fileTable.setBackground(Color.white);
        fileTable.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        fileTable.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        fileTable.setPreferredScrollableViewportSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        
        // Enter in column 0 opens the selected files, and Enter in the arrow column opens the
        // options menu beside the selected cell; Ctrl or Command+W hides the window.
        fileTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {

                // Check the key pressed
                int k = e.getKeyCode();
                
                // Case 1: Enter key
                if(k == KeyEvent.VK_ENTER) {
                     // Open Files
                     if(fileTable.getSelectedColumn() == 0) {
                         openSelectedFiles();
                         
                     // Set the focus on the file option cell
                     } else if(fileTable.getSelectedColumn() == 1) {
              
                         // Set the focus on the current component
                         lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this);
                        
                         // Get The selected cell
                         Rectangle cellBounds = fileTable.getCellRect(fileTable.getSelectedRow(), fileTable.getSelectedColumn(), false);                         
                         optionsMenu.show(e.getComponent(), (int)cellBounds.getX() + 8, (int)cellBounds.getY() + 10);
                     }
                     
                // Case 2: Ctrl + w
                 } else if((k == KeyEvent.VK_W) && commandControlDown(e)) {
                     setVisible(false);
                // Parent fires set of default keybindings
                 } else {
                     super.keyPressed(e);
                 }
            }
         });
         
        //
        // Add the on Roll Over action
        fileTable.addMouseMotionListener(new MouseMotionAdapter() {
            // Only cells to the right of column 0 change the cursor: a String value gives a hand
            // cursor, and any other value, such as the arrow icons from populateWithFiles, gives
            // the default one. Points outside any row are skipped by the >= 0 check.
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();                 
                try {                    
                    if((fileTable.rowAtPoint(p)) >= 0 && 
                            (fileTable.columnAtPoint(p)) > 0  ) {
                        if(fileTable.getValueAt(fileTable.rowAtPoint(p), fileTable.columnAtPoint(p)) instanceof String) {
                            setCursor(new Cursor(Cursor.HAND_CURSOR));
                        } else {
                            setCursor(null);
                        }
                    }                                         
                } catch (Exception exception) {
                    LOG.log(Level.WARNING, "No cell in the point specified" + fileTable.rowAtPoint(p), exception);
                }
            }
        });
        
        addMouseListener();

        // Add to a scroll pane
        scrollPane = new JScrollPane(fileTable);
        scrollPane.setBackground(Color.white);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        scrollPane.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        scrollPane.setPreferredSize(new Dimension (PANEL_WIDTH, PANEL_HEIGHT));
        // The table's motion listener only fires over rows, so moving into the empty viewport area
        // resets the cursor here.
        scrollPane.addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    setCursor(null);
                }
        });
        
        // A press on the empty area below the rows first clears the file selection. Press and
        // release both call showPopup because the popup trigger event differs by platform.
        scrollPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                fileTable.clearSelection();
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

        });
        
        add(scrollPane, BorderLayout.CENTER);
        positionInScreen();
    }

    public void addMenuItem(AbstractAction menuAction) {
        if(menuAction.isEnabled());
        
        
        // //
        // TODO: TOBE IMPLEMENT
        // How to add custom item
        
    }

    /**
     * The options menu opens from the options table on a popup trigger, or on any press or release
     * over column 1 of its last row. Shift extends the selection, and a plain press on an
     * unselected cell selects only that cell. A press on an already selected row is consumed so
     * the selection is kept.
     */
    private void handleMouseEvent(MouseEvent e) {
        // The options table has one row, so getRowCount() - 1 is 0. A press on the icon at row 0,
        // column 1 qualifies, while a press outside any row gives rowAtPoint -1 and does not.
        if (e.isPopupTrigger() || (optionsTable.columnAtPoint(e.getPoint()) == 1 && 
                optionsTable.getRowCount() - 1 == optionsTable.rowAtPoint(e.getPoint()))) {

            if (e.isControlDown()) {
                int rowIndex = fileTable.rowAtPoint(e.getPoint());
                int selColumn = fileTable.columnAtPoint(e.getPoint());
                if (rowIndex != -1 && selColumn != -1) {
                    optionsTable.setRowSelectionInterval(rowIndex, rowIndex);
                    optionsTable.setColumnSelectionInterval(selColumn, selColumn);
                           
                }
            } else if (e.isShiftDown()){
                optionsTable.changeSelection(fileTable.rowAtPoint(e.getPoint()), optionsTable.columnAtPoint(e.getPoint()), false, true);
            } else {
                if(isRowSelected(e)) {
                    // don't reset the selection
                    e.consume();
                } else {
                    int rowIndex = optionsTable.rowAtPoint(e.getPoint());
                    int selColumn = optionsTable.columnAtPoint(e.getPoint());
                    optionsTable.changeSelection(rowIndex, selColumn, false, false);
                }
            }
            
            // Focus is set and item states are recomputed before show, so the menu opens with
            // enabled flags that match the current selection.
            lessonBundleFactory.getActionManager().setFocus(this);
            updateMenuItemsStatus(e.getPoint());
            optionsMenu.show(e.getComponent(), e.getX(), e.getY());
        }

    }
    /**
     * Recomputes each menu action's enabled state just before the menu shows. Rename, paste,
     * delete, add files and package are off in read-only mode. Copy follows canCopy, which always
     * returns true. Send to class mirrors the action manager's LB_SEND_TO_CLASS state.
     */
    protected void updateMenuItemsStatus(Point p) {
        openAction.setEnabled(canOpen());
        renameAction.setEnabled( canRename() && !readOnlyMode);
        copyAction.setEnabled( canCopy());
        pasteAction.setEnabled( canPaste( p) && !readOnlyMode);
        if (isSendToClassActionOn) {
            boolean enabled = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS").isEnabled();
            sendToClassAction.setEnabled(enabled);
            sendToClassActionItem.setEnabled(enabled);
        }

        createLessonBundleAction.setEnabled(createLessonBundleAction.isEnabled());
        createLessonBundleItem.setEnabled(createLessonBundleAction.isEnabled());
        
        // Both the handheld action and its item exist only when handheld specifics are allowed, so
        // this guard keeps them from being touched when they are null.
        if (PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow()) {
            sendToConnectedHandheldsAction.setEnabled(sendToConnectedHandheldsAction.isEnabled());
            sendToConectedHandheldsItem.setEnabled(sendToConnectedHandheldsAction.isEnabled());
        }
        
        // The item reads the action's state after the line above has updated it, so both end up
        // with the same value.
        deleteAction.setEnabled(deleteAction.isEnabled() && !readOnlyMode);
        deleteActionItem.setEnabled(deleteAction.isEnabled() && !readOnlyMode);
       
        addFilesToLessonAction.setEnabled(!readOnlyMode);
        
        packageLessonBundleAction.setEnabled(!readOnlyMode);
    
    }

    @Override
    public boolean canCopy() {
            return true;
    }

    /**
     * Opens the options menu for the file table and the scroll pane on a popup trigger, or on any
     * press or release in column 1 (the arrow column). Ctrl adds the row under the pointer to the
     * selection, and Shift extends the selection to it. A plain press on an unselected row selects
     * it alone, while a press on a selected row keeps a multi-row selection.
     */
    public void showPopup(MouseEvent event) {
        if (event.isPopupTrigger() || fileTable.columnAtPoint(event.getPoint()) == 1 ) {

            if (event.isControlDown()) {
                int rowIndex = fileTable.rowAtPoint(event.getPoint());
                // rowAtPoint is -1 below the last row, and such presses add nothing to the
                // selection.
                if (rowIndex != -1)
                       fileTable.addRowSelectionInterval(rowIndex, rowIndex);
            } else if (event.isShiftDown()){
                fileTable.changeSelection(fileTable.rowAtPoint(event.getPoint()),fileTable.columnAtPoint(event.getPoint()), false, true);
             } else {
                 if(isRowSelected(event)) {
                    // don't reset the selection
                    event.consume();
                 } else {
                     int rowIndex = fileTable.rowAtPoint(event.getPoint());
                     int selColumn = fileTable.columnAtPoint(event.getPoint());
                     fileTable.changeSelection(rowIndex, selColumn, false, false);
                 }
             }
            lessonBundleFactory.getActionManager().setFocus(this);
            updateMenuItemsStatus(event.getPoint());
            optionsMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }
    
    /**
     * Shows the file chooser and adds the selected
     * file/s to the bundle
     */
    private void showAddFilesFileChooser() {
       // Does nothing in read-only mode. Otherwise it opens a multi-select chooser at the stored
       // starting directory and adds each chosen file. The table is then refreshed once and
       // listeners are notified once, after all files are added. Cancelling the dialog changes
       // nothing.
       if( !readOnlyMode) {
           JFileChooser chooser = new JFileChooser();
           chooser.setCurrentDirectory(lessonBundleFactory.getResourceManagement().getAddFileDialogStartingPath());
           chooser.setMultiSelectionEnabled(true);
           chooser.setApproveButtonText(lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));
           chooser.setDialogTitle(lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));
           // The dialog is modal and parented on the file table, so the code below runs only after
           // the user closes it.
           int result = chooser.showOpenDialog(fileTable);

           // Get selected file and add to bundle
           if (result == JFileChooser.APPROVE_OPTION) {
               // The directory shown when the user approved is stored, so the next add-files
               // dialog opens there.
               lessonBundleFactory.getResourceManagement().setAddFileStartingPath(chooser.getCurrentDirectory());
               File[] files = chooser.getSelectedFiles();
               for (File file: files) { 
                   addFile(file);
               }
               refresh();
               // Update views.
               notifyListeners("ADD_FILE");
           }
       }
    }
    
    /**
     * Replaces the menu that every show path uses; the keyboard shortcuts registered by
     * createPopupMenu stay bound to the old actions.
     */
    public void setOptionsMenu(JPopupMenu options) {
        optionsMenu = options;
    }
    /**
     * Creates the popup menu with the bundle actions
     */
    public JPopupMenu createPopupMenu() {
        JMenuItem openItem = null;
        JMenuItem renameItem = null;
        JMenuItem addFilesItem = null;
        JMenuItem copyItem = null;
        JMenuItem pasteItem = null;
        JMenuItem refreshItem = null;
        JMenuItem packageItem = null;
        JMenuItem closeItem = null;

        JPopupMenu popup = new JPopupMenu();

        // Checked once per call, so an LB_SEND_TO_CLASS action registered after the menu is built
        // is not picked up.
        isSendToClassActionOn = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS") != null;

        // Rename Action
        renameAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Rename")) {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                renameFile();
            }

        };
        
        // Add file to bundle action
        addFilesToLessonAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.link")) {
            
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                showAddFilesFileChooser();
            }
            
        };
        // Copy Action
        copyAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Copy")) {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                copyToClipboard();
            }

        };
        // Paste Action
        pasteAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Paste")) {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                pasteFromClipboard();
            }
        };

        // Refresh Action
        refreshAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Refresh")) {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                refresh();
            }
        };

        // Package Action
       
        packageLessonBundleAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("action.myfiles.packageLB.text")) {

           private static final long serialVersionUID = 1L;

           @Override
           public void actionPerformed(ActionEvent arg0) {
               lessonBundleFactory.getLessonBundleUtil().packageBundle(bundle);
           }
        };
        
        // Close Action
        closeAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Close")) {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                setVisible(false);
            }
        };

        //
        // Open action
        openAction = lessonBundleFactory.getActionManager().getLBAction("LB_OPEN_ACTION").getSwingAction();

        createLessonBundleAction = lessonBundleFactory.getActionManager().getLBAction("LB_CREATE_BUNDLE").getSwingAction();

        if (PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow()) {
            sendToConnectedHandheldsAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED").getSwingAction();
        }
        
        if (isSendToClassActionOn ) {
            sendToClassAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS").getSwingAction();
        }

        // Delete action
        deleteAction = lessonBundleFactory.getActionManager().getLBAction("LB_DELETE_ACTION").getSwingAction();

        //
        // create spacers
        ImageIcon spacer = lessonBundleFactory.getResourceManagement().createImageIcon(
            lessonBundleFactory.getResourceManagement().lookupMessage(SPACER_KEY));

        renameAction.putValue(Action.SMALL_ICON, spacer);
        addFilesToLessonAction.putValue(Action.SMALL_ICON, spacer);
        copyAction.putValue(Action.SMALL_ICON, spacer);
        pasteAction.putValue(Action.SMALL_ICON, spacer);
        refreshAction.putValue(Action.SMALL_ICON, spacer);
        packageLessonBundleAction.putValue(Action.SMALL_ICON, spacer);
        closeAction.putValue(Action.SMALL_ICON, spacer);

        openItem = new JMenuItem(openAction);
        renameItem = new JMenuItem(renameAction);
        createLessonBundleItem = new JMenuItem(createLessonBundleAction);
        addFilesItem = new JMenuItem(addFilesToLessonAction);
        copyItem = new JMenuItem( copyAction);
        pasteItem = new JMenuItem( pasteAction);
        deleteActionItem = new JMenuItem(deleteAction);
        
        refreshItem = new JMenuItem( refreshAction);
        packageItem = new JMenuItem( packageLessonBundleAction);
        closeItem = new JMenuItem( closeAction);
            
        if (isSendToClassActionOn) {
            sendToClassActionItem = new JMenuItem(sendToClassAction);
        }

        if (PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow()) {
            sendToConectedHandheldsItem = new JMenuItem(sendToConnectedHandheldsAction);
            // The item text is taken from the registered action's name rather than from the Swing
            // action.
            sendToConectedHandheldsItem.setText(
                    lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED").getName());
        }

        // Copy and paste items replace the spacer they inherited from their actions with real
        // icons.
        copyItem.setIcon(lessonBundleFactory.getResourceManagement().
            createImageIcon( COPY_ICON));
        pasteItem.setIcon(lessonBundleFactory.getResourceManagement().
            createImageIcon( PASTE_ICON));

        // The same F2 keystroke is reused for registerKeyboardAction at the end of this method.
        KeyStroke keyStroke = KeyStroke.getKeyStroke("pressed F2");
        renameItem.setAccelerator(keyStroke);

        KeyStroke copyKeyStroke;
        // Mac uses the Command (META) modifier; other platforms use Ctrl.
        if ( PlatformManagement.isMac())
            copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_MASK);
        else 
            copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
        copyItem.setAccelerator(copyKeyStroke);

        KeyStroke pasteKeyStroke;
        if ( PlatformManagement.isMac())
            pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_MASK);
        else 
            pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
        pasteItem.setAccelerator(pasteKeyStroke);
            
        KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke("pressed DELETE");
        deleteActionItem.setAccelerator(deleteKeyStroke);
        
        refreshItem.setAccelerator(KeyStroke.getKeyStroke("pressed F5"));
        
        // Add items
        popup.add(openItem);
        popup.add(new JSeparator());
        popup.add(copyItem);
        popup.add(pasteItem);
        
        popup.add(deleteActionItem);
        popup.add(renameItem);
        popup.add(new JSeparator());
       
        popup.add(addFilesItem);
        popup.add(new JSeparator());
       
        popup.add(refreshItem);
        popup.add(packageItem);
        popup.add(closeItem);

        popup.add(new JSeparator());

        if (PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow()) {
            popup.add(sendToConectedHandheldsItem);
        }

        if (isSendToClassActionOn) {
            popup.add(sendToClassActionItem);
        }
        
        // Shortcuts are bound on the scroll pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they
        // fire without opening the menu whenever focus is inside it, for example on the file
        // table.
        scrollPane.registerKeyboardAction(renameAction, "rename", keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        scrollPane.registerKeyboardAction(copyAction, "copy", copyKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        scrollPane.registerKeyboardAction(pasteAction, "paste", pasteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        scrollPane.registerKeyboardAction(deleteAction, "delete", deleteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        return popup;
    }
    
    /**
     * Builds a fresh model from the bundle's file list, one row per file with a File in column 0
     * and a black arrow icon in column 1, and replaces the old model. An empty list leaves a table
     * with no rows.
     */
    protected void populateWithFiles() {
        DefaultTableModel m = new DefaultTableModel();
        m.addColumn("File");
        m.addColumn("Arrow");
        
        
        for (File file : lessonBundleUtil.getBundleFileList(bundle.getFullPath() )) {
            m.addRow(new Object[]{file, UIUtilities.createImageIcon("black_arrow.png")});
        }
        
        // //
        // Set the table model
        fileTable.setTableHeader(null);
        // The renderer and width settings follow setModel because a JTable by default rebuilds its
        // columns when the model changes. The file column gets PANEL_WIDTH - 15 = 245 px and the
        // arrow column is pinned at 17.
        fileTable.setModel(m);
        TableColumn column = fileTable.getColumnModel().getColumn(0);
        TableColumn arrowColumn = fileTable.getColumnModel().getColumn(1);
        column.setCellRenderer(new IconCellRenderer(lessonBundleFactory.getResourceManagement()));
        column.setPreferredWidth(PANEL_WIDTH-15);
        arrowColumn.setCellRenderer(new IconCellRenderer(lessonBundleFactory.getResourceManagement()));
        arrowColumn.setPreferredWidth(ARROW_ICON_WIDTH);
        arrowColumn.setMinWidth(ARROW_ICON_WIDTH);
        arrowColumn.setMaxWidth(ARROW_ICON_WIDTH);
    }
    
    public JPopupMenu getOptionsMenu() {
       return optionsMenu;
    }
    
    /**
     * Manage the TAB cycle in order to make it work 
     * on the panel components. 
     */
    private void manageCyclicFocus(boolean isForward) {
   
        // Focus held anywhere else, such as on neither table, falls back to the file table.
        focus = FILE_TABLE;
        if(fileTable.hasFocus()) {
            if(fileTable.getSelectedRow() < 0 && fileTable.getRowCount() > 0) {
                fileTable.changeSelection(0,0,false,false);
            } else {
                focus = (isForward ? ADD_FILES : OPTIONS);
            }
        } else if( optionsTable.hasFocus() && optionsTable.getSelectedColumn() == 0) {
            // The options highlight is dropped before moving, so a cell does not stay selected
            // once focus leaves the options table.
            optionsTable.clearSelection();
            focus = isForward ? OPTIONS : FILE_TABLE;
        } else if(optionsTable.hasFocus() && optionsTable.getSelectedColumn() == 1) {
            optionsTable.clearSelection();
            focus = isForward ? FILE_TABLE : ADD_FILES;
        }
        
        switch(focus) {
            case ADD_FILES:
                optionsTable.changeSelection(0,0,false, false);
                optionsTable.requestFocus();
                break;
            case FILE_TABLE:
                // The first row is selected on arrival so the focused table shows a current row;
                // an empty table gets focus with no selection.
                if(fileTable.getSelectedRow() < 0 && fileTable.getRowCount() > 0) {
                    fileTable.changeSelection(0,0,false,false);
                }
                fileTable.requestFocus();
                break;
            case OPTIONS:
                optionsTable.changeSelection(0,1,false, false);
                optionsTable.requestFocus();
                break;
        }
    }
}
