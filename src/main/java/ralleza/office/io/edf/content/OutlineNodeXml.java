/*
 * Converts one outline node element, and recursively its 版:子节点 children, between XML and an
 * EdfNode3 tree. During SAX parsing, the first startElement call builds a fresh EdfNode3 from the
 * element's attributes. Each nested child element gets its own handler, which is pushed onto the
 * manager, and onChildEnd attaches that child's node to this one when its handler finishes.
 * Writing walks the same tree, emitting only attributes that differ from their defaults and then
 * one nested element per child. Only nodes named 版:大纲节点 are registered with the document; child
 * nodes are reachable only through their parent.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;
import office.dom.edf.EdfValueConverter;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description:</p> <大纲节点> <br>
 */
public class OutlineNodeXml extends XmlNodeHandler implements XmlWritable
{
  public static final String OUTLINE_NODE_TAG = "版:大纲节点";
  public static final String LOC_ID =  "f0030";
  public static final String ATTR_LIST = "标题 字体引用 链接引用 颜色 字号 粗体 斜体 触发类型";
  public static final String TITLE_ATTR = "版:标题";
  public static final String FONT_REF_ATTR = "版:字体引用";
  public static final String LINK_REF_ATTR = "版:链接引用";
  public static final String COLOR_ATTR = "版:颜色";
  public static final String SIZE_ATTR = "版:字号";
  public static final String BOLD_ATTR = "版:粗体";
  public static final String ITALIC_ATTR = "版:斜体";
  public static final String TRIGGER_TYPE_ATTR = "版:触发类型";
  public static final String CHILD_NODE_TAG = "版:子节点";

  /**
   * Null when the handler is created for parsing and replaced in startElement; for writing it must
   * be supplied through the constructor, since writeIndent dereferences it directly.
   */
  private EdfNode3 outline = null;
  private EDFDocument document = null;
  /**
   * Ensures the node is created only on the first matching start event, even if an element with
   * the same name reaches this handler again.
   */
  private boolean first = true;

  public OutlineNodeXml( EdfNode3 outline, EDFDocument document ) {
    this.outline = outline;
    this.document = document;
  }

  public EdfNode3 getOutline() {
    return outline;
  }


  /**
   * 处理特殊节点版:大纲节点
   */
  @Override
  public void startElement( String uri, String localName, String qName, Attributes attributes )
      throws SAXException
  {
    // The element name must already be set by whoever created the handler, because getElementName
    // is compared against qName here.
    if (getElementName().equals( qName ) && first) {
      if( getStrict() ) {
        System.out.println( this.hashCode() + getClass().getSimpleName()
            + "开始解析'" + getElementName() + "'" );
      }
      outline = new EdfNode3();
      // Child nodes are not added to the document here; they reach the tree only through the
      // parent's onChildEnd.
      if( OUTLINE_NODE_TAG.equals( getElementName() )) {
        document.addOutline( outline );
      }

      //标题
      String title = attributes.getValue( TITLE_ATTR );
      if( title != null ) {
        outline.setText( title );
      }

      //字体引用
      String refId = attributes.getValue( FONT_REF_ATTR );
      if( refId != null ) {
        outline.setFont( document.getFontByRef( refId ) );
      }

      //链接引用
      refId = attributes.getValue( LINK_REF_ATTR );
      if( refId != null ) {
        ElementContainer superLinks = document.getSuperLinkContainer();
        if( superLinks != null ) {
          // The link is stored as the node's first item, which writeIndent reads back and writes
          // as a Hyperlink identifier.
          outline.addItem( superLinks.findByName( refId ) );
        }
      }
      //颜色
      refId = attributes.getValue( COLOR_ATTR );
      if( refId != null ) {
        outline.setFillStyle( Color2.parse( refId ) );
      }
      //字号
      refId = attributes.getValue( SIZE_ATTR );
      if( refId != null ) {
        // Float.valueOf throws NumberFormatException on a non-numeric size, which ends the parse
        // at this element.
        outline.setFontSize( Float.valueOf( refId ).floatValue() );
      }
      //粗体
      refId = attributes.getValue( BOLD_ATTR );
      if( refId != null ) {
        // The bold flag is kept in the node's locked state and the italic flag in its hidden
        // state; writeIndent reads them back from the same places, so the two attributes survive a
        // round trip.
        outline.setLocked(Boolean.parseBoolean(refId));
      }
      //斜体
      refId = attributes.getValue( ITALIC_ATTR );
      if( refId != null ) {
        outline.setHidden(Boolean.parseBoolean(refId));
      }
      //触发类型
      refId = attributes.getValue( TRIGGER_TYPE_ATTR );
      if( refId != null ) {
        // The trigger type parsed by EdfValueConverter is kept as the node's level; on writing,
        // level 2 counts as the default and is omitted.
        outline.setLevel(EdfValueConverter.parseEventType(refId));
      }
      //只有第一次进入本节点时才创建大纲节点
      first = false;
    }else if(CHILD_NODE_TAG.endsWith(qName)){
      // The child handler starts with a null node and is driven by startElement at once, because
      // the child's attributes arrive only with this event; pushing it first routes the following
      // nested and end events to it.
      OutlineNodeXml outlineXml = new OutlineNodeXml(null,document);
      outlineXml.setParent(this);
      outlineXml.setElementName(qName);
      getManager().pushHandler(outlineXml);
      outlineXml.startElement( uri, localName, qName, attributes );
    }
  }

