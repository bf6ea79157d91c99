/*
 * Reads the children of a DOCX paragraph-properties element into a ParagraphAttribute, and writes
 * that attribute back out as w:pPr. During a SAX parse, startElement dispatches on each child's
 * qualified name without regard to case. Simple values and flags go straight onto the paragraph,
 * while w:rPr, w:sectPr and w:pBdr are handed to child handlers registered with the parse manager.
 * Tab stops are gathered over successive w:tab elements and stored when w:tabs ends, and the
 * border is taken from the border handler in onChildEnd. write emits style, run properties,
 * outline level, alignment, indents and spacing, scaling spacing back to DOCX units.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.FillUtil;
import ralleza.office.dom.fill.LineArt;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParagraphPropertiesHandler extends XmlPart implements WpXmlConstants {
    public static final String PARAGRAPH_PR = "w:pPr";
    public static final String P_STYLE = "w:pStyle";
    public static final String IND = "w:ind";

    public static final String FIRST_LINE_CHARS = "w:firstLineChars";
    public static final String FIRST_LINE = "w:firstLine";
    public static final String HANGING_CHARS = "w:hangingChars";
    public static final String LEFT_CHARS = "w:leftChars";
    public static final String LEFT = "w:left";
    public static final String RIGHT_CHARS = "w:rightChars";
    public static final String RIGHT = "w:right";
    public static final String VAL = "w:val";

    public static final String SPACING = "w:spacing";
    public static final String BEFORE_LINES = "w:beforeLines";
    public static final String AFTER_LINES = "w:afterLines";

    public static final String OUTLINE_LVL = "w:outlineLvl";
    public static final String JC = "w:jc";

    public static final String LINE_RULE = "w:lineRule";
    public static final String LINE = "w:line";

    public static final String NUM_PR = "w:numPr";
    public static final String ILVL = "w:ilvl";
    public static final String NUM_ID = "w:numId";
    public static final String WIDOW_CONTROL = "w:widowControl";

    public static final String KEEP_LINES = "w:keepLines";
    public static final String KEEP_NEXT = "w:keepNext";
    public static final String PAGE_BREAK_BEFORE = "w:pageBreakBefore";

    public static final String PBDR = "w:pBdr";
    public static final String BORDER_TOP = "w:top";
    public static final String BORDER_LEFT = "w:left";
    public static final String BORDER_BOTTOM = "w:bottom";
    public static final String BORDER_RIGHT = "w:right";
    public static final String SZ = "w:sz";
    public static final String SPACE = "w:space";

    public static final String SHD = "w:shd";
    public static final String COLOR = "w:color";
    public static final String FILL = "w:fill";

    public static final String TABS = "w:tabs";
    public static final String TAB = "w:tab";
    public static final String LEADER = "w:leader";
    public static final String POS = "w:pos";

    public static final String SNAP_TO_GRID = "w:snapToGrid";
    public static final String SUPPRESS_AUTO_HYPHENS = "w:suppressAutoHyphens";
    public static final String SUPPRESS_LINE_NUMBERS = "w:suppressLineNumbers";
    public static final String TOP_LINE_PUNCT = "w:topLinePunct";
    public static final String KINSOKU = "w:kinsoku";
    public static final String AUTO_SPACE_DE = "w:autoSpaceDE";
    public static final String AUTO_SPACE_DN = "w:autoSpaceDN";

    /**
     * Set to true by StyleDefinitionHandler when these paragraph properties belong to a style; in
     * this class it is only stored and returned.
     */
    private boolean inStyle = false;

    /**
     * The paragraph filled while parsing and read while writing; it is assigned only in the
     * constructor, so every setter call below changes the caller's object.
     */
    private ParagraphAttribute paragraphProperties = null;

    /**
     * Must be a UOFDocument for the w:pStyle branch and a WPDocument for the w:sectPr branch,
     * because those branches cast it; any other type makes the cast throw ClassCastException.
     */
    UofDocument document = null;
    /**
     * Holds the newest Section after each w:sectPr; before linking, it is refreshed from the last
     * Section among the document's children.
     */
    private Section lastSectionProperties = null;

    public ParagraphPropertiesHandler(ParagraphAttribute paragraph, UofDocument document) {
        this.paragraphProperties = paragraph;
        this.document = document;
    }


    /**
     * Created on the first w:tab and kept for the life of the handler; tab stops are appended in
     * document order and copied to the paragraph when w:tabs closes.
     */
    private List<TabStop> tabs = null;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // The properties below are taken from attributes, so text collection is switched off at
        // each element start.
        super.setCollecting(false);
        // The handler's own root element only logs in strict mode; every other element falls to
        // the dispatch below.
        if (this.getElementName().equalsIgnoreCase(qName)) {
            if (getStrict())
                System.out.println(this.getClass().getSimpleName() + "开始解析'" + getElementName() + "'");

        } else {
            // The w:val is a style reference; a w:pStyle without w:val leaves the paragraph's
            // style unchanged.
            if (P_STYLE.equalsIgnoreCase(qName)) {
                String styleName = atts.getValue(VAL);
                if (styleName != null) {
                    NamedNode style = ((UOFDocument) document).getStyleByRef(styleName);
                    // An unknown reference is not dropped: a NormalStyle with that id is made and
                    // added to the NamedNode resource container, which is created if the document
                    // has none, and the paragraph then points at it.
                    if (style == null) {
                        style = new NormalStyle();
                        style.setId(styleName);
                        UOFResourceCollection styles = document.getResourceContainer(NamedNode.class);
                        if (styles == null) {
                            styles = document.createResourceContainer();
                        }
                        styles.addElement(style);
                    }
                    paragraphProperties.setStyle(style);
                }
            } else if ("w:rPr".equalsIgnoreCase(qName)) {
                // The run handler writes into the paragraph's own CharFormat, so run properties
                // inside w:pPr land on the paragraph's character format.
                CharFormat charProperties = paragraphProperties.getCharFormat();
                RunPropertiesHandler handler = new RunPropertiesHandler(charProperties, document);
                handler.setParent(this);
                handler.setElementName(qName);
                this.getManager().addChild(handler);
                // The child is registered with the manager and then given this same start event;
                // its element name equals qName, so it sees its own root element first.
                handler.startElement(uri, localName, qName, atts);
            } else if ("w:sectPr".equalsIgnoreCase(qName)) {
                // Each w:sectPr starts a new Section, filled by its own handler and appended to
                // the WPDocument's children.
                Section section = new Section();
                SectionPropertiesHandler handler = new SectionPropertiesHandler(section,
                        ParagraphPropertiesHandler.this.document);
                handler.setParent(this);
                handler.setElementName(qName);
                this.getManager().addChild(handler);
                handler.startElement(uri, localName, qName, atts);
                // Scanning all children keeps the last Section found; if the document holds no
                // Section, the value from this handler's previous w:sectPr stays.
                int count = ((WPDocument) document).getChildrenCount();
                for (int i = 0; i < count; i++) {
                    if (((WPDocument) document).getChildAt(i) instanceof Section) {
                        lastSectionProperties = (Section) ((WPDocument) document).getChildAt(i);
                    }
                }
                if (lastSectionProperties != null) {
                    // setTail links the previous section to the new one before the new one is
                    // added; with no earlier section the new Section is simply added.
                    lastSectionProperties.setTail(section, null);
                }
                lastSectionProperties = section;
                ((WPDocument) document).add(lastSectionProperties);
            } else if (OUTLINE_LVL.equalsIgnoreCase(qName)) {
                String value = atts.getValue(VAL);
                // DOCX outline levels start at 0 and the model's at 1, so 0 is stored as 1. A
                // missing w:val fails in Integer.valueOf. On write one is taken off again.
                paragraphProperties.setOutlineLevel((byte) ((Integer.valueOf(value).intValue() + 1)));
            } else if (JC.equalsIgnoreCase(qName)) {
                // A w:jc without w:val keeps the current alignment; the text is mapped to a code
                // through AlignmentTool.
                String value = atts.getValue(VAL);
                if (value != null) {
                    paragraphProperties.setAlignment(AlignmentTool.parseAlignment(value));
                }
            } else if (IND.equalsIgnoreCase(qName)) {
                // Character-based indents come in hundredths of a character, so
                // w:firstLineChars="200" gives 2.0 with unit 1. Attributes without the Chars
                // suffix, such as w:left and w:firstLine, are not read here.
                String text = atts.getValue(FIRST_LINE_CHARS);
                if (text != null) {
                    paragraphProperties.setFirstLineUnit(1);
                    paragraphProperties.setFirstLineChars(Float.valueOf(text).floatValue() / 100);
                }
                // A hanging indent is stored as a negative first-line value, so
                // w:hangingChars="150" gives -1.5. It is read after firstLineChars, so when both
                // are present the hanging value wins.
                text = atts.getValue(HANGING_CHARS);
                if (text != null) {
                    paragraphProperties.setFirstLineUnit(1);
                    paragraphProperties.setFirstLineChars(-Float.valueOf(text).floatValue() / 100);
                }
                text = atts.getValue(LEFT_CHARS);
                if (text != null) {
                    paragraphProperties.setLeftCharsUnit(1);
                    paragraphProperties.setLeftChars(Float.valueOf(text).floatValue() / 100);
                }
                text = atts.getValue(RIGHT_CHARS);
                if (text != null) {
                    paragraphProperties.setRightCharsUnit(1);
                    paragraphProperties.setRightChars(Float.valueOf(text).floatValue() / 100);
                }
            } else if (SPACING.equalsIgnoreCase(qName)) {
                // Before and after spacing in lines are divided by 100 and flagged with unit 1; a
                // missing attribute leaves that value unchanged.
                String text = atts.getValue(BEFORE_LINES);
                if (text != null) {//0.5行=50

                    paragraphProperties.setBeforeLinesUnit(1);
                    paragraphProperties.setBeforeLines(Float.valueOf(text).floatValue() / 100);
                }
                text = atts.getValue(AFTER_LINES);
                if (text != null) {
                    paragraphProperties.setAfterLinesUnit(1);
                    paragraphProperties.setAfterLines(Float.valueOf(text).floatValue() / 100);
                }
                // w:line is first taken as 240ths of a line, so 360 becomes 1.5. It is read before
                // w:lineRule because the rule branches below either replace this value or test it.
                text = atts.getValue(LINE);
                if (text != null) {
                    paragraphProperties.setLineSpacing(Float.valueOf(text).floatValue() / 240);
                }
                text = atts.getValue(LINE_RULE);
                if (text != null) {
                    // For exact and atLeast, w:line is in twentieths of a point, so it is read
                    // again and divided by 20 instead, which turns 240 into 12.
                    if (text.equals("exact")) {
                        paragraphProperties.setLineRule(AlignmentTool.parseLineRule("fixed"));
                        String text2 = atts.getValue(LINE);
                        if (text2 != null) {
                            paragraphProperties.setLineSpacing(Float.valueOf(text2).floatValue() / 20);
                        }
                    } else if (text.equals("atLeast")) {
                        paragraphProperties.setLineRule(AlignmentTool.parseLineRule("at-least"));
                        String text2 = atts.getValue(LINE);
                        if (text2 != null) {
                            paragraphProperties.setLineSpacing(Float.valueOf(text2).floatValue() / 20);
                        }
                    } else if (text.equals("auto")) {
                        // For auto, the multiple set above picks the rule: 1.5, 2 and 3 set
                        // multi-lines, while other values, such as 1.15 from w:line="276", leave
                        // the line rule unchanged.
                        float rate = paragraphProperties.getLineSpacing();
                        if (rate == 2.0F || rate == 1.5F
                                || rate == 3.0F) {
                            paragraphProperties.setLineRule(AlignmentTool.parseLineRule("multi-lines"));
                        }
                    }
                }
            } else if (NUM_ID.equalsIgnoreCase(qName)) {//列表样式中的属性解析成列表样式集合
                Object element = null;
                String text = atts.getValue(VAL);
                if (text != null) {
                    String styleName = text;
                    if (styleName != null) {
                        // The w:numId value is used directly as a style reference. A ListDefinition
                        // is kept as the paragraph's list; a reference that is missing or not a
                        // list is ignored.
                        Object listDefinition = document.getStyleByRef(styleName);
                        if (listDefinition instanceof ListDefinition) {
                            paragraphProperties.setStyle((ListDefinition) listDefinition);
                        }
                    }
                }
            } else if (ILVL.equalsIgnoreCase(qName)) {
                // List levels are shifted up by one like outline levels, so w:ilvl="0" is stored
                // as level 1; a missing w:val leaves the level unchanged.
                int level = -1;
                String text = atts.getValue(VAL);
                if (text != null) {
                    level = (byte) (Integer.valueOf(text).intValue() + 1);
                    paragraphProperties.setLevel((byte) level);
                }
            } else if (WIDOW_CONTROL.equalsIgnoreCase(qName)) {
                // The presence of w:widowControl alone sets widow control to 1; its w:val is not
                // read.
                paragraphProperties.setWidowControl(1);
            } else if (TAB.equalsIgnoreCase(qName)) {
                if (tabs == null) {
                    tabs = new ArrayList<TabStop>();
                }
                byte align = AlignmentTool.parseTabAlign(atts.getValue(VAL));
                // A missing w:pos makes Float.valueOf throw; the position is stored unscaled.
                float pos = Float.valueOf(atts.getValue(POS)).floatValue();
                TabStop tab = new TabStop(pos, align);
                tabs.add(tab);
                String leader = atts.getValue(LEADER);
                // Only a leader of dot, compared without case, is applied, as the period
                // character; other leader values are ignored.
                if (leader != null && leader.equalsIgnoreCase("dot")) {
                    tab.setLeaderChar(".".charAt(0));
                }
            } else if (PBDR.equalsIgnoreCase(qName)) {
                // The border handler starts with no border of its own; its result is copied to the
                // paragraph in onChildEnd.
                BorderPropertiesHandler handler = new BorderPropertiesHandler(null);
                handler.setParent(this);
                handler.setElementName(qName);
                this.getManager().addChild(handler);
                handler.startElement(uri, localName, qName, atts);
            } else if (SHD.equalsIgnoreCase(qName)) {
                // A pattern fill is made first and stays the shading unless a branch below
                // replaces it.
                Fill.PatternFill patternFill = (Fill.PatternFill) Fill.createPattern();
                shading = patternFill;
                String value = atts.getValue(VAL);
                // Three cases by w:val: none clears the shading and returns before the paragraph
                // is touched; a missing value or clear gives a solid fill from w:fill; any other
                // name becomes a pattern with w:color as foreground and w:fill as background,
                // where auto maps to Color2.AUTO_COLOR.
                if (value != null && !value.equals("clear")) {//图案
                    if (value.equalsIgnoreCase("none")) {
                        shading = null;
                        return;
                    } else {
                        patternFill.setPattern(LineArt.parsePattern(FillUtil.patternFromName(value)));
                        String text = atts.getValue(COLOR);
                        if (text != null) {
                            patternFill.setForeColor(Color2.parseColor(text));
                        }
                        text = atts.getValue(FILL);
                        if (text != null) {
                            if ("auto".equalsIgnoreCase(text)) {
                                patternFill.setBackColor(Color2.AUTO_COLOR);
                            } else {
                                patternFill.setBackColor(Color2.parseColor(text));
                            }
                        }
                    }
                } else {//纯色
                    // Without w:fill the solid fill stays null, so setShading below receives null.
                    Fill.SolidFill solid = null;
                    String text = atts.getValue(FILL);
                    if (text != null) {
                        if ("auto".equalsIgnoreCase(text)) {
                            solid = new Fill.SolidFill(Color2.AUTO_COLOR);
                        } else {
                            solid = new Fill.SolidFill(Color2.parseColor(text));
                        }
                    }
                    shading = solid;
                }
                paragraphProperties.setShading(shading);
            } else if (KEEP_LINES.equalsIgnoreCase(qName)) {
                paragraphProperties.setKeepLines(true);
            } else if (KEEP_NEXT.equalsIgnoreCase(qName)) {
                paragraphProperties.setKeepNext(true);
            } else if (PAGE_BREAK_BEFORE.equalsIgnoreCase(qName)) {
                paragraphProperties.setPageBreakBefore(true);
            } else if (SNAP_TO_GRID.equalsIgnoreCase(qName)) {
                String value = atts.getValue(VAL);
                // Boolean.valueOf is true only for the text true, ignoring case, so any other
                // w:val sets snap-to-grid false; a missing w:val leaves it unchanged.
                if (value != null) {
                    paragraphProperties.setSnapToGrid(Boolean.valueOf(value).booleanValue());
                }
            } else if (SUPPRESS_AUTO_HYPHENS.equalsIgnoreCase(qName)) {
                paragraphProperties.setSuppressAutoHyphens(Boolean.valueOf(super.getCollectedText()).booleanValue());
            } else if (SUPPRESS_LINE_NUMBERS.equalsIgnoreCase(qName)) {
                paragraphProperties.setSuppressLineNumbers(true);
            } else if (TOP_LINE_PUNCT.equalsIgnoreCase(qName)) {
                paragraphProperties.setTopLinePunct(true);
            } else if (KINSOKU.equalsIgnoreCase(qName)) {
                String val = atts.getValue(VAL);
                // Unlike w:snapToGrid, a missing w:val is not skipped: Boolean.valueOf(null) is
                // false, so kinsoku and the two autoSpace flags below are then set false.
                paragraphProperties.setKinsoku(Boolean.valueOf(val).booleanValue());
            } else if (AUTO_SPACE_DE.equalsIgnoreCase(qName)) {
                String val = atts.getValue(VAL);
                paragraphProperties.setAutoSpaceDE(Boolean.valueOf(val).booleanValue());
            } else if (AUTO_SPACE_DN.equalsIgnoreCase(qName)) {
                String val = atts.getValue(VAL);
                paragraphProperties.setAutoSpaceDN(Boolean.valueOf(val).booleanValue());
            }
        }
    }

    /**
     * Holds the fill built for the latest w:shd; each w:shd overwrites it before handing it to the
     * paragraph.
     */
    private Fill shading;

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The base class handles the end first; only w:tabs needs work here.
        super.endElement(uri, localName, qName);
        if (TABS.equalsIgnoreCase(qName)) {
            if (tabs != null) {
                // The list is copied into an array of its size; if no w:tab has been seen, tabs is
                // null and the paragraph's tabs are left untouched.
                TabStop[] tabArray = new TabStop[tabs.size()];
                tabs.toArray(tabArray);
                paragraphProperties.setTabs(tabArray);
            }
        }
    }


    @Override
    public void onChildEnd(XmlNodeHandler childHandler) {
        // The border from a finished w:pBdr child is copied to the paragraph; other child handlers
        // need nothing here.
        super.onChildEnd(childHandler);
        if (childHandler instanceof BorderPropertiesHandler) {
            BorderPropertiesHandler handler = ((BorderPropertiesHandler) childHandler);
            paragraphProperties.setBorder(handler.getBorder());
        }
    }


    @Override
    public void write(Writer w, int tab) throws IOException {
        // Output order is fixed: style, run properties, outline level, alignment, indents, then
        // spacing, each nested one level deeper than w:pPr.
        writeElementStart(w, tab, PARAGRAPH_PR);
        if (paragraphProperties.hasStyle()) {
            writeElementStart(w, tab + 1, P_STYLE);
            writeStringAttribute(w, VAL, paragraphProperties.getStyle().getId());
            writeSelfClose(w, tab + 1);
        }
        if (paragraphProperties.hasCharFormat()) {
            CharFormat charProperties = paragraphProperties.getCharFormat();
            // A new RunPropertiesHandler writes the paragraph's CharFormat at the next indent
            // level.
            RunPropertiesHandler handler = new RunPropertiesHandler(charProperties, document);
            handler.write(w, tab + 1);
        }
        // outline level
        if (paragraphProperties.containsKey(268632067) || enabled) {
            writeElementStart(w, tab + 1, OUTLINE_LVL);
            writeLongAttribute(w, VAL, paragraphProperties.getOutlineLevel() - 1);
            writeElementEnd(w, tab + 1);
        }
        // alignment
        if (paragraphProperties.containsKey(268632069) || enabled) {
            writeElementStart(w, tab + 1, JC);
            writeStringAttribute(w, VAL, AlignmentTool.formatAlignment((int) paragraphProperties.getAlignment()));
            writeElementEnd(w, tab + 1);
        }
        // left, right and first-line indents
        if (paragraphProperties.containsKey(268632071)
                || paragraphProperties.containsKey(268632073)
                || paragraphProperties.containsKey(268632075)) {
            // w:ind is opened when any of the three indent keys is set, but each value is written
            // only when its unit is 1, as a character amount.
            writeElementStart(w, tab + 1, IND);
            if (paragraphProperties.containsKey(268632071)) {
                if (paragraphProperties.getLeftCharsUnit() == 1) {
                    writeDoubleAttribute(w, LEFT_CHARS, paragraphProperties.getLeftChars());
                }

            }
            if (paragraphProperties.containsKey(268632073)) {
                if (paragraphProperties.getRightCharsUnit() == 1) {
                    writeDoubleAttribute(w, RIGHT_CHARS, paragraphProperties.getRightChars());
                }
            }
            if (paragraphProperties.containsKey(268632075)) {
                if (paragraphProperties.getFirstLineUnit() == 1) {
                    writeDoubleAttribute(w, FIRST_LINE_CHARS, paragraphProperties.getFirstLineChars());
                }
            }
            writeElementEnd(w, tab + 1);
        }
        // space before, space after and line spacing
        if (paragraphProperties.containsKey(268632079)
                || paragraphProperties.containsKey(268632081)
                || paragraphProperties.containsKey(268632076) || enabled) {
            // Line-based before and after spacing is scaled back by 100, so 0.5 lines is written
            // as w:beforeLines="50".
            writeElementStart(w, tab + 1, SPACING);

            if (paragraphProperties.containsKey(268632079)) {
                if (paragraphProperties.getBeforeLinesUnit() == 1) {
                    writeDoubleAttribute(w, BEFORE_LINES, paragraphProperties.getBeforeLines() * 100);
                }
            }
            if (paragraphProperties.containsKey(268632081)) {
                // The after value is gated on the after unit.
                if (paragraphProperties.getAfterLinesUnit() == 1) {
                    writeDoubleAttribute(w, AFTER_LINES, paragraphProperties.getAfterLines() * 100);
                }
            }

            // The exact and atLeast rules store points, and *20 turns them back into twentieths,
            // so 12 becomes 240. For multi-lines or no rule, w:line is written in 240ths of a line.
            if (paragraphProperties.getLineRule() == AlignmentTool.parseLineRule("fixed")) {
                writeStringAttribute(w, LINE_RULE, "exact");
                writeDoubleAttribute(w, LINE, paragraphProperties.getLineSpacing() * 20);
            } else if (paragraphProperties.getLineRule() == AlignmentTool
                    .parseLineRule("at-least")) {
                writeStringAttribute(w, LINE_RULE, "atLeast");
                writeDoubleAttribute(w, LINE, paragraphProperties.getLineSpacing() * 20);
            } else if (paragraphProperties.getLineRule() == AlignmentTool
                    .parseLineRule("multi-lines")) {
                writeStringAttribute(w, LINE_RULE, "auto");
                writeDoubleAttribute(w, LINE, paragraphProperties.getLineSpacing() * 240);
            } else if (paragraphProperties.getLineRule() == AlignmentTool.parseLineRule("auto")
                    && paragraphProperties.containsKey(268632076)) {
                // With the auto rule no w:lineRule is written, and w:line goes out only when the
                // line spacing key is set; 1.5 is written as 360.
                writeDoubleAttribute(w, LINE, paragraphProperties.getLineSpacing() * 240);
            }
            writeElementEnd(w, tab + 1);
        }
        writeElementEnd(w, tab);
    }

    public boolean getInStyle() {
        return inStyle;
    }

    public void setInStyle(boolean inStyle) {
        this.inStyle = inStyle;
    }

}
