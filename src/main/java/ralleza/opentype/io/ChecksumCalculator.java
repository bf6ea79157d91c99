/*
 * Computes 32-bit checksums as sums of big-endian 4-byte words, on a stack of nested levels kept
 * in parallel ten-slot arrays indexed by depth. push opens a level; update feeds each byte to
 * every open level; finish pads the innermost level's last word with zero bytes, adds it, closes
 * the level and returns its sum cut to 32 bits, or -1 when no level is open.
 */
package ralleza.opentype.io;

public class ChecksumCalculator {
	long sums[] = new long[10];		//合計
	long lengths[] = new long[10];	//現在の長さ
	long partials[] = new long[10];	//現在の値
	boolean skipLast = false;	//最後の値を無視する（headerテーブルのchecksumAdjustmentのようにそれ自身が計算対象に含まれる場合に使う）
	int depth = -1;
	private boolean resetOnFinish = true;

	public long finish() {
		
		//長さが不足していれば、パディングする
		if (depth < 0) {
			return -1;
		}
		// Zero-fills the last word: after 6 bytes the padding is 2, so a pending 0xAABB is shifted
		// twice and becomes 0xAABB0000.
		long padding = lengths[depth] % 4;
        if (padding != 0) {
        	for (int i = 0; i < 4 - padding; i++) {
        		partials[depth] = partials[depth] << 8;
        	}
        }

		//現在の値を合計する
		sums[depth] += partials[depth];

		long sum = sums[depth];
		if (resetOnFinish) {
			sums[depth] = 0;
		}
		partials[depth] = 0;
		lengths[depth] = 0;
		depth--;
		return toUnsigned(sum);
	}

    /**
     * toUnsigned for intenal.
     * @param value is signed data
     * @return the unsigned signedValue.
     */
    public static long toUnsigned(final long value) {
        return value & 0xFFFFFFFFL;
    }
	
	public void push() {
		depth++;
	}

	public void skipLastOn() {
		this.skipLast = true;
	}

	public void skipLastOff() {
		this.skipLast = false;
	}

	public void resetOnFinishOn() {
		this.resetOnFinish = true;
	}

	public void resetOnFinishOff() {
		this.resetOnFinish = false;
	}

	public void update(byte[] b, int offset, int length) {
		if (depth < 0) {
			return;
		}
		
		//計算
		for (int i = 0; i < length; i++) {
			for (int j = 0; j <= depth; j++) {
				lengths[j]++;
				partials[j] = (partials[j] << 8);
				// With skipLast set, only the innermost level takes zero in place of the byte;
				// outer levels still add it.
				if (j < depth || !skipLast) {
					partials[j] += (0xFF & b[offset+i]);
				}
				if ((lengths[j] %  4) == 0 && lengths[j] > 0) {
					sums[j] += partials[j];
					partials[j] = 0;
				}
			}
		}
	}

	public void update(byte[] data) {
		update(data, 0, data.length);
	}

}
