/*
 * Holds one glyph of a glyf table as a list of PathIterator segment types (commands) and a
 * parallel list of integer points. readGlyph fills both lists: simple glyphs by decoding TrueType
 * flags and coordinate deltas, and composite glyphs by transforming their component outlines and
 * flattening the result. getPath rebuilds a GeneralPath from the two lists. writeGlyph either
 * copies the raw bytes kept by readGlyph or re-encodes the lists into TrueType simple-glyph form.
 * glyfTable must be set before readGlyph runs, and readGlyph must run before getPath or
 * writeGlyph.
 */
package ralleza.opentype;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Glyphs order by glyphIndex through compareTo.
 */
public class TrueTypeGlyph implements Comparable {
    /**
     * Per-point flag bits of a simple glyph, used both when decoding and when encoding.
     */
    private static final int ON_CURVE = 0x01;
    private static final int X_SHORT = 0x02;
    private static final int Y_SHORT = 0x04;
    private static final int REPEAT = 0x08;
    private static final int X_SIGN = 0x10;
    private static final int Y_SIGN = 0x20;

    /**
     * X_SAME and Y_SAME reuse the X_SIGN and Y_SIGN bits. When the matching short bit is set, the
     * bit marks a positive one-byte delta. When the short bit is clear, it marks a zero delta with
     * no stored coordinate.
     */
    private static final int X_SAME = 0x10;
    private static final int Y_SAME = 0x20;

    /**
     * Component-record flag bits that readCompositeGlyph reads.
     */
    private static final int ARG_WORDS = 0x01;
    private static final int ARGS_XY = 0x02;
    private static final int SCALE = 0x08;
    private static final int MORE_COMPONENTS = 0x20;
    private static final int XY_SCALE = 0x40;
    private static final int TWO_BY_TWO = 0x80;

    /**
     * Static switch shared by every instance. When it is true, readGlyph keeps the glyph's bytes
     * and writeGlyph copies them unchanged instead of re-encoding commands and points.
     */
    public static boolean useRawGlyphData = true;
    private int glyphIndex = -1;
    private short numberOfContours;
    private short xMin;
    private short yMin;
    private short xMax;
    private short yMax;
    private int dataLength;
    /**
     * Offset relative to the start of the glyf table. readGlyph adds the table's own offset to it,
     * and writeGlyph reassigns it to where the glyph is written.
     */
    private long offset;
    /**
     * Each command uses a fixed number of entries in points: MOVETO and LINETO take 1, QUADTO
     * takes 2, CUBICTO takes 3 and CLOSE takes none. getPath and encodeCommands both walk the two
     * lists on this rule.
     */
    private List<Integer> commands = new ArrayList<Integer>(); // 字符绘制命令列表
    private List<int[]> points = new ArrayList<int[]>();       // 字符绘制点列表
    private WeakReference<GeneralPath> cachedPath;
    private byte[] instructions;
    protected TTFTable_glyf glyfTable;
    private boolean loaded = false;
    private GlyphComponent[] components;
    private boolean composite;
    private byte[] rawData;

    public TrueTypeGlyph(int glyphIndex, long offset) {
        this.glyphIndex = glyphIndex;
        this.offset = offset;
    }

    /**
     * Does nothing once loaded is set. A length of zero reads no outline and only marks the glyph
     * as loaded, which leaves commands empty.
     */
    public void readGlyph(ralleza.opentype.io.FontDataReader reader, long length) throws IOException {
        if (loaded) return;
        reader.seek(offset + glyfTable.getOffset());
        if (useRawGlyphData) {
            // The length must fit an int byte array, and the glyph must end inside the glyf table.
            // For example, offset 100 with length 40 in a 120-byte table gives 140 > 120 and
            // throws.
            if (length < 0 || length > Integer.MAX_VALUE
                    || (length > 0 && offset + length > glyfTable.getLength())) {
                throw new IOException("字形数据长度错误");
            }
            // The reader is rewound after copying the raw bytes, so the parse below reads the same
            // bytes again.
            long savedPosition = reader.getPosition();
            rawData = reader.readBytes((int) length);
            reader.seek(savedPosition);
        }

        if (length > 0 && offset < glyfTable.getLength()) {
            // 读取字符数据
            numberOfContours = reader.readShort();
            xMin = reader.readShort();
            yMin = reader.readShort();
            xMax = reader.readShort();
            yMax = reader.readShort();

            // A positive contour count is parsed as a simple glyph. Zero or a negative count goes
            // to the composite reader.
            if (numberOfContours > 0) {
                // 简单字形，由轮廓构成
                readSimpleGlyph(reader);
            }
            else {
                // 组合字符，比如汉字由部首等构成
                composite = true;
                readCompositeGlyph(reader);
            }
        }
        loaded = true;
    }

