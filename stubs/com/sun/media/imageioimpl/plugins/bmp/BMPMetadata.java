/*
 * Stand-in for the JAI image I/O BMP plug-in (not served by any registry here): the resolution
 * that BMPImageWriter writes into a BMP header.
 */
package com.sun.media.imageioimpl.plugins.bmp;

import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class BMPMetadata extends IIOMetadata {

	public int xPixelsPerMeter;
	public int yPixelsPerMeter;

	public BMPMetadata() {
		super(false, null, null, null, null);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public Node getAsTree(String formatName) {
		throw new IllegalArgumentException("Unsupported format: " + formatName);
	}

	@Override
	public void mergeTree(String formatName, Node root) {
		throw new IllegalArgumentException("Unsupported format: " + formatName);
	}

	@Override
	public void reset() {
		xPixelsPerMeter = yPixelsPerMeter = 0;
	}
}
