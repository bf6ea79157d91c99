/*
 * Fills a caller-owned map from a document description. Each ofd:Page adds the key "Page" plus its
 * ID attribute, mapped to its BaseLoc, and the text of Annotations, Extensions, CustomTags, TagUrl
 * and Attachments goes under fixed keys. A TagUrl key carries the Schema attribute of the latest
 * CustomTag; for example, Schema "s1" gives "CustomTag[s1]".
 */
package com.dorvador.ofd.sdk.handler;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDDocSemanHandler extends DefaultHandler {
	public OFDDocSemanHandler(Map<String,String> maps){
		this.maps = maps;
	}
	private boolean intext = false;
	private String textval = null;
	private Map<String,String> maps;
	private String schemaTag = null;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clearing on every start tag limits capture to text that comes before any child element
		// of the flagged tag.
		intext = false;
		if("ofd:Page".equals(qName)){
			String value = attributes.getValue("ID");
			String loc = attributes.getValue("BaseLoc");
			// For ID "3" the key is "Page3", mapped to that page's BaseLoc; a Page without ID
			// gives the key "Pagenull".
			maps.put("Page"+value, loc);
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
		// textval is replaced on each call, not appended, and is shared by all flagged elements,
		// so it keeps the last captured chunk until new text arrives.
		if(intext)
			textval = new String(ch,start,length);
	}
}
