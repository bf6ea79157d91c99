package ralleza.opentype;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ralleza.opentype.io.FontDataReader;

/**
 * This is the base class of all TrueType font tables. Tables without a
 * dedicated subclass are not loaded.
 */

public abstract class TTFTable implements Cloneable, Comparable<TTFTable> {

    protected static final Log log = LogFactory.getLog(TTFTable.class);

    protected FontInfo font;
    /**
     * The table identifier (normally 4 chars long).
     */
    protected String tag;

    /**
     * The check sum of the table for integrity checking.
     */
    protected long checkSum;

    /**
     * The offset to the start of the table in the data stream.
     */
    protected long offset;

    /**
     * The length of the table in bytes for reading the bytes from the data
     * stream.
     */
    protected long length;

    /**
     * The raw content.
     */
    protected byte[] bytedata;

    /**
     * Whether this table has already been parsed.
     */
    protected boolean inited;

    /**
     * Creates a table from its TAG by loading the class named
     * "TTFTable_" + lower-cased tag from this package.
     *
     * @param tag The TAG of a table.
     * @return The table object or null if the TAG has no matching subclass.
     */
    public static TTFTable getInstance(String tag) {
        // The tag is lower-cased and trimmed to build the class name, so "cmap" finds
        // TTFTable_cmap and the padded "cff " finds TTFTable_cff.
        String tableName = tag.toLowerCase().trim();
        // A '/' cannot appear in a Java class name, so any tag containing one (such as "OS/2") is
        // mapped to the suffix "os2".
        if (tableName.indexOf("/") > -1) {
            tableName = "os2";
        }
        String clsName = "TTFTable_" + tableName;
        Package pkg = TTFTable.class.getPackage();
        // Class.getPackage() may return null depending on the class loader; the bare class name is
        // then tried instead.
        if (pkg != null) {
            clsName = pkg.getName() + "." + clsName;
        }
        try {
            // A subclass needs a public no-argument constructor. Any failure here, including a
            // missing class, yields null rather than an exception.
            return (TTFTable) Class.forName(clsName).newInstance();
        } catch (Exception e) {
            // if not present , skip
            log.info("Ignore font table " + tableName);
            return null;
        }
    }

    /**
     * Binary search parameters for a count of entries, as used in table
     * headers.
     */
    public static short getSearchRange(int count) {
        // Returns twice the largest power of two not above count, e.g. count 5: floor(log2 5) = 2,
        // so 2 * 4 = 8. Count 0 gives 0.
        return (short) (int) (2.0 * Math.pow(2.0, Math.floor(Math.log(count) / Math.log(2.0))));
    }

    public static short getEntrySelector(int count) {
        // Returns log2(searchRange / 2), e.g. count 5: searchRange 8, 8 / 2 = 4, log2 4 = 2.
        return (short) (int) (Math.log(getSearchRange(count) / 2) / Math.log(2.0));
    }

