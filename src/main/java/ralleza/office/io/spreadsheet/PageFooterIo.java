/*
 * Reads and writes one "表:页眉页脚" element of a sheet, whose content is word-processing paragraphs
 * and tables held in a HeaderFooter. On reading, the element's 表:位置 attribute creates a new
 * HeaderFooter, which is registered on the sheet under the parsed position type. Paragraph and
 * table children are handed to ParagraphIo and TextTable handlers that add to that HeaderFooter.
 * On writing, writePageFooter has to come first: it sets the position type and, if needed, fetches
 * the HeaderFooter from the sheet, and write emits output only once both are present.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.io.wp.uof.ParagraphIo;
import ralleza.office.io.wp.xml.TextTable;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>标题: 页末页脚处理器</p>
 * <p>描述: 将文件中页末页脚相关的 XML 转化成对应 Java
 * 对象或将 Java 相关对象转化为对应 XML。</p>
 *
 */
public class PageFooterIo extends
    ralleza.office.io.XmlNodeHandler implements ElementIo {

  /**
   页末页脚(HeaderFooter 示例 ）
   */
  private HeaderFooter pageFooter = null;

  /**
   页眉页脚的位置类型
   */
  private byte pageType = -1;
  /**
   页末页脚の相应工作表
   */
  private SSSheet sheetRef;

  /***
   构造方法
   @param pageFooter 页末页脚
   @param sheetRef 相应工作表
  */
  public PageFooterIo(HeaderFooter pageFooter, SSSheet sheetRef) {
    this.sheetRef = sheetRef;
    this.pageFooter = pageFooter;
  }

  /**
   遇到开始标签时执行的操作
   @param ns URI
   @param localName 本地名
   @param rawName 限定名
   @param atts 属性
   @exception SAXException
  */
  @Override
  public void startElement(String ns, String localName, String rawName,
                           Attributes atts) throws SAXException {
    // Only the element's own tag carries the position; child tags are dispatched below.
    if (this.getElementName().equalsIgnoreCase(rawName)) {
      if (this.getStrict()) {
        System.out.println(this.getClass().getSimpleName() + "开始解析'" +
                           this.getElementName() + "'");
      }

      String text = null;
      // Without 表:位置, no new HeaderFooter is made, and children go into the one given to the
      // constructor.
      if ( (text = atts.getValue("表:位置")) != null) {
        pageFooter = new HeaderFooter();
        byte i = ChartValues.parseHeaderFooterType(text);
        // The new HeaderFooter replaces this.pageFooter before any child arrives, so the
        // ParagraphIo and TextTable handlers created afterwards fill the object that is stored in
        // the sheet.
        sheetRef.setExtension(i, pageFooter);
      }

    }
    else if ("字:段落".equalsIgnoreCase(rawName)) {
      // Each child handler is linked, pushed on the manager and given this same start tag, so it
      // handles its own element and adds to pageFooter using the sheet's document.
      ParagraphIo parse = new ParagraphIo(this.pageFooter, sheetRef.
                                      getDocument());
      parse.setParent(this);
      parse.setElementName(rawName);
      this.getManager().pushHandler(parse);
      parse.startElement(ns, localName, rawName, atts);
    }
    else if ("字:文字表".equalsIgnoreCase(rawName)) {
      TextTable tt = new TextTable(pageFooter, sheetRef.getDocument());
      tt.setParent(this);
      tt.setElementName(rawName);
      this.getManager().pushHandler(tt);
      tt.startElement(ns, localName, rawName, atts);
    }

  }

  /**
   将页末页脚相关的序列化内容写入到文件
   @param writer Writer
   @param indent int
   @param type byte
   @exception IOException
  */
  public void writePageFooter(Writer writer, int indent, byte type) throws
      IOException {
    // Sets the position that write requires; without this call pageType stays -1 and write
    // produces nothing.
    this.pageType = type;
    //写入页末页脚
    if (pageFooter == null) {
      // A HeaderFooter given to the constructor takes precedence; only when there is none is it
      // looked up on the sheet by type.
      pageFooter = sheetRef.getExtension(type);
    }
    write(writer, indent);
  }

  /**
   将页末页脚相关的序列化内容写入到文件
   @param writer Writer
   @param indent int
   @exception IOException
  */
  @Override
  public void write(Writer writer, int indent) throws IOException {
    // A missing footer object or an unset position suppresses the whole element, including its
    // start tag.
    if (pageFooter == null || pageType == -1) {
      return;
    }
    writeElementStart(writer, indent, "表:页眉页脚");
    writeStringAttribute(writer, "uof:locID", "s0034");
    writeStringAttribute(writer, "uof:attrList", "位置");
    // The position byte is turned back into text by the counterpart of the parser used in
    // startElement.
    writeStringAttribute(writer, "表:位置", ChartValues.formatHeaderFooterType(pageType));
    closeOpenTagWithNewline(writer, indent);
    // Children are written in their stored order, and any child that is neither a Paragraph nor a
    // Table is skipped.
    for (int i = 0; i < pageFooter.getChildrenCount(); i++) {
      DocumentNode child = pageFooter.getChildAt(i);
      if (child instanceof Paragraph) {
        new ParagraphIo(sheetRef.
                      getDocument(),
                      (Paragraph) child).
            write(writer, indent + 1);
      }
      if (child instanceof ralleza.office.dom.wordprocessing.Table) {
        new TextTable(sheetRef.
                      getDocument(),
                      (ralleza.office.dom.wordprocessing.Table) child).
            write(writer, indent + 1);
      }
    }
    writeElementEnd(writer, indent);
  }
}
