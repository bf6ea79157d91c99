/*
 * Fills a WPDocument from a source document, with this class as the entry point for the whole
 * conversion. It copies summary fields from the settings and takes a default font size from the
 * first paragraph carrying tabs. It then adds a fixed placeholder author and converts each section
 * through SectionConverter. That converter goes on to paragraphs, tables, rows, cells and runs.
 */
package ralleza.office.io.wp.convert;

import ralleza.office.dom.uof.Author;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.Document2;
import ralleza.office.document.ParagraphFormat;
import ralleza.office.document.ParagraphTabs;
import ralleza.office.document.SectionContainer;

import java.io.IOException;

public class DocumentConverter {

	/**
	 * Target document, filled in place and shared with every nested converter.
	 */
	private WPDocument document = null;

	public DocumentConverter(WPDocument document) {
		this.document = document;
	}

	/**
	 * 将Document2对象转换为WPDocument
	 * 
	 * @param document2
	 * @throws IOException
	 */
	public void convertDocument(Document2 document2) throws IOException {
		// 复制文档摘要信息
		if (document2.getSettings() != null) {
			// Settings indexes used: 0 title, 1 subject, 2 keywords, 3 author, 4 manager, 5
			// category; null entries leave the target field as it was.
			if (document2.getSettings().getSetting(0) != null) {
				this.document.getDocumentAttribute().setTitle(
						document2.getSettings().getSetting(0));
			}
			if (document2.getSettings().getSetting(1) != null) {
				this.document.getDocumentAttribute().setSubject(
						document2.getSettings().getSetting(1));
			}
			if (document2.getSettings().getSetting(3) != null) {
				this.document.getDocumentAttribute().setAuthor(
						document2.getSettings().getSetting(3));
			}
			if (document2.getSettings().getSetting(2) != null) {
				this.document.getDocumentAttribute().setKeywords(new String[] {
						document2.getSettings().getSetting(2) });
			}
			if (document2.getSettings().getSetting(5) != null) {
				this.document.getDocumentAttribute().setCategory(
						document2.getSettings().getSetting(5));
			}
			if (document2.getSettings().getSetting(4) != null) {
				this.document.getDocumentAttribute().setManager(
						document2.getSettings().getSetting(4));
			}
		}
		// 浏览段落属性，取出默认字号参数
		for (int i = 0; i < document2.getChildren().size(); i++) {
			// Within each section, the first paragraph with tabs sets the default font size to its
			// first tab position divided by 20, e.g. 240 gives 12. A later section can overwrite
			// the value.
			Object obj = document2.getChildren().get(i);
			if (obj instanceof SectionContainer) {
				SectionContainer tempSection = (SectionContainer) obj;
				for (int j = 0; j < tempSection.getChildren().size(); j++) {
					Object tempObj = tempSection.getChildren().get(j);
					if (tempObj instanceof ParagraphFormat) {
						ParagraphFormat tempFormat = (ParagraphFormat) tempObj;
						if (tempFormat.getShading().getTabs() != null) {// 找到默认字号字体设置信息
							ParagraphTabs paraTab = tempFormat.getShading()
									.getTabs();
							this.document.getWpDocAttribute()
									.setDefaultFontSize(
											paraTab.getStartTab().getPosition()
													/ 20.0F);
							// Leaves only the paragraph loop of the current section; the outer
							// loop goes on to the next section.
							break;
						}
					}
				}
			}
		}
		this.document.getDocumentAttribute().setFileName(
				document2.getFileName());
		// One author with id "aut_0" and name "Unknown" is added on every call.
		this.document.addUser(new Author("aut_0", "Unknown", null));
		// 转换各个章节
		for (int i = 0; i < document2.getChildren().size(); i++) {
			Object obj = document2.getChildren().get(i);
			if (obj instanceof SectionContainer) {
				Section tempSection = new Section();
				// The section is added to the document before its content is converted.
				this.document.add(tempSection);
				new SectionConverter(tempSection, this.document)
						.convertSection((SectionContainer) obj);
			}
		}
	}

}
