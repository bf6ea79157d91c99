/*
 * Turns one source paragraph into a target Paragraph in place. convertParagraph maps first-line
 * indent, alignment, side indents, spacing, outline level, style id and tab stops, dividing twips
 * by 20 to get points. Then it creates one Run per Node2 child and passes each to RunConverter.
 * SectionConverter and CellConverter call it with a freshly appended Paragraph.
 */
package ralleza.office.io.wp.convert;

import ralleza.office.dom.uof.TabStop;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.Node2;
import ralleza.office.document.ParagraphFormat;
import ralleza.office.document.ParagraphTabs;

import java.io.IOException;

public class ParagraphConverter {

	private Paragraph paragraph;
	private WPDocument document;
	/**
	 * Twips per point; not final, so a change here affects every later conversion.
	 */
	public static int twipsPerPoint = 20;

	public ParagraphConverter(Paragraph paragraph, WPDocument document) {
		this.paragraph = paragraph;
		this.document = document;
	}

	/**
	 * 将ParagraphFormat对象转换为Paragraph
	 * 
	 * @param paragraphFormat
	 * @throws IOException
	 */
	public void convertParagraph(ParagraphFormat paragraphFormat)
			throws IOException {
		// 移除原有的第一个子元素
		if (this.paragraph.getChildrenCount() != 0) {
			// Removes only the first existing child, if there is one.
			this.paragraph.removeChildAt(0);
		}
		// 处理行首缩进
		int firstLineType = paragraphFormat.getShading().getIndentUnit();
		int firstLineValue = paragraphFormat.getShading().getIndentValue();
		// Cases: value 0 gives type 0 and value 1. Unit 0 with a negative value gives type 4 and
		// the magnitude in points, e.g. -360 becomes 18. Unit 0 with a positive value gives type
		// 3, e.g. 360 becomes 18. Unit 1 gives type 5 with value/240, e.g. 480 becomes 2. Any
		// other unit with a non-zero value leaves the target untouched.
		if (firstLineValue == 0) { // 无首行缩进
			this.paragraph.getParagraphFormat().setFirstLineType(0);
			this.paragraph.getParagraphFormat().setFirstLineValue(1f);
		} else if (firstLineType == 0 && firstLineValue < 0) { // 凸出
			this.paragraph.getParagraphFormat().setFirstLineType(4);
			this.paragraph.getParagraphFormat().setFirstLineValue(
					firstLineValue * -1 / (float) twipsPerPoint);
		} else if (firstLineType == 0 && firstLineValue > 0) { // 缩进
			this.paragraph.getParagraphFormat().setFirstLineType(3);
			this.paragraph.getParagraphFormat().setFirstLineValue(
					firstLineValue / (float) twipsPerPoint);
		} else if (firstLineType == 1) { // 字符
			this.paragraph.getParagraphFormat().setFirstLineType(5);
			this.paragraph.getParagraphFormat().setFirstLineValue(
					firstLineValue / 240f);
		}
		// 处理对齐方式
		if (paragraphFormat.getShading().getAlignment() == 0) {
			// Source alignment 0, 1, 3, 2 and 4 map to 1, 2, 3, 4 and 5; other values leave the
			// target alignment unchanged.
			this.paragraph.getParagraphFormat().setAlignment(1);
		} else if (paragraphFormat.getShading().getAlignment() == 1) {
			this.paragraph.getParagraphFormat().setAlignment(2);
		} else if (paragraphFormat.getShading().getAlignment() == 3) {
			this.paragraph.getParagraphFormat().setAlignment(3);
		} else if (paragraphFormat.getShading().getAlignment() == 2) {
			this.paragraph.getParagraphFormat().setAlignment(4);
		} else if (paragraphFormat.getShading().getAlignment() == 4) {
			this.paragraph.getParagraphFormat().setAlignment(5);
		}
		// 处理缩进量
		this.paragraph.getParagraphFormat().setLeftIndentType(2);
		// Both side indents use type 2 and are always set, even when zero, e.g. 720 twips becomes
		// 36 pt.
		this.paragraph.getParagraphFormat().setLeftIndent(
				paragraphFormat.getShading().getLeftIndent()
						/ (float) twipsPerPoint);
		this.paragraph.getParagraphFormat().setRightIndentType(2);
		this.paragraph.getParagraphFormat().setRightIndent(
				paragraphFormat.getShading().getRightIndent()
						/ (float) twipsPerPoint);
		// 处理段间距及行间距
		if (paragraphFormat.getShading().getSpaceBefore() != 0) {
			// Zero spacing leaves the target's spacing type and value as they were; non-zero
			// values use type 2 and points.
			this.paragraph.getParagraphFormat().setBeforeSpacingType(2);
			this.paragraph.getParagraphFormat().setBeforeSpacing(
					paragraphFormat.getShading().getSpaceBefore()
							/ (float) twipsPerPoint);
		}
		if (paragraphFormat.getShading().getSpaceAfter() != 0) {
			this.paragraph.getParagraphFormat().setAfterSpacingType(2);
			this.paragraph.getParagraphFormat().setAfterSpacing(
					paragraphFormat.getShading().getSpaceAfter()
							/ (float) twipsPerPoint);
		}
		if (paragraphFormat.getShading().getLineSpacing() != 0) {
			this.paragraph.getParagraphFormat().setLineSpacingType(2);
			this.paragraph.getParagraphFormat().setLineSpacing(
					paragraphFormat.getShading().getLineSpacing()
							/ (float) twipsPerPoint);
		}
		// 处理大纲级别
		this.paragraph.getParagraphFormat().setOutlineLevel(
				(byte) (paragraphFormat.getShading().getOutlineLevel() + 1));
		// 处理样式索引
		this.paragraph.getParagraphFormat().setStyleId(
				String.valueOf(paragraphFormat.getShading().getStyleIndex()));
		// 处理段落制表位
		if (paragraphFormat.getShading().getTabs() != null) {
			// Tab stops are read only when a tabs object exists and holds at least one stop.
			ParagraphTabs paraTab = paragraphFormat.getShading().getTabs();
			if (paraTab.getTabCount() > 0) { // 有制表位设置
				// Alignment names match ignoring case: left 1, right 2, center 3, decimal 4,
				// anything else 0. The position goes to points, e.g. 1440 becomes 72.
				TabStop[] stops = new TabStop[paraTab.getTabCount()];
				for (int i = 0; i < paraTab.getTabCount(); i++) {
					int type = 0;
					ralleza.office.document.TabStop tempStop = 
						(ralleza.office.document.TabStop) paraTab.getTabs().get(i);
					if (tempStop.getAlignmentName().equalsIgnoreCase("left")) {
						type = 1;
					} else if (tempStop.getAlignmentName().equalsIgnoreCase(
							"right")) {
						type = 2;
					} else if (tempStop.getAlignmentName().equalsIgnoreCase(
							"center")) {
						type = 3;
					} else if (tempStop.getAlignmentName().equalsIgnoreCase(
							"decimal")) {
						type = 4;
					}
					stops[i] = new TabStop(tempStop.getPosition()
							/ (float) ParagraphConverter.twipsPerPoint, type);
				}
				this.paragraph.getParagraphFormat().setTabStops(stops);
			}
		}
		// 转换各个文本片段
		for (int i = 0; i < paragraphFormat.getChildren().size(); i++) {
			// Only Node2 children become runs; each Run is appended before RunConverter fills it.
			Object obj = paragraphFormat.getChildren().get(i);
			if (obj instanceof Node2) {
				Run tempRun = new Run();
				this.paragraph.appendChild(tempRun);
				new RunConverter(tempRun, this.document)
						.convertRun((Node2) obj);
			}
		}
	}

}
