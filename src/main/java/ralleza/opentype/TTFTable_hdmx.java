/*
 * Reads and writes the hdmx table: a short header, then one record per pixel size, each holding a
 * pixel size, a maximum width and one byte of width per glyph. The glyph count comes from the
 * font's maxp table. Records may be longer than 2 + glyph count bytes: reading skips the extra
 * bytes, and writing pads them with zeros.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;

import java.io.IOException;

/**
 * 水平设备度量表
 */
public class TTFTable_hdmx extends TTFTable {
	public static final String TAG = "hdmx"; //$NON-NLS-1$

	private int version;

	/**
	 * Stored as a signed short, and initData rejects negative counts.
	 */
	private short numRecords; // device record的数量

	/**
	 * Byte length of each record, padding included.
	 */
	private long sizeDeviceRecord; // device record的大小

	/**
	 * device record，每个设备都有一个device record
	 */
	private DeviceRecord[] deviceRecords;

	static class DeviceRecord {
		int pixelSize; // PPEM

		int maxWidth; // 最大宽度

		int[] widths; // 每个字形的宽度

		/**
		 * Each record is 2 + numOfGlyphs bytes before padding, one unsigned byte per field.
		 */
		public DeviceRecord(int numOfGlyphs) {
			widths = new int[numOfGlyphs];
		}

		public void read(FontDataReader in) throws IOException {
			pixelSize = in.readUnsignedByte();
			maxWidth = in.readUnsignedByte();
			for (int i = 0; i < widths.length; i++) {
				widths[i] = in.readUnsignedByte();
			}
		}

		public void write(FontDataReader out) throws IOException {
			out.writeUnsignedByte(pixelSize);
			out.writeUnsignedByte(maxWidth);
			for (int i = 0; i < widths.length; i++) {
				out.writeUnsignedByte(widths[i]);
			}
		}
	}

	@Override
	public void initData(FontDataReader in) throws IOException {
		// The glyph count comes from maxp, which is why maxp is listed as a needed table.
		int numOfGlyphs = font.getMaxpTable().getNumOfGlyphs();
		version = in.readUnsignedShort();
		numRecords = in.readShort();
		sizeDeviceRecord = in.readInt();
		// Rejects counts the table cannot hold. For 3 records and 100 glyphs at least 3 * 102 =
		// 306 bytes are needed, and the long product avoids overflow.
		if (numRecords < 0 || (long)numRecords * (2L + numOfGlyphs) > getLength()) {
			throw new IOException("invalid hdmx record count: " + numRecords);
		}
		this.deviceRecords = new DeviceRecord[this.numRecords];
		for (int i = 0; i < this.numRecords; i++) {
			this.deviceRecords[i] = new DeviceRecord(numOfGlyphs);
			this.deviceRecords[i].read(in);
			// Skips padding: with 100 glyphs and a record size of 104, two bytes are read and
			// dropped.
			for (long p = 2L + numOfGlyphs; p < sizeDeviceRecord; p++) {
				in.readUnsignedByte();
			}
		}
		super.validate(in);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader out) throws IOException {
		long begain = out.getPosition();
		setOffset(begain);
		out.writeUnsignedShort(version);
		out.writeShort(numRecords);
		// sizeDeviceRecord is written back as read. It is not recomputed from the widths, and
		// records are padded with zero bytes up to that size when written.
		out.writeUnsignedInt(sizeDeviceRecord);
		for (int i = 0; i < this.numRecords; i++) {
			this.deviceRecords[i].write(out);
			for (long p = 2L + this.deviceRecords[i].widths.length; p < sizeDeviceRecord; p++) {
				out.writeUnsignedByte(0);
			}
		}
		long end = out.getPosition();
		setLength(end - begain);
		setCheckSum(out.calculateChecksum(begain, end));
	}

	@Override
	public String getReport() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.getReport());
		if (isInited()) {
			buf.append("\r"); //$NON-NLS-1$
			buf.append("   version=" + version); //$NON-NLS-1$
			buf.append("\r"); //$NON-NLS-1$
			buf.append("   numRecords=" + numRecords); //$NON-NLS-1$
			buf.append("\r"); //$NON-NLS-1$
			buf.append("   sizeDeviceRecord=" + sizeDeviceRecord); //$NON-NLS-1$
		}
		return buf.toString();
	}

	@Override
	public String[] getNeededTables() {
		return new String[] { "maxp" };
	}

	/**
	 * The clone shares the deviceRecords array with this table rather than copying it.
	 */
	@Override
	public TTFTable clone() {
		TTFTable_hdmx clone = new TTFTable_hdmx();
		clone.setTag(TAG);
		clone.setVersion(version);
		clone.setNumRecords(numRecords);
		clone.setSizeDeviceRecord(sizeDeviceRecord);
		clone.setDeviceRecords(deviceRecords);
		return clone;
	}

	// ---------------get | set------------

	public DeviceRecord[] getDeviceRecords() {
		return deviceRecords;
	}

	public void setDeviceRecords(DeviceRecord[] deviceRecords) {
		this.deviceRecords = deviceRecords;
	}

	public short getNumRecords() {
		return numRecords;
	}

	public void setNumRecords(short numRecords) {
		this.numRecords = numRecords;
	}

	public long getSizeDeviceRecord() {
		return sizeDeviceRecord;
	}

	public void setSizeDeviceRecord(long sizeDeviceRecord) {
		this.sizeDeviceRecord = sizeDeviceRecord;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
