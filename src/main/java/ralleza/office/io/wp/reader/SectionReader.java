/*
 * Fills a Section from a "sect" element. A "pgSetting" child is read into the section's properties
 * by PageSettingReader. Inside "dcbdy", each "p" becomes a Paragraph via ParagraphReader and each
 * "tbl" becomes a Table via TableReader, and both are appended in document order. A running
 * character offset starts at zero and, after each block, is set to that block's end offset, so
 * each block starts where the previous one ended.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.dom.wordprocessing.Table;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SectionReader implements XmlSerializer {
	public final static String SECT_TAG = "sect";
	public final static String IS_FULL_ATTR = "isfull";
	public final static String VAL_ATTR = "val";
	public final static String PG_SETTING_TAG = "pgSetting";
	public final static String PGHD_TAG = "pghd";
	public final static String SBODY_TAG = "sbody";
	public final static String DCBDY_TAG = "dcbdy";
	public final static String PGFT_TAG = "pgft";
	public static final String PG_NUM_TYPE_TAG = "pgNumType";
	public static final String FMT_ATTR = "fmt";

	private Section section;

	public SectionReader(Section section) {
		this.section = section;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
		if (!SECT_TAG.equalsIgnoreCase(element.getNodeName()))
			return;

		// This offset is local to one call, so every section counts from 0; for example, a first
		// paragraph ending at 12 makes the next table start at 12.
		long startOffset = 0;
		SectionProperties props = null;

		NodeList nodeList = element.getChildNodes();
		Element el = null;
		Element el_dcbdy = null;
		Paragraph paragraph = null;
		Table table = null;


		for (int k = 0; k < nodeList.getLength(); k++) {
			if (nodeList.item(k).getNodeType() != Node.ELEMENT_NODE)
				continue;

			el = (Element) nodeList.item(k);

			if (el.getNodeName().equalsIgnoreCase(PG_SETTING_TAG)) {
				props = this.section.getSectionProperties();
				new PageSettingReader(props).writeElement(el, doc);
			} else if (el.getNodeName().equalsIgnoreCase(DCBDY_TAG)) {
				Node el_dcbdy_p = null;
				el_dcbdy = (Element) el;
				for (el_dcbdy_p = el_dcbdy.getFirstChild(); el_dcbdy_p != null; el_dcbdy_p = el_dcbdy_p
						.getNextSibling()) {
					if (el_dcbdy_p.getNodeType() != Node.ELEMENT_NODE)
						continue;
					// The two ifs test different names, so a child is handled as at most one block
					// type.
					if (el_dcbdy_p.getNodeName().equalsIgnoreCase(
							WpXmlTags.P_TAG)) {
						paragraph = new Paragraph();
						new ParagraphReader(paragraph, startOffset)
								.writeElement((Element) el_dcbdy_p, doc);

						startOffset = paragraph.getEndOffset();
						this.section.appendPage(paragraph);
					}
					if (el_dcbdy_p.getNodeName().equalsIgnoreCase(
							WpXmlTags.TBL_TAG)) {
						// Rows are counted over all descendants, and the name "tr" must match
						// exactly.
						NodeList rowNodeList = ((Element) el_dcbdy_p).getElementsByTagName(WpXmlTags.TR_TAG);
						int rowCount = rowNodeList.getLength();
						// The column count is taken from the first row only; for example, 3 rows
						// with 4 "tc" in the first gives a 3 by 4 Table.
						int columnCount = ((Element) rowNodeList.item(0))
								.getElementsByTagName(WpXmlTags.TC_TAG)
								.getLength();
						// The table is pre-sized so that TableReader can fetch existing rows by
						// index.
						table = new Table(rowCount, columnCount);

						new TableReader(table, startOffset).writeElement(
								(Element) el_dcbdy_p, doc);


						// The table is appended before the offset is advanced; the next block then
						// starts at the table's end offset.
						section.appendTable(table);
						startOffset = table.getEndOffset();

					}

				}

			} else if (el.getNodeName().equalsIgnoreCase(PGHD_TAG)
					|| el.getNodeName().equalsIgnoreCase(PGFT_TAG)) {


			} else if (el.getNodeName().equalsIgnoreCase(PG_NUM_TYPE_TAG)) {
				if (el.hasAttribute(FMT_ATTR)) {
				}
			}

		}
	}
}
