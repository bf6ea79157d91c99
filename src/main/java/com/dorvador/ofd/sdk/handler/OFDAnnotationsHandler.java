/*
 * Collects, in document order, the PageID attribute of each ofd:Page into ids and the character
 * data inside each ofd:FileLoc into locs; both lists belong to the caller.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDAnnotationsHandler extends DefaultHandler {
	public OFDAnnotationsHandler(List<String> ids,List<String> locs){
		this.ids = ids;
		this.locs = locs;
	}
	private boolean intext = false;
	private List<String> ids;
	private List<String> locs;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:Page".equals(qName)){
			String value = attributes.getValue("PageID");
			ids.add(value);
		}
		if("ofd:FileLoc".equals(qName)){
			intext = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("ofd:FileLoc".equals(qName)){
			intext = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		// Each characters() call inside FileLoc adds its own entry, so a location delivered in
		// several chunks becomes several list items.
		if(intext)
			locs.add(value);
	}
}
