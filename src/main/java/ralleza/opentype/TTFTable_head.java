/*
 * Reads and writes the head table field by field in file order, so the order of reads and writes
 * must match the table layout. Validation recomputes the table checksum with the
 * checkSumAdjustment bytes taken as zero. Writing always emits a zero adjustment, and clone resets
 * it to 0. getGlyphBounds turns the stored min and max coordinates into a rectangle.
 */
package ralleza.opentype;

import ralleza.opentype.io.ChecksumCalculator;
import ralleza.opentype.io.FontDataReader;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Calendar;

/**
 * 头表
 */
public class TTFTable_head extends TTFTable {
	public static final String TAG = "head"; //$NON-NLS-1$

	private float version; // 固定16.16

	private float fontRevision; // 字体版本

	private long checkSumAdjustment; // 检查和调整，减去整个字形的checksum的uint32整数

	private long magicNumber; // 魔数

	private int flags; // 各种标志

	private int unitsPerEm; // 每em中单位

	private Calendar created; // 创建日期

	private Calendar modified; // 修改日期

	private short xMin; // 方框边界

	private short yMin;

	private short xMax; // 方框边界

	private short yMax;

	private int macStyle; // 风格 粗体？斜体？

	private int lowestRecPPEM; // 最小可读的像素大小

	private short fontDirectionHint; // 字体方向提示

	private short indexToLocFormat; // 0 位16bit IndexToLoc表，1 位32bit IndexToLoc表,loca表的格式

	private short glyphDataFormat; // 0 current

	@Override
	public void initData(FontDataReader in) throws IOException {
		version = in.readFixed();
		fontRevision = in.readFixed();
		checkSumAdjustment = in.readUnsignedInt();
		magicNumber = in.readUnsignedInt();
		flags = in.readUnsignedShort();
		unitsPerEm = in.readUnsignedShort();
		created = in.readDate();
		modified = in.readDate();
		xMin = in.readShort();
		yMin = in.readShort();
		xMax = in.readShort();
		yMax = in.readShort();
		macStyle = in.readUnsignedShort();
		lowestRecPPEM = in.readUnsignedShort();
		fontDirectionHint = in.readShort();
		indexToLocFormat = in.readShort();
		glyphDataFormat = in.readShort();
		// Calls this class's own validate, which zeroes the adjustment bytes before comparing
		// checksums.
		validate(in);
		inited = true;
	}

	// 对于checkSumAdjustment，必需减去在计算前将其置0
	@Override
	public boolean validate(FontDataReader in) {
		long of = getOffset();
		long end = getOffset() + getLength();
		// Rounds the end up to a 4-byte boundary from the table start: offset 100 with length 54
		// gives end 100 + 56 = 156.
		end = (end - of + 3) / 4 * 4 + of;
		boolean result = false;
		try {
			long currentOffset = in.getPosition();
			in.seek(of);
			// read 1024 once time
			long readed = of;
			long lenToRead = 1024;
			// Data is read in chunks of at most 1024 bytes; a shorter last chunk reads only what
			// remains.
			if (end - readed <= 1024) {
				lenToRead = end - readed;
			}
			ChecksumCalculator cc = new ChecksumCalculator();
			cc.push();
			while (lenToRead > 0) {
				byte[] data = in.readBytes((int)lenToRead);
				// Only the first chunk contains bytes 8 to 11, where checkSumAdjustment is stored.
				if (readed == of) {
					data[8] = 0;
					data[9] = 0;
					data[10] = 0;
					data[11] = 0;
				}
				cc.update(data);
				readed += lenToRead;
				lenToRead = 1024;
				if (end - readed <= 1024) {
					lenToRead = end - readed;
				}
			}
			long left = cc.finish();
			// The recomputed sum is compared with the checksum held for this table. Any exception
			// during reading leaves the result false.
			result = (getCheckSum() == left);
			in.seek(currentOffset);
		} catch (Exception ignore) {}
		return result;
	}

	@Override
	public void writeData(FontDataReader out) throws IOException {
		long begain = out.getPosition();
		setOffset(begain);
		out.writeFixed(version);
		out.writeFixed(fontRevision);
		// Always written as 0, whatever the field holds, so the checksum computed below covers a
		// zero adjustment, matching what validate assumes.
		out.writeUnsignedInt(0L);
		out.writeUnsignedInt(magicNumber);
		out.writeUnsignedShort(flags);
		out.writeUnsignedShort(unitsPerEm);
		out.writeDate(created);
		out.writeDate(modified);
		out.writeShort(xMin);
		out.writeShort(yMin);
		out.writeShort(xMax);
		out.writeShort(yMax);
		out.writeUnsignedShort(macStyle);
		out.writeUnsignedShort(lowestRecPPEM);
		out.writeShort(fontDirectionHint);
		out.writeShort(indexToLocFormat);
		out.writeShort(glyphDataFormat);
		long end = out.getPosition();
		setLength(end - begain);
		setCheckSum(out.calculateChecksum(begain, end));
	}