    /**
     * The reader is used here as output. A single zero byte is written first when the offset would
     * be odd, so the offset becomes even: an offset of 37 is padded to 38.
     */
    public void writeGlyph(ralleza.opentype.io.FontDataReader reader) throws IOException {
        long start = reader.getPosition();
        offset = start - glyfTable.getOffset();
        if ((offset % 2) != 0) {  // 按字对齐
            reader.write(new byte[] {0});
            start = reader.getPosition();
            offset = start - glyfTable.getOffset();
        }

        // This branch needs the rawData that readGlyph stored while useRawGlyphData was true.
        if (useRawGlyphData) {
            reader.write(rawData);
            dataLength = rawData.length;
            return;
        }
        // The four lists are filled by encodeCommands and then written in TrueType field order.
        List endPoints = new ArrayList();
        List flags = new ArrayList();
        List xCoords = new ArrayList();
        List yCoords = new ArrayList();

        encodeCommands(endPoints, flags, xCoords, yCoords);
        /**
         * 将字形数据写入输出
         **/
        reader.writeShort((short) endPoints.size());
        reader.writeShort(xMin);
        reader.writeShort(yMin);
        reader.writeShort(xMax);
        reader.writeShort(yMax);
        for (int i = 0; i < endPoints.size(); i++) reader.writeUnsignedShort(((Integer) endPoints.get(i)).intValue());
        // When no instructions are stored, an instruction length of 1 is written, followed by one
        // zero byte.
        if (instructions != null) {
            reader.writeUnsignedShort(instructions.length);
            reader.write(instructions);
        }
        else {
            reader.writeUnsignedShort(1);
            reader.write(new byte[] {0});
        }
        for (int i = 0; i < flags.size(); i++) reader.writeUnsignedByte(((Integer) flags.get(i)).intValue());
        // Deltas larger than 255 in magnitude take two bytes. Shorter ones take a single magnitude
        // byte, with the sign carried in the flag: -10 is written as 10, and its flag has X_SHORT
        // without X_SAME.
        for (int i = 0; i < xCoords.size(); i++) {
            if (Math.abs(((Integer) xCoords.get(i)).intValue()) > 0xFF) {
                reader.writeUnsignedShort(((Integer) xCoords.get(i)).intValue());
            }
            else {
                reader.writeUnsignedByte(Math.abs(((Integer) xCoords.get(i)).intValue()));
            }
        }
        for (int i = 0; i < yCoords.size(); i++) {
            if (Math.abs(((Integer) yCoords.get(i)).intValue()) > 0xFF) {
                reader.writeUnsignedShort(((Integer) yCoords.get(i)).intValue());
            }
            else {
                reader.writeUnsignedByte(Math.abs(((Integer) yCoords.get(i)).intValue()));
            }
        }

        // dataLength counts only the glyph's bytes and excludes the padding byte, because start
        // was moved past the padding.
        dataLength = (int) (reader.getPosition() - start);
    }

    /**
     * Clears cachedPath first, so every call builds a new non-zero-winding path from commands and
     * points. The point index i advances by each command's point count, and unknown command types
     * are skipped.
     */
    public GeneralPath getPath() throws IOException {
        cachedPath = null;
        if ((cachedPath == null) || (cachedPath.get() == null)) {
            GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
            int type;
            int i = 0;

            for (int p = 0; p < commands.size(); p++) {
                type = commands.get(p).intValue();
                switch (type) {
                    case PathIterator.SEG_CLOSE:
                        path.closePath();
                        break;

                    case PathIterator.SEG_CUBICTO:
                        int[] p0 = points.get(i++);
                        int[] p1 = points.get(i++);
                        int[] p2 = points.get(i++);
                        path.curveTo(p0[0], p0[1], p1[0], p1[1], p2[0], p2[1]);
                        break;

                    case PathIterator.SEG_LINETO:
                        p0 = points.get(i++);
                        path.lineTo(p0[0], p0[1]);
                        break;

                    case PathIterator.SEG_MOVETO:
                        p0 = points.get(i++);
                        path.moveTo(p0[0], p0[1]);
                        break;

                    case PathIterator.SEG_QUADTO:
                        p0 = points.get(i++);
                        p1 = points.get(i++);
                        path.quadTo(p0[0], p0[1], p1[0], p1[1]);
                        break;

                    default:
                        break;
                }
            }

            cachedPath = new WeakReference(path);
        }
        return cachedPath.get();
    }

