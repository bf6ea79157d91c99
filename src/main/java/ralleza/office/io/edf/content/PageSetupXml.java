/*
 * Maps page-setup XML onto a PageSetup object in both directions. Parsing accepts two
 * vocabularies: 版:-prefixed elements (页面设置, 纸张, 边距) and 档:-prefixed ones (纸张, 应用边界, 内容边界, 边距).
 * Both write into the same PageSetup, and paper elements are delegated to a pushed PaperElement.
 * Writing always uses the 版: form and emits each attribute only when the PageSetup contains the
 * integer key tested for it, so values absent from that map are left out.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.attr.DefaultAttributeMap;
import office.dom.edf.PageSetup;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description:</p> <页面设置> <br>
 */
public class PageSetupXml extends XmlNodeHandler implements XmlWritable
{
  public static final String PAGE_SETUP_TAG = "版:页面设置";
  public static final String LOC_ID = "f0033";
  public static final String PAGE_SETUP_ATTR_LIST = "顶部裁减 底部裁剪 左侧裁剪 右侧裁剪 旋转角度";
  //版:边距
  public static final String MARGIN_TAG = "版:边距";
  public static final String LOC_ID_MARGIN = "f0010";
  public static final String MARGIN_ATTR_LIST = "左 上 右 下";
  /**
   * Receives parsed values and supplies written ones; PageXml passes the page's own attribute
   * object, so parsing fills the page directly.
   */
  private PageSetup pageSetup;

  public PageSetupXml( PageSetup pageSetup ) {
    this.pageSetup = pageSetup;
  }

