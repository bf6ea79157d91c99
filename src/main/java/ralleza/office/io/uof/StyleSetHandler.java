/*
 * Writes and parses the style set element, which groups fonts, auto numbering and character,
 * paragraph, table and cell styles. writeIndent takes each kind from the document's resource
 * containers and hands every item to a handler for that kind. The order is fixed: fonts, auto
 * numbering, then the four style lists. startElement works the other way, pushing a new handler
 * for each recognised child tag and forwarding the tag to it, while unrecognised tags are ignored
 * here.
 */
package ralleza.office.io.uof;

import ralleza.office.UOFFont;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.StyleDefinition;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleSetHandler extends XmlPart {
	public static final String TAG_NAME = "uof:式样集";
	public static final String LOC_ID = "u0039";
	private UofDocument document = null;
	public StyleSetHandler(UofDocument document){
		 this.document = document;
	}
	
	
	@Override
	public void writeIndent(Writer writer, int level)
	        throws IOException {
		writeElementStart(writer, level, TAG_NAME);
		writeStringAttribute(writer, "uof:locID",LOC_ID);
		this.closeOpenTagWithNewline(writer, level);

       	// The font container is used without a null check, so getResourceContainer must return one
       	// for UOFFont; fonts are written only when its list is non-empty.
       	UOFResourceCollection fontContainer = document.getResourceContainer(UOFFont.class);

        if(null != fontContainer.getFonts() && !fontContainer.getFonts().isEmpty()) {
			FontSetHandler fontSetHandlerno = new FontSetHandler(document);
			fontSetHandlerno.setParent(this);
			fontSetHandlerno.writeIndent(writer, level+1);
        }
		//没有其它数据，可以不写
		UOFResourceCollection  document = this.document.getResourceContainer(NamedNode.class) ;
		// Auto numbering and all four style lists are written only when the collection has
		// secondary elements; otherwise the style set holds at most the fonts.
		if(null != document.getSecondaryElements() && !document.getSecondaryElements().isEmpty()){
			if(!document.getNumberingStyles().isEmpty()){
				//以下是自动编号集
				AutoNumberSetIo AutoNumberSetIo = new AutoNumberSetIo(this.document);
				AutoNumberSetIo.setParent(this);
				AutoNumberSetIo.writeIndent(writer, level + 1);
			}
		
			List elements = document.getCharStyles();
			if(!elements.isEmpty()){
				int i = 0;
				while(i < elements.size()){
					// Each item is cast to the type its handler takes, so character styles must be
					// CharStyle, paragraph styles NormalStyle, table styles StyleDefinition and
					// cell styles NamedObject, or a ClassCastException stops writing.
					NamedNode ele = (NamedNode) elements.get(i);
					CharStyleHandler stylehandler = new CharStyleHandler((CharStyle)ele, this.document);
					stylehandler.setParent(this);
					stylehandler.writeIndent(writer, level + 1);
					i++;
				}
			}
			
			//段落式样
			elements = document.getParagraphStyles();
			if(!elements.isEmpty()){
				int i = 0;
				while(i < elements.size()){
					NamedNode ele = (NamedNode) elements.get(i);
					ParagraphStyleHandler stylehandler = new ParagraphStyleHandler((NormalStyle)ele, this.document);
					stylehandler.setParent(this);
					stylehandler.writeIndent(writer, level + 1);
					i++;
				}
			}
			
			//文字表式样
			elements = document.getTableStyles();
			if(!elements.isEmpty()){
				int i = 0;
				while(i < elements.size()){
					NamedNode ele = (NamedNode) elements.get(i);
					TextStyleSerializer stylehandler = new TextStyleSerializer((StyleDefinition)ele, this.document);
					stylehandler.setParent(this);
					stylehandler.writeIndent(writer, level + 1);
					i++;
				}
			}
			
			//单元格式样
			elements = document.getCellStyles();
			if(!elements.isEmpty()){
				int i = 0;
				while(i < elements.size()){
					NamedNode ele = (NamedNode) elements.get(i);
					CellStyleHandler stylehandler = new CellStyleHandler((NamedObject)ele, this.document);
					stylehandler.setParent(this);
					stylehandler.writeIndent(writer, level + 1);
					i++;
				}
			}
		}

		writeElementEnd(writer, level);
	}
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		if (this.getElementName().equalsIgnoreCase(qName)) {
			if(this.getStrict()){
				System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			}
		} else if("uof:字体集".equalsIgnoreCase(qName)){
			FontSetHandler parser = new FontSetHandler(this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			// Each child handler gets the tag as its element name, is pushed, and then receives
			// this same start tag, so it sees its own opening element before its children arrive.
			parser.startElement(uri, localName, qName, attributes);
		} else if("uof:自动编号集".equalsIgnoreCase(qName)){
			AutoNumberSetIo parser = new AutoNumberSetIo(this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			parser.startElement(uri, localName, qName, attributes);
		}else if("uof:句式样".equalsIgnoreCase(qName)){
			CharStyleHandler parser = new CharStyleHandler(null, this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			parser.startElement(uri, localName, qName, attributes);
		}else if("uof:段落式样".equalsIgnoreCase(qName)){
			ParagraphStyleHandler parser = new ParagraphStyleHandler(null, this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			parser.startElement(uri, localName, qName, attributes);
		}else if("uof:文字表式样".equalsIgnoreCase(qName)){
			TextStyleSerializer parser = new TextStyleSerializer(null, this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			parser.startElement(uri, localName, qName, attributes);
		}else if("uof:单元格式样".equalsIgnoreCase(qName)){
			CellStyleHandler parser = new CellStyleHandler(null, this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			parser.startElement(uri, localName, qName, attributes);
		}
	}

}