    public void setXMax(short xMax) {
        this.xMax = xMax;
    }

    public void setXMin(short xMin) {
        this.xMin = xMin;
    }

    public void setYMax(short yMax) {
        this.yMax = yMax;
    }

    public void setYMin(short yMin) {
        this.yMin = yMin;
    }

    public byte[] getInstructions() {
        return instructions;
    }

    public void setInstructions(byte[] instructions) {
        this.instructions = instructions;
    }

    public void setNumberOfContours(short numberOfContours) {
        this.numberOfContours = numberOfContours;
    }

    /**
     * Turns commands and points into TrueType simple-glyph data. Every coordinate is stored as a
     * delta from the previously encoded point, starting from (0,0). Flags are run-length
     * compressed, and endPoints gets the index of each contour's last point.
     */
    private void encodeCommands(List endPoints, List flags, List xCoords, List yCoords) {
        int flag;
        int pos = 0;
        int prevFlag = 0;
        int x, y;
        int[] lastOnPoint = new int[] {0, 0};

        for (int i = 0; i < commands.size(); i++) {
            flag = 0;

            switch (commands.get(i).intValue()) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    int[] onPoint = points.get(pos++);
                    // A zero delta sets only X_SAME and stores nothing. A delta of 255 or less in
                    // magnitude sets X_SHORT, plus X_SAME when it is positive. A larger delta is
                    // stored with both bits clear. For example, moving from x 100 to x 90 gives
                    // -10: X_SHORT only, and -10 is added to xCoords.
                    x = onPoint[0] - lastOnPoint[0];

                    flag |= ON_CURVE;
                    if (x == 0) {
                        flag |= X_SAME;
                    }
                    else if (Math.abs(x) <= 0xFF) {
                        flag |= X_SHORT;
                        if (x > 0) flag |= X_SAME;

                        xCoords.add(new Integer(x));
                    }
                    else {
                        xCoords.add(new Integer(x));
                    }

                    y = onPoint[1] - lastOnPoint[1];
                    if (y == 0) {
                        flag |= Y_SAME;
                    }
                    else if (Math.abs(y) <= 0xFF) {
                        flag |= Y_SHORT;
                        if (y > 0) flag |= Y_SAME;
                        yCoords.add(new Integer(y));
                    }
                    else {
                        yCoords.add(new Integer(y));
                    }
                    // When the last flag, without its REPEAT bit, equals the new flag, that entry
                    // gets REPEAT and prevFlag counts the extra copies. The count is appended when
                    // a different flag arrives. Three identical flags f therefore become f|REPEAT
                    // followed by 2.
                    if (flags.size() > 0) {
                        if ((((Integer) flags.get(flags.size() - 1)).intValue() & ~REPEAT) == flag) {
                            flags.remove(flags.size() - 1);
                            flags.add(new Integer(flag | REPEAT));
                            prevFlag++; // number of repeatitions.
                        }
                        else {
                            if (prevFlag > 0) flags.add(new Integer(prevFlag));
                            flags.add(new Integer(flag));
                            prevFlag = 0;
                        }
                    }
                    else {
                        flags.add(new Integer(flag));
                    }
                    lastOnPoint = onPoint;
                    break;

                // A quad adds two points. The off-curve control point has no ON_CURVE bit and is a
                // delta from the last on-curve point. The on-curve end point is a delta from the
                // control point.
                case PathIterator.SEG_QUADTO:
                    int[] offPoint1 = points.get(pos++);

                    x = offPoint1[0] - lastOnPoint[0];
                    if (x == 0) {
                        flag |= X_SAME;
                    }
                    else if (Math.abs(x) <= 0xFF) {
                        flag |= X_SHORT;
                        if (x > 0) {
                            flag |= X_SAME;
                        }

                        xCoords.add(new Integer(x));
                    }
                    else {
                        xCoords.add(new Integer(x));
                    }
                    y = offPoint1[1] - lastOnPoint[1];
                    if (y == 0) {
                        flag |= Y_SAME;
                    }
                    else if (Math.abs(y) <= 0xFF) {
                        flag |= Y_SHORT;
                        if (y > 0) flag |= Y_SAME;
                        yCoords.add(new Integer(y));
                    }
                    else {
                        yCoords.add(new Integer(y));
                    }
                    if (flags.size() > 0) { // 优化
                        if ((((Integer) flags.get(flags.size() - 1)).intValue() & ~REPEAT) == flag) {
                            flags.remove(flags.size() - 1);
                            flags.add(new Integer(flag | REPEAT));
                            prevFlag++; // number of repeatitions.
                        }
                        else {
                            if (prevFlag > 0) flags.add(new Integer(prevFlag));
                            flags.add(new Integer(flag));
                            prevFlag = 0;
                        }
                    }
                    else {
                        flags.add(new Integer(flag));
                    }
                    onPoint = points.get(pos++);
                    flag = 0;
                    flag |= ON_CURVE;

                    x = onPoint[0] - offPoint1[0];
                    if (x == 0) {
                        flag |= X_SAME; // x-coordinate is the same size as before, so only the flag is set.
                    }
                    else if (Math.abs(x) <= 0xFF) {
                        flag |= X_SHORT; // The X coordinate is 1 byte long, not 2 as normal
                        if (x > 0) {
                            flag |= X_SAME;
                        }

                        xCoords.add(new Integer(x));
                    }
                    else {
                        xCoords.add(new Integer(x));
                    }
                    y = onPoint[1] - offPoint1[1];
                    if (y == 0) {
                        flag |= Y_SAME;
                    }
                    else if (Math.abs(y) <= 0xFF) {
                        flag |= Y_SHORT;
                        if (y > 0) flag |= Y_SAME;
                        yCoords.add(new Integer(y));
                    }
                    else {
                        yCoords.add(new Integer(y));
                    }
                    if (flags.size() > 0) { // 优化
                        if ((((Integer) flags.get(flags.size() - 1)).intValue() & ~REPEAT) == flag) {
                            flags.remove(flags.size() - 1);
                            flags.add(new Integer(flag | REPEAT));
                            prevFlag++; // number of repeatitions.
                        }
                        else {
                            if (prevFlag > 0) flags.add(new Integer(prevFlag));
                            flags.add(new Integer(flag));
                            prevFlag = 0;
                        }
                    }
                    else {
                        flags.add(new Integer(flag));
                    }
                    lastOnPoint = onPoint;
                    break;

                // pos counts the points consumed so far, so pos - 1 is the index of the contour's
                // last point.
                case PathIterator.SEG_CLOSE:
                    endPoints.add(new Integer(pos - 1));
                    break;
            }
        }
        // Appends the count of a run that is still open when the commands end.
        if (prevFlag > 0) {
            flags.add(new Integer(prevFlag));
        }
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Always returns 0, because no advance width is kept in this class.
     */
    public int getAdvanceWidth() {
        return 0;
    }

