/*
 * Named settings held as interface constants, so any implementing class can use them unqualified.
 * Each setting pairs a lower-case string KEY with a value of the type it holds: booleans for the
 * display, safety and conversion switches, a byte code for the unit, and strings for the
 * punctuation sets and the user unit. Most DEFAULT values are false; the paragraph mark and
 * separator default to true. The key strings are the stored names, so changing one breaks lookups
 * under the old spelling.
 */
package ralleza.office.io;

/**
 * 文档设置
 *
 */
public interface DocumentSettings {

    
    /** 为新插入的水平制表位的位置 */
    public static final String TABS_KEY = "tabs";
    /** 为新插入的水平制表位的位置默认值 */
    public static final boolean TABS_DEFAULT = false;
    
    /** excel中的书签视图，为真标记列下的单元格为书签 */
    public static final String BOOKMARK_KEY = "bookmark";
    /** excel中的书签视图，为真标记列下的单元格为书签 */
    public static final boolean BOOKMARK_DEFAULT = false;
    
    /** 显示段落标记 */
    public static final String PARAGRAPH_MARK_KEY = "paragraphmark";
    /** 显示段落标记 */
    public static final boolean PARAGRAPH_MARK_DEFAULT = true;
    
    /** 为新插入的空格 */
    public static final String BLANK_KEY = "blank";
    /** 为新插入的空格 */
    public static final boolean BLANK_DEFAULT = false;

    /** 格式标志 */
    public static final String SEPARATOR_KEY = "separator";
    /** 格式标志 */
    public static final boolean SEPARATOR_DEFAULT = true;

    /** 显示网格线 */
    public static final String GRID_KEY = "grid";
    /** 显示网格线 */
    public static final boolean GRID_DEFAULT = false;
    
    /** 显示空格，冲突 */
    public static final String SHOW_ALL_KEY = "showall";
    /** 显示空格，冲突 */
    public static final boolean SHOW_ALL_DEFAULT = false;
    
    /** 显示隐藏文字 */
    public static final String SECRET_INFO_KEY = "secretinfo";
    /** 显示隐藏文字 */
    public static final boolean SECRET_INFO_DEFAULT = false;
    
    /** 默认计量单位 */
    public static final String CURRENT_UNIT_KEY = "currunit";
    /** 默认计量单位 */
    public static final byte CURRENT_UNIT_CODE = 10;

    
    /** 软件安全模式 */
    public static final String SOFTWARE_SAFE_KEY = "softwaresafe";
    /** 系统默认的软件安全模式 */
    public static final boolean SOFTWARE_SAFE_DEFAULT = false;
    /** 文档安全模式 */
    public static final String DOCUMENT_SAFE_KEY = "documentsafe";
    /** 系统默认的文档安全模式 */
    public static final boolean DOCUMENT_SAFE_DEFAULT = false;
    /** 编辑安全模式 */
    public static final String EDIT_SAFE_KEY = "editsafe";
    /** 系统默认的编辑安全模式 */
    public static final boolean EDIT_SAFE_DEFAULT = false;    
    /** 剪切板安全模式 */
    public static final String CLIPBOARD_KEY = "clipboard";
    /** 系统默认的剪切安全模式 */
    public static final boolean CLIPBOARD_DEFAULT = false;       

    /** 是否需要转换为模板文件 */
    public static final String CONVERT_BACK_TO_TEMPLATE_KEY = "convertbacktotemplete";
    /** 默认不需要转换为模板文件 */
    public static final boolean CONVERT_BACK_TO_TEMPLATE_DEFAULT = false;    
    
    /** 是否需要自己添加时间印刷 */
    public static final String CONVERT_AUTO_PRINT_TIME_KEY = "convertautoprinttime";
    /** 默认不需要自己添加时间印刷 */
    public static final boolean CONVERT_AUTO_PRINT_TIME_DEFAULT = false; 
    
    /** 是否需要自己处理logo书签 */
    public static final String CONVERT_AUTO_LOGO_BOOKMARK_KEY = "convertautologobookmark";
    /** 默认不需要自己处理logo书签 */
    public static final boolean CONVERT_AUTO_LOGO_BOOKMARK_DEFAULT = false; 
    
