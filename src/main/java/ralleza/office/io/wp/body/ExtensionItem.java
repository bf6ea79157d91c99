/*
 * Writes and reads one extension entry that carries document version ranges and a document status.
 * Writing emits fixed software name and version text. Inside the content element it then writes a
 * path/content pair for the version list when the list is non-empty, and another pair for the
 * status when it is nonzero. Reading handles nested tags itself rather than pushing child
 * handlers. Version tags rebuild the document's version list, and object-hyperlink tags attach a
 * hyperlink to an embedded graphic. Status text is collected between the start and end tags and
 * parsed as an integer.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DateRange;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof.XmlNames;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExtensionItem extends XmlPart implements XmlNames {
	public static final String ELEMENT_NAME = "扩展:扩展_B201";

	public final static String SOFTWARE_NAME = "扩展:软件名称_B202";
	public final static String SOFTWARE_VERSION = "扩展:软件版本_B203";
	public final static String EXTENSION_CONTENT = "扩展:扩展内容_B204";
	public final static String OBJECT_HYPERLINK = "扩展:对象超链_F01F";
	public final static String ATTR_HYPERLINK_INDEX = "超链索引_F020";
	public final static String ATTR_OBJECT_INDEX = "对象索引_F021";
	public final static String PATH = "扩展:路径_B205";
	public final static String CONTENT = "扩展:内容_B206";

	public final static String VERSION = "扩展:版本_F001";
	public final static String ATTR_VERSION_ID = "扩展:标识_F002";
	public final static String ATTR_VERSION_NAME = "扩展:名称_F003";
	public final static String ATTR_START_TIME = "扩展:开始时间_F004";
	public final static String ATTR_END_TIME = "扩展:结束时间_F005";
	public final static String DOC_STATUS = "扩展:文档状态_F006";

	protected WPDocument document;

	/**
	 * Makes the first version tag read by this handler clear the document's existing versions, so
	 * loaded versions replace them instead of being appended.
	 */
	private boolean versionsCleared = false;

	public ExtensionItem(WPDocument document) {
		super();
		this.document = document;
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		setElementName(ELEMENT_NAME);
		// The item opens at tabs+1 and its children go deeper. ExtensionArea passes tabs+1, so
		// with the area at depth 0 the item opens at depth 2 and the software name at depth 3.
		writeElementStart(w, tabs + 1, ELEMENT_NAME);

		//软件名称
		writeElementStart(w, tabs + 2, SOFTWARE_NAME);
		closeOpenTagWithNewline(w, tabs + 2);
		writeText(w, "示例编辑器");
		writeElementEnd(w, tabs + 2);

		//软件版本
		writeElementStart(w, tabs + 2, SOFTWARE_VERSION);
		closeOpenTagWithNewline(w, tabs + 2);
		writeText(w, "1.0");
		writeElementEnd(w, tabs + 2);

		writeElementStart(w, tabs + 2, EXTENSION_CONTENT);
		closeOpenTagWithNewline(w,tabs +2);

		// The list is raw, and each element is cast to DateRange below.
		List versions = document.getVersions();
		if (versions.size() > 0) {
			writeElementStart(w, tabs + 3, PATH);
			closeOpenTagWithNewline(w, tabs + 3);
			writeText(w, "公用处理规则/文字处理/修订版本集");
			writeElementEnd(w, tabs + 3);

			writeElementStart(w, tabs + 3, CONTENT);
			closeOpenTagWithNewline(w, tabs + 3);
			for (Iterator it = versions.iterator(); it.hasNext();) {
				DateRange version = (DateRange) it.next();
				String id = version.getId();
				// A version with a null or empty id is skipped, but the path and content elements
				// are still written, even if no version qualifies.
				if (id != null && !"".equals(id)) {
					writeElementStart(w, tabs + 4, VERSION);
					writeStringAttribute(w, ATTR_VERSION_ID, id);
					if (version.getName() != null) {
						writeStringAttribute(w, ATTR_VERSION_NAME, version.getName());
					}
					if (version.getStartDate() != null) {
						writeStringAttribute(w,
								ATTR_START_TIME,
								StringTool.getStringFromDate(version
										.getStartDate()));
					}
					if (version.getEndDate() != null) {
						writeStringAttribute(w,
								ATTR_END_TIME,
								StringTool.getStringFromDate(version
										.getEndDate()));
					}
					writeSelfClose(w, tabs + 4);
				}
			}
			writeElementEnd(w, tabs + 3);

		}
		// A status of 0 writes nothing. On reading, a missing status element leaves the document's
		// value unchanged.
		int tmp=document.getDocStatus();
		if (tmp!=0) {
			writeElementStart(w, tabs + 3, PATH);
			closeOpenTagWithNewline(w, tabs + 3);
			writeText(w, "公用处理规则/文字处理/文档状态");
			writeElementEnd(w, tabs + 3);

			writeElementStart(w, tabs + 3, CONTENT);
			closeOpenTagWithNewline(w, tabs + 3);
			writeElementStart(w, tabs + 4, DOC_STATUS);
			closeOpenTagWithNewline(w, tabs + 4);
			writeInt(w, tmp);			
			writeElementEnd(w, tabs + 4);
			writeElementEnd(w, tabs + 3);
		}
			

		writeElementEnd(w, tabs + 2);

		writeElementEnd(w, tabs + 1);
		return;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (super.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
			return;
		} else if (SOFTWARE_NAME.equalsIgnoreCase(qName)) {
			// 软件名称,目前不处理
		} else if (SOFTWARE_VERSION.equalsIgnoreCase(qName)) {
			// 软件版本，目前不处理
		} else if (PATH.equals(qName)) {
			// 不处理
		} else if (EXTENSION_CONTENT.equals(qName)) {
			// 不处理
		} else if (OBJECT_HYPERLINK.equalsIgnoreCase(qName)) {
			// The hyperlink is found by its index attribute in the document's hyperlink container.
			// With no container nothing is linked. Without an object index, the link found is not
			// attached to anything.
			String strIndex = attributes.getValue(ATTR_HYPERLINK_INDEX);
			ElementContainer container = document.getSuperLinkContainer();
			if (container != null) {
				Hyperlink link = container.findByName(strIndex);

				String graphIndex = attributes.getValue(ATTR_OBJECT_INDEX);
				if (graphIndex != null) {
					document.getEmbedGraphByRef(graphIndex).setHyperlink(link);
				}
			}
		} else if (VERSION.equals(qName)) {
			// Clears the document's versions before the first version created through this
			// handler.
			if (!versionsCleared) {
				document.getVersions().clear();
				versionsCleared = true;
			}

			DateRange version = document.createVersion();
			String tmp = attributes.getValue(ATTR_VERSION_ID);

			if (tmp != null) {
				version.setId(tmp);
			}

			tmp = attributes.getValue(ATTR_VERSION_NAME);
			if (tmp != null) {
				version.setName(tmp);
			}

			tmp = attributes.getValue(ATTR_START_TIME);
			if (tmp != null) {
				// A start date that fails to parse is printed and left unset; the version still
				// exists.
				try {
					version.setStartDate(StringTool.getDateFromString(tmp));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			tmp = attributes.getValue(ATTR_END_TIME);
			if (tmp != null) {
				try {
					// The same rule applies to the end date, independently of the start date.
					version.setEndDate(StringTool.getDateFromString(tmp));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(DOC_STATUS.equals(qName)){
			// Collecting stays on only until the next startElement, which turns it off at its
			// first line. The status text is gathered in between.
			super.setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (DOC_STATUS.equalsIgnoreCase(qName)){
			// Text such as "3" sets status 3. Empty or non-numeric text makes Integer.valueOf
			// throw NumberFormatException out of endElement.
			document.setDocStatus(Integer.valueOf(getCollectedText()));
		}
		return;
	}

}