    /**
     * A glyph whose bounding box is all zero returns before any outline data is read, so commands
     * stays empty. Otherwise the method reads end points, instructions, flags, then x and y
     * deltas, and converts the points to path commands.
     */
    public void readSimpleGlyph(ralleza.opentype.io.FontDataReader reader) throws IOException {
        if ((xMin == 0) && (yMin == 0) && (xMax == 0) && (yMax == 0)) return;

        int[] endPtsOfContours = reader.readUnsignedShorts(numberOfContours);

        instructions = reader.readBytes(reader.readUnsignedShort());
        // The point count is the last contour's end index plus one: end points [3, 7] give 8
        // points.
        int[] flags = new int[endPtsOfContours[endPtsOfContours.length - 1] + 1];
        int[] xCoordinates = new int[endPtsOfContours[endPtsOfContours.length - 1] + 1];
        int[] yCoordinates = new int[endPtsOfContours[endPtsOfContours.length - 1] + 1];
        int repeat = 0;
        int prevFlag = -1;
        // A flag with REPEAT is followed by a count byte, and that many following points copy the
        // flag without the REPEAT bit. The bit is not checked again later.
        for (int i = 0; i < flags.length; i++) {
            if (repeat > 0) { // 重复前一个标志
                flags[i] = prevFlag;
                repeat--;
            }
            else {
                flags[i] = reader.readUnsignedByte();

                if ((flags[i] & REPEAT) == REPEAT) { // 下一个字节指定了这个标志之后重复的次数
                    repeat = reader.readUnsignedByte();
                    prevFlag = flags[i] & ~REPEAT; // 去掉重复位
                }
            }
        }
        int value = 0;
        int val;
        int nextIsContourStart = 0;
        // A short value is an unsigned byte, negated unless X_SAME is set. Otherwise X_SAME means
        // no change, and anything else is a signed 16-bit delta. The running sum gives absolute
        // values: deltas 100, then short -20, then same give 100, 80, 80.
        for (int i = 0; i < xCoordinates.length; i++) {
            if ((flags[i] & X_SHORT) == X_SHORT) {
                val = reader.readUnsignedByte();
                if ((flags[i] & X_SAME) != X_SAME) val = 0 - val;
            }
            else if ((flags[i] & X_SAME) == X_SAME) {
                val = 0;
            }
            else {
                val = reader.readShort();
            }
            xCoordinates[i] = value + val;
            value = xCoordinates[i];
        }
        value = 0;
        for (int i = 0; i < yCoordinates.length; i++) {
            if ((flags[i] & Y_SHORT) == Y_SHORT) {
                val = reader.readUnsignedByte();
                if ((flags[i] & Y_SAME) != Y_SAME) val = 0 - val;
            }
            else if ((flags[i] & Y_SAME) == Y_SAME) {
                val = 0;
            }
            else {
                val = reader.readShort();
            }
            yCoordinates[i] = value + val;
            value = yCoordinates[i];
        }

        // firstOnCurve marks that no point of the contour has been seen yet. contourStartsOnCurve
        // turns false when the contour begins off-curve. totalOffCurves is 0 or 1, for a pending
        // control point. nextContourStart and nextIsContourStart index where the contour begins in
        // points and commands.
        int contourNumber = 0;
        int nextContourStart = 0;
        boolean contourStartsOnCurve = true;
        boolean firstOnCurve = true;
        int totalOffCurves = 0;
        int[] onCurvePoint = {-1, -1};

        for (int i = 0; i < flags.length; i++) {
            if ((flags[i] & ON_CURVE) == ON_CURVE) { // on curve
                if (firstOnCurve) {
                    firstOnCurve = false;
                    commands.add(new Integer(PathIterator.SEG_MOVETO));
                    onCurvePoint = new int[] {xCoordinates[i], yCoordinates[i]};
                    points.add(onCurvePoint);
                }
                else if (totalOffCurves == 0) {     // 直线
                    commands.add(new Integer(PathIterator.SEG_LINETO));
                    points.add(new int[] {xCoordinates[i], yCoordinates[i]});
                }
                else if (totalOffCurves == 1) {     // 二次弧线
                    commands.add(new Integer(PathIterator.SEG_QUADTO));
                    points.add(new int[] {xCoordinates[i - 1], yCoordinates[i - 1]});
                    points.add(new int[] {xCoordinates[i], yCoordinates[i]});
                    firstOnCurve = false;
                }
                totalOffCurves = 0;
            }
            else {
                if (firstOnCurve) {
                    firstOnCurve = false;
                    contourStartsOnCurve = false;
                }
                // For two off-curve points in a row, the implied on-curve point is their integer
                // midpoint: (10,0) and (20,10) give (15,5). totalOffCurves stays 1, so the current
                // point becomes the next pending control point.
                if (totalOffCurves == 0) {
                    totalOffCurves++;
                }
                else if (totalOffCurves == 1) {
                    commands.add(new Integer(PathIterator.SEG_QUADTO));

                    points.add(new int[] {xCoordinates[i - 1], yCoordinates[i - 1]});
                    points.add(new int[] {(xCoordinates[i - 1] + xCoordinates[i]) / 2,
                           (yCoordinates[i - 1] + yCoordinates[i]) / 2});
                    firstOnCurve = false;
                }
            }
            // A contour ends when i reaches its end index. A contour that added no points, such as
            // a single off-curve point, throws.
            if (i >= endPtsOfContours[contourNumber]) {
                if (nextContourStart >= points.size()) {
                    throw new IOException("字形轮廓数据错误");
                }
                // The contour has no MOVETO yet. If its last point is off-curve, a closing quad
                // ends at the midpoint of that point and the contour's first stored point, and
                // that midpoint is the start. Otherwise the last point is the start. A MOVETO to
                // the start is inserted at the contour's first command and point positions.
                if (!contourStartsOnCurve) {
                    if ((flags[i] & ON_CURVE) != ON_CURVE) {
                        int[] firstPt = points.get(nextContourStart);
                        onCurvePoint[0] = (firstPt[0] + xCoordinates[i]) / 2;
                        onCurvePoint[1] = (firstPt[1] + yCoordinates[i]) / 2;

                        commands.add(new Integer(PathIterator.SEG_QUADTO));

                        points.add(new int[] {xCoordinates[i], yCoordinates[i]});
                        points.add(new int[] {onCurvePoint[0], onCurvePoint[1]});
                    }
                    else {
                        onCurvePoint[0] = xCoordinates[i];
                        onCurvePoint[1] = yCoordinates[i];
                    }
                    commands.add(nextIsContourStart, new Integer(PathIterator.SEG_MOVETO));
                    points.add(nextContourStart, new int[] {onCurvePoint[0], onCurvePoint[1]});
                }
                else {
                    // With a pending off-curve point, a quad uses the last point as control and
                    // ends at the contour's first point. Without one, a LINETO to the last point
                    // is added.
                    int[] lastPt = points.get(nextContourStart);
                    onCurvePoint[0] = lastPt[0];
                    onCurvePoint[1] = lastPt[1];
                    if (totalOffCurves > 0) {
                        commands.add(new Integer(PathIterator.SEG_QUADTO));
                        points.add(new int[] {xCoordinates[i], yCoordinates[i]});
                        points.add(new int[] {onCurvePoint[0], onCurvePoint[1]});
                    }
                    else {
                        commands.add(new Integer(PathIterator.SEG_LINETO));
                        points.add(new int[] {xCoordinates[i], yCoordinates[i]});
                    }
                }
                // The closing command is followed by a reset of the per-contour state, and the
                // start indexes move to the current ends of both lists.
                commands.add(new Integer(PathIterator.SEG_CLOSE));
                nextIsContourStart = commands.size();
                nextContourStart = points.size();
                onCurvePoint = new int[] {-1, -1};
                contourNumber++;
                firstOnCurve = true;
                contourStartsOnCurve = true;
                totalOffCurves = 0;
            }
        }
    }

