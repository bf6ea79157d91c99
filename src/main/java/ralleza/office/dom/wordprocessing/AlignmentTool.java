/*
 * Converts enumerated format values between names and byte codes through the two private helpers
 * parse and format, which every public parse and format method reaches, often under several alias
 * names for one table. Tables kept in the same order, such as ALIGNMENT, DOCX_ALIGNMENT and
 * CSS_ALIGNMENT, let a code read in one vocabulary be written in another. collectParagraphs
 * narrows by section through splitSections, then walks each section with collect. The only state
 * is the static name tables, which no method changes.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.SectionContainer;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.UofDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The code tables of the word-processing formats: each enumerated value (alignment, line rule,
 * field type ...) is a small number whose name is its index in a table; parse gives the index of a
 * name (case-insensitive, 0 when unknown), format gives the name of an index. Also the range
 * helpers of the document model (text to paragraphs, sections and paragraphs of a range) and the
 * copy of a resource from one document to another.
 */
public class AlignmentTool {

  /**
   * Index 0 is the unset code; DOCX_ALIGNMENT and CSS_ALIGNMENT keep the same order, so index 4 is
   * "justified" here, "both" in DOCX and "justify" in CSS.
   */
  private static final String[] ALIGNMENT = {"", "left", "center", "right", "justified", "distributed"};
  /**
   * Code 0 and any out-of-range code both give "left", because format falls back to the first
   * entry; distributed (5) lands on "justify" like justified.
   */
  private static final String[] CSS_ALIGNMENT = {"left", "left", "center", "right", "justify", "justify"};
  /**
   * Read only by parseAlignment as its second choice; no method here writes these names, so a DOCX
   * value comes back out in the first table's words.
   */
  private static final String[] DOCX_ALIGNMENT = {"", "left", "center", "right", "both", "distribute"};
  private static final String[] VERTICAL_ALIGNMENT = {"", "top", "center", "bottom", "base", "auto"};
  private static final String[] TEXT_DIRECTION = {"", "horizontal", "vertical", "r2l-horizontal", "l2r-vertical", "r2l-vertical"};
  /**
   * The first entry is a real value, so parse cannot tell "auto" from an unknown or null value:
   * both yield 0. The number format, grid, section and emphasis tables behave the same way.
   */
  private static final String[] LINE_RULE = {"auto", "fixed", "at-least", "multi-lines", "line-space", "exact"};
  private static final String[] REFERENCE = {"", "margin", "page", "column", "paragraph", "character", "line"};
  private static final String[] NUMBER_FORMAT = {"decimal", "upper-letter", "lower-letter", "upper-roman", "lower-roman", "chinese-counting", "bullet"};
  /**
   * Same order as NUMBER_FORMAT, so parseNumberingType("lowerRoman") gives 4 and
   * formatNumberFormat(4) writes "lower-roman".
   */
  private static final String[] DOCX_NUMBERING = {"decimal", "upperLetter", "lowerLetter", "upperRoman", "lowerRoman", "chineseCounting", "bullet"};
  /** Indexed by the codes of FieldBase.createField. */
  private static final String[] FIELD_TYPE = {"", "ref", "toc", "empty", "bookmarknumber", "seq", "blank", "time", "page", "author", "filename", "title", "field12", "note", "savedate", "createdate", "spacer", "field17", "marker", "field19", "printdate", "hyperlink", "pageref", "lastsavedate", "field24", "eq", "gongwen", "date", "filenamepath", "keywords", "lastsavedby", "filler", "username"};
  private static final String[] REGION_TYPE = {"", "field", "bookmark", "hyperlink", "user-data", "comment", "revision"};
  private static final String[] EDIT_TYPE = {"", "insert", "delete", "format"};
  private static final String[] VIEW_MODE = {"", "page", "web", "outline", "normal"};
  private static final String[] TRAILING_MARK = {"", "character", "tab", "space", "none"};
  private static final String[] GRID_TYPE = {"default", "lines", "linesAndChars", "snapToChars"};
  /**
   * From this table through TAB_ALIGN only a parse method exists in this class, so these codes are
   * read here but never turned back into names.
   */
  private static final String[] SECTION_TYPE = {"nextPage", "continuous", "evenPage", "oddPage", "nextColumn"};
  private static final String[] EMBOSS = {"", "emboss", "engrave"};
  private static final String[] CAPS = {"", "small-caps", "caps"};
  private static final String[] EMPHASIS = {"none", "dot", "comma", "circle", "underDot"};
  private static final String[] SCRIPT = {"", "asc", "eas", "cs"};
  private static final String[] TAB_ALIGN = {"", "left", "center", "right", "decimal", "bar", "clear"};

