/*
 * Maps glyph indices to byte offsets of glyph data and back. initData reads every entry, while
 * initGlyphs reads only the entries for requested indices, seeking to each one. Both store byte
 * values, with short-format entries doubled. glyphLocations caches TrueTypeGlyph objects by
 * offset, and getGlyphByOffset fills it on a miss. writeData rewrites each offset from the cached
 * glyphs' offsets and data lengths, then emits the array in the head table's format.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTFTable_loca extends TTFTable {
	public static final String LOCA_TAG = "loca";

	public static final short SHORT_OFFSETS_FORMAT = 0;

	public static final short LONG_OFFSETS_FORMAT = 1;
	/**
	 * Holds numGlyphs + 1 entries; glyph k's data spans offsets[k] to offsets[k+1].
	 */
	private long[] offsets;
	private Map<Long, TrueTypeGlyph> glyphLocations = new HashMap<Long, TrueTypeGlyph>();


	@Override
	public void initData(FontDataReader dreader) throws IOException {
		dreader.seek(offset);
		TTFTable_head headTable;
		TTFTable_maxp maxpTable;
		{
			headTable = font.getHeadTable();
			maxpTable = font.getMaxpTable();
		}

		short indexToLocFormat = headTable.getIndexToLocFormat();
		int numOfGlyphs = maxpTable.getNumOfGlyphs();
		offsets = new long[numOfGlyphs + 1];
		Arrays.fill(offsets, 0);
		long lastOffset = 0;
		for (int k = 0; k < numOfGlyphs + 1; k++) {
			if (indexToLocFormat == TTFTable_loca.SHORT_OFFSETS_FORMAT) {
				offsets[k] = ((long)dreader.readUnsignedShort()) * 2l;
			} else {
				offsets[k] = dreader.readUnsignedInt();
			}
			// Keeps offsets from decreasing, so lengths are never negative; short entries 0, 10, 5
			// become 0, 20, 20.
			if (offsets[k] < lastOffset) {
				offsets[k] = lastOffset;
			}
			lastOffset = offsets[k];
		}
		super.validate(dreader);
		inited = true;
	}

	public void initGlyphs(FontDataReader dreader, List<Integer> glyphIndexs) throws IOException {
		if (glyphIndexs == null) {
			initData(dreader);
			return;
		}
		// The sorted copy leaves the caller's list untouched. An entry above 0 counts as already
		// read and is skipped.
		glyphIndexs = new ArrayList<Integer>(glyphIndexs);
		Collections.sort(glyphIndexs);
		TTFTable_head headTable = font.getHeadTable();
		TTFTable_maxp maxpTable = font.getMaxpTable();
		int numOfGlyphs = maxpTable.getNumOfGlyphs();
		short indexToLocFormat = headTable.getIndexToLocFormat();

		if (offsets == null) {
			offsets = new long[numOfGlyphs + 1];
			Arrays.fill(offsets, 0);
		}
		if (!glyphLocations.containsKey(0L)) {
			glyphLocations.put(0L, new TrueTypeGlyph(0, 0));
		}

		for (Integer i : glyphIndexs) {
			if (offsets[i] > 0) {
				continue;
			}
			long location = 0;
			if (indexToLocFormat == TTFTable_loca.SHORT_OFFSETS_FORMAT) {
				// Entry i sits at the table offset plus i*2 or i*4, so index 7 in short format is
				// at offset + 14.
				dreader.seek(this.getOffset() + i.intValue() * 2);
				location = ((long)dreader.readUnsignedShort()) * 2l;
			} else {
				dreader.seek(this.getOffset() + i.intValue() * 4);
				location = dreader.readUnsignedInt();
			}
			offsets[i] = location;
			// The first index seen at a location owns it; later indices that share the location
			// get no glyph of their own.
			if (!glyphLocations.containsKey(location)) {
				glyphLocations.put(location, new TrueTypeGlyph(i.intValue(), offsets[i]));
			}
		}
		inited = true;
	}

	public String[] getNeededTables() {
		return new String[]{TTFTable_maxp.MAXP_TAG, "head"};
	}
	
	public void writeData(FontDataReader dwriter) throws IOException {
		long start = dwriter.getPosition();
		this.setOffset(start);

		{
			long lastOffset = 0;
			for (int k = 0; k < offsets.length; k++) {
				if (k == 2) {
					offsets[k] = offsets[k - 1];
					continue;
				}
				// A zero entry after the first takes the end of the last placed glyph, which gives
				// a zero-length glyph.
				if ((k != 0) && offsets[k] == 0) {
					offsets[k] = lastOffset;
					continue;
				}
				// A cached glyph supplies its new offset. The next start is its end rounded up to
				// even, so offset 100 with length 31 gives 132, and halving in short format loses
				// nothing.
				TrueTypeGlyph g = glyphLocations.get(offsets[k]);
				if (g != null) {
					offsets[k] = g.getOffset();
					lastOffset = offsets[k] + g.getDataLength();
					// glyph data is padded to an even length
					if(g.getDataLength()%2!=0){
						lastOffset ++;
					}
				} else {
					offsets[k] = lastOffset;
					continue;
				}
			}
		}
		TTFTable_head headTable;
		{
			headTable = font.getHeadTable();
		}

		short indexToLocFormat = headTable.getIndexToLocFormat();
		for (int k = 0; k < offsets.length; k++) {
			if (indexToLocFormat == TTFTable_loca.SHORT_OFFSETS_FORMAT) {
				dwriter.writeUnsignedShort((int) (offsets[k] / 2l));
			} else {
				dwriter.writeUnsignedInt(offsets[k]);
			}
		}
		{
			long end = dwriter.getPosition();
			this.setLength(end - start);
			this.setCheckSum(dwriter.calculateChecksum(start, end));
			this.updateRelation();
		}
	}

	public long[] getOffsets() {
		return Arrays.copyOf(offsets, offsets.length);
	}

	public long getGlyphLength(int index) {
		if (index < 0) {
			return 0;
		}
		// Out-of-range indices give 0, including the last index, which has no following entry;
		// offsets 200 and 260 give 60.
		if (index + 1 >= offsets.length) {
			return 0;
		}
		return offsets[index + 1] - offsets[index];
	}

	public String getReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());
		if (this.isInited()) {
			List<Integer> gs = this.getExistGIndexs();
			long offset = 0;
			for (int k = 0; k < gs.size(); k++) {
				offset = offsets[gs.get(k)];
				TrueTypeGlyph g = glyphLocations.get(offset);
				sb.append("\r").append("  glyph[" + gs.get(k) + "] off=" + offset +
						",len=" + (g != null ? g.getDataLength() : this.getGlyphLength(gs.get(k))));
			}
		}
		return sb.toString();

	}

	public TrueTypeGlyph getGlyphByIndex(int glyphIndex) {
		if (glyphIndex < 0) {
			return null;
		}
		if (glyphIndex >= offsets.length) {
			return null;
		}
		long offset = offsets[glyphIndex];
		return this.getGlyphByOffset(offset);
	}

	public TrueTypeGlyph getGlyphByOffset(long offset) {
		TrueTypeGlyph g = this.glyphLocations.get(offset);
		if (g == null) {
			int gIndex = -1;
			// Offset 0 maps to the index just before the first positive entry: offsets 0, 0, 40
			// give index 1.
			if (offset <= 0) {
				for (int j = 0; j < offsets.length - 1; j++) {
					if (offsets[j + 1] > 0) {
						gIndex = j;
						break;
					}
				}
			} else {
				int len = offsets.length;
				for (int j = 0; j < len; j++) {
					// Chooses the first index at this offset whose next entry differs, which skips
					// empty glyphs; offsets 0, 40, 40, 90 with offset 40 give index 2.
					if (offsets[j] == offset && (j + 1) < len) {
						if(offsets[j+1]!=offset){
							gIndex = j;
							break;
						}
					}
				}
			}

			if ((gIndex >= 0) && (gIndex < offsets.length)) {
				g = new TrueTypeGlyph(gIndex, offset);
				glyphLocations.put(Long.valueOf(offset), g);
			}

		}
		return g;
	}

	public TTFTable clone() {
		TTFTable_loca t = new TTFTable_loca();
		t.font = this.font;
		t.setTag(LOCA_TAG);
		t.setOffset(0);
		// Shares the offsets array but starts with an empty glyph cache.
		t.offsets = this.offsets;
		return t;
	}

	public List<Integer> getExistGIndexs() {
		List<Integer> list = new ArrayList<Integer>();
		for (int k = 0; k < offsets.length; k++) {
			if(offsets[k]>-1){
				list.add(k);
			}
		}
		return list;
	}

}
