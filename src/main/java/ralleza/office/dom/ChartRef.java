package ralleza.office.dom;

import ralleza.defs.IRectangle;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.InputStream;

/**
 * The renderer of an embedded (OLE) object such as a chart, a barcode or a map: a plug-in class,
 * loaded by name, that reads the object's data and draws it.
 */
public interface ChartRef {
	/** Reads the object's data. */
	public void load(InputStream in) throws java.io.IOException;

	public void loadFromStream(InputStream in) throws java.io.IOException;

	/** The object's data as stored in the document package. */
	public byte[] getData();

	public byte[] getBytes();

	public Dimension getPreferredSize();

	/** Draws the object into the rectangle. */
	public void draw(Graphics g, IRectangle bounds);
}
