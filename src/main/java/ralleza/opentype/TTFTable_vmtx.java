/*
 * Parses the OpenType "vmtx" table into per-glyph advance heights and top side bearings. The
 * arrays are sized from the glyph count in maxp and numOfLongVerMetrics in vhea, both reached
 * through font. The first numOfLongVerMetrics glyphs store an advance plus a bearing, the rest
 * store only a bearing, and writeData emits the same layout. getNeededTables names those two
 * tables because initData reads them.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;

import java.io.IOException;

public class TTFTable_vmtx extends TTFTable {
	public static final String TABLE_TAG="vmtx";
	private int[] advanceHeight;
	private short[] topSideBearing;
	
	@Override
	public void initData(FontDataReader fontStream) throws IOException {
		TTFTable_maxp table_maxp = font.getMaxpTable();
		
		int numOfLongVerMetrics = font.getVheaTable().getNumOfLongVerMetrics();
		int numOfGlyphs = table_maxp.getNumOfGlyphs();
		// The paired count may not exceed the glyph count, because every pair also fills a slot in
		// topSideBearing.
		if (numOfGlyphs < 0 || numOfLongVerMetrics < 0 || numOfLongVerMetrics > numOfGlyphs) {
			throw new IOException("Invalid vertical metrics count:" + numOfLongVerMetrics
					+ ", number of glyphs:" + numOfGlyphs);
		}
		advanceHeight = new int[numOfLongVerMetrics];
		topSideBearing = new short[numOfGlyphs];
		
		// i carries on into the second loop. With 10 glyphs and 3 paired entries, it reads 3 pairs
		// and then 7 lone bearings, 26 bytes in all.
		int i = 0;
		for (; i < advanceHeight.length; i++) {
			// Masked to 0 through 65535 because advances are unsigned.
			advanceHeight[i] = fontStream.readShort() & 0xFFFF;
			topSideBearing[i] = fontStream.readShort();
		}
		for (; i < topSideBearing.length; i++) {
			topSideBearing[i] = fontStream.readShort();
		}
		
		super.validate(fontStream);
		inited = true;
	}
	
	@Override
	public void writeData(FontDataReader fontStream) throws IOException {
		long offset = fontStream.getPosition();
		setOffset(offset);
		
		int i = 0;
		for (; i < advanceHeight.length; i++) {
			fontStream.writeShort((short) advanceHeight[i]);
			fontStream.writeShort(topSideBearing[i]);
		}
		for (; i < topSideBearing.length; i++) {
			fontStream.writeShort(topSideBearing[i]);
		}
		
		long address = fontStream.getPosition();
		setLength(address - offset);
		setCheckSum(fontStream.calculateChecksum(offset, address));
	}
	
	@Override
	public String getReport() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getReport());
		if ( isInited()) {
			buffer.append("\r");
			buffer.append("   AdvancedWidthArrayLenth=" + advanceHeight.length);
			buffer.append("\r");
			buffer.append("   leftSideBearingLenth=" + topSideBearing.length);
		}
		return buffer.toString();
	}
	
	@Override
	public String[] getNeededTables() {
		return new String[] { "maxp",
							  TTFTable_vhea.TABLE_TAG };
	}
	
	@Override
	public TTFTable clone() {
		TTFTable_vmtx newTable = new TTFTable_vmtx();
		newTable.setTag(TABLE_TAG);
		// The copy shares the font reference and gets its own copies of both arrays through the
		// setters.
		newTable.font = this.font;
		newTable.setOffset(0x00000000);
		newTable.setAdvanceHeight(this.advanceHeight);
		newTable.setTopSideBearing(this.topSideBearing);
		
		return newTable;
	}
	
	public int[] getAdvanceHeight() {
		return advanceHeight;
	}
	public void setAdvanceHeight(int[] advanceHeights) {
		// A null argument leaves the current array in place.
		if(advanceHeights == null){
			return;
		}
		advanceHeight = new int[advanceHeights.length];
		for (int i = 0; i < advanceHeights.length; i++) {
			advanceHeight[i] = advanceHeights[i];
		}
	}
	public short[] getTopSideBearing() {
		return topSideBearing;
	}
	public void setTopSideBearing(short[] topSideBearings) {
		if(topSideBearings == null){
			return;
		}
		topSideBearing = new short[topSideBearings.length];
		for (int i = 0; i < topSideBearings.length; i++) {
			topSideBearing[i] = topSideBearings[i];
		}
	}
}
