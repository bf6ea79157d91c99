/*
 * Gathers the text of ofd:TextCode elements inside ofd:TextObject into the public uofBuilder, and
 * reads the last ofd:ContentBox into a Rectangle that getSize returns. With no id list, every
 * TextObject counts; with a list, only TextObjects whose ID attribute is in it. The text of all
 * chosen TextCodes is joined with no separator.
 */
package com.dorvador.ofd.sdk.handler;

import java.awt.Rectangle;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDPageHandler extends DefaultHandler {
	public StringBuilder uofBuilder = new StringBuilder();
	boolean intext = false;
	boolean insentence = false;
	private List<String> ids = null;
	public OFDPageHandler(){
		
	}
	public OFDPageHandler(List<String> ids){
		this.ids = ids;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("ofd:ContentBox".equals(qName)){
			size = true;
			// Clearing lets the buffer hold only the current ContentBox, even when its text
			// arrives over several callbacks.
			boxBuilder.setLength(0);
		}
		if("ofd:TextObject".equals(qName)){
			if(ids == null)
				insentence = true;
			else{
				// A TextObject without an ID attribute is checked as contains(null).
				if(ids.contains(attributes.getValue("ID")))
					insentence = true;
			}
		}
		
		if(insentence){
			if("ofd:TextCode".equals(qName)){
				intext = true;
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if(qName.endsWith("ofd:TextObject")){
			insentence = false;
		}else if("ofd:TextCode".equals(qName)){
			intext = false;
		}
		
			if("ofd:ContentBox".equals(qName)){
			size = false;
			// Expects four whitespace-separated numbers, e.g. "0 0 210 297"; decimals are truncated
			// to int, and fewer parts throw an exception.
			String[] context = boxBuilder.toString().trim().split("\\s+");
			// The final ContentBox read wins.
			re = new Rectangle((int) Double.parseDouble(context[0]),(int) Double.parseDouble(context[1]),(int) Double.parseDouble(context[2]),(int) Double.parseDouble(context[3]));
		}
	}
	private boolean size;
	private final StringBuilder boxBuilder = new StringBuilder();
	private Rectangle re ;
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		if(intext)
			uofBuilder.append(value);
		
		if(size){
			boxBuilder.append(value);
		}
		
	}
	
	/**
	 * Returns null until a ContentBox element has closed.
	 */
	public Rectangle getSize(){
		return re;
	}
}
