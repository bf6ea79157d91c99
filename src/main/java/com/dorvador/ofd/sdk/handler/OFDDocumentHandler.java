/*
 * Adds the BaseLoc attribute of every ofd:Page element to the caller's list in document order; no
 * other element or text is read.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDDocumentHandler extends DefaultHandler {
	public OFDDocumentHandler(List<String> pages){
		this.pages = pages;
	}
	private List<String> pages;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:Page".equals(qName)){
			String value = attributes.getValue("BaseLoc");
			// A Page without BaseLoc adds null.
			pages.add(value);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {	
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
