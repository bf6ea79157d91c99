/*
 * Holds one TrueType/OpenType font as a table directory whose table contents are read lazily from
 * a shared FontDataReader, and writes a subset font. loadTable loads a table's dependencies first
 * and then seeks to the table, because those earlier loads move the shared stream. Callers
 * register characters and glyph indexes, and saveSubset turns them into sorted glyph indexes,
 * loads the kept tables and hands them to writeFont. writeFont writes, in order, the header, a
 * placeholder directory, the table data, the sorted directory and the head checksum adjustment.
 */
package ralleza.opentype;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import ralleza.opentype.io.FontDataReader;
import ralleza.opentype.io.OpenTypeStream;

/**
 * 一个 TrueType/OpenType 字体：表目录与按需读入的表；可将用到的字形另存为子集字体
 */
public class FontInfo implements OpenTypeFont {
	/** head 表中 checkSumAdjustment 的位置 */
	private static final int CHECKSUM_ADJUSTMENT_OFFSET = 8;
	/**
	 * writeFont stores this value minus the 32-bit checksum of the whole file in head's
	 * checkSumAdjustment, as the OpenType format prescribes.
	 */
	private static final long CHECKSUM_MAGIC = 0xB1B0AFBAL;
	/** 子集字体保留的表，按写出的顺序（glyf 须在 loca 之前写出） */
	private static final String[] SUBSET_TABLES = { "head", "hhea", "maxp", "OS/2", "hmtx", "cmap", "cvt ",
			"fpgm", "prep", "glyf", "loca", "name" };

	/** 字体数据所在的流 */
	final FontDataReader dataReader;
	private final long version;
	/**
	 * Keeps tables in insertion order by tag; a second table with the same tag replaces the first.
	 */
	private final Map<String, TTFTable> tables = new LinkedHashMap<String, TTFTable>();
	private final List<Character> chars = new ArrayList<Character>();
	private final List<Integer> glyphIndexes = new ArrayList<Integer>();

	FontInfo(FontDataReader dataReader, long version) {
		this.dataReader = dataReader;
		this.version = version;
	}

	void addTable(TTFTable table) {
		table.font = this;
		tables.put(table.getTag(), table);
	}

	/** 按标记取表，字体没有该表时为null */
	public TTFTable getTable(String tag) {
		return tables.get(tag);
	}

	public TTFTable_head getHeadTable() {
		return (TTFTable_head) tables.get("head");
	}

	public TTFTable_hhea getHheaTable() {
		return (TTFTable_hhea) tables.get("hhea");
	}

	public TTFTable_maxp getMaxpTable() {
		return (TTFTable_maxp) tables.get("maxp");
	}

	public TTFTable_loca getLocaTable() {
		return (TTFTable_loca) tables.get("loca");
	}

	public TTFTable_vhea getVheaTable() {
		return (TTFTable_vhea) tables.get("vhea");
	}

	public TTFTable_cmap getCmapTable() {
		return (TTFTable_cmap) tables.get("cmap");
	}

	public TTFTable_name getNameTable() {
		return (TTFTable_name) tables.get("name");
	}

	public TTFTable_os2 getOs2Table() {
		return (TTFTable_os2) tables.get("OS/2");
	}

	/**
	 * 读入表的内容，先读入它依赖的表；已读入的表不再读
	 */
	public void loadTable(TTFTable table) throws IOException {
		if (table == null || table.isInited())
			return;
		String[] needed = table.getNeededTables();
		if (needed != null) {
			for (String tag : needed)
				loadTable(tables.get(tag));
		}
		// This seek is needed because loading the dependencies above moved the shared reader.
		dataReader.seek(table.getOffset());
		table.initData(dataReader);
	}

	/**
	 * 读入全部表；字形（glyf）在另存子集时才按需读入
	 */
	public void loadTables() throws IOException {
		for (TTFTable table : tables.values()) {
			if (!"glyf".equals(table.getTag()))
				loadTable(table);
		}
	}

	/** 登记子集字体要包含的字符 */
	public void addChars(List<Character> list) {
		chars.addAll(list);
	}

	/** 登记子集字体要包含的字形索引 */
	public void addGlyphIndexes(List<Integer> list) {
		glyphIndexes.addAll(list);
	}

	/**
	 * 将登记的字符与字形（及复合字形的部件）另存为子集字体文件
	 */
	public void saveSubset(String path) throws IOException {
		TTFTable_glyf glyf = (TTFTable_glyf) tables.get("glyf");
		TTFTable_loca loca = getLocaTable();
		if (glyf == null || loca == null)
			throw new IOException("Only TrueType outlines can be subset");
		loadTable(loca);
		Set<Integer> indexes = new TreeSet<Integer>(glyphIndexes);
		// Glyph 0 is always kept, and the TreeSet sorts the indexes and drops duplicates:
		// registered indexes 5, 3, 5 plus a character that maps to 3 give 0, 3, 5.
		indexes.add(0);
		TTFTable_cmap cmap = getCmapTable();
		if (cmap != null) {
			loadTable(cmap);
			for (Character c : chars)
				indexes.add(cmap.getIndexByChar(c));
		}
		glyf.clear();
		glyf.initGlyphs(dataReader, new ArrayList<Integer>(indexes));

		List<TTFTable> written = new ArrayList<TTFTable>();
		for (String tag : SUBSET_TABLES) {
			TTFTable t = tables.get(tag);
			if (t != null) {
				if (t != glyf)
					loadTable(t);
				written.add(t);
			}
		}
		File file = new File(path);
		if (file.exists() && !file.delete())
			throw new IOException("Cannot replace " + path);
		OpenTypeStream out = new OpenTypeStream(file, "rw");
		try {
			writeFont(out, written);
		} finally {
			out.close();
		}
	}

	private void writeFont(FontDataReader out, List<TTFTable> written) throws IOException {
		int count = written.size();
		out.writeUnsignedInt(version);
		out.writeUnsignedShort(count);
		out.writeShort(TTFTable.getSearchRange(count));
		out.writeShort(TTFTable.getEntrySelector(count));
		out.writeShort(TTFTable.getRangeShift(count));
		long directory = out.getPosition();
		// Reserves 16 zero bytes per table for the directory, which is filled in once every
		// table's offset and length are known.
		out.write(new byte[16 * count]);
		for (TTFTable t : written) {
			t.writeData(out);
			// some tables leave the stream inside the table after rewriting their headers
			out.seek(t.getOffset() + t.getLength());
			// Pads each table to a 4-byte boundary: position 1003 gives (4 - 3) % 4 = 1 byte of
			// padding, and 1004 gives 0.
			long pad = (4 - out.getPosition() % 4) % 4;
			out.write(new byte[(int) pad]);
		}
		// the directory is sorted by tag
		Map<String, TTFTable> sorted = new TreeMap<String, TTFTable>();
		// TreeMap orders the tags by String comparison, so upper-case tags such as OS/2 come
		// before lower-case ones such as cmap.
		for (TTFTable t : written)
			sorted.put(t.getTag(), t);
		out.seek(directory);
		for (TTFTable t : sorted.values())
			t.writeTableDirectory(out);
		TTFTable head = tables.get("head");
		if (head != null) {
			// The checksum covers the finished file, so it must run after the directory has been
			// written.
			long sum = out.calculateChecksum(0, out.length());
			out.seek(head.getOffset() + CHECKSUM_ADJUSTMENT_OFFSET);
			// Masking keeps the difference within 32 unsigned bits when the sum is larger than the
			// constant.
			out.writeUnsignedInt((CHECKSUM_MAGIC - sum) & 0xFFFFFFFFL);
		}
	}
}
