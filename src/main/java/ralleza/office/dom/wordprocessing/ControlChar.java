package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.dom.uof.UofDocument;

import java.io.IOException;

/**
 * 用以标记文档的<b>控制字符</b>对象，表示文档的操作，但是不表示文档的内容，如：分行、分页符等。
 * <p> 在文档{@link Paragraph 段落}中插入的<b>高级控制字符</b>，如图片、嵌入对象等，使用{@link AnchorChar 锚点}来表示。
 */
public abstract class ControlChar extends LeafNode {
    public static final String LINE_BREAKER = "linebreaker";
    public static final String COL_BREAKER = "colbreaker";
    public static final String PAGE_BREAKER = "pagebreaker";
    public static final String WRAP_BREAKER = "wrapbreaker";
    public static final String PARAGRAPH_ENTER = "paragraenter";
    public static final String SECT_BREAKER = "sectbreaker";
    private char symbol;

    public ControlChar(char symbol) {
        this.symbol = symbol;
    }

    @Override
    public String asString() {
        return new String(new char[]{symbol});
    }

    @Override
    public String toString() {
        return describe() + symbol;
    }

    /**
     * 获得此对象的长度。
     *
     * @return 用于表示节点的整型长度。在计算节点自身长度时应该调用此方法。
     * @see #getOffset
     * @see #getEndOffset
     */
    @Override
    public long getLength() {
        return 1L;
    }

    /**
     * 复制本节点指定范围内的内容。
     *
     * @param startPosition 相对于当前对象的起始位置。
     * @param endPosition   终止位置。
     * @param clip          复制的目标。
     * @return 复制后的节点。
     */
    @Override
    public Element2 copyInRange(long startPosition, long endPosition, ClipboardData clip) {
        if ((endPosition >= this.getOffset()) && (startPosition <= this.getEndOffset())) {
            if (clip != null) {
                clip.appendText(this.asString());
            }
            return copy();
        } else {
            return null;
        }
    }

    public void visit(long absoluteOffset, Element2 parent, ActionContext context) {
        //没有子内容，因此此处是空实现
    }

    /**
     * 高级控制字符，代表一个段落内的图片、嵌入对象等。直接包含{@link ralleza.office.dom.uof.GraphicObject 对象}。
     */
    public static final class AnchorChar extends ControlChar {
        private GraphicObject anchor;

        public AnchorChar() {
            super((char) 0x0B);
        }

        public AnchorChar(GraphicObject anchor) {
            this();
            setAnchor(anchor);
        }

        @Override
        public int getTypeCode() {
            return 46;
        }

        @Override
        public boolean isInline() {
            return true;
        }

        public GraphicObject getAnchor() {
            return anchor;
        }

        @Override
        public boolean isDeletable() {
            return false;
        }

        public void setAnchor(GraphicObject anchor) {
            this.anchor = anchor;
        }

        @Override
        public Element2 copy() {
            AnchorChar anchorChar = new AnchorChar();
            anchorChar.setAnchor(anchor);
            return anchorChar;
        }

        @Override
        public String describe() {
            return super.describe() + "[" + anchor.getEmbedGraph() + "]" + anchor.getFrameAttributes().getVerticalDistance() + " == " + anchor.getFrameAttributes().getAnchorMode();
        }

        @Override
        public String toString() {
            return "锚点" + anchor.getEmbedGraph();
        }

        @Override
        public boolean updateRef(UofDocument document) throws IOException {
            return anchor.updateRef(document);
        }

        @Override
        public boolean isVisible() {
            boolean visible = super.isVisible();
            DrawingContext drawing = getAnchor().getEmbedGraph();
            if (drawing != null) {
                ContainerNode container = drawing.getContainer();
                if (container != null) {
                    visible = container.containsContent();
                }
            }
            return visible;
        }
    }

    /**
     * 换行控制字符。
     */
    public static final class LineBreakChar extends ControlChar {
        public LineBreakChar() {
            super('\n');
        }

        @Override
        public int getTypeCode() {
            return 42;
        }

        @Override
        public boolean isBlock() {
            return true;
        }

        @Override
        public Element2 copy() {
            return new LineBreakChar();
        }

        @Override
        public String toString() {
            return "分行符";
        }
    }

    /**
     * 分栏控制字符。
     */
    public static final class ColumnBreakChar extends ControlChar {
        public ColumnBreakChar() {
            super((char) 14);
        }

        @Override
        public int getTypeCode() {
            return 43;
        }

        @Override
        public boolean isBlock() {
            return true;
        }

        @Override
        public Element2 copy() {
            return new ColumnBreakChar();
        }

        @Override
        public String toString() {
            return "分栏符";
        }

        @Override
        public boolean isDeletable() {
            return false;
        }
    }