    public static short getRangeShift(int count) {
        // Returns 2 * count - searchRange, e.g. count 5: 10 - 8 = 2.
        return (short) (2 * count - getSearchRange(count));
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void updateRelation() {

    }

    /**
     * Gets the checksum for this Table.
     *
     * @return The checksum of this table.
     */
    public long getCheckSum() {
        return checkSum;
    }

    /**
     * Sets a new check sum for this table used in font subsetting.
     *
     * @param checkSum The new check sum for this table.
     */
    public void setCheckSum(long checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * Gets the length of the table in bytes.
     *
     * @return The length or size of the table in bytes.
     */
    public long getLength() {
        return length;
    }

    /**
     * Sets the table length in bytes.
     *
     * @param length The table length in bytes.
     */
    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Gets the offset of the table within the data stream. This offset have to
     * be set before any data reading operations.
     *
     * @return The offset of the table within the data stream in bytes.
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Sets the pointer to the data for this table on the data stream.
     *
     * @param offset The offset of the table in bytes within the data stream.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Gets the name/tag of this table always a four letter string identifying
     * the table inside the font file.
     *
     * @return The four character TAG identification string of the table.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Set the Font table tag key
     *
     * @param tag The identifying key of the table.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Gets the raw bytes of the table.
     *
     * @return The table content.
     */
    public byte[] getBytedata() {
        return bytedata;
    }

    /**
     * Configures the bytes as this table content.
     *
     * @param data The table content.
     */
    public void setBytedata(byte[] data) {
        bytedata = data;
    }

    /**
     * Reads the data of this table for further processing.
     *
     * @param in The "pointer"/access to the source of data.
     * @throws IOException In case of stream reading errors.
     */
    public void initData(FontDataReader in) throws IOException {
        // Saved so the caller's stream position is restored after the table is read.
        long currentOffset = in.getPosition();
        long tableLength = getLength();
        // The length must fit an int because the content is held in a single byte array.
        if (tableLength < 0 || tableLength > Integer.MAX_VALUE || getOffset() < 0) {
            throw new IOException(getTag() + " table has invalid offset/length: "
                    + getOffset() + "/" + tableLength);
        }
        int len = (int) tableLength;
        bytedata = new byte[len];
        in.seek(getOffset());
        in.read(bytedata, 0, len);
        // A checksum mismatch is only logged; loading continues either way.
        this.validate(in);
        in.seek(currentOffset);
    }

    /**
     * Writes the data of this table for further processing.
     *
     * @param out The "pointer"/access to the target of data.
     * @throws IOException In case of stream writing errors.
     */
    public void writeData(FontDataReader out) throws IOException {
        // Offset, length and checksum are all taken from what is actually written, so they always
        // describe the output. A null bytedata gives length 0.
        long start = out.getPosition();
        setOffset(start);
        if (bytedata != null) {
            out.write(bytedata);
        }
        long end = out.getPosition();
        setLength(end - start);
        setCheckSum(out.calculateChecksum(start, end));
    }

    /**
     * Write the table directory header.
     *
     * @param out
     * @throws IOException
     */
    protected void writeTableDirectory(FontDataReader out) throws IOException {
        // The entry order is tag, checksum, offset, length. Call this after writeData so those
        // values are final.
        out.writeString(getTag());
        out.writeUnsignedInt(getCheckSum());
        out.writeUnsignedInt(getOffset());
        out.writeUnsignedInt(getLength());
    }

    /**
     * Guesses if the data in the stream have the described checksum for
     * integrity checks.
     *
     * @return true if it possible that the data is complete else false.
     */
    public boolean validate(FontDataReader in) {
        long sum = 0;

        try {
            // Sums the range [offset, offset + length). On IOException the sum stays 0 and the
            // comparison still runs.
            sum = in.calculateChecksum(getOffset(), getOffset() + length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sum != getCheckSum()) {
            log.warn(getTag() + " table has wrong checksum: "
                    + getCheckSum() + "/" + sum);
            return false;
        }

        return true;
    }

    /**
     * Compares tables due to there start offsets inside their font file.
     *
     * @param o
     * @return <0 if this occur before the given table, the length difference
     * if both start at the same offset and >0 if this occur after the given
     * table inside the font.
     */
    public int compareTo(TTFTable o) {
        // Tables sort by offset; at equal offsets the shorter one comes first.
        if (this.offset < o.offset) {
            return -1;
        } else if (this.offset > o.offset) {
            return 1;
        }
        long sizeDiff = this.length - o.length;
        return (int) sizeDiff;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Null means no other tables are required. Callers must handle null.
     */
    public String[] getNeededTables() {
        return null;
    }

    public String getReport() {
        StringBuffer buf = new StringBuffer();
        buf.append("name:" + getTag());
        buf.append(",off:" + getOffset());
        buf.append(",len:" + getLength());
        buf.append(",sum:" + getCheckSum());
        return buf.toString();
    }

    /**
     * super.clone copies every field, and the clone shares the same byte array. Offset is reset to
     * 0; writeData assigns the real one.
     */
    public TTFTable clone() throws CloneNotSupportedException {
        TTFTable t = (TTFTable) super.clone();
        t.setOffset(0);
        t.setLength(getLength());
        t.setCheckSum(getCheckSum());
        t.setBytedata(getBytedata());
        return t;
    }
}
