/*
 * Holds the glyph objects of an outline table. The glyphs themselves come from the loca table,
 * which maps glyph indices and offsets to TrueTypeGlyph instances and gives each glyph's length.
 * initData only gathers the glyph objects without reading their data. initGlyphs reads a chosen
 * set of glyphs, and the get methods read a glyph lazily on first request. writeData sorts the
 * held glyphs and writes each one in turn. It then records this table's offset, length and
 * checksum from the span written. The maxp and loca tables must be available before this table is
 * initialised.
 */
package ralleza.opentype;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralleza.opentype.io.FontDataReader;

public class TTFTable_glyf extends TTFTable {
	public static final String TAG = "glyf";

	/**
	 * Each glyph object appears once; every add is guarded by contains, because loca can return
	 * the same object for more than one index.
	 */
	private List<TrueTypeGlyph> glyphs = new ArrayList<TrueTypeGlyph>();

	@Override
	public void initData(FontDataReader reader) throws IOException {
		// Only glyph objects are collected here; no glyph data is read, so their outlines stay
		// unloaded until requested.
		TTFTable_maxp table_maxp = font.getMaxpTable();
		TTFTable_loca table_loca = font.getLocaTable();

		int numOfGlyphs = table_maxp.getNumOfGlyphs();
		for (int i = 0; i < numOfGlyphs; i++) {
			TrueTypeGlyph glyph = table_loca.getGlyphByIndex(i);
			if (glyph != null && !glyphs.contains(glyph)) {
				glyph.glyfTable = this;
				glyphs.add(glyph);
			}
		}

		super.validate(reader);
		inited = true;
	}

	/**
	 * Reads one glyph and, when it is composite, every glyph it references, recursing through
	 * nested composites. An index is appended to actualGlyphIndices before it is loaded. That list
	 * check and the glyphs check together stop a glyph from being read twice and keep cyclic
	 * references from recursing forever.
	 */
	private void loadGlyph(FontDataReader reader, int index, List<Integer> 
			actualGlyphIndices) throws IOException {
		TTFTable_loca table_loca = font.getLocaTable();
		TrueTypeGlyph glyph = table_loca.getGlyphByIndex(index);
		
		if (glyph != null && !glyphs.contains(glyph)) {
			glyph.glyfTable = this;
			glyph.readGlyph(reader, table_loca.getGlyphLength(glyph.getGlyphIndex()));
			glyphs.add(glyph);

			if (glyph.isComposite()) {
				int[] components = glyph.getComponentGlyphIndices();
				for (int j : components) {
					if (!actualGlyphIndices.contains(j)) {
						actualGlyphIndices.add(j);
						loadGlyph(reader, j, actualGlyphIndices);
					}
				}
			}
		}
	}

	/**
	 * Reads only the listed glyphs and returns the indices actually covered, or null for a null or
	 * empty list. In raw mode, glyph 0 and every component of a composite glyph are added.
	 * Otherwise, the glyph at offset 0 is read and the given indices are returned sorted, without
	 * following components.
	 */
	public List<Integer> initGlyphs(FontDataReader reader, List<Integer> glyphIndices)
			throws IOException {
		if (glyphIndices == null || glyphIndices.isEmpty()) {
			return null;
		}
		if (TrueTypeGlyph.useRawGlyphData) {
			List<Integer> actualGlyphIndices = new ArrayList<Integer>(
					glyphIndices);
			if (!actualGlyphIndices.contains(0)) {
				actualGlyphIndices.add(0);
			}

			// The count is fixed before the loop, so indices appended during recursion are not
			// revisited; loadGlyph has already read them.
			int count = actualGlyphIndices.size();
			for (int i = 0; i < count; i++) {
				// 根据字库索引从 loca 表（索引表）中取到真正的矢量数据在字体文件中的位置和长度
				loadGlyph(reader, actualGlyphIndices.get(i),
						actualGlyphIndices);
			}

			inited = true;
			return actualGlyphIndices;
		}

		TTFTable_loca table_loca = font.getLocaTable();

		// The glyph at offset 0 is read before any other in this mode.
		TrueTypeGlyph nullGlyph = table_loca.getGlyphByOffset(0L);
		if (!glyphs.contains(nullGlyph)) {
			nullGlyph.glyfTable = this;
			nullGlyph.readGlyph(
					reader,
					table_loca.getGlyphLength(nullGlyph
							.getGlyphIndex()));
			glyphs.add(nullGlyph);
		}

		ArrayList<Integer> actualGlyphIndices = new ArrayList<Integer>();
		actualGlyphIndices.addAll(glyphIndices);
		// Sorting means the returned list is in ascending index order, for example [7, 2, 5]
		// becomes [2, 5, 7].
		Collections.sort(actualGlyphIndices);

		for (Integer index : actualGlyphIndices) {
			TrueTypeGlyph glyph = table_loca.getGlyphByIndex(index);
			if (glyph != null && !glyphs.contains(glyph)) {
				glyph.glyfTable = this;
				glyph.readGlyph(reader,
						table_loca.getGlyphLength(glyph.getGlyphIndex()));
				glyphs.add(glyph);
			}
		}
		inited = true;
		return actualGlyphIndices;
	}

