/*
 * Maps characters to glyph indexes for a font's character map table, reading several subtable
 * formats into one shared char-to-glyph map and writing that map back out as a single Windows
 * Unicode format 4 subtable. initData reads every subtable header first, then each subtable's
 * body, and each reader stores its entries in the map through putIndex. clearExcept narrows the
 * map to a chosen character list, and getGlyphIds, getIndexByChar and getCharByIndex query it.
 * writeData builds the whole output table from the map alone, so it does not need initData to have
 * filled bytedata. The inner CmapSubtable holds one subtable's header fields and dispatches to
 * format readers and writers; SubHeader carries format 2 per-high-byte ranges.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;
import ralleza.util.IntegerTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Character to glyph index mapping table. Reads formats 0, 2, 4 and 6 and
 * writes a single format 4 subtable.
 */
public class TTFTable_cmap extends TTFTable {

    protected static final Log LOG = LogFactory.getLog(TTFTable_cmap.class);
    public static final String TAG = "cmap";
    /**
     * e.g. A→1——65→1.
     */
    private Map<Character, Integer> glyphIndexes = new HashMap<Character, Integer>();
    /**
     * Filled with one entry per subtable during initData and reset by writeData; its size is what
     * getNumberOfSubTable reports.
     */
    private List<Integer> subtableKeys = new ArrayList<Integer>();
    private int version;

    public TTFTable_cmap() {
        super();
    }

    /**
     * Unlike the base class, this does not fill bytedata or restore the reader position; it leaves
     * the stream wherever the last subtable reader stopped.
     */
    public void initData(FontDataReader in) throws IOException {

        in.seek(getOffset());
        version = in.readUnsignedShort();
        int numberOfSubTable = in.readUnsignedShort();
        // All headers (8 bytes each: platform, encoding, 32-bit offset) are read before any body,
        // because each readSubtable seeks away from the header list.
        CmapSubtable[] subtables = new CmapSubtable[numberOfSubTable];
        glyphIndexes = new HashMap<Character, Integer>();
        subtableKeys = new ArrayList<Integer>(numberOfSubTable);
        for (int i = 0; i < numberOfSubTable; i++) {
            subtables[i] = new CmapSubtable();
            subtables[i].readHeader(in);
            subtableKeys.add(subtables[i].getFormat());
        }
        // All three branches call readSubtable, so every subtable is read whatever its platform
        // and encoding, each adding to the same map.
        for (int i = 0; i < numberOfSubTable; i++) {
            if (subtables[i].getPlatformId() == 3
                    && subtables[i].getEncodingId() == 1) {
                // Windows, Unicode BMP
                subtables[i].readSubtable(in, this);
            } else if (subtables[i].getPlatformId() == 1
                    && subtables[i].getEncodingId() == 0) {
                // Macintosh, Roman
                subtables[i].readSubtable(in, this);
            } else {
                subtables[i].readSubtable(in, this);
            }
        }
        // The checksum result is only logged as a warning on mismatch; loading still completes and
        // inited is set.
        super.validate(in);
        inited = true;
    }

    /**
     * Writes version, a subtable count of 1, one 8-byte header and one format 4 body, then goes
     * back to patch the header. Example: version and count take 4 bytes and the header 8, so the
     * subtable offset recorded is 12.
     */
    public void writeData(FontDataReader out) throws IOException {
        long start = out.getPosition();
        setOffset(start);
        out.writeUnsignedShort(version);
        out.writeUnsignedShort(1);//sub table count=1;
        CmapSubtable subtable = new CmapSubtable();
        subtable.setFormat(4);
        subtable.setPlatformId(3);
        subtable.setEncodingId(1);
        // The first header write uses the subtable's initial offset of 0 only to reserve its 8
        // bytes; the real offset is known only after the header.
        subtable.writeHeader(out, this);
        subtable.setOffset((int) (out.getPosition() - start));
        subtable.writeSubtable(out, this);
        long end = out.getPosition();
        setLength(end - start);
        // rewrite the header with the final offset, then compute the check sum
        out.seek(start + 4);
        // Rewriting at start + 4 overwrites just the header with the final offset; seeking back to
        // end keeps later tables from overwriting the body.
        subtable.writeHeader(out, this);
        out.seek(end);
        setCheckSum(out.calculateChecksum(start, end));
        // After writing, getNumberOfSubTable reports 2 because this list now holds two entries.
        subtableKeys.clear();
        subtableKeys.add(0);
        subtableKeys.add(4);
    }

