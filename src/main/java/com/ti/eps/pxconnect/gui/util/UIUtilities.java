package com.ti.eps.pxconnect.gui.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Small helpers for the windows of the application.
 */
public final class UIUtilities {
	private static final Logger LOG = Logger.getLogger(UIUtilities.class.getName());

	/** Folder of the application's images in the class path. */
	private static final String IMAGES_FOLDER = "/resources/images/";

	private UIUtilities() {
	}

	/**
	 * Loads an image of the application.
	 * @param name file name of the image in the images folder
	 * @return the image, or null when the name is null or no such image exists
	 */
	public static ImageIcon createImageIcon(String name) {
		if (name == null) {
			return null;
		}
		URL url = UIUtilities.class.getResource(IMAGES_FOLDER + name);
		if (url == null) {
			LOG.log(Level.WARNING, "Image not found: " + IMAGES_FOLDER + name);
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * Places a window in the middle of the usable screen area.
	 * @param window the window to place
	 */
	public static void centerWindow(Window window) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Dimension size = window.getSize();
		window.setLocation(screen.x + Math.max(0, (screen.width - size.width) / 2),
				screen.y + Math.max(0, (screen.height - size.height) / 2));
	}

	/**
	 * Turns a text into label HTML, so that its line breaks show.
	 * @param text plain text, or text that already is HTML
	 * @return the text as HTML
	 */
	public static String getHtmlLabel(String text) {
		if (text.startsWith("<html>")) {
			return text;
		}
		return "<html>" + text.replace("\n", "<br>") + "</html>";
	}
}
