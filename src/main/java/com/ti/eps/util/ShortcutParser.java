package com.ti.eps.util;

import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the target of a Windows shortcut (.lnk, "Shell Link" format). A file is
 * a link only if it is a shortcut whose target exists on this computer; on
 * other systems such files are plain files.
 */
public class ShortcutParser {
	private static final Logger LOG = Logger.getLogger(ShortcutParser.class.getName());

	private static final String LINK_EXTENSION = ".lnk";

	/* Shell Link header: size, start of the class id, flags */
	private static final int HEADER_SIZE = 0x4C;
	private static final int LINK_CLSID_START = 0x00021401;
	private static final int FLAGS_OFFSET = 0x14;
	private static final int HAS_TARGET_ID_LIST = 0x01;
	private static final int HAS_LINK_INFO = 0x02;

	/* LinkInfo structure: header size, flags, offsets of the path parts */
	private static final int INFO_HEADER_SIZE_OFFSET = 0x04;
	private static final int INFO_FLAGS_OFFSET = 0x08;
	private static final int INFO_LOCAL_BASE_PATH = 0x10;
	private static final int INFO_COMMON_PATH_SUFFIX = 0x18;
	private static final int INFO_LOCAL_BASE_PATH_UNICODE = 0x1C;
	private static final int INFO_COMMON_PATH_SUFFIX_UNICODE = 0x20;
	private static final int INFO_HEADER_SIZE_WITH_UNICODE = 0x24;
	private static final int VOLUME_ID_AND_LOCAL_BASE_PATH = 0x01;

	/** full path of the target, null if the file is no shortcut to a local path */
	private String mTargetPath = null;

	/**
	 * @param file the file to read
	 */
	public ShortcutParser(File file) {
		try {
			mTargetPath = readTargetPath(Files.readAllBytes(file.toPath()));
		} catch (IOException | IndexOutOfBoundsException | BufferUnderflowException e) {
			// unreadable or no shortcut: stays a plain file
			LOG.log(Level.FINER, e.getMessage(), e);
		}
	}

	/**
	 * @return true if the file is a shortcut whose target exists
	 */
	public boolean isLink() {
		return mTargetPath != null && new File(mTargetPath).exists();
	}

	/**
	 * @return true if the file is a shortcut to an existing folder
	 */
	public boolean isDirectory() {
		return isLink() && new File(mTargetPath).isDirectory();
	}

	/**
	 * @return the full path of the target
	 */
	public String getFullPath() {
		return mTargetPath;
	}

	/**
	 * @param file a file
	 * @return a ShortcutDirectory for a shortcut to a folder, else the file itself
	 */
	public static File augmentLnkFile(File file) {
		if (file != null && file.getName().toLowerCase().endsWith(LINK_EXTENSION)) {
			if (new ShortcutParser(file).isDirectory()) {
				return new ShortcutDirectory(file.getAbsolutePath());
			}
		}
		return file;
	}

	private static String readTargetPath(byte[] data) {
		ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		if (buf.getInt(0) != HEADER_SIZE || buf.getInt(4) != LINK_CLSID_START) {
			return null;
		}
		int flags = buf.getInt(FLAGS_OFFSET);
		if ((flags & HAS_LINK_INFO) == 0) {
			return null;
		}
		int info = HEADER_SIZE;
		if ((flags & HAS_TARGET_ID_LIST) != 0) {
			info += 2 + (buf.getShort(info) & 0xFFFF);
		}
		if ((buf.getInt(info + INFO_FLAGS_OFFSET) & VOLUME_ID_AND_LOCAL_BASE_PATH) == 0) {
			return null;
		}
		if (buf.getInt(info + INFO_HEADER_SIZE_OFFSET) >= INFO_HEADER_SIZE_WITH_UNICODE) {
			return readUnicode(data, info + buf.getInt(info + INFO_LOCAL_BASE_PATH_UNICODE))
					+ readUnicode(data, info + buf.getInt(info + INFO_COMMON_PATH_SUFFIX_UNICODE));
		}
		return readAnsi(data, info + buf.getInt(info + INFO_LOCAL_BASE_PATH))
				+ readAnsi(data, info + buf.getInt(info + INFO_COMMON_PATH_SUFFIX));
	}

	/** NUL-terminated string in the system code page */
	private static String readAnsi(byte[] data, int start) {
		int end = start;
		while (data[end] != 0) {
			end++;
		}
		return new String(data, start, end - start, Charset.defaultCharset());
	}

	/** NUL-terminated UTF-16LE string */
	private static String readUnicode(byte[] data, int start) {
		int end = start;
		while (data[end] != 0 || data[end + 1] != 0) {
			end += 2;
		}
		return new String(data, start, end - start, StandardCharsets.UTF_16LE);
	}
}