    /**
     * 分页符控制字符。
     */
    public static final class PageBreakChar extends ControlChar {
        public PageBreakChar() {
            super((char) 0x0F);
        }

        @Override
        public int getTypeCode() {
            return 44;
        }

        @Override
        public boolean isBlock() {
            return true;
        }

        @Override
        public Element2 copy() {
            return new PageBreakChar();
        }

        @Override
        public String toString() {
            return "分页符";
        }

        @Override
        public boolean isDeletable() {
            return false;
        }
    }

    /**
     * 分节符控制字符。
     */
    public static final class SectionBreakChar extends ControlChar {
        private byte level = 1;

        public SectionBreakChar() {
            super((char) 0x0C);
        }

        @Override
        public int getTypeCode() {
            return 45;
        }

        @Override
        public boolean isBlock() {
            return true;
        }

        private Section section = null;

        @Override
        public Element2 copy() {
            SectionBreakChar copy = new SectionBreakChar();
            copy.setLevel(getLevel());
            return copy;
        }

        @Override
        public String toString() {
            return "分节符";
        }

        public Section getSection() {
            return section;
        }

        public void setSection(Section section) {
            this.section = section;
        }

        public byte getLevel() {
            return level;
        }

        public void setLevel(byte level) {
            this.level = level;
        }

        @Override
        public boolean isDeletable() {
            return false;
        }
    }

    /**
     * 段落标记符控制字符。
     */
    public static final class CarriageReturnChar extends ControlChar {
        public CarriageReturnChar() {
            super('\r');
        }

        @Override
        public int getTypeCode() {
            return 47;
        }

        @Override
        public boolean isBlock() {
            return true;
        }

        @Override
        public Element2 copy() {
            return new CarriageReturnChar();
        }

        @Override
        public String toString() {
            return "回车符";
        }

        @Override
        public boolean isDeletable() {
            return false;
        }
    }

    /**
     * 脚注标记符控制字符。
     */
    public static final class FootnoteMarkChar extends ControlChar {

        private FootnoteContainer note;

        public FootnoteMarkChar() {

            super('\u0003');
        }

        @Override
        public int getTypeCode() {

            return 4;

        }

        @Override
        public boolean isBlock() {

            return false;
        }

        @Override
        public Element2 copy() {

            return new FootnoteMarkChar();
        }

        @Override
        public String toString() {

            return "脚注符号";
        }

        public FootnoteContainer getNote() {

            return note;
        }

        public void setNote(FootnoteContainer note) {

            this.note = note;
        }

    }

    /**
     * 尾注标记符控制字符。
     */
    public static final class EndnoteMarkChar extends ControlChar {

        private WPBlockNode note;

        public EndnoteMarkChar() {

            super('\u0004');
        }

        @Override
        public int getTypeCode() {

            return 5;

        }

        @Override
        public boolean isBlock() {

            return false;
        }

        @Override
        public Element2 copy() {

            return new EndnoteMarkChar();
        }

        @Override
        public String toString() {

            return "尾注符号";
        }

        public WPBlockNode getNote() {

            return note;
        }

        public void setNote(WPBlockNode note) {

            this.note = note;
        }

    }

    public static final class TabChar extends ControlChar {

        public TabChar() {

            super('\t');
        }

        @Override
        public int getTypeCode() {
            return 48;
        }

        @Override
        public boolean isInline() {
            return false;
        }

        /**
         * 扫描此Tab左侧的Tab键的数量决定属于第几列，并按照当前段落的制表位获取
         * 当前应该使用的制表位。
         *
         * @param pointX 开始的X坐标。
         * @return 制表位或null。
         */
        public TabStop findColumn(float pointX) {
            if (getParent() == null) {
                return null;
            }
            if (getParent().getParent() == null) {
                return null;
            }
            Paragraph paragraph = (Paragraph) getParent().getParent();
            TabStop[] ts = paragraph.getParagraphFormat().getTabStops();
            //找出现在此Tab键的位置。
            long myOffset = getOffset();
            long startOffset = paragraph.getOffset();
            String preStr = paragraph.getText().substring(0, (int) (myOffset - startOffset));
            //扫描出现在Tab坐标的列索引。
            int columnIndex = 0;
            for (int i = 0; i < preStr.length(); i++) {
                if (preStr.charAt(i) == '\t') {
                    columnIndex++;
                }
            }
            //扫描有效的制表位坐标。
            while ((columnIndex < ts.length) && (ts[columnIndex].getPosition() < pointX)) {
                columnIndex++;
            }
            if (columnIndex < ts.length) {
                return ts[columnIndex];
            }
            return null;
        }

        @Override
        public Element2 copy() {
            return new TabChar();
        }

        @Override
        public String toString() {
            return "制表位";
        }
    }
}
