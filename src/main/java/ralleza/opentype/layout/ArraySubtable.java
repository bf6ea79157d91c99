/*
 * Parses and writes a substitution subtable in which a coverage table maps each covered glyph to
 * one array of glyph ids. read follows the stored offsets to each array and then to the coverage.
 * write lays the arrays out one after another behind the header and patches the coverage offset
 * once the coverage position is known. getRule joins the two: the coverage index of a glyph
 * selects its array.
 */
package ralleza.opentype.layout;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;

public class ArraySubtable extends Subtable {

	private Coverage coverage; // for index->result offset lookup
	/**
	 * Parallel to the coverage: rules[i] holds the glyph ids for the glyph at coverage index i.
	 */
	private int[][] rules;

	public ArraySubtable() {
	}

	@Override
	public void read(FontDataReader reader) throws IOException {
		long position = reader.getPosition();
		// The format field is read and discarded; write always emits 1.
		reader.readUnsignedShort();
		int coverageOffset = reader.readUnsignedShort();
		int numberOfAlternateSets = reader.readUnsignedShort();
		// The offsets of the alternate sets; each one is seeked to below.
		int[] alternateSetOffsets = reader.readUnsignedShorts(numberOfAlternateSets);
		rules = new int[numberOfAlternateSets][];
		for (int i = 0; i < numberOfAlternateSets; i++) {
			// Offsets are relative to the start of the subtable, so the saved position is the
			// base.
			reader.seek(position + alternateSetOffsets[i]);
			int numOfAlternates = reader.readUnsignedShort();
			rules[i] = reader.readUnsignedShorts(numOfAlternates);
		}
		reader.seek(position + coverageOffset);
		coverage = Coverage.read(reader);
	}

	@Override
	public void write(FontDataReader reader) throws IOException {
		long offset = reader.getPosition();
		reader.writeUnsignedShort(1);
		// Zero placeholder for the coverage offset, overwritten once the coverage has been
		// written.
		reader.writeUnsignedShort(0);
		reader.writeUnsignedShort(rules.length);
		// The header holds the format, the coverage offset, the count and one offset per set.
		// Example: sets of 3 and 1 glyphs get offsets 10 and 18, and the coverage lands at 22.
		int setOffset = 6 + 2 * rules.length;
		for (int i = 0; i < rules.length; i++) {
			reader.writeUnsignedShort(setOffset);
			setOffset += 2 + 2 * rules[i].length;
		}
		for (int i = 0; i < rules.length; i++) {
			reader.writeUnsignedShort(rules[i].length);
			reader.writeUnsignedShorts(rules[i]);
		}
		long pos = reader.getPosition();
		coverage.write(reader);
		long end = reader.getPosition();
		// patch the coverage offset into the table header
		reader.seek(offset + 2);
		reader.writeUnsignedShort((int) (pos - offset));
		reader.seek(end);
	}

	public int[] getRule(int glyph) {
		// With a list coverage, a glyph that is not covered yields -1, and the array access throws
		// ArrayIndexOutOfBoundsException.
		int index = coverage.indexOf(glyph);
		return rules[index];
	}

	@Override
	public String describe() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < rules.length; i++) {
			buffer.append("\r");
			for (int j = 0; j < rules[i].length; j++) {
				buffer.append(" " + rules[i][j]);
			}
		}
		return buffer.toString();
	}

}
