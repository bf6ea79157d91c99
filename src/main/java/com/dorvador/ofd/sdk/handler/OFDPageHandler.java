package com.dorvador.ofd.sdk.handler;

import java.awt.Rectangle;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Concatenates TextCode text from selected TextObjects and parses ContentBox into a Rectangle.
 */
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
		}
		if("ofd:TextObject".equals(qName)){
			// A null ids selects every TextObject; otherwise only those whose ID attribute is in
			// the list.
			if(ids == null)
				insentence = true;
			else{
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
		// endsWith also matches any qName with this suffix.
		if(qName.endsWith("ofd:TextObject")){
			insentence = false;
		}else if("ofd:TextCode".equals(qName)){
			intext = false;
		}
		
			if("ofd:ContentBox".equals(qName)){
			size = false;
		}
	}
	private boolean size;
	private Rectangle re ;
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		if(intext)
			uofBuilder.append(value);
		
		if(size){
			// Expects four space-separated integers, e.g. "0 0 210 297"; decimals or fewer parts
			// throw an exception.
			String[] context = value.split(" ");
			// Each chunk overwrites re, so the final ContentBox read wins.
			re = new Rectangle(Integer.valueOf(context[0]),Integer.valueOf(context[1]),Integer.valueOf(context[2]),Integer.valueOf(context[3]));
		}
		
	}
	
	public Rectangle getSize(){
		return re;
	}
}
