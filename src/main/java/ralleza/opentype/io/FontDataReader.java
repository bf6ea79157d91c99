/*
 * Reads and writes big-endian font data types on top of abstract read, write, seek and getPosition
 * primitives that subclasses supply. Multi-byte readers are built from readUnsignedByte and
 * writers from writeUnsignedByte, most significant byte first, so all share one file position.
 * Signed values are read as unsigned and folded into range; dates count seconds from 1904-01-01.
 * calculateChecksum moves the position to sum a region and then puts it back.
 */
package ralleza.opentype.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class FontDataReader {

    public static final int ORIGIN_START = 0;
    public static final int ORIGIN_CURRENT = 1;
    public static final int ORIGIN_END = 2;

    public int readSignedByte() throws IOException {
        byte[] buf = new byte[1];
        int res = read(buf, 0, 1);
        // At end of stream the result is 128, which a byte cast never gives, since its range is
        // -128 to 127.
        if (res < 0) {
            return 128;
        }
        return (int) buf[0];
    }

    public int readUnsignedByte() throws IOException {
        byte[] buf = new byte[1];
        int res = read(buf, 0, 1);
        int v = 0;
        // Adding 256 maps a negative byte to 128..255, e.g. -56 becomes 200. When read returns -1
        // at end of stream, that -1 is returned instead.
        if (buf[0] >= 0) {
        	v = (int) buf[0];
        } else {
            v = (int) buf[0] + 255 + 1;
        }
        if (res > 0) {
        	return v;
        }
        return res;
    }

    public short readShort() throws IOException {
        int v = readUnsignedShort();
        // Folds 32768..65535 into negatives by subtracting 65536, so 0xFFFF gives -1.
        if (v > Short.MAX_VALUE) {
            v -= (Short.MAX_VALUE + 1) * 2;
        }
        return (short) v;
    }

    public int readUnsignedShort() throws IOException {
        int res = 0;
        res += readUnsignedByte();
        res = res << 8;
        res += readUnsignedByte();
        return res;
    }

    public short[] readShorts(final int size) throws IOException {
        short[] res = new short[size];
        for (int i = 0; i < size; i++) {
            res[i] = readShort();
        }
        return res;
    }

    public int[] readUnsignedShorts(final int size) throws IOException {
        int[] res = new int[size];
        for (int i = 0; i < size; i++) {
            res[i] = readUnsignedShort();
        }
        return res;
    }

    public float readFixed() throws IOException {
        float res = 0f;
        // Signed 16.16 fixed point: 0x0001 then 0x8000 gives 1 + 32768/65536 = 1.5.
        res += readShort();
        res += (float) readUnsignedShort() / 65536;
        return res;
    }

    public double readF2Dot14() throws IOException {
        int high = readUnsignedByte();
        int low = readUnsignedByte();
        // The low 14 bits are a fraction over 16384 and the top two bits a signed integer part, 2
        // and 3 meaning -2 and -1. For 0xE000 the fraction is 8192/16384 = 0.5 and the integer
        // part 3 - 4 = -1, giving -0.5.
        int res = low + ((high & 0x3F) << 8);
        high = high >> 6;
        if (high >= 2) {
            high -=4;
        }
        return (double) high + res / 16384.0;
    }

    public int readInt() throws IOException {
        long v = readUnsignedInt();
        if (v > Integer.MAX_VALUE) {
            // Two steps of 2^31 take off 2^32, so 0xFFFFFFFF becomes -1.
            v = v - (long) Integer.MAX_VALUE - 1;
            v = v - (long) Integer.MAX_VALUE - 1;
        }
        return (int) v;
    }

    public long readUnsignedInt() throws IOException {
        long res = 0;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        return res;
    }

    public long readLong() throws IOException {
        long res = 0;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        res = res << 8;
        res += (long) readUnsignedByte();
        if (res > Long.MAX_VALUE) {
            res = -1;
        }
        return res;
    }

    public String readString(int size) throws IOException {
        return readString(size, "ISO-8859-1");
    }

    public String readString(int size, String encoding) throws IOException {
        byte[] str = readBytes(size);
        return new String(str, encoding);
    }

    public java.util.Calendar readDate() throws IOException {
        // The eight bytes count seconds from midnight 1904-01-01 in the default time zone; s is a
        // long, so 1000 * s is computed in long.
        long s = readLong();
        java.util.GregorianCalendar c = new java.util.GregorianCalendar(1904, 0, 1);
        c.setTimeInMillis(c.getTimeInMillis() + 1000 * s);
        return c;
    }

    public byte[] readBytes(int size) throws IOException {
        byte[] res = new byte[size];
        if (size <= 0) {
            return res;
        }
        int r = 0;
        int n = 0;
        int offset = 0;
        // Loops because read may return fewer bytes than asked; if the stream ends first, the rest
        // of the array stays zero.
        while ((n = read(res, offset, size - offset)) != -1 && offset < size) {
            offset += n;
        }
        return res;
    }

    public void seek(long pos, int origin) throws IOException {
        if (origin == ORIGIN_CURRENT) {
            pos += getPosition();
        } else if (origin == ORIGIN_END) {
            // From the end, pos counts backwards: with length 100, seek(4, ORIGIN_END) goes to 96.
            pos = this.length() - pos;
        }
        seek(pos);
    }

	public abstract void close() throws IOException;
    public abstract long length() throws IOException;
    public abstract void seek(long pos) throws IOException;
    public abstract int read(byte[] b, int offset, int length) throws IOException;
    public abstract long getPosition() throws IOException;
    public abstract InputStream openInputStream() throws IOException;
    public abstract void write(byte[] data, int offset, int length) throws IOException;

    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    public void writeByte(byte data) throws IOException {
        write(new byte[]{data});
    }

    public void writeUnsignedByte(int data) throws IOException {
        int value = data & 0xFF;
        // Maps 128..255 to -128..-1, e.g. 200 to -56, so the byte cast keeps the same bit pattern.
        if (value >= 0x80) {
            value = value - 255 - 1;
        }
        writeByte((byte) value);
    }

    public void writeShort(short data) throws IOException {
        int value = data;
        if (value < 0) {
            // Adding 0x10000 gives the two's-complement pattern, e.g. -1 becomes 0xFFFF.
            value = value + 0x10000;
        }
        writeUnsignedShort(value);
    }

    public void writeUnsignedShort(int data) throws IOException {
        int value = data & 0xFFFF;
        int b2 = value & 0xFF;
        int b1 = (value & 0xFF00) >> 8;
        writeUnsignedByte(b1);
        writeUnsignedByte(b2);
    }

    public void writeShorts(short[] data) throws IOException {
        for (int i = 0; i < data.length; i++) {
            writeShort(data[i]);
        }
    }

    public void writeUnsignedShorts(int[] data) throws IOException {
        for (int i = 0; i < data.length; i++) {
            writeUnsignedShort(data[i]);
        }
    }

    public void writeF2Dot14( double data) throws IOException {
        // Values of 2 or more are shifted down by 4 and values of -2 or less up by 4, e.g. 2.5
        // becomes -1.5.
        while(data >= 2) {
            data -= 4;
        }
        while (data <= -2) {
            data += 4;
        }
        int HighByte = 0;
        double f =  0;
        if (data >= 0) {
            // For non-negative input the integer part goes in the top two bits: 1.25 gives 0x4000
            // | 0x1000 = 0x5000.
            HighByte = (int) Math.floor(data);
            f = data - HighByte;
        } else {
            int fHighByte = (int) Math.floor(data) + 1;
            int minus = 2;
            f = data - Math.floor(data);
            // For -0.5: floor plus one gives 0, f is 0.5, and HighByte is 2 | ~0 = -1. That yields 0xE000,
            // which reads back as -1 + 0.5.
            HighByte = minus | ~fHighByte;
        }
        short lowByte = (short) (f * 0x4000);
        short hByte =(short) (lowByte | (HighByte << 14));
        writeShort(hByte);
    }

    public void writeFixed(float data) throws IOException {
        // floor keeps the fraction non-negative, so -1.5 is written as integer -2 and fraction
        // 0x8000, which readFixed turns back into -2 + 0.5.
        int ints = (int) Math.floor(data);
        float decimals = data;
        decimals -= ints;
        writeShort((short) ints);
        writeUnsignedShort((int) (decimals * Math.pow(2, 16)));
    }

    public void writeUnsignedInt(long data) throws IOException {
        long b1 = data & 0xFF000000L;
        long b2 = data & 0xFF0000L;
        long b3 = data & 0xFF00L;
        long b4 = data & 0xFFL;
        // The cast binds before the shift, so a top byte of 0x80 or more shifts in sign bits;
        // writeUnsignedByte keeps only the low 8 bits, so the right byte is still written.
        writeUnsignedByte((int) b1 >> 24);
        writeUnsignedByte((int) b2 >> 16);
        writeUnsignedByte((int) b3 >> 8);
        writeUnsignedByte((int) b4);
    }

    public void writeInt(int data) throws IOException {
        long value = data;
        if (value < 0) {
            // Adding MAX_VALUE twice plus 2 adds 2^32, giving the unsigned pattern: -1 becomes
            // 4294967295.
            value = value + Integer.MAX_VALUE;
            value = value + Integer.MAX_VALUE;
            value = value + 2;
        }
        writeUnsignedInt(value);
    }

    public void writeLong(long data) throws IOException {
        // Masking with Long.MAX_VALUE clears the sign bit, so the first byte written is at most
        // 0x7F; the eight bytes follow high to low.
        long value = data & Long.MAX_VALUE;
        long b1 = value & 0xFF00000000000000L;
        long b2 = value & 0xFF000000000000L;
        long b3 = value & 0xFF0000000000L;
        long b4 = value & 0xFF00000000L;
        long b5 = value & 0xFF000000L;
        long b6 = value & 0xFF0000L;
        long b7 = value & 0xFF00L;
        long b8 = value & 0xFFL;
        writeUnsignedByte((int) (b1 >> 56));
        writeUnsignedByte((int) (b2 >> 48));
        writeUnsignedByte((int) (b3 >> 40));
        writeUnsignedByte((int) (b4 >> 32));
        writeUnsignedByte((int) (b5 >> 24));
        writeUnsignedByte((int) (b6 >> 16));
        writeUnsignedByte((int) (b7 >> 8));
        writeUnsignedByte((int) b8);
    }

    public void writeDate(java.util.Calendar calendar) throws IOException {
        java.util.GregorianCalendar c = new java.util.GregorianCalendar(1904, 0, 1);
        long diff = calendar.getTimeInMillis() - c.getTimeInMillis();
        // Integer division turns milliseconds since 1904-01-01 in the default time zone into whole
        // seconds, truncating toward zero.
        diff = diff / 1000;
        writeLong(diff);
    }

    public void writeString(String data) throws IOException {
        writeString(data, "ISO-8859-1");
    }

    public void writeString(String data, String encoding) throws IOException {
        write(data.getBytes(encoding));
    }

    public long calculateChecksum(long offset, long size) throws IOException {
        // Here size is an end position, not a byte count: an offset below zero or past it throws.
        if (offset < 0 || size < offset) {
            throw new IOException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }
        long currentPosition = getPosition();
        // Rounds the span up to whole 4-byte words and makes it an end position: offset 12 and
        // size 21 give (9 + 3) / 4 * 4 = 12, so reading stops at 24.
        long tmpLength = ((size - offset + 3) / 4) * 4;
        tmpLength += offset;
        seek(offset);

        long bs = 1024;
        long pos = offset;
        // Chunks are 1024 bytes until less remains, then the remainder; bs reaches 0 after the
        // last chunk, which ends the loop.
        if (tmpLength - pos > bs) {
            bs = 1024;
        } else {
            bs = tmpLength - pos;
        }
        ChecksumCalculator checksumCalculator = new ChecksumCalculator();
        checksumCalculator.resetOnFinishOff();
        // A single level on a fresh calculator sums the region; bytes past end of file come back
        // as zeros from readBytes, so they add nothing to the sum.
        checksumCalculator.push();
        while (bs > 0) {
            byte[] buffer = readBytes((int) bs);
            checksumCalculator.update(
                buffer, 0, buffer.length);
            pos += bs;
            if (tmpLength - pos > bs) {
                bs = 1024;
            } else {
                bs = tmpLength - pos;
            }
        }
        long checkSum = checksumCalculator.finish();
        seek(currentPosition);

        return checkSum;
    }

    public long calculateChecksum(int offset) throws IOException {
        // Passes the file length as the end position, so the sum runs from offset to end of file.
        return calculateChecksum(offset, this.length());
    }

}
