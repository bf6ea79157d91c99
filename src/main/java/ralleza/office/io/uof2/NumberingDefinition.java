/*
 * Reads and writes one automatic-numbering element as a ListDefinition. While parsing, the
 * element's attributes create the definition, add it to the document's resource collection, and
 * mark it multi-level if that attribute is given. Each level child is handed to a NumberLevel
 * handler; when that handler ends, onChildEnd stores its properties under their level number.
 * Writing emits the definition's attributes, then a NumberLevel for each filled slot from 0 to 9,
 * then the closing tag.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharProperties;
import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NumberingDefinition extends XmlNodeHandler implements WpXmlConstants {

	public static final String AUTO_NUMBERING_ELEMENT = "字:自动编号_4124";
	public static final String ID_ATTR = "标识符_4100";
	public static final String NAME_ATTR = "名称_4122";
	public static final String PARENT_REF_ATTR = "父编号引用_4123";
	public static final String MULTILEVEL_ATTR = "是否多级编号_4125";
	
	public static final String LEVEL_ELEMENT = "字:级别_4112";

	private ListDefinition definition = null;
	private UofDocument document = null;
	public NumberingDefinition(UofDocument document) {
		this.document = document;
	}
	public NumberingDefinition(ListDefinition definition) {
		this.definition = definition;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(this.getElementName().equalsIgnoreCase(qName)) {
			if(this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'" + attributes.getValue(NAME_ATTR));
			}
			String identifier = attributes.getValue(ID_ATTR);
			String name = attributes.getValue(NAME_ATTR);
			String parentRef = attributes.getValue(PARENT_REF_ATTR);
			// A new definition is made only with the parsing constructor; a definition supplied by
			// the caller is reused and is not added to the collection.
			if(this.definition == null) {
				// The parent reference is looked up as a style in the document, so it must refer
				// to a style that is already there.
				this.definition = new ListDefinition(name, this.document.getStyleByRef(parentRef));
				this.definition.setId(identifier);
				
				// The resource container is created on first use, so later definitions are added
				// to the same collection.
				UOFResourceCollection collection = this.document.getResourceContainer(NamedNode.class);
				if(collection == null) {
					collection = this.document.createResourceContainer();
				}
				collection.addElement(this.definition);
			}
			String multilevel = attributes.getValue(MULTILEVEL_ATTR);
			if(multilevel != null) {
				// Boolean.valueOf treats any text other than "true" (any letter case) as false.
				this.definition.setMultiLevel(Boolean.valueOf(multilevel));
			}
		} else if(LEVEL_ELEMENT.equalsIgnoreCase(qName)) {
			NumberLevel level = new NumberLevel(this.document);
			level.setParent(this);
			level.setElementName(LEVEL_ELEMENT);
			// The child is registered and then given the current start event, so it reads the
			// level value attribute and creates its properties.
			this.getManager().addHandler(level);
			level.startElement(uri, localName, qName, attributes);
		}
	}
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(child instanceof NumberLevel) {
			NumberLevel levelElement = (NumberLevel)child;
			CharProperties properties = levelElement.getLevel();
			// The level's properties are stored in the slot given by their own level number.
			this.definition.setLevel(properties.getLevelNumber(), properties);
		}
		super.onChildEnd(child);
	}
	@Override
	public void writeIndent(Writer out, int treeLevel) throws IOException {
		this.writeElementStart(out, treeLevel, AUTO_NUMBERING_ELEMENT);
		writeStringAttribute(out, ID_ATTR, this.definition.getId());
		writeStringAttribute(out, NAME_ATTR, this.definition.getName());
		if(this.definition.getParentStyle() != null) {
			// The parent reference is written as the parent style's id, and only if a parent style
			// exists.
			writeStringAttribute(out, PARENT_REF_ATTR, this.definition.getParentStyle().getId());
		}
		if(this.definition.hasAttribute(268763137)) {
			this.writeStringAttribute(out, MULTILEVEL_ATTR, String.valueOf(this.definition.isMultiLevel()));
		}
		this.closeOpenTagWithNewline(out, treeLevel);
		// Slots 0 through 9 inclusive are checked and empty ones are skipped, so a level stored
		// outside this range is never written.
		for(int i = 0; i <= 9; i++) {
			CharProperties charProperties = this.definition.getLevel(i);
			if(charProperties != null) {
				NumberLevel level = new NumberLevel(charProperties);
				level.setParent(this);
				level.writeIndent(out, treeLevel + 1);
			}
		}
		writeElementEnd(out, treeLevel);
	}
}