  @Override
  public void startElement( String uri, String localName, String qName,
                            Attributes attributes ) throws SAXException
  {
    // Character collection is switched off for every element this handler sees.
    super.setCollecting( false );
    if( getElementName().equals( qName ) ) {
      if( getStrict() ) {
        System.out.println( this.getClass().getSimpleName() + "开始解析"
                            + qName );
      }
      //旋转
      String tmp = attributes.getValue( "版:旋转" );
      if( tmp != null ) {
        pageSetup.setRotation( Float.valueOf( tmp ).floatValue() );
      }
      //顶部裁减
      tmp = attributes.getValue( "版:顶部裁减" );
      if( tmp != null ) {
        pageSetup.setCropTop( Float.valueOf( tmp ).floatValue() );
      }
      //底部裁剪
      tmp = attributes.getValue( "版:底部裁剪" );
      if( tmp != null ) {
        pageSetup.setCropBottom( Float.valueOf( tmp ).floatValue() );
      }
      //右侧裁剪
      tmp = attributes.getValue( "版:右侧裁剪" );
      // The 右侧裁剪 value is stored through setCropLeft and 左侧裁剪 through setCropRight; writeIndent
      // reads them back the same way, so a read-then-write round trip keeps each value under its
      // original attribute name.
      if( tmp != null ) {
        pageSetup.setCropLeft( Float.valueOf( tmp ).floatValue() );
      }
      //左侧裁剪
      tmp = attributes.getValue( "版:左侧裁剪" );
      if( tmp != null ) {
        pageSetup.setCropRight( Float.valueOf( tmp ).floatValue() );
      }
    } else if( "版:纸张".equals( qName ) ) {
      //版:纸张
      PaperElement paperXml = new PaperElement( pageSetup );
      paperXml.setParent( this );
      paperXml.setElementName( qName );
      getManager().pushHandler( paperXml );
      paperXml.startElement( uri, localName, qName, attributes );
    } else if( MARGIN_TAG.equals( qName ) ) {
      // Margins use the same crossed slots: 上 goes to left, 下 to top, 左 to bottom and 右 to right,
      // and writeIndent mirrors this mapping.
      String tmp = attributes.getValue( "版:上" );
      if( tmp != null ) {
        pageSetup.setLeftMargin( Float.valueOf( tmp ).floatValue() );
      }
      tmp = attributes.getValue( "版:下" );
      if( tmp != null ) {
        pageSetup.setTopMargin( Float.valueOf( tmp ).floatValue() );
      }
      tmp = attributes.getValue( "版:左" );
      if( tmp != null ) {
        pageSetup.setBottomMargin( Float.valueOf( tmp ).floatValue() );
      }
      tmp = attributes.getValue( "版:右" );
      if( tmp != null ) {
        pageSetup.setRightMargin( Float.valueOf( tmp ).floatValue() );
      }
    }
    //功能节点的读入

    else if("档:纸张".equals(qName)) {
      // The 档: paper element is parsed by the same PaperElement as the 版: one.
      PaperElement paperXml = new PaperElement( pageSetup );
      paperXml.setParent( this );
      paperXml.setElementName( qName );
      getManager().pushHandler( paperXml );
      paperXml.startElement( uri, localName, qName, attributes );
    }else if("档:应用边界".equals(qName)) {
      // Width is stored as content height and height as content width.
      String tmp = attributes.getValue( "字:宽度" );
      if(tmp!=null) pageSetup.setContentHeight( Float.valueOf( tmp ).floatValue() );
      tmp = attributes.getValue( "字:高度" );
      if(tmp!=null) pageSetup.setContentWidth( Float.valueOf( tmp ).floatValue() );
    }else if("档:内容边界".equals(qName)) {
      // Content bounds become margins: 字:左 (kept in the bottom slot) and 字:上 (kept in the left
      // slot) are stored first, because the width and height lines subtract them. For example,
      // with page width 210, 字:左 20 and 字:宽度 150, the right margin becomes 210 − 150 − 20 = 40.
      // The result uses whatever width and height the PageSetup holds when this element is read.
      String tmp = attributes.getValue( "字:左" );
      if(tmp!=null) pageSetup.setBottomMargin( Float.valueOf( tmp ).floatValue() );
      tmp = attributes.getValue( "字:上" );
      if(tmp!=null) pageSetup.setLeftMargin( Float.valueOf( tmp ).floatValue() );
      tmp = attributes.getValue( "字:宽度" );
      if(tmp!=null) pageSetup.setRightMargin(pageSetup.getWidth()- Float.valueOf( tmp ).floatValue()-pageSetup.getBottomMargin());
      tmp = attributes.getValue( "字:高度" );
      if(tmp!=null) pageSetup.setTopMargin(pageSetup.getHeight()-Float.valueOf( tmp ).floatValue()-pageSetup.getLeftMargin());
    }else if("档:边距".equals(qName)) {
      // Uses the same crossed slot mapping as the 版:边距 branch.
      String tmp = attributes.getValue( "字:上" );
      if(tmp!=null) pageSetup.setLeftMargin( Float.valueOf( tmp ).floatValue() );
      tmp = attributes.getValue( "字:下" );
      if(tmp!=null) pageSetup.setTopMargin( Float.valueOf( tmp ).floatValue() );
      tmp = attributes.getValue( "字:左" );
      if(tmp!=null) pageSetup.setBottomMargin( Float.valueOf( tmp ).floatValue() );
      tmp = attributes.getValue( "字:右" );
      if(tmp!=null) pageSetup.setRightMargin( Float.valueOf( tmp ).floatValue() );
    }
  }

