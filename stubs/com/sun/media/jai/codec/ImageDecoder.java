/* Stand-in for the JAI codec library (not served by any registry here): decodes the pages of an image. */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageDecoder {

	int getNumPages() throws IOException;

	RenderedImage decodeAsRenderedImage() throws IOException;

	RenderedImage decodeAsRenderedImage(int page) throws IOException;
}
