/*
 * Records one location for each ofd:DocBody, appended to the caller's list when DocBody closes:
 * the text of its ofd:DocRoot child, or null when it has none.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDRootHandler extends DefaultHandler {
	public OFDRootHandler(List<String> locs){
		this.locs = locs;
	}
	private boolean intext = false;
	private String location = null;
	private List<String> locs = null;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:DocBody".equals(qName)){
			// Clearing at each DocBody start stops a body without a DocRoot from reusing the
			// previous body's location.
			location = null;
		}
		if("ofd:DocRoot".equals(qName)){
			intext = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {	
		if("ofd:DocBody".equals(qName))
			locs.add(location);
		if("ofd:DocRoot".equals(qName)){
			intext = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		// Only the last chunk is kept, so a location split over several callbacks keeps only its
		// end.
		if(intext) 
			location = value;
	}
}
