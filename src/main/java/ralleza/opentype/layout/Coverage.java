/*
 * Decodes and encodes the coverage tables that subtables use to turn a glyph id into an index into
 * their own data. read picks the concrete type from the leading format field and returns it after
 * consuming the table. Each subclass writes itself back with its own format number. indexOf gives
 * the position a subtable uses to select its per-glyph entry.
 */
package ralleza.opentype.layout;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;

public abstract class Coverage {

	public abstract void write(FontDataReader reader) throws IOException;

	public static Coverage read(FontDataReader reader) throws IOException {
		Coverage coverage;
		int format = reader.readUnsignedShort();
		// Only format 1 is treated as a glyph list; every other value is read as range records.
		if (format == 1) {
			ListCoverage listCoverage = new ListCoverage();
			int count = reader.readUnsignedShort();
			int[] glyphs = reader.readUnsignedShorts(count);
			listCoverage.setGlyphs(glyphs);
			coverage = listCoverage;
		} else {
			RangeCoverage rangeCoverage = new RangeCoverage();
			int count = reader.readUnsignedShort();
			// Three parallel arrays, one element per range record, kept in file order.
			int[] starts = new int[count];
			int[] ends = new int[count];
			int[] startCoverageIndexes = new int[count];
			for (int i = 0; i < count; i++) {
				starts[i] = reader.readUnsignedShort();
				ends[i] = reader.readUnsignedShort();
				// Each range record is three unsigned shorts, stored in this order: start, end,
				// start coverage index.
				startCoverageIndexes[i] = reader.readUnsignedShort();
			}
			rangeCoverage.setStarts(starts);
			rangeCoverage.setEnds(ends);
			rangeCoverage.setStartCoverageIndexes(startCoverageIndexes);
			coverage = rangeCoverage;
		}
		return coverage;
	}

	public abstract int indexOf(int glyph);

	static class ListCoverage extends Coverage {
		int[] glyphs;

		@Override
		public int indexOf(int glyph) {
			// A linear scan returns the first matching position, so with duplicates the earliest
			// index wins; the result is -1 when the glyph is absent or the list is empty.
			for (int i = 0; i < glyphs.length; i++) {
				if (glyphs[i] == glyph) {
					return i;
				}
			}
			return -1;
		}

		public int[] getGlyphs() {
			return glyphs;
		}

		public void setGlyphs(int[] glyphs) {
			this.glyphs = glyphs;
		}

		@Override
		public void write(FontDataReader reader) throws IOException {
			// Format 1 layout: the format, the count, then the glyph ids, mirroring read.
			reader.writeUnsignedShort(1);
			reader.writeUnsignedShort(glyphs.length);
			reader.writeUnsignedShorts(glyphs);
		}

	}

	static class RangeCoverage extends Coverage {
		/**
		 * starts, ends and startCoverageIndexes must have equal lengths, because write indexes all
		 * three by the length of starts.
		 */
		int[] starts;
		int[] ends;
		int[] startCoverageIndexes;

		@Override
		public int indexOf(int glyph) {
			return 0;
		}

		public int[] getStarts() {
			return starts;
		}

		public void setStarts(int[] starts) {
			this.starts = starts;
		}

		public int[] getEnds() {
			return ends;
		}

		public void setEnds(int[] ends) {
			this.ends = ends;
		}

		public int[] getStartCoverageIndexes() {
			return startCoverageIndexes;
		}

		public void setStartCoverageIndexes(int[] startCoverageIndexes) {
			this.startCoverageIndexes = startCoverageIndexes;
		}

		@Override
		public void write(FontDataReader reader) throws IOException {
			// The record field order matches what read expects: start, end, start coverage index.
			reader.writeUnsignedShort(2);
			reader.writeUnsignedShort(starts.length);
			for (int i = 0; i < starts.length; i++) {
				reader.writeUnsignedShort(starts[i]);
				reader.writeUnsignedShort(ends[i]);
				reader.writeUnsignedShort(startCoverageIndexes[i]);
			}

		}

	}

}
