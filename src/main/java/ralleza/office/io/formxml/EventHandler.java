/*
 * Converts a form control's event scripts between a ControlEvents object and a DOM "event" element
 * that holds one child per event. buildEventElement reads the ControlEvents given at construction
 * and writes a child for each non-empty script. readEvents walks an existing element and writes
 * each recognised child's text back into that same object, so the two methods form a round trip
 * over the same eighteen event names. startElement reacts only to the handler's own element name.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.ControlEvents;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EventHandler extends XmlNodeHandler implements FormAttributeNames{

	/**
	 * The one object both directions work on; readEvents changes it in place, so the caller's own
	 * reference sees the parsed scripts.
	 */
	private ControlEvents events;
	
	public EventHandler(ControlEvents events){
		this.events = events;
	}
	
	/**
	 * Returns a new "event" element created by doc but not attached to it, so the caller must
	 * append it somewhere. Children come out in a fixed order (load, unload, key events, click
	 * events, mouse events, blur, change, focus, focusout, resize, scroll), whatever order the
	 * scripts were set in. If every script is empty, the element is returned with no children.
	 */
	public Element buildEventElement(Document doc){
		Element eventElem = doc.createElement("event");
		
		// Reused for each child; every branch creates a fresh element before appending, so no node
		// is appended twice.
		Element elem = null;
		
		// Each getter must return a non-null string because length() is called on it, and an empty
		// string means no child is written; e.g. onLoad "" and onClick "go()" yields only
		// <onclick>go()</onclick>.
		if(events.getOnLoad().length() > 0){
			elem = doc.createElement("onload");
			
			// setTextContent stores the script as a text node, so characters such as < or & are
			// escaped when serialized rather than read as markup.
			elem.setTextContent(events.getOnLoad());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnUnload().length() > 0){
			elem = doc.createElement("onunload");
			
			elem.setTextContent(events.getOnUnload());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnKeyDown().length() > 0){
			elem = doc.createElement("onkeydown");
			
			elem.setTextContent(events.getOnKeyDown());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnKeyUp().length() > 0){
			elem = doc.createElement("onkeyup");
			
			elem.setTextContent(events.getOnKeyUp());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnKeyPress().length() > 0){
			elem = doc.createElement("onkeypress");
			
			elem.setTextContent(events.getOnKeyPress());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnClick().length() > 0){
			elem = doc.createElement("onclick");
			
			elem.setTextContent(events.getOnClick());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnDbClick().length() > 0){
			// The tag is spelled "ondbclick", the same spelling that readEvents and
			// FormControlHandler match, so the double-click script survives a round trip.
			elem = doc.createElement("ondbclick");
			
			elem.setTextContent(events.getOnDbClick());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnMouseDown().length() > 0){
			elem = doc.createElement("onmousedown");
			
			elem.setTextContent(events.getOnMouseDown());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnMouseMove().length() > 0){
			elem = doc.createElement("onmousemove");
			
			elem.setTextContent(events.getOnMouseMove());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnMouseOut().length() > 0){
			elem = doc.createElement("onmouseout");
			
			elem.setTextContent(events.getOnMouseOut());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnMouseOver().length() > 0){
			elem = doc.createElement("onmouseover");
			
			elem.setTextContent(events.getOnMouseOver());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnMouseUp().length() > 0){
			elem = doc.createElement("onmouseup");
			
			elem.setTextContent(events.getOnMouseUp());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnBlur().length() > 0){
			elem = doc.createElement("onblur");
			
			elem.setTextContent(events.getOnBlur());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnChange().length() > 0){
			elem = doc.createElement("onchange");
			
			elem.setTextContent(events.getOnChange());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnFocus().length() > 0){
			elem = doc.createElement("onfocus");
			
			elem.setTextContent(events.getOnFocus());
			
			eventElem.appendChild(elem);
		}
		
		if(events.getOnFocusOut().length() > 0){
			elem = doc.createElement("onfocusout");
			
			elem.setTextContent(events.getOnFocusOut());
			
			eventElem.appendChild(elem);
		}
		
		if(events.getOnResize().length() > 0){
			elem = doc.createElement("onresize");
			
			elem.setTextContent(events.getOnResize());
			
			eventElem.appendChild(elem);
		}
		if(events.getOnScroll().length() > 0){
			elem = doc.createElement("onscroll");
			
			elem.setTextContent(events.getOnScroll());
			
			eventElem.appendChild(elem);
		}
		
		return eventElem;
	}
	

	/**
	 * Visits only the direct children of eventElement, not deeper descendants. Children whose
	 * names match no event are ignored. Events without a child keep their current value in events
	 * rather than being cleared. If the same event appears twice, the later child wins because its
	 * setter runs last.
	 */
	public void readEvents(Element eventElement){
		Element element = null;
		
		for(Node node = eventElement.getFirstChild(); node != null; 
							node = node.getNextSibling()){
			// Whitespace text, comments and other non-element nodes between children are skipped
			// here, so the cast below only ever sees Element nodes.
			if(node.getNodeType() != Node.ELEMENT_NODE) continue ;
			
			element = (Element)node;
	
			// Names are compared ignoring case, so "OnLoad" and "ONLOAD" are both read as the load
			// script. getNodeName returns the qualified name, so a prefixed tag such as "f:onload"
			// matches nothing.
			if("onload".equalsIgnoreCase(element.getNodeName())){
				// getTextContent joins all descendant text, so any markup nested inside the child
				// is flattened into one script string.
				String temp = String.valueOf(element.getTextContent());
				events.setOnLoad(temp);
			}	
		
			else if("onunload".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnUnload(temp);
			}
		
			else if("onkeydown".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnKeyDown(temp);
			}
		
			else if("onkeyup".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnKeyUp(temp);
			}
		
			else if("onkeypress".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnKeyPress(temp);
			}
		
			else if("onclick".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnClick(temp);
			}
		
			else if("ondbclick".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnDbClick(temp);
			}
		
			else if("onmousedown".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnMouseDown(temp);
			}
		
			else if("onmousemove".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				events.setOnMouseMove(temp);
			}
		
			else if("onmouseout".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				
				events.setOnMouseOut(temp);
			}
		
			else if("onmouseover".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				
				events.setOnMouseOver(temp);
			}
		
			else if("onmouseup".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				
				events.setOnMouseUp(temp);
			}
			
			else if("onblur".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
				
				events.setOnBlur(temp);
			}
			
			else if("onchange".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
		
				events.setOnChange(temp);
			}
		
			else if("onfocus".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
		
				events.setOnFocus(temp);
			}
		
			else if("onfocusout".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
		
				events.setOnFocusOut(temp);
			}
		
			else if("onresize".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
		
				events.setOnResize(temp);
			}
		
			else if("onscroll".equalsIgnoreCase(element.getNodeName())){
				String temp = String.valueOf(element.getTextContent());
		
				events.setOnScroll(temp);
			}
		}
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Only the start of the handler's own element is acted on, and then only to print a trace
		// line when getStrict() is true; every other start tag has no effect.
		if(this.getElementName().equals(qName) ){
			if(getStrict())
				System.out.println(this.getClass().getName() + " start ele:" + qName);
		}
	}



	public void writeIndent(Writer writer, int indentType) throws IOException {
	}

}
