package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.util.JEditableList;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.gui.LessonBundleWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * This class contains the file list component.
 */
public class FileList extends JPanel implements IFileView,
												ICopyPasteable,
												ICreateFolderable,
												ISendToHandheld,
												IOpenable, IDeletable{
	
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(FileList.class.getName());
	private static final int STARTING_CELL_HEIGHT = 18;
	private static final int STARTING_CELL_WIDTH = 100;
	
	/** The tree panel that this FileList is associated with. */
	protected TreePanel mTreePanel  = null;
	
	/** The model for the list displayed by this class. */
	protected FileListModel mFileListModel = null;
	
	/** The list that displays files. */
	protected JEditableList mList = null;
	
	/** A reference to the device browser that this FileList lives in. */
	protected FileBrowser mFileBrowser = null;
	
	/** Indicates whether the list is the "current" pannel of the file browser. */
	protected boolean mViewSelected = false;

	/** Saved highlight colors. */
	protected Color mDefaultSelectionBackground;
	protected Color mDefaultSelectionForeground;
	
	/** The FileViewCommon is a helper classused by different file views. */
	protected FileViewCommon mFileViewCommon = null;
	
	/** The following can be used to help set up drag-and-drop functionality. */
	ListDragSource ds = null;
	FileViewDropTarget dt = null;
	
	/**
	 * Creates and assembles the FileList components. This method explicitly
	 * sets the bg colors.
	 */
	public FileList(FileBrowser fileBrowser, TreePanel treePanelArg){
		super();
		this.mFileBrowser = fileBrowser;
		this.mTreePanel = treePanelArg;
		
		mFileListModel = new FileListModel();
		
		// Create a DragMultipleList from the model and configure.
		mList = new DragMultipleList(mFileListModel);
		mList.setLayoutOrientation(JList.VERTICAL_WRAP);
		mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
		mList.setFixedCellWidth(STARTING_CELL_WIDTH);
		
		// Stash default highlight colors so they can be restored if necessary.
		mDefaultSelectionBackground = mList.getSelectionBackground();
		mDefaultSelectionForeground = mList.getSelectionForeground();
		
		// Update action state whenever selection changes.
		mList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				mFileBrowser.updateActionState();
			}
		});
		
		// remove copy and paste keystroke listener from the JList
		InputMap inputMap = mList.getInputMap(JComponent.WHEN_FOCUSED).getParent();
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
		// disable the F2 edit keystroke
		inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));
		
		
		// Put the list in a scroll pane.
		JScrollPane item = new JScrollPane(mList);
		item.setMinimumSize(new Dimension(100, 100));
		
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(item);
		
		/* These are set individually. */
		this.setBackground(Color.WHITE);
		mList.setBackground(Color.WHITE);
		item.getViewport().setBackground(Color.WHITE);

		// DnD
		initDND();
		
		// Install customized renderer for FileList cells.
		FileItemRenderer renderer = new FileItemRenderer();
		mList.setCellRenderer(renderer);
		// With VERTICAL_WRAP, a visible row count of zero or less makes the list fill the viewport
		// height with rows and wrap the rest into more columns, instead of using a fixed row
		// count.
		mList.setVisibleRowCount(0);
		
		// init FileViewCommon
		mFileViewCommon = new FileViewCommon(this);
		mList.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
		mList.setCellEditor(mFileViewCommon.getFileViewCellEditor());

		//Events
		this.mList.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Gaining keyboard focus makes this list the browser's current panel.
				// selectView(true) requests focus, so selecting the view also notifies
				// CurrentPanelListeners through here.
				FileList.LOG.log(Level.FINER,"FileList is gaining focus");
				//make selected filelist the current panel
				super.focusGained(e);
				FileList.this.fireCurrentPanelChanged();
			}
		});
		
		loadUserSettings();
	}
	
	public JEditableList getmList() {
		return mList;
	}
	
	/*
	 * Shows the children of the selected tree node.
	 */
	public void selectionChanged(TreeNode treeNode){
		
		// For a nonresponsive device the list is emptied, but the selection and cell size are left
		// as they were.
		if ( ((FileNode) treeNode).getFile().getDevice().isNonResponsive() ) {
			
			mFileListModel.setFolderNode(null);	
			
		}else{
		
			mList.clearSelection();
			
			//remove prev setup
			mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
			mList.setFixedCellWidth(STARTING_CELL_WIDTH);
			
			// On the host panel a bundle node shows an empty list. Bundles open in a
			// LessonBundleWindow from open() rather than being browsed here.
			if(isHostPanel() && ((FileNode) treeNode).getFile().isBundle()){
				mFileListModel.setFolderNode(null);
			}else{
				mFileListModel.setFolderNode((FileNode) treeNode);
			}
		}
		
	}
	
	public boolean isHostPanel(){
		return (getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host")) ? true : false;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#refresh()
	 */
	public void refresh(){
		mFileListModel.refresh();
	}
	
	/*
	 * Returns the folder node currently shown.
	 */
	public FileNode getFolderNode(){
		return mFileListModel.getFolderNode();
	}
	
	/*
	 * Returns the selected row indices.
	 */
	public int[] getSelectedRows(){
		return mList.getSelectedIndices();
	}
	
	
	/*
	 * Selects the given rows.
	 */
	public void setSelectedRows(int[] rows){
		
		ListSelectionModel msel = mList.getSelectionModel();
		msel.clearSelection();
		for (int i = 0; i < rows.length; ++i) {
			msel.addSelectionInterval(rows[i], rows[i]);
		}
	}
	
	/*
	 * Opens the folder at the given point, if there is one.
	 */
	public boolean openFolderAtPoint(Point position){
		
		int index = mList.getUI().locationToIndex(mList, position);
		
		// locationToIndex returns the nearest cell even for a point in empty space past the last
		// cell. The point must also fall inside that cell's bounds to count as a hit. An empty
		// list gives -1.
		if (index >= 0 && index < mList.getModel().getSize() && mList.getCellBounds(index, index).contains(position)) {
			
			IPXFile file = (IPXFile) mList.getModel().getElementAt(index);
			try{
				
				// A bundle may also report itself as a folder, so it is excluded here and not
				// navigated into. Device errors are logged at FINE and count as no folder opened.
				if ( file.isFolder() && !file.isBundle() ){
							
					mList.getSelectionModel().setSelectionInterval(index, index);
					mTreePanel.selectFolderInCurrentFolder(file);
					return true;
					
				}							
			}catch (DeviceException e) {
				
				LOG.log(Level.FINE, e.getMessage(), e);
			}
		}
		
		return false;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#canOpen()
	 */
	public boolean canOpen() {
		
		// Any single selection can be opened. With several rows selected, all must be plain files.
		// An item whose isFile throws is logged and skipped rather than blocking the open.
		if(mList.getSelectedIndex() == -1){
			return false;	
		}else{
			
			if(mList.getSelectedIndices().length > 1){
				
				IPXFile[] files = getSelectedFiles();
				for(int i=0; i < files.length; i++){
					
					try {
						if(files[i].isFile()){
							continue;
						}else{
							return false;
						}
					} catch (DeviceException e) {
						
						LOG.log(Level.WARNING, e.getMessage(), e);
					}	
				}		
			}
			return true;
		}
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#open()
	 */
	public void open()
	{
		// An empty selection falls through to the multi-selection branch with zero files and does
		// nothing.
		int index = mList.getSelectedIndex();
		
		// Check the number of elements selected in the list set
		if (mList.getSelectedIndices().length == 1) {
				
			IPXFile file = (IPXFile) mList.getModel().getElementAt(index);
			try {
				
				// folder
				if ( file.isFolder()  && !file.isBundle() ) {
						
					mList.getSelectionModel().setSelectionInterval(index, index);
					mTreePanel.selectFolderInCurrentFolder(file);//select next folder
				
				// for Single Selection for files
				}else if ( file.isFile()) {
					
					file.open();
				
				// for Single Selection for bundles
				}else if ( file.isBundle()) {
					
					// A bundle that no longer exists is not opened; the view is refreshed instead.
					if ( file.doesExist() ) {
						
						LessonBundleWindow.createLessonBundleWindow(file).setVisible(true);
						LessonBundleAPI.hideFlyout();
					}
					else {
						
						this.refresh();
					}
				}
				
			} 
			catch (FileConversionAPIException e) {

				// The conversion error message is a resource key. It is shown to the user only
				// when the external API has not been initialized; otherwise it is dropped.
				if(!PXConnectExternalAPI.getInstance().wasInitialized() )
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(e.getMessage()));
			} catch (DeviceException e) {
				
				LOG.log(Level.WARNING, e.getMessage(), e);
			} catch (Exception e) {
				
				LOG.log(Level.WARNING, e.getMessage(), e);
			}
			
		}
		
		// Multiple Selection
		else{
			
			// Folders and bundles in a multiple selection are skipped. Each file's failure is
			// caught on its own, so one bad file does not stop the rest from opening.
			IPXFile[] files = getSelectedFiles();
			for(int i=0; i < files.length; i++){
				
				try {
					
					if(files[i].isFile()){
						files[i].open();
					}
				} 
				catch (FileConversionAPIException e) {
				
					if(!PXConnectExternalAPI.getInstance().wasInitialized())
						PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(e.getMessage()));

				} catch (DeviceException e) {
					
					LOG.log(Level.WARNING, e.getMessage(), e);
				} catch (Exception e) {
					
					LOG.log(Level.WARNING, e.getMessage(), e);
				}
			}
			
		}
		
	}


	/*
	 * Selects the given file and scrolls it into view.
	 */
	public boolean selectFile(IPXFile file){
		
		int index = findFile(file);
		
		if(index >= 0){
			
			// select the row
			setSelectedRows(new int[] { index });
			
			// show selected row
			Rectangle cellBounds = mList.getCellBounds(index, index);
			mList.scrollRectToVisible(cellBounds);
			
			return true;
		}
		
		return false;
	}
	
	/*
	 * Returns the selected files.
	 */
	public IPXFile[] getSelectedFiles(){
		int[] selected = mList.getSelectedIndices();
		
		if ( null == selected ) return null;
		
		List list = new ArrayList(selected.length);
		for(int i=0; i < selected.length; i++){
			list.add((IPXFile) mList.getModel().getElementAt(selected[i]));
		}
		
		// Files come back in ascending row order, because getSelectedIndices is sorted. An empty
		// selection gives an empty array.
		return (IPXFile[]) list.toArray(new IPXFile[list.size()]);
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#getTreePanel()
	 */
	public TreePanel getTreePanel() {
		return mTreePanel;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#isViewSelected()
	 */
	public boolean isViewSelected() {
		return mViewSelected;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#selectView(boolean)
	 */
	public void selectView(boolean selected) {
		// An inactive view draws its selection in light gray with the normal text color. The saved
		// default colors come back when the view is selected again.
		setBorder(BorderFactory.createLineBorder(selected ? Color.BLACK : GUIConstants.LIGHTER_GRAY, 2));
		mList.setSelectionBackground(selected ? mDefaultSelectionBackground : GUIConstants.LIGHTER_GRAY);
		mList.setSelectionForeground(selected ? mDefaultSelectionForeground : mList.getForeground());
		mViewSelected = selected;

		// Set focus to the selection if necessary.
		if (this.mViewSelected){
			mList.requestFocus();
		}
	}

	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#loadUserSettings()
	 */
	public void loadUserSettings() {
	}

	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#persistUserSettings()
	 */
	public void persistUserSettings() {
	}

	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#getFileBrowser()
	 */		
	public FileBrowser getFileBrowser() {
		return mFileBrowser;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#canGoToParentFolder()
	 */
	public boolean canGoToParentFolder() {
		return mTreePanel.canGoToParentFolder();
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#toParentFolder()
	 */
	public void toParentFolder() {
		mTreePanel.toParentFolder();
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#canCopy()
	 */
	public boolean canCopy(){
		return (mList.getSelectedIndices().length > 0);
	}
		
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#copy()
	 */	
	public void copy(){
		int[] selected = mList.getSelectedIndices();
		
		if ( null == selected ) return;
		
		List list = new ArrayList(selected.length);
		for(int i=0; i < selected.length; i++){
			list.add((IPXFile) mList.getModel().getElementAt(selected[i]));
		}
		
		Transferable transferable = TransferableFactory.createIPXFileListTransferable(list);
		// No clipboard owner is registered, so nothing is notified when the contents are later
		// replaced.
		getToolkit().getSystemClipboard().setContents(transferable, null);
		
		mFileBrowser.updateActionState();
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#canPaste()
	 */	
	public boolean canPaste() {
		
		// Pasting is allowed when the clipboard offers at least one flavor and carries either a
		// Java file list or a DeviceFileList.
		DataFlavor FLAVOR = 
			new DataFlavor(DeviceFileList.class, "DeviceFileList");
		  boolean canPaste = false;
		  boolean isMicrosoftWindows = true;
		  boolean macOSX = true;
      
		  Transferable contents = 
			  getToolkit().getSystemClipboard().getContents(this);
		  boolean isFileClipboard = 
			  contents.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		  boolean isDeviceClipboard = 
			  contents.isDataFlavorSupported(FLAVOR);
		  
		  if (isFileClipboard || isDeviceClipboard) {  		  
			  if (contents.getTransferDataFlavors().length <= 0) {
		      canPaste = false;
			  } else {
		      canPaste = true;
		    }
		  }
		 	return canPaste;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#paste()
	 */
	public void paste() {
		Transferable contents = 
			getToolkit().getSystemClipboard().getContents(this);
		
		// init default target as the current folder
		FileNode folderNode = getFolderNode();
		// With no folder shown there is nothing to paste into, so the paste is dropped.
		if ( null == folderNode ) return;
		IPXFile targetFile = folderNode.getFile();
		
		// if there is only 1 selected file and its a folder, 
        // then use it as the target
		IPXFile[] files = getSelectedFiles();
		// Exactly one selected folder becomes the paste target. Otherwise, or if the folder check
		// throws, the current folder is used.
		if ( null != files && files.length == 1) {
			try {
				if (files[0].isFolder()) {
					targetFile = files[0];
				}
			} catch (DeviceException e) {
				LOG.log(Level.FINE, e.getMessage(), e);
			}
		}
		SendProcessing.getInstance().doSendProcessing(contents, targetFile, mFileBrowser); 
    }	
		 
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#canDelete()
	 */
	public boolean canDelete()
	{
		IPXFile[] files = getSelectedFiles();
		// An empty selection can't be deleted. Null entries are ignored, and a single
		// non-deletable file blocks the whole delete.
		boolean canDelete = false;
		
		// check if there are selected files
		if ( null != files ) {
			
			// check the number of selected files
			if ( files.length > 0 ) {
				
				canDelete = true;	
				
				// iterate selected files to see if all of them are Deletable
				for (IPXFile file : files) {
					
					if ( null != file && !file.isDeleteable() ) {
						
						canDelete = false;
						break;
					}
				}
			}
		}
		
		return canDelete;
		
	}

	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#isEditing()
	 */
	public boolean isEditing() {
		return mList.isEditing();
	}

	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#delete()
	 */
	public void delete()
	{
		IPXFile[] files = getSelectedFiles();
		
		if ( null == files ) 
			return;
		
		DeleteProcessing.getInstance().doDeleteProcessing(files, mFileBrowser);
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#selectAll()
	 */
	public void selectAll()
		{
		mList.clearSelection();
		mList.setSelectionInterval(0, mList.getModel().getSize() - 1);
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#canRename()
	 */
	public boolean canRename(){
		return mList.getSelectedIndices().length == 1;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#rename()
	 */
	public void rename() {
		
		// ensure that there is only one file selected
	    if (mList.getSelectedIndices().length > 1) {
	      return;
	    }
		
	    // initiate a rename responding to the following event
	    MouseEvent triggerEvent = 
	    	new MouseEvent(
	    			this, 
	    			MouseEvent.MOUSE_CLICKED,
	    			0L, 
	    			0, 
	    			0, 
	    			0, 
	    			MouseEvent.BUTTON3, 
	    			false);  
	   	    
	    // The synthetic right-button click built above is the trigger event handed to the cell
	    // editor. canRename limits this to exactly one selected row.
	    int selectedIndex = mList.getSelectedIndex();
	    mList.editCellAt(selectedIndex, triggerEvent);
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#canCreateFolder()
	 */
	public boolean canCreateFolder(){
		
		// if no filenode, then can't do createfolder
		FileNode fnode = getFolderNode();
		if ( null == fnode ) return false;
		
		return true;
	}
	
	public boolean canCreateLessonBundle(){
		
		// not available on a PXDevice or without a filenode
		if ( mFileBrowser.getDevice() instanceof PXDevice ) {
			return false;
		}
		
		FileNode fnode = getFolderNode();
		if ( null == fnode ) return false;
		
		return true;
	}
	
	/*
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IViewActions#createFolder()
	 */
	public void createFolder() throws DeviceHierarchyException {	
		mFileViewCommon.createFolder();
	}
	
	public void createLessonBundle() throws DeviceHierarchyException {	
		mFileViewCommon.createLessonBundle();
	}
	
	
	protected void initDND() {
		// Drags from this list offer copy only, never move.
		ds = new ListDragSource(mList, mFileListModel, DnDConstants.ACTION_COPY);
		dt = new FileViewDropTarget(mList, this);
	}
	
	public void addCurrentPanelListener(CurrentPanelListener l) {
		// Listeners are kept in JComponent's listenerList under the CurrentPanelListener key.
		this.listenerList.add(CurrentPanelListener.class, l);
	}
	public void removeCurrentPanelListener(CurrentPanelListener l) {
		this.listenerList.remove(CurrentPanelListener.class, l);
	}
	public void fireCurrentPanelChanged() {
		CurrentPanelListener listeners[] = this.listenerList.getListeners(CurrentPanelListener.class);
		for (int n = 0; n < listeners.length; n++)
			listeners[n].panelChanged(this);
	}
	
	protected int findFile(IPXFile file) {

		ListModel listModel = mList.getModel();
		
		for (int i = 0; i < listModel.getSize(); ++i) {
			Object item = listModel.getElementAt(i);
			// The first element that equals the file wins. This assumes every element within the
			// model's size is non-null.
			if (item.equals(file)) {
				return i;
			}
		}

		return -1;
	}

	/*
	 * Returns the file at the given point, or null.
	 */
	public IPXFile getFileAtPoint(Point position) {
		
		int index = mList.getUI().locationToIndex(mList, position);
		// Same hit test as openFolderAtPoint: an empty list, or a point outside the nearest cell's
		// bounds, returns null rather than that cell.
		if ( (index == -1) || 
			 (index < 0) || 
			 (index >= mList.getModel().getSize() ) || 
			 (!mList.getCellBounds(index, index).contains(position)) ) {
			
			return null;
		}	
		
		return (IPXFile) mList.getModel().getElementAt(index);
	}
	
	/*(non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#getRowAtPoint(java.awt.Point)
	 */
	public int getRowAtPoint(Point position) {
		
		// Same hit test as getFileAtPoint; a miss returns -1, the same value as an empty list.
		int index = mList.getUI().locationToIndex(mList, position);
		if ( (index == -1) || 
			 (index < 0) || 
			 (index >= mList.getModel().getSize() ) || 
			 (!mList.getCellBounds(index, index).contains(position)) ) {
			
			return -1;
		}
		
		return index;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#packageLesson()
	 */
	public void packageLesson() {
		
		IPXFile[] files = this.getSelectedFiles();
		if ( null == files ) return;
		
		// Only the first selected file is packaged. canPackageLesson allows exactly one existing
		// bundle that lists at least one file.
		LessonBundleAPI.packageBundle(files[0]);
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#canPackageLesson()
	 */
	public boolean canPackageLesson() {
		
		int index = mList.getSelectedIndex();
		
		// Check the number of elements selected in the list set
		if (mList.getSelectedIndices().length == 1) {
				
			IPXFile file = (IPXFile) mList.getModel().getElementAt(index);
			try {
				
				// Any exception, including one from the bundle file listing, means the selection
				// cannot be packaged.
				if ( file.doesExist() && file.isBundle() && LessonBundleAPI.getBundleFileList(file).length > 0 ) {
					
					return true;
				}
				else {
					
					return false;
				}
				
			} 
			catch (Exception e) {
				
				return false;
			}
			
		}
		
		return false;
	}

	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#createLBFromSelected()
	 */
	public void createLBFromSelected() throws DeviceHierarchyException {
		
		mFileViewCommon.createLBFromSelected(getSelectedFiles());
		
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#cancreateLBFromSelected()
	 */
	public boolean cancreateLBFromSelected(){
		int index = mList.getSelectedIndex();
		
		// Check the number of elements selected in the list set
		if (mList.getSelectedIndices().length >= 1) {
			IPXFile[] files = getSelectedFiles();

			for(int i=0; i < files.length; i++){
				
				try {

					// Only plain PXHostFile items qualify. One folder, bundle or non-host file, or
					// any exception, disables the action.
					if(files[i].isFolder() || files[i].isBundle())
						return false;
					else if( !(files[i] instanceof PXHostFile) ) 
						return false;
					
				} 
				catch (Exception e) {
					
					return false;
				}
				
			}
			
			return true;
		}
		
		return false;
	}
	
	public void addFilesToLBAction(){
		
		// Uses the first selected file. canAddFilesToLBAction requires exactly one selected bundle
		// that exists.
		mFileViewCommon.addFilesToLBAction(getSelectedFiles()[0]);
				
	}
	
	public boolean canAddFilesToLBAction(){
		
		int index = mList.getSelectedIndex();
		
		// Check the number of elements selected in the list set
		if (mList.getSelectedIndices().length == 1) {
				
			IPXFile file = (IPXFile) mList.getModel().getElementAt(index);
			try {
				
				if ( file.doesExist() && file.isBundle() ) {
					
					return true;
				}
				else {
					
					return false;
				}
				
			} 
			catch (Exception e) {
				
				return false;
			}
			
		}
		
		return false;
			
	}
	
	/*
	 * True when every selected file can be sent to a handheld.
	 */
	public boolean canSendToHandheld(){
		
		// Check the number of elements selected in the list set
		if (mList.getSelectedIndices().length >= 1) {
			IPXFile[] files = getSelectedFiles();

			for(int i=0; i < files.length; i++){
				
				try {

					// Any exception while checking a file counts as not sendable.
					if(files[i].isSendToHandheld())
						continue;
					else
						return false;
					
				} 
				catch (Exception e) {
					
					return false;
				}
				
			}
			
			return true;
		}
		
		return false;
			
	}
	
	public void sendToHandheld(IPXFile targetSvFolder, IRefreshable observer){
		mFileViewCommon.sendToHandheld(targetSvFolder, getSelectedFiles(), observer);
	}
}
