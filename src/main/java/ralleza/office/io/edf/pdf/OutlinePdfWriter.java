/*
 * Turns one EDF outline node and its descendants into PDF bookmarks. A top-level writer hangs its
 * entry under the PDF's root outline. Each child gets a new writer whose parent is the entry just
 * created, so the bookmark nesting mirrors the EDF tree. The EDF document given to setDocument is
 * passed on to every GotoActionBuilder and every child writer.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;
import office.dom.edf.Hyperlink;

public class OutlinePdfWriter {

	private EdfNode3 outline;
	
	private PdfOutline pdfOutline;
	
	private EDFDocument document = null;

	public OutlinePdfWriter(EdfNode3 outline) {
		this.outline = outline;
	}
	
	public void setDocument(EDFDocument document) {
		this.document = document;
	}

	public void write(Document document, PdfWriter pdfWriter) {	
		if (this.pdfOutline == null) {
			PdfContentByte cb = pdfWriter.getDirectContent();
			pdfOutline = cb.getRootOutline();
		}

		// The first item of the node is cast to Hyperlink and becomes the bookmark's target
		// action.
		Hyperlink linkAction = (Hyperlink) outline.getItem(0);
		
		GotoActionBuilder aoacb = new GotoActionBuilder(linkAction);
		aoacb.setDocument(this.document);
		PdfAction action = aoacb.createAction(document, pdfWriter);
		PdfOutline outLine = new PdfOutline(pdfOutline, action, outline
				.getText());
		// The bookmark opens or stays collapsed according to the node's expanded flag.
		outLine.setOpen(outline.isExpanded());

		for (int i = 0; i < outline.getChildCount(); i++) {
			EdfNode3 child = outline.getChild(i);
			OutlinePdfWriter childWriter = new OutlinePdfWriter(child);
			childWriter.setParentOutline(outLine);
			childWriter.setDocument(this.document);
			childWriter.write(document, pdfWriter);
		}
	}

	/**
	 * Only a parent writer sets this, so only top-level writers fall back to the root outline.
	 */
	private void setParentOutline(PdfOutline outLine) {
		this.pdfOutline = outLine;
	}

}
