/*
 * Holds the OpenType "prep" table as raw bytes, one int per byte in the range 0 to 255, read from
 * and written back to the font stream in the same order. initData must run before writeData or the
 * value listing in getReport, since it creates the array.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;

import java.io.IOException;

public class TTFTable_prep extends TTFTable {
	public static final String TABLE_TAG = "prep";
	private int[] values;
	
	@Override
	public void initData(FontDataReader fontStream) throws IOException {
		// getLength() is the table's byte count, so each byte becomes one entry.
		values = new int[(int) getLength()];
		for (int i = 0; i < values.length; i++) {
			values[i]= fontStream.readUnsignedByte();
		}
		validate(fontStream);
		this.inited = true;
	}

	@Override
	public void writeData(FontDataReader fontStream) throws IOException {
		long offset = fontStream.getPosition();
		setOffset(offset);
		for (int i = 0; i < values.length; i++) {
			fontStream.writeUnsignedByte(values[i]);
		}
		long address = fontStream.getPosition();
		setLength(address - offset);
		setCheckSum(fontStream.calculateChecksum(offset, address));
	}

	@Override
	public String getReport() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getReport());
		if(inited){
			// Lists at most the first 30 values, then a "......" line when more exist.
			int showValueNum = 30;
			if(values.length < showValueNum){
				showValueNum = values.length;
			}
			buffer.append("\r");
			buffer.append("num of control value:" + values.length);
			for (int i = 0; i < showValueNum; i++) {
				buffer.append("\r");
				buffer.append("   values[" + i +"]=" + values[i]);
			}
			if(values.length > showValueNum){
				buffer.append("\r");
				buffer.append("   ......");
			}
		}
		return buffer.toString();
	}
	
	public int[] getValues() {
		return values;
	}

	@Override
	public TTFTable clone(){
		TTFTable_prep newTable = new TTFTable_prep();
		newTable.setTag(TABLE_TAG);
		newTable.setOffset(0x00000000);
		// The copy shares this array, so changes made through either table's getValues show up in
		// both.
		newTable.values = this.values;
		
		return newTable;
	}
}
