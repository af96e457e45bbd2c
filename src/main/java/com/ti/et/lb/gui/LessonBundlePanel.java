/*
 * Shows the files of one lesson bundle in a two-column table and turns mouse, keyboard, focus and
 * popup-menu input into operations on that bundle. Each file has a row with the File in column 0
 * and an arrow icon in column 1, and a final link row opens a file chooser for adding files. The
 * constructor stores its collaborators, then builds the widgets and menu in initComponents, then
 * fills the table in populateWithFiles, and then registers drag and drop and its own bundle
 * listener. Add, paste, cut and rename end with refresh, which rebuilds the table model, and with
 * notifyListeners, which broadcasts an event through the factory's refresh manager. Incoming
 * events reach lbUpdated, which either refreshes the panel or hides it, and setVisible registers
 * or unregisters the listener to match visibility.
 */
package com.ti.et.lb.gui;

import com.jidesoft.pane.CollapsiblePane;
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
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Implements LBContainer, so the drop target listener, the action manager and the refresh manager,
 * which all receive this instance, can query the selection and trigger adds, renames and
 * refreshes.
 */
public class LessonBundlePanel extends JPanel implements LBContainer
{
	private static final Logger  LOG                      	= Logger.getLogger(LessonBundlePanel.class.getName());
	private static final long    serialVersionUID         	= 1L;
	/**
	 * Width and height used for the panel, the table and the scroll pane, in pixels.
	 */
	private static final int     PANEL_WIDTH              	= 260;
	private static final int     PANEL_HEIGHT             	= 160;
	private static final int     ROW_HEIGHT               	= 20;
	/**
	 * Column 1 is pinned to this width through its minimum, preferred and maximum widths, so it is
	 * only as wide as the arrow icon.
	 */
	private static final int 	 ARROW_ICON_WIDTH         	= 17;

	private ILessonBundleFile    bundle;
	/**
	 * Set to true by renameFile before cell editing starts; setting it back to false through
	 * setRenaming broadcasts a RENAME event.
	 */
	private boolean              renaming                 	= false;
	/**
	 * Wrapper that holds this panel as its content pane; its border is switched to the highlight
	 * colour while the table or the pane has focus.
	 */
	private CollapsiblePane      collapsiblePane;
	private JScrollPane          scrollPane;
	/**
	 * Column 0 holds a File for each bundle file plus one String for the trailing link row; column
	 * 1 holds an arrow icon, or null on the link row.
	 */
	protected LBFileTable        fileTable;
	/**
	 * Context menu built once in initComponents and shown by showPopup or by Enter on the arrow
	 * column.
	 */
	private JPopupMenu           optionsMenu;
	private JMenuBar             mMenuBar;
	private LessonBundleUtil     lessonBundleUtil;
	private ILessonBundleUI      lessonBundleUI;
	private ILBResourceManagement resourceManagement;
	private ILessonBundleFactory lessonBundleFactory;
	private ILBDragAndDropHelper lbDragAndDropHelper;

	// resources
	private final String         ADD_STRING               	= "LessonBundle.filechooser.addtext";
	/**
	 * Looked up to get an icon resource name; that icon is set as SMALL_ICON on the rename, add,
	 * copy, paste, delete, refresh and package actions.
	 */
	private static final String  SPACER_KEY               	= "LessonBundle.Spacer";
	private static final String  COPY_ICON                 	= "copy16.png";
	private static final String  PASTE_ICON                	= "paste16.png";

	/**
	 * Open, delete, send-to-class and send-to-connected actions come from the factory's action
	 * manager; the others are AbstractActions created locally in createPopupMenu.
	 */
	private Action            	 openAction;
	private AbstractAction       pasteAction;
	private AbstractAction       renameAction;
	private AbstractAction       copyAction;
	private AbstractAction       addFilesToLessonAction;
	private Action               deleteAction;
	private AbstractAction       refreshAction;
	private Action               sendToClassAction;
	private Action               sendToConnectedHandheldsAction;
	private AbstractAction       packageLessonBundleAction;
	private JMenuItem            sendToConectedHandheldsItem;
	private JMenuItem            sendToClassActionItem;
	/**
	 * Fixed by createPopupMenu according to whether the action manager has LB_SEND_TO_CLASS; it
	 * guards every use of sendToClassAction and sendToClassActionItem.
	 */
	boolean                      isSendToClassActionOn     	= false;

	@Override
	public ILessonBundleFile getBundle()
	{
		return this.bundle;
	}

