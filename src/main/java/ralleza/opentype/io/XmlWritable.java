/*
 * Buffers a whole input stream in memory and serves FontDataReader reads from that byte array,
 * using a single int position. Multi-byte reads are big-endian and built from readUnsignedByte.
 * seek sets the position directly, without any bounds check.
 */
package ralleza.opentype.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class XmlWritable extends FontDataReader {

    private byte[] data = null;
    private int position = 0;

    public XmlWritable(InputStream xmlIns) throws IOException {
        try {
            int offset = 0;
            // available() only sizes the initial buffer; the loop keeps reading until read returns
            // -1, so the whole stream is kept.
            ByteArrayOutputStream xmlOs = new ByteArrayOutputStream(xmlIns.available());
            byte[] buffer = new byte[1024];
            while ((offset = xmlIns.read(buffer)) != -1) {
                xmlOs.write(buffer, 0, offset);
            }
            this.data = xmlOs.toByteArray();
        } finally {
            // The stream is closed even when reading fails, so the caller hands over ownership at
            // construction.
            if (xmlIns != null) {
                xmlIns.close();
            }
        }
    }

    public long readLong() throws IOException {
        // Masking the low int stops sign extension: a low int of -1 adds 0xFFFFFFFF instead of
        // subtracting 1.
        return ((long) readInt() << 32) + (readInt() & 0xFFFFFFFFL);
    }

    public int readInt() throws IOException {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        int b4 = readUnsignedByte();
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        return (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0);
    }
    
    public int readUnsignedByte() throws IOException {
        byte b = -1;
        if (position < data.length) {
            b = data[position];
        }
        position++;
        // Adding 256 and taking the remainder maps a signed byte into 0..255; for example, -2
        // gives 254.
        return (b + 256) % 256;
    }

    public int readUnsignedShort() throws IOException {
        int buf1 = readUnsignedByte();
        int buf2 = readUnsignedByte();
        if ((buf1 | buf2) < 0) {
            throw new EOFException();
        }
        return (buf1 << 8) + (buf2 << 0);
    }

    public short readShort() throws IOException {
        int buf1 = readUnsignedByte();
        int buf2 = readUnsignedByte();
        if ((buf1 | buf2) < 0) {
            throw new EOFException();
        }
        // The cast makes the result signed: bytes 0xFF and 0xFE give -2.
        return (short) ((buf1 << 8) + (buf2 << 0));
    }

    public void close() throws IOException {
        // Once the array is dropped, later reads have no data, so the reader must not be used
        // after close.
        data = null;
    }
    
    public void seek(long filePointer) throws IOException {
        this.position = (int) filePointer;
    }

    public int read(byte[] b, int offset, int len) throws IOException {
        // end of data: signal it like RandomAccessFile does
        if (len > 0 && position >= data.length) {
            return -1;
        }
        len = Math.min(len, data.length - position);
        System.arraycopy(data, position, b, offset, len);
        position += len;
        return len;
    }

    public long getPosition() throws IOException {
        return position;
    }

    public InputStream openInputStream() throws IOException {
        // The new stream always starts at byte 0, whatever the current position is.
        return new ByteArrayInputStream(data);
    }

    @Override
    public long length() throws IOException {
        return data.length;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
    }

}
