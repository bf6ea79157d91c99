/*
 * Reads and writes one 版:页面 element, which is either a normal page or a watermark page depending
 * on topLevel. On its start event, the handler creates a new EDFPage or Watermark, registers it
 * with the document and applies style and template references. Nested page setup goes to
 * PageSetupXml and layers go to LayerElement. Text resource sets are gathered by switching on
 * character collection until their end tag, and onChildEnd attaches finished layers to the page.
 * Writing emits the page attributes, then either a page-setup reference or an inline page setup,
 * the collected text, and each non-empty layer.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.NamedNode;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import office.dom.edf.Watermark;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description:</p> <版:页面> <br>
 */
public class PageXml extends XmlNodeHandler implements XmlWritable
{
  public static final String PAGE_TAG = "版:页面";
  //uof:locID="f0031"，模板页的locID="f0032"
  public static final String LOC_ID_PAGE = "f0031";
  public static final String PAGE_ATTR_LIST = "页面设置引用 度量单位 内容引用 模板页";
  public static final String LOC_ID_TEMPLATE = "f0032";
  public static final String TEMPLATE_ATTR_LIST = "内容引用 模板页";
  //page elements
  public static final String PAGE_STYLE_REF_ATTR = "版:页面设置引用";
  public static final String TEMPLATE_PAGE_ATTR = "版:模板页";
  public static final String MEASURE_UNIT_ATTR = "版：度量单位";
  public static final String CONTENT_REF_ATTR = "版：内容引用";
  public static final String TEXT_RESOURCE_SET_TAG = "版:文本资源集";
  public static final String LOC_ID_TEXT = "f0034";
  private EDFPage page;
  private EDFDocument document;
  /**
   * Must be set through setTopLevel before parsing or writing; it decides whether startElement
   * creates an EDFPage or a Watermark and which locID and attribute list writeIndent uses.
   */
  private boolean topLevel = true;
  /**
   * Holds the handler for the most recent 档:分层符, so the 档:文本, 档:图形 and 档:图象 elements after it are
   * fed to that layer; such elements arriving before any separator are ignored.
   */
  private LayerElement layer=null;
  
  public PageXml( EDFPage page, EDFDocument document ) {
    this.document = document;
    this.page = page;
  }

  public EDFPage getPage() {
    return page;
  }

