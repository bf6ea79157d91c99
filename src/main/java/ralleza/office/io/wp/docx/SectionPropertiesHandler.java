/*
 * Maps section layout between DOCX section properties and a SectionProperties model, and also
 * reads section elements named in a second, Chinese-tagged vocabulary. startElement handles the
 * attribute-carrying DOCX elements for page margins, page size and document grid, passing twip
 * values through PageUnit.twip2point. endElement handles the text-valued elements of the other
 * vocabulary once their text is complete, and finishChild stores the results of Borders and
 * FillStyleHandler children. writeXml goes the other way with PageUnit.point2twip. Reading writes
 * into two targets set by the constructors: the section field and the properties of sectionHolder.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.Borders;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SectionPropertiesHandler extends XmlPart
  implements WpXmlConstants
{
  /**
   * DOCX names for the sectPr vocabulary; the methods below spell most of them as string literals
   * rather than through these constants, so a change here must be mirrored there.
   */
  public static final String SECT_PR = "w:sectPr";
  public static final String RSID_R = "w:rsidR";
  public static final String RSID_SECT = "w:rsidSect";
  public static final String PG_SZ = "w:pgSz";
  public static final String PG_MAR = "w:pgMar";
  public static final String COLS = "w:cols";
  public static final String DOC_GRID = "w:docGrid";
  public static final String W = "w:w";
  public static final String H = "w:h";
  public static final String ORIENT = "w:orient";
  public static final String TOP = "w:top";
  public static final String RIGHT = "w:right";
  public static final String BOTTOM = "w:bottom";
  public static final String LEFT = "w:left";
  public static final String HEADER = "w:header";
  public static final String FOOTER = "w:footer";
  public static final String GUTTER = "w:gutter";
  public static final String SPACE = "w:space";
  public static final String LINE_PITCH = "w:linePitch";
  public static final String TYPE = "w:type";
  /**
   * Element and attribute names of the second vocabulary; endElement matches the ones it handles
   * by equal string literals, not by these constants.
   */
  public static final String VERTICAL_ALIGNMENT = "字:垂直对齐方式_4213";
  public static final String SECTION_TYPE = "字:节类型_41EA";
  public static final String PAGE_MARGINS = "字:页边距_41EB";
  public static final String PAPER = "字:纸张_41EC";
  public static final String ODD_EVEN_HEADER_FOOTER_DIFFERENT = "字:是否奇偶页页眉页脚不同_41ED";
  public static final String FIRST_PAGE_HEADER_FOOTER_DIFFERENT = "字:是否首页页眉页脚不同_41EE";
  public static final String HEADER_POSITION = "字:页眉位置_41EF";
  public static final String FROM_EDGE = "距边界_41F0";
  public static final String FROM_TEXT = "距版芯_41F1";
  public static final String FOOTER_POSITION = "字:页脚位置_41F2";
  public static final String BINDING_LINE = "字:装订线_41FB";
  public static final String MIRROR_MARGINS = "字:是否对称页边距_41FD";
  public static final String TWO_PAGES_PER_SHEET = "字:是否拼页_41FE";
  public static final String PAPER_ORIENTATION = "字:纸张方向_41FF";
  public static final String PAPER_SOURCE = "字:纸张来源_4200";
  public static final String FIRST_PAGE = "首页_4201";
  public static final String OTHER_PAGES = "其他页_4202";
  public static final String FOOTNOTE_SETTINGS = "字:脚注设置_4203";
  public static final String POSITION = "位置_4150";
  public static final String FORMAT = "格式_4151";
  public static final String START_NUMBER = "起始编号_4152";
  public static final String NUMBERING_MODE = "编号方式_4153";
  public static final String ENDNOTE_SETTINGS = "字:尾注设置_4204";
  public static final String PAGE_NUMBER_SETTINGS = "字:页码设置_4205";
  public static final String INCLUDE_CHAPTER_NUMBER = "是否包含章节号_4207";
  public static final String CHAPTER_START_STYLE_REF = "章节起始样式引用_4208";
  public static final String SEPARATOR = "分隔符_4209";
  public static final String LINE_NUMBER_SETTINGS = "字:行号设置_420A";
  public static final String USE_LINE_NUMBERS = "是否使用行号_420B";
  public static final String LINE_NUMBER_START = "起始编号_420C";
  public static final String LINE_NUMBER_INTERVAL = "行号间隔_420D";
  public static final String GRID_SETTINGS = "字:网格设置_420E";
  public static final String GRID_TYPE = "网格类型_420F";
  public static final String CHARACTER_COUNT = "字符数_41E1";
  public static final String LINE_COUNT = "行数_4210";
  public static final String SHOW_GRID = "是否显示网格_4211";
  public static final String ROW_SPAN = "行跨度_4243";
  public static final String COLUMN_SPAN = "列跨度_4244";
  public static final String PRINT_GRID = "是否打印网格_4212";
  public static final String VERTICAL_ALIGNMENT_ATTR = "垂直对齐方式_4213";
  public static final String TEXT_DIRECTION = "字:文字排列方向_4214";
  public static final String COLUMNS = "字:分栏_4215";
  public static final String COLUMN = "字:栏_41E0";
  public static final String WIDTH = "宽度_41E1";
  public static final String SPACING = "间距_41E2";
  public static final String SEPARATOR_LINE = "字:分隔线_41E3 ";
  public static final String SEPARATOR_LINE_STYLE = "分隔线线型_41E4";
  public static final String SEPARATOR_LINE_DASH = "分隔线虚实_41E5";
  public static final String SEPARATOR_LINE_WIDTH = "分隔线宽度_41E6";
  public static final String SEPARATOR_LINE_COLOR = "分隔线颜色_41E7";
  public static final String COLUMN_COUNT = "字:栏数_41E8";
  public static final String EQUAL_WIDTH = "字:是否等宽_41E9";
  public static final String MANUSCRIPT_SETTINGS = "稿纸设置_4216";
  public static final String TYPE_ATTR = "类型_4173";
  public static final String FORMAT_ATTR = "格式_4217";
  public static final String LINE_STYLE = "线型_4218";
  public static final String COLOR = "颜色_4218";
  public static final String DIRECTION = "方向_421A";
  /**
   * Properties object that startElement, writeXml and the two header/footer flags in endElement
   * read and write.
   */
  private SectionProperties section;
  /**
   * Holder whose getSectionProperties result receives the remaining endElement values and the
   * child results in finishChild.
   */
  private Section sectionHolder = null;
  private UofDocument uofContext = null;
  /**
   * Column widths and spacings gathered for the columns element; both start null, and the columns
   * branch of endElement runs only once both have been set.
   */
  private List<Float> columnWidths;
  private List<Float> columnSpaces;

  /**
   * Takes the properties from the holder itself, so reads through section and through
   * sectionHolder both go to what getSectionProperties returns.
   */
  public SectionPropertiesHandler(Section sectionContainer, UofDocument uDoc)
  {
    this.columnWidths = null;
    this.columnSpaces = null;
    this.section = sectionContainer.getSectionProperties();
    this.sectionHolder = sectionContainer;
    this.uofContext = uDoc;
  }

  /**
   * Lets the caller pass a properties object apart from the holder's own; startElement and
   * writeXml then use it, while most endElement values and all child results still go to the
   * holder's properties.
   */
  public SectionPropertiesHandler(SectionProperties section, Section sectionContainer, UofDocument uDoc)
  {
    this.columnWidths = null;
    this.columnSpaces = null;
    this.section = section;
    this.sectionHolder = sectionContainer;
    this.uofContext = uDoc;
  }

  /**
   * Acts on attributes only and switches text collection off for every start tag. Each numeric
   * attribute is parsed with Double.valueOf, so a non-numeric value throws NumberFormatException
   * out of the parse, while an absent attribute leaves the current value unchanged.
   */
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    super.setCollectingText(false);
    // Tags are compared ignoring case; the part's own root tag only produces a debug trace.
    if (getElementName().equalsIgnoreCase(qName)) {
      if (isDebug()) {
        System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
      }
    }
    else if ("w:pgMar".equalsIgnoreCase(qName)) {
      // The six margins are independent: each is set only when its attribute is present, so a
      // partial pgMar keeps earlier values for the rest.
      String leftMargin = attributes.getValue("w:left");
      if (leftMargin != null) {
        this.section.setLeftMargin((float)PageUnit.twip2point(Double.valueOf(leftMargin).doubleValue()));
      }

      String topMargin = attributes.getValue("w:top");
      if (topMargin != null) {
        this.section.setTopMargin((float)PageUnit.twip2point(Double.valueOf(topMargin).doubleValue()));
      }

      String rightMargin = attributes.getValue("w:right");
      if (rightMargin != null) {
        this.section.setRightMargin((float)PageUnit.twip2point(Double.valueOf(rightMargin).doubleValue()));
      }

      String bottomMargin = attributes.getValue("w:bottom");
      if (bottomMargin != null) {
        this.section.setBottomMargin((float)PageUnit.twip2point(Double.valueOf(bottomMargin).doubleValue()));
      }

      String headerMargin = attributes.getValue("w:header");
      if (headerMargin != null) {
        this.section.setHeaderMargin((float)PageUnit.twip2point(Double.valueOf(headerMargin).doubleValue()));
      }

      String footerMargin = attributes.getValue("w:footer");
      if (footerMargin != null) {
        this.section.setFooterMargin((float)PageUnit.twip2point(Double.valueOf(footerMargin).doubleValue()));
      }

    }
    else if ("w:pgSz".equalsIgnoreCase(qName)) {
      // Orientation is stored as the raw attribute text, such as landscape, and interpreting it is
      // left to setOrientation.
      String width = attributes.getValue("w:w");
      if (width != null) {
        this.section.setPageWidth((float)PageUnit.twip2point(Double.valueOf(width).doubleValue()));
      }

      String height = attributes.getValue("w:h");
      if (height != null) {
        this.section.setPageHeight((float)PageUnit.twip2point(Double.valueOf(height).doubleValue()));
      }

      attributes.getValue("w:header");
      String orientation = attributes.getValue("w:orient");
      if (orientation != null) {
        this.section.setOrientation(orientation);
      }
    }

    // The grid is derived from the page height and margins already held by section, so w:pgSz and
    // w:pgMar must be read before w:docGrid for the line count to reflect this file's page rather
    // than earlier values.
    if ("w:docGrid".equalsIgnoreCase(qName))
    {
      String gridType = attributes.getValue("w:type");
      if (gridType != null) {
        // The value lines is rewritten to line before parseGridType sees it; any other value
        // passes through unchanged.
        if (gridType.equals("lines"))
          gridType = "line";
        this.section.setGridType(AlignmentTool.parseGridType(gridType));
      }

      String lineHeight = attributes.getValue("w:linePitch");
      if (lineHeight != null)
      {
        float pitch = (float)PageUnit.twip2point(Double.valueOf(lineHeight));
        // A zero pitch is skipped, since the line count below divides the usable height by it.
        if (pitch != 0.0F)
        {
          // usable height: page height minus top and bottom margins
          float actualLineHeight = this.section.getPageHeight() - this.section.getTopMargin() - this.section
            .getBottomMargin();
          // Lines per page is the usable height over the pitch, rounded, minus one. Example: page
          // height 842 with margins 72 and 72 gives 698 points; at a 15.6 point pitch, 698 / 15.6
          // is about 44.74, Math.round gives 45, adding 0.05 and rounding again keeps 45, and
          // subtracting one stores 44.
          this.section.setLinesPerPage((float)((int)Math.round(Math.round(actualLineHeight / pitch) + 0.05D) - 1));

          // Prints the resulting line count to standard output on every grid read, not only in
          // debug mode.
          System.out.println("行数：" + this.section.getLinesPerPage());
        }

      }

    }

  }

  /**
   * Writes a sectPr holding pgMar and pgSz, then an optional docGrid. pgMar carries only the left,
   * top, right and bottom margins, each converted from points by PageUnit.point2twip.
   */
  @Override
  public void writeXml(Writer writer, int indent)
    throws IOException
  {
    writeStartTag(writer, indent, "w:sectPr");

    SectionProperties section = this.section;

    // The start tag is closed at once because sectPr is written with no attributes of its own.
    closeStartTag(writer, indent);

    writeStartTag(writer, indent + 1, "w:pgMar");

    writeAttribute(writer, "w:left", PageUnit.point2twip(section.getLeftMargin()));

    writeAttribute(writer, "w:top", PageUnit.point2twip(section.getTopMargin()));

    writeAttribute(writer, "w:right", PageUnit.point2twip(section.getRightMargin()));

    writeAttribute(writer, "w:bottom", PageUnit.point2twip(section.getBottomMargin()));

    writeEndTag(writer, indent + 1);

    writeStartTag(writer, indent + 1, "w:pgSz");

    writeAttribute(writer, "w:w", PageUnit.point2twip(section.getPageWidth()));

    writeAttribute(writer, "w:h", PageUnit.point2twip(section.getPageHeight()));

    // orient is written only when this attribute key is present in the properties, and then as
    // landscape or portrait according to isLandscape; otherwise pgSz has no orient attribute.
    if (section.hasAttribute(Integer.valueOf(268566549))) {
      if (section.isLandscape())
        writeAttribute(writer, "w:orient", "landscape");
      else {
        writeAttribute(writer, "w:orient", "portrait");
      }
    }

    writeEndTag(writer, indent + 1);

    // The grid element appears when any one of these three attribute keys is set.
    if ((section.hasAttribute(Integer.valueOf(268566557))) ||
      (section.hasAttribute(Integer.valueOf(268566567))) ||
      (section.hasAttribute(Integer.valueOf(268566568))))
    {
      writeStartTag(writer, indent + 1, "w:docGrid");

      writeAttribute(writer, "w:type", AlignmentTool.gridTypeToString((int)section.getGridType()));

      // linePitch is the usable height divided by lines per page minus 0.05. Example: 698 points
      // of usable height and 44 lines give 698 / 43.95, about 15.88 points, before conversion to
      // twips.
      writeAttribute(writer, "w:linePitch", PageUnit.point2twip((float)((section
        .getPageHeight() - section.getTopMargin() - section
        .getBottomMargin()) / (section.getLinesPerPage() - 0.05D))));

      writeEndTag(writer, indent + 1);
    }

    writeEndTag(writer, indent);
  }

  /**
   * Lets XmlPart finish the element first, then reads getText for the text-valued elements of the
   * second vocabulary. Integer.valueOf throws NumberFormatException on non-integer text, while
   * Boolean.valueOf yields true only for the text true in any letter case and false for anything
   * else, including null.
   */
  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    super.endElement(uri, localName, qName);
    SectionProperties props = this.sectionHolder.getSectionProperties();

    if ("字:垂直对齐方式_4213".equalsIgnoreCase(qName))
      props.setVerticalAlignment(AlignmentTool.parseVerticalAlignment(getText()));
    else if ("字:文字排列方向_4214".equalsIgnoreCase(qName))
      props.setTextDirection((int)AlignmentTool.parseTextDirection(getText()));
    else if ("字:节类型_41EA".equalsIgnoreCase(qName))
      props.setSectionType(AlignmentTool.parseSectionType(getText()));
    else if ("字:纸张方向_41FF".equalsIgnoreCase(qName))
      props.setOrientation(getText());
    else if ("字:显示模式".equalsIgnoreCase(qName))
      props.setDisplayMode(Integer.valueOf(getText()).intValue());
    else if ("字:分栏_4215".equalsIgnoreCase(qName) && this.columnWidths != null && this.columnSpaces != null) {
      // Copies the collected lists into arrays, each sized by its own list, with the loop bounded
      // by the width count. With 3 widths and 2 spacings, both spacings are copied; with 2 widths
      // and 3 spacings, the third spacing stays 0.0.
      float[] columnWidthArray = new float[this.columnWidths.size()];
      float[] columnSpacesArray = new float[this.columnSpaces.size()];
      for (int i = 0; i < this.columnWidths.size(); i++) {
        columnWidthArray[i] = ((Float)this.columnWidths.get(i)).floatValue();
        if (i < this.columnSpaces.size()) {
          columnSpacesArray[i] = ((Float)this.columnSpaces.get(i)).floatValue();
        }
      }
      props.setColumnWidths(columnWidthArray);
      props.setColumnSpacings(columnSpacesArray);
    } else if ("字:栏数_41E8".equalsIgnoreCase(qName))
      props.setColumnCount(Integer.valueOf(getText()).intValue());
    else if ("字:是否等宽_41E9".equalsIgnoreCase(qName))
      props.setEqualColumnWidth(Boolean.valueOf(getText()).booleanValue());
    else if ("字:是否首页页眉页脚不同_41EE".equals(qName))
    {
      this.section.setDifferentFirstPage(Boolean.valueOf(getText()).booleanValue());

      setCollectingText(false);
    }
    else if ("字:是否奇偶页页眉页脚不同_41ED".equals(qName))
    {
      this.section.setDifferentOddEven(Boolean.valueOf(getText()).booleanValue());

      setCollectingText(false);
    }
  }

  /**
   * Pops the handler stack before reading the child, without calling XmlPart's finishChild. A
   * Borders child supplies a border set and a FillStyleHandler child a fill, both stored on the
   * holder's properties; any other child is popped and otherwise ignored.
   */
  @Override
  public void finishChild(XmlNodeHandler child)
  {
    SectionProperties props = this.sectionHolder.getSectionProperties();

    if (isDebug())
      System.out.println(child.getClass().getSimpleName() + "结束解析");
    getHandlerStack().pop();
    if ((child instanceof Borders))
      props.setBorder(((Borders)child).getBorderSet());
    else if ((child instanceof FillStyleHandler))
      props.setFill(((FillStyleHandler)child).getFill());
  }
}
