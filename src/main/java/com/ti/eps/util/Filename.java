package com.ti.eps.util;

/**
 * Helpers for file names shown to the user.
 */
public final class Filename {
	private static final String ELLIPSIS = "...";

	private Filename() {
	}

	/**
	 * Shortens a name to about maxChars characters, marking the cut with "...".
	 *
	 * @param name the name
	 * @param maxChars the wanted length
	 * @param keepExtension true to keep the extension after the cut (e.g. "A long na....tns")
	 * @return the name itself if it is short enough, else the shortened name
	 */
	public static String truncate(String name, int maxChars, boolean keepExtension) {
		if (name.length() <= maxChars) {
			return name;
		}
		String base = name;
		String extension = "";
		int dot = name.lastIndexOf('.');
		if (keepExtension && dot > 0) {
			base = name.substring(0, dot);
			extension = name.substring(dot);
		}
		int keep = Math.max(0, Math.min(base.length(), maxChars - ELLIPSIS.length() - extension.length()));
		return base.substring(0, keep) + ELLIPSIS + extension;
	}
}
