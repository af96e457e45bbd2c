package com.ti.eps.util;

import com.ti.education.utils.files.FileUtilsGen;

import java.io.File;
import java.nio.file.Files;

/**
 * Small helpers for files on the computer.
 */
public final class FileUtility {
	private FileUtility() {
	}

	/**
	 * @param f a file
	 * @return the extension of the file name without the dot, or null if the name has none
	 */
	public static String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			return name.substring(i + 1);
		}
		return null;
	}

	/**
	 * Creates the folders that will hold the given file.
	 *
	 * @param f a file that is about to be written
	 */
	public static void makeDir(File f) {
		f.getAbsoluteFile().getParentFile().mkdirs();
	}

	/**
	 * Deletes files and folders with everything inside them (links are removed, not followed).
	 *
	 * @param files the files and folders to delete
	 * @return true if everything was deleted
	 */
	public static boolean recursiveDelete(File[] files) {
		boolean deleted = true;
		for (File f : files) {
			if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
				File[] children = f.listFiles();
				if (children != null) {
					deleted &= recursiveDelete(children);
				}
			}
			deleted &= f.delete();
		}
		return deleted;
	}

	/**
	 * Creates a new, empty temporary folder.
	 *
	 * @return the full path of the folder
	 */
	public static String createTempFolder() {
		return FileUtilsGen.createTmpFolder("PXC", null).getAbsolutePath();
	}
}
