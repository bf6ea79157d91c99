/*
 * Holds a font's glyph count and the limit values that follow it, read from the reader and written
 * back to it. initData reads the version and glyph count, then the thirteen limits only when the
 * version's magnitude is above 0.99; writeData always writes all fifteen values. Other tables size
 * their arrays from numOfGlyphs during their own initData, so this table must be loaded before
 * them. clone copies each value into a new table with the same tag.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;

/**
 * !!init/serialize 才有效
 * **/
public class TTFTable_maxp extends TTFTable {

	public static final String MAXP_TAG = "maxp";
	/**
	 * A fixed-point version read as a float, for example 1.0 for the full layout; writeData turns
	 * it back with writeFixed.
	 */
	private float version;
	/**
	 * The glyph count; hmtx and loca size their arrays from it when they load.
	 */
	private int numOfGlyphs;

	/**
	 * The thirteen limits stay 0 unless initData reads them or a setter assigns them.
	 */
	private int maxPoints;
	private int maxContours;
	private int maxComponentPoints;
	private int maxComponentContours;
	private int maxZones;
	private int maxTwilightPoints;
	private int maxStorage;
	private int maxFunctionDefs;
	private int maxInstructionDefs;
	private int maxStackElements;
	private int maxSizeOfInstructions;
	private int maxComponentElements;
	private int maxComponentDepth;

	/**
	 * The get/set pairs below touch only fields: nothing is read or written, and inited is not
	 * changed.
	 */
	public int getMaxComponentDepth() {
		return maxComponentDepth;
	}

	public void setMaxComponentDepth(int maxComponentDepth) {
		this.maxComponentDepth = maxComponentDepth;
	}

	public int getMaxComponentElements() {
		return maxComponentElements;
	}

	public void setMaxComponentElements(int maxComponentElements) {
		this.maxComponentElements = maxComponentElements;
	}

	public int getMaxComponentContours() {
		return maxComponentContours;
	}

	public void setMaxComponentContours(int maxComponentContours) {
		this.maxComponentContours = maxComponentContours;
	}

	public int getMaxComponentPoints() {
		return maxComponentPoints;
	}

	public void setMaxComponentPoints(int maxComponentPoints) {
		this.maxComponentPoints = maxComponentPoints;
	}

	public int getMaxContours() {
		return maxContours;
	}

	public void setMaxContours(int maxContours) {
		this.maxContours = maxContours;
	}

	public int getMaxFunctionDefs() {
		return maxFunctionDefs;
	}

	public void setMaxFunctionDefs(int maxFunctionDefs) {
		this.maxFunctionDefs = maxFunctionDefs;
	}

	public int getMaxInstructionDefs() {
		return maxInstructionDefs;
	}

	public void setMaxInstructionDefs(int maxInstructionDefs) {
		this.maxInstructionDefs = maxInstructionDefs;
	}

	public int getMaxPoints() {
		return maxPoints;
	}

	public void setMaxPoints(int maxPoints) {
		this.maxPoints = maxPoints;
	}

	public int getMaxSizeOfInstructions() {
		return maxSizeOfInstructions;
	}

	public void setMaxSizeOfInstructions(int maxSizeOfInstructions) {
		this.maxSizeOfInstructions = maxSizeOfInstructions;
	}

	public int getMaxStackElements() {
		return maxStackElements;
	}

	public void setMaxStackElements(int maxStackElements) {
		this.maxStackElements = maxStackElements;
	}

	public int getMaxStorage() {
		return maxStorage;
	}

	public void setMaxStorage(int maxStorage) {
		this.maxStorage = maxStorage;
	}

	public int getMaxTwilightPoints() {
		return maxTwilightPoints;
	}

	public void setMaxTwilightPoints(int maxTwilightPoints) {
		this.maxTwilightPoints = maxTwilightPoints;
	}

	public int getMaxZones() {
		return maxZones;
	}

	public void setMaxZones(int maxZones) {
		this.maxZones = maxZones;
	}

	public int getNumOfGlyphs() {
		return numOfGlyphs;
	}

