/*
 * Reads and writes the document's outline list element. While parsing, each outline-node start tag
 * gets a fresh OutlineNodeHandler. That handler is registered with the manager and handed the same
 * start event, so it builds and adds its own node. While writing, each outline the document holds
 * is written as one node element, one level deeper.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OutlineHandler extends ralleza.office.io.XmlPart{
	private EDFDocument document;
	public static final String OUTLINES_TAG = "版:大纲_FE76";
	public static final String OUTLINE_NODE_TAG = "版:大纲节点_FE77";
	public OutlineHandler(EDFDocument document)
	{
		this.document = document;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		setCollecting(false);
		OutlineNodeHandler n = null;
		// The own start tag has no attributes to read, so it is only logged in strict mode.
		if(getElementName().equals(qName))
		{
			if(getStrict())System.out.println(this.getClass().getSimpleName()+"开始解析大纲节点"+qName);
		}else if(OUTLINE_NODE_TAG.equals(qName))
		{
			n = new OutlineNodeHandler(null,document);
			n.setParent(this);
			n.setElementName(qName);
			getManager().addHandler(n);
			n.startElement(uri, localName, qName, attributes);
		}
	}
	@Override
	public void writeElement(Writer out, int depth) throws IOException {
		writeElementStart(out, depth, OUTLINES_TAG);
		writeCloseOpenTag(out, depth);
		OutlineNodeHandler n;
		for(int i=0;i<document.getOutlineCount();i++)
		{
			EdfNode3 o = document.getOutline(i);
			n = new OutlineNodeHandler(o,document);
			n.setElementName(OUTLINE_NODE_TAG);
			n.writeElement(out, depth+1);
		}
		writeElementEnd(out,depth);
	}
}
