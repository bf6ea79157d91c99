/*
 * Reads and writes a document's user set. On read, each user child element is handed to a fresh
 * UserSerializer, which builds the user from its attributes, and that user is added to the
 * document at once. On write, the set element wraps one UserSerializer output per document user,
 * and it is omitted entirely when the document has none.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Author;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 用户信息集Handler 一个或多个用户信息用户信息集 Handler
 */
public class UserSetSerializer extends XmlNodeHandler implements ElementNames {
	public static final String USER_SET_TAG = "版:用户集";

	/**
	 * 用户信息集标识符
	 */
	private static final String LOC_ID_USER_SET = "f0021";
	private EDFDocument document = null;

	/**
	 * 构造用户集Handler
	 * @param document 用户所属的文档
	 */
	public UserSetSerializer(EDFDocument document) {
		this.document = document;
	}

	/**
	 * 开始一个元素的处理。 创建用户信息类并关联参数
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

		} else if (UserSerializer.USER_TAG.equals(name)) {
			// A null user makes the child handler create a new Author in its startElement, so
			// getUser below returns a user only after that call.
			UserSerializer handler = new UserSerializer(null, document);
			handler.setParent(this);
			handler.setElementName(name);

			// 用户信息分配
			this.getManager().addHandler(handler);
			// Driven directly as well as registered, because a user's data lies wholly in the
			// start tag's attributes.
			handler.startElement(uri, localName, name, attributes);
			document.addUser(handler.getUser());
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
		if (document.getUsers() != null) {
			// 标记加入循环实现多个用户
			if (document.getUsers().size() > 0) {
				// The start and end tags are written only for a non-empty list, so an empty list
				// writes nothing at all.
				writeElementStart(out, indent, USER_SET_TAG);
				writeStringAttribute(out, "uof:locID", LOC_ID_USER_SET);
				closeOpenTagWithNewline(out, indent);
			}

			for (int i = 0; i < document.getUsers().size(); i++) {
				Author user = (Author) document.getUsers().get(i);

				// 单一用户
				UserSerializer handler = new UserSerializer(user, document);
				handler.setParent(this);
				// Each user is written one level deeper than the set.
				handler.writeIndent(out, indent + 1);
			}

			if (document.getUsers().size() > 0) {
				writeElementEnd(out, indent);
			}
		}
	}
}