	// constructor
	public LessonBundlePanel(ILessonBundleFile bundle, ILessonBundleFactory lessonBundleFactory,
			LessonBundleUtil lessonBundleUtil, ILessonBundleUI lessonBundleUI,
			ILBResourceManagement resourceManagement,
			ILBDragAndDropHelper lbDragAndDropHelper, ILBSendToClass ilbstc)
	{
		// The collaborators must be stored before initComponents, because initComponents and
		// createPopupMenu read the factory and resource management; bundle must be set before
		// populateWithFiles reads its path.
		this.lessonBundleFactory = lessonBundleFactory;
		this.lessonBundleUtil = lessonBundleUtil;
		this.lessonBundleUI = lessonBundleUI;
		this.resourceManagement = resourceManagement;
		this.lbDragAndDropHelper = lbDragAndDropHelper;
		this.bundle = bundle;

		initComponents();
		populateWithFiles();
		// drop target
		new DropTarget(this, lbDragAndDropHelper.createLBDropTargetListener(this));
		// drag source
		lbDragAndDropHelper.createLBDragSourceAdapter(fileTable, 2);
		// Registers for bundle events so that lbUpdated can refresh the table; setVisible later
		// adds or removes this same registration.
		lessonBundleFactory.getLBFileRefreshMgmt().addLBListener(this);
	}

	/**
	 * Always reports true, whatever the table selection is.
	 */
	public boolean isSelected()
	{
		return true;
	}

	/**
	 * A method to get all selected contained files.
	 *
	 * @return An array of the selected files
	 */
	@Override
	public File[] getSelectedFiles()
	{
		// Reads column 0 of every selected row and keeps only File values, so the link row (a
		// String) is skipped. For example, with three files and the link row as row 3, a selection
		// of rows {0, 3} gives one File.
		List<File> files = new ArrayList<File>();
		int rows[] = fileTable.getSelectedRows();
		for (int row : rows)
		{
			Object object = fileTable.getValueAt(row, 0);
			if (object instanceof File)
			{
				files.add((File) object);
			}

		}
		return files.toArray(new File[files.size()]);
	}

