package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory showing a thumbnail of the selected image file.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	/** Width of the thumbnail; wider images are scaled down to it */
	private static final int THUMBNAIL_WIDTH = 90;

	private ImageIcon mThumbnail = null;
	private File mFile = null;

	/**
	 * @param fc the file chooser whose selected file is previewed
	 */
	public ImagePreview(JFileChooser fc) {
		setPreferredSize(new Dimension(THUMBNAIL_WIDTH + 10, 50));
		fc.addPropertyChangeListener(this);
	}

	/**
	 * Loads the thumbnail of the current file, none for a folder or no file.
	 */
	private void loadImage() {
		if (mFile == null || !mFile.isFile()) {
			mThumbnail = null;
			return;
		}
		ImageIcon icon = new ImageIcon(mFile.getPath());
		if (icon.getIconWidth() > THUMBNAIL_WIDTH) {
			mThumbnail = new ImageIcon(icon.getImage().getScaledInstance(THUMBNAIL_WIDTH, -1, Image.SCALE_DEFAULT));
		} else {
			mThumbnail = icon;
		}
	}

	/**
	 * Follows the selected file and the current folder of the file chooser.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			mFile = null;
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			mFile = (File) e.getNewValue();
		} else {
			return;
		}
		loadImage();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (mThumbnail != null && mThumbnail.getIconWidth() > 0) {
			int x = Math.max(getWidth() / 2 - mThumbnail.getIconWidth() / 2, 0);
			int y = Math.max(getHeight() / 2 - mThumbnail.getIconHeight() / 2, 0);
			mThumbnail.paintIcon(this, g, x, y);
		}
	}
}