    /**
     * Reads component records until MORE_COMPONENTS is clear. The arguments are words or signed
     * bytes, and a translation is applied only with ARGS_XY. SCALE is checked first, then
     * XY_SCALE, then TWO_BY_TWO, all read as F2Dot14. The transformed component outlines are
     * merged and then flattened into commands and points.
     */
    public void readCompositeGlyph(ralleza.opentype.io.FontDataReader reader) throws IOException {
        boolean moreComponents = true;
        GeneralPath totalPath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        ArrayList allcomponent = new ArrayList();
        GlyphComponent comp;
        while (moreComponents) {
            int flags = reader.readUnsignedShort();
            int index = reader.readUnsignedShort();

            moreComponents = ((flags & MORE_COMPONENTS) != 0);
            Point arg = new Point(0, 0);
            if ((flags & ARG_WORDS) != 0) {
                arg.x = reader.readShort();
                arg.y = reader.readShort();
            }
            else {
                arg.x = reader.readSignedByte();
                arg.y = reader.readSignedByte();
            }
            // The translate is applied and then the scale is concatenated, so points are scaled
            // first and translated after. With scale 0.5 and offset (100,0), the point (200,0)
            // maps to (200,0).
            AffineTransform at = new AffineTransform();
            if ((flags & ARGS_XY) != 0) {
                at.translate(arg.x, arg.y);
            }
            if ((flags & SCALE) != 0) {
                double s = reader.readF2Dot14();
                at.scale(s, s);
            }
            else if ((flags & XY_SCALE) != 0) {
                at.scale(reader.readF2Dot14(), reader.readF2Dot14());
            }
            else if ((flags & TWO_BY_TWO) != 0) {
                double m00 = reader.readF2Dot14();
                double m01 = reader.readF2Dot14();
                double m10 = reader.readF2Dot14();
                double m11 = reader.readF2Dot14();

                at.concatenate(new AffineTransform(m00, m01, m10, m11, 0, 0));
            }
            comp = new GlyphComponent(index, flags, arg.x, arg.y);
            comp.transform = at;
            allcomponent.add(comp);
        }
        if (!allcomponent.isEmpty()) {
            components = (GlyphComponent[]) allcomponent.toArray(
                    new GlyphComponent[allcomponent.size()]);

            for (Iterator it = allcomponent.iterator(); it.hasNext(); ) {
                comp = (GlyphComponent) it.next();

                AffineTransform at = comp.transform;
                // A component is drawn only if getScaleX or getShearX exceeds 0.1 in magnitude and
                // getScaleY or getShearY does too. A scale of 0.05 on both axes with no shear
                // skips the component.
                if (((Math.abs(at.getScaleX()) > 0.1) || (Math.abs(at.getShearX()) > 0.1)) &&
                    ((Math.abs(at.getScaleY()) > 0.1) || (Math.abs(at.getShearY()) > 0.1))) {
                    // Component glyphs are fetched by index from the glyf table. Their path is
                    // cloned before it is transformed.
                    TrueTypeGlyph glyph = glyfTable.getGlyphByIndex(comp.glyphIndex);
                    if (glyph != null) {
                        GeneralPath glyphPath = (GeneralPath) glyph.getPath().clone();
                        glyphPath.transform(at);

                        totalPath.append(glyphPath, false);
                    }
                }
            }
        }
        cachedPath = new WeakReference(totalPath);

        // 创建字符的数据点阵
        AffineTransform at = new AffineTransform();
        // 加入顶点
        int type;  // 沿轨迹顺序的类型
        // Each segment of the merged path is appended with its coordinates truncated to int. The
        // points per segment match what getPath consumes.
        float[] coords = new float[6];
        PathIterator pit = totalPath.getPathIterator(at);
        for (; !pit.isDone(); pit.next()) {
            type = pit.currentSegment(coords);

            commands.add(new Integer(type));
            switch (type) {
                case PathIterator.SEG_CLOSE:
                    break;
                case PathIterator.SEG_CUBICTO:
                    points.add(new int[] {(int) coords[0], (int) coords[1]});
                    points.add(new int[] {(int) coords[2], (int) coords[3]});
                    points.add(new int[] {(int) coords[4], (int) coords[5]});
                    break;
                case PathIterator.SEG_LINETO:
                    points.add(new int[] {(int) coords[0], (int) coords[1]});
                    break;
                case PathIterator.SEG_MOVETO:
                    points.add(new int[] {(int) coords[0], (int) coords[1]});
                    break;
                case PathIterator.SEG_QUADTO:
                    points.add(new int[] {(int) coords[0], (int) coords[1]});
                    points.add(new int[] {(int) coords[2], (int) coords[3]});
                    break;
            }
        }
    }

