/*
 * Renders the children of one container to PDF, choosing a renderer for each child from its
 * getLevel() value and passing this renderer's page down to it. Children are visited in index
 * order. A level-10 child is itself a container and is handled by a new ElementTreeRenderer, so
 * nesting of any depth is walked recursively. renderContent draws onto a supplied content-byte
 * canvas. writeElements first shifts each shape child by the group's origin and then calls the
 * writer-based render methods.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.CanvasElement;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.PathShape;
import office.dom.edf.StructNode;
import office.dom.edf.TextElement;

import java.io.IOException;

/**
 * 元素Shape树的渲染器，按层级逐个渲染组内的子元素。
 */
public class ElementTreeRenderer extends PageBoundBase
{
	/**
	 * The container whose children are visited. It is set only by the constructor and must be
	 * non-null, because both render methods call getChildrenCount on it without a check.
	 */
	private EdfContainer2 group = null;

	public ElementTreeRenderer(EdfContainer2 g)
	{
		group = g;
	}

	public void renderContent(Document doc, PdfContentByte canvas) throws DocumentException, IOException
	{
		for (int i = 0; i < group.getChildrenCount(); i++)
		{
			// Every child must be a StructNode. The level decides which cast is made, so a child
			// whose level does not match its real type throws ClassCastException. A level other
			// than 1, 2, 3, 4 or 10 is skipped without output.
			StructNode shape = (StructNode) group.getChildAt(i);
			if (shape.getLevel() == 1)
			{
				TextElement textElem = (TextElement) shape;
				ParagraphRenderer renderer = new ParagraphRenderer(textElem);
				// Each child renderer gets this renderer's page, so all output of one tree lands
				// on the same page.
				renderer.setPage(getPage());
				renderer.renderContent(doc, canvas);
			}
			else if (shape.getLevel() == 2)
			{
				PathShape shapeElem = (PathShape) shape;
				ShapeRenderer renderer = new ShapeRenderer(shapeElem);
				renderer.setPage(getPage());
				renderer.renderContent(doc, canvas);
			}
			else if (shape.getLevel() == 3)
			{
				EmbeddedImageShape imageElem = (EmbeddedImageShape) shape;
				ImagePdfWriter renderer = new ImagePdfWriter(imageElem);
				renderer.setPage(getPage());
				renderer.writeImage(doc, canvas);
			}
			else if (shape.getLevel() == 4)
			{
				CanvasElement canvasElem = (CanvasElement) shape;
				EmptyRenderer canvasRenderer = new EmptyRenderer(canvasElem);
				canvasRenderer.setPage(getPage());
				canvasRenderer.renderContent(doc, canvas);
			}
			else if (shape.getLevel() == 10)
			{
				// A nested container is drawn by a fresh renderer of this class, which repeats the
				// same level dispatch on the nested container's children.
				EdfContainer2 glm = (EdfContainer2) shape;
				ElementTreeRenderer renderer = new ElementTreeRenderer(glm);
				renderer.setPage(getPage());
				renderer.renderContent(doc, canvas);
			}
		}
	}

	public void writeElements(Document doc, PdfWriter writer) throws DocumentException, IOException
	{
		// The group origin is read once before the loop, and every shape child is offset by it.
		float deltaX = group.getX();
		float deltaY = group.getY();
		for (int i = 0; i < group.getChildrenCount(); i++)
		{
			StructNode shape = (StructNode) group.getChildAt(i);
			// This changes the model itself: with the group at (10, 20), a child at (5, 5) is left
			// at (15, 25). A second call to writeElements adds the offset again.
			if (shape instanceof EdfShape2)
			{
				EdfShape2 form = (EdfShape2) shape;
				form.setX(form.getX() + deltaX);
				form.setY(form.getY() + deltaY);
			}
			if (shape.getLevel() == 1)
			{
				TextElement textElem = (TextElement) shape;
				ParagraphRenderer renderer = new ParagraphRenderer(textElem);
				renderer.setPage(getPage());
				renderer.render(doc, writer);
			}
			else if (shape.getLevel() == 2)
			{
				PathShape shapeElem = (PathShape) shape;
				ShapeRenderer renderer = new ShapeRenderer(shapeElem);
				renderer.setPage(getPage());
				renderer.render(doc, writer);
			}
			else if (shape.getLevel() == 3)
			{
				EmbeddedImageShape imageElem = (EmbeddedImageShape) shape;
				ImagePdfWriter renderer = new ImagePdfWriter(imageElem);
				renderer.setPage(getPage());
				renderer.writeToPdf(doc, writer);
			}
			else if (shape.getLevel() == 4)
			{
				CanvasElement canvasElem = (CanvasElement) shape;
				EmptyRenderer canvasRenderer = new EmptyRenderer(canvasElem);
				canvasRenderer.setPage(getPage());
				canvasRenderer.render(doc, writer);
			}
			else if (shape.getLevel() == 10)
			{
				// The nested container goes through writeElements, so its own children are offset
				// by the nested container's position as it stands at that moment.
				EdfContainer2 glm = (EdfContainer2) shape;
				ElementTreeRenderer renderer = new ElementTreeRenderer(glm);
				renderer.setPage(getPage());
				renderer.writeElements(doc, writer);
			}
		}

	}
}
