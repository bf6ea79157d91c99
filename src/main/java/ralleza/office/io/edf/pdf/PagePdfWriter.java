/*
 * Writes one EDF page as a new PDF page whose size is the page's width and height multiplied by
 * dpiRatio. Content is drawn in a fixed order: seal images, overlay layers, template layers, the
 * page's own layers, form field annotations, and an optional watermark. Each layer goes to a
 * ContainerPdfWriter or ElementTreeRenderer with this page set, so items are placed against this
 * page's content height. writeContents is the stamping path. It draws only the page's own layers
 * onto a supplied content stream and uses the overlay writer for layers of type 5.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import ralleza.defs.IRectangle;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.util.RallezaPaths;
import ralleza.office.util.FontKit;
import ralleza.office.util.ImageUtils;
import ralleza.security.Equipments;
import ralleza.security.IOESEquipment;
import ralleza.util.Base64;
import ralleza.util.FileTool;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfRoot;
import office.dom.edf.FieldLayer;
import office.dom.edf.Layer;
import ralleza.office.dom.edf.v2.ElementNode;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PagePdfWriter extends PageMetricsBase {

	private EDFPage page;
	
	public PagePdfWriter(EDFPage page) {
		this.page = page;
	}

	public void writePage(Document document, PdfWriter pdfWriter) throws DocumentException,IOException {
		float h = page.getPageAttributes().getHeight();  
		float w = page.getPageAttributes().getWidth();
		
		// A 210 by 297 page with a dpiRatio of 2 gives a 420 by 594 rectangle.
		Rectangle pageSize = new Rectangle(w * dpiRatio, h * dpiRatio);
		
		document.setPageSize(pageSize);
		// In iText a new page size takes effect at the next newPage, so the size must be set
		// first.
		document.newPage();

		if (page.getSeals() != null) {
			for (SealStamp seal : page.getSeals()) {
				IOESEquipment equipment = Equipments.newDefaultOesEquipment();
				
				String imageBase64 = seal.getImageBase64();
				BufferedImage sealImage = seal.getCachedImage();
				// The decoded image is cached on the seal, so later pages or exports skip
				// decoding; if decoding fails, sealImage stays null and this seal draws nothing.
				if (sealImage == null) {
					try {
						sealImage = equipment.getSealImage(null, Base64.decodeFast(imageBase64), 1); 
						seal.setCachedImage(sealImage);
						
					} catch (Exception e) {
						e.printStackTrace();
						
					}
				}
				for (SealStamp.Annotation annotation : seal.getAnnotations()) {
                	// Only annotations that name this page are drawn, using the same matrix and
                	// origin arithmetic as ImagePdfWriter.
                	if (annotation.getValue().equals(page.getIdentifier())) {
                		IRectangle bounds = annotation.getBounds();
                		if (sealImage != null){
                			float pr = dpiRatio;
    	            		AffineTransform af = AffineTransform.getScaleInstance(bounds.getWidth(), bounds.getHeight());
    	            		double[] trans = new double[6];
    	            		af.concatenate(AffineTransform.getScaleInstance(pr, pr));
    	            		af.getMatrix(trans);
    	            		
    	            		//设置原点
    	            		trans[4] = bounds.getX() * pr;
    	            		trans[5] = (page.getContentHeight() - bounds.getBottom()) * pr;
    	            		
    	            		PdfContentByte pcb = pdfWriter.getDirectContent();
    	            		pcb.saveState();
    	            		pcb.transform(new com.itextpdf.awt.geom.AffineTransform(trans));
    	            		
    	            		// The seal image is written to a temporary PNG, loaded from that path
    	            		// and deleted once it has been added.
    	            		File file = RallezaPaths.createTempFileInCategory("edf", "png");
    	            		ImageUtils.saveImage(sealImage, "png", file.getAbsolutePath());
    	            		pcb.addImage(Image.getInstance(file.getAbsolutePath()), 1f, 0f, 0f, 1f, 0f, 0f);
    	            		FileTool.delete(file);
    	            		
    	            		pcb.restoreState();
                		}
                	}
                }

			}
		}
		
		if (page.getOverlays() != null) {
			for (EdfRoot annotContainer : page.getOverlays()) {
				for (int j = 0; j < annotContainer.getChildrenCount(); j++) {
					DocumentNode node = annotContainer.getChildAt(j);
					if (node instanceof Layer){
						Layer layer = (Layer) node;
						ContainerPdfWriter writer = new ContainerPdfWriter(layer);
						writer.setPage(page);
						writer.writeToPdf(document, pdfWriter);
					} else if (node instanceof EdfContainer2) {
						EdfContainer2 container = (EdfContainer2) node;
						ElementTreeRenderer writer = new ElementTreeRenderer(container);
						writer.setPage(page);
						writer.writeElements(document, pdfWriter);
					}
					
				}
			}
		}
		
		//模板
		int n = page.getTemplateCount();
		// n and templateCount hold the same value.
		if (n > 0) {
			int templateCount = page.getTemplateCount();
			for (int i = 0; i < templateCount; i++) {
				EDFPage pageTemplate = page.getTemplate(i);
				for (int j = 0; j < pageTemplate.getChildrenCount(); j++) {
					// Every child of a template page is cast to Layer, and templates are drawn
					// with this page set, so their positions use this page's height.
					Layer templateLayer = (Layer) pageTemplate.getChildAt(j);
		        	ContainerPdfWriter writer = new ContainerPdfWriter(templateLayer);
		        	writer.setPage(page);
					writer.writeToPdf(document, pdfWriter);
				}
			}
		}
		
		for (int i = 0; i < page.getChildrenCount(); i++) {
			Layer layer = (Layer) page.getChildAt(i);
        	ContainerPdfWriter writer = new ContainerPdfWriter(layer);
        	writer.setPage(page);
			writer.writeToPdf(document, pdfWriter);
		}
		
		if (page.getAnnotations() != null) {
			for (FieldLayer fieldLayer : page.getAnnotations()) {
				// Only the first child decides the path: a Layer is drawn as a container, and
				// anything else sends the whole field layer to writeSignatureElement.
				DocumentNode annotationNode = fieldLayer.getChildAt(0);
				if (annotationNode instanceof Layer) {
					Layer layer = (Layer) annotationNode;
					ContainerPdfWriter writer = new ContainerPdfWriter(layer);
					writer.setPage(page);
					writer.writeToPdf(document, pdfWriter);
				} else {
					writeSignatureElement(fieldLayer, document, pdfWriter);
				}
			}
		}
		
		if (page.getEdfDocument().getEDFDocAttribute().hasWatermark()) {
			String waterMark = getAttributeValue(page.getEdfDocument(), "Watermark");
			// A missing or blank watermark value ends writePage here; nothing else follows in the
			// method.
			if (waterMark == null) return;
			
			// The watermark is centred on the PDF page, for example at 210, 297 on a 420 by 594
			// page.
			float x = pageSize.getWidth() / 2.0f;
			float y = pageSize.getHeight() / 2.0f;
		    
		    PdfContentByte cb = pdfWriter.getDirectContent();
		    PdfGState gs = new PdfGState();
		    // Fill and stroke are drawn at half opacity inside a saved state, so the translucency
		    // does not reach later content.
		    gs.setFillOpacity(0.5f);
		    gs.setStrokeOpacity(0.5f);
		    cb.saveState();
		    cb.setGState(gs);
		    cb.beginText();
	        cb.setFontAndSize(BaseFont.createFont(FontKit.getFontFile("SimSun"), "Identity-H", false), 72);
	        cb.setTextMatrix(30, 30);
		    cb.setColorFill(new BaseColor(0, 0, 0, 200));
	        // The text is drawn centred on that point and rotated 45 degrees.
	        cb.showTextAligned(Element.ALIGN_CENTER, waterMark, x, y, 45f);
	        cb.endText();
	        cb.restoreState();
		    
		}
	
	}

	/**
	 * Returns the trimmed value, or null when the attribute is missing, has no value, or is blank
	 * after trimming.
	 */
	private String getAttributeValue(EDFDocument document, String name) {
		NamedValue nv = document.getDocumentAttribute().findNamedValue(name);
		if (nv == null) return null;
		
		String s = nv.getValue();
		if (s == null) return null;
		
		s = s.trim();
		if (s.length() > 0)
			return s;
		else
			return null;
	}
	
	public void writeContents(Document document, PdfContentByte pcb) throws DocumentException, IOException {
		for (int i = 0; i < page.getChildrenCount(); i++) {
			Layer layer = (Layer) page.getChildAt(i);
			// Layers of type 5 go to OverlayContainerPdfWriter and all others to
			// ContainerPdfWriter.
			if (layer.getType() != 5) {
				ContainerPdfWriter writer = new ContainerPdfWriter(layer);
				writer.setPage(page);
				writer.writeContents(document, pcb);
			} else {
				OverlayContainerPdfWriter writer = new OverlayContainerPdfWriter(layer);
				writer.setPage(page);
				writer.writeContents(document, pcb);
			}
		}
	}
	
	public void readPages(PdfReader pdfReader) {
	}

	/**
	 * Every child is examined: an ElementNode is unwrapped to its element's content and skipped
	 * when that content is null, an EdfContainer2 is rendered directly, and any other node is
	 * ignored.
	 */
	private void writeSignatureElement(FieldLayer fieldLayer, Document document, PdfWriter pdfWriter) throws DocumentException, IOException {
		for (int i = 0; i < fieldLayer.getChildrenCount(); i++) {
			DocumentNode node = fieldLayer.getChildAt(i);
			if (node instanceof ElementNode) {
				ElementNode en = (ElementNode) node;
				EdfContainer2 container = en.getElement().getContent();
				if (container != null) {
					ElementTreeRenderer writer = new ElementTreeRenderer(container);
					writer.setPage(page);
					writer.writeElements(document, pdfWriter);
				}
			} else if (node instanceof EdfContainer2) {
				EdfContainer2 container = (EdfContainer2) node;
				ElementTreeRenderer writer = new ElementTreeRenderer(container);
				writer.setPage(page);
				writer.writeElements(document, pdfWriter);
			}
		}
	}
}
