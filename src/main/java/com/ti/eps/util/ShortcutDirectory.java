package com.ti.eps.util;

import java.io.File;

/**
 * A shortcut (.lnk file) that points to a folder: it is itself treated as a folder.
 */
public class ShortcutDirectory extends File {
	private static final long serialVersionUID = 1L;

	/**
	 * @param path full path of the shortcut file
	 */
	public ShortcutDirectory(String path) {
		super(path);
	}

	@Override
	public boolean isDirectory() {
		return true;
	}
}
