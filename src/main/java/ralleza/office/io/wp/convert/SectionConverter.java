/*
 * Converts one source section into a target Section in place. It copies six page and header/footer
 * margins from twips to points. Then it turns each paragraph and table child, in order, into a new
 * target element through ParagraphConverter or TableConverter. DocumentConverter calls it once for
 * each section it adds.
 */
package ralleza.office.io.wp.convert;

import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.ParagraphFormat;
import ralleza.office.document.SectionContainer;
import ralleza.office.document.Table2;

import java.io.IOException;

public class SectionConverter {

	/**
	 * Twips per point; not final, so changes affect later conversions.
	 */
	public static int twipsPerPoint = 20;

	private Section section;

	private WPDocument document;

	public SectionConverter(Section section, WPDocument document) {
		this.section = section;
		this.document = document;
	}

	/**
	 * 将SectionContainer对象转换为Section
	 * 
	 * @param sectionContainer
	 * @throws IOException
	 */
	public void convertSection(SectionContainer sectionContainer)
			throws IOException {
		// 移除原有的第一个子元素
		if (this.section.getChildrenCount() != 0) {
			// Removes only the first existing child, if there is one.
			this.section.removeChildAt(0);
		}
		// 复制页边距属性
		this.section.getSectionProperties().setTopMargin(
				sectionContainer.getSectionProperties().getTopMargin()
						/ (float) SectionConverter.twipsPerPoint);
		// Each of the six margins, like the top one, is divided by 20, e.g. 1440 twips becomes 72
		// pt.
		this.section.getSectionProperties().setBottomMargin(
				sectionContainer.getSectionProperties().getBottomMargin()
						/ (float) SectionConverter.twipsPerPoint);
		this.section.getSectionProperties().setHeaderMargin(
				sectionContainer.getSectionProperties().getHeaderMargin()
						/ (float) SectionConverter.twipsPerPoint);
		this.section.getSectionProperties().setLeftMargin(
				sectionContainer.getSectionProperties().getLeftMargin()
						/ (float) SectionConverter.twipsPerPoint);
		this.section.getSectionProperties().setRightMargin(
				sectionContainer.getSectionProperties().getRightMargin()
						/ (float) SectionConverter.twipsPerPoint);
		this.section.getSectionProperties().setFooterMargin(
				sectionContainer.getSectionProperties().getFooterMargin()
						/ (float) SectionConverter.twipsPerPoint);
		// 转换段落及表格
		for (int i = 0; i < sectionContainer.getChildren().size(); i++) {
			// Children other than paragraphs and tables are skipped.
			Object obj = sectionContainer.getChildren().get(i);
			if (obj instanceof ParagraphFormat) {
				Paragraph tempPara = new Paragraph();
				// Elements are appended before conversion, so each is in the section while its
				// content is built.
				this.section.appendChild((Element2) tempPara);
				new ParagraphConverter(tempPara, this.document)
						.convertParagraph((ParagraphFormat) obj);
			} else if (obj instanceof Table2) {
				Table tempTable = new Table();
				this.section.appendChild((Element2) tempTable);
				new TableConverter(tempTable, this.document)
						.convertTable((Table2) obj);
			}
		}
	}
}
