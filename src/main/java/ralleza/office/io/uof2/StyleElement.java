/*
 * Reads and writes one style element of the UOF style set as a CharStyle. On its own tag it fills
 * the style from the identifier, name, type, alias, base-style and next-style attributes,
 * resolving the two references through the document. It then adds the style to the document's
 * resource collection. Any other tag is handed to a pushed ParagraphWriter working on the style's
 * CharFormat, which onChildEnd pops again. writeIndent writes the attributes the style reports,
 * then its formatting one level deeper.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.StyleTypes;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleElement extends XmlPart implements WpXmlConstants{
	
	public static final String styleSetTag = "式样:句式样集_990F";
	public static final String styleTag = "式样:句式样_9910";
	
	//样式标识符
	public static final String idAttr = "标识符_4100";
	//名称
	public static final String nameAttr2 = "名称_4101";
	//类型
	public static final String typeAttr2 = "类型_4102";
	//别名
	public static final String aliasAttr4 = "别名_4103";
	//基式样引用
	public static final String basedOnAttr = "基式样引用_4104";
	//后继式样引用
	public static final String nextStyleAttr = "后继式样引用_4105";
	private UofDocument container = null;
	private CharStyle style = null;
	
	public StyleElement(CharStyle style, UofDocument container){
		this.style = style;
		this.container = container;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The own tag is matched case-sensitively here, while child tags go to the
		// ParagraphWriter.
		if(getElementName().equals(qName)){
			if(getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
			}
			if(this.style == null){
				// A handler created with null, as StyleListElement does, builds an empty CharStyle
				// to fill.
				this.style = new CharStyle(null, null);
			}
		
			String identifier = attributes.getValue(idAttr);
			if(identifier != null){
				this.style.setIdentifier(identifier);
			}
			String name = attributes.getValue(nameAttr2);
			if(name != null){
				this.style.setName(name);
			}
			String type2 = attributes.getValue(typeAttr2);
			if(type2 != null){
				this.style.setStyleType(StyleTypes.parseStyleType(type2));
			}
			String alias4 = attributes.getValue(aliasAttr4);
			if(alias4 != null){
				this.style.setAlias(alias4);
			}
			String basedOn = attributes.getValue(basedOnAttr);
			if(basedOn != null) {
				// The base style is resolved through the document at the moment this attribute is
				// read.
				this.style.setBasedOn(container.getStyleByRef(basedOn));
			}
			String nextStyle = attributes.getValue(nextStyleAttr);
			if(nextStyle != null) {
				// The style is added to the resource collection only further below, so a
				// self-reference is handled directly. For example, identifier S1 with next style
				// S1 sets nextStyle to this same object instead of looking it up.
				if(nextStyle.equals(this.style.getIdentifier())) {
					this.style.setNextStyle(this.style);
				}else {
					this.style.setNextStyle(container.getStyleByRef(nextStyle));
				}
			}
			// The resource collection is created when the document has none yet, then the style is
			// added to it.
			UOFResourceCollection resourceContainer = container.getResourceContainer(NamedNode.class);
			if(resourceContainer == null){
				resourceContainer = container.createResourceContainer();
			}
			resourceContainer.addElement(style);
		} else {
			
			// Each child tag gets a fresh ParagraphWriter over the CharFormat returned by
			// createProperties.
			CharFormat props = this.style.createProperties();
			
			ParagraphWriter paragraph = new ParagraphWriter(props, container);
			paragraph.setParent(this);
			// The ParagraphWriter receives this style's element name, not the child tag's name.
			paragraph.setElementName(this.getElementName());
			getManager().pushHandler(paragraph);
			paragraph.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		
		if(child instanceof ParagraphWriter){
			// Popping the ParagraphWriter here returns event handling to this handler.
			getManager().popHandler();
			if(getStrict()) {
				System.out.println(child.getClass().getSimpleName() + "结束解析'" + child.getElementName() + "'");
			}
		}
		// The base class is notified with this handler itself, not with the ending child.
		super.onChildEnd(this);
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		
		writeElementStart(writer, indent, styleTag);
		// The identifier is always written. The attributes after it are written only when the
		// style reports the code tested for each.
		writeStringAttribute(writer, idAttr, this.style.getIdentifier());
		if(this.style.hasAttribute(268435459)) {
			writeStringAttribute(writer, nameAttr2, this.style.getName());
		}
		if(this.style.hasProperty((byte) 8)) {
			writeStringAttribute(writer, typeAttr2,
					StyleTypes.formatStyleType(this.style.getType()));
		}
		if(this.style.hasAttribute(268435460)) {
			writeStringAttribute(writer, aliasAttr4, this.style.getAlias());
		}
		if(this.style.hasAttribute(268435457)) {
			// Writing this reference dereferences getBasedOn, so the flag must only be set when a
			// base style object is present.
			writeStringAttribute(writer, basedOnAttr, this.style.getBasedOn().getIdentifier());
		}
		if(this.style.hasAttribute(268435458)) {
			// The same holds for the next style, which may be this style itself when it was read
			// as a self-reference.
			writeStringAttribute(writer, nextStyleAttr, this.style.getNextStyle().getIdentifier());
		}
		closeOpenTagWithNewline(writer, indent);
		CharFormat props = this.style.createProperties();
		
		// The formatting is written one level deeper, before the closing tag of this style.
		ParagraphWriter writer2 = new ParagraphWriter(props, container);
		writer2.setInline(true);
		writer2.writeIndent(writer, indent + 1);
		
		writeElementEnd(writer, indent);
	}

}
