/*
 * Holds one font entry of a UOF document: its names, family, charset and style flags, panose and
 * metric slots, and where its glyph data comes from. Family and charset strings are stored as
 * codes in panoseInfo[0] and charsetInfo[0], with the raw string kept aside when no known name
 * matches, while the style flags share bits in charsetInfo[1]. getAwtFont turns the entry into a
 * cached java.awt.Font by trying embedded data, then an installed font, then a replacement, then a
 * matched name. Text is registered character by character, and generateEmbedFont either copies
 * embedded data or writes a subset of a .ttf or .ttc file holding the registered characters and
 * glyph indexes.
 */
package ralleza.office;

import ralleza.core.BaseObject;
import ralleza.office.util.FontKit;
import ralleza.office.util.FontSpaceResolver;
import ralleza.opentype.FontInfo;
import ralleza.opentype.FontInfoReader;
import ralleza.opentype.io.OpenTypeStream;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;
import ralleza.util.StreamUtils;
import ralleza.util.StringTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * UOF文档中的一种字型。该类封装了该字型的描述信息，以及字型的嵌入或者替换信息。<br/>
 * 
 */
public class UOFFont extends BaseObject {
    private static final Log LOG = LogFactory.getLog(UOFFont.class);
    
    /**
     * Roman family
     */
    public final static int FAMILY_ROMAN = 0x00;
    /**
     * Unspecified or unknown family
     */
    public final static int FAMILY_UNSPECIFIED = 0x01;
    /*
     * Automatic or custom family
     */
    public final static int FAMILY_AUTO = 2;
    /**
     * These codes match the numbers getFamily and setFamily use for panoseInfo[0];
     * FAMILY_UNSPECIFIED's value 1 has no name in getFamily, so it reads back as the custom family
     * string or "auto".
     */
    public final static int FAMILY_SCRIPT = 3;
    public final static int FAMILY_DECORATIVE = 4;
    public final static int FAMILY_SWISS = 5;

    /**
     * Bit masks for charsetInfo[1]: value 1 marks italic and 2 bold, while the vertical and symbol
     * flags use 4 and 8 written directly in their methods.
     */
    public final static int FLAG_BIT_1 = 1;
    public final static int FLAG_BIT_2 = 2;

    /**
     * Code charsetInfo[0] holds for unicode; setUnicodeCharset writes 1 for the non-unicode case,
     * which getCharset reads as "prc".
     */
    public final static int CHARSET_UNICODE = 0;

    /** autoMatch */
    private boolean autoMatch = false;

    /**
     * Starts as the default name, but the only constructor overwrites it with its argument.
     */
    private String fontName = UOFFont.getDefaultFontName();
    private String replaceFontName = null;
    private String baseFontName = null;

    /**
     * Slot 0 is the charset code (0 to 5, or -1 for a custom string); slot 1 is a bit set of
     * italic 1, bold 2, vertical 4 and symbol 8, so italic plus bold gives 3.
     */
    private int[] charsetInfo = new int[2];
    /**
     * Ten panose slots; slot 0 is the family code shared with setFamily, and slot 2 holds the
     * weight divided by 100.
     */
    private int[] panoseInfo = new int[10];
    /**
     * Six metric slots, reached through getMetric0 to getMetric5.
     */
    private int[] metrics = new int[6];

    private int fontVersion = 1;

    /**
     * Set by resolveLocalFont and read by generateEmbedFont as the file to subset.
     */
    private String localFontPath;

    /**
     * Set by resolveReplaceFont and used by generateEmbedFont when no installed font matches the
     * font name.
     */
    private String replaceFontPath;

    /**
     * A non-null value marks that embedded data exists; loadEmbedFont clears it when that data
     * cannot be loaded, and generateEmbedFont sets it to the output file after writing a subset.
     */
    private String embedFilePath;

    /**
     * Characters to keep in a subset; registerChar keeps each one once, in order of first
     * registration.
     */
    private List<Character> charList = new ArrayList<Character>();

    /**
     * Glyph indexes to keep in a subset, each stored once.
     */
    private List<Integer> registeredIndexes = new ArrayList<Integer>();

