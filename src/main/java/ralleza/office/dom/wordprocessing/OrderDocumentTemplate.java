package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.graphics.Color2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OrderDocumentTemplate extends DefaultTemplate {
    /**
     * Used only as the fixed height, 10, of the two empty rows that open the table in
     * addRecipientBlock.
     */
    private final float sealSize = 10f;
    /**
     * Space before the header paragraph; fontName and titleFontSize below give that paragraph's
     * font and its size of 36.
     */
    private final float topMargin = 56.69f;
    private final String fontName = "方正小标宋简体";
    private final float titleFontSize = 36f;
    private String missingFields = null;
    
    private void addSignatures(Section section) {
        Paragraph paragraph = super.newParagraph();
        paragraph.getParagraphFormat().setIndentType(1);
        paragraph.getParagraphFormat().setIndentRight(2.0f);
        // Only Paragraph elements of the zhengwen content are used: Run, Table and Section
        // elements pass through their branches without being added, and null words adds nothing.
        Element2 words[] = ((SettingItem.ContentSetting) super.getChildByName("zhengwen")).getWords();
        if (words == null) {
            return;
        }
        for (int i = 0; i < words.length; i++) {
            Element2 element2 = words[i];
            if (element2 instanceof Run) {
                Run run = (Run) element2;
            } else if (element2 instanceof Paragraph) {
                // Each body paragraph has its own attributes cleared and then takes the style and
                // font attributes of a fresh paragraph. It then gets indent type 1, a right indent
                // of 2 and both keep flags off, and is parented to and appended to the section.
                paragraph = super.newParagraph();
                Paragraph run = (Paragraph) element2;
                ParagraphAttribute info = paragraph.getParagraphFormat();
                run.getParagraphFormat().getAttributes().clear();
                run.getParagraphFormat().setStyleFrom(info);
                run.getParagraphFormat().getFontAttributes().copyFrom((AttributeSet) info.getFontAttributes());
                run.getParagraphFormat().setIndentType(1);
                run.getParagraphFormat().setIndentRight(2.0f);
                run.getParagraphFormat().setKeepWithNext(false);
                run.getParagraphFormat().setKeepLines(false);
                run.setParent(section);
                section.appendPage(run);
            } else if (element2 instanceof Table) {
            } else if (element2 instanceof Section) {
            }
        }
    }
    private void addIssueDate(Cell cell) {
        cell.getCellProperties().setVerticalAlignment(2);
        Paragraph paragraph = newParagraph();
        // The new paragraph's first child is read before anything is added, and is appended again
        // after the date text and the four-space indent run.
        DocumentNode firstChild = paragraph.getChildAt(0);
        paragraph.setIndentLevel(0);
        paragraph.getParagraphFormat().setAlignment(3);
        paragraph.getParagraphFormat().setKeepWithNext(false);
        paragraph.getParagraphFormat().setKeepLines(false);
        paragraph.appendChild(super.createText("chengwenriqi"));
        Run indent = super.newRun();
        appendIndent(indent, 4);
        paragraph.appendChild(indent);
        paragraph.appendChild((Element2) firstChild);
        cell.appendParagraph(paragraph);
    }
    @Override
    public WPDocument toDocument() throws IOException {
        //添加一节
        Section section = super.newSection();
        super.getDocument().add(section);
        // With no children the || skips validate, so missingFields stays null and the notice
        // carries no field list.
        if (super.getChildCount() == 0 || (!this.validate())) {
            //自由文本模板
            Paragraph paragraph = super.newParagraph();
            section.appendPage(paragraph);
            Run run = super.newRun();
            paragraph.insertRun(0, run);
            String text = "这是令模板创建出来的文档。（没有设置数据）";
            run.appendText(text);
            if (missingFields != null) {
                run.appendText("生成此公文需要以下数据:" + missingFields);
            }
        } else {
            //创建令头
            this.addOrderHeader(section);
            //空行
            this.addSpacerParagraph(section);
            //令编号
            this.addOrderNumber(section);
            // Each spacer call appends two paragraphs, so two blank paragraphs come before the
            // order number and two after it.
            this.addSpacerParagraph(section);
            //正文内容
            this.addSignatures(section);
            //签名区
            this.addRecipientBlock(section);
        }
        return super.document;
    }
    /**
     * Builds a two-column table, each column 443.2 / 2 = 221.6 wide. Its rows are two empty
     * fixed-height rows of sealSize, the signature row from addSignatureBlock and the issue-date
     * row from addIssueDate. The table is appended to the section before its rows are created.
     */
    private void addRecipientBlock(Section section) throws IOException {
        Table df = super.newTable();
        df.setCellSpacing(0);
        section.appendTable(df);
        df.getTableFormat().setColumnWidths(new float[] { 443.2f / 2,
                221.6f });
        TableRow tr = new TableRow();
        tr.getRowAttributes().setFixedHeight(true);
        tr.getRowAttributes().setHeight(sealSize);
        Cell cell = new Cell();
        cell.getCellProperties().setVerticalAlignment(2);
        tr.appendCell(cell);
        df.appendRow(tr);
        tr = new TableRow();
        df.appendRow(tr);
        tr.getRowAttributes().setFixedHeight(true);
        tr.getRowAttributes().setHeight(sealSize);
        cell = new Cell();
        cell.getCellProperties().setVerticalAlignment(2);
        tr.appendCell(cell);
        //签发人署名
        tr = new TableRow();
        df.appendRow(tr);
        cell = new Cell();
        cell.getCellProperties().setVerticalAlignment(2);
        cell.getCellProperties().setAlignment((byte) 2);
        cell.setRowSpan(0);
        tr.appendCell(cell);
        this.addSignatureBlock(cell);
        //成文日期
        tr = new TableRow();
        df.appendRow(tr);
        cell = new Cell();
        cell.setRowSpan(0);
        tr.appendCell(cell);
        this.addIssueDate(cell);
    }
    /**
     * Lays out one paragraph with alignment 3, with runs in this order: the qianfarenzhiwu text, a
     * two-space indent, a run for the seal, and a four-space indent. Only the first qianmingzhang
     * item is used.
     */
    private void addSignatureBlock(Cell cell) throws IOException {
        //签发人，签名章
        Paragraph paragraph = super.newParagraph();
        paragraph.getParagraphFormat().setKeepWithNext(false);
        paragraph.getParagraphFormat().setKeepLines(false);
        paragraph.getParagraphFormat().setAlignment(3);
        paragraph.getParagraphFormat().setVerticalAlignment((byte) 2);
        Run run = super.createText("qianfarenzhiwu");
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run = super.newRun();
        appendIndent(run, 2);
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        List listOfQianMingZhang = super.getChildrenByName("qianmingzhang");
        run = super.newRun();
        
        if (listOfQianMingZhang.size() > 0) {
            SettingItem settingItem = (SettingItem) listOfQianMingZhang.get(0);
            String sContent = super.getItemValue(settingItem);
            
            // The item value is used as a classpath resource path relative to this class;
            // Class.getResourceAsStream returns null when no such resource exists.
            InputStream is = getClass().getResourceAsStream(sContent);
            EmbedImage bi = getDocument().getEmbedImageByStream(is);
            bi.setFormat("png");
            // 34 × 3.5 gives 119 for the image width, and the anchor's float area is 119 by 30
            // with wrap type 1.
            float imageWidth = 34f * 3.5f;
            float imageHeight = 30f;
            //画一个填充区
            Shape2 frame = new Shape2();
            getDocument().getEmbedGraphByObj(frame);
            frame.setType("Rectangle");
            frame.setKind(11);
            frame.getShapeAttributes().setColor(Color2.PRIMARY);
            frame.getShapeAttributes().setWidth(0f);
            frame.getShapeAttributes().setLineStyle(1);
            frame.getShapeAttributes().setHeight(imageWidth);
            frame.getShapeAttributes().setMinWidth(imageWidth);
            //底图
            frame.setImage(bi);
            // The rectangle shape carries the embedded image and is wrapped in an anchor char that
            // goes into the seal run.
            ControlChar.AnchorChar anchor = super.createAnchor(frame);
            FloatObjectAttributes info = anchor.getAnchor()
                        .getFloatAttributes();
            info.setWidth(imageWidth);
            info.setHeight(imageHeight);
            info.setWrapType(1);
            run.appendChild(anchor);
        }
        // The field spans just the seal run, with a single space as its content. The run is
        // inserted whether or not an image was added.
        GongWenField field = new GongWenField();
        field.setTag("qianmingzhang");
        field.setStartRun(run);
        field.setEndRun(run);
        field.setContent(" ");
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        run = super.newRun();
        appendIndent(run, 4);
        paragraph.insertRun(paragraph.getChildrenCount() - 1, run);
        cell.appendParagraph(paragraph);
    }
    /**
     * Appends n ideographic (full-width) spaces as one piece of text; n = 4 gives four, and n = 0
     * appends an empty string.
     */
    private void appendIndent(Run run, int n) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < n; i++) {
            buf.append("　");
        }
        run.appendText(buf.toString());
    }
    private void addOrderNumber(Section section) {
        Paragraph paragraph = newParagraph();
        // As in addIssueDate, the original first child is read first and appended after the
        // literal field, the linghao text and the second literal field.
        DocumentNode firstChild = paragraph.getChildAt(0);
        paragraph.setIndentLevel(0);
        paragraph.getParagraphFormat().setAlignment(2);
        paragraph.appendChild(super.createField("第", null));
        paragraph.appendChild(super.createText("linghao"));
        paragraph.appendChild(super.createField("号", null));
        paragraph.getParagraphFormat().setKeepWithNext(false);
        paragraph.getParagraphFormat().setKeepLines(false);
        paragraph.appendChild((Element2) firstChild);
        section.appendPage(paragraph);
    }
    /**
     * Appends two paragraphs with the same format: the second receives a copy of the first's
     * attribute list (first-line indent 10, page-break value 2, keep flags off) through
     * replaceAttributes.
     */
    private void addSpacerParagraph(final Section section) {
        Paragraph paragraph = super.newParagraph();
        paragraph.getParagraphFormat().setFirstLineIndent(10f);
        paragraph.getParagraphFormat().setPageBreak(2);
        paragraph.getParagraphFormat().setKeepWithNext(false);
        paragraph.getParagraphFormat().setKeepLines(false);
        section.appendPage(paragraph);
        DomNodeList attrs = paragraph.getParagraphFormat().getAttributes().copy();
        paragraph = super.newParagraph();
        paragraph.replaceAttributes(attrs, null);
        section.appendPage(paragraph);
    }
    /**
     * Maps a length to a character scale. Lengths below 9, 9 itself, and 20 or more return 1;
     * lengths 10 to 19 step down from 0.98 to 0.52.
     */
    private float getFontScale(int textLength) {
        if (textLength < 9) {
            return 1;
        } else {
            switch (textLength) {
            case 10:
                return 0.98f;
            case 11:
                return 0.88f;
            case 12:
                return 0.82f;
            case 13:
                return 0.75f;
            case 14:
                return 0.70f;
            case 15:
                return 0.65f;
            case 16:
                return 0.62f;
            case 17:
                return 0.58f;
            case 18:
                return 0.55f;
            case 19:
                return 0.52f;
            default:
                return 1;
            }
        }
    }
    private void addOrderHeader(Section section) {
        // The title length counts the fawenjiguan value plus the fawenbiaoji value, or plus a
        // one-character fallback when that item is absent.
        String title = this.getItemValue(this.getChildByName("fawenjiguan"));
        SettingItem fawenbiaoji = this.getChildByName("fawenbiaoji");
        if (fawenbiaoji != null) {
            title += super.getItemValue(fawenbiaoji);
        } else {
            title += "令";
        }
        // Scaling starts above 13 characters and looks up the length minus 3. A 16-character title
        // gives getFontScale(13) = 0.75, a 14-character one gives getFontScale(11) = 0.88, and 23
        // or more fall to the default of 1.
        float fontScale = 1;
        if (title.length() > 13) {
            fontScale = this.getFontScale(title.length() - 3);
        }
        Paragraph paragraph = super.newParagraph();
        paragraph.getCharFormat().setAsianFont(super.getDocument().getFontByName(fontName));
        paragraph.getCharFormat().setFont(super.getDocument().getFontByName(fontName));
        paragraph.getCharFormat().setColor(Color2.PRIMARY);
        paragraph.getCharFormat().setFontSize(titleFontSize);
        Run run = super.createText("fawenjiguan");
        //按标题长度缩放字符
        run.getParagraphProperties().setScale(fontScale);
        run.getParagraphProperties().setHidden(false);
        paragraph.insertRun(0, run);
        paragraph.getParagraphFormat().setKeepWithNext(true);
        paragraph.getParagraphFormat().setKeepLines(false);
        paragraph.getParagraphFormat().setSpacingBefore(topMargin);
        paragraph.getParagraphFormat().setLineRule(2);
        paragraph.getParagraphFormat().setAlignment(2);
        section.appendPage(paragraph);
    }
    /**
     * Checks six required items. Every missing one adds its label and tag, so all gaps appear in
     * one message, which is stored in missingFields and printed to standard error.
     */
    public boolean validate() {
        StringBuffer buf = new StringBuffer();
        boolean valid = true;
        if (super.getChildByName("fawenjiguan") == null) {
            buf.append("发文机关:[fawenjiguan] ");
            valid = false;
        }
        if (super.getChildByName("linghao") == null) {
            buf.append("令号:[linghao] ");
            valid = false;
        }
        if (super.getChildByName("qianfarenzhiwu") == null) {
            buf.append("签发人职务:[qianfarenzhiwu] ");
            valid = false;
        }
        if (super.getChildByName("qianmingzhang") == null) {
            buf.append("签名章:[qianmingzhang] ");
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
