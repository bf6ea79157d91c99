/*
 * Appends the character data of ofd:PublicRes and ofd:DocumentRes elements to one caller-owned
 * list, so both kinds of resource location end up mixed in document order.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDDocResHandler extends DefaultHandler {
	public OFDDocResHandler(List<String> locs){
		this.locs = locs;
	}
	private boolean intext1 = false;
	private boolean intext2 = false;
	private List<String> locs;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:PublicRes".equals(qName)){
			intext1 = true;
		}
		else if("ofd:DocumentRes".equals(qName)){
			intext2 = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("ofd:PublicRes".equals(qName)){
			intext1 = false;
		}
		else if("ofd:DocumentRes".equals(qName)){
			intext2 = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		// The two flags are checked separately but both feed the same list, and each characters()
		// chunk becomes its own entry.
		if(intext1){
			locs.add(value);
		}else if(intext2){
			locs.add(value);
		}
	}
}