    /** 是否需要从对应的标记文件获取logo标记 */
    public static final String CONVERT_MARK_FROM_FILE_KEY = "convertmarkfromfile";
    /** 默认不需要从对应的标记文件获取logo标记 */
    public static final boolean CONVERT_MARK_FROM_FILE_DEFAULT = false; 
        
    /** logo标记文件的路径 */
    public static final String CONVERT_MARK_FILE_PATH_KEY = "convertmarkfilepath";

    /** 置于英文标点前的标点符号,编辑时若出现在行尾,则不换行  （[{·‘“〈《「『【〔〖（．［｛￡￥）*/
    public static final String PREV_PUNCTUATION_DEFAULT = "";
    /**
     * The full set of opening marks for this setting is held in PREV_PUNCTUATION_CHARS below,
     * separate from the DEFAULT constant above.
     */
    public static final String PREV_PUNCTUATION_KEY = "prevpunctuation";
    /**
     * Each character is one mark to test, covering ASCII and full-width forms alike, e.g. both '('
     * and '（'.
     */
    public static final String PREV_PUNCTUATION_CHARS = "([{·‘“〈《「『【〔〖（．［｛￡￥";
    
    /** 置于英文标点后的标点符号,编辑时若出现在行首,则不换行  !%),.:;?]}¨·ˇˉ―‖’”…‰∶、。〃々〉》」』】〕〗！＂＇％），．：；？］｀｜｝～￠ */
    public static final String POST_PUNCTUATION_KEY = "postpunctuation";
    /**
     * Unlike the opening set, this closing set has a key and a character list but no DEFAULT
     * constant.
     */
    public static final String POST_PUNCTUATION_CHARS = "!%),.:;?]}¨·ˇˉ―‖’”…‰∶、。〃々〉》」』】〕〗！＂＇％），．：；？］｀｜｝～￠";
        
    /** 是否进行标点的后压缩(编辑时行尾的标点用2分之1个字符的高宽输出，与后一个字符之间没有空格) */
    public static final String COMPRESS_PUNCTUATION_KEY = "compresspunctuation";    
    /**
     * Off by default, so end-of-line marks keep full width unless this setting is turned on.
     */
    public static final boolean COMPRESS_PUNCTUATION_DEFAULT = false;   
        
    /** 是否进行标点的自动调整 */
    public static final String ADJUST_PUNCTUATION_KEY = "adjustpunctuation";    
    /**
     * Off by default, like the compression switch above.
     */
    public static final boolean ADJUST_PUNCTUATION_DEFAULT = false;
    
    /** 安全管理密码 */
	public static final String ADMIN_USER_NAME = "Administrator";
	/**
	 * Security-management password: the system property admin.password, by default the built-in one,
	 * equal to the user name.
	 */
	public static final String ADMIN_PASSWORD = System.getProperty("admin.password", "Administrator");
	public static final String DOCUMENT_SAFE_PASSWORD = "";
	public static final String EDIT_SAFE_PASSWORD = "";
	public static final String SOFTWARE_SAFE_PASSWORD = "";
	public static final String CLIPBOARD_PASSWORD = "";

	/** ---用户所在单位--- */
	public static final String USER_UNIT_KEY = "userunit";
	/**
	 * Unlike most keys here, this one has a String default rather than a boolean.
	 */
	public static final String USER_UNIT_DEFAULT = "";

	/** 将字体文件嵌入到文档中 */
	public static final String EMBED_FONT_FILE_KEY = "embedfontfile";
	/**
	 * Off by default, so fonts are not embedded unless the setting is enabled.
	 */
	public static final boolean EMBED_FONT_FILE_DEFAULT = false;

	/** 文档中的标注文字作为密级转换到输出文档中 */
	public static final String CONVERT_SECRET_KEY = "convertsecrect";
	/**
	 * The stored key literal must be kept exactly as spelled, since it is the name the setting is
	 * looked up by.
	 */
	public static final boolean CONVERT_SECRET_DEFAULT = false;
	
}
