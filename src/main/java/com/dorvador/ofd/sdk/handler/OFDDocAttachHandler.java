/*
 * Appends the character data read inside ofd:Attachments to the caller's list, one entry per
 * characters() callback, so whitespace between child elements that the parser reports is added
 * too.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDDocAttachHandler extends DefaultHandler {
	public OFDDocAttachHandler(List<String> locs){
		this.locs = locs;
	}
	private boolean intext = false;
	private List<String> locs;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:Attachments".equals(qName)){
			intext = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("ofd:Attachments".equals(qName)){
			intext = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		if(intext)
			locs.add(value);
	}
}
