/*
 * Parses the OpenType "post" table into header metrics plus a list of glyph names, and writes it
 * back as a format 3.0 table that holds only those metrics. initData reads the fixed header first.
 * It then fills glyphNames either from the standard name set or from the table's own name data,
 * depending on the version, and marks the table initialized for getReport. writeData and clone
 * both drop the names and force version 3.0. Names therefore stay only in the object that read
 * them or that received them through setGlyphNames.
 */
package ralleza.opentype;

import ralleza.opentype.glyph.StandardGlyphNames;
import ralleza.opentype.io.FontDataReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TTFTable_post extends TTFTable {
	/**
	 * Table version: 1.0, 2.0 or 2.5 when read, 3.0 when written (no
	 * PostScript name data).
	 */
	private float formatType;
	/**
	 * Italic angle in degrees.
	 */
	private float italicAngle;
	/**
	 * Underline position in FUnits.
	 */
	private short underlinePosition;
	/**
	 * Underline thickness in FUnits.
	 */
	private short underlineThickness;
	/**
	 * Set to a non-zero value if the font is not proportionally spaced.
	 */
	private long isFixedPitch;
	/**
	 * Minimum memory usage (in bytes) when a TrueType font is downloaded as a
	 * Type 42 font.
	 */
	private long minMemType42;
	/**
	 * Maximum memory usage (in bytes) when a TrueType font is downloaded as a
	 * Type 42 font.
	 */
	private long maxMemType42;
	/**
	 * Minimum memory usage (in bytes) when the font is downloaded as a Type 1
	 * font
	 */
	private long mimMemType1;
	/**
	 * Maximum memory usage (in bytes) when the font is downloaded as a Type 1
	 * font.
	 */
	private long maxMemType1;
	/**
	 * String names of glyphs.
	 */
	private List<String> glyphNames = new ArrayList<String>();
	public static final String TABLE_TAG = "post";

	@Override
	public void initData(FontDataReader fontStream) throws IOException {
		// The header is 32 bytes: two 4-byte Fixed values, two shorts and five 32-bit unsigned
		// values. The reads must stay in this order because each one advances the stream.
		formatType = fontStream.readFixed();
		italicAngle = fontStream.readFixed();
		underlinePosition = fontStream.readShort();
		underlineThickness = fontStream.readShort();
		isFixedPitch = fontStream.readUnsignedInt();
		minMemType42 = fontStream.readUnsignedInt();
		maxMemType42 = fontStream.readUnsignedInt();
		mimMemType1 = fontStream.readUnsignedInt();
		maxMemType1 = fontStream.readUnsignedInt();

		StandardGlyphNames standardGlyphNames = new StandardGlyphNames();

		// Version 1.0 carries no name data of its own, so the names are the standard set's indices
		// 0 to 257.
		if (formatType == 1.0F) {
			for (int i = 0; i < 258; i++) {
				String name = standardGlyphNames.getName(i);
				if (name != null)
					glyphNames.add(name);
			}
		} else if (formatType == 2.0F) {
			int numOfGlyphs = fontStream.readUnsignedShort();
			// Each index takes two bytes, so a count larger than the table's byte length cannot
			// fit. Rejecting it here stops an oversized array allocation on bad input.
			if (numOfGlyphs < 0 || numOfGlyphs > getLength()) {
				throw new IOException("Invalid number of glyphs:" + numOfGlyphs);
			}
			int[] arrayGlyphName = new int[numOfGlyphs];

			// Starts at the lowest int so that a glyph count of 0 leaves it below 258 and no
			// custom names are read.
			int maxNameIndex = Integer.MIN_VALUE;
			for (int i = 0; i < numOfGlyphs; i++) {
				arrayGlyphName[i] = fontStream.readUnsignedShort();
				maxNameIndex = Math.max(maxNameIndex, arrayGlyphName[i]);
			}

			// Indices from 258 up point into the custom name list, so its size is the largest
			// index minus 257. For a largest index of 260 that gives 3 names, for indices 258, 259
			// and 260. The cap at 0x7FFF limits the list to 32510 names, and any higher index
			// fails in the loop below.
			int numOfCustomNames = maxNameIndex >= 258 ? Math.min(maxNameIndex, 0x7FFF) - 257 : 0;
			String[] customNames = new String[numOfCustomNames];
			for (int i = 0; i < numOfCustomNames; i++) {
				// Each custom name is stored as a length byte followed by that many bytes of text.
				int stringLenth = fontStream.readUnsignedByte();
				customNames[i] = fontStream.readString(stringLenth);
			}

			for (int i = 0; i < numOfGlyphs; i++) {
				int nameIndex = arrayGlyphName[i];

				if (nameIndex < 258) {
					String name = standardGlyphNames.getName(nameIndex);
					if (name != null)
						glyphNames.add(name);
				} else if (nameIndex >= 0x0102 && nameIndex <= 0x7FFF) {
					// 0x0102 is 258, so index 259 maps to customNames[1]. Every index in this
					// range fits the array, since its size came from the largest index seen.
					glyphNames.add(customNames[nameIndex - 258]);
				} else {
					throw new IOException("Unknown glyph name index:" + nameIndex);
				}
			}
		} else if (formatType == 2.5F) {
			// Format 2.5 stores one signed byte offset per glyph instead of strings. Glyph i takes
			// the standard name at i + 1 plus that offset; for example, i = 4 with an offset of -2
			// reads standard name 3.
			int numOfGlyphs = fontStream.readUnsignedShort();
			int maxNameIndex = 0;

			for (int i = 0; i < numOfGlyphs; i++) {
				int glyphIndex = i + 1 + fontStream.readSignedByte();
				String name = standardGlyphNames.getName(glyphIndex);
				if (name != null)
					glyphNames.add(name);
			}
		}

		// Any other version adds no names but is still validated and marked initialized.
		validate(fontStream);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader fontStream) throws IOException {
		// Offset and length come from the stream position before and after writing, so the length
		// is the 32 header bytes and the checksum covers exactly those.
		long offset = fontStream.getPosition();
		setOffset(offset);

		// Written as 3.0 whatever version was read, because no glyph name data follows the header.
		fontStream.writeFixed(3.0F);
		fontStream.writeFixed(italicAngle);
		fontStream.writeShort(underlinePosition);
		fontStream.writeShort(underlineThickness);
		fontStream.writeUnsignedInt(isFixedPitch);
		fontStream.writeUnsignedInt(minMemType42);
		fontStream.writeUnsignedInt(maxMemType42);
		fontStream.writeUnsignedInt(mimMemType1);
		fontStream.writeUnsignedInt(maxMemType1);

		long address = fontStream.getPosition();
		setLength(address - offset);
		setCheckSum(fontStream.calculateChecksum(offset, address));
	}

	@Override
	public TTFTable clone() {
		// The copy gets format 3.0 and the header metrics only; glyph names are not copied,
		// matching what writeData emits.
		TTFTable_post newTable = new TTFTable_post();
		newTable.setTag(TABLE_TAG);
		newTable.setFormatType(3.0F);
		newTable.setItalicAngle(getItalicAngle());
		newTable.setUnderlinePosition(getUnderlinePosition());
		newTable.setUnderlineThickness(getUnderlineThickness());
		newTable.setIsFixedPitch(getIsFixedPitch());
		newTable.setMinMemType42(getMinMemType42());
		newTable.setMaxMemType42(getMaxMemType42());
		newTable.setMimMemType1(getMimMemType1());
		newTable.setMaxMemType1(getMaxMemType1());

		return newTable;
	}

	public float getFormatType() {
		return formatType;
	}

	public void setFormatType(float formatType) {
		this.formatType = formatType;
	}

	public long getIsFixedPitch() {
		return isFixedPitch;
	}

	public void setIsFixedPitch(long isFixedPitch) {
		this.isFixedPitch = isFixedPitch;
	}

	public float getItalicAngle() {
		return italicAngle;
	}

	public void setItalicAngle(float italicAngle) {
		this.italicAngle = italicAngle;
	}

	public long getMaxMemType1() {
		return maxMemType1;
	}

	public void setMaxMemType1(long maxMemType1) {
		this.maxMemType1 = maxMemType1;
	}

	public long getMaxMemType42() {
		return maxMemType42;
	}

	public void setMaxMemType42(long maxMemType42) {
		this.maxMemType42 = maxMemType42;
	}

	public long getMimMemType1() {
		return mimMemType1;
	}

	public void setMimMemType1(long mimMemType1) {
		this.mimMemType1 = mimMemType1;
	}

	public long getMinMemType42() {
		return minMemType42;
	}

	public void setMinMemType42(long minMemType42) {
		this.minMemType42 = minMemType42;
	}

	public short getUnderlinePosition() {
		return underlinePosition;
	}

	public void setUnderlinePosition(short underlinePosition) {
		this.underlinePosition = underlinePosition;
	}

	public short getUnderlineThickness() {
		return underlineThickness;
	}

	public void setUnderlineThickness(short underlineThickness) {
		this.underlineThickness = underlineThickness;
	}

	public String[] getGlyphNames() {
		// Builds a new array on each call, so callers can change it without touching the stored
		// list.
		String[] names = new String[glyphNames.size()];
		glyphNames.toArray(names);
		return names;
	}

	public void setGlyphNames(String[] names) {
		glyphNames.clear();
		if (names == null) {
			return;
		}
		for (int i = 0; i < names.length; i++) {
			glyphNames.add(names[i]);
		}
	}

	public String getGlyphName(int glyphIndex) {
		if (glyphIndex >= 0 && glyphIndex < glyphNames.size()) {
			return glyphNames.get(glyphIndex);
		}
		return null;
	}

	@Override
	public String getReport() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getReport());
		if (isInited()) {
			buffer.append("\r");
			buffer.append("   formatType:" + formatType);
			buffer.append("\r");
			buffer.append("   isFixedPitch:" + isFixedPitch);
			buffer.append("\r");
			buffer.append("   italicAngle:" + italicAngle);
			buffer.append("\r");
			buffer.append("   maxMemType1:" + maxMemType1);
			buffer.append("\r");
			buffer.append("   maxMemType42:" + maxMemType42);
			buffer.append("\r");
			buffer.append("   mimMemType1:" + mimMemType1);
			buffer.append("\r");
			buffer.append("   minMemType42:" + minMemType42);
			buffer.append("\r");
			buffer.append("   underlinePosition:" + underlinePosition);
			buffer.append("\r");
			buffer.append("   underlineThickness:" + underlineThickness);
			if (Math.abs(formatType - 3.0) < 0.1) {
				buffer.append("   Format 3.0:  No PostScript Name Data.");
			}
		}
		return buffer.toString();
	}
}
