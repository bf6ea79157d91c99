/*
 * Reads and writes a composite graphic object element backed by a CanvasElement. While parsing,
 * startElement builds the element if none was supplied and binds it through setGeometry. It then
 * resolves the ResourceID attribute against the document's EdfBookmark resource container to
 * attach a group, and passes every tag on to the superclass. While writing, writeIndent rebinds
 * the same element before the superclass writes its content. writeHeader emits attributes mostly
 * when their key is present in the element's ObjectProperties, and scales lengths and offsets by
 * getScale().
 */
package office.io.edf.ofd;

import ralleza.office.dom.DomValueConverter;
import office.dom.edf.CanvasElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfBookmark;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 处理复合对象的标签解析
 */
public class CompositeObjectHandler extends GraphicObjectBase {

  /**
   * 标签名'CompositeObject'
   */
  protected static final String COMPOSITE_OBJECT_TAG = "CompositeObject";

  /**
   * Attribute naming the group resource; it is read in startElement and written back from the
   * group's id in writeHeader.
   */
  private static final String RESOURCE_ID_ATTR = "ResourceID";

  /**
   * 复合对象
   */
  private CanvasElement compositeObject;
  //所属文档
  private EDFDocument document6;

  /**
   * compositeObject may be null here; startElement then creates one when the CompositeObject tag
   * arrives.
   */
  public CompositeObjectHandler(EDFDocument document, CanvasElement compositeObject) {
    super(document, compositeObject);
    this.document6 = document;
    this.compositeObject = compositeObject;
    setElementName(COMPOSITE_OBJECT_TAG);
    setCurrentPrefix("http://www.ofdspec.org");
  }


