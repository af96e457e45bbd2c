/*
 * Puts one BufferedImage on the clipboard or into a drag in the standard image flavor only; every
 * supported request returns that same image object, and losing clipboard ownership needs no
 * cleanup.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

/**
 * Transferable holding one screen shot image, for the clipboard and drag and drop.
 */
public class ImageSelection implements Transferable, ClipboardOwner {
	private final BufferedImage mImage;

	/**
	 * @param image the image to transfer
	 */
	public ImageSelection(BufferedImage image) {
		mImage = image;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// A new array on each call, so a caller that changes it cannot alter later answers.
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return mImage;
	}

	/**
	 * Nothing to release here; the image stays held for as long as this object is kept.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