  @Override
  public void writeIndent( Writer writer, int indentCount )
                           throws IOException
  {
    writeElementStart( writer, indentCount, PAGE_SETUP_TAG );
    writeStringAttribute( writer, "uof:locID", LOC_ID );
    writeStringAttribute( writer, "uof:attrList", PAGE_SETUP_ATTR_LIST );
    // Each attribute is gated on its own integer key in the PageSetup map, so only values present
    // there are written.
    if( pageSetup.containsKey( Integer.valueOf( 1074003969 ) ) ) {
      writeStringAttribute( writer, "版:旋转",String.valueOf(pageSetup.getRotation() ));
    }
    if( pageSetup.containsKey( Integer.valueOf( 1074003974 ) ) ) {
      writeStringAttribute( writer, "版:顶部裁减", StringTool
          .getStrValue( pageSetup.getCropTop() ) );
    }
    if( pageSetup.containsKey( Integer.valueOf( 1074003975 ) ) ) {
      writeStringAttribute( writer, "版:底部裁剪", StringTool
          .getStrValue( pageSetup.getCropBottom() ) );
    }
    if( pageSetup.containsKey( Integer.valueOf( 1074003972 ) ) ) {
      writeStringAttribute( writer, "版:右侧裁剪", StringTool
          .getStrValue( pageSetup.getCropLeft() ) );
    }
    if( pageSetup.containsKey( Integer.valueOf( 1074003973 ) ) ) {
      writeStringAttribute( writer, "版:左侧裁剪", StringTool
          .getStrValue( pageSetup.getCropRight() ) );
    }

    closeOpenTagWithNewline( writer, indentCount );

    // The paper element gets the full PageSetup when any of these four keys is present or enabled
    // is set. Otherwise, if one of the next two keys is present, it gets a temporary PageSetup
    // that carries only content width and height.
    if( pageSetup.containsKey( Integer.valueOf( 1074003980 ) )
        || pageSetup.containsKey( Integer.valueOf( 1074003970 ) )
        || pageSetup.containsKey( Integer.valueOf( 1074003971 ) )
        || pageSetup.containsKey( Integer.valueOf( 1074003986 ) ) || enabled) {
      PaperElement paperXml = new PaperElement( pageSetup );
      paperXml.setParent( this );
      paperXml.writeIndent( writer, indentCount + 1 );
    }
    else if(pageSetup.containsKey( Integer.valueOf( 1074003995 ) )
             || pageSetup.containsKey( Integer.valueOf( 1074003994 ) )){
      //以内容尺寸写出“应用边界”
      PageSetup ps = new PageSetup(new DefaultAttributeMap());
      ps.setContentWidth(pageSetup.getContentWidth());
      ps.setContentHeight(pageSetup.getContentHeight());

      PaperElement paperXml = new PaperElement( ps);
      paperXml.setParent(this);
      paperXml.writeIndent(writer,indentCount +1);
    }

    //页面边距
    if( pageSetup.containsKey( Integer.valueOf( 1074003978 ) )
      || pageSetup.containsKey( Integer.valueOf( 1074003979 ) )
      || pageSetup.containsKey( Integer.valueOf( 1074003976 ) )
      || pageSetup.containsKey( Integer.valueOf( 1074003977 ) )

    ) {
      writeElementStart( writer, indentCount + 1, MARGIN_TAG );
      writeStringAttribute( writer, "uof:locID", LOC_ID_MARGIN );
      writeStringAttribute( writer, "uof:attrList", MARGIN_ATTR_LIST );
      if( pageSetup.containsKey( Integer.valueOf( 1074003978 ) ) )
        writeStringAttribute( writer, "版:上", StringTool
            .getStrValue( pageSetup.getLeftMargin() ) );
      if( pageSetup.containsKey( Integer.valueOf( 1074003979 ) ) )
        writeStringAttribute( writer, "版:下", StringTool
            .getStrValue( pageSetup.getTopMargin() ) );
      if( pageSetup.containsKey( Integer.valueOf( 1074003976 ) ) )
        writeStringAttribute( writer, "版:左", StringTool
            .getStrValue( pageSetup.getBottomMargin() ) );
      if( pageSetup.containsKey( Integer.valueOf( 1074003977 ) ) )
        writeStringAttribute( writer, "版:右", StringTool
            .getStrValue( pageSetup.getRightMargin() ) );
      writeElementEnd( writer, indentCount + 1 );
    }

    writeElementEnd( writer, indentCount + 1 );
  }
}
