/*
 * Holds every field of the OS/2-style metrics table and reads and writes them in one fixed order
 * of shorts, unsigned shorts, unsigned ints, ten panose bytes and a four-byte vendor string. The
 * first 68 bytes are always present. Later blocks are read or written only when getLength()
 * exceeds 68, 78 and 86, the byte counts where each block starts, so the length must be set before
 * initData or writeData. clone copies every field and the length, so a copy writes the same
 * blocks. The fsType helpers answer permission questions from single bits of fsType.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;

import java.io.IOException;

public class TTFTable_os2  extends TTFTable{
	public static final String TABLE_TAG = "os/2";
    /**
     * Values for weightClass, 100 to 900 in steps of 100.
     */
    public final static int WEIGHT_THIN=100;
    public final static int WEIGHT_EXTRA_LIGHT=200;
    public final static int WEIGHT_LIGHT=300;
    public final static int WEIGHT_NORMAL=400;
    public final static int WEIGHT_MEDIUM=500;
    public final static int WEIGHT_SEMI_BOLD=600;
    public final static int WEIGHT_BOLD=700;
    public final static int WEIGHT_EXTRA_BOLD=800;
    public final static int WEIGHT_BLACK=900;
    
    /**
     * Values for widthClass, 1 to 9.
     */
    public final static int WIDTH_ULTRA_CONDENSED=1;
	public final static int WIDTH_EXTRA_CONDENSED=2;
	public final static int WIDTH_CONDENSED=3;
	public final static int WIDTH_SEMI_CONDENSED=4;
	public final static int WIDTH_MEDIUM=5;
	public final static int WIDTH_SEMI_EXPANDED=6;
	public final static int WIDTH_EXPANDED=7;
	public final static int WIDTH_EXTRA_EXPANDED=8;
	public final static int WIDTH_ULTRA_EXPANDED=9;
    
    
    
    /**
     * Class numbers for familyClass.
     */
    public final static int FAMILY_NO_CLASSIFICATION=0;
    public final static int FAMILY_OLDSTYLE_SERIFS=1;
    public final static int FAMILY_TRANSITIONAL_SERIFS=2;
    public final static int FAMILY_MODERN_SERIFS=3;
    public final static int FAMILY_CLARENDON_SERIFS=4;
    public final static int FAMILY_SLAB_SERIFS=5;
    public final static int FAMILY_FREEFORM_SERIFS=7;
    public final static int FAMILY_SANS_SERIF=8;
    public final static int FAMILY_ORNAMENTALS=9;
    public final static int FAMILY_SCRIPTS=10;
    public final static int FAMILY_SYMBOLIC=12;
    
    private int version;
    private short averageCharWidth;
    private int weightClass;
    private int widthClass;
    /**
     * Bit set tested by the can* methods below.
     */
    private short fsType;
    private short subscriptXSize;
    private short subscriptYSize;
    private short subscriptXOffset;
    private short subscriptYOffset;
    private short superscriptXSize;
    private short superscriptYSize;
    private short superscriptXOffset;
    private short superscriptYOffset;
    private short strikeoutSize;
    private short strikeoutPosition;
    private short familyClass;
    /**
     * Must stay ten bytes: writeData writes the array whole, and any other size shifts every later
     * field away from where initData expects it.
     */
    private byte[] panose=new byte[10];
    private long unicodeRange1;
    private long unicodeRange2;
    private long unicodeRange3;
    private long unicodeRange4;
    /**
     * initData reads exactly four bytes here, so the written form must also take four bytes for
     * fsSelection to land at byte 64.
     */
    private String achVendId;
    private int fsSelection;
    private int firstCharIndex;
    private int lastCharIndex;
    /**
     * typoAscender through winDescent are filled only when the table is longer than 68 bytes;
     * otherwise they stay 0.
     */
    private short typoAscender;
    private short typoDescender;
    private short typeLineGap;
    private int winAscent;
    private int winDescent;
    /**
     * Stay -1 unless the table is longer than 78 bytes, since initData reads them only then.
     */
    private long codePageRange1=-1;
    private long codePageRange2=-1;
    /**
     * sxHeight through usMaxContext are filled only when the table is longer than 86 bytes;
     * otherwise they stay 0.
     */
    private short sxHeight;
    private short sCapHeight;
    private int usDefaultChar;
    private int usBreakChar;
    private int usMaxContext;
    


	public String getAchVendId() {
		return achVendId;
	}
	public void setAchVendId(String achVendId) {
		this.achVendId = achVendId;
	}
	public short getAverageCharWidth() {
		return averageCharWidth;
	}
	public void setAverageCharWidth(short averageCharWidth) {
		this.averageCharWidth = averageCharWidth;
	}
	public long getCodePageRange1() {
		return codePageRange1;
	}
	public void setCodePageRange1(long codePageRange1) {
		this.codePageRange1 = codePageRange1;
	}
	public long getCodePageRange2() {
		return codePageRange2;
	}
	public void setCodePageRange2(long codePageRange2) {
		this.codePageRange2 = codePageRange2;
	}
	public short getFamilyClass() {
		return familyClass;
	}
	public void setFamilyClass(short familyClass) {
		this.familyClass = familyClass;
	}
	public int getFirstCharIndex() {
		return firstCharIndex;
	}
	public void setFirstCharIndex(int firstCharIndex) {
		this.firstCharIndex = firstCharIndex;
	}
	public int getFsSelection() {
		return fsSelection;
	}
	public void setFsSelection(int fsSelection) {
		this.fsSelection = fsSelection;
	}
	public short getFsType() {
		return fsType;
	}
	public void setFsType(short fsType) {
		this.fsType = fsType;
	}
	public int getLastCharIndex() {
		return lastCharIndex;
	}
	public void setLastCharIndex(int lastCharIndex) {
		this.lastCharIndex = lastCharIndex;
	}
	public byte[] getPanose() {
		return panose;
	}
	public void setPanose(byte[] panose) {
		this.panose = panose;
	}
	public short getStrikeoutPosition() {
		return strikeoutPosition;
	}
	public void setStrikeoutPosition(short strikeoutPosition) {
		this.strikeoutPosition = strikeoutPosition;
	}
	public short getStrikeoutSize() {
		return strikeoutSize;
	}
	public void setStrikeoutSize(short strikeoutSize) {
		this.strikeoutSize = strikeoutSize;
	}
	
	
	public short getSubscriptXOffset() {
		return subscriptXOffset;
	}
	public void setSubscriptXOffset(short subscriptXOffset) {
		this.subscriptXOffset = subscriptXOffset;
	}
	public short getSubscriptXSize() {
		return subscriptXSize;
	}
	public void setSubscriptXSize(short subscriptXSize) {
		this.subscriptXSize = subscriptXSize;
	}
	public short getSubscriptYOffset() {
		return subscriptYOffset;
	}
	public void setSubscriptYOffset(short subscriptYOffset) {
		this.subscriptYOffset = subscriptYOffset;
	}
	public short getSubscriptYSize() {
		return subscriptYSize;
	}
	public void setSubscriptYSize(short subscriptYSize) {
		this.subscriptYSize = subscriptYSize;
	}
	public short getSuperscriptXOffset() {
		return superscriptXOffset;
	}
	public void setSuperscriptXOffset(short superscriptXOffset) {
		this.superscriptXOffset = superscriptXOffset;
	}
	public short getSuperscriptXSize() {
		return superscriptXSize;
	}
	public void setSuperscriptXSize(short superscriptXSize) {
		this.superscriptXSize = superscriptXSize;
	}
	public short getSuperscriptYOffset() {
		return superscriptYOffset;
	}
	public void setSuperscriptYOffset(short superscriptYOffset) {
		this.superscriptYOffset = superscriptYOffset;
	}
	public short getSuperscriptYSize() {
		return superscriptYSize;
	}
	public void setSuperscriptYSize(short superscriptYSize) {
		this.superscriptYSize = superscriptYSize;
	}
	public short getTypeLineGap() {
		return typeLineGap;
	}
	public void setTypeLineGap(short typeLineGap) {
		this.typeLineGap = typeLineGap;
	}
	public short getTypoAscender() {
		return typoAscender;
	}
	public void setTypoAscender(short typoAscender) {
		this.typoAscender = typoAscender;
	}
	public short getTypoDescender() {
		return typoDescender;
	}
	public void setTypoDescender(short typoDescender) {
		this.typoDescender = typoDescender;
	}
	
	public long getUnicodeRange1() {
		return unicodeRange1;
	}
	public void setUnicodeRange1(long unicodeRange1) {
		this.unicodeRange1 = unicodeRange1;
	}
	public long getUnicodeRange2() {
		return unicodeRange2;
	}
	public void setUnicodeRange2(long unicodeRange2) {
		this.unicodeRange2 = unicodeRange2;
	}
	public long getUnicodeRange3() {
		return unicodeRange3;
	}
	public void setUnicodeRange3(long unicodeRange3) {
		this.unicodeRange3 = unicodeRange3;
	}
	public long getUnicodeRange4() {
		return unicodeRange4;
	}
	public void setUnicodeRange4(long unicodeRange4) {
		this.unicodeRange4 = unicodeRange4;
	}
	
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getWeightClass() {
		return weightClass;
	}
	public void setWeightClass(int weightClass) {
		this.weightClass = weightClass;
	}
	public int getWidthClass() {
		return widthClass;
	}
	public void setWidthClass(int widthClass) {
		this.widthClass = widthClass;
	}
	public int getWinAscent() {
		return winAscent;
	}
	public void setWinAscent(int winAscent) {
		this.winAscent = winAscent;
	}
	public int getWinDescent() {
		return winDescent;
	}
	public void setWinDescent(int winDescent) {
		this.winDescent = winDescent;
	}
	/**
	 * getLength() must already hold the table's byte length, because it selects the optional
	 * blocks, and the stream must sit at the table start.
	 */
	@Override
	public void initData(FontDataReader data) throws IOException {
		
        // Fixed part: five 2-byte fields (10), eight subscript and superscript shorts (16),
        // strikeout and familyClass (6), panose (10), four ranges (16), vendor (4) and three
        // shorts (6), ending at byte 68.
        version = data.readUnsignedShort();
        averageCharWidth = data.readShort();
        weightClass = data.readUnsignedShort();
        widthClass = data.readUnsignedShort();
        fsType = data.readShort();
        subscriptXSize = data.readShort();
        subscriptYSize = data.readShort();
        subscriptXOffset = data.readShort();
        subscriptYOffset = data.readShort();
        superscriptXSize = data.readShort();
        superscriptYSize = data.readShort();
        superscriptXOffset = data.readShort();
        superscriptYOffset = data.readShort();
        strikeoutSize = data.readShort();
        strikeoutPosition = data.readShort();
        familyClass = data.readShort();
        panose = data.readBytes(10);
        unicodeRange1 = data.readUnsignedInt();
        unicodeRange2 = data.readUnsignedInt();
        unicodeRange3 = data.readUnsignedInt();
        unicodeRange4 = data.readUnsignedInt();
        achVendId = data.readString(4);
        fsSelection = data.readUnsignedShort();
        firstCharIndex = data.readUnsignedShort();
        lastCharIndex = data.readUnsignedShort();
        
    	// Five 2-byte fields, bytes 68 to 78; e.g. a 78-byte table reads this block but not the
    	// next, since 78 > 78 is false.
    	if(getLength() > 68) {
	        typoAscender = data.readShort();
	        typoDescender = data.readShort();
	        typeLineGap = data.readShort();
	        winAscent = data.readUnsignedShort();
	        winDescent = data.readUnsignedShort();
    	}
        
    	// Two 4-byte ranges, bytes 78 to 86.
    	if(getLength() > 78) {
    		codePageRange1 = data.readUnsignedInt();
    		codePageRange2 = data.readUnsignedInt();
    	}
    	// Five 2-byte fields, bytes 86 to 96; e.g. a 96-byte table reads all three optional
    	// blocks.
    	if(getLength() > 86) {
	    	sxHeight = data.readShort();
	    	sCapHeight = data.readShort();
	    	usDefaultChar = data.readUnsignedShort();
	    	usBreakChar = data.readUnsignedShort();
	    	usMaxContext = data.readUnsignedShort();
    	}
    	// Parsed values are in place before validation and before the table is marked as
    	// initialised.
    	validate(data);
    	inited = true;
	}	
	/**
	 * True unless bit 1 (value 2) is set; e.g. fsType 2 gives false, while 0 or 8 give true.
	 */
	public boolean canEmbeding() {
		return (fsType&(1<<1))!=(1<<1);
	}
	/**
	 * True when bit 9 (0x200) is set or fsType is 0; e.g. 0x208 gives true, 8 gives false.
	 */
	public boolean canImageSubset() {
		return ((fsType&(1<<9)) == (1<<9)) || (fsType == 0);
	}
	/**
	 * True unless bit 8 (0x100) is set; e.g. 0x100 gives false, 0 gives true.
	 */
	public boolean canSubset() {
		return ((fsType&(1<<8)) != (1<<8));
	}
	/**
	 * True whenever canEditsubset is, otherwise only when bit 2 (value 4) is set; e.g. 4 gives
	 * true, 2 gives false.
	 */
	public boolean canViewsubset() {
		
		if(canEditsubset()) return true;
		return ((fsType&(1<<2))==(1<<2));
	}
	/**
	 * True when bit 3 (value 8) is set or fsType is 0; e.g. 8 and 0 give true, 4 gives false.
	 */
	public boolean canEditsubset() {
		return ((fsType&(1<<3)) == (1<<3)) || (fsType == 0);
	}
	
	/**
	 * Writes the same layout as initData at the current position. The length held before this call
	 * picks the optional blocks, and setLength then replaces it with the bytes written; e.g. a
	 * length of 86 writes 68 + 10 + 8 = 86 bytes.
	 */
	@Override
	public void writeData(FontDataReader data) throws IOException {
		long start = data.getPosition();
		// Recorded first so the table's offset is the position where its first byte goes.
		setOffset(start);
        data.writeUnsignedShort(version);
        data.writeShort(averageCharWidth);
        data.writeUnsignedShort(weightClass);
        data.writeUnsignedShort(widthClass);
        data.writeShort(fsType);
        data.writeShort(subscriptXSize);
        data.writeShort(subscriptYSize);
        data.writeShort(subscriptXOffset);
        data.writeShort(subscriptYOffset);
        data.writeShort(superscriptXSize);
        data.writeShort(superscriptYSize);
        data.writeShort(superscriptXOffset);
        data.writeShort(superscriptYOffset);
        data.writeShort(strikeoutSize);
        data.writeShort(strikeoutPosition);
        data.writeShort(familyClass);
        // Written whole, so its size decides where every later field lands.
        data.write(panose);
        data.writeUnsignedInt(unicodeRange1);
        data.writeUnsignedInt(unicodeRange2);
        data.writeUnsignedInt(unicodeRange3);
        data.writeUnsignedInt(unicodeRange4);
        // Must take four bytes to match initData's fixed read of the vendor id.
        data.writeString(achVendId);
        data.writeUnsignedShort(fsSelection);
        data.writeUnsignedShort(firstCharIndex);
        data.writeUnsignedShort(lastCharIndex);
        
    	// Same thresholds as initData, so a table read with a given length writes back the same
    	// blocks.
    	if(getLength() > 68) {
	        data.writeShort(typoAscender);
	        data.writeShort(typoDescender);
	        data.writeShort(typeLineGap);
	        data.writeUnsignedShort(winAscent);
	        data.writeUnsignedShort(winDescent);
    	}
        
    	if(getLength() > 78) {
    		data.writeUnsignedInt(codePageRange1);
    		data.writeUnsignedInt(codePageRange2);
    	}
    	if(getLength() > 86) {
	    	data.writeShort(sxHeight);
	    	data.writeShort(sCapHeight);
	    	data.writeUnsignedShort(usDefaultChar);
	    	data.writeUnsignedShort(usBreakChar);
	    	data.writeUnsignedShort(usMaxContext);
    	}
        // Length and checksum cover only this table's bytes, from start to end.
        long end = data.getPosition();
        setLength(end-start);
        setCheckSum(data.calculateChecksum(start,end));
	}
	/**
	 * Copy for writing into another font: offset 0 until writeData sets it, and the copied length
	 * makes writeData pick the same optional blocks.
	 */
	@Override
	public TTFTable clone() {
		TTFTable_os2 table = new TTFTable_os2();
		table.setTag(TABLE_TAG);
		table.setVersion(version);
		table.setAverageCharWidth(averageCharWidth);
		table.setWeightClass(weightClass);
		table.setWidthClass(widthClass);
		table.setFsType(fsType);
		table.setSubscriptXSize(subscriptXSize);
		table.setSubscriptYSize(subscriptYSize);
		table.setSubscriptXOffset(subscriptXOffset);
		table.setSubscriptYOffset(subscriptYOffset);
		table.setSuperscriptXSize(superscriptXSize);
		table.setSuperscriptYSize(superscriptYSize);
		table.setSuperscriptXOffset(superscriptXOffset);
		table.setSuperscriptYOffset(superscriptYOffset);
		table.setStrikeoutSize(strikeoutSize);
		table.setStrikeoutPosition(strikeoutPosition);
		table.setFamilyClass(familyClass);
		// Passes the same array, so the copy and this table share one panose array; changing its
		// bytes changes both.
		table.setPanose(panose);
		table.setUnicodeRange1(unicodeRange1);
		table.setUnicodeRange2(unicodeRange2);
		table.setUnicodeRange3(unicodeRange3);
		table.setUnicodeRange4(unicodeRange4);
		table.setAchVendId(achVendId);
		table.setFsSelection(fsSelection);
		table.setFirstCharIndex(firstCharIndex);
		table.setLastCharIndex(lastCharIndex);
		table.setTypoAscender(typoAscender);
		table.setTypoDescender(typoDescender);
		table.setTypeLineGap(typeLineGap);
		table.setWinAscent(winAscent);
		table.setWinDescent(winDescent);
		table.setCodePageRange1(codePageRange1);
		table.setCodePageRange2(codePageRange2);
		table.setSxHeight(sxHeight);
		table.setSCapHeight(sCapHeight);
		table.setUsDefaultChar(usDefaultChar);
		table.setUsBreakChar(usBreakChar);
		table.setUsMaxContext(usMaxContext);
		table.setOffset(0);
		// Without this the copy's length would decide the optional blocks on its own, so fields
		// present here could be left out when it is written.
		table.setLength(getLength());
		return table;
	}
	public short getSxHeight() {
		return sxHeight;
	}
	public void setSxHeight(short sxHeight) {
		this.sxHeight = sxHeight;
	}
	public int getUsBreakChar() {
		return usBreakChar;
	}
	public void setUsBreakChar(int usBreakChar) {
		this.usBreakChar = usBreakChar;
	}
	public int getUsDefaultChar() {
		return usDefaultChar;
	}
	public void setUsDefaultChar(int usDefaultChar) {
		this.usDefaultChar = usDefaultChar;
	}
	public int getUsMaxContext() {
		return usMaxContext;
	}
	public void setUsMaxContext(int usMaxContext) {
		this.usMaxContext = usMaxContext;
	}
	public short getSCapHeight() {
		return sCapHeight;
	}
	public void setSCapHeight(short capHeight) {
		sCapHeight = capHeight;
	}
	
    /**
     * Adds fields only after parsing, one per carriage-return-separated line and not in file
     * order, including optional-block fields that keep their defaults when the table was short.
     */
    @Override
    public String getReport() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.getReport());
        if(isInited()) {
        	buf.append("\r");
            buf.append("   version:"+version);
        	buf.append("\r");
            buf.append("   achVendId:"+achVendId);
        	buf.append("\r");
            buf.append("   averageCharWidth:"+averageCharWidth);
        	buf.append("\r");
            buf.append("   codePageRange1:"+codePageRange1);
        	buf.append("\r");
            buf.append("   codePageRange2:"+codePageRange2);
        	buf.append("\r");
            buf.append("   familyClass:"+familyClass);
        	buf.append("\r");
            buf.append("   firstCharIndex:"+firstCharIndex);
        	buf.append("\r");
            buf.append("   fsSelection:"+fsSelection);
        	buf.append("\r");
            buf.append("   fsType:"+fsType);
        	buf.append("\r");
            buf.append("   lastCharIndex:"+lastCharIndex);
        	buf.append("\r");
            buf.append("   sCapHeight:"+sCapHeight);
        	buf.append("\r");
            buf.append("   strikeoutPosition:"+strikeoutPosition);
        	buf.append("\r");
            buf.append("   strikeoutSize:"+strikeoutSize);
        	buf.append("\r");
            buf.append("   subscriptXOffset:"+subscriptXOffset);
        	buf.append("\r");
            buf.append("   subscriptXSize:"+subscriptXSize);
        	buf.append("\r");
            buf.append("   subscriptYOffset:"+subscriptYOffset);
        	buf.append("\r");
            buf.append("   subscriptYSize:"+subscriptYSize);
        	buf.append("\r");
            buf.append("   superscriptXOffset:"+superscriptXOffset);
        	buf.append("\r");
            buf.append("   superscriptXSize:"+superscriptXSize);
        	buf.append("\r");
            buf.append("   superscriptYOffset:"+superscriptYOffset);
        	buf.append("\r");
            buf.append("   superscriptYSize:"+superscriptYSize);
        	buf.append("\r");
            buf.append("   sxHeight:"+sxHeight);
        	buf.append("\r");
            buf.append("   typeLineGap:"+typeLineGap);
        	buf.append("\r");
            buf.append("   typoAscender:"+typoAscender);
        	buf.append("\r");
            buf.append("   typoDescender:"+typoDescender);
        	buf.append("\r");
            buf.append("   usBreakChar:"+usBreakChar);
        	buf.append("\r");
            buf.append("   usDefaultChar:"+usDefaultChar);
        	buf.append("\r");
            buf.append("   usMaxContext:"+usMaxContext);
        	buf.append("\r");
            buf.append("   weightClass:"+weightClass);
        	buf.append("\r");
            buf.append("   widthClass:"+widthClass);
        	buf.append("\r");
            buf.append("   winAscent:"+winAscent);
        	buf.append("\r");
            buf.append("   winDescent:"+winDescent);
        }
        return buf.toString();
        
    }	
}
