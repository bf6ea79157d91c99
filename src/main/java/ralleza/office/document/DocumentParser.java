/*
 * Parsing pulls tokens through next(), which returns a put-back token before reading on from the
 * ContentNode. Each group start saves a copy of the character properties on the stack, and each
 * group end restores it. The group's first token picks the path: a skipped destination, the font
 * table or the colour table is read to its end at once, and anything else is put back and handled
 * like the rest. handle builds the current paragraph; ended paragraphs go to a cell while inTable
 * is set, else to the section, and cells then go to rows, rows to the table, and the table to the
 * section. Font and colour references are looked up when they are met, so the tables must come
 * before them.
 */
package ralleza.office.document;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Document2 from the tokens of an RTF text: sections (their page layout holding the
 * document's margins in twips) of paragraphs (ParagraphFormat) with
 * their text segments and tabs (StyledRun), and tables (BorderedFrame of DocRow rows of Cell
 * cells); a line break is left out, the converters have no node for one. The font and colour
 * tables are read so that a segment's font is its font key and its colour the RGB value (-1 for
 * automatic); other destinations are skipped.
 */
public class DocumentParser {
    /** Destinations whose groups hold no document text. */
    private static final String[] SKIPPED = { "stylesheet", "info", "pict", "header", "headerl", "headerr",
            "headerf", "footer", "footerl", "footerr", "footerf", "fldinst", "object", "themedata",
            "colorschememapping", "latentstyles", "datastore", "listtable", "listoverridetable", "rsidtbl",
            "generator", "xmlnstbl", "mmathPr", "pntext", "pntxtb", "pntxta", "footnote", "annotation" };

    private final ContentNode content;
    /**
     * One saved copy of the character properties per open group; the group's closing brace
     * restores it.
     */
    private final PropertyStack stack = new PropertyStack();
    private CharacterProperties props = new CharacterProperties();
    private final FontTable fonts = new FontTable();
    /**
     * The RGB value of each colour-table entry by index; -1 for an entry that had no colour words.
     */
    private final List<Integer> colors = new ArrayList<Integer>();
    /**
     * The same layout object is handed to every section, and the margin words write into it
     * wherever they appear.
     */
    private final PageLayout layout = new PageLayout();

    private Document2 document;
    private Section section;
    private ParagraphFormat paragraph;
    private BorderedFrame table;
    private DocRow row;
    private Cell cell;
    /**
     * The right edges from the \cellx words of the current row definition, in order.
     */
    private final List<Integer> cellEdges = new ArrayList<Integer>();
    private boolean inTable;
    private int skipUnicode;
    /**
     * A token read ahead and put back; next() returns it before reading on.
     */
    private RtfToken back;

    public DocumentParser(ContentNode content) {
        this.content = content;
    }

    public Document2 parse() {
        document = new Document2("");
        section = new Section(0);
        section.setPageLayout(layout);
        paragraph = new ParagraphFormat();
        RtfToken t;
        while ((t = next()) != null) {
            switch (t.getType()) {
            case RtfToken.TYPE_GROUP_START:
                // The copy is pushed before the first token is looked at, so every branch keeps
                // the stack balanced: the skip and table readers consume the group's closing brace
                // themselves and pop here, while a put-back token leaves the pop to the GROUP_END
                // case.
                stack.push((CharacterProperties) props.clone());
                RtfToken first = next();
                if (first == null) {
                    break;
                }
                if (isSkipped(first)) {
                    skipGroup();
                    props = stack.pop();
                } else if (first.getType() == RtfToken.TYPE_CONTROL_WORD && "fonttbl".equals(first.getName())) {
                    readFontTable();
                    props = stack.pop();
                } else if (first.getType() == RtfToken.TYPE_CONTROL_WORD && "colortbl".equals(first.getName())) {
                    readColorTable();
                    props = stack.pop();
                } else {
                    // For {\b bold} the \b is put back, so it is handled next and changes only the
                    // properties pushed for this group.
                    back = first;
                }
                break;
            case RtfToken.TYPE_GROUP_END:
                props = stack.pop();
                break;
            default:
                handle(t);
            }
        }
        endParagraph(false);
        endTable();
        document.addChild(section);
        return document;
    }