    /**
     * Raw embedded font data; loadEmbedFont reads it to the end and closes it, so one stream
     * serves a single load.
     */
    private InputStream fontStream;

    public InputStream getFontStream() {
        return this.fontStream;
    }

    public void setFontStream(InputStream fontStream) {
        this.fontStream = fontStream;
    }

    /**
     * The name is also passed to setFamily, so unless it is one of the four known family words the
     * family code becomes 2 and getFamily returns the font name itself.
     */
    public UOFFont(String fontName) {
        setFontName(fontName);
        setFamily(fontName);
    }

    public String getBaseFontName() {
        return baseFontName;
    }

    public void setBaseFontName(String baseFontName) {
        this.baseFontName = baseFontName;
    }

    public int getFontVersion() {
        return fontVersion;
    }

    public void setFontVersion(int fontVersion) {
        this.fontVersion = fontVersion;
    }

    /**
     * get autoMatch value
     */
    public boolean isAutoMatch() {
        return autoMatch;
    }

    /**
     * set autoMatch value
     */
    public void setAutoMatch(boolean value) {
        this.autoMatch = value;
    }

    /**
     * get displayName value
     */
    public String getDisplayName() {
        return super.getName();
    }

    public void setDisplayName(String value) {
        setName(value);
    }

    /**
     * get fontName value
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * set fontName value
     */
    public void setFontName(String value) {
        this.fontName = value;
    }

    /**
     * get fontFamily value
     */
    public String getFamily() {
        // Codes 0, 3, 4 and 5 have fixed names; any other code, such as 1 or 2, returns the string
        // last kept by setFamily, or "auto" when none is kept.
        switch (getFamilyCode()) {
        case 0:
            return "roman";
        case 3:
            return "script";
        case 4:
            return "decorative";
        case 5:
            return "swiss";
        }
        if (this.customFamily == null) {
            return "auto";
        }
        return this.customFamily;
    }

    /**
     * set fontFamily value
     */
    public void setFamily(String value) {
        // Cleared first so a known name does not leave an older custom string behind. Matching
        // ignores case; any other value, null included, sets code 2 and keeps the value as the
        // custom family, and a null kept value reads back as "auto".
        this.customFamily = null;

        if ("roman".equalsIgnoreCase(value)) {
            setFamilyCode(0);
        } else if ("script".equalsIgnoreCase(value)) {
            setFamilyCode(3);
        } else if ("decorative".equalsIgnoreCase(value)) {
            setFamilyCode(4);
        } else if ("swiss".equalsIgnoreCase(value)) {
            setFamilyCode(5);
        } else {
            setFamilyCode(2);
            this.customFamily = value;
        }
    }

    private String customFamily = null;

    /**
     * get replaceFontName value
     */
    public String getReplaceFontName() {
        return replaceFontName;
    }

    /**
     * set replaceFontName value
     */
    public void setReplaceFontName(String value) {
        this.replaceFontName = value;
    }

    /**
     * get metric4 value
     */
    public int getMetric4() {
        return metrics[4];
    }

    /**
     * set metric4 value
     */
    public void setMetric4(int value) {
        this.metrics[4] = value;
    }

    /**
     * get metric5 value
     */
    public long getMetric5() {
        return metrics[5];
    }

    /**
     * set metric5 value
     */
    public void setMetric5(int value) {
        this.metrics[5] = value;
    }

    /**
     * get fontMetrics.metric0 value
     */
    public int getMetric0() {
        return metrics[0];
    }

    /**
     * set fontMetrics.metric0 value
     */
    public void setMetric0(int value) {
        this.metrics[0] = value;
    }

    /**
     * get fontMetrics.metric1 value
     */
    public int getMetric1() {
        return metrics[1];
    }

    /**
     * set fontMetrics.metric1 value
     */
    public void setMetric1(int metric1) {
        this.metrics[1] = metric1;
    }

    /**
     * get fontMetrics.metric2 value
     */
    public int getMetric2() {
        return metrics[2];
    }

    /**
     * set fontMetrics.metric2 value
     */
    public void setMetric2(int value) {
        this.metrics[2] = value;
    }

