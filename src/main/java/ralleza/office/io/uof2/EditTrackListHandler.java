/*
 * Reads revision-tracking entries into a UofDocument and writes them back out. On reading, each
 * revision-info element becomes a TimestampedRef holding the looked-up author, the identifier and
 * an optional date, and is appended with addEdit. On writing, the entries from getEditTracks are
 * written in list order inside one list element, with the author's name in place of the reference
 * that was read.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.TimestampedRef;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 规则:修订信息集
 */
public class EditTrackListHandler extends XmlNodeHandler implements XmlNames {
	public final static String EDIT_TRACK_LIST_TAG = "规则:修订信息集_B60E";
	public final static String EDIT_INFO_TAG = "规则:修订信息_B60F";
	public final static String identifierTag = "标识符_B610";
	public final static String authorTag = "作者_B611";
	public final static String dateTag = "日期_B612";

	private UofDocument document;

	public EditTrackListHandler(UofDocument document){
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);

		// The list element itself carries nothing to store; only its revision-info children
		// produce data.
		if (this.getElementName().equalsIgnoreCase(qName)) {
			// <规则:修订信息集_B60E>
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ this.getElementName() + "'");
			}

		} else if (EDIT_INFO_TAG.equalsIgnoreCase(qName)) {
			// <规则:修订信息_B60F>, 具体修订集.
			String authorId = attributes.getValue(authorTag);
			// A missing author attribute is replaced by a fixed placeholder key, so getUserByRef
			// always receives a non-null key.
			if(authorId == null){
				authorId = "unknow";
			}
			
			// 在user集中查找.
			// 如果此用户信息存在于user中,则将其引用保存与editedRef中.
			Author user = document.getUserByRef(authorId);
			// The result of the user lookup is wrapped as is; it is not checked here before the
			// ref is built.
			TimestampedRef editedRef = new TimestampedRef(user);
			
			String identifier = attributes.getValue(identifierTag);
			editedRef.setIdentifier(identifier);
			
			// 有可能不存在
			String dateString = attributes.getValue(dateTag);
			// Without a date attribute no timestamp is set, but the entry is still added.
			if (dateString != null) {
				try {
					// A date string that fails to parse is only printed, and the entry is still
					// stored below without a timestamp.
					editedRef.setTimestamp(StringTool.getDateFromString(dateString));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 把修订信息保存在文档中.
			document.addEdit(editedRef);
		}
	}

	@Override
	public void writeIndent(Writer writer, int spaceNumber) throws IOException {
		//保存修订信息.
		List editInfos = document.getEditTracks();

		// 没有修订信息时,不保存EditTrackList标签.
		if (editInfos.size() > 0) {
			writeElementStart(writer, spaceNumber, EDIT_TRACK_LIST_TAG);

			TimestampedRef ref = null;
			for (int i = 0; i < editInfos.size(); i++) {
				// The list is raw, so each element is cast; any other element type would throw
				// ClassCastException.
				ref = (TimestampedRef) editInfos.get(i);

				writeElementStart(writer, spaceNumber + 1, EDIT_INFO_TAG);
				writeStringAttribute(writer, identifierTag, ref.getIdentifier());

				// 作者写入用户的名称.
				writeStringAttribute(writer, authorTag, ref.getAuthor().getName());
		
				// The timestamp is formatted with StringTool, the counterpart of the parser used
				// when reading.
				writeStringAttribute(writer, dateTag, StringTool.getStringFromDate(ref.getTimestamp()));

				writeElementEnd(writer, spaceNumber + 1);
			}

			writeElementEnd(writer, spaceNumber);
		}
	}
}
