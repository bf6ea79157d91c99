/*
 * A grid of glyph rows with an overall width and settable column widths.
 */
package ralleza.office.dom;

public interface LayoutRows {
	
	public int rowCount();
	
	public GlyphRow getRow(final int index);
	
	public void setColumnWidths(final float[] widths);
	
	public float getWidth();
	
}
