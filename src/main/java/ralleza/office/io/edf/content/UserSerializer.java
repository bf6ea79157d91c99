package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Author;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 用户元素的Handler
 */

public class UserSerializer extends XmlNodeHandler implements ElementNames {
	
	public static final String USER_TAG = "版:用户";
	
	/**
	 * 用户的标识符
	 */
	private static final String LOC_ID_USER = "f0022";

	/**
	 * 用户的属性
	 */
	private static final String USER_ATTR_LIST = "标识符 姓名 单位名称";

	/**
	 * 姓名的名字空间
	 */
	public static final String NAME_ATTR = "版:姓名";

	/**
	 * 单位名称属性的名字空间
	 */
	public static final String UNIT_NAME_ATTR = "版:单位名称";

	// 待加入用户集的用户
	private Author user;

	public Author getUser() {
		return user;
	}

	public UserSerializer(Author user, EDFDocument document) {
		this.user = user;
	}

	/**
	 * 开始一个元素的处理。 读取元素的属性信息，分别为用户ID、姓名、单位名称
	 * @param uri 命名空间的uri
	 * @param localName 元素的本地名称（不带前缀），如果工作不进行命名空间处理，则为空字符串
	 * @param name 元素的限定名
	 * @param attributes 与此元素相关联的属性，无属性，则为空
	 * @exception SAXException 任意 SAX 异常，可能是一个包装另一个异常的 SAX 异常
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equals(name)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + name + "'");
			}
			if (user == null) {
				// With no user supplied, as when UserSetSerializer reads a user, a new user is made.
				user = new Author("", "", "");
			}

			String id = attributes.getValue("uof:标识符");
			if (id != null) {
				user.setId(id);
			}

			String username = attributes.getValue(NAME_ATTR);
			if (username != null) {
				user.setUserName(username);
			}

			String comname = attributes.getValue(UNIT_NAME_ATTR);
			if (comname != null) {
				user.setCompany(comname);
			}
		}
	}

	/**
	 * 将UOF文件以XML格式写入文件流
	 * @param out 输出流
	 * @param indent 缩进量
	 * @exception IOException 异常则抛出一个 IOException
	 */
	@Override
	public void writeIndent(Writer out, int indent) throws IOException {

		// 写入用户元素标记
		writeElementStart(out, indent, UserSerializer.USER_TAG);
		writeStringAttribute(out, "uof:locID", LOC_ID_USER);
		writeStringAttribute(out, "uof:attrList", USER_ATTR_LIST);
		// When enabled, the attribute is written even if its value is null.
		if (user.getId() != null || enabled) {
			writeStringAttribute(out, "uof:标识符", user.getId());
		}

		if (user.getUserName() != null || enabled) {
			writeStringAttribute(out, NAME_ATTR, user.getUserName());
		}

		if (user.getCompany() != null || enabled) {
			writeStringAttribute(out, UNIT_NAME_ATTR, user.getCompany());
		}
		writeSelfClose(out, indent);

	}

}
