/*
 * Font access to the name and OS/2 tables, plus on-demand table loading.
 */
package ralleza.opentype;

import java.io.IOException;

/**
 * 一个字体（TrueType/OpenType）的表
 */
public interface OpenTypeFont {
	TTFTable_name getNameTable();

	TTFTable_os2 getOs2Table();

	/** 读入表的内容（连同它依赖的表） */
	void loadTable(TTFTable table) throws IOException;
}
