package com.ti.eps.pxconnect.gui.screenCapture;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one of the image types a screen capture can be saved as:
 * gif, jpg (jpeg), tif (tiff) or png. Folders are always accepted.
 */
public class ImageFilter extends FileFilter {
	/** The image type in its short form: "gif", "jpg", "tif" or "png" */
	private final String mType;

	/**
	 * @param type the image type: "gif", "jpg", "jpeg", "tif", "tiff" or "png"
	 */
	public ImageFilter(String type) {
		mType = shortType(type);
	}

	/**
	 * Accepts folders and the files whose extension belongs to this image type.
	 */
	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = Utils.getExtension(f);
		return extension != null && mType.equals(shortType(extension));
	}

	@Override
	public String getDescription() {
		return getDescription(mType);
	}

	/**
	 * Two filters of the same image type are equal, so a file chooser lists each type once.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ImageFilter && mType.equals(((ImageFilter) o).mType);
	}

	@Override
	public int hashCode() {
		return mType.hashCode();
	}

	/**
	 * Returns the description shown in the file chooser for the given image type.
	 *
	 * @param type the image type: "gif", "jpg", "jpeg", "tif", "tiff" or "png"
	 * @return the description, e.g. "*.jpg, *.jpeg", or null for an unknown type
	 */
	public static String getDescription(String type) {
		switch (shortType(type)) {
			case "gif":
				return "*.gif";
			case "jpg":
				return "*.jpg, *.jpeg";
			case "tif":
				return "*.tiff, *.tif";
			case "png":
				return "*.png";
			default:
				return null;
		}
	}

	/**
	 * Maps the long forms "jpeg" and "tiff" to "jpg" and "tif".
	 */
	private static String shortType(String type) {
		if (type.equals("jpeg")) {
			return "jpg";
		}
		if (type.equals("tiff")) {
			return "tif";
		}
		return type;
	}
}
