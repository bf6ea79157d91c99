/*
 * Appends the FontName attribute of each ofd:Font element to the caller's list in document order,
 * so a Font without FontName adds null.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDResFontHandler extends DefaultHandler {
	public OFDResFontHandler(List<String> locs){
		this.locs = locs;
	}
	private List<String> locs;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:Font".equals(qName)){
			locs.add(attributes.getValue("FontName"));
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
