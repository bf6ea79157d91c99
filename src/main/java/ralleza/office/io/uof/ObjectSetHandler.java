/*
 * Parses and writes the object-set element. During parsing, start tags for graphics, formulas and
 * other-object elements go to a new child handler. The child is parented to this handler, given
 * the tag name and registered with the manager, and then receives the same start tag. During
 * writing, the set is written first. Then the document's charts, images, OLE objects and formulas
 * follow in that order, one level deeper. Before each object is written it is renamed with a
 * running OBJ number.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.EmbedFormula;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 对象集
 */
public class ObjectSetHandler extends XmlNodeHandler implements XmlNames
{

	/**
	 * Not final: UofRootHandler dispatches on OBJECTS_TAG and writeIndent uses both, so
	 * reassigning them changes parsing and writing alike.
	 */
	public static String OBJECTS_TAG = "uof:对象集";
	public static String OBJECTS_LOC = "u0033";
	private UofDocument document;

	public ObjectSetHandler(UofDocument doc)
	{
		this.document = doc;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		// The set element itself only logs in strict mode; its attributes are not read.
		if (getElementName().equalsIgnoreCase(qName))
		{
			// 处理元素属性
			if (getStrict())
			{
				System.out.println(this.getClass().getSimpleName() + "开始解析");
			}
		}
		else if ("图:图形".equalsIgnoreCase(qName))
		{
			// 图形
			GraphicHandler gh = new GraphicHandler(null, document);
			gh.setParent(this);
			gh.setElementName(qName);
			getManager().registerHandler(gh);
			gh.startElement(namespaceURI, localName, qName, atts);
		}
		else if (FormulaHandler.FORMULA_TAG.equalsIgnoreCase(qName))
		{
			// 数学公式
			FormulaHandler fh = new FormulaHandler(document);
			fh.setParent(this);
			fh.setElementName(qName);
			getManager().registerHandler(fh);
			fh.startElement(namespaceURI, localName, qName, atts);
		}
		else if ("uof:其他对象".equalsIgnoreCase(qName))
		{
			//  检查是否为private image
			
			String pType = atts.getValue("uof:私有类型");
			// Decision for other-object elements. A private type of emf, wmf or emz goes to a
			// private image. Any other private type goes to OLE only when the public type is "ole"
			// in any case, otherwise the element gets no handler. With no private type, a public
			// type of exactly "ole" goes to OLE and anything else, including none, goes to a
			// private image. Example: private type "png" with no public type is ignored, and no
			// private and no public type gives a PrivateImageHandler.
			if (pType != null)
			{
				if ("emf".equalsIgnoreCase(pType) || "wmf".equalsIgnoreCase(pType) || "emz".equalsIgnoreCase(pType))
				{
					PrivateImageHandler pih = new PrivateImageHandler(document);

					pih.setParent(this);
					pih.setElementName(qName);
					getManager().registerHandler(pih);
					pih.startElement(namespaceURI, localName, qName, atts);
				}
				else
				{
					if ("ole".equalsIgnoreCase(atts.getValue("uof:公共类型")))
					{
						OleObjectHandler oh = new OleObjectHandler(document);
						oh.setParent(this);
						oh.setElementName(qName);
						getManager().registerHandler(oh);
						oh.startElement(namespaceURI, localName, qName, atts);
					}
				}
			}
			else
			{
				// 处理其他类型 objecct
				String ptype = atts.getValue("uof:公共类型");
				// Case-sensitive here, unlike the branch above: with no private type, a public
				// type "OLE" takes the private-image path.
				if ("ole".equals(ptype))
				{
					// OLE
					OleObjectHandler oh = new OleObjectHandler(document);
					oh.setParent(this);
					oh.setElementName(qName);
					getManager().registerHandler(oh);
					oh.startElement(namespaceURI, localName, qName, atts);
				}
				else
				{
					// 当成私有图片处理
					PrivateImageHandler pih = new PrivateImageHandler(document);

					pih.setParent(this);
					pih.setElementName(qName);
					getManager().registerHandler(pih);
					pih.startElement(namespaceURI, localName, qName, atts);
				}
			}

		}
	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException
	{
		writeElementStart(writer, indentLevel, OBJECTS_TAG);
		writeStringAttribute(writer, "uof:locID", OBJECTS_LOC);
		closeOpenTagWithNewline(writer, indentLevel);
		// One counter runs across all four loops, so names are unique across kinds. Example: two
		// charts then one image get get5StrValue(1), (2) and (3) after "OBJ".
		int objNumber = 1;
		UOFResourceCollection drawingContainer = document.getResourceContainer(DrawingContext.class);
		// A missing container skips its kind and does not advance the counter.
		if (drawingContainer != null)
		{

			DrawingContext dc;
			Iterator it = drawingContainer.getCharts().listIterator();
			while (it.hasNext())
			{
				dc = (DrawingContext) it.next();
				// setName changes the model object itself, so every write reassigns the names and
				// replaces whatever names the objects had.
				dc.setName("OBJ" + StringTool.get5StrValue(objNumber++));
				GraphicHandler gh = new GraphicHandler(dc, document);
				gh.writeIndent(writer, indentLevel + 1);
			}
		}

		UOFResourceCollection imageCollection = document.getResourceContainer(EmbedImage.class);
		if (imageCollection != null)
		{
			EmbedImage image;
			Iterator it = imageCollection.getImages().listIterator();
			while (it.hasNext())
			{
				image = (EmbedImage) it.next();
				image.setName("OBJ" + StringTool.get5StrValue(objNumber++));
				PrivateImageHandler pih = new PrivateImageHandler(image);
				pih.writeIndent(writer, indentLevel + 1);
			}
		}

		UOFResourceCollection oleCollection = document.getResourceContainer(OleObject.class);
		if (oleCollection != null)
		{
			OleObject ole;
			Iterator it = oleCollection.getOleObjects().listIterator();
			while (it.hasNext())
			{
				ole = (OleObject) it.next();
				ole.setName("OBJ" + StringTool.get5StrValue(objNumber++));
				OleObjectHandler oleHandler = new OleObjectHandler(ole);
				oleHandler.writeIndent(writer, indentLevel + 1);
			}
		}

		UOFResourceCollection audioCollection = document.getResourceContainer(EmbedAudio.class);
		if (audioCollection != null)
		{

		}

		UOFResourceCollection formulaCollection = document.getResourceContainer(EmbedFormula.class);
		if (formulaCollection != null)
		{
			EmbedFormula ef;
			Iterator it = formulaCollection.getFormulas().listIterator();
			while (it.hasNext())
			{
				ef = (EmbedFormula) it.next();
				ef.setName("OBJ" + StringTool.get5StrValue(objNumber++));
				// Built with the formula so the handler holds it as its container before
				// writeIndent is called.
				FormulaHandler eo = new FormulaHandler(ef);
				eo.writeIndent(writer, indentLevel + 1);
			}
		}

		// Closes the set at the same indent level it was opened with.
		writeElementEnd(writer, indentLevel);
	}
}
