/*
 * Fixed entry names for parts inside a document package, written relative to the package root. The
 * first group is the UOF parts, mostly at the root with a few in subfolders such as _meta/ and
 * safe/. The second group is the OOXML word-processing parts under word/, docProps/ and _rels/. A
 * set of single-bit integer flags closes the interface.
 */
package ralleza.office.io;

/**
 * OPC Part名称列表
 *
 */
public interface PartNames {

	/** 内镶对象数据 */
	String OBJECT_DATA_PART = "objectdata.xml";

	/** Core:样式集合 */
	String STYLES_PART = "styles.xml";

	/** Core:超链接 */
	String HYPERLINKS_PART = "hyperlinks.xml";

	/** Core:书签 */
	String BOOKMARKS_PART = "bookmarks.xml";

	/** Core:批注和修订 */
	String RULES_PART = "rules.xml";

	/** 入口文件 */
	String CONTENT_PART = "content.xml";

	/** 元数据 */
	String META_PART = "_meta/meta.xml";
	
	/** links.xml */
	String LINKS_PART = "links.xml";
	
	/** graphics.xml */
	String GRAPHICS_PART = "graphics.xml";

	/** chart.xml */
	String CHART_PART = "chart.xml";

	/** uof.xml */
	String UOF_PART = "uof.xml";

	/** security.xml */
	String SECURITY_PART = "safe/security.xml";

	/** extend.xml */
	String EXTEND_PART = "extend.xml";	

	// ////////////////////////////////////////////////////////////////////////////
	// Ooxml Part
	// ////////////////////////////////////////////////////////////////////////////
	/** 内容类型说明 */
	String CONTENT_TYPES_PART = "[Content_Types].xml";

	/** 内容主文档 */
	String DOCUMENT_PART = "word/document.xml";

	/** 样式信息 */
	String WORD_STYLES_PART = "word/styles.xml";

	/** web设置 */
	String WEB_SETTINGS_PART = "word/webSettings.xml";
	
	/** 文档设置 */
	String WORD_SETTINGS_PART = "word/settings.xml";
	
	/** 尾注 */
	String ENDNOTES_PART = "word/endnotes.xml";

	/** 字体声明 */
	String FONT_TABLE_PART = "word/fontTable.xml";

	/** 脚注 */
	String FOOTNOTES_PART = "word/footnotes.xml";

	/** 主题 */
	String THEME_PART = "word/theme/theme1.xml";

	/** 文档关系 */
	String DOCUMENT_RELS_PART = "word/_rels/document.xml.rels";

	/** 应用属性 */
	String APP_PROPS_PART = "docProps/app.xml";

	/** 核心属性 */
	String CORE_PROPS_PART = "docProps/core.xml";

	/** 根关系 */
	String ROOT_RELS_PART = "_rels/.rels";
	
	
	//////////////////////////////////////////
	//flags
	//////////////////////////////////////////
	int FLAG_1 = 1;
	/**
	 * Each flag is a distinct power of two (bits 0 to 10), so flags combine with | and are tested
	 * with &, e.g. FLAG_2 | FLAG_8 = 10, and 10 & FLAG_8 = 8, which is non-zero, so FLAG_8 is set.
	 */
	int FLAG_2 = 2;
	int FLAG_4 = 4;
	int FLAG_8 = 8;
	int FLAG_16 = 16;
	int FLAG_32 = 32;
	int FLAG_64 = 64;
	int FLAG_128 = 128;
	int FLAG_256 = 256;
	int FLAG_512 = 512;
	/**
	 * Highest flag, bit 10; a further one would be 2048.
	 */
	int FLAG_1024 = 1024;

}
