/*
 * Supplies the default section, paragraph and table setup that document templates build on, by
 * overriding the base part's factory methods. createSection fixes page size, margins, vertical
 * alignment and a 28-character by 22-line grid. initSection ties a given section to the document
 * and puts a dash-framed field paragraph from buildHeaderRow into header/footer slots 5 and 4.
 * createParagraph and createTable shape body paragraphs and tables, and init looks up the four
 * font names after the base init.
 */
package ralleza.office.dom.wordprocessing;

/**
 * 文档模板的缺省页面、段落和表格设置
 */
public abstract class DefaultTemplate extends DocumentPartBase
{

	protected final String titleFont = "方正小标宋简体";

	protected final String fangSongFont = "仿宋_GB2312";

	protected final String kaiFont = "楷体_GB2312";

	protected final String heitiFont = "黑体";

	/**
	 * Width left between the margins set in createSection: 595.35 − 78.0 − 74.1 = 443.25, kept
	 * here as 443.2. createTable uses it as the table width.
	 */
	protected final float textWidth = 443.2f;

	@Override
	protected Section createSection()
	{
		Section section = new Section();
		// 设置预定义边距,设置缺省的页面尺寸
		SectionProperties props = section.getSectionProperties();
		props.setPageSetupMode((byte) 1);

		props.setPageWidth(595.35f);
		props.setPageHeight(841.95f);
		props.setTopMargin(94.25f);
		props.setBottomMargin(91.4f);
		props.setLeftMargin(78.0f);
		props.setRightMargin(74.1f);

		props.setVerticalAlignment(3);

		props.setCharsPerLine(28.0f);
		props.setLinesPerPage(22.0f);
		props.setGridEnabled(true);

		return section;
	}

	protected void initSection(Section section)
	{
		// Unlike createSection, this works on a section passed in and attaches it to the document.
		// Slot 5 gets the paragraph aligned with value 3 and slot 4 the one aligned with value 1,
		// both framed by the same dash strings.
		section.setParent(getDocument());
		final SectionProperties sectionProperies = section
				.getSectionProperties();
		sectionProperies.setOddEvenDifferent(true);// 奇偶页不同
		sectionProperies.setFirstPageDifferent(true);// 首页不同
		section.getHeaderFooter(5).addParagraph(
				buildHeaderRow((byte) 3, "　－", "－　"));
		section.getHeaderFooter(4).addParagraph(
				buildHeaderRow((byte) 1, "　－", "－　"));
		sectionProperies.setPageNumberStart(0);
	}

	private Paragraph buildHeaderRow(byte aligment, String front, String after)
	{
		final Paragraph paragraph = new Paragraph();
		final ParagraphAttribute paragraphAttribute = paragraph
				.getParagraphFormat();
		// Header rows turn off auto line spacing and grid snapping and use 14pt, whereas body
		// paragraphs from createParagraph snap to the grid at 16pt.
		paragraphAttribute.setAutoLineSpacing(false);
		paragraphAttribute.setSnapToGrid(false);// 网格对齐

		paragraphAttribute.setAlignment(aligment);// 对齐

		paragraph.getCharFormat().setFontSize(14.0f);// 字体大小

		Run run = this.createRun();
		// Each run is inserted at getChildrenCount() - 1, just before the paragraph's current last
		// child. That child stays last, and the runs end up in the order front text, field run,
		// after text.
		paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
		run.getParagraphProperties().setHidden(false);
		run.appendText(front);

		FieldBase field = FieldBase.createField(8);
		field.setLocked(false);
		field.setContent(new Paragraph());
		Run run1 = this.createRun();
		run1.appendText("1");
		run1.getParagraphProperties().setField(field);
		run1.getParagraphProperties().setHidden(false);
		// One run serves as both the start and the end of the field, with the literal text "1" as
		// its shown content.
		field.setEndRun(run1);
		field.setStartRun(run1);
		paragraph.insertRun(paragraph.getChildrenCount() - 1, run1);

		run = this.createRun();
		paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
		run.getParagraphProperties().setHidden(false);
		run.appendText(after);
		return paragraph;
	}

	@Override
	protected Paragraph createParagraph()
	{
		final Paragraph paragraph = new Paragraph();
		final ParagraphAttribute paragraphAttribute = paragraph
				.getParagraphFormat();
		paragraphAttribute.setSnapToGrid(true);// 网格对齐
		paragraphAttribute.setAutoLineSpacing(true);// 自动调整行距
		paragraph.getCharFormat().setFontSize(16.0f);
		return paragraph;
	}

	@Override
	protected Table createTable()
	{
		final Table table = new Table();
		final ParagraphFormat paragraphFormat = table.getParagraphFormat();

		paragraphFormat.setAlignment((byte) 2);// 字体对齐方式
		paragraphFormat.setWidth(textWidth);
		paragraphFormat.setLeftIndent(0.0f);// 缩进
		paragraphFormat.setRightIndent(0.0f);
		paragraphFormat.setSpaceBefore(0.0f);
		paragraphFormat.setSpaceAfter(0.0f);
		paragraphFormat.setFirstLineIndent(0.0f);
		// Line pitch
		paragraphFormat.setLinePitch(0.0f);
		return table;
	}

	@Override
	public void init(WPDocument document)
	{
		super.init(document);
		// The returned fonts are discarded, so these lookups run only for their effect on the
		// document.
		document.getFontByName(titleFont);
		document.getFontByName(fangSongFont);
		document.getFontByName(kaiFont);
		document.getFontByName(heitiFont);
	}

}