  @Override
  public void startElement( String uri, String localName, String qName,
      Attributes attributes ) throws SAXException
  {
    // Collection is reset at every start event and switched back on only for text resource sets,
    // so text from other elements is not gathered.
    super.setCollecting( false );
    if( getElementName().equals( qName ) ) {
      if( getStrict() ) {
        System.out.println( this.getClass().getSimpleName() + "开始解析"
            + qName );
      }
      if( topLevel ) {
        page = new EDFPage();
        document.add( page );
      } else {
        page = new Watermark();
        document.addTemplatePage( ( Watermark )page );
      }

      String psRef = attributes.getValue( PAGE_STYLE_REF_ATTR );
      if( psRef != null ) {
        NamedNode styleNode = document.getStyleByRef( psRef );
        page.addNamedNode( styleNode );
      }

      //模板页引用
      String templateRef = attributes.getValue( TEMPLATE_PAGE_ATTR );
      // A template reference is applied only to top-level pages; watermark pages ignore it while
      // parsing.
      if( templateRef != null && topLevel ) {
        page.addTemplate( document.getTemplateByRef( templateRef ) );
      }
    } else if( TEXT_RESOURCE_SET_TAG.equals( qName ) ) {
      //开始收集文本
      super.setCollecting( true );
    } else if( PageSetupXml.PAGE_SETUP_TAG.equals( qName ) ) {
      // PageSetupXml writes straight into the page's attribute object, so nothing needs copying
      // back when it ends.
      PageSetupXml pageSetupXml = new PageSetupXml( page.getPageAttributes() );
      pageSetupXml.setParent( this );
      pageSetupXml.setElementName( qName );
      getManager().pushHandler( pageSetupXml );
      pageSetupXml.startElement( uri, localName, qName, attributes );
    }else if("版:图层".equals(qName)){
      LayerElement layerXml = new LayerElement(null,page,document);
      layerXml.setParent(this);
      layerXml.setElementName(qName);
      getManager().pushHandler(layerXml);
      layerXml.startElement( uri, localName, qName, attributes );
    }else if( "档:页面属性".equals( qName ) ) {
        PageSetupXml pageSetupXml = new PageSetupXml( page.getPageAttributes() );
        pageSetupXml.setParent( this );
        pageSetupXml.setElementName( qName );
        getManager().pushHandler( pageSetupXml );
        pageSetupXml.startElement( uri, localName, qName, attributes );
      }else if( "档:文本资源集".equals( qName ) ) {
        //开始收集文本
        super.setCollecting( true );
      } else if( "档:分层符".equals( qName ) ||
              "档:文本".equals( qName ) ||
              "档:图形".equals( qName ) ||
              "档:图象".equals( qName ) ) {
        // A separator creates and pushes a new layer handler that replaces the previous one in
        // layer. Text, graphic and image elements are forwarded to the current layer without being
        // pushed, so their later events still arrive here.
        if("档:分层符".equals( qName )){
          layer = new LayerElement(null,page,document);
          layer.setParent(this);
          layer.setElementName(qName);
          getManager().pushHandler(layer);
          layer.startElement( uri, localName, qName, attributes );
        }else{
          if(layer!=null){
            layer.startElement( uri, localName, qName, attributes );
          }
        }
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName)
      throws SAXException
  {
    // Both text resource set tags append the text collected since their start to the page; the
    // superclass endElement then runs for every tag.
    if( TEXT_RESOURCE_SET_TAG.equals( qName ) ) {
      //将收集到的文本加入到page
      page.appendText( this.getCollectedText() );
    }else if( "档:文本资源集".equals( qName ) ) {
        //将收集到的文本加入到page
        page.appendText( this.getCollectedText() );
      }
    super.endElement(uri, localName, qName);
  }

  @Override
  public void onChildEnd(XmlNodeHandler child){
    // The layer built by a finished LayerElement is appended as a page child; it must be a
    // DocumentNode because of the cast.
    if(child instanceof LayerElement){
      LayerElement layerElement = (LayerElement)child;
      page.appendChild((DocumentNode)layerElement.getLayer());
    }
    super.onChildEnd(child);
  }


  @Override
  public void writeIndent( Writer writer, int indentCount )
      throws IOException
  {
    // Both branches write the same tag and differ only in locID and attribute list.
    if( isTopLevel() ) {
      writeElementStart( writer, indentCount, PAGE_TAG );
      writeStringAttribute( writer, "uof:locID", LOC_ID_PAGE );
      writeStringAttribute( writer, "uof:attrList", PAGE_ATTR_LIST );
      if( page.getTemplateCount() > 0 ) {
        writeStringAttribute( writer, TEMPLATE_PAGE_ATTR, page
            .getTemplate( 0 ).getIdentifier() );
      }
    } else {
      //水印页
      writeElementStart( writer, indentCount, PAGE_TAG );
      writeStringAttribute( writer, "uof:locID", LOC_ID_TEMPLATE);
      writeStringAttribute( writer, "uof:attrList", TEMPLATE_ATTR_LIST );
      if( page.getTemplateCount() > 0 )
      writeStringAttribute( writer, TEMPLATE_PAGE_ATTR, page
          .getTemplate( 0 ).getIdentifier() );
    }
    //页面设置引用
    if( page.getInheritedAttributes() != null ){
       writeStringAttribute( writer, PAGE_STYLE_REF_ATTR, page
         .getInheritedAttributes().getIdentifier() );
    }
    closeOpenTagWithNewline( writer, indentCount );
    if( page.getInheritedAttributes() == null ){
       PageSetupXml pageSetupXml = new PageSetupXml( page.getPageAttributes() );
       pageSetupXml.writeIndent( writer, indentCount + 1 );
    }
    

    //文本资源集
    String text = page.collectText();
    // An empty collected text skips the text resource set element.
    if( text.length() > 0 ) {
      writeElementStart( writer, indentCount + 1, TEXT_RESOURCE_SET_TAG );
      writeStringAttribute( writer, "uof:locID", LOC_ID_TEXT );
      writeText( writer, text );
      writeElementEnd( writer, indentCount + 1 );
    }
    if( page.getChildrenCount() > 0 ) {
      // Once the page has children, its text is cleared after being written above, so writing
      // changes the page's text state.
      page.clearText();

      for(int i=0;i<page.getChildrenCount();i++){
        // Every child is cast to Layer; layers of type 5 and layers without children are not
        // written.
        Layer layer =(Layer)page.getChildAt(i);
        if(layer.getType()!= 5){
          if(layer.getChildrenCount()>0){
            LayerElement layerXml = new LayerElement(layer,page,document);
            layerXml.writeIndent(writer,indentCount + 1);
          }
        }
      }
    }

    writeElementEnd( writer, indentCount );
  }

  public void setTopLevel( boolean topLevel ) {
    this.topLevel = topLevel;
  }

  public boolean isTopLevel() {
    return topLevel;
  }
}
