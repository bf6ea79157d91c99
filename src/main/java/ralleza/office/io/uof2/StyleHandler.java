/*
 * Reads and writes one text-table style definition. On reading, the handler's own element fills a
 * StyleDefinition (created if none was given) from its attributes. It resolves the base-style and
 * next-style references through the document and registers the style in the document's style
 * container. Every other element inside is forwarded to a BodyHandler pushed on the shared handler
 * stack, which fills the style's properties. Writing emits the same attributes, each guarded by a
 * property key, then hands the property content to a BodyHandler.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.ValueConverter;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.StyleDefinition;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.body.BodyHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleHandler extends XmlPart
{
	public static final String TEXT_STYLE_TAG = "式样:文字表式样_9918";

	public static final String STYLE_ID_ATTR = "标识符_4100";
	public static final String NAME_ATTR = "名称_4101";
	public static final String TYPE_ATTR = "类型_4102";
	public static final String ALIAS_ATTR = "别名_4103";
	public static final String BASED_ON_ATTR = "基式样引用_4104";
	public static final String NEXT_STYLE_ATTR = "后继式样引用_4105";

	private UofDocument document = null;
	public StyleHandler(StyleDefinition styleDef, UofDocument document)
	{
		style = styleDef;
		this.document = document;
	}
	
	private StyleDefinition style;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		// The outer element is matched against the tag name set on this handler.
		if (getTagName().equalsIgnoreCase(qName))
		{
			if (isDebug())
				System.out.println(getClass().getSimpleName() + "开始解析");
			
			// A handler built with a null style reads into a fresh StyleDefinition.
			if (style == null)
				style = new StyleDefinition(null, null);
			
			String id = attributes.getValue(STYLE_ID_ATTR);
			if (id != null)
			    style.setStyleId(id);
			
			String name = attributes.getValue(NAME_ATTR);
			if (name != null)
			    style.setName(name);
			
			String type = attributes.getValue(TYPE_ATTR);
			if (type != null)
			{
				// The type text is turned into a byte code by ValueConverter.parseStyleType.
				byte style_Type = ValueConverter.parseStyleType(type);
				style.setType(style_Type);
			}
			
			String alias = attributes.getValue(ALIAS_ATTR);
			if (alias != null)
			    style.setAlias(alias);
			
			String basedRef = attributes.getValue(BASED_ON_ATTR);
			if (basedRef != null)
			    this.style.setBasedOn(document.getStyleByRef(basedRef));
			
			String nextRef = attributes.getValue(NEXT_STYLE_ATTR);
			if (nextRef != null)
			{
				// a style may name itself as its own successor
				if (nextRef.equals(this.style.getStyleId()))
					style.setNextStyle(this.style);
				else
				    style.setNextStyle(document.getStyleByRef(nextRef));
			}
			
			UOFResourceCollection styles = document.getResourceContainer(NamedNode.class);
			if (styles == null)
				styles = document.createResourceContainer();
			// The style is registered at its start tag, before its properties are parsed. The
			// container therefore holds the same object the BodyHandler then fills.
			styles.addElement(style);
		}
		else
		{
			// A new BodyHandler is made for each inner start element. It is given this handler's
			// tag name rather than the child's qName.
			BodyHandler bodyio = new BodyHandler(style.getProperties(),document);
			bodyio.setParent(this);
			bodyio.setTagName(getTagName());
			getHandlerStack().push(bodyio);
			bodyio.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler h)
	{
		if (h instanceof BodyHandler)
		{
			if (isDebug())
				System.out.println(h.getClass().getSimpleName() + "结束解析'" + h.getTagName() + "'");
			// Only a BodyHandler child is popped from the handler stack.
			getHandlerStack().pop();
		}
		// The superclass is always notified, and it receives this handler rather than the child.
		super.onChildEnd(this);
	}

	@Override
	public void writeIndent(Writer w, int start) throws IOException
	{
		writeStartTag(w, start, TEXT_STYLE_TAG);
		// The id is always written. Each other attribute is written only when its property key is
		// set on the style.
		writeAttribute(w, STYLE_ID_ATTR, style.getStyleId());
		if (style.hasProperty(268435459))
		    writeAttribute(w, NAME_ATTR, style.getName());
		
		if (style.hasProperty((byte) 8))
		{
			String style_Type = ValueConverter.formatStyleType(style.getType());
			writeAttribute(w, TYPE_ATTR, style_Type);
		}
		
		if (this.style.hasProperty(268435460))
		    writeAttribute(w, ALIAS_ATTR, style.getAlias());
		
		// The referenced style's id is written, so a base style object must be set whenever this
		// key is present; the same holds for the next style below.
		if (this.style.hasProperty(268435457))
		    writeAttribute(w, BASED_ON_ATTR, style.getBasedOn().getStyleId());
		if (this.style.hasProperty(268435458))
		    writeAttribute(w, NEXT_STYLE_ATTR, style.getNextStyle().getStyleId());
		
		closeStartTag(w, start);

        BodyHandler bodyio = new BodyHandler(style.getProperties(),document);
        bodyio.setParent(this);
        // The property content is written at the same start depth as this element's tags.
        bodyio.writeContent(w, start);
		writeEndTag(w, start);
	}
}