	@Override
	public TTFTable clone() {
		TTFTable_head d = new TTFTable_head();
		d.setTag(TAG);
		d.setVersion(version);
		d.setFontRevision(fontRevision);
		// 复制时，重置为0
		d.setCheckSumAdjustment(0L);
		d.setMagicNumber(magicNumber);
		d.setFlags(flags);
		d.setUnitsPerEm(unitsPerEm);
		d.setCreated(created);
		d.setModified(modified);
		d.setXMin(xMin);
		d.setYMin(yMin);
		d.setXMax(xMax);
		d.setYMax(yMax);
		d.setMacStyle(macStyle);
		d.setLowestRecPPEM(lowestRecPPEM);
		d.setFontDirectionHint(fontDirectionHint);
		d.setIndexToLocFormat(indexToLocFormat);
		d.setGlyphDataFormat(glyphDataFormat);
		return d;
	}

	// ---------------get | set------------

	public long getCheckSumAdjustment() {
		return checkSumAdjustment;
	}

	public void setCheckSumAdjustment(long checkSumAdjustment) {
		this.checkSumAdjustment = checkSumAdjustment;
	}

	public Calendar getCreated() {
		return created;
	}

	public void setCreated(Calendar created) {
		this.created = created;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public short getFontDirectionHint() {
		return fontDirectionHint;
	}

	public void setFontDirectionHint(short fontDirectionHint) {
		this.fontDirectionHint = fontDirectionHint;
	}

	public float getFontRevision() {
		return fontRevision;
	}

	public void setFontRevision(float fontRevision) {
		this.fontRevision = fontRevision;
	}

	public short getGlyphDataFormat() {
		return glyphDataFormat;
	}

	public void setGlyphDataFormat(short glyphDataFormat) {
		this.glyphDataFormat = glyphDataFormat;
	}

	public short getIndexToLocFormat() {
		return indexToLocFormat;
	}

	public void setIndexToLocFormat(short indexToLocFormat) {
		this.indexToLocFormat = indexToLocFormat;
	}

	public int getLowestRecPPEM() {
		return lowestRecPPEM;
	}

	public void setLowestRecPPEM(int lowestRecPPEM) {
		this.lowestRecPPEM = lowestRecPPEM;
	}

	public int getMacStyle() {
		return macStyle;
	}

	public void setMacStyle(int macStyle) {
		this.macStyle = macStyle;
	}

	public long getMagicNumber() {
		return magicNumber;
	}

	public void setMagicNumber(long magicNumber) {
		this.magicNumber = magicNumber;
	}

	public Calendar getModified() {
		return modified;
	}

	public void setModified(Calendar modified) {
		this.modified = modified;
	}

	public int getUnitsPerEm() {
		return unitsPerEm;
	}

	public void setUnitsPerEm(int unitsPerEm) {
		this.unitsPerEm = unitsPerEm;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public short getXMax() {
		return xMax;
	}

	public void setXMax(short max) {
		xMax = max;
	}

	public short getXMin() {
		return xMin;
	}

	public void setXMin(short min) {
		xMin = min;
	}

	public short getYMax() {
		return yMax;
	}

	public void setYMax(short max) {
		yMax = max;
	}

	public short getYMin() {
		return yMin;
	}

	public void setYMin(short min) {
		yMin = min;
	}

	/**
	 * 获取字形的边界
	 */
	public Rectangle getGlyphBounds() {
		// Width and height are computed as ints from the short fields: xMin -50 and xMax 950 give
		// x -50 and width 1000.
		return new Rectangle(xMin, yMin, xMax - xMin, yMax - yMin);
	}

	@Override
	public String getReport() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.getReport());
		if (isInited()) {
			buf.append("\r");
			buf.append("   version:" + version);
			buf.append("\r");
			buf.append("   fontRevision:" + fontRevision);
			buf.append("\r");
			// Flags are shown in binary so individual bits can be read.
			buf.append("   flags:" + Long.toBinaryString(flags));
			buf.append("\r");
			buf.append("   fontDirectionHint:" + fontDirectionHint);
			buf.append("\r");
			buf.append("   glyphDataFormat:" + glyphDataFormat);
			buf.append("\r");
			buf.append("   indexToLocFormat:" + indexToLocFormat);
			buf.append("\r");
			buf.append("   lowestRecPPEM:" + lowestRecPPEM);
			buf.append("\r");
			buf.append("   macStyle:" + macStyle);
			buf.append("\r");
			buf.append("   magicNumber:" + magicNumber);
			buf.append("\r");
			buf.append("   unitsPerEm:" + unitsPerEm);
			buf.append("\r");
			buf.append("   xMax:" + xMax);
			buf.append("\r");
			buf.append("   xMin:" + xMin);
			buf.append("\r");
			buf.append("   yMax:" + yMax);
			buf.append("\r");
			buf.append("   yMin:" + yMin);
		}
		return buf.toString();
	}

}