	@Override
	public String[] getNeededTables() {
		return new String[] { "maxp", "loca" };
	}

	@Override
	public void writeData(FontDataReader reader) throws IOException {
		long offsetBefore = reader.getPosition();
		setOffset(offsetBefore);
		// Glyphs are written in the order defined by TrueTypeGlyph's compareTo, whatever order
		// they were added in.
		Collections.sort(glyphs);
		for (int i = 0; i < glyphs.size(); i++) {
			glyphs.get(i).writeGlyph(reader);
		}
		long offsetAfter = reader.getPosition();

		setLength(offsetAfter - offsetBefore);
		setCheckSum(reader.calculateChecksum(offsetBefore, offsetAfter));
	}
	
	@Override
	public TTFTable clone(){
		TTFTable_glyf newTable = new TTFTable_glyf();
		TTFTable_loca old_loca_table = font.getLocaTable();
		
		newTable.setTag(TTFTable_glyf.TAG);
		newTable.setOffset(0L);
		newTable.font = this.font;
		for(int i = 0; i < glyphs.size(); i++){
			try {
				TrueTypeGlyph glyph = glyphs.get(i);
				glyph.readGlyph(font.dataReader, 
						old_loca_table.getGlyphLength(glyph.getGlyphIndex()));
				newTable.glyphs.add(glyph);
			} catch (IOException e) {
			}
		}
		return newTable;
	}

	/**
	 * Returns the glyph for an index and reads its data on the first request. A zero-length glyph
	 * returns null.
	 */
	public TrueTypeGlyph getGlyphByIndex(int glyphIndex) throws IOException {
		TTFTable_loca table_loca = font.getLocaTable();
		// an empty glyph shares its offset, and so its cached glyph, with the glyph after it
		if (table_loca.getGlyphLength(glyphIndex) == 0)
			return null;
		TrueTypeGlyph glyph = table_loca.getGlyphByIndex(glyphIndex);
		// The isLoaded check makes later calls return the cached glyph without reading again.
		if (glyph != null && !glyph.isLoaded()) {
			if (glyph.glyfTable == null)
				glyph.glyfTable = this;
			glyph.readGlyph(font.dataReader,
					table_loca.getGlyphLength(glyphIndex));
		}

		return glyph;
	}

	/**
	 * Same lazy loading as getGlyphByIndex, but looked up by offset, with no zero-length check.
	 */
	public TrueTypeGlyph getGlyphByOffset(long offset) throws IOException {
		TTFTable_loca table_loca = font.getLocaTable();
		TrueTypeGlyph glyph = table_loca.getGlyphByOffset(offset);
		if (glyph != null && !glyph.isLoaded()) {
			if (glyph.glyfTable == null)
				glyph.glyfTable = this;
			glyph.readGlyph(font.dataReader,
					table_loca.getGlyphLength(glyph.getGlyphIndex()));
		}

		return glyph;
	}

	/**
	 * Counts only the distinct glyph objects held here, which can be fewer than the font's glyph
	 * count.
	 */
	public int getNumOfGlyphs() {
		return this.glyphs.size();
	}
	
	/**
	 * Empties the held glyph list.
	 */
	public void clear(){
		glyphs.clear();
	}

	@Override
	public String getReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());

		if (isInited()) {
			int countPerRow = 30;
			// The report lists the file offsets of at most 30 glyphs.
			int limitCount = glyphs.size();
			if (limitCount > countPerRow)
				limitCount = countPerRow;

			sb.append("\r");
			sb.append("num of outlines:" + glyphs.size());
			for (int i = 0; i < limitCount; i++) {
				TrueTypeGlyph glyph = glyphs.get(i);
				sb.append("\r");
				sb.append("   [" + glyph.getOffset() + "]");
			}
			if (glyphs.size() >= countPerRow) {
				sb.append("\r");
				sb.append("   ......");
			}
		}
		return sb.toString();
	}

	public List<TrueTypeGlyph> getGlyphs() {
		return glyphs;
	}
}
