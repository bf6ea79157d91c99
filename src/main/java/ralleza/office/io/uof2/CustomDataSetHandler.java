/*
 * Reads and writes the user data set element. While parsing, each user data child gets a new
 * CustomDataHandler bound to the document, pushed on the handler stack and given its own start
 * event. While writing, each SettingItem in the document's custom data container gets its own
 * CustomDataHandler built around that item, sharing this handler's base path.
 */
package ralleza.office.io.uof2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;

/**
 * 用户数据集处理器
 * 
 *
 */
public class CustomDataSetHandler extends XmlPart {
	
	private UofDocument document;
	
	public static final String userDataSetTag = "数据:用户数据集_6300";
	public static final String userDataTag = "数据:用户数据_6301";
	
	public CustomDataSetHandler(UofDocument document) {
		super();
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text collection is switched off for every element this handler sees.
		super.setCollectText(false);
		
		if (CustomDataSetHandler.userDataSetTag.equals(qName)) {
			if (this.isDebug()) 
				System.out.println(getClass().getSimpleName()+ "开始解析'"+qName+"'");
			
		} else if (CustomDataSetHandler.userDataTag.equals(qName)) {
			CustomDataHandler handler = new CustomDataHandler(this.document);
			handler.setParent(this);
			handler.setTagName(qName);
			getHandlerStack().push(handler);
			
			// The child receives this start event directly so it sees the user data element's
			// attributes.
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer out, int ntab) throws IOException {
		// Nothing at all is written when the document has no custom data container.
		NodeGroup container = this.document.getCustomDataContainer();
		if (container == null)
			return;
		writeStartTag(out, ntab, CustomDataSetHandler.userDataSetTag);
		CustomDataHandler handler = null;
		for (int i=0; i<container.getChildren().size(); i++) {
			SettingItem child = container.getChildren().get(i);
			// Each child is written by a handler built around that item, not around the document.
			handler = new CustomDataHandler(child);
			handler.setBasePath(getBasePath());
			handler.writeIndent(out, ntab+1);
		}
		
		writeEndTag(out, ntab);
	}

}
