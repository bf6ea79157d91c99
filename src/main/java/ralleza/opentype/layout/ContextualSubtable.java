/*
 * Reads and writes a subtable made of rule sets plus a coverage table, where each rule pairs a
 * glyph id with a sequence of input glyph ids. Reading goes through the header, the rule set
 * offsets, each set's rule offsets, then each rule, then the coverage. Rule set offsets count from
 * the subtable start, and rule offsets count from their rule set's start. Writing emits zero
 * placeholders for every offset, records the real positions while emitting the data, then seeks
 * back to patch them and returns to the end so later writes append. contains and describe inspect
 * only the parsed rules.
 */
package ralleza.opentype.layout;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContextualSubtable extends Subtable {

	private Coverage coverage;
	private List<SequenceRule[]> ruleSets;

	public ContextualSubtable() {
	}

	@Override
	public void read(FontDataReader reader) throws IOException {
		long position = reader.getPosition();
		reader.readUnsignedShort();
		int coverageOffset = reader.readUnsignedShort();
		int ruleSetCount = reader.readUnsignedShort();

		ruleSets = new ArrayList<SequenceRule[]>(ruleSetCount);
		// Every set's rule offsets are gathered first, so the rules can be read in a second pass
		// after all set headers.
		int rulesOffsets[][] = new int[ruleSetCount][];
		int ruleSetOffsets[] = reader.readUnsignedShorts(ruleSetCount);

		for (int i = 0; i < ruleSetCount; i++) {
			// build rules using offsets
			reader.seek(position + ruleSetOffsets[i]);

			int ruleCount = reader.readUnsignedShort();
			SequenceRule[] rules = new SequenceRule[ruleCount];
			// The array is added empty and filled in the second loop; ruleSets keeps the stored
			// set order.
			this.ruleSets.add(rules);

			rulesOffsets[i] = reader.readUnsignedShorts(ruleCount);
		}

		for (int i = 0; i < ruleSetCount; i++) {
			for (int j = 0; j < ruleSets.get(i).length; j++) {
				// read rules offsets
				reader.seek(position + rulesOffsets[i][j] + ruleSetOffsets[i]);
				// Each rule is a glyph, an input count, then that many input glyph ids.
				SequenceRule rule = ruleSets.get(i)[j] = new SequenceRule();
				int glyph = reader.readUnsignedShort();
				int inputCount = reader.readUnsignedShort();
				int[] glyphs = reader.readUnsignedShorts(inputCount);

				rule.setGlyph(glyph);
				rule.setInputs(glyphs);
			}
		}

		reader.seek(position + coverageOffset);

		coverage = Coverage.read(reader);
	}

	@Override
	public void write(FontDataReader reader) throws IOException {
		long offset = reader.getPosition();
		// The first field is written as 0; the second is the coverage offset placeholder, patched
		// at offset + 2 further down.
		reader.writeUnsignedShort(0);
		reader.writeUnsignedShort(0);
		reader.writeUnsignedShort(ruleSets.size());
		// placeholders for the rule set offsets
		for (int i = 0; i < ruleSets.size(); i++) {
			reader.writeUnsignedShort(0);
		}
		int[] ruleSetsOffset = new int[ruleSets.size()];
		for (int i = 0; i < ruleSets.size(); i++) {
			long ruleSetBegin = reader.getPosition();
			// Example: with two rule sets the header takes 6 + 2*2 = 10 bytes, so the first set
			// starts at offset 10.
			ruleSetsOffset[i] = (int) (ruleSetBegin - offset);
			reader.writeUnsignedShort(ruleSets.get(i).length);
			for (int j = 0; j < ruleSets.get(i).length; j++) {
				reader.writeUnsignedShort(0);
			}
			int[] ruleOffset = new int[ruleSets.get(i).length];
			for (int j = 0; j < ruleSets.get(i).length; j++) {
				// Measured from the rule set start; in a set of 3 rules the count and three
				// offsets take 8 bytes, so its first rule is at 8.
				ruleOffset[j] = (int) (reader.getPosition() - ruleSetBegin);
				reader.writeUnsignedShort(ruleSets.get(i)[j].getGlyph());
				reader.writeUnsignedShort(ruleSets.get(i)[j].getInputs().length);
				reader.writeUnsignedShorts(ruleSets.get(i)[j].getInputs());
			}
			long ruleSetEnd = reader.getPosition();
			// Skips the count to patch this set's rule offsets, then returns to the end of its
			// rules.
			reader.seek(ruleSetBegin + 2);
			for (int j = 0; j < ruleOffset.length; j++) {
				reader.writeUnsignedShort(ruleOffset[j]);
			}
			reader.seek(ruleSetEnd);
		}
		long end = reader.getPosition();
		// The rule set offsets follow the 6-byte header.
		reader.seek(offset + 6);
		for (int i = 0; i < ruleSetsOffset.length; i++) {
			reader.writeUnsignedShort(ruleSetsOffset[i]);
		}
		reader.seek(end);

		// The coverage is appended after all rule sets, so its offset is only known now.
		long pos = reader.getPosition();
		coverage.write(reader);
		end = reader.getPosition();
		reader.seek(offset + 2);
		reader.writeUnsignedShort((int) (pos - offset));
		reader.seek(end);

	}

	/**
	 * Mutable holder for one rule; setInputs stores the given array reference as is.
	 */
	static class SequenceRule {
		int glyph;
		int[] inputs;

		public int getGlyph() {
			return glyph;
		}

		public void setGlyph(int glyph) {
			this.glyph = glyph;
		}

		public int[] getInputs() {
			return inputs;
		}

		public void setInputs(int[] inputs) {
			this.inputs = inputs;
		}

		/**
		 * Renders glyph=inputs with a trailing comma, e.g. 5=7,9,
		 */
		public String describe() {
			StringBuffer buffer = new StringBuffer();
			buffer.append(glyph + "=");
			for (int i = 0; i < inputs.length; i++) {
				buffer.append(inputs[i] + ",");
			}
			return buffer.toString();
		}
	}

	/**
	 * True when any given glyph equals the leading glyph of some rule in any set; input sequences
	 * are not compared. An empty array gives false.
	 */
	public boolean contains(int glyphs[]) {
		for (int i = 0; i < glyphs.length; i++) {
			for (int j = 0; j < ruleSets.size(); j++) {
				for (int j2 = 0; j2 < ruleSets.get(j).length; j2++) {
					if (ruleSets.get(j)[j2].getGlyph() == glyphs[i])
						return true;
				}
			}
		}
		return false;
	}

	@Override
	public String describe() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ruleSets.size(); i++) {
			// A separator line comes before each rule set, and each rule goes on its own line
			// after a carriage return.
			buffer.append("\r---------------------");
			for (int j = 0; j < ruleSets.get(i).length; j++) {
				buffer.append("\r");
				SequenceRule rule = ruleSets.get(i)[j];
				buffer.append(" " + rule.describe());
			}
		}
		return buffer.toString();
	}
}