  @Override
  public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
    // Only the CompositeObject start tag runs this setup; any other tag goes straight to the
    // superclass handling below.
    if (matchesName(COMPOSITE_OBJECT_TAG, qName)) {
      logger.trace("开始解析'" + getElementName() + "'");
      //初始化
      if (compositeObject == null) {
        // Gives setGeometry and setGroup a target when the constructor was given null.
        compositeObject = new CanvasElement();
      }
      //初始化其中的图元对象
      setGeometry(compositeObject);
      //组引用的资源图元对象的引用编号
      String s = getAttribute(attrs, RESOURCE_ID_ATTR);
      // An absent or empty ResourceID leaves the group unset.
      if (isNotEmpty(s)) {
        UOFResourceCollection ucollection = document6.getResourceContainer(EdfBookmark.class);
        // When no container exists yet, a new one is created and searched, so the lookup finds
        // nothing and no group is set.
        if (ucollection == null) {
          ucollection = document6.createResourceContainer();
        }
        // An id with no matching resource returns null and is silently ignored.
        EdfBookmark group = ucollection.findEdfItem(s);
        if (group != null) {
          //设置图元对象组
          compositeObject.setGroup(group);
        }
      }
    }
    //采用父类的解析
    super.startElement(namespaceURI, sName, qName, attrs);
  }




  @Override
  public void writeIndent(Writer stringWriter, int indentLevel) throws IOException {
    writeStartTag(stringWriter,indentLevel,qualifyLocal(COMPOSITE_OBJECT_TAG));
    // Binding before super.writeIndent makes the superclass write this element's geometry rather
    // than whatever was bound earlier.
    setGeometry(compositeObject);
    super.writeIndent(stringWriter,indentLevel);
    writeEndTag(stringWriter,indentLevel);
  }

  /**
   * 设置图元对象的附加属性
   * @param extraWriter
   * @throws IOException
   */
  @Override
  public void writeHeader(Writer extraWriter) throws IOException {
    ObjectProperties graphicProp = compositeObject.getProperties();
    if (graphicProp.containsKey(Integer.valueOf(1073938460))) {
      //透明度
      writeAttribute(extraWriter,qualifyByMode("Alpha",1),graphicProp.getAlpha());
    }
    // Boundary is written when at least one of x, y, width or height is positive; all zero or
    // negative omits it. With x=10, others 0 and scale 2, the values written are 20, 0, 0, 0.
    if (compositeObject.getX() > 0 ||
        compositeObject.getY() > 0 ||
        compositeObject.getWidth() > 0 ||
        compositeObject.getHeight() > 0) {
      //边界
      writeAttribute(extraWriter,qualifyByMode("Boundary",1),
          StringTool.floatArrayToStr(
              new float[]{
                  compositeObject.getX() * getScale(),
                  compositeObject.getY() * getScale(),
                  compositeObject.getWidth() * getScale(),
                  compositeObject.getHeight() * getScale()
              }));
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938447))) {
      //线端型
      writeAttribute(extraWriter,qualifyByMode("Cap",1), DomValueConverter.toLineCap(graphicProp.getLineCap()));
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938443))) {
      //坐标转换
      AffineTransform transform = graphicProp.getTransform();
      if (transform != null) {
        double ctmVal[] = new double[6];
        // getMatrix fills the six entries in the order m00, m10, m01, m11, m02, m12, so indexes 4
        // and 5 are the translation.
        transform.getMatrix(ctmVal);
        StringBuffer sbuffer = new StringBuffer();
        for (int i = 0; i < ctmVal.length; i++) {
          //平移分量需按比例换算
          if (i > 3) {
            // Only translation is a length and gets scaled; for example, a translation of 5 at
            // scale 2 becomes 10, while the four linear entries stay unscaled.
            sbuffer.append(StringTool.getStrValue(ctmVal[i] * getScale(), 3) + " ");
          } else {
            sbuffer.append(StringTool.getStrValue(ctmVal[i], 3) + " ");
          }
        }
        // Drops the trailing space left after the last of the six values.
        sbuffer.delete(sbuffer.length() - 1, sbuffer.length());
        writeAttribute(extraWriter,qualifyByMode("CTM",1),
            new String(sbuffer));
      }
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938456))) {
      //虚线偏移量
      writeAttribute(extraWriter,qualifyByMode("DashOffset",1), graphicProp.getDashOffset() * getScale());
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938448))) {
      //虚线风格
      // A copy is scaled, so writing leaves the stored pattern as it is.
      float dashPatten[] = graphicProp.getDashStyle().clone();
      // Each dash length is scaled the same way as LineWidth and DashOffset.
      for (int i = 0; i < dashPatten.length; i++) {
        dashPatten[i] = dashPatten[i] * getScale();
      }
      writeAttribute(extraWriter,qualifyByMode("DashPattern",1),
          StringTool.floatArrayToStr(dashPatten));
    }
    // DrawParam refers to the parent's id, so it is written only when the parent properties are a
    // StyledElement that has one.
    if (graphicProp.containsKey(Integer.valueOf(-3)) && graphicProp.getParentProps() instanceof ralleza.office.dom.StyledElement) {
      //绘制参数
      writeAttribute(extraWriter,
          qualifyByMode("DrawParam",1),
          ((ralleza.office.dom.StyledElement) graphicProp.getParentProps()).getId());
    }
    if (compositeObject.getId() != null) {
      writeAttribute(extraWriter,qualifyByMode("ID",1),
          compositeObject.getId());
    } else {
      // An element with no id gets a document-generated one, which is also stored through setName.
      // Writing therefore changes the element.
      String hashIdenfier = document6.getUniqueId(compositeObject);
      writeAttribute(extraWriter,qualifyByMode("ID",1),hashIdenfier);
      compositeObject.setName(hashIdenfier);
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938445))) {
      //线交汇型
      writeAttribute(extraWriter,qualifyByMode("Join",1),
          EdfValueConverter.toJoinStyle(graphicProp.getLineConnect()));
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938444))) {
      //线宽
      writeAttribute(extraWriter,qualifyByMode("LineWidth",1), graphicProp.getLineWidth() * getScale());
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938446))) {
      //斜接
      writeAttribute(extraWriter,qualifyByMode("MiterLimit",1), graphicProp.getFontSize());
    }
    if (graphicProp.getComment() != null) {
      //图元描述
      writeAttribute(extraWriter,qualifyByMode("Name",1), graphicProp.getComment());
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938462))) {
      //是否可以打印
      if (!graphicProp.isFlagFour()) {
        // Printable is written only when false; a true value is left out of the output.
        writeAttribute(extraWriter,qualifyByMode("Printable",1), graphicProp.isFlagFour());
      }
    }
    EdfBookmark group = compositeObject.getGroup();
    // Mirrors startElement: the group attached from ResourceID is written back as its id.
    if (group != null) {
      //是组图元对象
      String gid = group.getId();
      writeAttribute(extraWriter,qualifyByMode("ResourceID",1), gid);
    }
    if (graphicProp.containsKey(Integer.valueOf(1073938452))) {
      //是否可见
      if (!graphicProp.isFlagThree()) {
        // Visible, like Printable, is written only when false.
        writeAttribute(extraWriter,qualifyByMode("Visible",1), graphicProp.isFlagThree());
      }
    }
  }

  /**
   * Returns the element built or filled during parsing, which may differ from the one passed to
   * the constructor.
   */
  public CanvasElement getCompositeObject() {
    return compositeObject;
  }
}
