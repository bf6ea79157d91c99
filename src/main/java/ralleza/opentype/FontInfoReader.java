/*
 * Reads an sfnt header and table directory at a given offset into a FontInfo, leaving the table
 * contents to be loaded later through the same reader; TTC files go to FontCollection instead.
 */
package ralleza.opentype;

import java.io.IOException;

import ralleza.opentype.io.FontDataReader;

/**
 * 读取字体文件的表目录（TrueType/OpenType 单个字体与 TTC 字体集）
 */
public class FontInfoReader {
	private static final long VERSION_TRUETYPE = 0x00010000L;
	private static final long VERSION_OTTO = 0x4F54544FL;
	private static final long VERSION_TRUE = 0x74727565L;

	public FontInfo readFont(FontDataReader reader) throws IOException {
		return readFont(reader, 0);
	}

	/**
	 * 读取位于offset的字体的表目录；表的内容在 {@link FontInfo#loadTable(TTFTable)} 时读入
	 */
	public FontInfo readFont(FontDataReader reader, long offset) throws IOException {
		reader.seek(offset);
		long version = reader.readUnsignedInt();
		// Only the three accepted version values pass; any other value aborts before a FontInfo is
		// created.
		if (version != VERSION_TRUETYPE && version != VERSION_OTTO && version != VERSION_TRUE) {
			throw new IOException("错误的字体文件头: 0x" + Long.toHexString(version));
		}
		int numTables = reader.readUnsignedShort();
		reader.readUnsignedShort(); // searchRange
		reader.readUnsignedShort(); // entrySelector
		reader.readUnsignedShort(); // rangeShift
		FontInfo font = new FontInfo(reader, version);
		for (int i = 0; i < numTables; i++) {
			// Each directory entry is 16 bytes: tag, checksum, offset and length. The offsets are
			// stored exactly as read.
			String tag = reader.readString(4);
			long checkSum = reader.readUnsignedInt();
			long tableOffset = reader.readUnsignedInt();
			long length = reader.readUnsignedInt();
			TTFTable table = TTFTable.getInstance(tag);
			// Tags with no table class are skipped, so the font, and any subset it writes, lacks
			// those tables.
			if (table != null) {
				table.setTag(tag);
				table.setCheckSum(checkSum);
				table.setOffset(tableOffset);
				table.setLength(length);
				font.addTable(table);
			}
		}
		return font;
	}

	/** 读取 TTC 字体集 */
	public FontCollection readFontCollection(FontDataReader reader) throws IOException {
		reader.seek(0);
		return new FontCollection(reader);
	}
}