    private RtfToken next() {
        if (back != null) {
            RtfToken t = back;
            back = null;
            return t;
        }
        return content.next();
    }

    private static boolean isSkipped(RtfToken t) {
        // A group opened by \* is skipped whole whatever its destination word, e.g. {\*\generator
        // ...}.
        if (t.getType() == RtfToken.TYPE_CONTROL_SYMBOL && "*".equals(t.getName())) {
            return true;
        }
        if (t.getType() == RtfToken.TYPE_CONTROL_WORD) {
            for (String s : SKIPPED) {
                if (s.equals(t.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Reads up to the end of the group that has just started. */
    private void skipGroup() {
        // Counting starts at 1 because the opening brace was already read. For {\info{\title x}}
        // the inner '{' makes 2, its '}' makes 1, and the last '}' makes 0, which is consumed
        // before the loop stops; the end of the text also stops it.
        int level = 1;
        RtfToken t;
        while (level > 0 && (t = next()) != null) {
            if (t.getType() == RtfToken.TYPE_GROUP_START) {
                level++;
            } else if (t.getType() == RtfToken.TYPE_GROUP_END) {
                level--;
            }
        }
    }

    /** {\fonttbl{\f0\fcharset134 SimSun;}...}: each font's index and name. */
    private void readFontTable() {
        int level = 1;
        int index = -1;
        StringBuilder name = new StringBuilder();
        RtfToken t;
        while (level > 0 && (t = next()) != null) {
            if (t.getType() == RtfToken.TYPE_GROUP_START) {
                // The token after an inner '{' is read at once: a skipped destination such as
                // {\*\panose ...} is dropped whole, otherwise the group counts as a level and an
                // \f word there sets the index.
                RtfToken n = next();
                if (n != null && isSkipped(n)) {
                    skipGroup();
                } else {
                    level++;
                    if (n != null && n.getType() == RtfToken.TYPE_CONTROL_WORD && "f".equals(n.getName())) {
                        index = number(n, 0);
                    }
                }
            } else if (t.getType() == RtfToken.TYPE_GROUP_END) {
                level--;
            } else if (t.getType() == RtfToken.TYPE_CONTROL_WORD && "f".equals(t.getName())) {
                index = number(t, 0);
            } else if (t.getType() == RtfToken.TYPE_TEXT) {
                // A name can span text tokens, so text is gathered up to ';'. For {\f0\fcharset134
                // SimSun;} the index is 0 and the name is SimSun; \fcharset is ignored, and the
                // tokenizer has already eaten the space after it.
                name.append(t.getText());
                int k = name.indexOf(";");
                if (k >= 0) {
                    fonts.putFont(new FontKey(name.substring(0, k).trim(), "GBK"), index);
                    name.setLength(0);
                }
            }
        }
    }

    /** {\colortbl;\red255\green0\blue0;...}: entry 0 (before the first ';') is automatic. */
    private void readColorTable() {
        int red = 0, green = 0, blue = 0;
        boolean set = false;
        RtfToken t;
        // Reading stops at the first group end, the table's own closing brace; nested groups are
        // not counted.
        while ((t = next()) != null && t.getType() != RtfToken.TYPE_GROUP_END) {
            if (t.getType() == RtfToken.TYPE_CONTROL_WORD) {
                if ("red".equals(t.getName())) {
                    red = number(t, 0);
                } else if ("green".equals(t.getName())) {
                    green = number(t, 0);
                } else if ("blue".equals(t.getName())) {
                    blue = number(t, 0);
                }
                // Any control word marks the entry as set, not only red, green and blue.
                set = true;
            } else if (t.getType() == RtfToken.TYPE_TEXT) {
                String s = t.getText();
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ';') {
                        // Each ';' closes one entry. For {\colortbl;\red255\green0\blue0;} entry 0
                        // gets -1 and entry 1 gets 255 << 16 = 0xFF0000; the parts are then reset
                        // for the next entry.
                        colors.add(set ? Integer.valueOf((red << 16) | (green << 8) | blue) : Integer.valueOf(-1));
                        red = green = blue = 0;
                        set = false;
                    }
                }
            }
        }
    }

    private static int number(RtfToken t, int dflt) {
        // An empty parameter, from a word with no digits, gives dflt; digits beyond the int range
        // make parseInt throw a NumberFormatException out of parse.
        String p = t.getText();
        return p == null || p.length() == 0 ? dflt : Integer.parseInt(p);
    }

    private int color(int index) {
        // An index outside the table, e.g. \cf5 with three entries, gives -1, the same as
        // automatic.
        return index >= 0 && index < colors.size() ? colors.get(index).intValue() : -1;
    }

    private void handle(RtfToken t) {
        if (t.getType() == RtfToken.TYPE_TEXT) {
            String s = t.getText();
            if (skipUnicode > 0 && s.length() > 0) {
                int k = Math.min(skipUnicode, s.length());
                s = s.substring(k);
                skipUnicode = 0;
            }
            addText(s);
            return;
        }
        if (t.getType() == RtfToken.TYPE_CONTROL_SYMBOL) {
            // Only \~ yields text, a non-breaking space; other symbols such as \- are dropped.
            if ("~".equals(t.getName())) {
                addText("\u00a0");
            }
            return;
        }
        if (t.getType() != RtfToken.TYPE_CONTROL_WORD) {
            return;
        }
        String w = t.getName();
        // A word without a parameter counts as on and a 0 parameter as off: \b starts bold and \b0
        // ends it.
        boolean on = number(t, 1) != 0;
        if ("par".equals(w)) {
            endParagraph(true);
        } else if ("pard".equals(w)) {
            // inTable decides where endParagraph puts a paragraph; \pard clears it until an \intbl
            // follows.
            inTable = false;
        } else if ("intbl".equals(w)) {
            inTable = true;
        } else if ("sect".equals(w)) {
            endParagraph(false);
            endTable();
            document.addChild(section);
            section = new Section(0);
            section.setPageLayout(layout);
        } else if ("margl".equals(w)) {
            layout.setLeftMargin(number(t, 0));
        } else if ("margr".equals(w)) {
            layout.setRightMargin(number(t, 0));
        } else if ("margt".equals(w)) {
            layout.setTopMargin(number(t, 0));
        } else if ("margb".equals(w)) {
            layout.setBottomMargin(number(t, 0));
        } else if ("trowd".equals(w)) {
            // An unfinished row is kept; only the edges are cleared for the new definition.
            if (row == null) {
                row = new DocRow();
            }
            cellEdges.clear();
        } else if ("cellx".equals(w)) {
            cellEdges.add(Integer.valueOf(number(t, 0)));
        } else if ("cell".equals(w)) {
            endCell();
        } else if ("row".equals(w)) {
            endRow();
        } else if ("tab".equals(w)) {
            paragraph.addChild(new StyledRun((CharacterProperties) props.clone()));
        } else if ("u".equals(w)) {
            addText(String.valueOf((char) (number(t, 0) & 0xffff)));
            skipUnicode = 1;
        } else if ("plain".equals(w)) {
            props.reset();
            props.setFontSize(CharacterProperties.DEFAULT_FONT_SIZE);
        } else if ("b".equals(w)) {
            props.setBold(on);
        } else if ("i".equals(w)) {
            props.setItalic(on);
        } else if ("ul".equals(w)) {
            props.setUnderline(on);
            props.underlineType = "";
        } else if ("ulnone".equals(w)) {
            props.setUnderline(false);
        } else if (w.startsWith("ul") && !"ulc".equals(w)) {
            props.setUnderline(true);
            props.underlineType = w.substring(2);
        } else if ("ulc".equals(w)) {
            props.underlineColorIndex = color(number(t, 0));
        } else if ("strike".equals(w)) {
            props.setStrike(on);
        } else if ("striked".equals(w)) {
            props.setDoubleStrike(on);
        } else if ("v".equals(w)) {
            props.setHidden(on);
        } else if ("caps".equals(w)) {
            props.setAllCaps(on);
        } else if ("scaps".equals(w)) {
            props.setSmallCaps(on);
        } else if ("fs".equals(w)) {
            props.setFontSize(number(t, CharacterProperties.DEFAULT_FONT_SIZE));
        } else if ("cf".equals(w)) {
            props.setColorIndex(color(number(t, 0)));
        } else if ("f".equals(w)) {
            props.setFontIndex(number(t, 0));
            // The font is looked up by index in the font table read so far.
            props.setAsciiFont(fonts.getFont(number(t, 0)));
        } else if ("super".equals(w)) {
            props.verticalPosition = CharacterProperties.SUPERSCRIPT;
        } else if ("sub".equals(w)) {
            props.verticalPosition = CharacterProperties.SUBSCRIPT;
        } else if ("nosupersub".equals(w)) {
            props.verticalPosition = 0;
        } else if ("up".equals(w)) {
            props.verticalOffset = number(t, 6);
        } else if ("dn".equals(w)) {
            props.verticalOffset = -number(t, 6);
        } else if ("charscalex".equals(w)) {
            props.setScale(number(t, 100));
        }
    }

    private void addText(String s) {
        if (s.length() > 0) {
            // Empty text makes no segment. The properties are cloned so that later control words
            // do not change this segment.
            paragraph.addChild(new TextSegment(s, (CharacterProperties) props.clone()));
        }
    }

    /**
     * Ends the paragraph with a DefaultRun (the paragraph mark): into the cell being read in a
     * table, else into the section.
     */
    private void endParagraph(boolean always) {
        // With always false an empty paragraph is dropped, so the flushes at \sect and at the end
        // add none; \par passes true and so keeps empty lines.
        if (!always && paragraph.isEmpty()) {
            return;
        }
        paragraph.addChild(new DefaultRun((CharacterProperties) props.clone()));
        if (inTable) {
            if (cell == null) {
                cell = new Cell();
            }
            cell.addChild(paragraph);
        } else {
            // A paragraph outside a table first closes any open table, so the table comes before
            // it in the section.
            endTable();
            section.addChild(paragraph);
        }
        paragraph = new ParagraphFormat();
    }

    /** \cell: the cell's last paragraph ends, and the cell, as wide as its column, joins the row. */
    private void endCell() {
        inTable = true;
        // After a \par the paragraph is empty and a cell already exists, so no extra empty
        // paragraph is added; a cell with no paragraph still gets one.
        if (!paragraph.isEmpty() || cell == null) {
            endParagraph(true);
        }
        if (row == null) {
            row = new DocRow();
        }
        int i = row.getChildCount();
        CellFormat f = new CellFormat();
        // The width is this edge minus the one before, 0 for the first cell: with
        // \cellx2000\cellx5000 the cells are 2000 and 3000 wide. Cells past the last edge keep
        // width 0.
        if (i < cellEdges.size()) {
            int left = i == 0 ? 0 : cellEdges.get(i - 1).intValue();
            f.setWidth(cellEdges.get(i).intValue() - left);
        }
        cell.setFormat(f);
        row.addChild(cell);
        cell = null;
    }

    /** \row: the row joins the table being read. */
    private void endRow() {
        if (row == null) {
            return;
        }
        if (table == null) {
            table = new BorderedFrame();
        }
        table.addChild(row);
        row = null;
    }

    private void endTable() {
        // A table joins the section only when a paragraph outside it, a section break or the end
        // of the text comes.
        if (table != null) {
            section.addChild(table);
            table = null;
        }
    }
}
