/*
 * Builds an iText go-to action from a hyperlink. Only type code 0 produces an action: its
 * destination frame is resolved to a page number and a destination view. Every other type code, a
 * missing frame or an unmatched spacing value returns null. setDocument must be called before
 * createAction, because the page lookup goes through the document.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfDestination;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfFrame;
import office.dom.edf.Hyperlink;

public class GotoActionBuilder extends PageMetricsBase
{

	/**
	 * The hyperlink to convert. When it is null, createAction returns null at once.
	 */
	private Hyperlink target = null;

	/**
	 * Needed only for type code 0, where the frame's page reference name is looked up in it.
	 */
	private EDFDocument document = null;

	public GotoActionBuilder(Hyperlink target)
	{
		super();
		this.target = target;
	}

	public void setDocument(EDFDocument document)
	{
		this.document = document;
	}

	public PdfAction createAction(Document doc, PdfWriter writer)
	{

		if (this.target == null)
			return null;
		// 链接类型
		if (this.target.getTypeCode() == 0)
		{
			// For type 0 the destination must be an EdfFrame, or the cast throws
			// ClassCastException.
			EdfFrame frameDef = (EdfFrame) this.target.getDestination();
			if (frameDef == null) return null;
			String pageRefName = frameDef.getPageRefName();
			// If no page matches the reference name, pageIndex stays 0 and the link falls back to
			// the first page.
			EDFPage edfPage = document.getPageByRef(pageRefName);
			int pageIndex = 0;
			if (edfPage != null)
				pageIndex = edfPage.getIndex();

			PdfAction action = null;
			// gotoLocalPage takes one-based page numbers, so index 2 becomes page 3 and a missing
			// page becomes page 1.
			++pageIndex;
			// The spacing value picks the view: 5 gives XYZ, 2 FITH, 1 FITV, 3 FITR and 6 FIT.
			// Each branch appends the frame's left, top and scale. Any other value falls through
			// and returns null.
			int spacing = frameDef.getSpacing();
			if (spacing == 5)
			{
				PdfDestination page = new PdfDestination(PdfDestination.XYZ);
				page.add(new float[]
				{ frameDef.getLeft(), frameDef.getTop(), frameDef.getScale() });
				action = PdfAction.gotoLocalPage(pageIndex, page, writer);
				return action;
			}
			else if (spacing == 2)
			{
				PdfDestination page = new PdfDestination(PdfDestination.FITH);
				page.add(new float[]
				{ frameDef.getLeft(), frameDef.getTop(), frameDef.getScale() });
				action = PdfAction.gotoLocalPage(pageIndex, page, writer);
				return action;

			}
			else if (spacing == 1)
			{
				PdfDestination page = new PdfDestination(PdfDestination.FITV);
				page.add(new float[]
				{ frameDef.getLeft(), frameDef.getTop(), frameDef.getScale() });
				action = PdfAction.gotoLocalPage(pageIndex, page, writer);
				return action;
			}
			else if (spacing == 3)
			{
				PdfDestination page = new PdfDestination(PdfDestination.FITR);
				page.add(new float[]
				{ frameDef.getLeft(), frameDef.getTop(), frameDef.getScale() });
				action = PdfAction.gotoLocalPage(pageIndex, page, writer);
				return action;
			}
			else if (spacing == 6)
			{
				PdfDestination page = new PdfDestination(PdfDestination.FIT);
				page.add(new float[]
				{ frameDef.getLeft(), frameDef.getTop(), frameDef.getScale() });
				action = PdfAction.gotoLocalPage(pageIndex, page, writer);
				return action;
			}
		}
		else if (this.target.getTypeCode() == 6 || this.target.getTypeCode() == 1
				|| this.target.getTypeCode() == 2 || this.target.getTypeCode() == 3
				|| this.target.getTypeCode() == 4 || this.target.getTypeCode() == 5)
		{

			return null;
		}

		return null;
	}
}
