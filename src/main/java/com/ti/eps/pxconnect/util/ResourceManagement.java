package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.gui.util.UIUtilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Access to the texts and image names of the application (bundle resources/PXConnect).
 * The bundle is read for the current default locale and read again whenever the
 * default locale changes, so the language saved in the user properties (applied at
 * start, after the first texts were already looked up) is the one shown.
 */
public final class ResourceManagement {
	/** Base name of the application bundle below resources/ */
	private static final String APP_BUNDLE = "PXConnect";

	/** Folder of all bundles */
	private static final String BUNDLE_FOLDER = "resources/";

	/** Longest line of a text prepared for a message box */
	private static final int WRAP_LENGTH = 80;

	private static TIAppResources sResources = null;
	private static Locale sResourcesLocale = null;

	private ResourceManagement() {
	}

	/**
	 * @return the application bundle for the current default locale
	 */
	public static synchronized TIAppResources getRes() {
		Locale locale = Locale.getDefault();
		if (sResources == null || !locale.equals(sResourcesLocale)) {
			sResources = new TIAppResources(APP_BUNDLE, locale);
			sResourcesLocale = locale;
		}
		return sResources;
	}

	/**
	 * @param key key in the application bundle
	 * @return its text
	 */
	public static String getString(String key) {
		return getRes().getString(key);
	}

	/**
	 * @param bundleBaseName name of another bundle below resources/ (e.g. "versions")
	 * @param key key in that bundle
	 * @return its text
	 */
	public static String getString(String bundleBaseName, String key) {
		return ResourceBundle.getBundle(BUNDLE_FOLDER + bundleBaseName, Locale.getDefault()).getString(key);
	}

	/**
	 * @param key key of a MessageFormat pattern in the application bundle
	 * @param args values for {0}, {1}, ...
	 * @return the formatted text
	 */
	public static String getFormattedString(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Text for a message box: plain text is broken into lines of at most about
	 * 80 characters at spaces; HTML text is left as it is.
	 *
	 * @param key key in the application bundle
	 * @return the text with line breaks
	 */
	public static String getStringAndWrap(String key) {
		String text = getString(key);
		if (text.trim().toLowerCase().startsWith("<html>")) {
			return text;
		}
		StringBuilder wrapped = new StringBuilder();
		for (String paragraph : text.split("\n", -1)) {
			if (wrapped.length() > 0) {
				wrapped.append('\n');
			}
			int lineLength = 0;
			for (String word : paragraph.split(" ")) {
				if (lineLength > 0 && lineLength + 1 + word.length() > WRAP_LENGTH) {
					wrapped.append('\n');
					lineLength = 0;
				} else if (lineLength > 0) {
					wrapped.append(' ');
					lineLength++;
				}
				wrapped.append(word);
				lineLength += word.length();
			}
		}
		return wrapped.toString();
	}

	/**
	 * @param key key whose value is the name of an image in resources/images
	 * @return the image, or null if there is none
	 */
	public static ImageIcon getIcon(String key) {
		return UIUtilities.createImageIcon(getString(key));
	}
}
