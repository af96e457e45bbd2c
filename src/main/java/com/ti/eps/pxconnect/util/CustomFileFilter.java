package com.ti.eps.pxconnect.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one file type: the Swing form of CustomFilenameFilter.
 * Folders are always shown so the user can move through them.
 */
public class CustomFileFilter extends FileFilter {
	private final CustomFilenameFilter mFilter;

	/**
	 * @param description text shown for the file type
	 * @param extensions extensions of the type, with the leading dot (e.g. ".tns")
	 */
	public CustomFileFilter(String description, String... extensions) {
		mFilter = new CustomFilenameFilter(description, extensions);
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || mFilter.accept(f.getParentFile(), f.getName());
	}

	@Override
	public String getDescription() {
		return mFilter.getDescription();
	}
}