    /**
     * Returns 0 for any char not in the map, so callers cannot tell an unmapped char from one
     * mapped to glyph 0.
     */
    public int getIndexByChar(char chr) {
        Integer ret = glyphIndexes.get(chr);
        if (ret == null) {
            return 0;
        }
        return ret;
    }

    public int getNumberOfSubTable() {
        return subtableKeys.size();
    }

    /**
     * The clone gets the same map object, so putIndex calls on either table show in both;
     * clearExcept replaces the map reference and so separates them. Length, checksum, bytedata and
     * subtableKeys are left at their defaults.
     */
    public TTFTable clone() {
        TTFTable_cmap cloned = new TTFTable_cmap();
        cloned.setTag(TTFTable_cmap.TAG);
        cloned.offset = 0;
        cloned.version = this.version;
        cloned.glyphIndexes = this.glyphIndexes;
        return cloned;
    }

    /**
     * Maps a char to a glyph index.
     *
     * @param chr
     * @param index
     */
    private void putIndex(char chr, int index) {
        glyphIndexes.put(chr, index);
    }

    /**
     * Returns the number of glyph mappings in this table.
     *
     * @return the number of glyph mappings in this table.
     */
    public int getCharCount() {
        return glyphIndexes.size();
    }

    /**
     * Gets a string describing this table for debugging and logging purposes.
     *
     * @return The name, length and checksum of the table.
     */
    public String getReport() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.getReport());
        if (isInited()) {
            // Iterates in map order, which is hash order until clearExcept swaps in a sorted
            // TreeMap.
            for (Character chr : glyphIndexes.keySet()) {
                buf.append("\r");
                buf.append("   '" + chr + "'" + "[" + Long.toHexString(chr) + "(" + (int) chr + ")]---" + getIndexByChar(chr));
            }

        }
        return buf.toString();
    }

    public Set<Character> getDefinedChars() {
        return glyphIndexes.keySet();
    }

    /**
     * One format 2 subheader: a run of entryCount low bytes starting at firstCode, read through a
     * glyph array found via idRangeOffset.
     */
    private class SubHeader {

        private int firstCode;
        private int entryCount;
        private short idDelta;
        private int idRangeOffset;
        /**
         * Offset of this subheader's glyph array measured from the start of the subtable, not from
         * the start of the file.
         */
        private long dataOffset;

        private SubHeader(int firstCode, int entryCount, short idDelta, int idRangeOffset) {
            this.firstCode = firstCode;
            this.entryCount = entryCount;
            this.idDelta = idDelta;
            this.idRangeOffset = idRangeOffset;
        }

        // Accessors
        private int getFirstCode() {
            return firstCode;
        }

        private int getEntryCount() {
            return entryCount;
        }

        private short getIdDelta() {
            return idDelta;
        }

        private int getIdRangeOffset() {
            return idRangeOffset;
        }

        public void setDataOffset(long offset) {
            this.dataOffset = offset;
        }

        public long getDataOffset() {
            return dataOffset;
        }
    }

    /**
     * Subtable of cmaps.
     */
    class CmapSubtable {

        private int platformId;
        private int encodingId;
        /**
         * Offset of the subtable body from the start of the cmap table, as stored in the header.
         */
        private long offset;
        private int format;
        private int length;
        private int language;

        public CmapSubtable() {
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }

        /**
         * Format 0 - Byte encoding table This is the Apple standard character
         * to glyph index mapping table.
         */
        public void readFormat0(FontDataReader in, TTFTable_cmap table) throws IOException {

            // Reads exactly 256 one-byte glyph ids, one per code 0 to 255; codes below 0x20 are
            // read but not stored.
            int cnt = 0;
            for (int i = 0; i < 256; i++) {
                cnt = in.readUnsignedByte();
                if (cnt > -1 && i >= 0x20) {// Do not support low char
                    table.putIndex((char) i, cnt);
                }
            }
        }

        public void writeFormat0(FontDataReader out, TTFTable_cmap table) throws IOException {

            // Writes 256 bytes, one per code, taking each value from getIndexByChar, so unmapped
            // codes get glyph 0.
            for (int i = 0; i < 256; i++) {
                Integer index = table.getIndexByChar((char) i);
                if (index == null) {
                    out.writeUnsignedByte(0);
                } else {
                    out.writeUnsignedByte(index);
                }
            }
        }

        public void readFormat4(FontDataReader in, TTFTable_cmap table) throws IOException {
            int segX2 = in.readUnsignedShort();
            // The stored value is twice the segment count, so it is halved before sizing the
            // arrays.
            int segCount = segX2 / 2;
            // searchRange
            in.readUnsignedShort();
            //entrySelector
            in.readUnsignedShort();
            //rangeShift
            in.readUnsignedShort();
            int[] endCode = in.readUnsignedShorts(segCount);
            //reservedPad
            in.readUnsignedShort();
            int[] startCode = in.readUnsignedShorts(segCount);
            short[] idDelta = in.readShorts(segCount);
            // The position of idRangeOffset[0] is kept because each idRangeOffset value is a byte
            // distance measured from its own slot.
            long idRangeOffsetOffset = in.getPosition();
            int[] idRangeOffset = in.readUnsignedShorts(segCount);
            for (int i = 0; i < segCount; i++) {
                // Segments that start or end at 0xFFFF are skipped whole, including the usual
                // final 0xFFFF terminator segment.
                if (startCode[i] == 0xFFFF || endCode[i] == 0xFFFF) {
                    continue;
                }
                if ((idRangeOffset[i]) == 0) {
                    // The use of the idDelta array with 16-bit modular arithmetic permits the
                    // result to wrap around 65535;
                    for (int j = startCode[i]; j <= endCode[i]; j++) {
                        // Example: code 0x41 with idDelta -29 gives 36; the & 0xFFFF below makes a
                        // sum past 65535 wrap, so 0xFFF0 + 0x20 gives 0x10.
                        int ret = (j + idDelta[i]);
                        if (j >= 0x20) {// Do not support low char
                            table.putIndex((char) j, ret & 0xFFFF);
                        }
                    }
                } else {
                    for (int j = startCode[i]; j <= endCode[i]; j++) {
                        // The address of idRangeOffset[i] is idRangeOffsetOffset + 2 * i; adding
                        // its value and 2 bytes per code past the start reaches the glyph id.
                        // Example: i = 1, value 6, startCode 0x41, code 0x43 gives base + 2 + 6 +
                        // 4 = base + 12.
                        long address = idRangeOffsetOffset + 2 * i + idRangeOffset[i] + (j - startCode[i]) * 2;
                        // This seek leaves the stream inside the glyph array; nothing after
                        // depends on the position because readSubtable seeks before each body.
                        in.seek(address);
                        int ret = in.readUnsignedShort();
                        ret += idDelta[i];
                        if (j >= 0x20) {// Do not support low char
                            table.putIndex((char) j, ret & 0xFFFF);
                        }
                    }
                }
            }
        }

        /**
         * Builds format 4 segments from the current map: each group from groupIntegers becomes one
         * segment whose first element is the start code and last element is the end code.
         */
        public void writeFormat4(FontDataReader out, TTFTable_cmap table) throws IOException {
            int[] codes = new int[table.glyphIndexes.size()];
            int k = 0;
            for (Character ch : table.glyphIndexes.keySet()) {
                codes[k++] = (int) ch;
            }
            int[][] cs = IntegerTool.groupIntegers(codes);
            // One extra segment is reserved for the closing 0xFFFF segment filled in after the
            // loop.
            int segCount = cs.length + 1;
            int segX2 = segCount * 2;
            out.writeUnsignedShort(segX2);
            // Example for segCount 3: searchRange is 2 * 2^floor(log2 3) = 4, entrySelector is
            // log2(4 / 2) = 1, rangeShift is 2 * 3 - 4 = 2.
            out.writeUnsignedShort(TTFTable.getSearchRange(segCount));
            out.writeUnsignedShort(TTFTable.getEntrySelector(segCount));
            out.writeUnsignedShort(TTFTable.getRangeShift(segCount));
            int[] endCode = new int[segCount];
            int[] startCode = new int[segCount];
            int[] idRangeOffset = new int[segCount];
            short[] idDelta = new short[segCount];

            List<int[]> glypgLists = new ArrayList<int[]>();
            int idRangeOffsetOffset = 0;
            for (int i = 0; i < segCount - 1; i++) {
                startCode[i] = cs[i][0];
                endCode[i] = cs[i][cs[i].length - 1];
                int[] ref = new int[cs[i].length];
                boolean useRef = false;
                for (int j = 0; j < cs[i].length; j++) {
                    ref[j] = table.getIndexByChar((char) cs[i][j]);
                    // A segment can use idDelta alone only if every code in it has the same
                    // glyph-minus-code difference and it fits in a signed 16-bit value.
                    int d = (ref[j] - cs[i][j]);
                    if ((-32768) <= d && d <= 32767) {
                        if (j == 0) {
                            idDelta[i] = (short) (d);
                        } else {
                            if (d != idDelta[i]) {
                                useRef = true;
                            }
                        }
                    } else {
                        // idDelta is only 2 byte,so ref array
                        useRef = true;
                    }
                }
                // Otherwise the segment's glyph ids are written out as a list after the
                // idRangeOffset array and idDelta is set to 0, so each id is used as read.
                if (useRef) {
                    idDelta[i] = 0;
                    // (segCount - i) * 2 is the byte distance from idRangeOffset[i] to the end of
                    // the array, and idRangeOffsetOffset skips the lists of earlier referenced
                    // segments. Example: segCount 3, segment 0 with 2 chars gives 6; segment 1
                    // then gives 4 + 4 = 8, which points just past the first list.
                    idRangeOffset[i] = (segCount - i) * 2 + idRangeOffsetOffset;
                    idRangeOffsetOffset += (ref.length * 2);
                    glypgLists.add(ref);
                } else {
                    idRangeOffset[i] = 0;
                }
            }
            endCode[segCount - 1] = 0xffff;
            startCode[segCount - 1] = 0xffff;
            idDelta[segCount - 1] = 0;
            idRangeOffset[segCount - 1] = 0;
            out.writeUnsignedShorts(endCode);
            //reservedPad
            out.writeUnsignedShort(0);
            out.writeUnsignedShorts(startCode);
            out.writeShorts(idDelta);
            out.writeUnsignedShorts(idRangeOffset);
            // Lists are written in segment order, the same order in which their offsets were
            // accumulated above.
            for (int i = 0; i < glypgLists.size(); i++) {
                out.writeUnsignedShorts(glypgLists.get(i));
            }
        }

        /**
         * Prints each parsed value to standard output as it goes, then maps codes through the
         * subheaders.
         */
        public void readFormat2(FontDataReader in, TTFTable_cmap table) throws IOException {
            // Format 2: high-byte mapping, double bytes decoded as GB18030
            // uint16    subHeaderKeys[256]
            System.out.println("table offset = " + Long.toHexString(in.getPosition()));
            int[] subHeaderKeys = new int[256];
            int numSubClasses = 0;
            for (int i = 0; i < 256; i++) {
                subHeaderKeys[i] = in.readUnsignedShort();
                System.out.println("subHeaderKeys[" + i + "] =     " + subHeaderKeys[i]);
                // Each key is a byte offset into the subheader array and each subheader takes 8
                // bytes, so key / 8 is its index; the largest index sets how many subheaders
                // follow.
                numSubClasses = Math.max(numSubClasses, subHeaderKeys[i] / 8);
            }
            System.out.println("Number of SubHeaders is " + (numSubClasses + 1));

            SubHeader[] subHeaders = new SubHeader[numSubClasses + 1];
            int firstCode;
            int entryCount;
            short idDelta;
            int idRangeOffset;

            for (int i = 0; i <= numSubClasses; i++) {
                firstCode = in.readUnsignedShort();
                entryCount = in.readUnsignedShort();
                idDelta = in.readShort();
                // Records where idRangeOffset sits, since that value is a byte distance counted
                // from its own position.
                long offset = in.getPosition();
                idRangeOffset = in.readUnsignedShort();
                subHeaders[i] = new SubHeader(firstCode, entryCount, idDelta, idRangeOffset);
                // Subtracting the table and subtable offsets makes dataOffset relative to the
                // subtable start; the lookup below adds them back.
                subHeaders[i].setDataOffset(offset + idRangeOffset - table.getOffset() - this.offset);

                System.out.println("SubHeader[" + (i) + "]");
                System.out.println("    firstCode       " + Long.toHexString(subHeaders[i].getFirstCode()));
                System.out.println("    entryCount      " + subHeaders[i].getEntryCount());
                System.out.println("    idDelta         " + subHeaders[i].getIdDelta());
                System.out.println("    idRangeOffset   " + Long.toHexString(subHeaders[i].getIdRangeOffset())
                        + " (Crnt Offset = "
                        + Long.toHexString(offset - table.getOffset() - this.offset) + ")"
                        + " (dataOffset = "
                        + Long.toHexString(subHeaders[i].getDataOffset()) + ")");
            }

            long offset = in.getPosition() - table.getOffset() - this.offset;

            System.out.println("(Offset = " + Long.toHexString(offset) + ")");
            int glyphIdArray = 0;
            // Reads and prints 257 values from the glyph array; the mapping loop below does not
            // rely on where this leaves the stream, as it seeks for each entry.
            for (int i = 0; i <= 256; i++) {
                offset = in.getPosition() - table.getOffset() - this.offset;

                glyphIdArray = in.readUnsignedShort();
                System.out.println("    glyphIdArray[" + i + "] =    " + glyphIdArray + "(Offset = " + Long.toHexString(offset) + ")");
            }

            for (int i = 0; i <= numSubClasses; i++) {
                SubHeader subheader = subHeaders[i];
                int highbyte = 0;
                // Subheader 0 keeps highbyte 0 and serves single-byte codes; any other subheader
                // takes the first high byte whose key selects it.
                for (int k = 0; i != 0 && k < 256; k++) {
                    if (subHeaderKeys[k] / 8 == i) {
                        highbyte = k;
                        break;
                    }
                }

                LOG.info("  High Byte   " + Long.toHexString(highbyte));
                for (int j = 0; j < subheader.getEntryCount(); j++) {
                    int lowbyte = subheader.getFirstCode() + j;
                    // Entry j of a subheader's glyph array is 2 * j bytes past its dataOffset.
                    in.seek(subheader.getDataOffset() + table.getOffset() + this.offset + j * 2);
                    int glyph = in.readUnsignedShort();
                    if (glyph != 0) {
                        // A glyph id of 0 is kept as 0; any other id has the subheader's idDelta
                        // added, with no 16-bit wrap applied here.
                        glyph += (subheader.getIdDelta() % 65536);
                    }

                    if (highbyte > 0) {
                        byte[] highLow = new byte[]{
                            (byte) highbyte,
                            (byte) lowbyte};

                        // The high and low bytes are decoded as one GB18030 character, and its
                        // first code point, cast to char, becomes the map key.
                        String charStr = new String(highLow, "GB18030");
                        table.putIndex((char) charStr.codePointAt(0), glyph);
                        System.out.println("    charCode[" + Long.toHexString(charStr.codePointAt(0)) + "]----> Index " + glyph + "   " + charStr);
                    } else {
                        table.putIndex((char) lowbyte, glyph);
                        System.out.println("    charCode[" + Long.toHexString(lowbyte) + "]----> Index " + glyph + "   ");
                    }
                }
            }
            LOG.info(getCharCount());
        }

        public void writeFormat2(FontDataReader out, TTFTable_cmap table) throws IOException {
        }

        public void readFormat6(FontDataReader in, TTFTable_cmap table) throws IOException {

            // Format 6 covers one run of count codes starting at first, reading one glyph id per
            // code in order.
            int first = in.readUnsignedShort();
            int count = in.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                table.putIndex((char) (first + i), in.readUnsignedShort());
            }
        }

        public void writeFormat6(FontDataReader out, TTFTable_cmap table) throws IOException {
        }

        /**
         * Format 8 mixed 16-bit and 32-bit coverage.
         */
        public void readFormat8(FontDataReader in, TTFTable_cmap table) throws IOException {
            System.err.println(" Format8 not completed! ");
        }

        public void writeFormat8(FontDataReader out, TTFTable_cmap table) throws IOException {
        }

        /**
         * Format 10 trimmed array.
         */
        public void readFormat10(FontDataReader in, TTFTable_cmap table) throws IOException {
            System.err.println(" Format10 not completed! ");
        }

        public void writeFormat10(FontDataReader out, TTFTable_cmap table) throws IOException {
        }

        /**
         * Format 12 segmented coverage.
         */
        public void readFormat12(FontDataReader in, TTFTable_cmap table) throws IOException {
            System.err.println(" Format12 not completed! ");
        }

        public void writeFormat12(FontDataReader out, TTFTable_cmap table) throws IOException {
        }

        /**
         * Format 13 Looks like Format 12, but the glyph ID is not the start
         * value of a range but just one glyph ID for the range.
         */
        public void readFormat13(FontDataReader in, TTFTable_cmap table) throws IOException {
            System.err.println(" Format13 not completed! ");
        }

        public void writeFormat13(FontDataReader out, TTFTable_cmap table) throws IOException {
        }

        /**
         * Format 14 Variation Sequence Information
         */
        public void readFormat14(FontDataReader in, TTFTable_cmap table) throws IOException {
            System.err.println(" Format14 not completed! ");
        }

        public void writeFormat14(FontDataReader out, TTFTable_cmap table) throws IOException {
        }

        public void readHeader(FontDataReader in) throws IOException {
            platformId = in.readUnsignedShort();
            encodingId = in.readUnsignedShort();
            offset = in.readUnsignedInt();
        }

        public void readSubtable(FontDataReader in, TTFTable_cmap table) throws IOException {
            // The header offset counts from the start of the cmap table, so the table's own offset
            // is added to reach the body.
            in.seek(table.getOffset() + offset);

            // Format, length and language are each read as 16-bit values before dispatching;
            // formats without a case read nothing more and add no mappings.
            format = in.readUnsignedShort();
            length = in.readUnsignedShort();
            language = in.readUnsignedShort();

            switch (format) {
                case 0:
                    readFormat0(in, table);
                    break;
                case 2:
                    readFormat2(in, table);
                    break;
                case 4:
                    readFormat4(in, table);
                    break;
                case 6:
                    readFormat6(in, table);
                    break;
                case 8:
                    readFormat8(in, table);
                    break;
                case 10:
                    readFormat10(in, table);
                    break;
                case 12:
                    readFormat12(in, table);
                    break;
                case 13:
                    readFormat13(in, table);
                    break;
                case 14:
                    readFormat14(in, table);
                    break;
            }

        }

        public void writeHeader(FontDataReader out, TTFTable_cmap table) throws IOException {
            out.writeUnsignedShort(platformId);
            out.writeUnsignedShort(encodingId);
            out.writeUnsignedInt(offset);
        }

        /**
         * Writes the common 6-byte prefix with a zero length, writes the body, then patches the
         * length once the body size is known.
         */
        public void writeSubtable(FontDataReader out, TTFTable_cmap table) throws IOException {
            long position = out.getPosition();
            out.writeUnsignedShort(format);
            //place holder for length
            out.writeUnsignedShort(0);
            out.writeUnsignedShort(this.language);
            switch (format) {
                case 0:
                    writeFormat0(out, table);
                    break;
                case 2:
                    writeFormat2(out, table);
                    break;
                case 4:
                    writeFormat4(out, table);
                    break;
                case 6:
                    writeFormat6(out, table);
                    break;
                case 8:
                    writeFormat8(out, table);
                    break;
                case 10:
                    writeFormat10(out, table);
                    break;
                case 12:
                    writeFormat12(out, table);
                    break;
                case 13:
                    writeFormat13(out, table);
                    break;
                case 14:
                    writeFormat14(out, table);
                    break;
            }
            long currentPosition = out.getPosition();
            out.seek(position + 2);
            // The length counts from the format field to the end of the body. Example: a 6-byte
            // prefix and a 26-byte body give 32.
            out.writeUnsignedShort((int) (currentPosition - position));
            out.seek(currentPosition);

        }

        public String describe() {
            return "platId:" + platformId + " encID:" + encodingId + " format:" + format + " lang:" + language
                    + " off:" + offset + " len:" + length;
        }

        /**
         * @return the format
         */
        public int getFormat() {
            return format;
        }

        /**
         * @param format the format to set
         */
        public void setFormat(int format) {
            this.format = format;
        }

        /**
         * @return the encodingId
         */
        public int getEncodingId() {
            return encodingId;
        }

        /**
         * @param encodingId the encodingId to set
         */
        public void setEncodingId(int encodingId) {
            this.encodingId = encodingId;
        }

        /**
         * @return the platformId
         */
        public int getPlatformId() {
            return platformId;
        }

        /**
         * @param platformId the platformId to set
         */
        public void setPlatformId(int platformId) {
            this.platformId = platformId;
        }
    }

    /**
     * A null list leaves the map as it is, while an empty list empties it. Chars the font lacks
     * are reported and dropped. The new map is a TreeMap, so later iteration and writing see chars
     * in ascending order.
     */
    public void clearExcept(List<Character> charz) throws Exception {
        if (charz == null) {
            return;
        }


        Map<Character, Integer> newz = new TreeMap<Character, Integer>();

        for (Character chr : charz) {
            if (this.glyphIndexes.containsKey(chr)) {
                newz.put(chr, this.glyphIndexes.get(chr));
            } else {
                System.err.println("this font doesn't contains the glyf of '" + chr + "'[" + (int) chr + "]");
            }
        }
        this.glyphIndexes = newz;
    }

    /**
     * Returns one id per input char in the same order, with 0 for each unmapped char, duplicates
     * included.
     */
    public List<Integer> getGlyphIds(List<Character> charz) throws Exception {
        List<Integer> idz = new ArrayList<Integer>();
        if (charz == null) {
            return idz;
        }
        for (Character chr : charz) {
            idz.add(getGlyphIndex(chr));
        }
        return idz;
    }

    public int getGlyphIndex(char chr) {
        return getIndexByChar(chr);
    }

    /**
     * Scans the whole map, so it costs one step per mapped char; when several chars share a glyph
     * the one found first in map order is returned, and 0 when none matches.
     */
    public char getCharByIndex(int index) {
        for (Map.Entry<Character, Integer> entry : glyphIndexes.entrySet()) {
            if (entry.getValue() == index) {
                return entry.getKey();
            }
        }
        return 0;
    }
}
