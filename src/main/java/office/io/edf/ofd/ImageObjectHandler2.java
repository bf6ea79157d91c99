package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfBookmark;
import office.dom.edf.EdfContainer2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图像资源解析
 * @see EDFDocument
 * @see EdfContainer2
 * @see EdfBookmark
 */
public class ImageObjectHandler2 extends BaseOfdHandler {

  /**
   * '资源宽度('Width')'标签名称
   */
  private static final String WIDTH_TAG = "Width";
  /**
   * '资源高度('Height')'标签名称
   */
  private static final String HEIGHT_TAG = "Height";
  /**
   * '资源缩略图('Thumbnail')'标签名称
   */
  private static final String THUMBNAIL_TAG = "Thumbnail";
  /**
   * '替代图('Substitution')'标签名称
   */
  private static final String SUBSTITUTION_TAG = "Substitution";
  /**
   * '资源内容('Content')'标签名称
   */
  private static final String CONTENT_TAG = "Content";

  /**
   * 所属文档
   */
  private EDFDocument document;
  /**
   * 图像资源对象
   */
  private EdfBookmark imageResource;


  /**
   * No element name is set here, so the caller must set it before parsing or writing, because both
   * the start match and the written tag use getElementName().
   */
  public ImageObjectHandler2(EDFDocument document,
                             EdfBookmark imageResource) {
    this.document = document;
    this.imageResource = imageResource;
    setCurrentPrefix("http://www.ofdspec.org");
  }

  /**
   * 开始解析相关标签
   *
   * @param namespaceURI
   * @param sName        The local name (without prefix), or the empty string if Namespace
   *                     processing is not being performed.
   * @param qName        The qualified name (with prefix), or the empty string if qualified names are not available.
   * @param attrs        The attributes attached to the element. If there are no attributes, it shall be an empty
   *                     Attributes object.
   * @throws SAXException
   * @see DefaultHandler#startElement(java.lang.String,java.lang.String,java.lang.String,org.xml.sax.Attributes)
   */
  @Override
  public void startElement(String namespaceURI, String sName,
                           String qName, Attributes attrs) throws SAXException {
    // Opening the resource element discards any passed-in resource and builds a fresh one, so the
    // getter returns only what this parse produced.
    if (matchesName(getElementName(), qName)) {
      logger.trace("开始解析'" + getElementName() + "'");
      this.imageResource = new EdfBookmark();
      //图像信息容器对象
      EdfContainer2 imagecontent = new EdfContainer2();
      //绑定imagecontent至该imageResource
      imageResource.setInfo(imagecontent);
      //ID
      String s = getAttribute(attrs, "ID");
      if (isNotEmpty(s)) {
        imageResource.setIdentifier(s);
      }
      //宽度
      s = getAttribute(attrs, WIDTH_TAG);
      if (isNotEmpty(s)) {
        // Width is stored as PosX and Height as PosY, and writeIndent reads them back the same
        // way, so the round trip stays consistent.
        imageResource.setPosX(Float.valueOf(s).floatValue());
      }
      //高度
      s = getAttribute(attrs, HEIGHT_TAG);
      if (isNotEmpty(s)) {
        imageResource.setPosY(Float.valueOf(s).floatValue());
      }
    } else if (matchesName(THUMBNAIL_TAG, qName)) {
      //'缩略图'
      //开始扫描'Thumbnail'，收集全部的文本，并在对应的endElement()中处理
      super.setCollecting(true);
    } else if (matchesName(SUBSTITUTION_TAG, qName)) {
      //开始扫描'Substitution'，收集全部的文本，并在对应的endElement()中处理
      super.setCollecting(true);
    } else if (matchesName(CONTENT_TAG, qName)) {
      //开始解析'Content'
      PageBlockElement wrapper = new PageBlockElement(document, imageResource.getInfo());
      wrapper.setElementName(qName);
      wrapper.setParent(this);
      getManager().pushHandler(wrapper);
      wrapper.startElement(namespaceURI, sName, qName, attrs);
    }
  }

  /**
   * 终结当前标签的解析，调用父类的对应方法
   *
   * @param namespaceURI
   * @param sName        The local name (without prefix), or the empty string if Namespace
   *                     processing is not being performed.
   * @param qName        The qualified name (with prefix), or the empty string if qualified names are not available.
   * @throws SAXException
   * @see DefaultHandler#endElement(java.lang.String,java.lang.String,java.lang.String)
   */
  @Override
  public void endElement(String namespaceURI, String sName, String qName)
      throws SAXException {
    // In special read mode the path is only checked against the data package and never stored; a
    // missing entry aborts the parse with a FileNotFoundException wrapped in a SAXException.
    String s = null;
    if (matchesName(THUMBNAIL_TAG, qName)) {
      //'缩略图'
      s = escapeXml(getCollectedText());
      if (isSpecialReadMode()) {
        //指向资源路径，须存在于数据包中
        if (!document.getDataPackage().contains(s)) {
          throw new SAXException(new FileNotFoundException("资源 " + s + " 在Zip中未找到"));
        }
      } else {
        imageResource.setThumb(s);
      }
    } else if (matchesName(SUBSTITUTION_TAG, qName)) {
      //'替代图'
      s = escapeXml(getCollectedText());
      if (isSpecialReadMode()) {
        //指向资源路径，须存在于数据包中
        if (!document.getDataPackage().contains(s)) {
          throw new SAXException(new FileNotFoundException("资源 " + s + " 在Zip中未找到"));
        }
      } else {
        imageResource.setSubs(s);
      }
    }
    super.endElement(namespaceURI, sName, qName);
  }

  /**
   * 格式化输出该标签名及其内容
   *
   * @param stringWriter
   * @param indentLevel
   * @throws IOException
   */
  @Override
  public void writeIndent(Writer stringWriter, int indentLevel) throws IOException {
    //标签名
    writeStartTag(stringWriter,indentLevel,qualifyLocal(getElementName()));
    //编号
    writeAttribute(stringWriter,qualifyByMode("ID",1), imageResource.getId());
    //宽度
    writeAttribute(stringWriter,qualifyByMode(WIDTH_TAG,1), imageResource.getPosX());
    //高度
    writeAttribute(stringWriter,qualifyByMode(HEIGHT_TAG,1), imageResource.getPosY());
    //'>'
    closeStartTag(stringWriter,indentLevel);

    // Thumbnail and substitution are optional and are skipped when empty; 'Content' is always
    // written, even for an empty container.
    String str = imageResource.getThumb();
    //缩略图路径
    if (isNotEmpty(str)) {
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(THUMBNAIL_TAG));
      writeText(stringWriter, resolveEntryName(str));
      writeEndTag(stringWriter,indentLevel+1);
    }

    str = imageResource.getSubs();
    //替代图路径
    if (isNotEmpty(str)) {
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(SUBSTITUTION_TAG));
      writeText(stringWriter,resolveEntryName(str));
      writeEndTag(stringWriter,indentLevel+1);
    }
    //图像内容容器对象
    PageBlockElement wrapper = new PageBlockElement(document,imageResource.getInfo());
    wrapper.setElementName(CONTENT_TAG);
    wrapper.writeIndent(stringWriter,indentLevel+1);
    writeEndTag(stringWriter,indentLevel);
  }

  public EdfBookmark getImageResource() {
    return imageResource;
  }
}
