/*
 * Keeps a table's bytes as an int array with one entry per byte, each 0 to 255. It reads them in,
 * writes them back at the reader's current position while recording offset, length and checksum,
 * and reports up to 30 of them. clone shares the same array with the copy.
 */
package ralleza.opentype;

import java.io.IOException;

import ralleza.opentype.io.FontDataReader;

public class TTFTable_fpgm extends TTFTable {
	public static final String TAG = "fpgm";

	private int[] values;

	@Override
	public void initData(FontDataReader reader) throws IOException {
		// One entry per byte of the table length, so a 20-byte table gives 20 entries.
		this.values = new int[(int) getLength()];

		for (int i = 0; i < values.length; i++) {
			values[i] = reader.readUnsignedByte();
		}
		super.validate(reader);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader reader) throws IOException {
		long offsetBefore = reader.getPosition();
		setOffset(offsetBefore);
		
		// Each entry is written as one unsigned byte, so the written length equals the number of
		// entries.
		for (int i = 0; i < values.length; i++) {
			reader.writeUnsignedByte(values[i]);
		}
		
		long offsetAfter = reader.getPosition();
		setLength(offsetAfter - offsetBefore);
		setCheckSum(reader.calculateChecksum(offsetBefore, offsetAfter));
	}

	@Override
	public String getReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());

		if (inited) {
			// The report shows at most 30 entries, followed by "......" when more exist.
			int countPerRow = 30;
			int limitCount = values.length;
			if (limitCount > countPerRow)
				limitCount = countPerRow;

			sb.append("\r");
			sb.append("num of values:" + values.length);
			for (int i = 0; i < limitCount; i++) {
				sb.append("\r");
				sb.append("   values[" + i + "]=" + values[i]);
			}
			if (values.length > limitCount) {
				sb.append("\r");
				sb.append("   ......");
			}
		}

		return sb.toString();
	}
	
	public int[] getValues() {
		return values;
	}
	
	@Override
	public TTFTable clone(){
		TTFTable_fpgm newTable = new TTFTable_fpgm();
		newTable.setTag(TTFTable_fpgm.TAG);
		newTable.setOffset(0L);
		// The copy refers to the same array, so changing an entry through either table affects
		// both.
		newTable.values = values;
		return newTable;
	}
}
