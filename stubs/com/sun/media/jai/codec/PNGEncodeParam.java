/* Stand-in for the JAI codec library (not served by any registry here): PNG encoding parameters. */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public class PNGEncodeParam implements ImageEncodeParam {

	private int[] physicalDimension;

	public static PNGEncodeParam getDefaultEncodeParam(RenderedImage im) {
		// Ignores the image; JAI returns a Gray, RGB or Palette subclass chosen from it.
		return new PNGEncodeParam();
	}

	/** Pixels per unit on each axis; unit 1 is the metre, 0 an unknown unit (an aspect ratio only). */
	public void setPhysicalDimension(int xPixelsPerUnit, int yPixelsPerUnit, int unitSpecifier) {
		this.physicalDimension = new int[] { xPixelsPerUnit, yPixelsPerUnit, unitSpecifier };
	}

	/** The values set by setPhysicalDimension, or null. */
	public int[] getPhysicalDimension() {
		return physicalDimension;
	}
}
