package com.ti.eps.util;

import java.io.File;

/**
 * An ArchiveFile whose archive is shown as a plain file: it is not opened
 * like a folder.
 */
public class NonExtractingArchiveFile extends ArchiveFile {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a file.
	 *
	 * @param aPath The pathway of the file.
	 *
	 * @return a NonExtractingArchiveFile if the pathway is an archive or inside one, else the given file.
	 */
	public static File createFile(final File aPath) {
		if (aPath == null) {
			return null;
		}
		if (ArchiveFileUtilities.isArchiveFileOrChild(aPath.getAbsolutePath())) {
			return new NonExtractingArchiveFile(aPath);
		}
		return aPath;
	}

	/**
	 * Constructor.
	 *
	 * @param aFile The file.
	 */
	protected NonExtractingArchiveFile(final File aFile) {
		super(aFile);
	}

	/**
	 * An archive itself is not a directory here.
	 */
	@Override
	public boolean isDirectory() {
		if (getType() == TYPE_ARCHIVE) {
			return false;
		}
		return super.isDirectory();
	}
}
