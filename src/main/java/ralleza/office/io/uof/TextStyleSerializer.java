/*
 * Reads and writes a UOF text style element. While parsing, startElement fills a StyleDefinition
 * from the element's attributes, creating one if none was given, and adds it to the document's
 * resource collection. It then passes the same element to a ParagraphFormatIo pushed on the
 * handler manager, and onChildEnd pops that handler. writeIndent writes the attributes, lets
 * ParagraphFormatIo write the nested content, and closes the element.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.DomConverter;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.StyleDefinition;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

/**
 * UOF的文字样式处理器
 */
public class TextStyleSerializer extends XmlNodeHandler implements WpXmlConstants
{
	/**
	 * Constants used when writing; when reading, only the base-style and next-style names are
	 * taken from here and the other attribute names are literals.
	 */
	public final static String elementName2 = "uof:文字表式样";
	public final static String locId = "u0045";
	public final static String attrList = "标识符 名称 类型 别名 基式样引用 后继式样引用";
	public final static String aliasAttr3 = "字:别名";
	public final static String basedStyleRefAttr = "字:基式样引用";
	public final static String nextStyleRefAttr = "字:后继式样引用";

	private ralleza.office.dom.wordprocessing.StyleDefinition style;
	private UofDocument document=null;

	public TextStyleSerializer(StyleDefinition style,UofDocument document)
	{
		this.style = style;
		this.document=document;	
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Only the style's own element is handled here; nested elements go to the
		// ParagraphFormatIo pushed below.
		if (this.getElementName().equalsIgnoreCase(qName))
		{
			if (getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始解析");
			if (style == null)
				style = new ralleza.office.dom.wordprocessing.StyleDefinition(null, null);
			String temp = null;
			temp = attributes.getValue("字:标识符");
			if (temp != null)
				style.setId(temp);
			temp = attributes.getValue("字:名称");
			if (temp != null)
				style.setName(temp);
			temp = attributes.getValue("字:类型");
			if (temp != null){
				style.setStyleType(DomConverter.parseStyleType(temp));
			}
			temp = attributes.getValue("字:别名");
			if (temp != null)
				style.setAlias(temp);
			// References are resolved through document.getStyleByRef while this element is parsed,
			// so they point to whatever that lookup returns at this moment.
			temp = attributes.getValue(basedStyleRefAttr);
			if (temp != null){
				style.setBaseStyle(document.getStyleByRef(temp));
			}
			temp = attributes.getValue(nextStyleRefAttr);
			if (temp != null){
				// a style may name itself as its own successor
				if(temp.equals(style.getId()))
					style.setNextStyle(style);
				else
					style.setNextStyle(document.getStyleByRef(temp));
			}
			UOFResourceCollection collection = document.getResourceContainer(NamedNode.class);
			// The resource collection is created on first use, so the first style parsed sets it
			// up and later styles are added to the same one.
			if (collection == null)
			{
				collection = document.createResourceContainer();
			}
			collection.addElement(style);
			ParagraphFormatIo io = new ParagraphFormatIo(style.getParagraphFormat(),document);
			io.setParent(this);
			// The child gets this element's name and the same start event, so it reads paragraph
			// format attributes from the tag just handled and ends when this tag closes.
			io.setElementName(this.getElementName());
			this.getManager().push(io);
			io.startElement(uri, localName, qName, attributes);
		}
	}
	@Override
	public void onChildEnd(XmlNodeHandler child)
	{
		if (child instanceof ParagraphFormatIo)
		{
			if (getStrict())
				System.out.println(child.getClass().getSimpleName() + "结束解析'" + child.getElementName() + "'");
			// Pops the ParagraphFormatIo pushed in startElement, then passes this handler on to
			// the inherited handling.
			getManager().pop();
		}
		super.onChildEnd(this);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException
	{
		this.writeElementStart(out, indent, elementName2);
		writeStringAttribute(out, "uof:locID", locId);
		writeStringAttribute(out, "uof:attrList", attrList);
		writeStringAttribute(out, "字:标识符", style.getId());
		// The name, type, alias and the two style references are written only when the style
		// reports the matching property or flag as set; the identifier is always written.
		if (style.isPropertySet(268435459))
		{
			writeStringAttribute(out, "字:名称", style.getName());
		}
		if (style.isFlagSet((byte) 8))
		{
			writeStringAttribute(out, "字:类型", DomConverter.formatStyleType(style.getType()));
		}
		if (style.isPropertySet(268435460))
		{
			writeStringAttribute(out, aliasAttr3, style.getAlias());
		}
		if (style.isPropertySet(268435457))
		{
			// The base and next styles are written by their ids, matching the ids that
			// getStyleByRef looks up when reading.
			writeStringAttribute(out, basedStyleRefAttr, style.getBaseStyle().getId());
		}
		if (style.isPropertySet(268435458))
		{
			writeStringAttribute(out, nextStyleRefAttr, style.getNextStyle().getId());
		}
		// The start tag is closed here because paragraph format content is written inside the
		// element before writeElementEnd.
		this.closeOpenTagWithNewline(out, indent);
		ParagraphFormatIo io = new ParagraphFormatIo(style.getParagraphFormat(),document);
		io.setParent(this);
		io.flushIndent(out, indent);
		writeElementEnd(out, indent);
	}
}