  @Override
  public void onChildEnd(XmlNodeHandler child){
    // Attaches each finished child outline in the order the children end, which is document order;
    // other handler types are only passed on to the superclass.
    if(child instanceof OutlineNodeXml){
      OutlineNodeXml node = (OutlineNodeXml)child;
      outline.addChild(node.getOutline());
    }
    super.onChildEnd(child);
  }

  /**
   * 写出特殊节点版:大纲节点
   */
  @Override
  public void writeIndent( Writer writer, int indentCount ) throws IOException
  {
    writeElementStart( writer, indentCount, getElementName() );
    writeStringAttribute( writer, "uof:locID", LOC_ID );
    writeStringAttribute( writer, "uof:attrList", ATTR_LIST );

    writeStringAttribute( writer, TITLE_ATTR, outline.getText() );
    if( !isCompact() ) {
      // The font identifier is written only in non-compact mode, and in that mode the node must
      // have a font.
      writeStringAttribute( writer, FONT_REF_ATTR, outline.getFont().getIdentifier() );
    }
    if( outline.getItems() != null && outline.getItems().size() > 0) {
      // Only the first item is written, and it must be a Hyperlink because of the cast.
      writeStringAttribute( writer, LINK_REF_ATTR, ( ( Hyperlink )outline.getItems().get(0) ).getIdentifier() );
    }
    // Each optional attribute is skipped while it holds its default (Color2.DEFAULT, size 12,
    // false, false, level 2), unless the enabled flag forces all of them; a node with size 14 and
    // defaults elsewhere writes only the size among these five.
    if( ( !outline.getFillStyle().equals( Color2.DEFAULT ) ) || this.enabled ) {
      writeStringAttribute( writer, COLOR_ATTR, outline.getFillStyle().toAttributeValue());
    }
    if( ( outline.getFontSize() != 12f ) || this.enabled ) {
      writeDoubleAttribute( writer, SIZE_ATTR, outline.getFontSize() );
    }
    if( outline.isLocked() || this.enabled ) {
      writeBooleanAttribute( writer, BOLD_ATTR, outline.isLocked() );
    }
    if( outline.isHidden() || this.enabled ) {
      writeBooleanAttribute( writer, ITALIC_ATTR, outline.isHidden() );
    }
//    触发类型
    if( outline.getLevel() != 2 || this.enabled )
    {
      writeIntAttribute( writer, TRIGGER_TYPE_ATTR, outline.getLevel() );
    }

    closeOpenTagWithNewline( writer, indentCount );
    //写子节点版:子节点
    for (int i = 0; i < outline.getChildCount(); i++) {
      EdfNode3 child = outline.getChild(i);
      OutlineNodeXml node = new OutlineNodeXml(child, document);
      node.setElementName(CHILD_NODE_TAG);
      node.writeIndent(writer,indentCount + 1);
    }
    writeElementEnd( writer, indentCount );
  }
}
