/*
 * Maps the ID of each ofd:MultiMedia to the path in its ofd:MediaFile, prefixed by the BaseLoc of
 * the latest ofd:Res when one is given; for example, BaseLoc "Res" with file "img.png" gives
 * "Res/img.png".
 */
package com.dorvador.ofd.sdk.handler;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDResImageHandler extends DefaultHandler {
	public OFDResImageHandler(Map<String,String> images){
		this.images = images;
	}
	private Map<String,String> images;
	String id = null;
	String dir = null;
	boolean inText = false;
	String text = null;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:Res".equals(qName)){
			dir = attributes.getValue("BaseLoc");
		}
		
		if("ofd:MultiMedia".equals(qName)){
			id = attributes.getValue("ID");
		}
		
		if("ofd:MediaFile".equals(qName)){
			inText = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		// Clearing the ID when MultiMedia ends stops a MediaFile outside any MultiMedia from being
		// stored.
		if("ofd:MultiMedia".equals(qName))
			id = null;
		if("ofd:MediaFile".equals(qName)){
			if(id != null){
				if(dir == null)
					images.put(id, text);
				else
					images.put(id, dir+"/"+text);
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if(inText)
			text = new String(ch,start,length);
	}
}
