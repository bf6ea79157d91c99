/*
 * Holds a table's data as an array of 16-bit signed values. initData reads length / 2 values from
 * the reader. writeData writes them back at the reader's current position and records that offset
 * together with the new length and checksum. getReport lists at most the first 30 values. clone
 * hands the same array to the copy.
 */
package ralleza.opentype;

import java.io.IOException;

import ralleza.opentype.io.FontDataReader;

public class TTFTable_cvt extends TTFTable {
	public static final String TAG = "cvt ";

	private short[] values;

	@Override
	public void initData(FontDataReader reader) throws IOException {
		// The array made here only sets how many values to read; the next line replaces it. An odd
		// final byte is dropped, so a 9-byte table yields 4 values.
		this.values = new short[(int) (getLength() / 2)];

		values = reader.readShorts(this.values.length);
		super.validate(reader);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader reader) throws IOException {
		// Offset, length and checksum all come from where this write starts and ends, so the table
		// must be written at its final position in the output.
		long offsetBefore = reader.getPosition();
		setOffset(offsetBefore);
		
		reader.writeShorts(values);
		
		long offsetAfter = reader.getPosition();
		setLength(offsetAfter - offsetBefore);
		setCheckSum(reader.calculateChecksum(offsetBefore, offsetAfter));
	}

	@Override
	public String getReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());

		if (inited) {
			// Only the first 30 values are listed; a longer table ends with a "......" line.
			int countPerRow = 30;
			int limitCount = values.length;
			if (limitCount > countPerRow)
				limitCount = countPerRow;

			sb.append("\r");
			sb.append("num of control value:" + values.length);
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

	public short[] getValues() {
		return values;
	}

	public void setValues(short[] values) {
		this.values = values;
	}
	
	@Override
	public TTFTable clone(){
		TTFTable_cvt newTable = new TTFTable_cvt();
		newTable.setTag(TTFTable_cvt.TAG);
		newTable.setOffset(0L);
		newTable.setValues(values);
		return newTable;
	}
}
