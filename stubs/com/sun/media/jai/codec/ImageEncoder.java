/* Stand-in for the JAI codec library (not served by any registry here): encodes an image to a stream. */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageEncoder {

	void encode(RenderedImage im) throws IOException;
}