	/*
	 * This method is called from within the constructor to initialize the form
	 */
	private void initComponents()
	{
		// The border, layout and size are set here; the border is reset again before the scroll
		// pane is added.
		this.setBackground(Color.white);
		this.setBorder(new LineBorder(SystemColor.LIGHT_GRAY));

		this.setLayout(new BorderLayout());
		this.setSize(PANEL_WIDTH, PANEL_HEIGHT);

		// Overrides key binding so that Tab and Shift+Tab move focus out of the table, instead of
		// moving between cells as JTable does by default.
		fileTable = new LBFileTable(this)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
			{
				// Comparing with == works because KeyStroke.getKeyStroke returns cached shared
				// instances for the same key and modifiers.
				if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0))
				{
					this.transferFocus();
					return true;
				}
				else if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK))
				{
					this.transferFocusBackward();
					return true;
				}
				else
				{
					return super.processKeyBinding(ks, e, condition, pressed);
				}
			}

		};
		// Shows focus on the wrapping pane's border. Only a permanent focus loss restores the grey
		// border and clears the selection; temporary losses, such as window deactivation, keep
		// both.
		fileTable.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				collapsiblePane.setBorder(new LineBorder(SystemColor.textHighlight));
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					collapsiblePane.setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
					fileTable.clearSelection();
				}
			}

		});
		// Same focus handling as on the table, but applied to this panel's own border.
		addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				LessonBundlePanel.this.setBorder(new LineBorder(SystemColor.textHighlight));
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					LessonBundlePanel.this.setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
					fileTable.clearSelection();
				}
			}

		});
		fileTable.setRowHeight(ROW_HEIGHT);
		fileTable.setBackground(Color.white);
		fileTable.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		fileTable.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		fileTable.setPreferredScrollableViewportSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

		// Catch the Enter keypress and simulate a doubleclick
		fileTable.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Enter acts like a click. In column 0 it opens the selected files, or opens
					// the add-files chooser when the last (link) row is selected. In column 1 it
					// gives this panel action focus and shows the menu 8 and 10 pixels inside the
					// selected cell's top-left corner.
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						// enter key pressed
						if (fileTable.getSelectedColumn() == 0 && fileTable.getSelectedRow() != fileTable.getRowCount() - 1)
						{
							openSelectedFiles();
						}
						else if (fileTable.getSelectedColumn() == 0 && fileTable.getSelectedRow() == fileTable.getRowCount() - 1)
						{
							showAddFilesFileChooser();
						}
						else if (fileTable.getSelectedColumn() == 1)
						{
							lessonBundleFactory.getActionManager().setFocus(LessonBundlePanel.this);
							Rectangle selectedCellRec = fileTable.getCellRect(fileTable	.getSelectedRow(),
									fileTable.getSelectedColumn(), false);
							optionsMenu.show(e.getComponent(), (int) selectedCellRec.getX() + 8, (int) selectedCellRec.getY() + 10);
						}
					}
					else
					{
						// Other keys fall through to KeyAdapter, which does nothing with them.
						super.keyPressed(e);
					}
				}
			});
		// The link row has no arrow, so a selection in column 1 of the last row is moved to column
		// 0 of the same row.
		ListSelectionListener listener = new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if (fileTable.getSelectedColumn() == 1 && fileTable.getSelectedRow() == fileTable.getRowCount() - 1)
				{
					fileTable.changeSelection(fileTable.getSelectedRow(), 0, false, false);
				}
			}
		};

		// When a user clicks on the link row, it should not cause the arrow to remain selected
		fileTable.getSelectionModel().addListSelectionListener(listener);
		// The listener is registered on both the row and the column selection models, because
		// either a row change or a column change can produce the arrow-on-link-row state.
		fileTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		fileTable.addMouseMotionListener(new MouseMotionAdapter()
			{
				@Override
				public void mouseMoved(MouseEvent e)
				{
					Point p = e.getPoint();
					try
					{
						// rowAtPoint and columnAtPoint return -1 off the table, and the positive
						// checks keep that value out of getValueAt; any other failure of the
						// lookup is only logged at FINE.
						if (fileTable.rowAtPoint(p) > 0 && fileTable.columnAtPoint(p) > 0)
						{
							if (fileTable.getValueAt(fileTable.rowAtPoint(p), fileTable.columnAtPoint(p)) instanceof String)
							{
								setCursor(new Cursor(Cursor.HAND_CURSOR));
							}
							else
							{
								setCursor(null);
							}
						}
					}
					catch (Exception ex)
					{
						LOG.log(Level.FINE, "No cell in the point specified");
					}
				}
			});

		fileTable.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// A press first stops any active cell edit, which ends an in-progress rename,
					// before the popup logic runs.
					if (fileTable.isEditing())
					{
						fileTable.getCellEditor().stopCellEditing();
					}
					// showPopup runs on both press and release, because the popup trigger flag is
					// set on press on some platforms and on release on others.
					showPopup(e);
				}

				@Override
				public void mouseReleased(MouseEvent e)
				{
					showPopup(e);
				}

				@Override
				public void mouseClicked(MouseEvent e)
				{
					// A left double click opens the selected files. A single click on the arrow
					// column selects that cell, and a single click on a String cell (the link row)
					// opens the add-files chooser.
					if (e.getButton() == MouseEvent.BUTTON1)
					{
						if (e.getClickCount() == 2)
						{
							openSelectedFiles();
						}
						else
						{
							try
							{
								int col = fileTable.columnAtPoint(e.getPoint());
								int row = fileTable.rowAtPoint(e.getPoint());

								//if one clicks on the arrow cell (not "double clicked") select that cell
								if (col == 1)
								{
									fileTable.changeSelection(row, col, false, false);
								}
								if (col >= 0 && row >= 0 && fileTable.getValueAt(row, col) instanceof String)
								{
									showAddFilesFileChooser();
								}
							}
							catch (Exception ex)
							{
								LOG.log(Level.SEVERE, ex.getMessage(), ex);
							}
						}
					}

				}
			});

		scrollPane = new JScrollPane(fileTable);
		scrollPane.setBackground(Color.white);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		scrollPane.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		scrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		EmptyBorder blankBorder = new EmptyBorder(0, 0, 0, 0);
		scrollPane.setBorder(blankBorder);

		// Moving over the scroll pane outside the table resets the cursor to the default.
		scrollPane.addMouseMotionListener(new MouseMotionAdapter()
			{
				@Override
				public void mouseMoved(MouseEvent e)
				{
					setCursor(null);
				}
			});
		scrollPane.addMouseListener(new MouseAdapter()
			{

				/** {@inheritDoc} */
				@Override
				public void mousePressed(MouseEvent e)
				{
					// A press in the scroll pane outside the rows clears the table selection
					// before the popup logic runs, so the menu then acts on no files.
					fileTable.clearSelection();
					showPopup(e);
				}

				@Override
				public void mouseReleased(MouseEvent e)
				{
					showPopup(e);
				}

			});
		if (null != mMenuBar)
		{
			add(mMenuBar, BorderLayout.NORTH);
		}

		this.setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
		this.add(scrollPane);
		this.setSize(PANEL_WIDTH, 500);
		// createPopupMenu registers keyboard actions on scrollPane, so it must run after
		// scrollPane is created.
		setOptionsMenu(createPopupMenu());

		// Held in a local variable so that the anonymous focus listener below can capture it; the
		// field is assigned from it at the end of the method.
		CollapsiblePane collapsiblePane = new CollapsiblePane();
		collapsiblePane.setTitle(resourceManagement.lookupMessage("preview.lessonBundlePanel.text"));
		collapsiblePane.setCollapsible(false);
		collapsiblePane.setFocusPainted(false);
		collapsiblePane.setContentPane(this);

		collapsiblePane.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				// Focus that lands on the pane is passed on to the table, so keyboard handling and
				// the focus border follow the table.
				getFileTable().requestFocus();
				collapsiblePane.setBorder(new LineBorder(SystemColor.textHighlight));
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					collapsiblePane.setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
					getFileTable().clearSelection();
				}
			}

		});

		this.collapsiblePane = collapsiblePane;
	}

	public CollapsiblePane getCollapsiblePane()
	{
		return this.collapsiblePane;
	}

	/**
	 * Each can* check is based on the File rows returned by getSelectedFiles, so a selection of
	 * only the link row counts as empty.
	 */
	public boolean canOpen()
	{
		return this.getSelectedFiles().length > 0;
	}

	public boolean canRename()
	{
		return this.getSelectedFiles().length == 1;
	}

	public boolean canCut()
	{
		return this.getSelectedFiles().length > 0;
	}

	public boolean canCopy()
	{
		return this.getSelectedFiles().length > 0;
	}

	public boolean canPaste(final Point point)
	{
		// The point argument is ignored; paste is possible whenever the system clipboard offers a
		// Java file list.
		final Toolkit tk = Toolkit.getDefaultToolkit();
		final Clipboard clipboard = tk.getSystemClipboard();
		final DataFlavor[] dfs = clipboard.getAvailableDataFlavors();
		final List<DataFlavor> flavors = Arrays.asList(dfs);
		return flavors.contains(DataFlavor.javaFileListFlavor);
	}

	public boolean canDelete()
	{
		return this.getSelectedFiles().length > 0;
	}

	/**
	 * Returns false for an empty selection. Otherwise returns true only if every selected name
	 * ends with ".tns", compared case-sensitively; for example {a.tns, b.TNS} gives false.
	 */
	public boolean canSendToClass()
	{
		final File[] files = this.getSelectedFiles();
		if (files.length < 1)
		{
			return false;
		}
		boolean active = true;
		// VERY simple check for now.
		for (final File file : files)
		{
			if (!file.getName().endsWith(".tns"))
			{
				active = false;
			}
		}

		return active;
	}

	/**
	 * Called just before the menu is shown, so that every item reflects the current selection and
	 * clipboard.
	 */
	protected void updateMenuItemsStatus(final Point point)
	{
		openAction.setEnabled(canOpen());
		renameAction.setEnabled(canRename());
		copyAction.setEnabled(canCopy());
		pasteAction.setEnabled(canPaste(point));
		deleteAction.setEnabled(canDelete());

		if (isSendToClassActionOn)
		{
			// Send-to-class enablement is copied from the shared LB_SEND_TO_CLASS action, not
			// worked out locally with canSendToClass.
			boolean enable = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS").isEnabled();
			sendToClassAction.setEnabled(enable);
			sendToClassActionItem.setEnabled(enable);
		}
		if (null != this.sendToConnectedHandheldsAction)
		{
			this.sendToConnectedHandheldsAction.setEnabled(sendToConnectedHandheldsAction.isEnabled());
			sendToConectedHandheldsItem.setEnabled(sendToConnectedHandheldsAction.isEnabled());
		}
	}

	/**
	 * Is the row currently selected
	 */
	public boolean isRowSelected(MouseEvent e)
	{
		// Linear scan of the selected rows; a point outside every row gives -1, which matches no
		// selected row.
		int[] rowsSelected = fileTable.getSelectedRows();
		int rowAtPoint = fileTable.rowAtPoint(e.getPoint());

		boolean rowSelected = false;
		for (int row : rowsSelected)
		{
			if (row == rowAtPoint)
			{
				rowSelected = true;
				break;
			}

		}
		return rowSelected;
	}

	private void showPopup(final MouseEvent e)
	{
		// Action focus is set to this panel even when no menu is shown, so shared actions such as
		// open and delete act on this panel's selection.
		lessonBundleFactory.getActionManager().setFocus(this);
		int rowAtPoint = fileTable.rowAtPoint(e.getPoint());
		// Returns early unless the event is a popup trigger or it lands in the arrow column, so a
		// plain left press on an arrow also opens the menu.
		if (!e.isPopupTrigger() && fileTable.columnAtPoint(e.getPoint()) != 1)
		{
			return;
		}
		// Ctrl adds the row under the pointer to the selection; Shift extends the selection to the
		// pointer. Otherwise, an unselected row under the pointer becomes the only selection,
		// while a press on an already selected row is consumed and keeps a multi-row selection.
		if (e.isControlDown())
		{
			if (rowAtPoint == -1)
			{
			}
			else
			{
				fileTable.addRowSelectionInterval(rowAtPoint, rowAtPoint);
			}
		}
		else if (e.isShiftDown())
		{
			fileTable.changeSelection(fileTable.rowAtPoint(e.getPoint()), fileTable.columnAtPoint(e.getPoint()), false, true);
		}
		else if (!isRowSelected(e) && rowAtPoint != -1)
		{
			int cellX = fileTable.rowAtPoint(e.getPoint());
			int cellY = fileTable.columnAtPoint(e.getPoint());
			fileTable.changeSelection(cellX, cellY, false, false);
		}
		else
		{
			e.consume();
		}

		updateMenuItemsStatus(e.getPoint());
		this.optionsMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public void renameFile()
	{
		// Sets the flag first, then starts editing column 0 of the lead selected row; the flag is
		// cleared later through setRenaming(false).
		this.setRenaming(true);
		this.fileTable.editCellAt(this.fileTable.getSelectedRow(), 0);
	}

	// Adds the file(s) on the clipboard to the lesson bundle
	protected void pasteFromClipboard()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		DataFlavor[] dfs;
		Clipboard clipboard = tk.getSystemClipboard();
		dfs = clipboard.getAvailableDataFlavors();
		List<DataFlavor> flavors = Arrays.asList(dfs);
		// Only a Java file list is accepted. Each file goes through addFile, with its overwrite
		// prompt, and then one refresh and one ADD_FILE event follow the whole batch.
		if (flavors.contains(DataFlavor.javaFileListFlavor))
		{
			try
			{
				final List<File> filelist = (List<File>) clipboard.getData(DataFlavor.javaFileListFlavor);
				for (File file : filelist)
				{
					addFile(file);
				}
				refresh();
				notifyListeners("ADD_FILE");

			}
			catch (UnsupportedFlavorException e)
			{
				LOG.log(Level.SEVERE, e.getMessage(), e);
			}
			catch (IOException e)
			{
				LOG.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Tries once without overwriting. A return of 1 means the name is already in the bundle, so
	 * the user is asked, with {0} replaced by the file name, and only a Yes answer retries with
	 * overwrite. Other return values are not acted on.
	 */
	@Override
	public void addFile(File file)
	{
		// 1 means the file already exists in the bundle
		if (lessonBundleUtil.addFileToBundle(this.getBundle().getFullPath(), file, false) == 1)
		{
			if (JOptionPane.showConfirmDialog(this, resourceManagement.lookupMessage("Error.FileAlreadyExists").replace("{0}",
					file.getName()))	 == JOptionPane.YES_OPTION)
			{
				lessonBundleUtil.addFileToBundle(this.getBundle().getFullPath(), file, true);
			}

		}
	}

	// moves the selected file(s) to the clipboard and deletes them
	protected void cutToClipboard()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		Clipboard clipboard = tk.getSystemClipboard();

		int[] selectedRows = fileTable.getSelectedRows();
		List<File> list = new ArrayList<File>(selectedRows.length);
		// the clipboard gets copies, since the files themselves are deleted
		try
		{
			// Copies each selected file into a new temp directory prefixed "cut", and the
			// clipboard gets those copies. If any copy fails, the method returns before anything
			// is deleted.
			File cutFolder = Files.createTempDirectory(PlatformManagement.getTempFolder().toPath(), "cut").toFile();
			for (int i = 0; i < selectedRows.length; i++)
			{
				File file = (File) fileTable.getModel().getValueAt(selectedRows[i], 0);
				list.add(Files.copy(file.toPath(), new File(cutFolder, file.getName()).toPath()).toFile());
			}
		}
		catch (IOException e)
		{
			LOG.log(Level.SEVERE, e.getMessage(), e);
			return;
		}
		// The originals are deleted only after the clipboard holds the copies; then the table is
		// rebuilt and a DELETE_FILE event is sent.
		clipboard.setContents(lbDragAndDropHelper.createTransferableFileList(list), null);
		deleteSelectedFiles();
		refresh();
		notifyListeners("DELETE_FILE");
	}

	/**
	 * Unlike cut, this puts the bundle's own File objects on the clipboard and changes nothing in
	 * the bundle.
	 */
	protected void copyToClipboard()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		Clipboard clipboard = tk.getSystemClipboard();

		int[] selectedRows = fileTable.getSelectedRows();
		List<File> list = new ArrayList<File>(selectedRows.length);
		for (int i = 0; i < selectedRows.length; i++)
		{
			list.add(((File) fileTable.getModel().getValueAt(selectedRows[i], 0)));
		}
		clipboard.setContents(lbDragAndDropHelper.createTransferableFileList(list), null);

	}

	/**
	 * Delete all of the selected files in this panel.
	 */
	protected void deleteSelectedFiles()
	{
		// The result of File.delete is not checked, and nothing is refreshed or announced here;
		// callers such as cutToClipboard do that afterwards.
		File files[] = this.getSelectedFiles();
		for (File file : files)
		{
			file.delete();
		}
	}

	protected void openSelectedFiles()
	{
		// Hides the flyout before handing each selected file to lessonBundleUtil to open.
		for (File file : this.getSelectedFiles())
		{
			lessonBundleUI.hideFlyout();
			lessonBundleUtil.openFile(file);
		}
	}

	@Override
	public void refresh()
	{
		// Rebuilds the whole table; replacing the model also discards the current selection.
		populateWithFiles();
	}

	/**
	 * populates the collapsible panel with the LB's files. also resets the table
	 * columns to make sure the 2nd one is the right size
	 */
	private void populateWithFiles()
	{
		// A new model is built on every call. Because setModel recreates the table columns, the
		// renderers and widths below must be applied again each time.
		DefaultTableModel dtm = new DefaultTableModel();
		dtm.addColumn("File");
		dtm.addColumn("Arrow");
		File[] files = lessonBundleUtil.getBundleFileList(bundle.getFullPath());

		// add the files that are stored locally within the lesson bundle
		for (File file : files)
		{
			dtm.addRow(new Object[] { file, UIUtilities.createImageIcon("black_arrow.png") });
		}
		// The trailing link row holds the localized link text and a null arrow; other handlers
		// recognise this row by its String value or by its being the last row.
		dtm.addRow(new Object[] { resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.link"), null });
		fileTable.setTableHeader(null);
		fileTable.setModel(dtm);

		TableColumn col0 = fileTable.getColumnModel().getColumn(0);
		TableColumn col1 = fileTable.getColumnModel().getColumn(1);
		col0.setCellRenderer(new IconCellRenderer(resourceManagement));
		col0.setPreferredWidth(245);
		col1.setCellRenderer(new IconCellRenderer(resourceManagement));

		// arrow column should only be as big as the arrow icon
		col1.setMinWidth(ARROW_ICON_WIDTH);
		col1.setPreferredWidth(ARROW_ICON_WIDTH);
		col1.setMaxWidth(ARROW_ICON_WIDTH);
	}

	@Override
	public boolean isRenaming()
	{
		return renaming;
	}

	@Override
	public void setRenaming(boolean renaming)
	{
		this.renaming = renaming;
		// Only ending a rename broadcasts an event; starting one is silent.
		if (!renaming)
		{
			//Send event
			this.notifyListeners("RENAME");
		}
	}

	@Override
	public int rowAtPoint(Point point)
	{
		return this.fileTable.rowAtPoint(point);
	}

	@Override
	public int[] getSelectedRows()
	{
		return this.fileTable.getSelectedRows();
	}

	/**
	 * Builds the context menu and its actions. Open, delete and the two send actions are shared
	 * Swing actions from the action manager, and the others are created here and call back into
	 * this panel. Keyboard shortcuts are also registered on the scroll pane so that they work
	 * while the table has focus.
	 */
	public JPopupMenu createPopupMenu()
	{
		KeyStroke rename = null;
		KeyStroke copy = null;
		KeyStroke delete = null;
		KeyStroke paste = null;
		KeyStroke refresh = null;

		JPopupMenu menu = new JPopupMenu();
		// Checked once here, so the send-to-class menu item exists for this panel's lifetime only
		// if the action was present at construction.
		isSendToClassActionOn = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS") != null;

		
		this.renameAction = new AbstractAction(this.lessonBundleFactory.getResourceManagement().lookupMessage(
				"LessonBundle.LessonBundleWindow.Popup.Rename"))
		{
					private static final long serialVersionUID = 1L;
				
					@Override
					public void actionPerformed(ActionEvent e)
					{
						renameFile();
					}
		};
		this.addFilesToLessonAction = new AbstractAction(this.lessonBundleFactory.getResourceManagement().lookupMessage(
				"LessonBundle.LessonBundleWindow.link"))
		{
					private static final long serialVersionUID = 1L;
					
					@Override
					public void actionPerformed(ActionEvent e)
					{
						showAddFilesFileChooser();
					}
		};
		this.copyAction = new AbstractAction(this.lessonBundleFactory.getResourceManagement().lookupMessage(	"LessonBundle.LessonBundleWindow.Popup.Copy"))
		{
					private static final long serialVersionUID = 1L;
					
					@Override
					public void actionPerformed(ActionEvent e)
					{
						copyToClipboard();
					}
		};
		this.pasteAction = new AbstractAction(this.lessonBundleFactory.getResourceManagement().lookupMessage(	"LessonBundle.LessonBundleWindow.Popup.Paste"))
		{
					private static final long serialVersionUID = 1L;
					
					@Override
					public void actionPerformed(ActionEvent e)
					{
						pasteFromClipboard();
					}
		};
		this.deleteAction = lessonBundleFactory.getActionManager().getLBAction("LB_DELETE_ACTION").getSwingAction();

		this.refreshAction = new AbstractAction(this.lessonBundleFactory.getResourceManagement().lookupMessage(	"LessonBundle.LessonBundleWindow.Popup.Refresh"))
		{
					private static final long serialVersionUID = 1L;
					
					@Override
					public void actionPerformed(ActionEvent e)
					{
						refresh();
					}
		};
		this.packageLessonBundleAction = new AbstractAction(this.lessonBundleFactory.getResourceManagement().lookupMessage(	"action.myfiles.packageLB.text"))
		{
					private static final long serialVersionUID = 1L;
					
					@Override
					public void actionPerformed(ActionEvent e)
					{
						lessonBundleFactory.getLessonBundleUtil().packageBundle(bundle);
					}
		};
		this.openAction = lessonBundleFactory.getActionManager().getLBAction("LB_OPEN_ACTION").getSwingAction();
		// The send-to-connected action and its menu item are created only when the action manager
		// provides LB_SEND_TO_CONNECTED.
		if (null != lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED"))
		{
			this.sendToConnectedHandheldsAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED")
					.getSwingAction();
		}
		if (isSendToClassActionOn)
		{
			sendToClassAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS").getSwingAction();
		}

		ImageIcon icon = this.lessonBundleFactory.getResourceManagement().createImageIcon(
				this.lessonBundleFactory.getResourceManagement().lookupMessage(SPACER_KEY));
		this.renameAction.putValue(Action.SMALL_ICON, icon);
		this.addFilesToLessonAction.putValue(Action.SMALL_ICON, icon);
		this.copyAction.putValue(Action.SMALL_ICON, icon);
		this.pasteAction.putValue(Action.SMALL_ICON, icon);
		this.deleteAction.putValue(Action.SMALL_ICON, icon);
		this.refreshAction.putValue(Action.SMALL_ICON, icon);
		this.packageLessonBundleAction.putValue(Action.SMALL_ICON, icon);

		JMenuItem openFileItem;
		JMenuItem renameItem;
		JMenuItem addFilesToLessonItem;
		JMenuItem copyItem;
		JMenuItem pasteItem;
		JMenuItem deleteItem;
		JMenuItem refreshItem;
		JMenuItem packageLessonBundleItem;

		// create the menu items
		openFileItem = new JMenuItem(this.openAction);
		renameItem = new JMenuItem(this.renameAction);
		addFilesToLessonItem = new JMenuItem(this.addFilesToLessonAction);
		copyItem = new JMenuItem(this.copyAction);
		pasteItem = new JMenuItem(this.pasteAction);
		deleteItem = new JMenuItem(this.deleteAction);
		refreshItem = new JMenuItem(this.refreshAction);
		packageLessonBundleItem = new JMenuItem(this.packageLessonBundleAction);
		if (isSendToClassActionOn)
		{
			this.sendToClassActionItem = new JMenuItem(sendToClassAction);
		}
		if (null != lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED"))
		{
			this.sendToConectedHandheldsItem = new JMenuItem(this.sendToConnectedHandheldsAction);
			// The item text is taken from the LB action's name, not from the Swing action.
			this.sendToConectedHandheldsItem.setText(lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED")
					.getName());
		}

		// set menu item icons for the menu itself
		copyItem.setIcon(lessonBundleFactory.getResourceManagement().createImageIcon(COPY_ICON));
		pasteItem.setIcon(lessonBundleFactory.getResourceManagement().createImageIcon(PASTE_ICON));

		rename = KeyStroke.getKeyStroke("pressed F2");
		renameItem.setAccelerator(rename);

		// On Mac the copy and paste shortcuts use Command (META_MASK); on other platforms they use
		// Ctrl.
		if (PlatformManagement.isMac())
		{
			copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.META_MASK);
		}
		else
		{
			copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK);
		}
		copyItem.setAccelerator(copy);

		if (PlatformManagement.isMac())
		{
			paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.META_MASK);
		}
		else
		{
			paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK);
		}
		pasteItem.setAccelerator(paste);

		delete = KeyStroke.getKeyStroke("pressed DELETE");
		deleteItem.setAccelerator(delete);

		refresh = KeyStroke.getKeyStroke("pressed F5");
		refreshItem.setAccelerator(refresh);

		// add the menu items
		menu.add(openFileItem);
		menu.add(new JSeparator());
		menu.add(copyItem);
		menu.add(pasteItem);
		menu.add(deleteItem);
		menu.add(renameItem);
		menu.add(new JSeparator());
		menu.add(addFilesToLessonItem);
		menu.add(new JSeparator());
		menu.add(refreshItem);
		menu.add(packageLessonBundleItem);
		menu.add(new JSeparator());
		if (null != this.sendToConectedHandheldsItem)
		{
			menu.add(this.sendToConectedHandheldsItem);
		}
		if (isSendToClassActionOn)
		{
			menu.add(sendToClassActionItem);
		}

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys fire while the table inside the
		// scroll pane has focus, without the menu being open.
		scrollPane.registerKeyboardAction(this.renameAction, "rename", rename, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(this.copyAction, "copy", copy, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(this.pasteAction, "paste", paste, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(this.deleteAction, "delete", delete, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		return menu;
	}

	/**
	 * Shows the file chooser for adding files to the lesson bundle.
	 */
	private void showAddFilesFileChooser()
	{
		// Starts in the last remembered add-files directory and allows several files to be chosen.
		// On approve it stores the directory for next time, adds each file through addFile, and
		// then refreshes once and sends one ADD_FILE event. Cancelling changes nothing.
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(lessonBundleFactory.getResourceManagement().getAddFileDialogStartingPath());
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setApproveButtonText(lessonBundleFactory.getResourceManagement().lookupMessage(this.ADD_STRING));
		fileChooser.setDialogTitle(lessonBundleFactory.getResourceManagement().lookupMessage(this.ADD_STRING));

		// show the dialog and if the user presses "Open", add the selected file(s)
		if (fileChooser.showOpenDialog(this.fileTable) == JFileChooser.APPROVE_OPTION)
		{
			lessonBundleFactory.getResourceManagement().setAddFileStartingPath(fileChooser.getCurrentDirectory());
			File[] files = fileChooser.getSelectedFiles();
			for (File f : files)
			{
				addFile(f);
			}
			refresh();
			notifyListeners("ADD_FILE");
		}
	}

	/**
	 * Sets a new menu.
	 *
	 * @param optionsMenu the new menu
	 */
	public void setOptionsMenu(JPopupMenu optionsMenu)
	{
		// Replaces the menu used by showPopup and the Enter handler.
		this.optionsMenu = optionsMenu;
	}

	@Override
	public void notifyListeners(String event)
	{
		// Sends the event together with this panel's bundle and the panel itself through the
		// shared refresh manager.
		this.lessonBundleFactory.getLBFileRefreshMgmt().sendEventFromLB(event, this.bundle, this);
	}

	@Override
	public void lbUpdated(String event, ILessonBundleFile lessonBundleFile)
	{
		// Hidden panels ignore events. A visible panel hides itself if its bundle no longer
		// exists, which also unregisters it through setVisible; otherwise it refreshes, whatever
		// the event name or the bundle passed in.
		if (this.isVisible())
		{
			if (bundle != null && !bundle.doesExist())
			{
				this.setVisible(false);
			}
			else
			{
				this.refresh();
			}
		}
	}

	/**
	 * Rename notifications are ignored; updates to the panel come only through lbUpdated.
	 */
	@Override
	public void lbRenamed(String event, ILessonBundleFile lessonBundleFile)
	{
	}

	/**
	 * Keeps the event registration in step with visibility, so that only shown panels receive
	 * bundle events.
	 */
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if (b)
		{
			this.lessonBundleFactory.getLBFileRefreshMgmt().addLBListener(this);
		}
		else
		{
			this.lessonBundleFactory.getLBFileRefreshMgmt().removeLBListener(this);
		}
	}

	@Override
	public boolean isReadOnlyMode()
	{
		// This panel always allows editing operations.
		return false;
	}

	public JTable getFileTable()
	{
		return fileTable;
	}

}