  private AlignmentTool() {
  }

  /**
   * Scans in table order and returns the first index whose name equals the trimmed value ignoring
   * case, so parse(VERTICAL_ALIGNMENT, " Bottom ") gives 3; null or no match gives 0. The byte
   * cast holds because the largest table has 33 entries.
   */
  private static byte parse(String[] names, String value) {
    if (value != null) {
      for (int i = 0; i < names.length; i++) {
        if (names[i].equalsIgnoreCase(value.trim()))
          return (byte) i;
      }
    }
    return 0;
  }

  /**
   * A code outside 0..length-1, negative included, falls back to the first entry instead of
   * throwing, so format(TEXT_DIRECTION, 9) returns the same as code 0.
   */
  private static String format(String[] names, int code) {
    return code >= 0 && code < names.length ? names[code] : names[0];
  }

  /**
   * The DOCX table is tried only when the first one gave 0: "center" stops at the first table with
   * 2, while "both" misses it and resolves to 4 through DOCX_ALIGNMENT.
   */
  public static byte parseAlignment(String value) {
    byte code = parse(ALIGNMENT, value);
    return code != 0 ? code : parse(DOCX_ALIGNMENT, value);
  }

  /**
   * Same result as parseAlignment, like the next three parse methods, so DOCX names are accepted
   * through all of them.
   */
  public static byte parseHorizontalAlignment(String value) {
    return parseAlignment(value);
  }

  public static byte parseHorizontalAlign(String value) {
    return parseAlignment(value);
  }

  public static byte parseHAlign(String value) {
    return parseAlignment(value);
  }

  public static byte parseTextAlignment(String value) {
    return parseAlignment(value);
  }

  /**
   * Writes only the first table's names, so a value parsed from "both" comes back as "justified";
   * the next three formatters and alignToString return the same.
   */
  public static String formatAlignment(int code) {
    return format(ALIGNMENT, code);
  }

  public static String formatHAlign(int code) {
    return format(ALIGNMENT, code);
  }

  public static String horizontalAlignmentName(int code) {
    return format(ALIGNMENT, code);
  }

  public static String alignmentToString(int code) {
    return format(ALIGNMENT, code);
  }

  /** The CSS text-align value of an alignment. */
  public static String toCss(int code) {
    // Uses the same code as an index into CSS_ALIGNMENT, e.g. 5 gives "justify".
    return format(CSS_ALIGNMENT, code);
  }

  /**
   * Every vertical-alignment method here, whatever its name, reads or writes VERTICAL_ALIGNMENT,
   * so their codes agree.
   */
  public static byte parseVerticalAlignment(String value) {
    return parse(VERTICAL_ALIGNMENT, value);
  }

  public static byte parseVerticalAlign(String value) {
    return parse(VERTICAL_ALIGNMENT, value);
  }

  public static byte parseVAlign(String value) {
    return parse(VERTICAL_ALIGNMENT, value);
  }

  public static String formatVAlign(int code) {
    return format(VERTICAL_ALIGNMENT, code);
  }

  public static String verticalAlignmentName(int code) {
    return format(VERTICAL_ALIGNMENT, code);
  }

  public static String textDirectionName(int code) {
    return format(TEXT_DIRECTION, code);
  }

  public static String alignToString(int code) {
    return format(ALIGNMENT, code);
  }

  public static String textDirectionToString(int code) {
    return format(TEXT_DIRECTION, code);
  }

  public static String verticalAlignToString(int code) {
    return format(VERTICAL_ALIGNMENT, code);
  }

  public static String toVerticalAlignName(int code) {
    return format(VERTICAL_ALIGNMENT, code);
  }

