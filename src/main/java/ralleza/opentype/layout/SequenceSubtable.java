/*
 * Reads and writes a subtable that maps each covered glyph to a sequence of glyph ids. Sequences
 * are stored back to back right after the header, each as a count followed by its ids, with the
 * coverage table after them. read takes them in that order and write reproduces it, patching the
 * coverage offset afterward. getRule selects a sequence by coverage index, and contains searches
 * every sequence.
 */
package ralleza.opentype.layout;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;

public class SequenceSubtable extends Subtable {
	private Coverage coverage;

	// sequence tables
	private int[][] rules;

	public SequenceSubtable() {
	}

	@Override
	public void read(FontDataReader reader) throws IOException {
		long position = reader.getPosition();
		// The format field is read and discarded; write always emits 1.
		reader.readUnsignedShort();
		int coverageOffset = reader.readUnsignedShort();
		int numberOfSequencesTables = reader.readUnsignedShort();
		rules = new int[numberOfSequencesTables][];
		for (int i = 0; i < numberOfSequencesTables; i++) {
			// Each sequence is read inline, directly after the previous one, without an offset
			// array.
			int glyphCount = reader.readUnsignedShort();
			rules[i] = reader.readUnsignedShorts(glyphCount);
		}
		reader.seek(position + coverageOffset);
		coverage = Coverage.read(reader);
	}

	@Override
	public void write(FontDataReader reader) throws IOException {
		long offset = reader.getPosition();
		reader.writeUnsignedShort(1);
		reader.writeUnsignedShort(0);
		reader.writeUnsignedShort(rules.length);
		for (int i = 0; i < rules.length; i++) {
			reader.writeUnsignedShort(rules[i].length);
			reader.writeUnsignedShorts(rules[i]);
		}
		long pos = reader.getPosition();
		coverage.write(reader);
		long end = reader.getPosition();
		// patch the coverage offset into its field after the format
		reader.seek(offset + 2);
		reader.writeUnsignedShort((int) (pos - offset));
		reader.seek(end);
	}

	public int[] getRule(int glyph) {
		int index = this.coverage.indexOf(glyph);
		return this.rules[index];
	}

	/**
	 * True if any given glyph appears anywhere in any sequence; an empty input gives false.
	 */
	public boolean contains(int[] glyphs) {
		for (int i = 0; i < glyphs.length; i++) {
			for (int j = 0; j < rules.length; j++) {
				for (int j2 = 0; j2 < rules[j].length; j2++) {
					if (rules[j][j2] == glyphs[i])
						return true;
				}
			}
		}
		return false;
	}

	@Override
	public String describe() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < rules.length; i++) {
			// Each sequence goes on its own line, with its ids separated by spaces.
			buffer.append("\r");
			for (int j = 0; j < rules[i].length; j++) {
				buffer.append(" " + rules[i][j]);
			}
		}
		return buffer.toString();
	}

}