    /**
     * get fontMetrics.metric3 value
     */
    public int getMetric3() {
        return this.metrics[3];
    }

    /**
     * set fontMetrics.metric3 value
     */
    public void setMetric3(int value) {
        this.metrics[3] = value;
    }

    /**
     * @return Returns the panose0.
     */
    public int getFamilyCode() {
        return this.panoseInfo[0];
    }

    /**
     * @param value
     *            The familyCode to set.
     */
    public void setFamilyCode(int value) {
        this.panoseInfo[0] = value;
    }

    /**
     * @return Returns the panose1.
     */
    public int getStyleCode() {
        return this.panoseInfo[1];
    }

    /**
     * @param value
     *            The styleCode to set.
     */
    public void setStyleCode(int value) {
        this.panoseInfo[1] = value;
    }

    /**
     * @return Returns the panose2.
     */
    public float getWeight() {
        // Stored in hundreds: setWeight(450) stores 5, so this returns 500.0.
        return (this.panoseInfo[2]) * 100;
    }

    /**
     * @param value
     *            The weight to set.
     */
    public void setWeight(float value) {
        // Math.round rounds halves up, so 450 becomes 5 while 449 becomes 4.
        this.panoseInfo[2] = Math.round(value / 100.0f);
    }

    /**
     * @return Returns the panose3.
     */
    public int getAttr3() {
        return panoseInfo[3];
    }

    /**
     * @param value
     *            The panose3 to set.
     */
    public void setAttr3(int value) {
        this.panoseInfo[3] = value;
    }

    /**
     * @return Returns the panose4.
     */
    public int getAttr4() {
        return panoseInfo[4];
    }

    /**
     * @param value
     *            The panose4 to set.
     */
    public void setAttr4(int value) {
        this.panoseInfo[4] = value;
    }

    /**
     * @return Returns the panose5.
     */
    public int getAttr5() {
        return panoseInfo[5];
    }

    /**
     * @param value
     *            The panose5 to set.
     */
    public void setAttr5(int value) {
        this.panoseInfo[5] = value;
    }

    /**
     * @return Returns the panose6.
     */
    public int getAttr6() {
        return panoseInfo[6];
    }

    /**
     * @param value
     *            The panose6 to set.
     */
    public void setAttr6(int value) {
        this.panoseInfo[6] = value;
    }

    /**
     * @return Returns the panose7.
     */
    public int getAttr7() {
        return panoseInfo[7];
    }

    /**
     * @param value
     *            The panose7 to set.
     */
    public void setAttr7(int value) {
        this.panoseInfo[7] = value;
    }

    /**
     * @return Returns the panose8.
     */
    public int getAttr8() {
        return panoseInfo[8];
    }

    /**
     * @param value
     *            The panose8 to set.
     */
    public void setAttr8(int value) {
        this.panoseInfo[8] = value;
    }

    /**
     * @return Returns the panose9.
     */
    public int getAttr9() {
        return panoseInfo[9];
    }

    /**
     * @param value
     *            The panose9 to set.
     */
    public void setAttr9(int value) {
        this.panoseInfo[9] = value;
    }

    public boolean hasEmbedFile() {
        return this.embedFilePath != null;
    }

    /**
     * Looks up an installed font file for the font name and keeps its path for generateEmbedFont;
     * a null name returns false and leaves any earlier path in place.
     */
    public boolean resolveLocalFont() {
        String name = getFontName();
        if (name == null) {
            return false;
        }
        this.localFontPath = FontKit.findFontFile(name);
        return this.localFontPath != null;
    }

    /**
     * Same lookup for the replacement name; a null replacement name returns false without touching
     * replaceFontPath.
     */
    public boolean resolveReplaceFont() {
        String replaceName = getReplaceFontName();
        if (replaceName == null) {
            return false;
        }
        this.replaceFontPath = FontKit.findFontFile(replaceName);
        return this.replaceFontPath != null;
    }

    public String getEmbedFilePath() {
        return embedFilePath;
    }

    public void setEmbedFilePath(String embedFilePath) {
        this.embedFilePath = embedFilePath;
    }