  public static String formatVerticalAlignment(int code) {
    return format(VERTICAL_ALIGNMENT, code);
  }

  public static byte parseTextDirection(String value) {
    return parse(TEXT_DIRECTION, value);
  }

  public static String formatTextDirection(int code) {
    return format(TEXT_DIRECTION, code);
  }

  public static byte parseLineRule(String value) {
    return parse(LINE_RULE, value);
  }

  public static byte parseHorizontalReference(String value) {
    return parse(REFERENCE, value);
  }

  public static byte parseVerticalReference(String value) {
    return parse(REFERENCE, value);
  }

  public static String formatHorizontalReference(int code) {
    return format(REFERENCE, code);
  }

  public static String horizontalReferenceToString(int code) {
    return format(REFERENCE, code);
  }

  public static byte parseNumberFormat(String value) {
    return parse(NUMBER_FORMAT, value);
  }

  public static String formatNumberFormat(int code) {
    return format(NUMBER_FORMAT, code);
  }

  public static byte parseNumberingType(String value) {
    return parse(DOCX_NUMBERING, value);
  }

  /**
   * A name's position is its code, e.g. "page" gives 8 and "hyperlink" 21; formatFieldType and
   * getFieldTypeName write the same table back.
   */
  public static byte parseFieldType(String value) {
    return parse(FIELD_TYPE, value);
  }

  public static String formatFieldType(int code) {
    return format(FIELD_TYPE, code);
  }

  public static String getFieldTypeName(int code) {
    return format(FIELD_TYPE, code);
  }

  public static byte parseRegionType(String value) {
    return parse(REGION_TYPE, value);
  }

  public static String regionTypeToString(int code) {
    return format(REGION_TYPE, code);
  }

  public static byte parseEditType(String value) {
    return parse(EDIT_TYPE, value);
  }

  public static String editTypeToString(int code) {
    return format(EDIT_TYPE, code);
  }

  public static byte parseViewMode(String value) {
    return parse(VIEW_MODE, value);
  }

  public static String viewModeToString(int code) {
    return format(VIEW_MODE, code);
  }

  public static byte parseTrailingMarkPosition(String value) {
    return parse(TRAILING_MARK, value);
  }

  public static String trailingMarkPositionToString(int code) {
    return format(TRAILING_MARK, code);
  }

  public static byte parseGridType(String value) {
    return parse(GRID_TYPE, value);
  }

  public static String gridTypeToString(int code) {
    return format(GRID_TYPE, code);
  }

  public static byte parseSectionType(String value) {
    return parse(SECTION_TYPE, value);
  }

  public static byte parseEmbossType(String value) {
    return parse(EMBOSS, value);
  }

  public static byte parseCapsType(String value) {
    return parse(CAPS, value);
  }

  public static byte parseEmphasisMark(String value) {
    return parse(EMPHASIS, value);
  }

  public static byte parseScript(String value) {
    return parse(SCRIPT, value);
  }

  public static byte parseTabAlign(String value) {
    return parse(TAB_ALIGN, value);
  }

  /**
   * The pieces of a text, one a line ("\r\n", "\r" or "\n"): a line that a break ends is a
   * paragraph (its text in the run of the paragraph mark), the last line a run; each run takes
   * the given attributes (none when null).
   */
  public static Element2[] parseText(String text, DomNodeList attributes) {
    // The limit -1 keeps trailing empty strings, and "\r\n" is tried first so it counts as one
    // break: "a\r\n\nb" splits into "a", "" and "b". Null text is treated as empty.
    String[] lines = (text == null ? "" : text).split("\r\n|\r|\n", -1);
    List<Element2> pieces = new ArrayList<Element2>();
    for (int i = 0; i < lines.length; i++) {
      boolean last = i == lines.length - 1;
      // A text ending in a break leaves an empty last string; stopping here keeps it from making
      // an empty run, so "a\n" gives just one paragraph.
      if (last && lines[i].length() == 0)
        break;
      Paragraph paragraph = last ? null : new Paragraph();
      // Every line but the last becomes a paragraph whose text goes into its last child, which the
      // cast requires to be a Run; the last line becomes a free-standing run.
      Run run = last ? new Run() : (Run) paragraph.getLastChild();
      if (attributes != null) {
        // copy() is called separately for the paragraph and the run, so each putAll gets its own
        // result rather than the caller's list.
        if (paragraph != null)
          paragraph.getAttributes().putAll(attributes.copy());
        run.getAttributes().putAll(attributes.copy());
      }
      if (lines[i].length() > 0)
        run.appendText(lines[i]);
      // Keeps line order: "ab\ncd" gives a paragraph holding "ab" followed by a run holding "cd".
      pieces.add(last ? run : paragraph);
    }
    return pieces.toArray(new Element2[pieces.size()]);
  }

