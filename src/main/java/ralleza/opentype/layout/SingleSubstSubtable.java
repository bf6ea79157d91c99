/*
 * Reads and writes a one-to-one substitution subtable in one of two layouts, chosen by the leading
 * format field. Format 1 stores a signed delta that is added to the glyph id. Any other format
 * value is handled as format 2, a list of replacement glyphs indexed by coverage index. read and
 * write dispatch on substFormat, and each format method writes a fixed coverage offset and places
 * the coverage table directly after its data.
 */
package ralleza.opentype.layout;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;

public class SingleSubstSubtable extends Subtable {

	private int substFormat;
	/**
	 * Signed 16-bit delta; e.g. glyph 40 with delta -3 is substituted by 37.
	 */
	private short delta;
	private Coverage coverage;

	// used by format 2(one to one)
	private int[] substitutes;

	public SingleSubstSubtable() {
	}

	public void readFormat1(FontDataReader reader, long pos) throws IOException {
		int coverageOffset = reader.readUnsignedShort();
		this.delta = reader.readShort();
		reader.seek(pos + coverageOffset);
		coverage = Coverage.read(reader);
	}

	public void writeFormat1(FontDataReader reader, long pos) throws IOException {
		// The coverage directly follows the 6-byte header of format, offset and delta.
		reader.writeUnsignedShort(6);
		reader.writeShort(delta);
		coverage.write(reader);
	}

	public void readFormat2(FontDataReader reader, long pos) throws IOException {
		int coverageOffset = reader.readUnsignedShort();
		int numGlyphs = reader.readUnsignedShort();
		substitutes = reader.readUnsignedShorts(numGlyphs);
		reader.seek(pos + coverageOffset);
		coverage = Coverage.read(reader);
	}

	public void writeFormat2(FontDataReader reader, long offset) throws IOException {
		// The header of format, offset and count takes 6 bytes, plus two bytes per substitute;
		// with 4 substitutes the coverage is at 14.
		reader.writeUnsignedShort(6+2*substitutes.length);
		reader.writeUnsignedShort(substitutes.length);
		reader.writeUnsignedShorts(substitutes);
		coverage.write(reader);
	}

	public int getSubstitute(int glyphId) {
		// For format 1 the result is the glyph id plus delta.
		int index = coverage.indexOf(glyphId);
		if (substFormat == 1) {
			return glyphId + delta;
		} else {
			return substitutes[index];
		}
	}

	@Override
	public void read(FontDataReader reader) throws IOException {
		// Marks the subtable start, which the format methods use as the base for the coverage
		// offset.
		long offset = reader.getPosition();
		this.substFormat = reader.readUnsignedShort();
		if (substFormat == 1) {
			readFormat1(reader, offset);
		} else {
			readFormat2(reader, offset);
		}
	}

	@Override
	public void write(FontDataReader reader) throws IOException {
		long offset = reader.getPosition();
		reader.writeUnsignedShort(substFormat);
		if (substFormat == 1)
			writeFormat1(reader, offset);
		else {
			writeFormat2(reader, offset);
		}
	}

	/**
	 * Checks whether any given glyph is among the format 2 substitutes; an empty input gives
	 * false.
	 */
	public boolean contains(int glyphs[]) {
		for (int i = 0; i < glyphs.length; i++) {
			for (int j2 = 0; j2 < substitutes.length; j2++) {
				if (substitutes[j2] == glyphs[i])
					return true;
			}
		}

		return false;
	}

	@Override
	public String describe() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < substitutes.length; i++) {
			buffer.append("\r" + substitutes[i]);
		}
		return buffer.toString();
	}
}
