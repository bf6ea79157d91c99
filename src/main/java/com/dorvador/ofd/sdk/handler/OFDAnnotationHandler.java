/*
 * Builds one AnnotInfo per ofd:Annot element during a SAX parse and appends each one to the
 * caller's list when that element closes. The Annot attributes become fields, and the text of
 * Remark and Parameter children goes into the current annotation. Inside an Appearance it also
 * records the ResourceID of an ImageObject and the text of each TextCode. Boolean flags track
 * which elements are open, and the text buffer is reset at every element start.
 */
package com.dorvador.ofd.sdk.handler;

import com.dorvador.ofd.sdk.details.AnnotInfo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDAnnotationHandler extends DefaultHandler {
	private List<AnnotInfo> locs = null;
	public OFDAnnotationHandler(List<AnnotInfo> locs){
		this.locs = locs;
	}
	boolean inAnnot = false;
	boolean inText = false;
	boolean inAppearence = false;
	AnnotInfo currentAnnot = null;
	String paramKey;
	/**
	 * Collects every characters() chunk of the current text element, so text split across
	 * several callbacks is kept whole.
	 */
	private String text;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clearing here means text holds only the character data seen since the latest start tag,
		// so a Remark's value carries nothing from an earlier element.
		text = null;
		// Each attribute is copied only when present, so absent ones leave the AnnotInfo values
		// untouched; ID and ResourceID are stored as parameters rather than fields.
		if("ofd:Annot".equals(qName)){
			currentAnnot = new AnnotInfo();
			if(attributes.getValue("ID") != null)
				currentAnnot.addParameter("ID", attributes.getValue("ID"));
			if(attributes.getValue("Type") != null)
				currentAnnot.setType(attributes.getValue("Type"));
			if(attributes.getValue("Creator") != null)
				currentAnnot.setCreator(attributes.getValue("Creator"));
			if(attributes.getValue("LastModDate") != null)
				currentAnnot.setLastmodDate(attributes.getValue("LastModDate"));
			if(attributes.getValue("Subtype") != null)
				currentAnnot.setSubType(attributes.getValue("Subtype"));
			
			inAnnot = true;
		}
		else if("ofd:Remark".equals(qName))
			inText = true;
		else if("ofd:Parameter".equals(qName)){
			// The Name is kept until the matching Parameter end, where it becomes the key for the
			// collected text.
			paramKey = attributes.getValue("Name");
			inText = true;
		}else if("ofd:Appearance".equals(qName)){
			inAppearence = true;
		}else if("ofd:TextObject".equals(qName)){
			if(inAppearence && inAnnot){
				System.out.println("提取文本信息");
			}
		}else if("ofd:TextCode".equals(qName)){
			if(inAppearence && inAnnot){
				inText = true;
			}
		}else if("ofd:ImageObject".equals(qName)){
			if(inAppearence && inAnnot){
				if(attributes.getValue("ResourceID") != null)
					currentAnnot.addParameter("ResourceID", attributes.getValue("ResourceID"));
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("ofd:Annot".equals(qName)){
			inAnnot = false;
			// Annotations are added when they close, so the list follows the document order of
			// Annot elements.
			locs.add(currentAnnot);
			currentAnnot = null;
		}else if("ofd:Remark".equals(qName)){
			if(currentAnnot != null)
				currentAnnot.setRemark(text);
			inText = false;
		}else if("ofd:Parameter".equals(qName)){
			if(currentAnnot != null)
				currentAnnot.addParameter(paramKey, text);
			inText = false;
		}else if("ofd:Appearance".equals(qName)){
			inAppearence = false;
		}else if("ofd:TextCode".equals(qName)){
			// Only a TextCode inside an Appearance of an Annot adds to the text content, and each
			// one is appended to what earlier TextCodes stored.
			if(inAppearence && inAnnot && inText){
				currentAnnot.setTextContent(currentAnnot.getTextContent()+text);
			}
			inText = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if(inText)
			text = text == null ? new String(ch,start,length) : text + new String(ch,start,length);
	}
}
