/*
 * Converts a sheet's page breaks between "表:分页符" elements and PageBreak objects held in the
 * sheet's link list. Reading adds one PageBreak per child tag, and writing wraps all of the
 * sheet's links in one "表:分页符集" element.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.PageBreak;
import ralleza.office.dom.spreadsheet.SSSheet;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>标题: 分页符集处理器</p>
 * <p>描述: 将文件中行分页符和列分页符相关的 XML 转化成对应 Java
 * 对象或将 Java 相关对象转化为对应 XML。</p>
 *
 */
public class PageBreakIo extends
    ralleza.office.io.XmlNodeHandler implements ElementIo {
  /**
   相应工作表
   */
  private SSSheet sheet;

  /**
   构造方法
   @param sheet 相应工作表
  */
  public PageBreakIo(SSSheet sheet) {
    this.sheet = sheet;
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
    // No text is gathered for these elements; only attributes are used.
    super.setCollecting(false);
    if (rawName.equalsIgnoreCase("表:分页符")) {
      PageBreak defaultPageBreak = null;
      String s = null;
      // If both attributes are present, the row number wins and the column number is ignored. The
      // number is kept as given, with no shift between 1-based and 0-based.
      if ( (s = atts.getValue("表:行号")) != null) {
        int i = Integer.valueOf(s).intValue();
        defaultPageBreak = new PageBreak(PageBreak.ROW, i);
      }
      else if ( (s = atts.getValue("表:列号")) != null) {
        int i = Integer.valueOf(s).intValue();
        defaultPageBreak = new PageBreak(PageBreak.COLUMN, i);
      }
      // A break tag carrying neither attribute is dropped.
      if (defaultPageBreak != null) {
        sheet.addLink(defaultPageBreak);
      }
    }
  }

  /**
   将分页符集相关的序列化内容写入到文件
   @param writer Writer
   @param indent int
   @exception IOException
  */
  @Override
  public void write(Writer writer, int indent) throws IOException {

    writeElementStart(writer, indent, "表:分页符集");
    writeStringAttribute(writer, "uof:locID", "s0111");
    closeOpenTagWithNewline(writer, indent);
    // Each PageBreak becomes one element. The attrList names both attributes, but each break
    // writes only the one that matches its type, so a row break at index 5 writes 表:行号="5".
    for (PageBreak br : sheet.getLinks()) {
      writeElementStart(writer, indent + 1, "表:分页符");
      writeStringAttribute(writer, "uof:locID", "s0112");
      writeStringAttribute(writer, "uof:attrList", "行号 列号");
      if (br.getType() == PageBreak.ROW) {
        writeStringAttribute(writer, "表:行号", String.valueOf(br.getIndex()));
      }
      else if (br.getType() == PageBreak.COLUMN) {
        writeStringAttribute(writer, "表:列号", String.valueOf(br.getIndex()));
      }
      writeElementEnd(writer, indent + 1);

    }
    //结尾标签
    writeElementEnd(writer, indent);
  }

}
