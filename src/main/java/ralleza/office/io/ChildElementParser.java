/*
 * SAX handler that consumes one element and everything nested in it, ignoring its text. Each
 * nested start element gets its own handler pushed on the manager's stack, and every end element
 * pops the current one, so the stack depth follows the element depth. writeIndent emits only an
 * empty element with the stored name.
 */
package ralleza.office.io;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChildElementParser extends XmlNodeHandler
{
	private boolean ownStartSeen = false;

	public ChildElementParser(String eleName,XmlNodeHandler parentHandler) 
	{
		setElementName(eleName);
		setParent(parentHandler);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException 
	{
		// The first start tag matching the stored name marks this handler's own element. Any other
		// start, including a second one with the same name, creates a child handler, makes it
		// current, and replays the event to it so that it marks its own start.
		if(!getElementName().equals(qName) || ownStartSeen){
			// 不是自身，堆叠
			ChildElementParser handler = new ChildElementParser(qName,this);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		} else {
			ownStartSeen = true;
		}
	}
	
	/**
	 * Pops without checking qName, because each nested element has its own handler on the stack,
	 * so the end event always belongs to the current one.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		// 将自己弹出
		getManager().popHandler();
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler childHandler) {
		
	}
	
	@Override
	public void writeIndent(Writer writer,int indentLevel) throws IOException
	{
		writeElementStart(writer, indentLevel, getElementName());
		writeElementEnd(writer,indentLevel);
	}
}
