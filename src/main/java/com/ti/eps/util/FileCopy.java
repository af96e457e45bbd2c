package com.ti.eps.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies files on the computer.
 */
public final class FileCopy {
	private FileCopy() {
	}

	/**
	 * Copies a file, replacing the destination if it exists.
	 *
	 * @param src the file to copy
	 * @param dst the new file
	 * @throws IOException if the file cannot be read or written
	 */
	public static void copy(File src, File dst) throws IOException {
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
