/*
 * Reads metadata from the one ofd:DocBody chosen by index and stores it in the caller's map under
 * element names such as DocID and Title, with CustomData stored under its Name attribute.
 * startElement sets metaname and turns capture on, characters accumulates metavalue, and
 * endElement writes the pair and clears metavalue for the next field. Keyword elements are joined
 * into one Keywords value. The index drops by one at each DocBody end, so the body read is the one
 * seen while the index is zero.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDRootMetaHandler extends DefaultHandler {
	/**
	 * Only the DocBody at the zero-based index is read; the field counts down at each DocBody end.
	 */
	public OFDRootMetaHandler(Map<String,String> metas, int index){
		this.metas = metas;
		this.index = index;
	}
	boolean intext = false;
	boolean keywordstart = false;
	Map<String,String> metas = null;
	String metaname = null;
	String metavalue = null;
	int index = 0;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// With index 2, the first two DocBody elements are skipped because their ends bring the
		// count to 1 and then to 0, so the third is read; once it ends the count is -1, and
		// everything after it is ignored.
		if(index != 0)
			return;
		// A DocBody start needs no action, because only its end moves the index.
		if("ofd:DocBody".equals(qName)){
		}
		else if("ofd:DocID".equals(qName)){
			intext = true;
			metaname = "DocID";
		}else if("ofd:Title".equals(qName)){
			intext = true;
			metaname = "Title";
		}else if("ofd:Author".equals(qName)){
			intext = true;
			metaname = "Author";
		}
		else if("ofd:Subject".equals(qName)){
			intext = true;
			metaname = "Subject";
		}
		else if("ofd:Abstract".equals(qName)){
			intext = true;
			metaname = "Abstract";
		}
		else if("ofd:CreationDate".equals(qName)){
			intext = true;
			metaname = "CreationDate";
		}
		else if("ofd:ModDate".equals(qName)){
			intext = true;
			metaname = "ModDate";
		}
		else if("ofd:DocUsage".equals(qName)){
			intext = true;
			metaname = "DocUsage";
		}
		else if("ofd:Cover".equals(qName)){
			intext = true;
			metaname = "Cover";
		}
		else if("ofd:Keywords".equals(qName)){
			// Keywords only sets the name; each Keyword child turns capture on for itself.
			metaname = "Keywords";
		}
		else if("ofd:Keyword".equals(qName)){
			intext = true;
			// Marks the first chunk of a new Keyword so that characters puts a comma before it.
			keywordstart = true;
		}
		else if("ofd:Creator".equals(qName)){
			intext = true;
			metaname = "Creator";
		}
		else if("ofd:CreatorVersion".equals(qName)){
			intext = true;
			metaname = "CreatorVersion";
		}
		else if("ofd:CustomData".equals(qName)){
			intext = true;
			// The key comes from the Name attribute, so a CustomData without Name is stored under
			// a null key.
			metaname = attributes.getValue("Name");
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		// The DocBody end is tested before the index check, so the countdown happens for every
		// body, whether it is read or not.
		if("ofd:DocBody".equals(qName)){
			intext = false;
			index--;
		}
		else if(index != 0)
			return;
		else if("ofd:DocID".equals(qName)){
			// Each field is written under the name set at its start, then metavalue is cleared so
			// the next field starts empty; an element with no text stores null.
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}else if("ofd:Title".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}else if("ofd:Author".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:Subject".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:Abstract".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}else if("ofd:CreationDate".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:ModDate".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:DocUsage".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:Cover".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:Keywords".equals(qName)){
			// Stores the comma-joined keywords; capture was already turned off by the last Keyword
			// end.
			metas.put(metaname, metavalue);
			metavalue = null;
		}
		else if("ofd:Keyword".equals(qName)){
			// A Keyword end only stops capture, and metavalue keeps growing until Keywords closes.
			intext = false;
		}
		else if("ofd:Creator".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:CreatorVersion".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
		else if("ofd:CustomData".equals(qName)){
			metas.put(metaname, metavalue);
			metavalue = null;
			intext = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		if(intext){
			// Separate Keyword values join with commas, e.g. "a" and "b" become "a,b"; chunks of
			// one value join directly.
			if(metavalue == null || metavalue.length()<1)
				metavalue = value;
			else if(keywordstart)
				metavalue = metavalue+","+value;
			else
				metavalue = metavalue+value;
			// Cleared after each chunk, so later chunks of the same Keyword are joined without a
			// comma.
			keywordstart = false;
		}
	}
}
