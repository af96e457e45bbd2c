package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.image.BufferedImage;

public class BufferedImageUtil {
	
	/**
	 * Makes a copy of a BufferedImage.  This is needed when using ImageFilters to
	 * process a BufferedImage in place.  For example:<br><br>
	 * 
	 * RescaleOp rescale = (RescaleOp)ImageOps.scale2x;<br>
	 * BufferedImage result = rescale.filter(BufferedImageUtil.copy(source), destination);
	 * 
	 * @param source BufferedImage to copy.
	 * @return The copied BufferedImage.
	 */
	public static BufferedImage copy( BufferedImage source ) {
		// The source type must not be TYPE_CUSTOM, since this constructor rejects it. setRect
		// copies the pixels, so filtering the copy leaves the source untouched.
		BufferedImage destination = new BufferedImage(
				source.getWidth(),
				source.getHeight(), 
				source.getType());
		destination.getRaster().setRect(source.getRaster());
		return destination;
	}
}
