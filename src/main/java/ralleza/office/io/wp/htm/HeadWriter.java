/*
 * Writes the document's HTML head section. In order, it emits the head open tag, a UTF-8
 * content-type meta, the generator meta and file-list link from GeneratorMetaWriter and
 * FileListLinkWriter, an optional title, and a style block with three fixed CSS rules, then closes
 * head. Children are indented one level deeper than the head tags, and the CSS rules two levels
 * deeper. Each line ends with a newline.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class HeadWriter implements HtmlWriter {
	/**
	 * headOpen标签
	 */
	public static final String HEAD_OPEN = "<head>";
	/**
	 * headClose标签
	 */
	public static final String HEAD_CLOSE = "</head>";
	/**
	 * titleOpen标签
	 */
	public static final String TITLE_OPEN = "<title>";
	/**
	 * titleClose标签
	 */
	public static final String TITLE_CLOSE = "</title>";
	/**
	 * 编码的meta信息
	 */
	public static final String META_CONTENT_TYPE = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
	/**
	 * 样式 Open
	 */
	public static final String STYLE_OPEN = "<style type=\"text/css\">";
	/**
	 * container下元素的版式
	 */
	public static final String BLK_CONTAINER_CSS = ".blkContainer{line-height:20px;float:left; width:800px; border-left:1px solid black;border-right:1px solid black;border-top:1px solid black;border-bottom:1px solid black;}";
	/**
	 * body样式
	 */
	public static final String BODY_CSS = "body{background:#ffffff;line-height:14;tab-interval:21.0pt;text-justify-trim:punctuation' style='text-align:center;}";
	/**
	 * page页面样式
	 */
	public static final String PAGE_CSS = "#page{width:100%; margin:0 auto;}";
	/**
	 * 样式 close
	 */
	public static final String STYLE_CLOSE = "</style>";

	/**
	 * WP文档对象
	 */
	private WPDocument document = null;

	/**
	 * 构造函数
	 * 
	 * @param document
	 *            WP文档对象
	 */
	public HeadWriter(WPDocument document) {
		// The document is dereferenced in write, so a null document throws NullPointerException
		// there.
		this.document = document;
	}

	/**
	 * 写入Html
	 */
	@Override
	public void write(Writer os, int level) throws IOException {
		FileTool.padBlank(os, level);
		os.write(HEAD_OPEN);
		FileTool.padEnter(os);

		// 写meta content-type
		FileTool.padBlank(os, level + 1);
		// The charset declared here is fixed at UTF-8, whatever encoding the given Writer uses.
		os.write(META_CONTENT_TYPE);
		FileTool.padEnter(os);

		// 写meta generator
		new GeneratorMetaWriter(document).write(os, level + 1);
        // 写link标签
		new FileListLinkWriter(document).write(os, level + 1);
		
		// The title element is skipped for a null title, although the file-list link written just
		// before still uses the title.
		if (document.getDocumentAttribute().getTitle() != null) {
			FileTool.padBlank(os, level + 1);
			os.write(TITLE_OPEN);
			// The title is escaped so that markup characters in it appear as text.
			os.write(escapeHtml(document.getDocumentAttribute().getTitle()));
			os.write(TITLE_CLOSE);
			FileTool.padEnter(os);
		}

		FileTool.padBlank(os, level + 1);
		// The three rules are emitted unchanged for every document.
		os.write(STYLE_OPEN);
		FileTool.padEnter(os);

		FileTool.padBlank(os, level + 2);
		os.write(BLK_CONTAINER_CSS);
		FileTool.padEnter(os);
		FileTool.padBlank(os, level + 2);
		os.write(BODY_CSS);
		FileTool.padEnter(os);
		FileTool.padBlank(os, level + 2);
		os.write(PAGE_CSS);
		FileTool.padEnter(os);

		FileTool.padBlank(os, level + 1);
		os.write(STYLE_CLOSE);
		FileTool.padEnter(os);

		FileTool.padBlank(os, level);
		os.write(HEAD_CLOSE);
		FileTool.padEnter(os);
	}

	/**
	 * Applies entity escaping for & < > " and '; a null input gives a null output.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
