/*
 * Shows one device's folder hierarchy in a Swing JTree of FileNode nodes and runs file actions on
 * the single selected node. The root is explored when the model is built. Other nodes are explored
 * when expanded and unexplored when collapsed, so their children are listed again from the device
 * each time they open. A hierarchy path (node names joined by "/") is the key for selecting nodes,
 * for restoring expanded branches after refresh, and for mapping host file paths through two
 * caches that findFolderNode fills. Selection changes go to SelectionChangedListeners and the
 * FileBrowser, and focus changes go to CurrentPanelListeners. Actions that call
 * getSelectedFolderNode see no selection while the device is non-responsive.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class TreePanel extends JPanel implements IRefreshable, ICopyPasteable, ISelectableView, ICreateFolderable, IRenameable,
		ISendToHandheld, IOpenable, IDeletable {

	private static final long serialVersionUID = 1L;
	/**
	 * findFolderNode lists a folder's children only while currentLevel is below 3, so starting at
	 * the root (level 0) it lists folders at levels 0, 1 and 2 and never looks deeper.
	 */
	private static final int MAX_DEPTH_LEVEL_FROM_ROOT = 3;
	private static final int ROOT_DEFAULT_LEVEL = 0;
	/**
	 * When true, the expansion and selection handlers skip PXConnectApp.updateStatus.
	 */
	protected JTree mTree = null;
	protected IPXDevice mDevice = null;
	protected FileBrowser mFileBrowser = null;
	protected boolean mViewSelected = false;
	protected Color mDefaultSelectionBackground, mDefaultSelectionForeground;
	protected FileTreeCellRenderer mRenderer = null;
	protected FileTreeCellEditor mCellEditor = null;
	/**
	 * Set from inside the CouldTakeAwhile runnable in createFolder and createLessonBundle, then
	 * read to build the new node's hierarchy path.
	 */
	protected IPXFile mCreatedFolder = null;
	protected boolean mRenaming = false;
	/**
	 * Raised while refresh reads the old selection and explores the root again, and lowered once
	 * that is done.
	 */
	protected boolean mDontPaint = false;
	/**
	 * True only while the tree's own processMouseEvent or processKeyEvent runs, so the selection
	 * listener can tell a user's selection from one set by code, such as selectFolderNode.
	 */
	protected boolean mProcessingMouseOrKeyEvent = false;

	/**
	 * Maps a host folder's canonical path to its hierarchy path in this tree. Only findFolderNode
	 * adds entries and nothing in this class removes them, so a lookup for the same folder later
	 * skips the tree search.
	 */
	private Map<String, String> hierarchyTranslatorMap;
	/**
	 * Same keys as hierarchyTranslatorMap, but the value is a path built from the matched child's
	 * full path plus the rest of the canonical path.
	 */
	private Map<String, String> pathTranslatorMap;

	private final static Logger LOG = Logger.getLogger(TreePanel.class.getName());

	/**
	 * Drop target and drag source for mTree, assigned in initDND.
	 */
	TreeDropTarget dt;
	TreeDragSource ds;

	public TreePanel(FileBrowser fileBrowser, IPXDevice device, boolean rootVisible) {
		mFileBrowser = fileBrowser;
		mDevice = device;
		// The tree is built at once, but drag and drop is set up later on the event queue. The
		// translator maps are created afterwards, and createTree does not read them.
		createTree(rootVisible);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initDND();
			}
		});

		hierarchyTranslatorMap = new HashMap<String, String>();
		pathTranslatorMap = new HashMap<String, String>();
	}

	/**
	 * <p>
	 * Creates TreeModel
	 * </p>
	 * @return the tree model with the explored device root
	 */
	public TreeModel createTreeModel() {
		// Only the root is explored here, so the first level is present when the tree first shows.
		// Deeper levels wait for treeExpanded.
		FileNode root = new FileNode(mDevice.getRoot());
		root.explore();

		TreeModel model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 * <p>
	 * Creates the tree, puts it in a JScrollPane and adds it to this JPanel
	 * </p>
	 * @param rootVisible flag to determine if the root node is visible or not
	 */
	public void createTree(boolean rootVisible) {
		// An anonymous JTree that raises mProcessingMouseOrKeyEvent around each mouse and key
		// event, so listeners that run during super.processMouseEvent or super.processKeyEvent see
		// it set.
		mTree = new JTree(createTreeModel()) {
			private static final long serialVersionUID = 1L;
			private boolean popUp = false;

			protected void processMouseEvent(MouseEvent me) {
				mProcessingMouseOrKeyEvent = true;
				try {
					boolean mac = PlatformManagement.isMac();
					if (me.getID() == MouseEvent.MOUSE_PRESSED) {
						// Only presses over a row count. getRowForLocation returns -1 on empty
						// space.
						if (getRowForLocation(me.getX(), me.getY()) != -1) {
							// This reads the selection from before the press, because
							// super.processMouseEvent, which updates the selection, runs after
							// this block. A double click on a row while a bundle is selected opens
							// that bundle's lesson window.
							if (getSelectedFolderNode() != null && getSelectedFolderNode().getFile().isBundle()) {
								if (me.getClickCount() == 2) {
									LessonBundleWindow.createLessonBundleWindow(getSelectedFolderNode().getFile())
											.setVisible(true);
									LessonBundleAPI.hideFlyout();
								}
							} else {
								// Remembers whether the press was a popup trigger. On a Mac the
								// matching release is consumed.
								popUp = me.isPopupTrigger();
							}
						}
					} else if (me.getID() == MouseEvent.MOUSE_RELEASED) {
						if (mac) {
							if (popUp)
								me.consume();
						}
						super.processMouseEvent(me);
					}
					super.processMouseEvent(me);
				} finally {
					// The flag is cleared in finally, so an exception in a handler cannot leave it
					// stuck at true.
					mProcessingMouseOrKeyEvent = false;
				}
			}

			protected void processKeyEvent(KeyEvent keyEvent) {
				mProcessingMouseOrKeyEvent = true;
				try {
					super.processKeyEvent(keyEvent);
				} finally {
					mProcessingMouseOrKeyEvent = false;
				}
			}

		};

		// Tree has custom renderer
		mRenderer = new FileTreeCellRenderer();
		mTree.setCellRenderer(mRenderer);

		// Tree has custom cell editor
		mCellEditor = new FileTreeCellEditor();
		mTree.setCellEditor(mCellEditor);

		// Just one selection
		mTree.setUI(new MyTreeUI(this));
		mTree.setEditable(true);
		mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		mTree.setRootVisible(rootVisible);
		// A negative row height makes each row take its height from the renderer.
		mTree.setRowHeight(-1);
		mTree.setInheritsPopupMenu(true);

		// remember default selection color for later
		mDefaultSelectionBackground = mRenderer.getBackgroundSelectionColor();
		mDefaultSelectionForeground = mRenderer.getTextSelectionColor();

		// remove the tree's own bindings for these keyboard shortcuts
		mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("ctrl pressed C"));
		mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("ctrl pressed V"));
		mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("meta pressed C"));
		mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("meta pressed V"));
		mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed DELETE"));
		mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed ESCAPE"));
		mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed F2"));

		// Wrap tree in JScrollPane
		JScrollPane scrollPane = new JScrollPane(mTree);
		// The minimum size keeps the scroll pane at least 100 by 100 pixels when a split pane
		// shrinks it.
		scrollPane.setMinimumSize(new Dimension(100, 100));
		scrollPane.setInheritsPopupMenu(true);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

		mTree.addTreeExpansionListener(new TreeExpansionListener() {
			// Unexploring drops the collapsed node's children, so the next expansion lists them
			// again from the device. nodeStructureChanged tells the model so the view matches.
			public void treeCollapsed(TreeExpansionEvent e) {
				ExplorableTreeNode node = (ExplorableTreeNode) e.getPath().getLastPathComponent();
				DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

				// the root node is never unexplored
				if (model.getRoot() != node) {
					node.unExplore();
					model.nodeStructureChanged((TreeNode) node);
				}
			}

			public void treeExpanded(TreeExpansionEvent e) {
				// The busy indicator is raised before the device check and exploration, which can
				// be slow.
				MainFrame.busy(true);
				if (mDevice instanceof PXDevice) {
					PXConnectApp.getInstance().checkDeviceStillResponsive();
				}

				ExplorableTreeNode node = (ExplorableTreeNode) e.getPath().getLastPathComponent();
				DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

				// Exploring fills the node's children. selectFolderNode and restoreExploredNodes
				// depend on this by calling expandPath before they walk a node's children.
				node.explore();
				model.nodeStructureChanged((TreeNode) node);

				if (mDevice instanceof PXDevice && !mRenaming) {
					// skip the status update while renaming
					PXConnectApp.getInstance().updateStatus();
				}

				// busy(false) is posted to the event queue, so it runs after the current event and
				// any work that event queued earlier.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						MainFrame.busy(false);
					}
				});
			}
		});

		mTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				MainFrame.busy(true);
				// The responsiveness check runs only for a selection the user made with the mouse
				// or keyboard, not for one set by code.
				if (mDevice instanceof PXDevice && mProcessingMouseOrKeyEvent) {
					PXConnectApp.getInstance().checkDeviceStillResponsive();
				}

				ExplorableTreeNode node = (ExplorableTreeNode) evt.getPath().getLastPathComponent();
				// Listeners get the newly selected node even when the device is non-responsive.
				fireSelectionChangedListener((TreeNode) node);

				if (mDevice instanceof PXDevice && !mRenaming && mProcessingMouseOrKeyEvent) {
					// skip the status update while renaming
					PXConnectApp.getInstance().updateStatus();
				}

				// The description is set later from getSelectedFolder. It is empty when nothing is
				// selected or the device is non-responsive, otherwise "- " plus the display name.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						IPXFile sel = getSelectedFolder();
						if (null == sel) {
							mFileBrowser.setDescription("");
						} else {
							mFileBrowser.setDescription("- " + sel.getDisplayName());
						}
						MainFrame.busy(false);
					}
				});

				mFileBrowser.updateActionState();
			}
		});
		mTree.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				super.focusGained(evt);
				// Gaining focus makes this panel the current one for every CurrentPanelListener.
				fireCurrentPanelChanged();
			}
		});
	}

	/**
	 * Select the node under a particular point as might have been done through a right-click Intended for popup menus
	 * that need to know which node they are acting on
	 */
	public synchronized void selectFolderAtPoint(Point pnt) {
		// getPathForLocation returns null when the point is not on a row, and then the selection
		// stays as it was.
		TreePath where = mTree.getPathForLocation(pnt.x, pnt.y);
		if (where != null) {
			if (mTree.getSelectionPath() != where)
				mTree.setSelectionPath(where);
		}
	}

	/**
	 * Expands the row under the point unless that TreePath is the same object as the current
	 * selection path.
	 */
	public synchronized void expandFolderAtPoint(Point pnt) {
		TreePath where = mTree.getPathForLocation(pnt.x, pnt.y);
		if (where != null) {
			if (mTree.getSelectionPath() != where)
				mTree.expandPath(where);
		}
	}

	/**
	 * Returns null both for a null point and for a point that is not on a row.
	 */
	public synchronized TreePath getPathAtPoint(Point pnt) {
		if (pnt == null)
			return null;

		TreePath where = mTree.getPathForLocation(pnt.x, pnt.y);
		if (where != null) {
			return where;
		}
		return null;
	}

	/**
	 * @return the currently selected node (or null if there is none selected) (or null if the selected node is nonResponsive)
	 */
	public FileNode getSelectedFolderNode() {
		// While the device is non-responsive this returns null even if a row is selected, so every
		// caller acts as if nothing were selected.
		if (mDevice.isNonResponsive()) {
			return null;
		}
		TreePath path = mTree.getSelectionPath();
		if (path != null) {
			return (FileNode) path.getLastPathComponent();
		}
		return null;
	}

	/**
	 * @return the currently selected folder (or null if there is none selected)
	 */
	public IPXFile getSelectedFolder() {
		FileNode node = getSelectedFolderNode();
		if (null != node) {
			return node.getFile();
		}
		return null;
	}

	/**
	 * Select a folder in the tree by checking if the current folder has the specified folder as a child
	 * @param folder
	 */
	public void selectFolderInCurrentFolder(IPXFile folder) {

		// Looks among the children of the selected node for a child whose displayed name equals
		// folder.getDisplayName(), then selects and scrolls to it.
		if (mDevice.isNonResponsive()) {
			return;
		}
		try {
			// A folder that no longer exists triggers a refresh, but the search still goes on. A
			// DeviceException ends the method.
			if (!folder.doesExist()) {
				// folder doesn't exist anymore: refresh
				mFileBrowser.refresh();
			}
		} catch (DeviceException e) {
			return;
		}
		TreePath path = mTree.getSelectionPath();
		FileNode folderNode = null;
		FileNode root = (FileNode) mTree.getModel().getRoot();
		FileNode newSelectedNode = null;
		// With no selection the root becomes the selection and the parent to search.
		if (path != null) {
			newSelectedNode = (FileNode) path.getLastPathComponent();
		} else {
			newSelectedNode = root;
			path = new TreePath(newSelectedNode);
			mTree.setSelectionPath(path);
		}
		// Expanding first makes treeExpanded explore the node, so children() returns the current
		// listing.
		mTree.expandPath(path);
		Enumeration<?> enu = newSelectedNode.children();
		folderNode = null;

		FileNode tempFolderNode = null;
		while (enu.hasMoreElements()) {
			tempFolderNode = (FileNode) enu.nextElement();
			// Names are compared with FileNode.toString(), which is the text the tree displays.
			if (tempFolderNode.toString().equals(folder.getDisplayName())) {
				folderNode = tempFolderNode;
				path = path.pathByAddingChild(tempFolderNode);
				break;
			}
		}
		if (null != folderNode) {
			mTree.scrollPathToVisible(path);
			mTree.setSelectionPath(path);
		} else {
			// No matching child, for example a folder created outside this view, triggers a
			// refresh instead of a selection.
			mFileBrowser.refresh();
		}
	}

	/**
	 * Find the right hierarchy path from the path(canonical) in the file system with inside method findFolderNode.
	 * First, it looks inside HierarchyTranslatorMap to get the hierarchy path mapped to the path. Then if there are no
	 * values inside map, the way to produce the hierarchy is by finding the last parents in the tree until the node
	 * found in the tree is supposedly the read one. Then, cross reference check. This is so that LessonBundles node can
	 * be considered(inside method findFolderNode).Preferable to follow a path(if possible), rather than searching
	 * throughout the tree, this reduces stress. The final string preceding the actual file(canonical) is canonicalPath
	 * in the developed code.
	 *
	 * */
	public String[] getHierarchyPathFromFilePath(String aPath) throws DeviceException {
		// Returns three strings: "true" or "false", the hierarchy path of the file's folder, and a
		// file path built from the cached or found folder path. It checks the caches first,
		// climbing host parents, and falls back to a depth-limited tree search.
		LOG.log(Level.FINER, "Getting Hierarchy Path for " + aPath);

		boolean found = false;
		String hierarchyPathCreated = "", canonicalFilePath = "";
		PXHostFile aFile = new PXHostFile(aPath);
		String cPath = "";
		IPXFile currentParent = null;

		if (aFile.doesExist()) {
			// Files and bundles start from their parent folder and folders start from themselves.
			// cPath stays fixed at that folder while currentParent climbs.
			if (aFile.isFile() || aFile.isBundle()) {
				currentParent = (PXHostFile) aFile.getParent();
			} else if (aFile.isFolder()) {
				currentParent = aFile;
			}
			cPath = currentParent.getCanonicalPath();
			while (null != currentParent && !found) {
				String translated = hierarchyTranslatorMap.get(currentParent.getCanonicalPath());
				if (null != translated) {
					found = true;
					// The cached ancestor's hierarchy is extended by the rest of cPath. For
					// example, if "/d/Docs" maps to "Root/Docs" and cPath is "/d/Docs/a", the
					// result is "Root/Docs/a".
					hierarchyPathCreated = translated + cPath.substring(currentParent.getCanonicalPath().length());
					// This path ends at the file itself, because the suffix is taken from aFile's
					// canonical path, not from cPath.
					canonicalFilePath = pathTranslatorMap.get(currentParent.getCanonicalPath())
							+ aFile.getCanonicalPath().substring(currentParent.getCanonicalPath().length());
					String[] mapped = new String[] { Boolean.toString(found), hierarchyPathCreated, canonicalFilePath };
					LOG.log(Level.INFO,
							"Hierarchy Path found in Map: HierarchyPath " + mapped[1] + "\r\nCanonicalFilePath " + mapped[2]);
					return mapped;
				}

				// NOT FOUND, MOVE TO PARENT
				// if currentParent is a bundle, call again getHierarchyPathFromFilePath with its path.
				if (currentParent.isBundle()) {
					// A bundle ancestor restarts the whole lookup with the bundle's own path. The
					// bundle then counts as a file, so the climb starts again at its parent.
					return getHierarchyPathFromFilePath(currentParent.getCanonicalPath());
				} else {
					// Climbing goes on only through PXHostFile ancestors and stops once getParent
					// returns null.
					if (currentParent instanceof PXHostFile && (PXHostFile) currentParent.getParent() != null) {
						currentParent = (PXHostFile) currentParent.getParent();
					} else {
						currentParent = null;
					}
				}
			}

			// If we end up with no parents(e.g. "/"), we make the device root the parent.
			// for flatfile.
			PXHostFile root = (PXHostFile) mDevice.getRoot();
			String[] result = findFolderNode(root, cPath, ((FileNode) mTree.getModel().getRoot()).getHierarchy(), 0);
			found = Boolean.parseBoolean(result[0]);
			if (found) {
				// result[2] ends at the matched folder. The part of aFile's canonical path beyond
				// its parent's canonical path is appended to it.
				result[2] = result[2] + aFile.getCanonicalPath().substring(aFile.getParent().getCanonicalPath().length());
				return result;
			}
			throw new DeviceException("Hierarchy path for this file " + aPath + " was not found.");
		} else {
			throw new DeviceException("File " + aPath + " does not exist");
		}
	}

	/**
	 * Searches aNode's children for one whose canonical path is a string prefix of folderLifePath,
	 * going at most MAX_DEPTH_LEVEL_FROM_ROOT levels deep. On a match it caches and returns the
	 * hierarchy and file paths. Only the device root is listed with listAllFiles, and every other
	 * folder is cast to PXHostFile.
	 */
	private String[] findFolderNode(IPXFile aNode, String folderLifePath, String foundPath, int currentLevel)
			throws DeviceException {
		boolean found = false;
		String hierarchyPathCreated = "";
		String canonicalFilePath = "";

		String[] result = new String[3];

		// Does level limit has been reached?
		if (aNode.isFolder() && currentLevel < MAX_DEPTH_LEVEL_FROM_ROOT) {
			/*
			 * If root(FlatFile), we call listAllFiles, because of LBs to be considered in the search, if node(PXFile OR
			 * PXFlatFile), we call nonThreadedListFiles
			 */
			for (IPXFile child : aNode.getCanonicalPath().equals(mDevice.getRoot().getCanonicalPath())
					? aNode.listAllFiles() : ((PXHostFile) aNode).nonThreadedListFiles(false)) {
				// This is a plain string prefix test, so a child matches both its own path and any
				// path below it.
				if (folderLifePath.startsWith(child.getCanonicalPath())) {
					found = true;
					String rootCreation = foundPath + "/" + child.getDisplayName();
					String dash = "";
					// The joining dash is empty when the remainder already starts with the file
					// separator. For example, child "/d/Docs" and folderLifePath "/d/Docs/a" give
					// remainder "/a", so the result is "Root/Docs/a". When the remainder is empty
					// the dash is "/", giving "Root/Docs/".
					if (rootCreation.endsWith("/")
							|| folderLifePath.substring(child.getCanonicalPath().length()).startsWith(File.separator)) {
						dash = "";
					} else {
						dash = "/";
					}
					hierarchyPathCreated = rootCreation + dash
							+ folderLifePath.substring(child.getCanonicalPath().length()).replace("\\", "/");
					// Backslashes become "/", because selectFolderNode splits hierarchy paths on
					// "/" alone.
					hierarchyPathCreated = hierarchyPathCreated.replace("\\", "/");
					// Both maps are keyed by the full searched folder path, so a later lookup for
					// that folder, or for a file inside it, hits the cache directly.
					hierarchyTranslatorMap.put(folderLifePath, hierarchyPathCreated);

					// Unlike the hierarchy path, this file path keeps the remainder's original
					// separators.
					String testPath = child.getFullPath() + dash
							+ folderLifePath.substring(child.getCanonicalPath().length());
					pathTranslatorMap.put(folderLifePath, child.getFullPath() + dash
							+ folderLifePath.substring(child.getCanonicalPath().length()));

					result[1] = hierarchyPathCreated;
					result[2] = testPath;
					// The first matching child wins, and its siblings are not examined.
					break;
				}
				if (child.isFolder()) {
					// A child that does not match but is a folder is searched one level deeper,
					// with its display name appended to the prefix. The recursive call's array
					// replaces result.
					result = findFolderNode(child, folderLifePath, foundPath + "/" + child.getDisplayName(),
							currentLevel + 1);
				}
			}

		}
		if (found) {
			LOG.log(Level.INFO,
					"Hierarchy Path generated: " + "HierarchyPath " + result[1] + "\r\nCanonicalFilePath " + result[2]);
		}
		// The flag reflects only whether a child matched at this level.
		result[0] = Boolean.toString(found);
		return result;
	}

	/**
	 * Select a node by searching in a hierarchical path.
	 * @param hierarchicalPath the hierarchical path
	 */
	public void selectFolderNode(String hierarchicalPath) {
		// Same as the two-argument form, scrolling so the selected node is visible.
		selectFolderNode(hierarchicalPath, true);
	}

	/**
	 * Select a node by searching in a hierarchical path.
	 * @param hierarchicalPath the hierarchical path
	 * @param scrollToVisible: true if the selection should be visible
	 */
	public void selectFolderNode(String hierarchicalPath, boolean scrollToVisible) {
		// Walks from the root one name at a time and selects the deepest node that matches. If a
		// name is missing, it stops at the last matching ancestor.
		if (mDevice.isNonResponsive()) {
			return;
		}
		FileNode root = (FileNode) mTree.getModel().getRoot();
		FileNode folderNode = null;
		FileNode newSelectedNode = root;
		TreePath path = new TreePath(newSelectedNode);
		// Selection first moves to the root, so a path that does not match leaves the root
		// selected.
		mTree.setSelectionPath(path);
		// The first element names the root itself and is skipped, because folderParsing is
		// incremented before each comparison. For "Root/Docs/a" the loop matches "Docs", then "a",
		// and stops when folderParsing reaches 2. An empty path gives one element, so no step
		// runs.
		String[] descent = hierarchicalPath.split("/");
		int folderParsing = 0;
		while (null == folderNode && folderParsing < descent.length - 1) {
			// Expanding each level before reading children() makes treeExpanded explore it.
			mTree.expandPath(path);
			folderParsing++;
			Enumeration<?> enu = newSelectedNode.children();
			FileNode tempFolderNode = null;
			while (enu.hasMoreElements()) {
				tempFolderNode = (FileNode) enu.nextElement();
				if (tempFolderNode.toString().equals(descent[folderParsing])) {
					newSelectedNode = tempFolderNode;
					path = path.pathByAddingChild(tempFolderNode);
					if (descent.length - 1 == folderParsing) {
						folderNode = tempFolderNode;
					}
					break;
				}
			}
			// If no child matched, tempFolderNode is the last child examined, or null, and differs
			// from newSelectedNode. Setting folderNode then ends the walk at the current node.
			if (newSelectedNode != tempFolderNode) {
				folderNode = newSelectedNode;
			}
		}
		if (null == folderNode) {
			folderNode = root;
		}
		if (scrollToVisible) {
			mTree.scrollPathToVisible(path);
		}
		// The path holds only the matched prefix, so the selection lands on the deepest existing
		// node.
		mTree.setSelectionPath(path);
	}

	/**
	 * @return true, if the tree panel is selected. see selectView(boolean aSelected)
	 */
	public boolean isViewSelected() {
		return mViewSelected;
	}

	/**
	 * <p>
	 * Selects or deselects the tree panel. all selected trees on all FileBrowser objects will change colors their
	 * colors for selection differently. One color if they are selected and another color if they are not selected.
	 * </p>
	 * @param aSelected true if the tree should change to selected colors and false otherwise
	 */
	public void selectView(boolean aSelected) {
		// The active view gets a black border and the default selection colors. Inactive views
		// draw their selected row in light gray with the normal text color, so only one tree looks
		// active.
		setBorder(BorderFactory.createLineBorder(aSelected ? Color.BLACK : GUIConstants.LIGHTER_GRAY, 2));
		mRenderer.setBackgroundSelectionColor(aSelected ? mDefaultSelectionBackground
				: GUIConstants.LIGHTER_GRAY);
		mRenderer.setTextSelectionColor(
				aSelected ? mDefaultSelectionForeground : mRenderer.getTextNonSelectionColor());
		mViewSelected = aSelected;
		if (!mViewSelected) {
			// Leaving the view ends any edit in progress through the cell editor.
			if (mTree.isEditing()) {
				mCellEditor.stopCellEditing();
			}

		} else {
			mTree.requestFocus();
		}
	}

	public void addSelectionChangedListener(SelectionChangedListener listener) {
		// listenerList is JComponent's EventListenerList, shared with the CurrentPanelListener
		// registrations.
		listenerList.add(SelectionChangedListener.class, listener);
	}

	public void removeSelectionChangedListener(SelectionChangedListener listener) {
		listenerList.remove(SelectionChangedListener.class, listener);
	}

	/**
	 * refreshes the tree
	 */
	public void refresh() {
		// When the app's connected device is no longer mDevice, the panel switches to it. A
		// placeholder model with an empty-path root is installed and sent to selection listeners
		// before the real model is explored.
		if (mDevice instanceof PXDevice && mDevice != PXConnectApp.getInstance().connectedDevice()) {
			// device has changed, recreate node root and tree model
			mDevice = PXConnectApp.getInstance().connectedDevice();
			FileNode currentRoot = new FileNode(new PXFile(mDevice, ""));
			mTree.setModel(new DefaultTreeModel(currentRoot));
			fireSelectionChangedListener(currentRoot);
			mTree.setModel(createTreeModel());
		}
		if (mDevice instanceof PXDevice) {
			PXConnectApp.getInstance().checkDeviceStillResponsive();
		}

		mDontPaint = true;
		// The old selection falls back to the root when there is none, when its file is gone, or
		// when checking it throws.
		FileNode oldNode = getSelectedFolderNode();
		try {
			if (null == oldNode || !oldNode.getFile().doesExist()) {
				oldNode = (FileNode) mTree.getModel().getRoot();
			}
		} catch (DeviceException e) {
			oldNode = (FileNode) mTree.getModel().getRoot();
		}
		String oldSelectedPath = oldNode.getHierarchy();
		FileNode root = (FileNode) mTree.getModel().getRoot();
		// The deepest expanded branches are recorded before the root is explored again, so they
		// can be reopened afterwards.
		String[] exploredNodes = rememberExploredNodes(root);

		// explore the root again
		try {
			if (root.getFile().doesExist()) {
				root.explore();
			}
		} catch (DeviceException e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
		}
		mDontPaint = false;

		DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();
		// The empty hierarchy path selects the root without scrolling, before the
		// structure-changed event for the root goes out.
		selectFolderNode("", false);
		model.nodeStructureChanged((TreeNode) root);

		// Branches are reopened first, then the old selection is restored with scrolling. If the
		// old folder is gone, selectFolderNode stops at its deepest remaining ancestor.
		restoreExploredNodes(exploredNodes);
		selectFolderNode(oldSelectedPath);
	}

	private String[] rememberExploredNodes(FileNode node) {
		Vector<String> explored = new Vector<String>();
		recursiveRememberExploredNodes(node, explored);

		String[] ret = new String[explored.size()];
		return explored.toArray(ret);
	}

	/**
	 * Records the hierarchy of each explored node that has no explored descendant. savedSize shows
	 * whether any child added an entry. For Root, Docs and Docs/a all explored, only "Root/Docs/a"
	 * is stored, because expanding it reopens its ancestors too. Unexplored nodes and their
	 * subtrees are skipped.
	 */
	private void recursiveRememberExploredNodes(FileNode node, Vector<String> explored) {
		if (node.isExplored()) {
			int savedSize = explored.size();
			if (node.getChildCount() > 0) {
				for (FileNode child = (FileNode) node.getFirstChild(); child != null; child = (FileNode) child
						.getNextSibling()) {
					recursiveRememberExploredNodes(child, explored);
				}
			}
			if (savedSize == explored.size()) {
				explored.add(node.getHierarchy());
			}
		}
	}

	/**
	 * Uses the same name-by-name walk as selectFolderNode but never changes the selection. Each
	 * entry ends by expanding the deepest node that matched, which for an entry that no longer
	 * fully exists is its nearest remaining ancestor.
	 */
	private void restoreExploredNodes(String[] exploredNodes) {
		FileNode root = (FileNode) mTree.getModel().getRoot();
		for (int i = 0; i < exploredNodes.length; i++) {
			FileNode folderNode = null;
			FileNode newSelectedNode = root;
			TreePath path = new TreePath(newSelectedNode);
			String[] descent = exploredNodes[i].split("/");
			int folderParsing = 0;
			while (null == folderNode && folderParsing < descent.length - 1) {
				mTree.expandPath(path);
				folderParsing++;
				Enumeration<?> enu = newSelectedNode.children();
				FileNode tempFolderNode = null;
				while (enu.hasMoreElements()) {
					tempFolderNode = (FileNode) enu.nextElement();
					if (tempFolderNode.toString().equals(descent[folderParsing])) {
						newSelectedNode = tempFolderNode;
						path = path.pathByAddingChild(tempFolderNode);
						if (descent.length - 1 == folderParsing) {
							folderNode = tempFolderNode;
						}
						break;
					}
				}
				if (newSelectedNode != tempFolderNode) {
					folderNode = newSelectedNode;
				}
			}
			mTree.expandPath(path);
		}

	}

	public boolean canCopy() {
		// Based only on the tree's selection count, so it stays true while the device is
		// non-responsive, even though copy then finds no folder.
		return mTree.getSelectionCount() > 0;
	}

	public void copy() {
		IPXFile selectedFolder = getSelectedFolder();
		if (null == selectedFolder) {
			return;
		}
		List<IPXFile> files = new ArrayList<IPXFile>(1);
		files.add(selectedFolder);
		// The clipboard gets a one-element file list and no owner, and the action states are
		// updated so paste can be enabled.
		Transferable trans = TransferableFactory.createIPXFileListTransferable(files);
		getToolkit().getSystemClipboard().setContents(trans, null);
		mFileBrowser.updateActionState();
	}

	public boolean canPaste() {
		// Paste is allowed when the clipboard offers either the platform file-list flavor or this
		// DeviceFileList flavor, and lists at least one flavor.
		DataFlavor dataDevice = new DataFlavor(DeviceFileList.class, "DeviceFileList");
		boolean result = false;
		int fileCount = 1;
		int itemCount = 1;
		Transferable trans = getToolkit().getSystemClipboard().getContents(this);
		boolean isHostContent = trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		boolean isDeviceContent = trans.isDataFlavorSupported(dataDevice);
		if (isHostContent || isDeviceContent) {
			if (trans.getTransferDataFlavors().length <= 0) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	public void paste() {
		Transferable trans = getToolkit().getSystemClipboard().getContents(this);
		IPXFile selectedFolder = getSelectedFolder();
		// The selected folder is the destination. It can be null when nothing is selected or the
		// device is non-responsive, and is passed on as is.
		SendProcessing.getInstance().doSendProcessing(trans, selectedFolder, mFileBrowser);
	}

	public boolean canDelete() {
		boolean result = false;
		IPXFile selectedFolder = getSelectedFolder();
		if (null != selectedFolder) {
			// Whether the file may be deleted is left to IPXFile.isDeleteable.
			result = selectedFolder.isDeleteable();
		}
		return result;
	}

	public void delete() {
		IPXFile selectedFolder = getSelectedFolder();
		if (null == selectedFolder) {
			return;
		}
		DeleteProcessing.getInstance().doDeleteProcessing(new IPXFile[] { selectedFolder }, mFileBrowser);
	}

	public boolean canRename() {
		// The root can never be renamed. The other conditions need a selected node on a responsive
		// device.
		return canCopy() && getSelectedFolderNode() != null && !getSelectedFolderNode().isRoot();
	}

	public void rename() {
		if (mTree.getSelectionCount() != 1) {
			return;
		}
		final TreePath path = mTree.getSelectionPath();
		// Editing goes through FileTreeCellEditor, which was set in createTree.
		mTree.startEditingAtPath(path);
	}

	public boolean canCreateFolder() {
		if (getSelectedFolderNode() != null) {
			// Folders cannot be created inside a lesson bundle.
			if (getSelectedFolderNode().getFile().isBundle()) {
				return false;
			} else {
				return canCopy();
			}
		}
		return false;

	}

	public synchronized void createFolder() throws DeviceHierarchyException {

		// With nothing selected the new folder goes under the device root. The hierarchy used
		// afterwards still comes from parentNode.
		IPXFile parent = getSelectedFolder();
		FileNode parentNode = getSelectedFolderNode();
		if (parent == null) {
			parent = mDevice.getRoot();
		}
		mCreatedFolder = null;

		// On devices without nested folders, a folder can only be created when the parent is the
		// device root.
		if (!mDevice.isNestedFoldersSupported()) {
			// if device not support nested dir in dir or nested dir at the same level
			// you should not create a dir if the selected node is not the root.
			if (parent instanceof PXFile && !parent.equals(parent.getDevice().getRoot())) {

				throw new DeviceHierarchyException("Error.DeviceHirarchyRule");
			}
		}
		final IPXFile finalParent = parent;
		final ProgressStatus status = new ProgressStatus();
		(new CouldTakeAwhile(new Runnable() {
			public void run() {
				mCreatedFolder = (PXConnectApp.getInstance()).mkUniqueChildDir(finalParent,
						ResourceManagement.getRes().getString("CreateFolder.NewFolderName"), status);
			}
		})).start();
		if (status.errorOccured()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt()
					.displayError(ResourceManagement.getRes().getString(status.getError()));
			PXConnectApp.getInstance().updateStatus();
		} else {
			// The new node's path is built from the parent node's hierarchy before refresh
			// rebuilds the nodes.
			final String newFolderPath = parentNode.getHierarchy() + "/" + mCreatedFolder.getDisplayName();

			mFileBrowser.refresh();
			// Selecting the new folder and starting a rename are posted to the event queue so they
			// run after the refreshed tree is in place. The user can then type a name straight
			// away.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					selectFolderNode(newFolderPath);
					rename();
				}
			});
		}
	}

	public FileBrowser getFileBrowser() {
		return mFileBrowser;
	}

	public boolean canGoToParentFolder() {
		// if the DeviceExplorer was started by an external process, canGoToParentFolder returns always true so we let
		// the user to connect
		// to an other device, except if a Host file browser forces PXConnect to stay on this device.
		if (PXConnectExternalAPI.getInstance().wasInitialized()
				&& !(getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host"))) {
			return true;
		}
		// Otherwise going up is possible only from a selected node other than the root.
		FileNode node = getSelectedFolderNode();
		FileNode rootNode = (FileNode) mTree.getModel().getRoot();
		if (null != node && !node.equals(rootNode)) {
			return true;
		}
		return false;
	}

	public JTree getTree() {
		return mTree;
	}

	public void toParentFolder() {
		FileNode node = getSelectedFolderNode();
		FileNode rootNode = (FileNode) mTree.getModel().getRoot();
		try {
			if (null != node && node.getFile().doesExist() && !node.equals(rootNode)) {
				String hierarchicalPath = node.getHierarchy();
				// Dropping the last "/" segment gives the parent, for example "Root/Docs/a"
				// becomes "Root/Docs".
				int aPos = hierarchicalPath.lastIndexOf("/");
				if (aPos >= 0) {
					hierarchicalPath = hierarchicalPath.substring(0, hierarchicalPath.lastIndexOf("/"));
				}
				selectFolderNode(hierarchicalPath);
			} else if (PXConnectExternalAPI.getInstance().wasInitialized() && null != node && node.equals(rootNode)) {
				// At the root, when the external API was initialized, a dummy non-responsive
				// device is connected, which moves away from the current device.
				PXDevice dummyDevice = PXDevice.getDummyNonResponsiveDevice();
				PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController()
						.connectADevice(dummyDevice);
			} else {
				selectFolderNode(rootNode.getHierarchy());
			}
		} catch (DeviceException e) {
			// If checking the file fails, the root is selected instead.
			selectFolderNode(rootNode.getHierarchy());
		}
	}

	private void fireSelectionChangedListener(TreeNode node) {
		// The array comes from EventListenerList, so listeners that add or remove themselves
		// during the loop do not affect this pass.
		SelectionChangedListener[] listeners = listenerList.getListeners(SelectionChangedListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].selectionChanged(node);
		}
	}

	/**
	 * Method to initialize the drag and drop operations
	 */
	protected void initDND() {
		// There are two drop targets, the tree and the panel itself, so drops on empty space are
		// accepted too. Drags out of the tree offer only the copy action.
		mTree.setEnabled(true);

		dt = new TreeDropTarget(mTree, this);

		ds = new TreeDragSource(mTree, this, DnDConstants.ACTION_COPY);

		// the panel itself also accepts drops
		new TreeDropTarget(this, this);
	}

	public void addCurrentPanelListener(CurrentPanelListener listener) {
		listenerList.add(CurrentPanelListener.class, listener);
	}

	public void removeCurrentPanelListener(CurrentPanelListener listener) {
		listenerList.remove(CurrentPanelListener.class, listener);
	}

	protected void fireCurrentPanelChanged() {
		CurrentPanelListener[] listeners = listenerList.getListeners(CurrentPanelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].panelChanged(this);
		}
	}

	@Override
	public boolean canPackageLesson() {
		// Packaging needs a host-side bundle that holds at least one file.
		FileNode node = getSelectedFolderNode();
		if (node != null) {
			IPXFile file = node.getFile();
			if (file != null) {
				if (file instanceof PXHostFile && file.isBundle()) {
					return (LessonBundleAPI.getBundleFileList(file).length > 0);
				}
			}
		}
		return false;
	}

	@Override
	public boolean canCreateLessonBundle() {
		// Any selected host file that is not itself a bundle can hold a new lesson bundle.
		FileNode node = getSelectedFolderNode();
		if (node != null) {
			IPXFile file = node.getFile();
			if (file != null) {
				if (file instanceof PXHostFile && !file.isBundle()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void createLessonBundle() throws DeviceHierarchyException {
		// Needs a selected node on a responsive device, otherwise getSelectedFolderNode returns
		// null here.
		final IPXFile parent = getSelectedFolderNode().getFile();

		mCreatedFolder = null;
		final ProgressStatus status = new ProgressStatus();
		(new CouldTakeAwhile(new Runnable() {
			public void run() {
				mCreatedFolder = (PXConnectApp.getInstance()).mkUniqueLessonBundle(parent,
						ResourceManagement.getRes().getString("LessonBundle.NewBundleName"), status);
			}
		})).start();

		if (status.errorOccured()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt()
					.displayError(ResourceManagement.getRes().getString(status.getError()));
			PXConnectApp.getInstance().updateStatus();
		} else {
			getFileBrowser().refresh();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The parent is read again from the selection once refresh has run, which
					// relies on refresh having restored the old selection.
					FileNode parentFolder = getSelectedFolderNode();
					String path = parentFolder.getHierarchy() + "/" + mCreatedFolder.getDisplayName();
					selectFolderNode(path);
					rename();
				}
			});
		}

	}

	@Override
	public void packageLesson() {

		FileNode node = getSelectedFolderNode();
		if (node != null) {
			IPXFile file = node.getFile();
			if (file != null) {
				if (file instanceof PXHostFile) {
					// show UI to package lesson...
					LessonBundleAPI.packageBundle(file);
				}
			}
		}
	}

	@Override
	public void createLBFromSelected() throws DeviceHierarchyException {
	}

	@Override
	public boolean cancreateLBFromSelected() {
		return false;
	}

	@Override
	public void addFilesToLBAction() {
		// Needs a selected node, like createLessonBundle. Each file chosen in the multi-select
		// dialog is added to the bundle one at a time.
		IPXFile lbfile = getSelectedFolderNode().getFile();
		if (lbfile.isBundle()) {
			// add files into bundle...
			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			chooser.setApproveButtonText(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Accept"));
			chooser.setDialogTitle(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Title"));
			int ret = chooser.showOpenDialog(this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				File[] files = chooser.getSelectedFiles();
				for (File f : files) {
					LessonBundleAPI.addFileToBundle(lbfile, f, true);
				}
			}

		}
	}

	@Override
	public boolean canAddFilesToLBAction() {
		FileNode node = getSelectedFolderNode();
		if (node != null) {
			IPXFile file = node.getFile();
			if (file != null) {
				// Only a bundle can receive added files.
				return (file.isBundle());
			}
		}
		return false;
	}

	/**
	 * <p>
	 * check if we can use the selected file to send to hand held. We use the IPXFile sendToHandheld method to check if
	 * this is allowed.
	 * </p>
	 * @return : true if we can use the selected file to send to handheld.
	 */
	@Override
	public boolean canSendToHandheld() {
		// Any exception while checking is logged and reported as false.
		try {
			FileNode node = getSelectedFolderNode();
			if (node == null) {
				return false;
			} else {
				IPXFile file = node.getFile();
				if (file == null) {
					return false;
				} else {
					return file.isSendToHandheld();
				}
			}
		} catch (Exception e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
			return false;
		}
	}

	@Override
	public void sendToHandheld(IPXFile file, IRefreshable irefresh) {
		FileNode node = getSelectedFolderNode();
		IPXFile selectedFile;
		if (node != null) {
			selectedFile = node.getFile();
			if (selectedFile != null) {
				try {
					if (!file.isFolder() && !file.isBundle()) {
						file = file.getParent();
					}
					IPXFile[] files = { selectedFile };
					SendProcessing.getInstance().doSendProcessing(files, file, irefresh);
				} catch (Exception e) {
					LOG.log(Level.WARNING, e.getMessage(), e);
					return;
				}
			}
		}
	}

	@Override
	public boolean canOpen() {
		FileNode node = getSelectedFolderNode();
		if (node != null) {
			IPXFile file = node.getFile();
			if (file != null) {
				// Only bundles can be opened, which shows them in a lesson bundle window.
				return (file.isBundle());
			}
		}
		return false;
	}

	@Override
	public void open() {
		FileNode node = getSelectedFolderNode();
		if (node != null) {
			IPXFile file = node.getFile();
			if (file != null && file.isBundle()) {
				// Opens the same window as a double click on a bundle row, then hides the flyout.
				LessonBundleWindow.createLessonBundleWindow(file).setVisible(true);
				LessonBundleAPI.hideFlyout();
			}
		}
	}

}
