/*
 * Reads and writes the OpenType "vhea" vertical header as one Fixed version followed by sixteen
 * 16-bit values, 36 bytes in all. initData fills the fields in stream order and marks the table
 * initialized. writeData emits them in the same order and records the offset, length and checksum
 * it produced. numOfLongVerMetrics is the value TTFTable_vmtx.initData reads through the font to
 * size its advance height array, which ties that table to this one.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;

import java.io.IOException;

public class TTFTable_vhea extends TTFTable {
	public static final String TABLE_TAG = "vhea";
	/**
	 * Held as a float decoded by readFixed from a 16.16 Fixed value.
	 */
	float version;
	short ascent;
	short descent;
	short lineGap;
	short advanceHeightMax;
	short minTopSideBearing;
	short minBottomSideBearing;
	short yMaxExtent;
	short caretSlopeRise;
	short caretSlopeRun;
	short caretOffset;
	/**
	 * The four reserved shorts are read and written back unchanged, but clone does not copy them,
	 * so a clone carries their default of 0.
	 */
	short reserved1;
	short reserved2;
	short reserved3;
	short reserved4;
	short metricDataFormat;
	/**
	 * Held as an int so the unsigned 16-bit count fits without going negative.
	 */
	int numOfLongVerMetrics;
	
	@Override
	public void initData(FontDataReader fontStream) throws IOException{
		version = fontStream.readFixed();
		ascent = fontStream.readShort();
		descent = fontStream.readShort();
		lineGap = fontStream.readShort();
		advanceHeightMax = fontStream.readShort();
		minTopSideBearing = fontStream.readShort();
		minBottomSideBearing = fontStream.readShort();
		yMaxExtent = fontStream.readShort();
		caretSlopeRise = fontStream.readShort();
		caretSlopeRun = fontStream.readShort();
		caretOffset = fontStream.readShort();
		reserved1 = fontStream.readShort();
		reserved2 = fontStream.readShort();
		reserved3 = fontStream.readShort();
		reserved4 = fontStream.readShort();
		metricDataFormat = fontStream.readShort();
		// The 0xFFFF mask turns the signed short into 0 to 65535; for example, a raw -1 becomes
		// 65535. Every read above advances the stream, so the field order must match the table
		// layout exactly.
		numOfLongVerMetrics = fontStream.readShort() & 0xFFFF;
		
		validate(fontStream);
		inited = true;
	}
	
	@Override
	public void writeData(FontDataReader fontStream) throws IOException {
		long offset = fontStream.getPosition();
		setOffset(offset);
		
		fontStream.writeFixed(version);
		fontStream.writeShort(ascent);
		fontStream.writeShort(descent);
		fontStream.writeShort(lineGap);
		fontStream.writeShort(advanceHeightMax);
		fontStream.writeShort(minTopSideBearing);
		fontStream.writeShort(minBottomSideBearing);
		fontStream.writeShort(yMaxExtent);
		fontStream.writeShort(caretSlopeRise);
		fontStream.writeShort(caretSlopeRun);
		fontStream.writeShort(caretOffset);
		fontStream.writeShort(reserved1);
		fontStream.writeShort(reserved2);
		fontStream.writeShort(reserved3);
		fontStream.writeShort(reserved4);
		fontStream.writeShort(metricDataFormat);
		// The cast keeps the low 16 bits, which restores the two bytes that were read; for
		// example, 65535 is written back as -1.
		fontStream.writeShort((short) numOfLongVerMetrics);
	
		// The length is the 36 bytes just written, and the checksum covers exactly that span.
		long address = fontStream.getPosition();
		setLength(address - offset);
		setCheckSum(fontStream.calculateChecksum(offset, address));
	}
	
	@Override
	public TTFTable clone() {
		// Copies every field through its setter except the four reserved shorts; clone does not
		// set an offset here.
		TTFTable_vhea newTable = new TTFTable_vhea();
		newTable.setTag(TABLE_TAG);
		newTable.setVersion(version);
		newTable.setAscent(ascent);
		newTable.setDescent(descent);
		newTable.setLineGap(lineGap);
		newTable.setAdvanceHeightMax(advanceHeightMax);
		newTable.setMinTopSideBearing(minTopSideBearing);
		newTable.setMinBottomSideBearing(minBottomSideBearing);
		newTable.setYMaxExtent(yMaxExtent);
		newTable.setCaretSlopeRise(caretSlopeRise);
		newTable.setCaretSlopeRun(caretSlopeRun);
		newTable.setCaretOffset(caretOffset);
		newTable.setMetricDataFormat(metricDataFormat);
		newTable.setNumOfLongVerMetrics(numOfLongVerMetrics);
		
		return newTable;
	}
	
	@Override
	public String getReport(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getReport());
		
		// Field lines appear only once initData has run, and the reserved shorts are never listed.
		if (isInited()) {
			buffer.append("\r");
			buffer.append("   version:" + version);
			buffer.append("\r");
			buffer.append("   ascent:" + ascent);
			buffer.append("\r");
			buffer.append("   descent:" + descent);
			buffer.append("\r");
			buffer.append("   lineGap:" + lineGap);
			buffer.append("\r");
			buffer.append("   advanceHeightMax:" + advanceHeightMax);
			buffer.append("\r");
			buffer.append("   minTopSideBearing:" + minTopSideBearing);
			buffer.append("\r");
			buffer.append("   minBottomSideBearing:" + minBottomSideBearing);
			buffer.append("\r");
			buffer.append("   yMaxExtent:" + yMaxExtent);
			buffer.append("\r");
			buffer.append("   caretSlopeRise:" + caretSlopeRise);
			buffer.append("\r");
			buffer.append("   caretSlopeRun:" + caretSlopeRun);
			buffer.append("\r");
			buffer.append("   caretOffset:" + caretOffset);
			buffer.append("\r");
			buffer.append("   metricDataFormat:" + metricDataFormat);
			buffer.append("\r");
			buffer.append("   numOfLongVerMetrics:" + numOfLongVerMetrics);
		}
		
		return buffer.toString();
	}
	public short getAdvanceHeightMax() {
		return advanceHeightMax;
	}
	public void setAdvanceHeightMax(short advanceHeightMax) {
		this.advanceHeightMax = advanceHeightMax;
	}
	public short getAscent() {
		return ascent;
	}
	public void setAscent(short ascent) {
		this.ascent = ascent;
	}
	public short getCaretOffset() {
		return caretOffset;
	}
	public void setCaretOffset(short caretOffset) {
		this.caretOffset = caretOffset;
	}
	public short getCaretSlopeRise() {
		return caretSlopeRise;
	}
	public void setCaretSlopeRise(short caretSlopeRise) {
		this.caretSlopeRise = caretSlopeRise;
	}
	public short getCaretSlopeRun() {
		return caretSlopeRun;
	}
	public void setCaretSlopeRun(short caretSlopeRun) {
		this.caretSlopeRun = caretSlopeRun;
	}
	public short getDescent() {
		return descent;
	}
	public void setDescent(short descent) {
		this.descent = descent;
	}
	
	public short getLineGap() {
		return lineGap;
	}
	public void setLineGap(short lineGap) {
		this.lineGap = lineGap;
	}
	public short getMetricDataFormat() {
		return metricDataFormat;
	}
	public void setMetricDataFormat(short metricDataFormat) {
		this.metricDataFormat = metricDataFormat;
	}
	public short getMinBottomSideBearing() {
		return minBottomSideBearing;
	}
	public void setMinBottomSideBearing(short minBottomSideBearing) {
		this.minBottomSideBearing = minBottomSideBearing;
	}
	public short getMinTopSideBearing() {
		return minTopSideBearing;
	}
	public void setMinTopSideBearing(short minTopSideBearing) {
		this.minTopSideBearing = minTopSideBearing;
	}
	/**
	 * TTFTable_vmtx.initData reads this as the number of paired advance and bearing entries.
	 */
	public int getNumOfLongVerMetrics() {
		return numOfLongVerMetrics;
	}
	public void setNumOfLongVerMetrics(int numOfLongVerMetrics) {
		this.numOfLongVerMetrics = numOfLongVerMetrics;
	}
	public float getVersion() {
		return version;
	}
	public void setVersion(float version) {
		this.version = version;
	}
	public short getYMaxExtent() {
		return yMaxExtent;
	}
	public void setYMaxExtent(short maxExtent) {
		yMaxExtent = maxExtent;
	}
}
