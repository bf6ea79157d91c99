package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EmbeddedImageShapeVariant;
import office.dom.edf.Hyperlink;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 该类为包装类,即包装视频对象的形式,其本质为图元对象ImageObject
 * @see EmbeddedImageShapeVariant
 * @see Border
 * @see BorderHandler#getBorder()
 */
public class VideoObjectHandler extends ImageObjectHandler {

  /**
   * 视频对象:"VideoObject"
   */
  protected static final String VIDEO_OBJECT_TAG = "VideoObject";
  private static final String TITLE_ATTR = "Title";

  /**
   * 视频对象
   */
  private EmbeddedImageShapeVariant videoObject = null;

  //所属文档信息
  private EDFDocument document7 = null;

  /**
   * 将图元对象扩展至视频对象
   * @param document
   * @param videoObject
   */
  public VideoObjectHandler(EDFDocument document,EmbeddedImageShapeVariant videoObject) {
    super(document, videoObject);
    this.document7 = document;
    this.videoObject = videoObject;
    setElementName(VIDEO_OBJECT_TAG);
    setCurrentPrefix("http://www.ofdspec.org");
  }

  /**
   * 开始解析相关标签
   * @param uri
   * @param localName     The local name (without prefix), or the empty string if Namespace
   *                      processing is not being performed.
   * @param qName   The qualified name (with prefix), or the empty string if qualified names are not available.
   * @param attrs        The attributes attached to the element. If there are no attributes, it shall be an empty
   *                      Attributes object.
   * @exception SAXException
   * @see DefaultHandler#startElement(java.lang.String,java.lang.String,java.lang.String,org.xml.sax.Attributes)
   */
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attrs)
      throws SAXException {
    // The tag name is matched without regard to case, unlike the matchesName checks used
    // elsewhere.
    if (getElementName().equalsIgnoreCase(qName)) {
      logger.trace("开始解析'" + getElementName() + "'");
      //创建视频对象
      videoObject = new EmbeddedImageShapeVariant();
      //对图元对象初始化
      setGeometry(videoObject);
      //视频对象的标题
      String s = super.getAttribute(attrs, TITLE_ATTR);
      if (isNotEmpty(s)) {
        videoObject.getProperties().setLabel(s);
      }
      //链接的资源编号
      s = super.getAttribute(attrs, "ResourceID");
      if (isNotEmpty(s)) {
        //获得该编号资源
        EmbedAudio embedVideo = document7.getEmbedMultiMediaByRef(s);
        if (embedVideo != null) {
          //嵌入的视频在压缩包中的路径
          String resourcePath = embedVideo.getPath();
          //视频资源通过超链接的方式指定
          Hyperlink hyperlink = new Hyperlink();
          hyperlink.setMaxCount(10);
          //类型
          hyperlink.setTypeCode(4);
          //资源编号
          hyperlink.putAttribute("ResourceID",s);
          //关联至该资源
          hyperlink.setMedia(embedVideo);
          //嵌入视频的路径
          hyperlink.setFile(resourcePath);
          //视频对象将超链接设置为自身的超链接
          videoObject.getProperties().setLinkObject(hyperlink);
          //获得文档的超链接容器
          ElementContainer container = document7.getSuperLinkContainer();
          // The link is still set on the video when the document has no link container; it is
          // simply not registered there.
          if (container != null) {
            //添加该链接信息
            container.addElement(hyperlink);
          }
          //将视频对象关联至该资源
          embedVideo.setData(videoObject);
        }
      }
    } else if (matchesName("Border",qName)) {
      BorderHandler borderHandler = new BorderHandler(document7,null);
      borderHandler.setElementName(qName);
      borderHandler.setParent(this);
      getManager().pushHandler(borderHandler);
      borderHandler.startElement(uri, localName, qName, attrs);
    }
    // Runs even after the Border handler has been pushed, so the parent class also sees every
    // start tag, including 'Border'.
    super.startElement(uri, localName, qName, attrs);
  }

  /**
   * Takes the border from a finished Border child; a null border keeps whatever border was set
   * before.
   */
  @Override
  public void onChildEnd(XmlNodeHandler child) {
    if (child instanceof BorderHandler) {
      Border border = ((BorderHandler)child).getBorder();
      if (border != null) {
        //边框
        videoObject.getProperties().setRefObject(border);
      }
    }
    super.onChildEnd(child);
  }

  @Override
  public void writeIndent(Writer stringWriter, int indentLevel) throws IOException {
    //'VideoObject'信息
    writeStartTag(stringWriter,indentLevel,qualifyLocal(VIDEO_OBJECT_TAG));
    //绑定视频对象
    setGeometry(videoObject);
    //向父类写入该标签
    super.writeIndent(stringWriter,indentLevel);
    //结束该标签的写入工作
    writeEndTag(stringWriter,indentLevel);
  }

  @Override
  public void writeAttributes(Writer extraWriter) throws IOException {
    //将图片标签信息写入文件中
    super.writeAttributes(extraWriter);
    if (videoObject.getProperties().containsKey(Integer.valueOf(1073938457))) {
      //视频标题
      writeAttribute(extraWriter,qualifyByMode(TITLE_ATTR,1), videoObject.getProperties().getLabel());
    }
  }

  @Override
  public void writeChildElements(Writer extraWriter,int indentLevel) throws IOException {
    super.writeChildElements(extraWriter,indentLevel);
    // The border element is written after the parent class's children, one indent level deeper.
    if (videoObject.getProperties().containsKey(Integer.valueOf(1073938453))) {
      //边框
      Border border = videoObject.getProperties().getRefObject();
      //写出边框属性
      new BorderHandler(document7,border).writeIndent(extraWriter,indentLevel+1);
    }
  }

  public EmbeddedImageShapeVariant getVideoObject() {
    return videoObject;
  }
}
