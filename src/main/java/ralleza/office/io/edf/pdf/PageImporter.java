package ralleza.office.io.edf.pdf;

import app.pdf.content.ContentProcessor;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.Layer;

import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * Brings the text of one PDF page into an EDF page: the page's content stream runs through
 * {@link ContentProcessor}, and every string it shows becomes a text element at the same place,
 * in the same font and size, on a body layer of the page.
 */
public class PageImporter {

	private final EDFDocument document;

	private final EDFPage page;

	public PageImporter(EDFDocument document, EDFPage page) {
		this.document = document;
		this.page = page;
	}

	/**
	 * Imports the PDF page whose number is the EDF page's index plus one.
	 */
	public void importPage(PdfReader reader) throws IOException {
		// PDF page numbers start at 1 and EDF page indices at 0, so the page at index 0 reads PDF
		// page 1.
		int number = page.getIndex() + 1;
		final float pageHeight = reader.getPageSize(number).getHeight();
		final Layer layer = new Layer();
		// The layer is on the page before any text is found, so a page with no text still gets an
		// empty body layer.
		page.appendChild(layer);
		ContentProcessor.Renderer renderer = new ContentProcessor.Renderer() {
			@Override
			public void renderText(String shown, Point2D origin, ContentProcessor.GraphicsState gs) {
				super.renderText(shown, origin, gs);
				// Strings of only whitespace add no element.
				if (shown.trim().length() == 0) {
					return;
				}
				String font = gs.getFont() != null ? gs.getFont().getPostscriptFontName() : null;
				// The document's unit is the point (EDFPDFReader); PDF gives a baseline measured
				// from the bottom of the page.
				float size = gs.getFontSize();
				// PDF measures up from the bottom to the baseline; the element wants its top edge
				// measured down. On a 792 pt page, 12 pt text with its baseline at y 700 gets top
				// 792 - 700 - 12 = 80.
				float top = pageHeight - (float) origin.getY() - gs.getFontSize();
				EdfContainer2 text = EDFPage.addText(page, shown, font, size, 0, null, 0, 0, 0,
						new float[] { (float) origin.getX(), top });
				layer.addShape((EdfShape) text);
			}
		};
		PdfDictionary resources = reader.getPageN(number).getAsDict(PdfName.RESOURCES);
		try {
			new ContentProcessor(renderer).processContent(reader.getPageContent(number), resources);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		document.setModified(true);
	}
}
