/*
 * Reads and writes a cell style set element. During parsing, the set's own tag only logs in debug
 * mode. Each nested cell style element gets a new CellStyleWriter, which is pushed onto the shared
 * handler stack so it receives the events that follow. Writing emits the set tag and delegates one
 * nested style to a CellStyleWriter one level deeper.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.spreadsheet.xml.CellStyleWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CellStyleSetHandler extends XmlPart implements ElementIo {

	public static final String CELL_STYLE_SET_TAG = "式样:单元格式样集_9915"; 

	private UofDocument dataContext = null;
	private NamedObject styleSet;


	public CellStyleSetHandler(NamedObject styleSet, UofDocument dataContext) {
		this.styleSet = styleSet;
		this.dataContext = dataContext;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getTagName().equalsIgnoreCase(qName)) {
			if (isDebug())
				System.out.println(getClass().getSimpleName() + "开始解析");
		} else if ("式样:单元格式样_9916".equalsIgnoreCase(qName)) {
			CellStyleWriter content = new CellStyleWriter(styleSet, dataContext);
			content.setParent(this);
			content.setTagName("式样:单元格式样_9916");
			getHandlerStack().push(content);
			// The child is pushed before this call, so it handles its own opening tag as well as
			// the events that follow it.
			content.startElement(uri, localName, qName, attributes);
		}

	}
	
	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeStartTag(writer, level, CELL_STYLE_SET_TAG);
		closeStartTag(writer, level);
		
		new CellStyleWriter(styleSet, dataContext).writeElement(writer, level+1);
		
		writeEndTag(writer, level);
	}
}
