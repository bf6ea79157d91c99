package ralleza.office.dom.wordprocessing;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.graphics.Color2;

import java.util.List;

public class OfficialDocumentTemplate extends DefaultTemplate {
    private final float PAGE_WIDTH = 85.03f;
    private final float PAGE_HEIGHT = 56.69f;
    /**
     * Used only as the line spacing, 11.34, of the header paragraph built by addIssuingOrgHeader.
     */
    private final float PAGE_MARGIN = 11.34f;
    /**
     * Base row height: 30 for each labelled row of the number/urgency table, doubled to 60 for its
     * last, empty row, and negated to -30 as the indent of the floating table in
     * addCopyRecipients.
     */
    private final float HEADER_OFFSET = 30;
    /**
     * A final true flag, so the fallback text always gets its suffix, and gets the missing-field
     * list whenever missingFields is non-null.
     */
    public final boolean enabled = true;

    @Override
    public WPDocument toDocument() {
        // The section goes into the document before any content is appended, and both branches
        // below fill this same section.
        Section section = newSection();
        SectionProperties properties = section.getSectionProperties();
        properties.setPageWidth(PAGE_WIDTH);
        properties.setPageHeight(PAGE_HEIGHT);
        //添加到文档
        super.getDocument().add(section);
        // Because || short-circuits, validate is not run when there are no children, so
        // missingFields keeps its earlier value and the notice lists fields only after a failed
        // check.
        if (super.getChildCount() == 0 || (!this.validate())) {
            //自由文本模板
            Paragraph paragraph = super.newParagraph();
            section.appendPage(paragraph);
            Run run = super.newRun();
            paragraph.insertRun(0, run);
            String text = "这是信函模板创建出来的文档。" + (enabled ? "（没有设置数据）" : "");
            run.appendText(text);
            if (missingFields != null && enabled) {
                run.appendText("生成此公文需要以下数据:" + missingFields);
            }
        } else {
            //发文机关头
            this.addIssuingOrgHeader(section);
            //盖章线
            this.addSealMark(section);
            //份数序号与紧急程度
            this.addNumberAndUrgency(section);
            //生成标题
            this.addTitle(section);
            //主送机关
            this.addRecipients(section);
            //公文正文
            this.addBody(section);
            //底部主送/抄送机关
            this.addCopyRecipients(section);
            //文件底端线
            this.addFooterLine(section);
        }
        return super.document;
    }
    /**
     * 添加发文机关
     */
    private Paragraph addIssuingOrgHeader(Section section) {
        // The header text comes from the fawenjiguan item through createText and becomes the
        // paragraph's first run.
        Run run = super.createText("fawenjiguan");
        Paragraph paragraph = super.newParagraph();
        paragraph.insertRun(0, run);
        UOFFont fontByName = super.getDocument().getFontByName("方正小标宋简体");
        // Clearing the attribute list first drops whatever newParagraph set, so only the format
        // values set below apply to this paragraph.
        paragraph.getParagraphFormat().getAttributes().clear();
        // One font object, looked up by name, fills both the Asian and the Western slot, at size
        // 36 in Color2.PRIMARY.
        paragraph.getParagraphFormat().getFontAttributes().setAsianFont(fontByName);
        paragraph.getParagraphFormat().getFontAttributes().setFont(fontByName);
        paragraph.getParagraphFormat().getFontAttributes().setFontSize(36f);
        paragraph.getParagraphFormat().getFontAttributes().setColor(Color2.PRIMARY);
        paragraph.getParagraphFormat().setAlignment(2);
        paragraph.getParagraphFormat().setIndentLeft(0.00f);
        paragraph.getParagraphFormat().setIndentRight(0.00f);
        paragraph.getParagraphFormat().setKeepWithNext(false);
        paragraph.getParagraphFormat().setKeepLines(false);
        paragraph.getParagraphFormat().setSpacingBefore(0f);
        paragraph.getParagraphFormat().setLineRule(2);
        paragraph.getParagraphFormat().setLineSpacing(PAGE_MARGIN);
        paragraph.getParagraphFormat().setTextDirection(2);
        section.appendElement((Element2) paragraph);
        return paragraph;
    }
    /**
     * 在发文机关下方添加一条横线
     */
    private void addSealMark(Section section) {
        // All four sides start off and only the top then gets a line style, so the one-cell table
        // from createRuleLine shows a single line along its top edge.
        Border border = Border.newWithSides(false, false, false, false);
        border.setTop(LineStyle.createWithDashWidth((byte) 6, 5.5f, Color2.PRIMARY));
        Table table = this.createRuleLine(border);
        section.appendTable(table);
    }
    /**
     * 添加份数序号、发文字号、密级与紧急程度
     */
    private void addNumberAndUrgency(Section section) {
        Table table = super.newTable();
        table.getTableFormat();
        table.setCellSpacing(0);
        ParagraphFormat format = table.getTableFormat();
        // Two columns of 221.6 each total 443.2, the same width as createRuleLine's single column.
        format.setColumnTypes(new byte[] { 2, 2 });
        format.setColumnWidths(new float[] { 221.6f, 221.6f });
        format.setAlignment((byte) 2);
        format.setColumnCount(2);
        // Row one holds two labelled cells, fenshuxuhao with alignment 1 and fawenzihao with
        // alignment 3. The next two rows hold one cell each, for miji and jinjichengdu.
        TableRow row = new TableRow();
        row.getRowAttributes().setFixedHeight(true);
        row.getRowAttributes().setHeight(HEADER_OFFSET);
        table.appendRow(row);
        Cell cell = createLabeledCell("fenshuxuhao", "黑体", (byte) 1);
        row.appendCell(cell);
        cell = createLabeledCell("fawenzihao", "黑体", (byte) 3);
        row.appendCell(cell);
        row = new TableRow();
        row.getRowAttributes().setFixedHeight(true);
        row.getRowAttributes().setHeight(HEADER_OFFSET);
        cell = createLabeledCell("miji", "黑体", (byte) 1);
        cell.getCellProperties().setVerticalAlignment(2);
        row.appendCell(cell);
        table.appendRow(row);
        row = new TableRow();
        row.getRowAttributes().setFixedHeight(true);
        row.getRowAttributes().setHeight(HEADER_OFFSET);
        cell = createLabeledCell("jinjichengdu", "黑体", (byte) 1);
        cell.getCellProperties().setVerticalAlignment(2);
        row.appendCell(cell);
        table.appendRow(row);
        // The last row has no text and twice the base height, 60, leaving empty space beneath the
        // labelled rows.
        row = new TableRow();
        row.getRowAttributes().setFixedHeight(true);
        row.getRowAttributes().setHeight(HEADER_OFFSET * 2);
        cell = new Cell();
        cell.getCellProperties().setVerticalAlignment(2);
        row.appendCell(cell);
        table.appendRow(row);
        section.appendElement((Element2) table);
    }
    /**
     * 增加标题
     */
    private void addTitle(Section section) {
        // The title text comes from the biaoti item. The font is looked up by name once for the
        // Asian slot and once for the Western slot, at size 22 with line spacing 30.
        Run run = super.createText("biaoti");
        Paragraph paragraph = super.newParagraph();
        ParagraphAttribute attribute = paragraph.getParagraphFormat();
        attribute.setKeepWithNext(false);
        attribute.setKeepLines(false);
        attribute.setAlignment(2);
        attribute.getFontAttributes().setAsianFont(this.getDocument().getFontByName("方正小标宋简体"));
        attribute.getFontAttributes().setFont(this.getDocument().getFontByName("方正小标宋简体"));
        attribute.setLineSpacing(30f);
        attribute.setTextDirection(2);
        attribute.getFontAttributes().setFontSize(22f);
        paragraph.insertRun(0, run);
        section.appendElement((Element2) paragraph);
    }
    /**
     * 增加主送机关
     */
    private void addRecipients(Section section) {
        // Each zhusongjiguan item becomes one run in a single paragraph, and all runs share one
        // GongWenField tagged zhusongjiguan. With no items, the paragraph is still appended,
        // empty.
        List list = super.getChildrenByName("zhusongjiguan");
        Paragraph paragraph = super.newParagraph();
        ParagraphAttribute attribute = paragraph.getParagraphFormat();
        attribute.setKeepWithNext(false);
        attribute.setKeepLines(false);
        attribute.setAlignment(1);
        attribute.getFontAttributes().setAsianFont(this.getDocument().getFontByName("仿宋_GB2312"));
        attribute.getFontAttributes().setFont(this.getDocument().getFontByName("仿宋_GB2312"));
        attribute.getFontAttributes().setFontSize(16f);
        GongWenField field = new GongWenField();
        field.setTag("zhusongjiguan");
        for (int i = 0; i < list.size(); i++) {
            String value = super.getItemValue((SettingItem) list.get(i));
            Run run = new Run();
            run.appendText(value);
            run.getParagraphProperties().setField(field);
            // Inserting at childCount - 1 places each new run before the paragraph's last child,
            // so the runs keep list order and that last child stays last.
            paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
            // Example with items A and B: A gets a trailing comma and becomes the field's start
            // run; B gets a trailing colon and becomes its end run. With one item only this
            // last-item branch runs, so just the end run is set.
            if (i == (list.size() - 1)) {
                run.appendText("：");
                field.setEndRun(run);
            } else {
                run.appendText("，");
                if (i == 0) {
                    field.setStartRun(run);
                }
            }
        }
        section.appendElement((Element2) paragraph);
    }
    /**
     * 增加正文
     */
    private void addBody(Section section) {
        SettingItem item = super.getChildByName("zhengwen");
        // Elements are handled by type in list order, and the variable paragraph always holds the
        // wrapper of the most recent Run.
        Element2[] elements = super.getChildrenOf(item);
        Paragraph paragraph = super.newParagraph();
        for (int i = 0; i < elements.length; i++) {
            //如果是行
            if (elements[i] instanceof Run) {
                Run run = (Run) elements[i];
                // A run gets its own new paragraph, which is added to the section; it also
                // supplies the style copied into later body paragraphs.
                paragraph = super.newParagraph();
                paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
                section.addParagraph(paragraph);
            }
            //段落为节点的一级子节点
            if (elements[i] instanceof Paragraph) {
                Paragraph bodyParagraph = (Paragraph) elements[i];
                // When no Run came before this element, the style source is the fresh paragraph
                // created above the loop. Every body paragraph then gets indent type 2, a right
                // indent of 24 and an Asian font set by name.
                bodyParagraph.getParagraphFormat().setStyleFrom(paragraph.getParagraphFormat());
                bodyParagraph.getParagraphFormat().setIndentType(2);
                bodyParagraph.getParagraphFormat().setIndentRight(24f);
                FontAttributes fontAttributes = bodyParagraph.getFontAttributes();
                fontAttributes.setAsianFont(this.getDocument().getFontByName("仿宋_GB2312"));
                section.addParagraph(bodyParagraph);
            }
            //表格为节点的一级子节点
            if (elements[i] instanceof Table) {
                Table table = (Table) elements[i];
                section.addTable(table);
            }
            //新建节点
            if (elements[i] instanceof Section) {
                Section childSection = (Section) elements[i];
                // A Section at index 0 is flattened: its Paragraph and Table children are moved
                // into the current section, and children of other types are dropped.
                if (i == 0) {
                    //参考段
                    for (int j = 0; j < childSection.getChildrenCount(); j++) {
                        DocumentNode childAt = childSection.getChildAt(j);
                        if (childAt instanceof Paragraph) {
                            section.appendPage((Paragraph) childAt);
                        }
                        if (childAt instanceof Table) {
                            section.appendTable((Table) childAt);
                        }
                    }
                } else {
                    //附件段
                    section = childSection;
                    super.getDocument().add(section);
                }
            }
        }
    }
    /**
     * 创建规则边线
     */
    private Table createRuleLine(Border border) {
        // Builds a one-row, one-cell table of width 100 whose only visible mark is the given
        // border. The row has a fixed height of 16, and the cell repeats the table's 19.8 side
        // padding.
        Table table = super.newTable();
        table.setCellSpacing(0);
        ParagraphFormat format = table.getTableFormat();
        format.setBorder(border);
        format.setAlignment((byte) 1);
        format.setColumnTypes(new byte[] { 2, 2 });
        format.setColumnWidths(new float[] { 443.2f });
        format.setWidth(100f);
        format.setPaddingLeft(19.8f);
        format.setPaddingRight(19.8f);
        TableRow row = new TableRow();
        row.getRowAttributes().setHeight(16f);
        row.getRowAttributes().setFixedHeight(true);
        Cell cell = new Cell();
        cell.getCellProperties().setPaddingLeft(19.8f);
        cell.getCellProperties().setPaddingRight(19.8f);
        row.appendCell(cell);
        table.appendRow(row);
        return table;
    }
    /**
     * 添加主送/抄送机关栏
     */
    private void addCopyRecipients(Section section) {
        // The table is appended to the section before any rows exist. Rows are added only when
        // their lists are non-empty, so with no such data the table stays without rows.
        Table table = super.newTable();
        section.appendTable(table);
        ParagraphFormat format = table.getTableFormat();
        format.setOutline(true);
        format.setHorizontalAlignment((byte) 1);
        format.setVerticalAlignment((byte) 2);
        format.setFloatMode((byte) 1);
        format.setWrapSide((byte) 4);
        format.setIndent(-HEADER_OFFSET);
        format.setColumnTypes(new byte[] { 2, 2, 2 });
        // Column widths are 63, then 443.2 / 2 = 221.6, then 443.2 - 221.6 - 63 = 158.6, summing
        // to the same 443.2 total as the other tables.
        format.setColumnWidths(new float[] { 63f,
                443.2f / 2,
                443.2f - 443.2f / 2 - 63f
                });
        table.setCellSpacing(0);
        TableRow row = null;
        List list = null;
        Paragraph paragraph;
        Run run;
        GongWenField field;
        // The zhusongjiguan row needs both a zhusonghouzhi item and at least one zhusongjiguan
        // item; the chaosongjiguan row below needs only its own list to be non-empty.
        if (super.getChildByName("zhusonghouzhi") != null) {
            list = super.getChildrenByName("zhusongjiguan");
            if (list.size() > 0) {
                row = new TableRow();
                table.appendRow(row);
                row.getRowAttributes().setHeight(24.95f);
                // The first cell holds a fixed label run at size 14; the second cell gets one
                // paragraph holding every item of the list.
                Cell cell = new Cell();
                row.appendCell(cell);
                cell.getCellProperties().setVerticalAlignment(1);
                cell.setRowSpan(0);
                paragraph = super.newParagraph();
                cell.appendParagraph(paragraph);
                paragraph.getCharFormat().setFontSize(14f);
                paragraph.getCharFormat().setAsianFont(this.getDocument().getFontByName("仿宋_GB2312"));
                paragraph.getCharFormat().setFont(this.getDocument().getFontByName("仿宋_GB2312"));
                paragraph.getParagraphFormat().setKeepLines(false);
                paragraph.getParagraphFormat().setKeepWithNext(false);
                run = super.newRun();
                paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
                run.appendText("　主送：");
                cell = new Cell();
                row.appendCell(cell);
                cell.getCellProperties().setVerticalAlignment(2);
                cell.setRowSpan(0);
                paragraph = super.newParagraph();
                cell.appendParagraph(paragraph);
                paragraph.getCharFormat().setFontSize(14f);
                paragraph.getCharFormat().setAsianFont(this.getDocument().getFontByName("仿宋_GB2312"));
                paragraph.getCharFormat().setFont(this.getDocument().getFontByName("仿宋_GB2312"));
                paragraph.getParagraphFormat().setKeepLines(false);
                paragraph.getParagraphFormat().setKeepWithNext(false);
                // Each item adds two runs. The first is a field run tagged with the item's name,
                // whose linkable field starts and ends at that run, has fixed content and holds
                // the item value. The second is a separator run. Example with two items: value1,
                // comma, value2, full stop.
                for (int j = 0; j < list.size(); j++) {
                    run = super.newRun();
                    paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
                    field = new GongWenField();
                    field.setTag(((SettingItem) list.get(j)).getName());
                    field.setContent("某某部委办局");
                    field.setLinkable(true);
                    field.setStartRun(run);
                    field.setEndRun(run);
                    run.getParagraphProperties().setField(field);
                    run.appendText(super.getItemValue((SettingItem) list.get(j)));
                    run = super.newRun();
                    paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
                    if (j == list.size() - 1) {
                        run.appendText("。");
                    } else {
                        run.appendText("，");
                    }
                }
            }
        }
        // Same layout as the row above, for chaosongjiguan items: a label cell, then a cell of
        // field runs separated by commas and ended by a full stop.
        list = super.getChildrenByName("chaosongjiguan");
        if (list.size() > 0) {
            row = new TableRow();
            table.appendRow(row);
            row.getRowAttributes().setHeight(24.95f);
            Cell cell = new Cell();
            row.appendCell(cell);
            cell.getCellProperties().setVerticalAlignment(1);
            cell.setRowSpan(0);
            paragraph = super.newParagraph();
            cell.appendParagraph(paragraph);
            paragraph.getCharFormat().setFontSize(14f);
            paragraph.getCharFormat().setAsianFont(this.getDocument().getFontByName("仿宋_GB2312"));
            paragraph.getCharFormat().setFont(this.getDocument().getFontByName("仿宋_GB2312"));
            paragraph.getParagraphFormat().setKeepLines(false);
            paragraph.getParagraphFormat().setKeepWithNext(false);
            run = super.newRun();
            paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
            run.appendText("　抄送：");
            cell = new Cell();
            row.appendCell(cell);
            cell.getCellProperties().setVerticalAlignment(2);
            cell.setRowSpan(0);
            paragraph = super.newParagraph();
            cell.appendParagraph(paragraph);
            paragraph.getCharFormat().setFontSize(14f);
            paragraph.getCharFormat().setAsianFont(this.getDocument().getFontByName("仿宋_GB2312"));
            paragraph.getCharFormat().setFont(this.getDocument().getFontByName("仿宋_GB2312"));
            paragraph.getParagraphFormat().setKeepLines(false);
            paragraph.getParagraphFormat().setKeepWithNext(false);
            for (int j = 0; j < list.size(); j++) {
                run = super.newRun();
                paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
                field = new GongWenField();
                field.setTag(((SettingItem) list.get(j)).getName());
                field.setContent("某某部委办局");
                field.setLinkable(true);
                field.setStartRun(run);
                field.setEndRun(run);
                run.getParagraphProperties().setField(field);
                run.appendText(super.getItemValue((SettingItem) list.get(j)));
                run = super.newRun();
                paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
                if (j == list.size() - 1) {
                    run.appendText("。");
                } else {
                    run.appendText("，");
                }
            }
        }
    }
    /**
     * 文件底端线
     */
    private void addFooterLine(Section section) {
        //插入横线
        Border border = Border.newWithSides(false, false, false, false);
        // Only the bottom side gets a line style here, with style code 5, where addSealMark uses 6
        // on the top.
        border.setBottom(LineStyle.createWithDashWidth((byte) 5, 5.5f, Color2.PRIMARY));
        Table table = this.createRuleLine(border);
        // The table is appended once, after its float settings are changed.
        ParagraphFormat format = table.getTableFormat();
        // Same float settings as the table in addCopyRecipients, except for an indent of 0 instead
        // of -30.
        format.setOutline(true);
        format.setHorizontalAlignment((byte) 1);
        format.setVerticalAlignment((byte) 2);
        format.setFloatMode((byte) 1);
        format.setWrapSide((byte) 4);
        format.setIndent(0f);
        section.appendTable(table);
    }
    /**
     * Builds a cell with one paragraph holding the text of the tag item. The alignment value is
     * applied to both the cell's horizontal alignment and the paragraph's alignment, and fontName
     * fills both font slots.
     */
    private Cell createLabeledCell(String tag, String fontName, byte alignment) {
        Cell cell = new Cell();
        cell.getCellProperties().setHorizontalAlignment(alignment);
        cell.setRowSpan(0);
        Paragraph paragraph = super.newParagraph();
        ParagraphAttribute attribute = paragraph.getParagraphFormat();
        attribute.setAlignment(alignment);
        attribute.setKeepWithNext(false);
        attribute.setKeepLines(false);
        FontAttributes fontAttributes = attribute.getFontAttributes();
        fontAttributes.setAsianFont(this.getDocument().getFontByName(fontName));
        fontAttributes.setFont(this.getDocument().getFontByName(fontName));
        paragraph.insertRun(0, super.createText(tag));
        cell.appendParagraph(paragraph);
        return cell;
    }
    /**
     * Written only by validate, and only when a check fails.
     */
    private String missingFields = null;
    /**
     * Checks that the fawenjiguan, zhengwen and chengwenriqi items all exist. Each missing one
     * adds its label and tag to the message, so all gaps are reported together, and a failure is
     * also printed to standard error.
     */
    public boolean validate() {
        StringBuffer buf = new StringBuffer();
        boolean valid = true;
        if (super.getChildByName("fawenjiguan") == null) {
            buf.append("发文机关:[fawenjiguan] ");
            valid = false;
        }
        if (super.getChildByName("zhengwen") == null) {
            buf.append("正文:[zhengwen] ");
            valid = false;
        }
        if (super.getChildByName("chengwenriqi") == null) {
            buf.append("成文日期:[chengwenriqi] ");
            valid = false;
        }
        if (false == valid) {
            missingFields = buf.toString();
            System.err.println("错误：没有找到标识为[" + buf.toString() + "]的数据,校验没通过...");
        }
        return valid;
    }
}
