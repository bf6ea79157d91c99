/*
 * Adds the character data found inside each ofd:Attachment element to the caller's list, with one
 * entry for each characters() callback.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDAttachmentsHandler extends DefaultHandler {
	List<String> locs = null;
	public OFDAttachmentsHandler(List<String> locs){
		this.locs = locs;
	}
	boolean intext = false;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:Attachment".equals(qName)){
			intext = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("ofd:Attachment".equals(qName))
			intext = false;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		// Text outside Attachment, such as whitespace between elements, is still turned into a
		// String but is not added.
		if(intext)
			locs.add(value);
	}
}
