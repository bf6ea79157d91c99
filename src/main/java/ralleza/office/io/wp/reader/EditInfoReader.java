/*
 * Collects editor records from an "edit" element into the WPDocument given at construction. For
 * each "Editor" element under "EditInfo", it builds an Author from the UserID, Name and Unit
 * attributes and registers it with the document. It then wraps that author in a TimestampedRef
 * carrying the optional TraceID and parsed Time, and records that reference as an edit. Tag names
 * are compared ignoring case, while attribute names must match exactly.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.TimestampedRef;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.util.StringTool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EditInfoReader implements XmlSerializer {

	private WPDocument document = null;

	public EditInfoReader(WPDocument document) {
		this.document = document;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
		if (!WpXmlTags.EDIT_TAG.equalsIgnoreCase(element.getNodeName())) {
			return;
		}

		Element editor = null;
		Author author = null;
		TimestampedRef timespampedRef = null;
		// These defaults live outside the loops, so an Editor that lacks an attribute gets the
		// value read from the previous Editor; only the first Editor starts from empty strings.
		String userId = "";
		String userName = "";
		String unit = "";
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element el = (Element) node;
				if (WpXmlTags.EDIT_INFO_TAG.equalsIgnoreCase(el.getNodeName())) {
					for (Node editorNode = el.getFirstChild(); editorNode != null; editorNode = editorNode
							.getNextSibling()) {
						if (editorNode.getNodeType() == Node.ELEMENT_NODE) {
							// Every element child is cast and stored here first, and only then
							// filtered by its name.
							editor = (Element) editorNode;
							if (WpXmlTags.EDITOR_TAG.equalsIgnoreCase(editor
									.getNodeName())) {
								if (editor.hasAttribute(WpXmlTags.USER_ID_ATTR))
									userId = editor
											.getAttribute(WpXmlTags.USER_ID_ATTR);
								if (editor.hasAttribute(WpXmlTags.NAME_ATTR))
									userName = editor
											.getAttribute(WpXmlTags.NAME_ATTR);
								if (editor.hasAttribute(WpXmlTags.UNIT_ATTR))
									unit = editor
											.getAttribute(WpXmlTags.UNIT_ATTR);
								author = new Author(userId, userName, unit);
								// addUser is called once per Editor element, before the edit that
								// refers to the same author.
								this.document.addUser(author);
								timespampedRef = new TimestampedRef(author);

								// TraceID is optional; without it the identifier is not set by
								// this method.
								if (editor.hasAttribute(WpXmlTags.TRACE_ID_ATTR))
									timespampedRef
											.setIdentifier(editor
													.getAttribute(WpXmlTags.TRACE_ID_ATTR));
								// If Time fails to parse, a stack trace is printed and the edit is
								// still recorded, with no timestamp set by this method.
								if (editor.hasAttribute(WpXmlTags.TIME_ATTR))
									try {
										timespampedRef.setTimestamp(StringTool
												.getDateFromString(editor
														.getAttribute(WpXmlTags.TIME_ATTR)));
									} catch (Exception e) {
										e.printStackTrace();
									}

								this.document.addEdit(timespampedRef);
							}

						}

					}
				}
			}
		}
	}

}
