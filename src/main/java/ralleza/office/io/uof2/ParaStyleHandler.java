/*
 * Reads and writes one paragraph style element. startElement fills a NormalStyle from the
 * element's attributes, resolving base and next styles through the document. It hands every other
 * element that reaches this handler to a ParagraphProperty pushed on the handler stack, which
 * onChildEnd pops again. writeIndent reverses this: it writes the attributes the style marks as
 * defined, then writes the paragraph attributes through a ParagraphProperty one level deeper. The
 * topLevel flag, set before parsing, chooses where base styles are looked up and whether the style
 * is registered in the document.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.ValueConverter;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParaStyleHandler extends XmlPart implements WpXmlConstants {
	public static final String paraStyleSetTag = "式样:段落式样集_9911";
	public static final String paraStyleTag = "式样:段落式样_9912";
	public static final String identifierTag = "标识符_4100";
	public static final String nameTag = "名称_4101";
	public static final String typeTag = "类型_4102";
	public static final String aliasTag = "别名_4103";
	public static final String baseStyleRefTag = "基式样引用_4104";
	public static final String parentStyleRefTag = "后继式样引用_4105";

	private UofDocument document = null;

	/**
	 * The style being read or written. A null value when reading means a new style is created when
	 * the element starts.
	 */
	private NormalStyle style = null;
	/**
	 * True for styles in the document's style set. False for nested styles, which look up base
	 * styles differently and are not registered.
	 */
	private boolean topLevel = true;

	public ParaStyleHandler(NormalStyle style, UofDocument doc) {
		this.style = style;
		this.document = doc;
	}

	public NormalStyle getStyle() {
		return this.style;
	}

	@Override
	public void startElement(String prefix, String localName, String name,
			Attributes attr) throws SAXException {
		if (getElementName().equalsIgnoreCase(name)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
			// ParaStyleSetHandler passes null here, so each parsed style element gets its own new
			// style object.
			if (style == null) {
				style = new NormalStyle(null, null);
			}
			String identifier = attr.getValue(ParaStyleHandler.identifierTag);
			if (identifier != null) {
				style.setId(identifier);
			}
			String styleName = attr.getValue(ParaStyleHandler.nameTag);
			if (styleName != null) {
				style.setName(styleName);
			}
			String type = attr.getValue(ParaStyleHandler.typeTag);
			if (type != null) {
				style.setType(ValueConverter.parseStyleType(type));
			}
			String alias = attr.getValue(ParaStyleHandler.aliasTag);
			if (alias != null) {
				style.setAlias(alias);
			}
			String baseStyleName = attr.getValue(ParaStyleHandler.baseStyleRefTag);
			if (baseStyleName != null) {
				// Top-level base styles resolve through the document. Nested ones resolve only in
				// a PGDocument, through its text styles; otherwise the base style stays unset.
				if (topLevel) {
					style.setBaseStyle(document.getStyleByRef(baseStyleName));
				} else {// 若是内嵌式样则到这里查找
					if (document instanceof PGDocument) {
						PGDocument pg = (PGDocument) document;
						style.setBaseStyle(pg.getTextStylesByRef(baseStyleName));
					}
				}
			}
			String parentName = attr
					.getValue(ParaStyleHandler.parentStyleRefTag);
			if (parentName != null) {
				// The style is added to the container only further down, after this lookup, so a
				// reference to its own id is matched directly and makes the style its own next
				// style.
				if (parentName.equals(style.getId())) {
					style.setNextStyle(style);
				} else {
					style.setNextStyle(document.getStyleByRef(parentName));
				}
			}
			// Only top-level styles are registered, and a style is added even when its element
			// carried no identifier.
			if (topLevel) {
				UOFResourceCollection c = document
						.getResourceContainer(NamedNode.class);
				if (c == null) {
					c = document.createResourceContainer();
				}
				c.addElement(style);
			}
		} else {
			// The ParagraphProperty writes into the style's own paragraph attributes and is marked
			// as being inside a style. It is pushed on the handler stack before the element is
			// forwarded, matching the pop in onChildEnd.
			ParagraphAttribute ps = style.getParagraphAttribute();
			ParagraphProperty pp = new ParagraphProperty(ps, document);
			pp.setParent(this);
			pp.setInStyle(true);
			pp.setElementName(getElementName());
			getHandlerStack().push(pp);
			pp.startElement(prefix, localName, name, attr);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof ParagraphProperty) {
			if (isDebug()) {
				System.out.println(child.getClass().getSimpleName() + "结束解析'"
						+ child.getElementName() + "'");
			}
			// Pops the ParagraphProperty that startElement pushed.
			getHandlerStack().pop();
		}
		super.onChildEnd(this);
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		if (this.topLevel) {
			writeStartTag(writer, level, ParaStyleHandler.paraStyleTag);
		} else {
			writeStartTag(writer, level, ParaStyleHandler.paraStyleTag);
		}
		// The identifier is always written; every other attribute is written only when the style
		// reports it as defined or flagged.
		writeAttribute(writer, ParaStyleHandler.identifierTag, this.style.getId());
		if (this.style.isDefined(268435459)) {
			writeAttribute(writer, ParaStyleHandler.nameTag, this.style.getName());
		}
		if (this.style.isFlagSet((byte) 8)) {
			writeAttribute(writer, ParaStyleHandler.typeTag,
					ValueConverter.styleTypeToString(this.style.getType()));
		}
		if (this.style.isDefined(268435460)) {
			writeAttribute(writer, ParaStyleHandler.aliasTag, this.style.getAlias());
		}
		// A base or next style marked as defined must be non-null, because its id is read without
		// a check.
		if (this.style.isDefined(268435457)) {
			writeAttribute(writer, ParaStyleHandler.baseStyleRefTag, this.style.getBaseStyle()
					.getId());
		}
		if (this.style.isDefined(268435458)) {
			writeAttribute(writer, ParaStyleHandler.parentStyleRefTag, this.style
					.getNextStyle().getId());
		}
		closeStartTag(writer, level);
		ParagraphAttribute ps = style.getParagraphAttribute();
		// Paragraph attributes are written by the same ParagraphProperty type used on reading, one
		// level below the style element.
		ParagraphProperty pp = new ParagraphProperty(ps, document);
		pp.setInStyle(true);
		pp.writeIndent(writer, level + 1);
		writeEndTag(writer, level);
	}

	public boolean getTopLevel() {
		return topLevel;
	}

	/**
	 * Must be set before startElement for it to change the base-style lookup and the registration.
	 */
	public void setTopLevel(boolean topLevel) {
		this.topLevel = topLevel;
	}
}
