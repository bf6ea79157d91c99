/*
 * Builds a land certificate as a word-processing document by filling one section with paragraphs,
 * runs and tables through the inherited template helpers. buildDocument adds the section to the
 * document first and then calls two groups of builders that each append to the end of that same
 * section, so the call order is the page order. The certificate body comes first: a numbered
 * heading line, a bordered five-column land table, a legal-basis table and the issuing authority
 * with its date. The notes table and the registry block follow. Only the region, year, serial
 * number, issuing authority and issue date are read from named template children; all other text
 * is fixed.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.TabStop;

/**
 * Implements the DocumentTemplate contract by overriding buildDocument, and gets its document,
 * section, paragraphs, runs, tables and child-value lookups from inherited helpers.
 */
public class LandCertificateTemplate extends DocumentTemplate {
    /**
     * Returns the document held by the template, now holding the filled section. The document is
     * not rebuilt, so calling this again adds a second section to the same document.
     */
    @Override
    public WPDocument buildDocument() {
        Section section = this.getSectionProperties();
        // The section is added to the document before anything is written into it, so every later
        // append lands inside content that is already attached.
        this.getDocument().add(section);
        section.getSectionProperties().setSectionBreak(2);

        // Runs the body builders before the front matter because both append to the end of the
        // same section; swapping these two calls would swap the two blocks in the output.
        addSections(section);
        addFrontMatter(section);

        return this.getDocument();
    }

    /**
     * Appends the four body parts in the order they appear on the page. Each helper only appends,
     * so reordering these calls reorders the output.
     */
    public void addSections(Section section) {
        addDocumentHeader(section);

        addLandTable(section);

        addLegalBasis(section);

        addIssuance(section);
    }

    /**
     * Writes three paragraphs: the issuing authority followed by the fixed seal text, the issue
     * date split into year, month and day runs, and a final paragraph that holds only a column
     * break.
     */
    private void addIssuance(Section section) {
        Paragraph paragraph = createParagraph();
        section.appendPage(paragraph);
        paragraph.getParagraphFormat().setAlignment(3);
        paragraph.getParagraphFormat().setLineRule(2);
        paragraph.getParagraphFormat().setSpaceAfter(54F);
        paragraph.getCharFormat().setEastAsiaFont(this.getDocument().getFontByName("黑体"));
        paragraph.getCharFormat().setAsciiFont(this.getDocument().getFontByName("黑体"));
        paragraph.getCharFormat().setFontSize(14F);

        Object ce = null;

        String banfazhengfu = getText(this.getChildByName("banfazhengfu"));
        Run run3 = this.createRun();
        // Inserting at child count minus one puts each new run just ahead of the paragraph's
        // current last child. If the paragraph holds one child, the first run goes to index 0, the
        // count becomes 2, and the next run goes to index 1, so runs keep their insertion order
        // while that last child stays at the end.
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run3);
        run3.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
        run3.getCharProperties().setAsciiFont(this.getDocument().getFontByName("宋体"));
        run3.getCharProperties().setFontSize(12F);
        // The 12-point font and first-line setting are placed on this run only. The fixed text in
        // run4 sets no run-level properties, so it keeps only the paragraph-level character
        // format.
        run3.getParagraphProperties().setFirstLineUnit(2);
        run3.appendText("　" + banfazhengfu + "　");

