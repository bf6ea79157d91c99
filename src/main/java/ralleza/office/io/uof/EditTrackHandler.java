/*
 * Reads and writes a document's revision-info set. While parsing, each revision-info child becomes
 * a TimestampedRef that is appended to the UofDocument's edit-track list. The entry holds the
 * author looked up by name, the identifier and the parsed date. When writing, that same list is
 * written back as one set element with one child per entry. Nothing is written when the list is
 * empty. UofRootHandler clears the list after a write and when the word-processing body ends.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.TimestampedRef;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EditTrackHandler extends XmlNodeHandler implements XmlNames {

	public static final String EDIT_INFO_SET_TAG = "字:修订信息集";

	public static final String EDIT_INFO_SET_LOC = "t0012";

	public static final String EDIT_INFO_TAG = "字:修订信息";

	public static final String EDIT_INFO_LOC = "t0013";

	/**
	 * Written as uof:attrList on every child; it lists the unprefixed names of the three
	 * attributes written after it, so it must change whenever ID_ATTR, AUTHOR_ATTR or DATE_ATTR
	 * change.
	 */
	public static final String ATTR_LIST_VALUE = "标识符 作者 日期";

	public static final String ID_ATTR = "字:标识符";

	public static final String AUTHOR_ATTR = "字:作者";

	public static final String DATE_ATTR = "字:日期";

	/**
	 * Shared by both directions: the source of author lookups and the edit-track list that parsing
	 * appends to and writing reads.
	 */
	private UofDocument document;

	public EditTrackHandler(UofDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		// Tag names are compared case-insensitively; the set element's own attributes are not
		// read, it only logs in strict mode.
		if (getElementName().equalsIgnoreCase(qName)) {
			// 处理元素属性
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
		} else if (EDIT_INFO_TAG.equalsIgnoreCase(qName)) {
			// 修订信息
			String authorName = attributes.getValue(AUTHOR_ATTR);
			// A missing author attribute falls back to the literal name "unknow", so getUserByRef
			// is always called with a non-null name.
			if (authorName == null) {
				authorName = "unknow";
			}
			Author author = document.getUserByRef(authorName);
			TimestampedRef editTrack = new TimestampedRef(author);
			// Copied as-is; this stays null when the identifier attribute is absent.
			editTrack.setIdentifier(attributes.getValue(ID_ATTR));
			String dateStr = attributes.getValue(DATE_ATTR);

			// A missing date leaves the timestamp unset; an unparseable one prints a stack trace,
			// and the entry is still added without a timestamp.
			if (dateStr != null) {

				try {
					Date date = StringTool.getDateFromString(dateStr);
					editTrack.setTimestamp(date);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Every child appends a new entry, so two children with the same identifier give two
			// entries.
			document.addEdit(editTrack);
		}

	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {
		// Raw list; each element is cast to TimestampedRef below.
		List edits = document.getEditTracks();
		// With an empty list not even an empty set element is written.
		if (edits.size() > 0) {
			writeElementStart(writer, indentLevel, EDIT_INFO_SET_TAG);
			writeStringAttribute(writer, "uof:locID", EDIT_INFO_SET_LOC);

			for (int i = 0; i < edits.size(); i++) {
				TimestampedRef edit = (TimestampedRef) edits.get(i);
				writeElementStart(writer, indentLevel + 1, EDIT_INFO_TAG);
				writeStringAttribute(writer, "uof:locID", EDIT_INFO_LOC);
				writeStringAttribute(writer, "uof:attrList", ATTR_LIST_VALUE);
				writeStringAttribute(writer, EditTrackHandler.ID_ATTR, edit
						.getIdentifier());
				writeStringAttribute(writer, EditTrackHandler.AUTHOR_ATTR, edit
						.getAuthor().getName());
				// Dates are formatted with StringTool.getStringFromDate; reading goes through
				// StringTool.getDateFromString.
				writeStringAttribute(writer, EditTrackHandler.DATE_ATTR,
						StringTool.getStringFromDate(edit.getTimestamp()));
				writeElementEnd(writer, indentLevel + 1);
			}
			writeElementEnd(writer, indentLevel);
		}

	}

}
