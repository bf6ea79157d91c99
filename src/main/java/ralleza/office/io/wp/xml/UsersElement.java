/*
 * Reads and writes the set of users held by the UOF document. Reading creates a UserElement for
 * each user start tag, registers it with the manager, and forwards the tag so it builds the
 * Author, which is then added to the document. Writing first adds a default user from the system
 * user name when the document has none, then writes every user through its own UserElement one
 * level deeper.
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
 * 功能：批注UOF读取用户信息集数据
 */
public class UsersElement extends XmlNodeHandler implements WpXmlConstants {

	/** 用户信息集标记名 */
	public static final String USERS_TAG = "字:用户集";
	/** 常量值加强定义 */
	public static final String USERS_LOC_ID = "t0010";

	/** UOF文档 */
	private UofDocument uofDocument;

	public UsersElement(UofDocument uofDocument) {
		this.uofDocument = uofDocument;
	}

	@Override
	public void startElement(String uri, String localName, String nodeName,
			Attributes atts) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(nodeName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析"
						+ "'" + getElementName() + "'");
			}
		} else if (UserElement.USER_TAG.equals(nodeName)) {
			// 用户
			UserElement ue = new UserElement(null, uofDocument);
			ue.setParent(this);
			ue.setElementName(nodeName);
			getManager().register(ue);
			ue.startElement(uri, localName, nodeName, atts);
			// The user is added on the start tag because UserElement fills its data from
			// attributes alone.
			uofDocument.addUser(ue.getUser());
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {

		// 没有用户信息时，默认添加本系统用户
		if (this.uofDocument.getUsers() == null
				|| this.uofDocument.getUsers().size() <= 0) {
			// 取得系统用户
			Author user = new Author("user_1", System
					.getProperty("user.name"), "");
			// This changes the document itself, so the default user remains after writing.
			// Example: an empty user list gains one Author with code user_1 and the name from the
			// user.name system property.
			this.uofDocument.addUser(user);
		}
		// 没有uof:attrList段
		writeElementStart(writer, indent, USERS_TAG);
		writeStringAttribute(writer, "uof:locID", USERS_LOC_ID);
		closeOpenTagWithNewline(writer, indent);

		// 用户
		for (int i = 0; i < uofDocument.getUsers().size(); i++) {
			// The cast expects Author entries, which is what addUser receives in this class.
			Author user = (Author) uofDocument.getUsers().get(i);

			UserElement ue = new UserElement(user, uofDocument);
			ue.setParent(this);
			ue.writeIndent(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}
}
