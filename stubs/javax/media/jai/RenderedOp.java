/*
 * Stand-in for JAI (not served by any registry here): the result of an operation of JAI.create,
 * computed at once and held as an image.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * Wraps an image already computed and forwards every RenderedImage method to it, unlike JAI, whose
 * RenderedOp renders lazily; getSources and properties come from that image, not the operation.
 */
public class RenderedOp implements RenderedImage {

	private final RenderedImage image;

	RenderedOp(RenderedImage image) {
		this.image = image;
	}

	public Vector<RenderedImage> getSources() { return image.getSources(); }
	public Object getProperty(String name) { return image.getProperty(name); }
	public String[] getPropertyNames() { return image.getPropertyNames(); }
	public ColorModel getColorModel() { return image.getColorModel(); }
	public SampleModel getSampleModel() { return image.getSampleModel(); }
	public int getWidth() { return image.getWidth(); }
	public int getHeight() { return image.getHeight(); }
	public int getMinX() { return image.getMinX(); }
	public int getMinY() { return image.getMinY(); }
	public int getNumXTiles() { return image.getNumXTiles(); }
	public int getNumYTiles() { return image.getNumYTiles(); }
	public int getMinTileX() { return image.getMinTileX(); }
	public int getMinTileY() { return image.getMinTileY(); }
	public int getTileWidth() { return image.getTileWidth(); }
	public int getTileHeight() { return image.getTileHeight(); }
	public int getTileGridXOffset() { return image.getTileGridXOffset(); }
	public int getTileGridYOffset() { return image.getTileGridYOffset(); }
	public Raster getTile(int tileX, int tileY) { return image.getTile(tileX, tileY); }
	public Raster getData() { return image.getData(); }
	public Raster getData(Rectangle rect) { return image.getData(rect); }
	public WritableRaster copyData(WritableRaster raster) { return image.copyData(raster); }
}