	/**
	 * Changing the count later does not resize arrays that hmtx or loca already built from it.
	 */
	public void setNumOfGlyphs(int numOfGlyphs) {
		this.numOfGlyphs = numOfGlyphs;
	}



	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	@Override
	public void initData(FontDataReader dreader) throws IOException {
		// Read order matches the table layout: a 4-byte Fixed, then unsigned shorts.
		version = dreader.readFixed();
		numOfGlyphs = dreader.readUnsignedShort();
		// the remaining fields are only read for version 1.0 tables
		if (Math.abs(version) > 0.99) {
			// Thirteen unsigned shorts in a fixed order; writeData and clone follow the same
			// order.
			maxPoints = dreader.readUnsignedShort();
			maxContours = dreader.readUnsignedShort();
			maxComponentPoints = dreader.readUnsignedShort();
			maxComponentContours = dreader.readUnsignedShort();
			maxZones = dreader.readUnsignedShort();
			maxTwilightPoints = dreader.readUnsignedShort();
			maxStorage = dreader.readUnsignedShort();
			maxFunctionDefs = dreader.readUnsignedShort();
			maxInstructionDefs = dreader.readUnsignedShort();
			maxStackElements = dreader.readUnsignedShort();
			maxSizeOfInstructions = dreader.readUnsignedShort();
			maxComponentElements = dreader.readUnsignedShort();
			maxComponentDepth = dreader.readUnsignedShort();
		}
		// The table is marked inited only after validate returns; getReport shows the values only
		// once this flag is set.
		super.validate(dreader);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader dwriter) throws IOException {
		// The offset is the writer's current position. The length spans every byte written, 32 in
		// total: 4 for the version and 2 for each of the fourteen shorts.
		long start = dwriter.getPosition();
		this.setOffset(start);
		dwriter.writeFixed(version);
		dwriter.writeUnsignedShort(numOfGlyphs);
		// Limits are written whatever the version, as zero if initData skipped them.
		dwriter.writeUnsignedShort(maxPoints);
		dwriter.writeUnsignedShort(maxContours);
		dwriter.writeUnsignedShort(maxComponentPoints);
		dwriter.writeUnsignedShort(maxComponentContours);
		dwriter.writeUnsignedShort(maxZones);
		dwriter.writeUnsignedShort(maxTwilightPoints);
		dwriter.writeUnsignedShort(maxStorage);
		dwriter.writeUnsignedShort(maxFunctionDefs);
		dwriter.writeUnsignedShort(maxInstructionDefs);
		dwriter.writeUnsignedShort(maxStackElements);
		dwriter.writeUnsignedShort(maxSizeOfInstructions);
		dwriter.writeUnsignedShort(maxComponentElements);
		dwriter.writeUnsignedShort(maxComponentDepth);
		long end = dwriter.getPosition();
		this.setLength(end - start);
		this.setCheckSum(dwriter.calculateChecksum(start, end));
	}

	public TTFTable clone() {
		// Sets only the tag and the fifteen values; unlike the hmtx and loca copies, it assigns no
		// font.
		TTFTable_maxp t = new TTFTable_maxp();
		t.setTag(MAXP_TAG);
		t.setVersion(version);
		t.setNumOfGlyphs(numOfGlyphs);
		t.setMaxPoints(maxPoints);
		t.setMaxContours(maxContours);
		t.setMaxComponentPoints(maxComponentPoints);
		t.setMaxComponentContours(maxComponentContours);
		t.setMaxZones(maxZones);
		t.setMaxTwilightPoints(maxTwilightPoints);
		t.setMaxStorage(maxStorage);
		t.setMaxFunctionDefs(maxFunctionDefs);
		t.setMaxInstructionDefs(maxInstructionDefs);
		t.setMaxStackElements(maxStackElements);
		t.setMaxSizeOfInstructions(maxSizeOfInstructions);
		t.setMaxComponentElements(maxComponentElements);
		t.setMaxComponentDepth(maxComponentDepth);
		return t;
	}

	@Override
	public String getReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());
		// Adds one carriage-return-separated line per value, only after the table is inited.
		if (this.isInited()) {
			sb.append("\r").append("   version:" + version);
			sb.append("\r").append("   numOfGlyphs:" + numOfGlyphs);
			sb.append("\r").append("   maxPoints:" + maxPoints);
			sb.append("\r").append("   maxContours:" + maxContours);
			sb.append("\r").append("   maxComponentPoints:" + maxComponentPoints);
			sb.append("\r").append("   maxComponentContours:" + maxComponentContours);
			sb.append("\r").append("   maxZones:" + maxZones);
			sb.append("\r").append("   maxTwilightPoints:" + maxTwilightPoints);
			sb.append("\r").append("   maxStorage:" + maxStorage);
			sb.append("\r").append("   maxFunctionDefs:" + maxFunctionDefs);
			sb.append("\r").append("   maxInstructionDefs:" + maxInstructionDefs);
			sb.append("\r").append("   maxStackElements:" + maxStackElements);
			sb.append("\r").append("   maxSizeOfInstructions:" + maxSizeOfInstructions);
			sb.append("\r").append("   maxComponentElements:" + maxComponentElements);
			sb.append("\r").append("   maxComponentDepth:" + maxComponentDepth);
		}
		return sb.toString();
	}

}
