/*
 * Reads and writes one worksheet element, creating or renaming an SSSheet and registering it with
 * the document. The own tag supplies the name, identifier, hidden flag, background and style. The
 * "表:工作表属性", "表:工作表内容" and "表:分页符集" children are each handed to a pushed handler that shares this
 * sheet. Writing emits the attributes and then the properties, the content and, when present, the
 * page breaks, in that order.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.graphics.Color2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>标题:uof电子表格支持工具包</p>
 * <p>描述:此类提供了UOF电子表格文档sheet节点的序列化支持
 * </p>
 */

public class SheetIo extends ralleza.office.io.XmlNodeHandler
    implements ElementIo {
  /**
   * sheet文档的引用
   */
  private SSDocument document;
  /**
   * Child handlers created during reading receive this reference, so they work on the sheet built
   * from the own tag that precedes them.
   */
  private SSSheet sheet;
  /**
   * 构造函数。
   *
   * @param sheet 工作表
   * @param document 所属文档
   */
  public SheetIo(SSSheet sheet, SSDocument document) {
    this.document = document;
    this.sheet = sheet;
  }
  /**
   * 接收元素的开始标签的事件通知。
   * 参数分别为元素的命名空间，标签名称，加上命名空间限定的标签名称，和元素的属性。
   *
   * @param ns
   * @param localName
   * @param rawName
   * @param atts
   */
  @Override
  public void startElement(String ns, String localName, String rawName,
                           Attributes atts) throws SAXException {
    super.setCollecting(false);
    if ( //自已这层
        getElementName().equalsIgnoreCase(rawName)) {
      if (getStrict()) {
        System.out.println(getClass().getSimpleName() +
                           "开始解析'" + getElementName() + "'");
      }
      String s = atts.getValue("表:名称"); //"表:名称"
      String id = atts.getValue("表:标识符"); //"表:标识符"

      // When no name is given, the identifier doubles as the name, so an element with only 表:标识符
      // gets a sheet named after that identifier.
      if (s == null) {
        s = id;
      }
      //根据名称创建一个工作表
      if(sheet==null){
        // A sheet passed to the constructor is reused and only renamed; otherwise a new one is
        // built for the document.
        sheet = new SSSheet(s, document);
      }else{
        sheet.setName(s);
      }
      sheet.setId(id);
      // If the document refuses the sheet, the method stops here, and the hidden flag, background
      // and style are not applied.
      if (!document.addSheet(sheet)) {
        System.err.println("无法添加工作表:" + sheet.getName());
        return;
      }

      String attrValue = null;

      //如果有表:隐藏属性，设置工作表的隐藏属性
      if ( (attrValue = atts.getValue("表:隐藏")) != null) { //"表:隐藏"
        // The hidden flag is stored through setSelected and written back from isSelected.
        sheet.setSelected(Boolean.valueOf(attrValue).booleanValue());
      }

      //如果有表:背景属性，设置表:背景属性
      if ( (attrValue = atts.getValue("表:背景")) != null) { //"表:背景"
        // Color2.parseColor turns the text into a colour, which write outputs again with
        // toColorString.
        sheet.getSheetAttributes().setBackgroundColor(Color2.parseColor(attrValue));
      }

      //如果有表:式样引用属性
      if ( (attrValue = atts.getValue("表:式样引用")) != null) { //"表:式样引用"
        // The style is resolved by its reference in the document at read time.
        sheet.getSheetAttributes().setParentProps(document.getStyleByRef(attrValue));
      }

    }

    //处理工作表的属性节点，如果有则返回该工作表属性节点的处理器
    else if ( //"表:工作表属性" 为sheet的子节点
        "表:工作表属性".equalsIgnoreCase(rawName)) { //"表:工作表属性"
      //当遇到"表:工作表属性"属性时产生新的sheet属性节点处理器
      TablePropertiesHandler al = new TablePropertiesHandler(sheet);
      // Each child handler is linked as a child, pushed onto the manager and sent the same start
      // tag, so it handles its own element.
      al.setParent(this);
      al.setElementName(rawName);

      //将此处理器放入manager
      getManager().pushHandler(al);
      al.startElement(ns, localName, rawName, atts);
    } else if
        ("表:工作表内容".equalsIgnoreCase(rawName)) {
      //当遇到"表:工作表内容"时产生新的sheet数据节点处理器
      WorksheetContentHandler ch = new WorksheetContentHandler(sheet,
          document);
      ch.setParent(this);
      ch.setElementName(rawName);
      this.getManager().pushHandler(ch);
      ch.startElement(ns, localName, rawName, atts);
    } else if ("表:分页符集".equalsIgnoreCase(rawName)) {
      PageBreakIo pageBreakIo = new PageBreakIo(sheet);
      pageBreakIo.setParent(this);
      pageBreakIo.setElementName(rawName);
      getManager().pushHandler(pageBreakIo);
      pageBreakIo.startElement(ns, localName, rawName, atts);
    }
  }

  /**
   * 向一个流中写入xml
   */
  @Override
  public void write(Writer writer, int indent) throws IOException {
    // For a null sheet nothing is written, not even an empty element.
    if (sheet == null) {
      System.err.println("要写入的sheet为null");
      return;
    }
    //向文件中写入sheet
    writeElementStart(writer, indent, "表:工作表"); //"表:工作表"
    writeStringAttribute(writer, "uof:locID", "s0025"); //"locID"
    writeStringAttribute(writer, "uof:attrList",
                         "标识符 名称 隐藏 背景 式样引用"); //"attrList"

    String name = null;
    if ( (name = sheet.getName()) != null) { //NAME
      writeStringAttribute(writer, "表:名称", name); //"表:名称"
    }
    // The identifier is always written, while the name is written only when it is non-null.
    writeStringAttribute(writer, "表:标识符", sheet.getId()); //"表:标识符"
    // The hidden attribute is emitted only when true; leaving it out means false on reading, since
    // Boolean.valueOf of a missing value is false.
    if (sheet.isSelected()) { //如果有隐藏属性，则写入
      writeStringAttribute(writer, "表:隐藏", "true"); //"表:隐藏"
    }
    if (sheet.getSheetAttributes().hasAttribute(Integer.valueOf(1610612738))) { //BACKGROUND
      writeStringAttribute(writer,
                           "表:背景", //"表:背景"
                           sheet.getSheetAttributes().getBackgroundColor().toColorString());
    }

    if (sheet.getSheetAttributes().getParentProps() != null) { //如果有表:工作表背景的式样属性则写入
      writeStringAttribute(writer, "表:式样引用", //"表:式样引用"
                           sheet.getSheetAttributes().getParentProps().getId());
    }

    // All attributes have to come before the open tag is closed.
    closeOpenTagWithNewline(writer, indent);

    //向文件写入工作表属性内容
    if (sheet.getSheetAttributes() != null) { //属性列表非空的时候则需要写sheet属性
      TablePropertiesHandler al = new TablePropertiesHandler(sheet); //新建工作表属性序列化器
      al.write(writer, indent + 1);
    }

    // The content element is written unconditionally.
    WorksheetContentHandler als = new WorksheetContentHandler(sheet, document); //新建工作表数据序列化器
    als.write(writer, indent + 1);

    // The page-break set is omitted when the sheet has no links, so an empty "表:分页符集" is never
    // written.
    if ( !sheet.getLinks().isEmpty()) {
      new PageBreakIo(sheet).write(writer, indent + 1);
    }

    writeElementEnd(writer, indent); //SHEET的结尾标签
  }

}
