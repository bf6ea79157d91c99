/*
 * Handles the 版:大纲 wrapper around the document's outline list. While parsing, the wrapper itself
 * sets nothing, and each 版:大纲节点 inside it is handed to a new OutlineNodeXml, which creates the
 * node and registers it with the document. While writing, the handler emits the wrapper and then
 * one 版:大纲节点 per outline stored in the document, in stored order.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description:</p> <大纲> <br>
 */
public class OutlineRootXml extends XmlNodeHandler implements XmlWritable
{
  public static final String OUTLINE_ROOT_TAG = "版:大纲";
  public static final String LOC_ID = "f0029";

  private EDFDocument document = null;

  public OutlineRootXml( EDFDocument document ) {
    this.document = document;
  }

  /**
   * 处理特殊节点版:大纲
   */
  @Override
  public void startElement( String uri, String localName, String qName, Attributes attributes )
      throws SAXException
  {
    // No attributes of the wrapper are read; it is only logged in strict mode.
    if( getElementName().equals( qName ) ) {
      if( getStrict() ) {
        System.out.println( getClass().getSimpleName() + "开始解析大纲"
            + qName );
      }
    }else if(qName.equals(OutlineNodeXml.OUTLINE_NODE_TAG)){
      //处理大纲节点
      OutlineNodeXml outlineNodeXml = new OutlineNodeXml(null,document);
      outlineNodeXml.setParent(this);
      outlineNodeXml.setElementName(qName);
      getManager().pushHandler(outlineNodeXml);
      outlineNodeXml.startElement( uri, localName, qName, attributes );
    }
  }

  /**
   * 写出特殊节点版:大纲
   */
  @Override
  public void writeIndent( Writer writer, int indentCount ) throws IOException
  {
    writeElementStart( writer, indentCount, OUTLINE_ROOT_TAG );
    writeStringAttribute( writer, "uof:locID", LOC_ID );
    closeOpenTagWithNewline( writer, indentCount );
    // Outlines are written in the order the document holds them, which is the order they were
    // added while parsing.
    for( int i = 0; i < document.getOutlineCount(); i++ ) {
      EdfNode3 outline = document.getOutline( i );
      OutlineNodeXml outlineNodeXml = new OutlineNodeXml(outline,document);
      outlineNodeXml.setElementName(OutlineNodeXml.OUTLINE_NODE_TAG);
      outlineNodeXml.writeIndent(writer,indentCount+1);
    }
    writeElementEnd( writer, indentCount );
  }

}
