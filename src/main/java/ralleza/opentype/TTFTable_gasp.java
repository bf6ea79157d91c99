/*
 * Reads and writes a table made of a 16-bit version, a 16-bit range count and that many
 * (rangeMaxPpem, rangeBehavior) pairs of unsigned 16-bit values. The pairs are kept as two
 * parallel arrays indexed together. writeData writes them back at the reader's current position
 * and records offset, length and checksum.
 */
package ralleza.opentype;

import java.io.IOException;

import ralleza.opentype.io.FontDataReader;

public class TTFTable_gasp extends TTFTable {
	public static final String TAG = "gasp";

	/**
	 * Starts at 1 and keeps that value only when initData never runs; initData and clone both
	 * overwrite it.
	 */
	private int version = 1;
	private int[] rangeMaxPpem;
	private int[] rangeBehavior;

	@Override
	public void initData(FontDataReader reader) throws IOException {
		version = reader.readUnsignedShort();
		int numRanges = reader.readUnsignedShort();
		// Both arrays get the same length so that index i always pairs a range limit with its
		// behaviour.
		rangeMaxPpem = new int[numRanges];
		rangeBehavior = new int[numRanges];

		for (int i = 0; i < numRanges; i++) {
			// Each pair is read interleaved: limit, then behaviour.
			rangeMaxPpem[i] = reader.readUnsignedShort();
			rangeBehavior[i] = reader.readUnsignedShort();
		}

		validate(reader);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader reader) throws IOException {
		long offsetBefore = reader.getPosition();
		setOffset(offsetBefore);
		
		reader.writeUnsignedShort(version);
		// The count comes from rangeMaxPpem alone, so rangeBehavior must be at least as long, or
		// the loop below fails part-way through writing.
		reader.writeUnsignedShort(rangeMaxPpem.length);
		
		for (int i = 0; i < rangeMaxPpem.length; i++) {
			reader.writeUnsignedShort(rangeMaxPpem[i]);
			reader.writeUnsignedShort(rangeBehavior[i]);
		}
		
		// With 3 ranges the table is 4 + 3 × 4 = 16 bytes.
		long offsetAfter = reader.getPosition();
		setLength(offsetAfter - offsetBefore);
		setCheckSum(reader.calculateChecksum(offsetBefore, offsetAfter));
	}
	
	@Override
	public TTFTable clone(){
		TTFTable_gasp newTable = new TTFTable_gasp();
		newTable.setTag(TTFTable_gasp.TAG);
		newTable.setOffset(0L);
		newTable.version = version;
		// Both arrays are shared with the copy, not duplicated.
		newTable.rangeMaxPpem = rangeMaxPpem;
		newTable.rangeBehavior = rangeBehavior;
		return newTable;
	}

	@Override
	public String getReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());

		if (isInited()) {
			int countPerRow = 30;
			// At most 30 pairs are listed, each shown as [limit---behaviour].
			int limitCount = rangeMaxPpem.length;
			if (limitCount > countPerRow)
				limitCount = countPerRow;

			sb.append("\r");
			sb.append("num of ranges:" + rangeMaxPpem.length);
			for (int i = 0; i < limitCount; i++) {
				sb.append("\r");
				sb.append("   [" + rangeMaxPpem[i] + "---" + rangeBehavior[i]
						+ "]");
			}
			if (rangeMaxPpem.length >= countPerRow) {
				sb.append("\r");
				sb.append("   ......");
			}
		}
		return sb.toString();
	}
}