    public short getXMax() {
        return xMax;
    }

    public short getXMin() {
        return xMin;
    }

    public short getYMax() {
        return yMax;
    }

    public short getYMin() {
        return yMin;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getGlyphIndex() {
        return glyphIndex;
    }

    public void setGlyphIndex(int glyphIndex) {
        this.glyphIndex = glyphIndex;
    }

    /**
     * Returns the difference of the glyph indexes: 5 compared with 9 gives -4.
     */
    public int compareByGlyphIndex(TrueTypeGlyph other) {
        return this.glyphIndex - other.getGlyphIndex();
    }

    /**
     * Holds one component record. readCompositeGlyph sets transform after construction.
     */
    class GlyphComponent {
        final int xOffset;
        final int yOffset;
        final int flags;
        final int glyphIndex;
        AffineTransform transform;

        private GlyphComponent(int glyphIndex, int flags, int xOffset,
                               int yOffset) {
            this.glyphIndex = glyphIndex;
            this.flags = flags;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        public int getGlyphIndex() {
            return this.glyphIndex;
        }
    }

    public boolean isComposite() {
        return this.composite;
    }

    /**
     * Returns an empty array for simple or unloaded glyphs. Otherwise it returns the component
     * indexes in record order.
     */
    public int[] getComponentGlyphIndices() {
        if (this.components == null) {
            return new int[0];
        }
        int[] indices = new int[this.components.length];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = this.components[i].glyphIndex;
        }
        return indices;
    }

    /**
     * Casts the argument, so anything other than a TrueTypeGlyph throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareByGlyphIndex((TrueTypeGlyph) o);
    }
}
