package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.util.EditableListModel;

import javax.swing.DefaultListModel;

class FileListModel extends DefaultListModel implements EditableListModel {
	
	private static final long serialVersionUID = 1L;

	private IPXFile[] allChildren = null;

	private FileNode mFolderNode = null;
	
	public FileListModel() {
	}
	
	//
	// javax.swing.ListModel interface
	//
	
	public int getSize() {
		return (allChildren == null) ? 0 : allChildren.length;
	}

	public Object getElementAt(int i) {
		return (allChildren != null) ? allChildren[i] : null;
	}

	//
	// javax.swing.DefaultListModel
	//
	
	/**
	 * Sets the FileNode, and fires a delta event as needed. When null is
	 * specified, all data in the model is removed.
	 * @param folder <code>FileNode</code> that is the new root, null will
	 *   remove all data from the list model.
	 */
	public void setFolderNode(FileNode folder) {
		int oldSize = getSize();
		mFolderNode = folder;
		if (null == folder){
			allChildren = null;
		}
		else{
			allChildren = mFolderNode.getAllChildren();
		}

		if (oldSize > getSize()) fireIntervalRemoved(this, getSize(), oldSize - 1);
		fireContentsChanged(this, 0, (allChildren == null) ? 0 : allChildren.length);
	}

	public void refresh(){
		if (null == mFolderNode) return;
		int oldSize = getSize();
		allChildren = mFolderNode.getFreshAllChildren();
		if (oldSize > getSize()) fireIntervalRemoved(this, getSize(), oldSize - 1);
		fireContentsChanged(this, 0, allChildren.length);
	}
	
	public FileNode getFolderNode(){
		return mFolderNode;
	}

	/**
	 * All cells are editable.
	 */
	public boolean isCellEditable(int row) {

		return true;

	}

	/**
	 * Edited values are not stored in the model.
	 */
	public void setValueAt(Object value, int row) {
	}

}
