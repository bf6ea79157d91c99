/*
 * Fills a caller-owned map from a document description. Each ofd:Page gets a zero-based counter
 * key mapped to its ID attribute, and the text of Annotations, Extensions, CustomTags, TagUrl and
 * Attachments is stored under fixed keys. A TagUrl key carries the Schema attribute of the latest
 * CustomTag. All of these elements share one textval field, which is never cleared, and each
 * characters() call replaces it rather than appending.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDDocAnnotHandler extends DefaultHandler {
	public OFDDocAnnotHandler(Map<String,String> maps){
		this.maps = maps;
	}
	private boolean intext = false;
	private String textval = null;
	private Map<String,String> maps;
	private String schemaTag = null;
	private int pageIndex = 0;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Resetting on every start tag means text is taken only while no child element has started
		// since the flagged tag opened.
		intext = false;
		if("ofd:Page".equals(qName)){
			// Pages are numbered in order of appearance: the first Page gets key "0", the second
			// "1", and so on.
			String page_id = pageIndex++ + "";
			String value = attributes.getValue("ID");
			maps.put(""+page_id, value);
		}
		
		if("ofd:Annotations".equals(qName))
			intext = true;
		
		if("ofd:Extensions".equals(qName))
			intext = true;

		if("ofd:CustomTags".equals(qName))
			intext = true;
		
		if("ofd:CustomTag".equals(qName)){
			schemaTag = attributes.getValue("Schema");
		}
		
		if("ofd:TagUrl".equals(qName))
			intext = true;
		
		if("ofd:TagUrl".equals(qName))
			intext = true;
		
		if("ofd:Attachments".equals(qName))
			intext = true;

	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("ofd:Annotations".equals(qName)){
			intext = false;
			if(maps != null)
				maps.put("Annotations", textval);
		}
		
		if("ofd:Extensions".equals(qName)){
			intext = false;
			if(maps != null)
				maps.put("Extensions", textval);
		}
		
		if("ofd:TagUrl".equals(qName)){
			intext = false;
			if(maps != null)
				maps.put("CustomTag["+schemaTag+"]", textval);
		}

		if("ofd:CustomTags".equals(qName)){
			intext = false;
			// CustomTags is stored only when non-empty text has been seen, and textval may still
			// hold a value left by a TagUrl inside it.
			if(maps != null && textval!=null && textval.length()>0)
				maps.put("CustomTags", textval);
		}

		if("ofd:Attachments".equals(qName)){
			intext = false;
			if(maps != null)
				maps.put("Attachments", textval);
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if(intext)
			textval = new String(ch,start,length);
	}
}
