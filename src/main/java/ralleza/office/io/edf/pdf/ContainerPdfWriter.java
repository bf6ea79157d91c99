/*
 * Renders each child node of one Layer into PDF, choosing a renderer from the node's level number
 * and casting the node to the type that level implies. Levels 1, 2, 3, 4 and 10 are drawn, and any
 * other level is skipped. writeContents draws onto a given PdfContentByte, which is how pages are
 * stamped over an existing PDF, while writeToPdf draws through a PdfWriter. The page stored by
 * setPage is handed to every renderer created here. ImagePdfWriter reads that page's content
 * height, so setPage must be called before either write method.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.CanvasElement;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import office.dom.edf.StructNode;
import office.dom.edf.TextElement;

import java.io.IOException;

public class ContainerPdfWriter extends PageMetricsBase {

	private Layer container;

	/**
	 * Stays null until setPage is called; it is shared by reference with every child renderer.
	 */
	private EDFPage pageRef = null;

	public ContainerPdfWriter(Layer container) {
		this.container = container;
	}
	
	public EDFPage getPage() {
		return pageRef;
	}

	public void setPage(EDFPage pageRef) {
		this.pageRef = pageRef;
	}
	
	public void writeContents(Document document, PdfContentByte pcb) throws DocumentException,
			IOException {

		for (int i = 0; i < container.getChildrenCount(); i++) {

			StructNode node = (StructNode) container.getChildAt(i);

			// Each level number fixes the cast that follows, so a node whose level does not match
			// its class throws ClassCastException.
			if (node.getLevel() == 1) {

				TextElement element = (TextElement) node;
				ParagraphRenderer writer = new ParagraphRenderer(element);
				writer.setPage(pageRef);
				writer.renderContent(document, pcb);

			} else if (node.getLevel() == 2) {

				PathShape element = (PathShape) node;
				ShapeRenderer writer = new ShapeRenderer(element);
				writer.setPage(pageRef);
				writer.renderContent(document, pcb);

			} else if (node.getLevel() == 3) {
				EmbeddedImageShape element = (EmbeddedImageShape) node;
				ImagePdfWriter writer = new ImagePdfWriter(element);
				writer.setPage(pageRef);
				// A failing image is caught so that the remaining children still render; only the
				// image's entry path is printed.
				try {
					writer.writeImage(document, pcb);
				} catch (Exception e) {
					String entryName = element.getImage().getPath();
					System.out.println("错误:" + entryName);

				}

			} else if (node.getLevel() == 4) {
				CanvasElement element = (CanvasElement) node;
				EmptyRenderer writer = new EmptyRenderer(element);
				writer.setPage(pageRef);
				writer.renderContent(document, pcb);

			} else if (node.getLevel() == 10) {
				EdfContainer2 element = (EdfContainer2) node;
				ElementTreeRenderer writer = new ElementTreeRenderer(element);
				writer.setPage(pageRef);
				writer.renderContent(document, pcb);
			}
		}

	}
	
	public void writeToPdf(Document document, PdfWriter pdfWriter) throws DocumentException, IOException {
		for (int i = 0; i < container.getChildrenCount(); i++) {

			StructNode node = (StructNode) container.getChildAt(i);

			if (node.getLevel() == 1) {
				TextElement element = (TextElement) node;
				ParagraphRenderer writer = new ParagraphRenderer(element);
				writer.setPage(pageRef);
				writer.render(document, pdfWriter);	
				
			} else if (node.getLevel() == 2) {
				PathShape element = (PathShape) node;
				ShapeRenderer writer = new ShapeRenderer(element);
				writer.setPage(pageRef);
				writer.render(document, pdfWriter);

			} else if (node.getLevel() == 3) {
				EmbeddedImageShape element = (EmbeddedImageShape) node;
				ImagePdfWriter writer = new ImagePdfWriter(element);
				writer.setPage(pageRef);
				// As in writeContents, an image failure is logged with its entry path and the loop
				// goes on to the next child.
				try {
				writer.writeToPdf(document, pdfWriter);
				}catch(Exception e){
					String entryName = element.getImage().getPath();
					LOG.error(" pdf write image error! obj entry = "+entryName);
				}
			} else if (node.getLevel() == 4) {
				CanvasElement element = (CanvasElement) node;
				EmptyRenderer writer = new EmptyRenderer(element);
				writer.setPage(pageRef);
				writer.render(document, pdfWriter);

			} else if (node.getLevel() == 10) {
				EdfContainer2 element = (EdfContainer2) node;
				ElementTreeRenderer writer = new ElementTreeRenderer(element);
				writer.setPage(pageRef);
				// Level 10 containers go through writeElements rather than render, unlike the
				// other levels.
				writer.writeElements(document, pdfWriter);
			}
		}
	}
}
