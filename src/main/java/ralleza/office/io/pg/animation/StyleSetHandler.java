/*
 * Routes the children of a style set element during SAX parsing. For object sets, paragraph styles
 * and page layouts it creates a child handler, sets this handler as its parent, registers it with
 * the manager and passes it the current start event, so that the child handler also handles its
 * own opening tag. Text style entries only record their id and name on the PGDocument, and the two
 * set wrappers are only logged. write produces no output.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.ObjectSetHandler;
import ralleza.office.io.uof.ParagraphStyleHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 样式集
 * 处理:uof:对象集、演:文本式样集、演:文本式样、演:段落式样、
 * 演:页面版式集、演:页面版式
 */
public class StyleSetHandler extends XmlNodeHandler implements 
        XmlWritable {
  
  public final static String TEXT_STYLE_SET_TAG="演:文本式样集";
  public final static String TEXT_STYLE_TAG="演:文本式样";
  
  public final static String PAGE_LAYOUT_SET_TAG="演:页面版式集";
  
  /**
   * Passed to every child handler and used to store text style names and paragraph styles.
   */
  private PGDocument document= null;
  
  public StyleSetHandler(PGDocument document) {
    this.document = document;
  }
  /**
   * 开始节点
   */
  @Override
  public void startElement(String namespaceURI, String localName, String qName,
      Attributes attributes) throws SAXException {
    // The object set tag is matched ignoring case; the other tags must match exactly.
    if (ObjectSetHandler.OBJECTS_TAG.equalsIgnoreCase(qName)) {
      ObjectSetHandler node= new ObjectSetHandler(document);
      node.setParent(this);
      node.setElementName(qName);
      // The child is registered before it receives the start event, so it is already in place for
      // the events that follow.
      super.getManager().addHandler(node);
      node.startElement(namespaceURI, localName, qName, attributes);
    } else if (TEXT_STYLE_SET_TAG.equals(qName)) {
      if (super.getStrict()) System.out.println(this.getClass().getSimpleName()+"开始节点"+qName+"不处理");
      //什么都不做
    } else if (TEXT_STYLE_TAG.equals(qName)) {
      if (super.getStrict()) System.out.println(this.getClass().getSimpleName()+"开始节点"+qName+"不处理");
      // Slot 0 holds the id and slot 1 the name; a missing attribute leaves its slot null.
      String[] info= new String[2];
      String tmp=attributes.getValue("演:标识符");
      if (tmp!=null) info[0]=tmp;
      tmp=attributes.getValue("演:名称");
      if (tmp!=null) info[1]=tmp;
      document.addStyleName(TEXT_STYLE_TAG, info);
    } else if ("演:段落式样".equals(qName)) {
      ParagraphStyleHandler node= new ParagraphStyleHandler(null, document);
      // The handler is told not to add the style to the document; instead it is added here once
      // the start event has been handled.
      node.setAddToDocument(false);
      node.setParent(this);
      node.setElementName(qName);
      super.getManager().addHandler(node);
      node.startElement(namespaceURI, localName, qName, attributes);
      document.addTextStyle(node.getTextStyle());
    } else if (this.PAGE_LAYOUT_SET_TAG.equals(qName)) {
      if (super.getStrict()) System.out.println(this.getClass().getSimpleName()+"开始节点"+qName+"不处理");
    } else if ("演:页面版式".equals(qName)) {
      // Page layouts are handed to a PageFormatSerializer with no parent object, in the same way
      // as the other child handlers.
      PageFormatSerializer node= new PageFormatSerializer(null, document);
      node.setParent(this);
      node.setElementName(qName);
      super.getManager().addHandler(node);
      node.startElement(namespaceURI, localName, qName, attributes);
    }
  } 
  
  
  /**
   * 写出xml,样式集不写出任何内容
   */
  @Override
  public void write(Writer writer, int level) throws IOException {
 
  }

}
