/*
 * Reads and writes horizontal metrics: advance widths for the first hhea metric count of glyphs,
 * and left side bearings for every glyph. initData fills both arrays from the reader, and
 * writeData emits them in the same order and records offset, length and checksum. The hhea and
 * maxp tables must be loaded first, as getNeededTables declares.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;

public class TTFTable_hmtx extends TTFTable {
	
	public static final String HMTX_TAG = "hmtx";

	private int[] advanceWidths;
	private short[] leftSideBearings;

	@Override
	public void initData(FontDataReader dreader) throws IOException {
		// Reads from the reader's current position. Example: 3 metrics and 5 glyphs read 3
		// width/bearing pairs (12 bytes), then 2 lone bearings (4 bytes).
		TTFTable_maxp maxpTable = font.getMaxpTable();
		advanceWidths = new int[font.getHheaTable().getNumberOfHMetrics()];
		leftSideBearings = new short[Math.max(maxpTable.getNumOfGlyphs(), advanceWidths.length)];
		int k = 0;
		for (k=0; k<advanceWidths.length; k++) {
			advanceWidths[k] = dreader.readUnsignedShort();
			leftSideBearings[k] = dreader.readShort();
		}
		// k continues from the first loop, so only glyphs past the metric records are read here.
		for (; k<leftSideBearings.length; k++) {
			leftSideBearings[k] = dreader.readShort();
		}
		super.validate(dreader);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader dwriter) throws IOException {
		long start = dwriter.getPosition();
		this.setOffset(start);
		int k = 0;
		for (k=0; k<advanceWidths.length; k++) {
			dwriter.writeUnsignedShort(advanceWidths[k]);
			dwriter.writeShort(leftSideBearings[k]);
		}
		for (; k<leftSideBearings.length; k++) {
			dwriter.writeShort(leftSideBearings[k]);
		}
		long end = dwriter.getPosition();
		this.setLength(end - start);
		this.setCheckSum(dwriter.calculateChecksum(start, end));
	}

	public String getReport(){
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());
		if(this.isInited()){
			sb.append("\r").append("   AdvancedWidthArrayLenth=" + advanceWidths.length );
			sb.append("\r").append("   leftSideBearingLenth=" + leftSideBearings.length );
		}
		return sb.toString();

	}

	@Override
	public String[] getNeededTables() {
		return new String[]{TTFTable_maxp.MAXP_TAG,"hhea"};
	}

	public TTFTable clone() {
		TTFTable_hmtx t = new TTFTable_hmtx();
		t.setTag(HMTX_TAG);
		t.setOffset(0);
		t.font = this.font;
		// Arrays are shared, not copied, so changes show in both tables.
		t.advanceWidths = this.advanceWidths;
		t.leftSideBearings = this.leftSideBearings;
		return t;
	}

	public int[] getAdvanceWidth(){
		return this.advanceWidths;
	}
	
	public short[] getLeftSideBearing(){
		return this.leftSideBearings;
	}
}
