/*
 * One layout row that exposes its glyphs by index, along with their count.
 */
package ralleza.office.dom;

public interface GlyphRow {
	
	public int glyphCount();
	
	public Glyph getGlyph(final int index);
	
}
