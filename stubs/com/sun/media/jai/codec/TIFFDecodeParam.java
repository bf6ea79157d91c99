/*
 * Stand-in for the JAI codec library (not served by any registry here): TIFF decoding parameters.
 * Decoding goes through javax.imageio, which keeps palette images in their indexed colour model
 * whatever this flag says.
 */
package com.sun.media.jai.codec;

public class TIFFDecodeParam implements ImageDecodeParam {

	private boolean decodePaletteAsShorts;

	public void setDecodePaletteAsShorts(boolean decodePaletteAsShorts) {
		this.decodePaletteAsShorts = decodePaletteAsShorts;
	}
}
