/*
 * Reads and writes the style set element. Parsing pushes a StyleElement for each style tag, and
 * that handler adds its own CharStyle to the document. Writing emits one StyleElement per entry of
 * a style list. When no list was given, the list is taken from the document's resource collection.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//样式集列表解析器
public class StyleListElement  extends XmlPart implements WpXmlConstants {
	
	public static final String styleSetTag = "式样:句式样集_990F";
	
	private List<NamedNode> styles;
	private UofDocument container = null;
	
	/**
	 * The two constructors set different fields. This one gives a list to write; the other leaves
	 * styles null, for parsing or for fetching the list from the document.
	 */
	public StyleListElement(List<NamedNode> styles) {
		this.styles = styles;
	}
		
	public StyleListElement(UofDocument container) {
		this.container = container;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(getElementName().equals(qName)){
			if(getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
			}
		}else{
			//样式名称
			if(StyleElement.styleTag.equalsIgnoreCase(qName)){
				
				// A null style lets the child create the CharStyle. The child needs the container,
				// so this path needs the UofDocument constructor.
				StyleElement style = new StyleElement(null, container);
				style.setParent(this);
				style.setElementName(qName);
				super.getManager().pushHandler(style);
				style.startElement(uri, localName, qName, attributes);
			}
		}
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, styleSetTag);
		closeOpenTagWithNewline(writer, indent);
		// The fetched list is kept in the field, so later writes reuse it.
		if(this.styles == null){
			this.styles = this.container.
				getResourceContainer(NamedNode.class).getCharStyles();
		}
		for(int i = 0; i < this.styles.size(); i ++) {
			// Each entry is cast to CharStyle, so an entry of another NamedNode type throws
			// ClassCastException.
			CharStyle style = (CharStyle) this.styles.get(i);
			StyleElement writer2 = new StyleElement(style, container);
			writer2.writeIndent(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}
	
}
