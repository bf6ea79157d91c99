/*
 * Reads and writes the common placement, transform, visibility, crop, border, fill, link and
 * draw-parameter data of one EdfShape2 and its ObjectProperties. When parsing, startElement fills
 * the shape from the attributes of the handler's own tag. For child elements it pushes BorderLine,
 * FillStyleHandler or DrawParamsIo on the handler stack, and onChildEnd pops a finished child and
 * stores its border or fill. When writing, write emits the attributes, calls the writeAttributes
 * hook so subclasses can add their own, closes the start tag and then writes the child elements.
 * Reading and writing share the shape and props fields, so a shape must be set before either runs.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.VisibilityNames;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.Hyperlink;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.BorderLine;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.util.AffineTools;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EdfHandler extends XmlPart {

  /**
   * Cached from shape.getProperties() by the constructor and by setShape; parsing and writing both
   * go through it.
   */
  private ObjectProperties props;
  private EDFDocument document;
  private EdfShape2 shape;

  /**
   * Each name is used both by a parse branch in startElement and by the matching write call, so
   * renaming one changes both reading and writing.
   */
  public static final String idAttr = "标识符_FE2B";
  public static final String horizontalPosAttr = "水平位置_FE2C";
  public static final String verticalPosAttr = "垂直位置_FE2D";
  public static final String widthAttr = "对象宽度_FE2E";
  public static final String heightAttr = "对象高度_FE2F";
  public static final String positionModeAttr = "定位方式_FE30";

  public static final String matrixAttr = "变换矩阵_FE31";
  public static final String displayModeAttr = "显示方式_FE32";
  public static final String drawParamRefAttr = "绘制参数引用_FE33";
  public static final String cropTag = "版:裁剪_FE34";
  public static final String topAttr = "上_FDD0";
  public static final String bottomAttr = "下_FDD1";
  public static final String leftAttr = "左_FDD2";
  public static final String rightAttr = "右_FDD3";
  public static final String graphRefAttr = "图形引用_FDD5";
  public static final String borderTag = "版:边框_FE35";
  public static final String fillTag = "版:填充_FE36";
  public static final String linkTag = "版:链接_FE38";
  public static final String linkRefAttr = "链接引用_FE39";
  public static final String startAttr = "开始位置_FE3A";
  public static final String lengthAttr = "长度_FE3B";
  public static final String highlightAttr = "高亮显示_FE3C";
  public static final String triggerAttr = "触发类型_FE3D";
  public static final String commentTag = "版:批注_FE3E";
  public static final String commentRefAttr = "批注引用_FE3F";
  public static final String linkStartAttr = "开始位置_FE40";
  public static final String linkLengthAttr = "长度_FE41";
  public static final String directShowAttr = "直接显示_FE42";
  public static final String drawParamTag = "版:绘制参数_FE43";

  /**
   * 构造函数，需要document
   *
   * @param doc EDFDocument
   * @param shape EdfShape2
   */
  public EdfHandler(EDFDocument doc, EdfShape2 shape) {
    // With a null shape, props stays null until setShape is called, so a subclass that creates its
    // shape during parsing must call setShape before the base startElement runs.
    if (shape != null) {
      this.props = shape.getProperties();
    }
    this.shape = shape;
    this.document = doc;
  }

  /**
   * 如果需要用相同的对象,则需要重置ObjectProperties属性
   *
   * @param shape EdfShape2
   */
  public void setShape(EdfShape2 shape) {
    this.shape = shape;
    // A null shape clears shape but leaves props pointing at the previous shape's properties.
    if (shape != null) {
      this.props = shape.getProperties();
    }
  }

  /**
   * @param uri String
   * @param localName String
   * @param qName String
   * @param attributes Attributes
   * @throws SAXException
   */
  @Override
  public void startElement(String uri, String localName, String qName,
                           Attributes attributes) throws SAXException {

    super.setCollecting(false);
    // The handler's own tag, set through setTagName by whoever pushed the handler, carries the
    // shape attributes; other names are child elements handled by the branches below, and names
    // matching no branch are ignored.
    if (getTagName().equals(qName)) {
      if (isDebug()) {
        System.out.println(this.getClass().getSimpleName() + "开始解析" + qName);
      }

      //1.设置基本标题
      String t = attributes.getValue(idAttr);
      // An empty identifier keeps the shape's current name.
      if (t != null && !t.equals("")) {
        shape.setName(t);
      }

      //2.水平位置
      t = attributes.getValue(horizontalPosAttr);
      // Numbers are parsed with Float.valueOf, so a non-numeric value throws
      // NumberFormatException, and an absent attribute leaves the current value unchanged; parsed
      // values are stored unscaled, while write multiplies them by getScale().
      if (t != null) {
        shape.setX(Float.valueOf(t).floatValue());
      }

      //3.垂直位置
      t = attributes.getValue(verticalPosAttr);
      if (t != null) {
        shape.setY(Float.valueOf(t).floatValue());
      }

      //4.width 对象宽度
      t = attributes.getValue(widthAttr);
      if (t != null) {
        shape.setWidth(Float.valueOf(t).floatValue());
      }

      //设置高度
      t = attributes.getValue(heightAttr);
      if (t != null) {
        shape.setHeight(Float.valueOf(t).floatValue());
      }

      //设置定位方式
      t = attributes.getValue(positionModeAttr);
      if (t != null) {
        // Goes through props rather than shape, so props must already be set.
        props.setPositionType(EdfValueConverter.parseRelativeTarget(t));
      }

      //5.读取并设置变换矩阵,可带方括号
      t = attributes.getValue(matrixAttr);
      if (t != null) {
        // Only the first and last characters are dropped, so "[1 0 0 1 10 20]" becomes "1 0 0 1 10
        // 20".
        if (t.startsWith("[")) {
          t = t.substring(1, t.length() - 1);
        }

        // Splits on single spaces and uses exactly the first six tokens, so the value needs at
        // least six with no doubled spaces; with fewer tokens, indexing the array throws
        // ArrayIndexOutOfBoundsException.
        String[] str = t.split(" ");
        float[] a = new float[6];
        a[0] = Float.parseFloat(str[0]);
        a[1] = Float.parseFloat(str[1]);
        a[2] = Float.parseFloat(str[2]);
        a[3] = Float.parseFloat(str[3]);
        a[4] = Float.parseFloat(str[4]);
        a[5] = Float.parseFloat(str[5]);
        AffineTransform transform = AffineTools.fromFloatArray(a);
        shape.getProperties().setTransform(transform);
      }

      //6.显示方式
      t = attributes.getValue(displayModeAttr);
      if (t != null) {
        shape.getProperties().setVisibility(VisibilityNames.convert(t));
      }

      //7.设置绘制参数引用
      t = attributes.getValue(drawParamRefAttr);
      if(t!=null){
    	  // The reference is looked up among the document's styles and the result becomes the
    	  // parent of the shape's properties; write emits that parent's name back under the same
    	  // attribute.
    	  NamedNode standardNode=document.getStyleByRef(t);
    	  shape.getProperties().setParentProps(standardNode);
      }
      
    } //8.版:裁剪
    else if (cropTag.equals(qName)) {
      // Crop values are stored as read; write multiplies them by getScale().
      String tt = attributes.getValue(topAttr);
      if (tt != null) {
        props.setCropTop(Float.valueOf(tt).floatValue());
      }
      tt = attributes.getValue(bottomAttr);
      if (tt != null) {
        props.setCropBottom(Float.valueOf(tt).floatValue());
      }
      tt = attributes.getValue(leftAttr);
      if (tt != null) {
        props.setCropLeft(Float.valueOf(tt).floatValue());
      }
      tt = attributes.getValue(rightAttr);
      if (tt != null) {
        props.setCropRight(Float.valueOf(tt).floatValue());
      }
    } else if (borderTag.equals(qName)) { //9.边框 版:边框
    	// Each child handler gets this handler as its parent, is pushed on the handler stack and
    	// is started with the same element so it reads the attributes of its own tag; onChildEnd
    	// later pops it and takes its result.
    	BorderLine handler = new BorderLine();
      handler.setParent(this);
      handler.setTagName(qName);
      getHandlerStack().push(handler);
      handler.startElement(uri, localName, qName, attributes);
    } else if (fillTag.equals(qName)) { //10填充版:填充
      // Created with a null fill; the parsed fill is read back through getFill in onChildEnd.
      FillStyleHandler fillHandler = new FillStyleHandler(null, document);
      fillHandler.setParent(this);
      fillHandler.setTagName(qName);
      getHandlerStack().push(fillHandler);
      fillHandler.startElement(uri, localName, qName, attributes);
    } 
    else if (linkTag.equals(qName)) { //11链接
      // The reference is resolved by name in the document's hyperlink container; if the container
      // or the named link is missing, the element is ignored.
      String linkIDDRef=attributes.getValue(linkRefAttr); 
      ElementContainer linkC=document.getSuperLinkContainer();
      if(linkC!=null){
    	  ralleza.office.dom.uof.Hyperlink link=linkC.findByName(linkIDDRef);
    	  if(link!=null){
    		  Hyperlink edfLi=(Hyperlink)link;
    		  shape.addLink(edfLi);
    	  }
      }
    }
    else if (drawParamTag.equals(qName)) {
      // DrawParamsIo receives props in its constructor, so onChildEnd has no branch for it.
      DrawParamsIo drawParamIO=new DrawParamsIo(document,props);
      drawParamIO.setParent(this);
      drawParamIO.setTagName(qName);
      getHandlerStack().push(drawParamIO);
      drawParamIO.startElement(uri, localName, qName, attributes);
    }
  }

  
  @Override
  public void write(Writer out, int indent) throws IOException {
    // Position and size are multiplied by getScale() before formatting, so x 10 with scale 2 is
    // written from the value 20.
    writeAttribute(out, idAttr, shape.getName()); //标题
    writeAttribute(out, horizontalPosAttr,
          StringTool.getStrValue(shape.getX() * getScale()));
    writeAttribute(out, verticalPosAttr,
          StringTool.getStrValue(shape.getY() * getScale()));
    writeAttribute(out, widthAttr, StringTool.getStrValue(shape.getShapeWidth() * getScale()));
    writeAttribute(out, heightAttr, StringTool.getStrValue(shape.getShapeHeight() * getScale()));
    // The position mode is written only when props holds this key or writeDefaults is set; the
    // same pattern guards the transform below.
    if (props.containsKey(Integer.valueOf(1073938433))
        ||writeDefaults) {
      writeAttribute(out, positionModeAttr,
    		  EdfValueConverter.toRelativeTarget(props.getPositionType()));//转换一下定位类型
    }
    if (props.containsKey(Integer.valueOf(1073938443))
        ||writeDefaults) {
      AffineTransform afinTransform = props.getTransform();
      if (afinTransform != null) {
        double[] a = new double[6];
        // getMatrix fills the array in the order m00, m10, m01, m11, m02, m12, so indexes 4 and 5
        // hold the translation.
        afinTransform.getMatrix(a);
        // 有旋转时平移量取对象中心
        if (Math.abs(props.getRotation()) > 0.1) {
          a[4] = (shape.getX() + shape.getShapeWidth() / 2f) *
              getScale();
          a[5] = (shape.getY() + shape.getShapeHeight() / 2f) *
              getScale();
        }
        writeAttribute(out, matrixAttr,
          StringTool.doubleArrayToStr(a, true, 3));
      }
    }
    // Visibility is written for every shape, with no key check.
    writeAttribute(out, displayModeAttr,
      VisibilityNames.convert(String.valueOf(props.getVisibility())));
    if(props.getParentProps()!=null){
        writeAttribute(out,drawParamRefAttr,props.getParentProps().getName());
    }   
    // Hook through which subclasses add their own attributes; it must run before closeStartTag
    // ends the start tag.
    writeAttributes(out);

    closeStartTag(out, indent);
    // The crop element is written when any one of the four keys is present, and inside it each
    // side is written only when its own key is present; with none present and writeDefaults set,
    // all four sides are written as 0.
    if (props.containsKey(Integer.valueOf(1073938441)) ||
        props.containsKey(Integer.valueOf(1073938442)) ||
        props.containsKey(Integer.valueOf(1073938439)) ||
        props.containsKey(Integer.valueOf(1073938440))) {
      writeStartTag(out, indent + 1, cropTag);
      if (props.containsKey(Integer.valueOf(1073938441))) {
        writeAttribute(out, topAttr, StringTool.getStrValue(props.getCropTop()* getScale()));
      }
      if (props.containsKey(Integer.valueOf(1073938442))) {
        writeAttribute(out, bottomAttr, StringTool.getStrValue(props.getCropBottom()* getScale()));
      }
      if (props.containsKey(Integer.valueOf(1073938439))) {
        writeAttribute(out, leftAttr, StringTool.getStrValue(props.getCropLeft()* getScale()));
      }
      if (props.containsKey(Integer.valueOf(1073938440))) {
        writeAttribute(out, rightAttr, StringTool.getStrValue(props.getCropRight()* getScale()));
      }
      writeEndTag(out, indent + 1);
    } else if (writeDefaults) {
      writeStartTag(out, indent + 1, cropTag);
      writeAttribute(out, topAttr, 0L);
      writeAttribute(out, bottomAttr, 0L);
      writeAttribute(out, leftAttr, 0L);
      writeAttribute(out, rightAttr, 0L);
      writeEndTag(out, indent + 1);
    }
    // Only the top side of the stored border object is written back as the border element.
    if (shape.getProperties().getRefObject() != null) {
      BorderLine borderLine = new
          BorderLine(shape.getProperties().getRefObject().getTop());
      borderLine.setTagName(borderTag);
      borderLine.write(out, indent + 1);
    }
    if (shape.getProperties().getFillStyle() != null) {
      // The fill start tag is closed here, and FillStyleHandler writes its content at the same
      // indent before the end tag.
      writeStartTag(out, indent + 1, fillTag);
      closeStartTag(out, indent + 1);
      FillStyleHandler handler = new
          FillStyleHandler(shape.getProperties().getFillStyle(), document);
      handler.write(out, indent + 1);
      writeEndTag(out, indent + 1);
    }
//   链接
    if (shape.getLinks() != null && !shape.getLinks().isEmpty()) {
      for (int i = 0; i < shape.getLinks().size(); i++) {
        Hyperlink link = 
        	(Hyperlink) shape.getLinks().get(i);
        writeStartTag(out, indent + 1, linkTag);
        writeAttribute(out, linkRefAttr, link.getName());
        // Each link attribute is left out when it holds its default: start 0, length equal to the
        // shape's end position, anchor index 0 and max count 10; the length is scaled, the start
        // is not.
        if(link.getStartIndex()!=0){
        	 writeAttribute(out, startAttr, link.getStartIndex());
        }
        if(link.getLinkLength()!=shape.getEndPosition()){
        	writeAttribute(out, lengthAttr, link.getLinkLength()*getScale());
        }
        if(link.getAnchorIndex()!=0){
        	writeAttribute(out, highlightAttr, EdfValueConverter.toHighlightMode(link.getAnchorIndex()));
        }
        if(link.getMaxCount()!=10){
        	   writeAttribute(out, triggerAttr, EdfValueConverter.toEventType(
        			               link.getMaxCount()));
        }
        writeEndTag(out, indent + 1);
      }
    }

    // Draw parameters are written at this handler's own indent when any of these keys is present;
    // otherwise they are written only when writeDefaults is set, and then the flag is passed on to
    // the DrawParamsIo.
    if (props.containsKey(Integer.valueOf(1073938438)) ||
        props.containsKey(Integer.valueOf(1073938437)) ||
        props.containsKey(Integer.valueOf(1073938444)) ||
        props.containsKey(Integer.valueOf(1073938448)) ||
        props.containsKey(Integer.valueOf(1073938445)) ||
        props.containsKey(Integer.valueOf(1073938447)) ||
        props.containsKey(Integer.valueOf(1073938455)) ||
        props.containsKey(Integer.valueOf(1073938456))) {
      new DrawParamsIo(document, props).write(out, indent);
    } else if (writeDefaults) {
      DrawParamsIo io = new DrawParamsIo(document, props);
      io.writeDefaults = writeDefaults;
      io.write(out, indent);
    }
  }
  
  /**
   * 子元素解析结束时回调
   *
   * @param object XmlPart
   */
  public void onChildEnd(ralleza.office.io.XmlNodeHandler object) {
    if (isDebug()) {
      System.out.println(object.getClass().getSimpleName()+"结束解析");
    }
    // Pops the finished child before reading its result, keeping the stack matched with the pushes
    // in startElement.
    getHandlerStack().pop();

    if (object instanceof BorderLine) {
      BorderLine borderLine=(BorderLine)object;
      // The border and fill reach the shape only here, after the child has read its whole element.
      shape.getProperties().setRefObject(borderLine.toBorder());
    } else if (object instanceof FillStyleHandler) {
      FillStyleHandler fillHandler = (FillStyleHandler) object;
      shape.getProperties().setFillStyle(fillHandler.getFill());
    }
  }

  /**
   * @param uri String
   * @param localName String
   * @param qName String
   * @throws SAXException
   */
  @Override
  public void endElement(String uri, String localName, String qName) throws
      SAXException {
    super.endElement(uri, localName, qName);
  }
}
