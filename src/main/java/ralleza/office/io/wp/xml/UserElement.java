/*
 * Reads and writes one user entry with identifier, name and organization attributes, stored in an
 * Author. Reading creates an Author when none was given and copies each attribute that is present
 * onto it. UsersElement reads getUser right after forwarding the start tag. Writing emits the
 * attrList, then each of the three attributes that is non-null, or all three when enabled is true.
 */
package ralleza.office.io.wp.xml;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

/**
 * 功能：批注UOF读取用户数据
 */
public class UserElement extends XmlNodeHandler implements WpXmlConstants {

  /** 用户标记名 */
  public static final String USER_TAG = "字:用户";
  /** 常量值加强定义-用户 */
  private static final String USER_LOC_ID = "f0022";
  /** 用户属性 */
  private static final String USER_ATTR_LIST = "标识符 姓名 单位名称";
  public static final String NAME_TAG2 = "字:姓名";
  public static final String UNIT_NAME_TAG = "字:单位名称";

  /** 用户数据 */
  private Author user;

  /**
   * Returns the Author given to the constructor, or the one created by a matching startElement; it
   * stays null until then if none was given.
   */
  public Author getUser() {
    return user;
  }

  /**
   * 构造函数
   * @param user - 用户数据
   * @param uofDocument - UOF文档
   */
  public UserElement(Author user, UofDocument uofDocument) {
    this.user = user;
  }

  @Override
  public void startElement(String uri, String localName, String nodeName, Attributes atts) throws SAXException {
    super.setCollecting(false);
    // The element name is compared case-sensitively here, unlike in the sibling handlers.
    if (getElementName().equals(nodeName)) {
      if (getStrict()) {
        System.out.println(getClass().getSimpleName() + "开始解析" + "'" + nodeName + "'");
      }

      // Attributes missing from the input leave these initial constructor values in place.
      if (user == null) {
        user = new Author("", "", "");
      }
      String attrValue = atts.getValue(ID_TAG);
      if (attrValue != null) {
        user.setCode(attrValue);
      }
      attrValue = atts.getValue(NAME_TAG2);
      if (attrValue != null) {
        user.setUserName(attrValue);
      }
      attrValue = atts.getValue(UNIT_NAME_TAG);
      if (attrValue != null) {
        user.setCompany(attrValue);
      }
    }
  }

  @Override
  public void writeIndent(Writer writer, int indent) throws IOException {

    writeElementStart(writer, indent, USER_TAG);
    writeStringAttribute(writer, "uof:locID", USER_LOC_ID);
    writeStringAttribute(writer, "uof:attrList", USER_ATTR_LIST);
    // 标识符
    if (this.user.getCode() != null || enabled) {
      writeStringAttribute(writer, ID_TAG, this.user.getCode());
    }
    // 姓名
    if (this.user.getUserName() != null || enabled) {
      writeStringAttribute(writer, NAME_TAG2, this.user.getUserName());
    }
    // 单位名称
    if (this.user.getCompany() != null || enabled) {
      writeStringAttribute(writer, UNIT_NAME_TAG, this.user.getCompany());
    }

    writeElementEnd(writer, indent);
  }

}
