/*
 * Maps the text of each ofd:FileLoc into the caller's map, under a key built from the NameSpace
 * attribute of the latest ofd:CustomTag.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDCustomTagHandler extends DefaultHandler {
	public OFDCustomTagHandler(Map<String,String> maps){
		this.maps = maps;
	}
	private boolean intext = false;
	private String textval = null;
	private Map<String,String> maps;
	private String schemaTag = null;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Every start tag clears the flag, so only text directly inside FileLoc, before any child
		// element starts, is captured.
		intext = false;
		if("ofd:CustomTag".equals(qName)){
			schemaTag = attributes.getValue("NameSpace");
		}

		if("ofd:FileLoc".equals(qName)){
			intext = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("ofd:FileLoc".equals(qName)){
			intext = false;
			if(maps != null)
				maps.put("CustomTag["+schemaTag+"]", textval);
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if(intext)
			textval = new String(ch,start,length);
	}
}
