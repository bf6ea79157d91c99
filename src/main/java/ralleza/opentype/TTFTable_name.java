/*
 * Parses, rebuilds and copies a font naming table: a six-byte header (format, record count, start
 * of string storage) followed by 12-byte records whose strings sit in a shared storage area after
 * them. initData reads every header before any string, because each NameRecord seeks to its own
 * string. writeData lays headers and strings out again, then rewrites the headers once string
 * offsets and lengths are known. The getters pick a record through findName by name id, platform
 * and language. Records reach the table's offsets through their table field, so a record must
 * belong to the table that writes it.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;
import ralleza.util.SystemTools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TTFTable_name extends TTFTable {
    public static final String TABLE_TAG = "name";
    private List<NameRecord> nameRecords;
    private int offsetOfData=0;
    private int format=0;
    
    /**
     * Reads from a stream placed at the table start; getOffset() must already hold that start,
     * because readValue seeks to getOffset() + offsetOfData + stringOffset for each string.
     */
    @Override
    public void initData(FontDataReader data) throws IOException {
        format = data.readUnsignedShort();
        int count = data.readUnsignedShort();
        nameRecords = new ArrayList<NameRecord>(count);
        offsetOfData = data.readUnsignedShort();
        // Every header is read here before any string, since each readValue seek moves the stream
        // away from the header array; merging the loops would read later headers from string
        // bytes.
        for(int i=0;i<count;i++) {
            NameRecord record = new NameRecord(this);
            record.readHeader(data);
            nameRecords.add(record);
        }
        for(int i=0;i<nameRecords.size();i++) {
        	nameRecords.get(i).readValue(data);
        }
        super.validate(data);
        inited = true;
    }   

	@Override
	public void writeData(FontDataReader data) throws IOException {
		long start = data.getPosition();
		// Must come before writeValue, which measures each stringOffset from getOffset().
		setOffset(start);
		data.writeUnsignedShort(format);
		int count = nameRecords.size();
		data.writeUnsignedShort(count);
		// Strings start right after the 6-byte header and the 12-byte records; e.g. 3 records give
		// 6 + 36 = 42.
		setOffsetOfData(6 + count * 2 * 6);
		data.writeUnsignedShort(getOffsetOfData());
		// This pass writes the old lengths and offsets only to reserve 12 bytes per record; they
		// are overwritten below.
		for(int i=0;i<count;i++) {
			nameRecords.get(i).writeHeader(data);
		}
		// Each writeValue appends its string at the current position and sets that record's
		// stringOffset and length, so strings are packed in list order and the first starts at
		// storage offset 0.
		for(int i=0;i<count;i++) {
			nameRecords.get(i).writeValue(data);
		}
		long end = data.getPosition();

		// rewrite the record headers now that lengths and string offsets are known
		long recordsOffset = start+6;
		// The stream is returned to the end of the table after the headers are rewritten; end was
		// captured before the seek so the length still covers the strings.
		data.seek(recordsOffset);
        for(int i=0;i<count;i++) {
			nameRecords.get(i).writeHeader(data);
		}
		data.seek(end);

		setOffset(start);
		setLength(end - start);
		setCheckSum(data.calculateChecksum(start, end));
		
	}

	/**
	 * Builds a detached copy for writing into another font; it has no stream position yet, so its
	 * offset is 0 and its string offsets are recomputed when its writeData runs.
	 */
	@Override
	public TTFTable clone() {
		TTFTable_name clone = new TTFTable_name();
		clone.setTag(TABLE_TAG);
		clone.setOffset(0);
		// Records are copied, not shared with this table, and addRecord points each copied
		// record's table field at the clone.
		for(int i=0;i<nameRecords.size();i++) {
			NameRecord temp = nameRecords.get(i);
			// Simplified Chinese records are left out of the copy
			if(temp.languageId != NameRecord.LANGUAGE_ZH_CN || 
					temp.languageId == NameRecord.LANGUAGE_EN_US) {
				// Created inside this table, so the record's implicit enclosing instance is this
				// table, but its table field, which all offset arithmetic uses, points at the
				// clone.
				NameRecord copy = new NameRecord(clone);
				copy.platformId = temp.platformId;
				copy.encodingId = temp.encodingId;
				copy.languageId = temp.languageId;
				copy.nameId = temp.nameId;
				copy.length = temp.length;
				copy.stringOffset = temp.stringOffset;
				copy.value = temp.value;
				clone.addRecord(copy);
			}
		}
		clone.setOffsetOfData(6+clone.getNameRecords().size()*2*6);
		return clone;
	}

	/**
	 * @return Returns the nameRecords.
	 */
	public List<NameRecord> getNameRecords() {
		return nameRecords;
	}
	
	/**
	 * NameRecord does not override equals, so only this exact object is removed; the null check
	 * lets the call run on a table whose list was never created.
	 */
	public void removeRecord(NameRecord record) {
		if(nameRecords == null)
			nameRecords = new ArrayList<NameRecord>();
		nameRecords.remove(record);
	}
	/**
	 * Rebinds the record so its writeValue measures offsets against this table and not the one it
	 * was read from.
	 */
	public void addRecord(NameRecord record) {
		if(nameRecords == null)
			nameRecords = new ArrayList<NameRecord>();
		record.table = this;
		nameRecords.add(record);
	}
	
	/**
	 * 用于获取当前系统默认语言的版本号
	 */
	public String getVersion() {
		return getVersion(Locale.getDefault());
	}
	/**
	 * The locale becomes the preferred language for findName, compared against each record's
	 * language id.
	 */
	public String getVersion(Locale locale) {
		return findName(getPreferredPlatformId(),SystemTools.getLCIDFromLocale(locale),NameRecord.NAME_VERSION);
	}
	/**
	 * 用于获取当前系统默认语言的字体族名称
	 */
	public String getFontFamily() {
		return getFontFamily(Locale.getDefault());
	}
	public String getFontFamily(Locale locale) {
		return findName(getPreferredPlatformId(),SystemTools.getLCIDFromLocale(locale),NameRecord.NAME_FONT_FAMILY);
	}
	/**
	 * 用于获取当前系统默认语言的字体名称
	 */
	public String getFontName() {
		return getFontName(Locale.getDefault());
	}
	public String getFontName(Locale locale) {
		if(locale == null) {
			log.warn("String getFontName(Locale locale) with locale = null");
			return "";
		}
		return findName(getPreferredPlatformId(),SystemTools.getLCIDFromLocale(locale),NameRecord.NAME_FULL_NAME);
	}
	/**
	 * 用于获取当前系统默认语言的后置脚本名称（PostScript name）
	 */
	public String getPostScriptName() {
		return getPostScriptName(Locale.getDefault());
	}
	public String getPostScriptName(Locale locale) {
		return findName(getPreferredPlatformId(),SystemTools.getLCIDFromLocale(locale),NameRecord.NAME_POSTSCRIPT);
	}
	
	/**
	 * 用于获取当前系统默认语言的字体厂商
	 */
	public String getManufacturerName() {
		return getManufacturerName(Locale.getDefault());
	}
	public String getManufacturerName(Locale locale) {
		return findName(getPreferredPlatformId(),SystemTools.getLCIDFromLocale(locale),NameRecord.NAME_MANUFACTURER);
	}

	
	/**
	 * Among records with the wanted name id, an exact platform-and-language match ends the search;
	 * otherwise the result is the last preferred-platform en-US record, or failing that the first
	 * record with the name id. E.g. records (Macintosh, any, 4), (Windows, 0x0409, 4), (Windows,
	 * 0x0804, 4) return the third for language 0x0804 and the second for 0x0411. Returns null when
	 * the list is empty or no record has the name id.
	 */
	private String findName(int preferPlatform,int preferLanguage,int preferName){
		NameRecord record = null;
		NameRecord fallback = null;
		if(nameRecords == null || nameRecords.size() == 0) {
			return null;
		}
		for(int i=0;i<nameRecords.size();i++) {
			NameRecord temp = nameRecords.get(i);
			if(temp.getNameId() == preferName) {
				if(fallback == null) {
					fallback = temp;
				}
				if(temp.getPlatformId() == preferPlatform) {
					// Checked before the language match, so when the preferred language is en-US
					// the result comes from the fallback path, which yields the same record.
					if(temp.getLanguageId() == NameRecord.LANGUAGE_EN_US) {
						fallback = temp;
					} else if(temp.getLanguageId() == preferLanguage) {
						record = temp;
						break;
					}
				}
			}
		}
		if(record != null)
			return record.getString();
		if(fallback != null)
			return fallback.getString();
		
		return null;
	}
	
    public int getOffsetOfData() {
        return offsetOfData;
    }

    /**
	 * Platform whose name records are preferred; Windows on every system.
	 */
	private int getPreferredPlatformId() {
		String platform = System.getProperty("os.name");
		if(platform.toLowerCase().indexOf("windows") >= 0) {
			return NameRecord.PLATFORM_WINDOWS;
		} else if(platform.toLowerCase().indexOf("macintosh") >= 0) {
			return NameRecord.PLATFORM_WINDOWS;
		} else {
			return NameRecord.PLATFORM_WINDOWS;
		}
	}
    @Override
    public String getReport() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.getReport());
        if(isInited()) {
            for(int i=0;i<nameRecords.size();i++) {
                NameRecord record = nameRecords.get(i);
                buf.append("\r");
                buf.append("   "+record.describe());
            }
        }
        return buf.toString();
    }
	/**
	 * Name Record class. 
	 */
	public class NameRecord {
		public static final int PLATFORM_UNICODE = 0;
		public static final int PLATFORM_MACINTOSH = 1;
		public static final int PLATFORM_ISO = 2;   //reserved
		public static final int PLATFORM_WINDOWS = 3;
		public static final int ENCODING_DEFAULT = 0;
		public static final int ENCODING_ALTERNATE = 1;
		public static final int NAME_COPYRIGHT = 0;
		public static final int NAME_FONT_FAMILY = 1;
		public static final int NAME_FONT_SUBFAMILY = 2;
		public static final int NAME_UNIQUE_ID = 3;
		public static final int NAME_FULL_NAME = 4;
		public static final int NAME_VERSION = 5;
		public static final int NAME_POSTSCRIPT = 6;
		public static final int NAME_TRADEMARK = 7;
		public static final int NAME_MANUFACTURER = 8;
		public static final int LANGUAGE_ZH_CN = 0x0804;
		public static final int LANGUAGE_EN_US = 0x0409;
		
        private TTFTable_name table;
		private int platformId;
		private int encodingId;
		private int languageId;
		private int nameId;
		private int length;
		/**
		 * Measured from the start of string storage, not from the table start.
		 */
		private int stringOffset;
		private String value;
		
		/**
		 * Constructor with TTF name table.
		 * @param table
		 */
		public NameRecord(TTFTable_name table) {
			this.table = table;
		}
		/**
		 * Name record length.
		 * @return		The length.
		 */
		public int getLength() {
			return length;
		}
		/**
		 * Get name string offset in name table.
		 * @return		The offset.
		 */
		public int getStringOffset() {
			return stringOffset;
		}
		/**
		 * Get lanuage id.
		 * @return		The language id.
		 */
		public int getLanguageId() {
			return languageId;
		}
		/**
		 * Set language id. 
		 * @param value		The language id value.
		 * 
		 */
		
		public void setLanguageId(int value) {
			this.languageId = value;
		}
		/**
		 * Get name id. 
		 * @return		The name id.
		 */
		public int getNameId() {
			return nameId;
		}
		
		/**
		 * Set name id.
		 * @param value		The name id value.
		 */
		public void setNameId(int value) {
			this.nameId = value;
		}
		/**
		 * Get encoding id.
		 * @return		The encoding id.
		 */
		public int getEncodingId() {
			return encodingId;
		}
		/**
		 * Set encoding id.
		 * @param value		The encoding id value.
		 */
		public void setEncodingId(int value) {
			this.encodingId = value;
		}
		/**
		 * Get platform id.
		 * @return		The platform id.
		 */
		public int getPlatformId() {
			return platformId;
		}
		/**
		 * Set platform id.
		 * @param value		The platform id value.
		 */
		public void setPlatformId(int value) {
			this.platformId = value;
		}

		/**
		 * Read NameRecord header.
		 * @param data		Font data reader.
		 * @throws IOException		IO exception.
		 */
		public void readHeader(FontDataReader data) throws IOException {
			// Six unsigned 16-bit fields, 12 bytes per record, matching the 12-byte stride that
			// writeData and clone use for offsetOfData.
			platformId = data.readUnsignedShort();
			encodingId = data.readUnsignedShort();
			languageId = data.readUnsignedShort();
			nameId = data.readUnsignedShort();
			length = data.readUnsignedShort();
			stringOffset = data.readUnsignedShort();
		}

		/**
		 * Write NameRecord header.
		 * @param data
		 * @throws IOException
		 */
		public void writeHeader(FontDataReader data) throws IOException {
			data.writeUnsignedShort(platformId);
			data.writeUnsignedShort(encodingId);
			data.writeUnsignedShort(languageId);
			data.writeUnsignedShort(nameId);
			data.writeUnsignedShort(length);
			data.writeUnsignedShort(stringOffset);
		}
		/**
		 * Read NameRecord value.
		 * @param data  Font data.
		 * @throws IOException
		 */
		public void readValue(FontDataReader data) throws IOException{
			// Absolute seek to this record's string; afterwards the stream sits after the string,
			// not after the header.
			data.seek(table.getOffset() + table.getOffsetOfData() + stringOffset);
			byte[] bs = data.readBytes(length);
			value = new String(bs, getCharset());
		}
		
		public void writeValue(FontDataReader data) throws IOException{
			// Taken before writing, so it is the distance from storage start to this string; e.g.
			// table at 1000, offsetOfData 42 and position 1060 give 18.
			stringOffset = (int)(data.getPosition() - table.getOffset() - table.getOffsetOfData());
			byte[] bs = value.getBytes(getCharset());
			// Written whole, since getCharset picks ISO-8859-1 or the platform default for
			// Macintosh records rather than UTF-16.
			if(platformId == PLATFORM_MACINTOSH) {
				data.write(bs);
				length = bs.length;
			} else {
				// skip the two-byte byte order mark written by the UTF-16 encoder
				data.write(bs,2,bs.length-2);
				length = bs.length-2;
			}
		}
		
		@Override
		public String toString() {
			return "platform="+platformId+" pEncoding="+encodingId+" language="+languageId+" name="+nameId;
		}
		
		public String getValue() {
			return value;
		}
		/**
		 * @param value The value to set.
		 */
		public void setValue(String value) {
			this.value = value;
		}
		
		/**
		 * Windows and Unicode records resolve to UTF-16, Macintosh records with encoding 0 to
		 * ISO-8859-1, ISO records by encoding id, and anything unmatched keeps the JVM default
		 * charset's name.
		 */
		private String getCharset() {
			int platformId = getPlatformId();
			int encodingId = getEncodingId();
			String charset = Charset.defaultCharset().displayName();
			if(platformId == PLATFORM_WINDOWS) {
				if(encodingId == ENCODING_DEFAULT) {
					charset = "US-ASCII";
				} else if(encodingId == ENCODING_ALTERNATE) {
					charset = "ISO-10646-1";
				} else if(encodingId == PLATFORM_ISO) {
					charset = "ISO-8859-1";
				}
				charset = "UTF-16";
			} else if(platformId == PLATFORM_UNICODE) {
				charset = "UTF-16";
			} else if(platformId == PLATFORM_MACINTOSH) {
				if(encodingId == ENCODING_DEFAULT) {
					charset = "ISO-8859-1";
				}
			} else if(platformId == PLATFORM_ISO) {
				if(encodingId == ENCODING_DEFAULT) {
					charset = "US-ASCII";
				} else if(encodingId == ENCODING_ALTERNATE) {
					charset = "ISO-10646-1";
				} else if(encodingId == PLATFORM_ISO) {
					charset = "ISO-8859-1";
				}
			}
			return charset;
		}
		/**
		 * Unlike writeValue, this keeps the two-byte byte order mark that Java's UTF-16 encoder
		 * puts before non-empty text.
		 */
		public byte[] getBytes() throws UnsupportedEncodingException {
			return value.getBytes(getCharset());
		}
		public String getString() {
			return value;
		}
        public String describe() {
            StringBuffer buf = new StringBuffer();
            buf.append("lan:"+languageId+" plat:"+platformId+" enc:"+encodingId+" nameid:"+nameId+" val:"+value+" stringOffset:"+stringOffset+" charset:"+getCharset());
            return buf.toString();
        }
	}
    public void setOffsetOfData(int offsetOfData) {
        this.offsetOfData = offsetOfData;
    }

}
