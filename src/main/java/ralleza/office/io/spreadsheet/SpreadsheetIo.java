/*
 * Handles the root spreadsheet element. Its two children, the shared rules and the body, are
 * passed to CommonRulesIo and WorkbookBodySerializer handlers that work on the same SSDocument.
 * Writing always emits both children, in that order, inside the root element.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.SSDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>标题:uof电子表格支持工具包</p>
 * <p>描述: 此类提供了UOF电子表格文档的序列化支持.
 * </p>
 *
 */
public class SpreadsheetIo extends
    ralleza.office.io.XmlNodeHandler implements ElementIo {
  /**
   * 定义本类要处理的元素的名称。
   */
  final public static String ELEMENT_NAME = "uof:电子表格";
  /**
   * 本元素的locID。
   */
  final public static String LOC_ID = "u0049";
  /**
   * sheet文档的引用
   */
  private SSDocument document = null;

  /**
   * The document is handed to every child handler made while reading or writing.
   */
  public SpreadsheetIo(SSDocument doc) {
    this.document = doc;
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
    // Nothing is read from the root tag itself; it is only logged, and only in strict mode.
    if (getElementName().equalsIgnoreCase(rawName)) { //自已这层
      if (getStrict()) {
        System.out.println(getClass().getSimpleName() +
                           "开始一个节点" + rawName);
      }
    } else if ("表:公用处理规则".equalsIgnoreCase(rawName)) { //公用处理规则
      // The child receives the tag's name so its own-layer check matches; it is then pushed, and
      // this start tag is forwarded to it.
      CommonRulesIo io = new CommonRulesIo(document);
      io.setParent(this);
      io.setElementName("表:公用处理规则");
      getManager().pushHandler(io);
      io.startElement(ns, localName, rawName, atts);
    }
    else
    /**主体若遇到"表:主体"标签则产生新的主体处理器
     */
    if ("表:主体".equalsIgnoreCase(rawName)) {
      WorkbookBodySerializer m = new WorkbookBodySerializer(document);
      m.setParent(this);
      m.setElementName("表:主体");
      getManager().pushHandler(m);
      m.startElement(ns, localName, rawName, atts);

    }



  }

  /**
   * 向一个流中写入xml
   */
  @Override
  public void write(Writer writer, int indent) throws IOException {
    writeElementStart(writer, indent, ELEMENT_NAME); //"uof:电子表格"
    // The same value as LOC_ID.
    writeStringAttribute(writer, "uof:locID", "u0049"); //"locID"
    closeOpenTagWithNewline(writer, indent);
    // 写入公用规则内容
    new CommonRulesIo(document).write(writer, indent + 1);
    //写入主体内容
    new WorkbookBodySerializer(document).write(writer,indent+1);
    writeElementEnd(writer, indent);
  }
}
