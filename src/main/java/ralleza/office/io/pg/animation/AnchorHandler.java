/*
 * Reads and writes an anchor element that places a graphic object. startElement copies the anchor
 * element's attributes into the frame attributes of a GraphicObject, and write serializes that
 * object back to XML. The handler resolves the graphic reference through the shared UOFDocument
 * when reading and writes the referenced graph's id when writing. Optional values are left out of
 * the output when they are -1, 0 or false, or when the attributes do not report them as set.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.AttributeValues;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 锚点
 * 属性:x坐标 y坐标 宽度 高度 图形引用 随动方式 缩略图 占位符 显示模式
 */
public class AnchorHandler extends XmlNodeHandler implements XmlNames {

  /**
   * The tag and locID are written unchanged at the start of every anchor element; the attribute
   * name constants below are used both for parsing and for writing.
   */
  public final static String ANCHOR_TAG="uof:锚点";
  public final static String ANCHOR_LOC_ID="u0064";
  public final static String ANCHOR_ATTR_LIST="x坐标 y坐标 宽度 高度 "
      + "图形引用 随动方式 缩略图 占位符";
  
  public final static String ANCHOR_X_TAG="uof:x坐标";
  public final static String ANCHOR_Y_TAG="uof:y坐标";
  public final static String ANCHOR_WIDTH_TAG="uof:宽度";
  public final static String ANCHOR_HEIGHT_TAG="uof:高度";
  public final static String EMBED_GRAPH_REF_TAG="uof:图形引用";
  public final static String WRAP_MODE_TAG="uof:随动方式";
  public final static String THUMBNAIL_TAG="uof:缩略图";
  public final static String PLACEHOLDER_TAG="uof:占位符";
  public final static String DISPLAY_MODE_TAG="uof:显示模式";
  
  /**
   * Used only to look up embedded graphs by their reference id while parsing.
   */
  private UOFDocument uofDocument;
  private GraphicObject anchor;
  
  /**
   * 取锚点
   */
  public GraphicObject getAnchor() {
    return anchor;
  }
  
  /**
   * The anchor may be null; in that case startElement creates a new object, which callers can then
   * get from getAnchor.
   */
  public AnchorHandler(GraphicObject anchor,UOFDocument uofDocument) {
    this.anchor=anchor;
    this.uofDocument=uofDocument;
  }
  
  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    // The anchor carries its data in attributes only, so no body text is collected.
    super.setCollecting(false);
    // Only the handler's own element is processed, and the name match ignores case; child start
    // events pass through without effect.
    if (this.getElementName().equalsIgnoreCase(qName)) {
      if (super.getStrict()) System.out.println(this.getClass().getSimpleName()+
          "开始解析'"+this.getElementName()+"'");
      if (anchor==null) anchor= new GraphicObject();
      FloatObjectAttributes attr=anchor.getFrameAttributes();
      // The frame attributes are marked as not inheritable before any value is copied into them.
      attr.setInheritable(false);
      String tmp=attributes.getValue(ANCHOR_X_TAG);
      // Float.parseFloat throws NumberFormatException on malformed text, so a bad coordinate stops
      // parsing instead of being skipped.
      if (tmp!=null) attr.setHorizontalDistance(Float.parseFloat(tmp));
      tmp=attributes.getValue(ANCHOR_Y_TAG);
      if (tmp!=null) attr.setVerticalDistance(Float.parseFloat(tmp));
      tmp=attributes.getValue(ANCHOR_WIDTH_TAG);
      if (tmp!=null) attr.setWidth(Float.parseFloat(tmp));
      tmp=attributes.getValue(ANCHOR_HEIGHT_TAG);
      if (tmp!=null) attr.setHeight(Float.parseFloat(tmp));
      tmp=attributes.getValue(EMBED_GRAPH_REF_TAG);
      // The stored object is whatever getEmbedGraphByRef returns for this reference.
      if (tmp!=null) 
        anchor.setEmbedGraph(uofDocument.getEmbedGraphByRef(tmp));
      tmp=attributes.getValue(WRAP_MODE_TAG);
      if (tmp!=null) attr.setWrapMode(AttributeValues.parseWrapMode(tmp));
      tmp=attributes.getValue(THUMBNAIL_TAG);
      // Boolean.valueOf is true only for "true", ignoring case; any other text gives false.
      if (tmp!=null) attr.setInTable(Boolean.valueOf(tmp));
      tmp=attributes.getValue(PLACEHOLDER_TAG);
      if (tmp!=null) attr.setPlaceholderType(tmp);
      tmp=attributes.getValue(DISPLAY_MODE_TAG);
      // Integer.valueOf accepts only a whole number, so a value such as "1.5" throws
      // NumberFormatException.
      if (tmp!=null) attr.setSpacing(Integer.valueOf(tmp));
    }
  }
  
  /**
   * 转xml
   */
  @Override
  public void write(Writer writer, int level) throws IOException {
    writeStartElement(writer, level, ANCHOR_TAG);
    writeAttribute(writer, "uof:locID", ANCHOR_LOC_ID);
    writeAttribute(writer, "uof:attrList", ANCHOR_ATTR_LIST);
    FloatObjectAttributes attr=anchor.getFrameAttributes();
    // -1 marks an unset distance or size. For example, a width of -1 leaves out the width
    // attribute, while 0 is still written.
    if (attr.getHorizontalDistance()!=-1) 
      writeAttribute(writer, ANCHOR_X_TAG, StringTool.getStrValue(attr.getHorizontalDistance()));
    if (attr.getVerticalDistance()!=-1) 
      writeAttribute(writer, ANCHOR_Y_TAG, StringTool.getStrValue(attr.getVerticalDistance()));
    if (attr.getWidth()!=-1) 
      writeAttribute(writer, ANCHOR_WIDTH_TAG, StringTool.getStrValue(attr.getWidth()));
    if (attr.getHeight()!=-1) 
      writeAttribute(writer, ANCHOR_HEIGHT_TAG, StringTool.getStrValue(attr.getHeight()));
    // This call is unconditional, so write expects an embedded graph to be set; a null one makes
    // it throw NullPointerException.
    writeAttribute(writer, EMBED_GRAPH_REF_TAG, anchor.getEmbedGraph().getRefId());
    // Wrap mode 0 is never written, so it reads back as whatever the attributes hold by default.
    if (0!=attr.getWrapMode())
      writeAttribute(writer, WRAP_MODE_TAG, AttributeValues.wrapModeToString(attr.getWrapMode()));
    // Only a true value is written, so a false value and an absent one give the same output.
    if (attr.isInTable()) 
      writeAttribute(writer, THUMBNAIL_TAG, attr.isInTable());
    // The placeholder and display mode are written only when the attributes report their numeric
    // keys as set, not by comparing against a sentinel value.
    if (attr.hasAttribute(Integer.valueOf(537002007)))
      writeAttribute(writer, PLACEHOLDER_TAG, ElementTypes.toAlignmentString(attr.getPlaceholderType()));
    if (attr.hasAttribute(Integer.valueOf(537002012)))
      writeAttribute(writer, DISPLAY_MODE_TAG, attr.getSpacing());
    writeEndElement(writer, level);
  }

}
