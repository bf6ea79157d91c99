/*
 * Keeps hhea's raw bytes through the base class and reads numberOfHMetrics as a big-endian 16-bit
 * value at byte 34.
 */
package ralleza.opentype;

import java.io.IOException;

import ralleza.opentype.io.FontDataReader;

/**
 * 水平排版头表（hhea）：原样保存，并取出水平度量的个数
 */
public class TTFTable_hhea extends TTFTable {
	/** numberOfHMetrics 在表中的位置 */
	private static final int NUMBER_OF_HMETRICS_OFFSET = 34;

	private int numberOfHMetrics;

	@Override
	public void initData(FontDataReader in) throws IOException {
		super.initData(in);
		// A table under 36 bytes cannot hold the count, so loading fails instead of reading past
		// the array.
		if (bytedata.length < NUMBER_OF_HMETRICS_OFFSET + 2)
			throw new IOException("hhea table too short: " + bytedata.length);
		numberOfHMetrics = (bytedata[NUMBER_OF_HMETRICS_OFFSET] & 0xFF) << 8
				| (bytedata[NUMBER_OF_HMETRICS_OFFSET + 1] & 0xFF);
		inited = true;
	}

	public int getNumberOfHMetrics() {
		return numberOfHMetrics;
	}
}