        Run run4 = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run4);
        run4.appendText("人民政府〔章〕　");

        // Unlike the first paragraph, this one is fully formatted before appendPage attaches it;
        // both orders are used throughout this class.
        paragraph = this.createParagraph();
        paragraph.getParagraphFormat().setLineRule(2);
        paragraph.getParagraphFormat().setSpaceAfter(12f);
        paragraph.getParagraphFormat().setAlignment(3);
        paragraph.getCharFormat().setEastAsiaFont(this.getDocument().getFontByName("黑体"));
        paragraph.getCharFormat().setAsciiFont(this.getDocument().getFontByName("黑体"));
        paragraph.getCharFormat().setFontSize(14F);
        section.appendPage(paragraph);

        // The year, month and day are the three numbers of the issuance date; a value that does not
        // hold three numbers keeps the fixed date below.
        String[] banfariqi = getText(this.getChildByName("banfariqi")).split("\\D+");
        String year = "2012";
        String mouth = "6";
        String day = "7";
        // Splitting "2015年3月9日" on runs of non-digits gives ["2015", "3", "9"] because trailing
        // empty strings are dropped, so all three are used. A value that begins with a non-digit,
        // such as "年2015年3月9日", yields a leading empty string and four parts, so the fixed date is
        // kept. Leading zeros survive, so "2015-03-09" prints month "03".
        if (banfariqi.length == 3) {
            year = banfariqi[0];
            mouth = banfariqi[1];
            day = banfariqi[2];
        }

        // The runs alternate: the year, month and day numbers get their own 12-point font, while
        // the 年, 月 and 日 runs carry no run-level properties.
        Run run6 = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run6);
        run6.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
        run6.getCharProperties().setAsciiFont(this.getDocument().getFontByName("宋体"));
        run6.getCharProperties().setFontSize(12F);
        run6.appendText(year);

        Run run7 = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run7);
        run7.appendText("年");

        Run run8 = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run8);
        run8.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
        run8.getCharProperties().setAsciiFont(this.getDocument().getFontByName("宋体"));
        run8.getCharProperties().setFontSize(12F);
        run8.appendText(mouth);

        Run run9 = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run9);
        run9.appendText("月");

        Run run10 = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run10);
        run10.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
        run10.getCharProperties().setAsciiFont(this.getDocument().getFontByName("宋体"));
        run10.getCharProperties().setFontSize(12F);
        run10.appendText(day);

        Run run11 = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run11);
        run11.appendText("日　　");

        // The final paragraph is reset to style index 0 and given a column break character.
        // Because it is appended last, whatever the section adds after this method starts past
        // that break.
        paragraph = this.createParagraph();
        section.appendPage(paragraph);
        paragraph.setStyleIndex(0);

        Run run1 = this.createRun();
        paragraph.appendRun(run1);
        run1.appendChar(new ControlChar.ColumnBreakChar());
    }

    /**
     * Writes an indented spacer paragraph followed by a one-cell table that holds the fixed
     * legal-basis statement.
     */
    private void addLegalBasis(Section section) {
        Paragraph paragraph;
        paragraph = this.createParagraph();
        // This leading paragraph is added with appendElement, while the paragraphs in addIssuance
        // and addRegistryTitle are added with appendPage.
        section.appendElement(paragraph);
        paragraph.getParagraphFormat().setFirstLineUnit(4);
        paragraph.getParagraphFormat().setLineSpacing(2F);

        // The table is centred by alignment value 1 and made 94 wide with a column count of 3, but
        // its single row receives only one cell.
        Table table = this.createTable();
        section.appendTable(table);
        table.getTableProperties().setAlignment((byte) 1);
        table.getTableProperties().setWidth(94F);
        table.getTableProperties().setColumnCount(3);
        table.setIndex(0);

        // 第一行
        TableRow row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        // A fixed 130-point row height keeps room for the six lines below, whatever the cell's
        // content measures.
        row.getRowAttributes().setRowHeight(130F);
        Cell cell = new Cell();
        row.appendCell(cell);
        cell.setIndex(0);
        Paragraph cellParagraph = this.createParagraph();
        cell.appendParagraph(cellParagraph);
        // The cell paragraph sets the 16-point font at paragraph level, and every run added below
        // inherits it because none sets its own.
        cellParagraph.getParagraphFormat().setAlignment(4);
        cellParagraph.getCharFormat().setEastAsiaFont(this.getDocument().getFontByName("黑体"));
        cellParagraph.getCharFormat().setAsciiFont(this.getDocument().getFontByName("黑体"));
        cellParagraph.getCharFormat().setFontSize(16F);
        Run run = this.createRun();
        cellParagraph.insertRun(cellParagraph.getChildrenCount() - 1, run);
        // Each run holds one fixed line and ends in an explicit line break, so line ends are set
        // here and not left to wrapping at the cell width; editing the wording means moving these
        // breaks as well.
        run.appendText("　　根据《中华人民共和国宪法》、《中华");
        run.appendChar(new ControlChar.LineBreakChar());
        run = this.createRun();
        cellParagraph.insertRun(cellParagraph.getChildrenCount() - 1, run);
        run.appendText("人民共和国土地管理法》和《中华人民共");
        run.appendChar(new ControlChar.LineBreakChar());
        run = this.createRun();
        cellParagraph.insertRun(cellParagraph.getChildrenCount() - 1, run);
        run.appendText("和国城市房地产管理法》等法律法规，为");
        run.appendChar(new ControlChar.LineBreakChar());
        run = this.createRun();
        cellParagraph.insertRun(cellParagraph.getChildrenCount() - 1, run);
        run.appendText("保护土地使用权人的合法权益，对土地使");
        run.appendChar(new ControlChar.LineBreakChar());
        run = this.createRun();
        cellParagraph.insertRun(cellParagraph.getChildrenCount() - 1, run);
        run.appendText("用权人申请登记的本证所列土地权利，经");
        run.appendChar(new ControlChar.LineBreakChar());
        run = this.createRun();
        cellParagraph.insertRun(cellParagraph.getChildrenCount() - 1, run);
        // The last line ends without a line break, so no blank line is left at the bottom of the
        // cell.
        run.appendText("审查核实，准予登记，颁发此证。");

    }

    /**
     * Builds the bordered land table on a five-column grid. Rows 1 and 2 pair a label with one
     * value cell spanning four columns. Rows 3 to 5 hold two label and value pairs each. Rows 6
     * and 7 split the area into exclusive and shared parts by using row spans.
     */
    private void addLandTable(Section section) {
        Table table = this.createTable();
        section.appendTable(table);
        table.getTableProperties().setAlignment((byte) 1);
        table.getTableProperties().setWidth(100f);
        // The five relative widths 25 + 25 + 5 + 20 + 25 add up to the table width of 100. The
        // narrow 5 column only ever holds the start of a two-column label or a row-spanned cell.
        table.getTableProperties().setColumnWidthUnits(new byte[]{1, 1, 1, 1, 1});
        float[] cellWidth = new float[]{25f, 25f, 5f, 20f, 25f};
        table.getTableProperties().setColumnWidths(cellWidth);
        // The six-flag border overload is used here, while addNotes uses the four-flag form.
        table.getTableProperties().setBorder(Border.create(true, true, true, true, true, true));
        table.setIndex(0);

        // 第一行
        TableRow row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        // Every label cell is vertically aligned with value 2, and its paragraph gets a width of
        // 90 through copyAttributes. Value cells instead mark their paragraph merged, which is how
        // the two kinds of cell differ below.
        Cell cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        Paragraph celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        Run parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("土地使用权人");
        // 第二个单元
        Cell cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        // A span of 4 covers columns 1 to 4, so the value gets 25 + 5 + 20 + 25 = 75 of the width
        // and the row totals 1 + 4 = 5 columns, matching the grid.
        cell2.getCellProperties().setColSpan(4);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        cell2.appendParagraph(celparagraph);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("土地使用权人111");

        // 第二行
        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("坐落");
        // 第二个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setColSpan(4);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("坐落111");

        // 第三行
        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("地号");
        // 第二个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("地号111");
        // 第三个单元
        cell = new Cell();
        row.appendCell(cell);
        // Spanning two columns joins the 5 and 20 columns, so this second label is as wide as the
        // 25-wide cells around it.
        cell.getCellProperties().setColSpan(2);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("图号");
        // 第四个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("图号111");

        // 第四行
        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("地类〔用途〕");
        // 第二个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("地类用途111");
        // 第三个单元
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setColSpan(2);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("取得价格");
        // 第四个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("取得价格111");

        // 第五行
        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("使用权类型");
        // 第二个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("使用权类型111");
        // 第三个单元
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setColSpan(2);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("终止日期");
        // 第四个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("终止日期111");

        // 第六行
        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        cell = new Cell();
        row.appendCell(cell);
        // This span of 2 carries the area label down into row 7. Removing it would make row 7's
        // two cells shift left into columns 0 and 1.
        cell.getCellProperties().setRowSpan(2);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("使用权面积");
        // 第二个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setRowSpan(2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("使用权面积111");
        // 第三个单元
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setRowSpan(2);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        celparagraph = this.createParagraph();
        cell.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("其中");
        // 第四个单元
        cell2 = new Cell();
        // TableRow sum is 1 + 1 + 1 + 1 + 1 = 5. The three row-spanned cells take columns 0 to 2, and
        // the last two cells take columns 3 and 4.
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("独用面积");
        // 第五个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("独用面积111");

        // 第七行
        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setWidth(90F);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("分摊面积");
        // 第二个单元
        cell2 = new Cell();
        row.appendCell(cell2);
        cell2.getCellProperties().setVerticalAlign((byte) 2);
        cell2.setIndex(0);
        celparagraph = this.createParagraph();
        cell2.appendParagraph(celparagraph);
        celparagraph.getParagraphFormat().setAlignment(2);
        celparagraph.copyAttributes().setMerged(true);
        parun = this.createRun();
        celparagraph.insertRun(celparagraph.getChildrenCount() - 1, parun);
        parun.appendText("分摊面积111");
    }

    private void addDocumentHeader(Section section) {
        Paragraph paragraph = this.createParagraph();
        section.appendPage(paragraph);
        paragraph.getCharFormat().setEastAsiaFont(this.getDocument().getFontByName("黑体"));
        paragraph.getCharFormat().setAsciiFont(this.getDocument().getFontByName("Arial"));
        paragraph.getCharFormat().setFontSize(12F);
        paragraph.getParagraphFormat().setLineRule(2);
        paragraph.getParagraphFormat().setSpaceAfter(4F);
        paragraph.getParagraphFormat().setSpaceBeforeUnit(2);
        paragraph.getParagraphFormat().setSpaceBefore(4F);

        // A region shorter than three characters is padded with two full-width spaces on each
        // side. For example, a two-character value becomes four spaces around it in total, while a
        // value of three or more characters is written unpadded.
        String suoShudiqu = getText(this.getChildByName("suoshudiqu"));
        Object ele = null;
        if (suoShudiqu.length() < 3) {
            Run run = this.createRun();
            run.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
            run.getCharProperties().setAsciiFont(this.getDocument().getFontByName("Times New Roman"));
            run.getCharProperties().setFontSize(10.5F);
            run.getParagraphProperties().setFirstLineUnit(2);

            paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
            run.appendText("　　");
        }
        // The region run is always written, even when its text is empty. In that case only the
        // padding runs above and below it produce visible spacing.
        Run run = this.createRun();
        run.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
        run.getCharProperties().setAsciiFont(this.getDocument().getFontByName("Times New Roman"));
        run.getCharProperties().setFontSize(10.5F);
        run.getParagraphProperties().setFirstLineUnit(2);
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText(suoShudiqu);
        if (suoShudiqu.length() < 3) {
            Run run2 = this.createRun();
            run2.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
            run2.getCharProperties().setAsciiFont(this.getDocument().getFontByName("Times New Roman"));
            run2.getCharProperties().setFontSize(10.5F);
            run2.getParagraphProperties().setFirstLineUnit(2);
            paragraph.insertRun(paragraph.getChildrenCount() - 1, run2);
            run2.appendText("　　");
        }
        // The run variable is reused for each new run. Only runs that were inserted into the
        // paragraph reach the output.
        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("国用〔");
        // The year value is written exactly as read, with no check on its length or digits.
        String nianhao = getText(this.getChildByName("nianhao"));
        run = this.createRun();
        run.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
        run.getCharProperties().setAsciiFont(this.getDocument().getFontByName("Times New Roman"));
        run.getCharProperties().setFontSize(10.5F);
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText(nianhao);
        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("〕第　");
        // The serial number is read after the year run is in place, so the runs keep the order
        // year, fixed text, number.
        String xuhao = getText(this.getChildByName("xuhao"));
        run = this.createRun();
        run.getCharProperties().setEastAsiaFont(this.getDocument().getFontByName("宋体"));
        run.getCharProperties().setAsciiFont(this.getDocument().getFontByName("Times New Roman"));
        run.getCharProperties().setFontSize(10.5F);
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText(xuhao);
        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("　号");
    }

    /**
     * Writes the notes table before the registry block because both append to the end of the
     * section.
     */
    public void addFrontMatter(Section section) {
        addNotes(section);
        addRegistryTitle(section);
    }

    /**
     * Writes three paragraphs: the two authority labels, the seal line with 54 points after it,
     * and a line holding a leading tab, a fixed date and a fixed certificate number.
     */
    private void addRegistryTitle(Section section) {
        Paragraph paragraph = this.createParagraph();
        section.appendPage(paragraph);

        paragraph.getParagraphFormat().setLineRule(2);
        // Two tab stops of kind 3 are set at 40 and 140 on the label paragraph. Its labels are
        // spaced with full-width spaces, not tab characters.
        TabStop tabstop1 = new TabStop(40F, 3);
        TabStop tabstop2 = new TabStop(140F, 3);
        paragraph.getParagraphFormat().setTabStops(new TabStop[]{tabstop1, tabstop2});
        paragraph.getParagraphFormat().setSpaceAfter(8f);
        paragraph.getCharFormat().setFontSize(14F);
        paragraph.copyAttributes().setWidth(90F);

        Run run = this.createRun();

        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("　　　登  记  机  关");

        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("　　　　　　　　　证书监制机关");

        // The seal paragraph sets only the line rule, 54 points of space after and a 12-point
        // size. It has no tab stops of its own.
        paragraph = this.createParagraph();
        section.appendPage(paragraph);
        paragraph.getParagraphFormat().setLineRule(2);
        paragraph.getParagraphFormat().setSpaceAfter(54f);
        paragraph.getCharFormat().setFontSize(12F);

        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("　　　　　〔章〕");

        // This paragraph starts with a tab character ahead of the date text. It defines no tab
        // stops, so where the tab lands depends on the paragraph's defaults.
        paragraph = this.createParagraph();
        section.appendPage(paragraph);
        paragraph.getCharFormat().setFontSize(12F);
        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendChar(new ControlChar.TabChar());

        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("　2012年9月26日");

        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("　　　　　　　　　No.");

        run = this.createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("1234567");

    }

    /**
     * Writes a spacer paragraph and a full-width, single-column notes table with three rows: a
     * heading, a text row and a tall row holding the map paragraph.
     */
    private void addNotes(Section section) {
        Table table;
        Paragraph paragraph;
        paragraph = this.createParagraph();
        section.appendElement(paragraph);
        paragraph.getParagraphFormat().setLineRule(2);
        paragraph.getParagraphFormat().setSpaceAfter(4F);
        paragraph.getParagraphFormat().setSpaceBeforeUnit(2);
        paragraph.getParagraphFormat().setSpaceBefore(4F);

        table = this.createTable();
        section.appendTable(table);
        table.getTableProperties().setAlignment((byte) 1);
        table.getTableProperties().setWidth(100F);
        // The four-flag border form is used here, unlike the six-flag form in the land table.
        table.getTableProperties().setBorder(Border.create(true, true, true, true));
        table.setIndex(0);
        TableRow row;
        Cell cell;
        Paragraph p1;
        Run run;

        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(44F);
        cell = new Cell();
        row.appendCell(cell);
        // Only this heading cell uses vertical alignment value 4; the other cells in this class
        // use 2, and the text row below sets none.
        cell.getCellProperties().setVerticalAlign((byte) 4);
        cell.setIndex(0);
        p1 = this.createParagraph();
        cell.appendParagraph(p1);
        p1.getParagraphFormat().setAlignment(2);
        run = this.createRun();
        p1.insertRun(p1.getChildrenCount() - 1, run);
        run.appendText("记事");

        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(30F);
        cell = new Cell();
        row.appendCell(cell);
        cell.setIndex(0);
        p1 = this.createParagraph();
        cell.appendParagraph(p1);
        run = this.createRun();
        p1.insertRun(p1.getChildrenCount() - 1, run);
        run.appendText("　　记事内容XXXXXX");

        // The 240-point row height reserves the space for the map paragraph, whatever the
        // paragraph's own content measures.
        row = new TableRow();
        table.appendRow(row);
        row.getRowAttributes().setHeaderRow(true);
        row.getRowAttributes().setRowHeight(240F);
        cell = new Cell();
        row.appendCell(cell);
        cell.getCellProperties().setVerticalAlign((byte) 2);
        cell.setIndex(0);
        p1 = createMapPlaceholder();
        cell.appendParagraph(p1);
        // The centring is applied after the paragraph is placed in the cell, on the same object
        // that createMapPlaceholder returned.
        p1.getParagraphFormat().setAlignment(2);
    }

    /**
     * Returns a new paragraph that is not attached anywhere and holds one fixed-text run. The
     * caller must append it to a cell or section and set its alignment.
     */
    private Paragraph createMapPlaceholder() {
        Paragraph paragraph = this.createParagraph();
        Run run = createRun();
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run.appendText("这里是一个地图");
        return paragraph;
    }
}