    /**
     * Fixed default used for the initial fontName and by createDefault.
     */
    public static String getDefaultFontName() {
        return "宋体";
    }

    public static String getDefaultLatinFontName() {
        return "Times New Roman";
    }

    /**
     * 读取文件内容并转为Base64字符串，读取后删除该文件
     */
    public static String readFileToBase64(String filePath) {
        // Returns null when the file is missing or a read fails. The whole file is held in memory
        // before encoding, and the finally block also deletes the file after a failed read.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            // available() only sizes the first buffer; the loop below still reads until end of
            // file, in chunks of up to 1 MiB.
            bos = new ByteArrayOutputStream(fis.available());
            byte[] buffer = new byte[1024 * 1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return StringTool.bytesToBase64Str(bos.toByteArray());
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                file.delete();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public int getCharsetIndex() {
        return this.charsetInfo[0];
    }

    public void setCharsetIndex(int charset) {
        this.charsetInfo[0] = charset;
    }

    /**
     * flags中第1位表示是否斜体
     */
    public void setItalicFlag(boolean isItalic) {
        // Sets or clears only bit value 1 of charsetInfo[1], leaving the bold, vertical and symbol
        // bits as they are; setBoldFlag does the same with bit value 2.
        if (isItalic) {
            this.charsetInfo[1] |= FLAG_BIT_1;
        } else {
            this.charsetInfo[1] &= ~FLAG_BIT_1;
        }
    }

    public boolean isItalicFlag() {
        return (this.charsetInfo[1] & FLAG_BIT_1) > 0;
    }

    /**
     * flags中第2位表示是否粗体
     */
    public void setBoldFlag(boolean isBold) {
        if (isBold) {
            this.charsetInfo[1] |= FLAG_BIT_2;
        } else {
            this.charsetInfo[1] &= ~FLAG_BIT_2;
        }
    }

    public boolean isBoldFlag() {
        return (this.charsetInfo[1] & FLAG_BIT_2) > 0;
    }

    public void setUnicodeCharset(boolean isUnicode) {
        if (isUnicode) {
            this.charsetInfo[0] = CHARSET_UNICODE;
        } else {
            this.charsetInfo[0] = 1;
        }
    }

    /**
     * A custom string kept by setCharset wins; otherwise codes 1 to 5 have names and every other
     * code, including 0 and -1, reads as "unicode".
     */
    public String getCharset() {
        if (this.customCharset != null) {
            return this.customCharset;
        }
        switch (this.charsetInfo[0]) {
        case 1:
            return "prc";
        case 2:
            return "big5";
        case 3:
            return "shift-jis";
        case 4:
            return "wangsung";
        case 5:
            return "johab";
        }
        return "unicode";
    }

    public void setCharset(String charset) {
        this.customCharset = null;
        // Matching ignores case; an unknown name, null included, stores code -1 and keeps the
        // string, which getCharset then returns as given.
        if ("unicode".equalsIgnoreCase(charset)) {
            charsetInfo[0] = 0;
        } else if ("prc".equalsIgnoreCase(charset)) {
            charsetInfo[0] = 1;
        } else if ("big5".equalsIgnoreCase(charset)) {
            charsetInfo[0] = 2;
        } else if ("shift-jis".equalsIgnoreCase(charset)) {
            charsetInfo[0] = 3;
        } else if ("wangsung".equalsIgnoreCase(charset)) {
            charsetInfo[0] = 4;
        } else if ("johab".equalsIgnoreCase(charset)) {
            charsetInfo[0] = 5;
        } else {
            charsetInfo[0] = -1;
            this.customCharset = charset;
        }
    }

    private String customCharset = null;

    /**
     * @return Returns the vertical.
     */
    public boolean isVerticalFlag() {
        // Bit value 4 of charsetInfo[1]; the index 01 in the setter is octal for 1, the same flag
        // slot.
        return (charsetInfo[1] & 4) > 0;
    }

    /**
     * @param vertical
     *            The vertical to set.
     */
    public void setVerticalFlag(boolean vertical) {
        if (vertical) {
            charsetInfo[01] |= 4;
        } else {
            charsetInfo[01] &= ~4;
        }
    }

    /**
     * @return Returns the symbol.
     */
    public boolean isSymbolFlag() {
        // Bit value 8 of charsetInfo[1], independent of the other three flags.
        return (charsetInfo[1] & 8) > 0;
    }

    /**
     * @param symbol
     *            The symbol to set.
     */
    public void setSymbolFlag(boolean symbol) {
        if (symbol) {
            charsetInfo[01] |= 8;
        } else {
            charsetInfo[01] &= ~8;
        }
    }

    @Override
    public String toString() {
        // Class name and hash code are joined without a separator, giving for example
        // UOFFont12345[Name]: fontName=... family=..., with the embed path appended in brackets
        // when set.
        String s = getClass().getSimpleName() + hashCode();
        s += "[" + getDisplayName() + "]: fontName=" + getFontName() + " family=" + getFamily();
        if (this.embedFilePath != null) {
            s += "[" + getEmbedFilePath() + "]";
        }
        return s;
    }

    /**
     * Cache filled by getAwtFont and dropped by clearAwtFont.
     */
    private java.awt.Font awtFont = null;

    /**
     * Every AWT font built here is plain style at size 1, so callers derive the size they need.
     * The first branch that succeeds is cached, and later calls return it without looking again.
     */
    public java.awt.Font getAwtFont() {
        if (this.awtFont != null) {
            return this.awtFont;
        }
        // 如果其中包含嵌入字型
        if (loadEmbedFont()) {
            return this.awtFont;
        }
        // 如果字型名称在运行环境中存在
        if (resolveLocalFont()) {
            LOG.trace("local envirenment installed font '" + getFontName() + "'" + hashCode());
            // Creates the font by the name FontKit reports for the installed font rather than by
            // the UOF name.
            String realFontName = FontKit.getRealFontName(getFontName());
            this.awtFont = new java.awt.Font(realFontName, java.awt.Font.PLAIN, 1);
            return this.awtFont;
        }
        // 按照替换字型读取
        if (resolveReplaceFont()) {
            LOG.trace("local envirenment installed replace font " + getReplaceFontName() + " file="
                    + this.replaceFontName);
            this.awtFont = new java.awt.Font(getReplaceFontName(), java.awt.Font.PLAIN, 1);
            return this.awtFont;
        }
        // 按匹配规则获取字型名称
        String realFontName = FontKit.matchFontName(this);
        LOG.trace("'" + getFontName() + "'get matched font as " + realFontName);
        // Reached when no embedded, installed or replacement font was found; the name FontKit
        // matched goes straight to the Font constructor.
        this.awtFont = new java.awt.Font(realFontName, java.awt.Font.PLAIN, 1);
        return this.awtFont;
    }

    /**
     * Needs both an embed path and a stream. The stream is copied to a temporary file and closed,
     * then the file is parsed as TrueType and, if that throws, as Type 1. Any failure is logged,
     * embedFilePath is cleared so hasEmbedFile turns false, and false is returned; the temporary
     * file is deleted on every path.
     */
    public boolean loadEmbedFont() {
        if (this.embedFilePath == null || this.fontStream == null) {
            return false;
        }
        File dataFile = null;
        try {
            dataFile = File.createTempFile("UOFFont_", ".dat");
            try {
                // The stream is closed even when the copy throws.
                StreamUtils.store(this.fontStream, dataFile);
            } finally {
                IOUtils.closeQuietly(this.fontStream);
            }
            try {
                FileInputStream dataStream = FileUtils.openInputStream(dataFile);
                try {
                    this.awtFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, dataStream);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("'" + getFontName() + "' creat from embed file. TrueType");
                    }
                } finally {
                    IOUtils.closeQuietly(dataStream);
                }
            } catch (Exception ex) {// not truetype, try type1
                // Reopened from the start because the TrueType attempt may have read part of the
                // file.
                FileInputStream dataStream = FileUtils.openInputStream(dataFile);
                try {
                    this.awtFont = java.awt.Font.createFont(java.awt.Font.TYPE1_FONT, dataStream);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("'" + getFontName() + "' creat from embed file. Type1");
                    }
                } finally {
                    IOUtils.closeQuietly(dataStream);
                }
            }
            // Reached only when one of the two createFont calls worked; a Type 1 failure goes to
            // the outer catch.
            return true;
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        } finally {
            FileUtils.deleteQuietly(dataFile);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("'" + getFontName() + "' embed file is not valid. drop it");
        }
        this.embedFilePath = null;
        return false;
    }

    /**
     * 根据UOF字型描记，生成可以嵌入的字型数据文件。<br/>
     * 如果字型数据读取失败，则返回false，如果成功创建了字型数据文件，则返回true。<br/>
     * 注意：目前只支持ttf和ttc字型
     */
    public boolean generateEmbedFont(String outputName) {
        // Embedded data is first copied to the output file and the stream is replaced by one
        // reading that file, so loadEmbedFont below parses the copy. A copy failure is only
        // logged, and the method carries on.
        if (this.embedFilePath != null && this.fontStream != null) {
            File embedOut = new File(outputName);
            InputStream embedData = this.fontStream;
            try {
                StreamUtils.store(embedData, embedOut);
                this.fontStream = new FileInputStream(embedOut);
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
            } finally {
                IOUtils.closeQuietly(embedData);
            }
        }
        // When embedded data loads, the output file already holds it and no subset is made;
        // otherwise subsetting falls back to a font file found on the system.
        if (loadEmbedFont()) {
            return true;
        }
        try {
            String destFont = null;
            String curFont = getFontName();
            long start = System.currentTimeMillis();
            LOG.debug("Gen embed font data of " + curFont);
            String fontUrl;
            // Source order: installed font, then the stated replacement, then a replacement
            // FontKit picks for the name.
            if (resolveLocalFont()) {
                fontUrl = this.localFontPath;
            } else if (resolveReplaceFont()) {
                fontUrl = this.replaceFontPath;
                destFont = getReplaceFontName();
            } else {
                destFont = FontKit.findReplaceFont(curFont);
                LOG.debug("Use replace font " + destFont);
                fontUrl = FontKit.findFontFile(destFont);
            }
            if (fontUrl == null) {
                LOG.warn("Not found font file of " + curFont);
                return false;
            }

            LOG.debug("Font path is " + fontUrl);

            File out = new File(outputName);
            // Parent folders are created so saveSubset can write to the output path.
            if (!out.getAbsoluteFile().getParentFile().exists()) {
                out.getAbsoluteFile().getParentFile().mkdirs();
            }
            // The extension check ignores case, so .TTF and .ttf both pass; the subset keeps the
            // registered characters plus the registered glyph indexes.
            if (fontUrl.toLowerCase().endsWith(".ttf")) {
                OpenTypeStream stream = new OpenTypeStream(fontUrl, "r");
                FontInfo fi = new FontInfoReader().readFont(stream);
                fi.loadTables();
                fi.addChars(this.charList);
                fi.addGlyphIndexes(this.registeredIndexes);
                fi.saveSubset(outputName);
                stream.close();
            } else if (fontUrl.toLowerCase().endsWith(".ttc")) {
                OpenTypeStream stream = new OpenTypeStream(fontUrl, "r");
                // A collection holds several faces. The face is picked by the name that resolved the
                // file, and a missing face gives false.
                FontInfo fi = new FontInfoReader().readFontCollection(stream)
                        .findFont(destFont != null ? destFont : curFont);
                if (fi == null) {
                    LOG.warn("Not found data from ttc");
                    return false;
                }
                fi.loadTables();
                fi.addChars(this.charList);
                fi.addGlyphIndexes(this.registeredIndexes);
                fi.saveSubset(outputName);
                stream.close();
            } else {
                LOG.warn("Unsupported font file " + fontUrl);
                return false;
            }
            LOG.debug("Gen embed " + fontUrl + "  end! name = " + curFont + " using time = "
                    + (System.currentTimeMillis() - start) + "ms!");
            // Marks this font as having embedded data, now the written subset.
            this.embedFilePath = outputName;
            return true;
        } catch (Exception ex) {
            // Any failure while reading or writing font data returns false, and embedFilePath
            // keeps its earlier value.
            LOG.error("generate embed font failed!", ex);
            return false;
        }
    }

    public void clearAwtFont() {
        if (this.awtFont != null) {
            this.awtFont = null;
        }
    }

    /**
     * True when either characters or glyph indexes were registered.
     */
    public boolean hasRegisteredChars() {
        return this.charList.size() > 0 || this.registeredIndexes.size() > 0;
    }

    /**
     * text must not be null; each char goes through registerChar, so duplicates are dropped.
     */
    public void registerText(String text) {
        if (this.charList == null) {
            this.charList = new ArrayList<Character>();
        }
        for (int i = 0; i < text.length(); i++) {
            registerChar(text.charAt(i));
        }
    }

    public void registerChar(char ch) {
        // Control characters are logged but still registered.
        if (ch < 32) {
            LOG.warn("wrong text code '" + ch + "'");
        }
        // Code 8194 is swapped for the character FontSpaceResolver picks for this font before the
        // duplicate check.
        if (ch == 8194) {
            ch = FontSpaceResolver.resolveSpace(this);
        }
        // contains is a linear scan, so registering n distinct chars costs about n*n/2
        // comparisons; first-registration order is kept.
        if (!this.charList.contains(ch)) {
            this.charList.add(ch);
        }
    }

    public void registerIndex(int index) {
        if (this.registeredIndexes == null) {
            this.registeredIndexes = new ArrayList<Integer>();
        }
        // Integer equality is used, so the same index registered twice is kept once.
        if (!this.registeredIndexes.contains(index)) {
            this.registeredIndexes.add(index);
        }
    }

    public void registerIndexes(List<Integer> indexes) {
        for (int i = 0; i < indexes.size(); i++) {
            registerIndex(indexes.get(i));
        }
    }

    /**
     * Only the subset selection is emptied; names, flags and the cached AWT font stay as they are.
     */
    public void clearRegistered() {
        if (this.charList != null) {
            this.charList.clear();
        }
        if (this.registeredIndexes != null) {
            this.registeredIndexes.clear();
        }
    }

    /**
     * Example: chars a and b with index 7 give "Registed Chars:a,b", then CR LF and "Registed
     * Indexs:7"; an empty selection gives an empty string.
     */
    public String describeRegistered() {
        StringBuffer desc = new StringBuffer();
        if (charList.size() > 0) {
            desc.append("Registed Chars:");
            for (int i = 0; i < charList.size(); i++) {
                desc.append(charList.get(i));
                if (i != charList.size() - 1) {
                    desc.append(",");
                }
            }
        }
        if (registeredIndexes.size() > 0) {
            desc.append("\r\nRegisted Indexs:");
            for (int i = 0; i < registeredIndexes.size(); i++) {
                desc.append(registeredIndexes.get(i));
                if (i != registeredIndexes.size() - 1) {
                    desc.append(",");
                }
            }
        }

        return desc.toString();
    }

    /**
     * Same as new UOFFont with the default name, so the family becomes custom with that name.
     */
    public static UOFFont createDefault() {
        return new UOFFont(UOFFont.getDefaultFontName());
    }

    @Override
    public int getResourceType() {
        // Resource type code 1 is returned for every font.
        return 1;
    }

    public void setFontData(byte[] data) {
        this.fontData = data;
    }

    public byte[] getFontData() {
        return fontData;
    }

    private byte[] fontData = null;

    /**
     * 目前总是返回null
     */
    public InputStream openStream() {
        return null;
    }
    
    /**
     * Command-line entry: subsets the named font to the characters of the second argument and
     * writes it to the third.
     */
    public static void main(String[] args) {
        // Exactly three arguments are required; otherwise usage is printed and nothing is written.
        if (args == null || args.length != 3) {
            System.out.println("Command: FontName EmbedString Output");
            return;
        }

        String fontName = args[0];
        String embedString = args[1];
        String outputFile = args[2];

        System.out.println("FontName = " + fontName);
        System.out.println("EmbedString = " + embedString);
        System.out.println("Output = " + outputFile);

        UOFFont font = new UOFFont(fontName);
        font.registerText(embedString);
        System.out.println("Embed : " + font.generateEmbedFont(outputFile));
    }
}
