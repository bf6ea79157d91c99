/*
 * Root handler for a documents tag. It spawns a DocumentParser for each document tag and a parser
 * for each datasource and dataset tag, registering each child and forwarding the opening tag to
 * it. When a page's parser finishes, onChildEnd may tighten the page-setting margins around a lone
 * control, sets the page height from its controls and margins, and adds the page to the form
 * document.
 */
package ralleza.office.io.formxml;

import ralleza.defs.IRectangle;
import ralleza.office.dom.form.DataSource;
import ralleza.office.dom.form.DataTable;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DocumentsParser extends XmlNodeHandler implements
		FormAttributeNames {
	public static final String TAG_DOCUMENTS = "documents";
	private FormDocument formDocument;

	public DocumentsParser(FormDocument formDocument) {
		this.formDocument = formDocument;
		setElementName(TAG_DOCUMENTS);
	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {

	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attrs) throws SAXException {
		if (getElementName().equals(qName)) {
			if (this.getStrict())
				System.out.println(getClass().getName() + " start ele:" + qName);

			// The measure unit is set once, when the documents tag opens, before any page is read.
			formDocument.getFormDocumentAttribute().setMeasureUnit(
					(byte) 3);
		} else if ("document".equals(qName)) {
			// The page is only handed to the DocumentParser here; it joins the form document
			// later, in onChildEnd.
			FormRoot page = new FormRoot();
			DocumentParser pageHandler = new DocumentParser(page, formDocument);
			pageHandler.setParent(this);
			pageHandler.setElementName(qName);
			this.getManager().register(pageHandler);
			pageHandler.startElement(nsURI, localName, qName, attrs);
		} else if ("datasource".equals(qName)) {
			// The source is added to the form document before its attributes are read, so it is
			// kept even if the tag carries none; datasets below follow the same order.
			DataSource datasource = new DataSource();
			formDocument.addDataSource(datasource);
			DatasourceParser dsheader = new DatasourceParser(datasource);
			dsheader.setParent(this);
			dsheader.setElementName(qName);
			this.getManager().register(dsheader);
			dsheader.startElement(nsURI, localName, qName, attrs);
		} else if ("dataset".equals(qName)) {
			DataTable dataset = new DataTable();
			formDocument.addDataSet(dataset);
			DatasetParser dataHeader = new DatasetParser(dataset);
			dataHeader.setParent(this);
			dataHeader.setElementName(qName);
			this.getManager().register(dataHeader);
			dataHeader.startElement(nsURI, localName, qName, attrs);
		}
	}

	@Override
	public void endElement(String nsURI, String localName, String qName)
			throws SAXException {
		super.endElement(nsURI, localName, qName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only finished DocumentParser children are post-processed here; every other child goes
		// straight to the superclass.
		if (child instanceof DocumentParser) {
			FormRoot page = ((DocumentParser) child).getPage();
			// Margins are tightened only when the page has exactly one control. Every comparison
			// uses the original top margin as min, even after earlier steps have changed it.
			if (page.getChildrenCount() == 1) {
				IRectangle bound = ((FormControl) page.getChildAt(0))
						.getBounds();
				float min = formDocument.getFormDocumentAttribute()
						.getTopMargin();
				// Each side of the control is compared into the margin of that side. For example,
				// with min 20 and a control top of 12, the top margin becomes 12.
				if (min > bound.getTop()) {
					formDocument.getFormDocumentAttribute().setTopMargin(
							bound.getTop());
				}
				if (min > bound.getLeft()) {
					formDocument.getFormDocumentAttribute().setLeftMargin(
							bound.getLeft());
				}

				// Paper height and paper width are the page's, so these
				// differences are the free space below and to the right of the control.
				if (min > formDocument.getFormDocumentAttribute().getPaperHeight()
						- bound.getBottom()) {
					// For example, with paper height 800, a control bottom of 790 and min 20, the
					// free space is 10, which is below min, so the bottom margin becomes 10.
					formDocument.getFormDocumentAttribute().setBottomMargin(
							formDocument.getFormDocumentAttribute().getPaperHeight()
									- bound.getBottom());
				}
				if (min > formDocument.getFormDocumentAttribute().getPaperWidth()
						- bound.getRight()) {
					formDocument.getFormDocumentAttribute().setRightMargin(
							formDocument.getFormDocumentAttribute()
									.getPaperWidth() - bound.getRight());
				}
			}

			// Runs after the margin adjustment, so the height uses the adjusted margins. For
			// example, controls with layout heights 100 and 50 and margins of 20 and 10 give a
			// page height of 180.
			float pageHeight = 0;
			for (int i = 0; i < page.getChildrenCount(); i++) {
				pageHeight += ((FormControl) page.getChildAt(i))
						.getLayoutHeight();
			}
			page.setHeight(pageHeight
					+ formDocument.getFormDocumentAttribute()
							.getTopMargin()
					+ formDocument.getFormDocumentAttribute().getBottomMargin());
			// The page is added only now, once its height is final.
			formDocument.addChild(page, null);
		}
		// Superclass handling runs last for every kind of child, after any page has been added.
		super.onChildEnd(child);
	}

}
