package com.ti.eps.pxconnect.gui.backupAndRestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The map file ("directory.bin") of a backup: maps each flat document name in the
 * backup ("N.tns") to its path on the handheld, and each folder key ("N") to the
 * folder's path. The folder keys are kept in the order the folders were saved, the
 * handheld's root folder first, so a restore can create each folder before its sub folders.
 * Only java.lang and java.util types may be stored: the restore reads nothing else.
 */
public class BackupFilesMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	/** Keys of the folder entries, in the order they were added */
	private final ArrayList<String> foldersKeys = new ArrayList<String>();

	/**
	 * Records that the given key names a folder.
	 *
	 * @param key the key of a folder entry already put in this map
	 */
	public void addFolderKey(String key) {
		foldersKeys.add(key);
	}

	/**
	 * @return the folder keys in the order they were added, the root folder first
	 */
	public List<String> getFoldersKeysList() {
		return foldersKeys;
	}
}