  public static Element2[] toWords(String text, SectionContainer attributes) {
    return parseText(text, null);
  }

  public static Element2[] parseElements(String text) {
    return parseText(text, null);
  }

  /** The sections of the document that overlap [start, end]. */
  public static Section[] splitSections(WPDocument document, long start, long end) {
    // Looks only at the document's direct children and keeps their order; both ends are inclusive,
    // so a section spanning 0 to 10 is kept for a range starting at 10.
    List<Section> sections = new ArrayList<Section>();
    for (int i = 0; i < document.getChildrenCount(); i++) {
      DocumentNode node = document.getChildAt(i);
      if (node instanceof Section) {
        Section section = (Section) node;
        if (section.getEndOffset() >= start && section.getOffset() <= end)
          sections.add(section);
      }
    }
    return sections.toArray(new Section[sections.size()]);
  }

  /** The paragraphs (also those in tables) that overlap [start, end]. */
  public static Paragraph[] collectParagraphs(WPDocument document, long start, long end) {
    List<Paragraph> paragraphs = new ArrayList<Paragraph>();
    for (Section section : splitSections(document, start, end))
      collect(section, start, end, paragraphs);
    return paragraphs.toArray(new Paragraph[paragraphs.size()]);
  }

  private static void collect(DocumentNode node, long start, long end, List<Paragraph> out) {
    // Depth-first, so paragraphs come out in document order; an element wholly outside the range
    // is skipped along with everything below it.
    for (int i = 0; i < node.getChildrenCount(); i++) {
      DocumentNode child = node.getChildAt(i);
      if (!(child instanceof Element2))
        continue;
      Element2 element = (Element2) child;
      if (element.getEndOffset() < start || element.getOffset() > end)
        continue;
      // A paragraph is taken whole without looking inside it; any other element is searched
      // recursively.
      if (element instanceof Paragraph)
        out.add((Paragraph) element);
      else
        collect(element, start, end, out);
    }
  }

  /** A run that holds the shape as an anchored object, ready to be inserted. */
  public static Element2 createPictureElement(Shape2 image, WPDocument document) {
    // The shape is wrapped in a GraphicObject and placed as an AnchorChar in a fresh run, which is
    // returned without being added to any document.
    GraphicObject anchor = new GraphicObject();
    anchor.setEmbedGraph(image);
    Run run = new Run();
    run.appendChild(new ControlChar.AnchorChar(anchor));
    return run;
  }

  /** Puts the image into the target document's resources (written in its own format). */
  public static EmbedImage writeItem(UofDocument target, UofDocument source, EmbedImage item)
      throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // A null format falls back to PNG, and the image is encoded anew through ImageIO.
    String format = item.getFormat() == null ? "png" : item.getFormat();
    // ImageIO.write returns false when no writer handles the format, which becomes an IOException
    // instead of passing on empty bytes.
    if (!ImageIO.write(item.getImage(), format, bytes))
      throw new IOException("No image writer for format " + format);
    return target.getEmbedImageByStream(new ByteArrayInputStream(bytes.toByteArray()));
  }

  /**
   * This and the drawing overload below leave the work to the target document's own method and
   * return what it gives back.
   */
  public static OleObject writeItem(UofDocument target, UofDocument source, OleObject item) {
    return target.getEmbedOleObjByObj(item);
  }

  public static DrawingContext writeItem(UofDocument target, UofDocument source, DrawingContext item) {
    return target.getEmbedGraphByObj(item);
  }
}
