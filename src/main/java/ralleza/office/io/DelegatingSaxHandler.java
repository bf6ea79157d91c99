/*
 * SAX content handler that forwards each event to the handler on top of a stack. Handlers push a
 * new handler to take over a nested element and pop themselves when it ends. The namespace
 * declarations on the first element are recorded as URI-to-prefix pairs for later lookup and
 * re-emission. endDocument drops the stack and handlers, so an instance serves only one parse.
 */
package ralleza.office.io;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DelegatingSaxHandler extends DefaultHandler
{
	private static Log LOG = LogFactory.getLog(DelegatingSaxHandler.class);
	private ProgressNotifier rootParser = null;
	
	/**
	 * currentHandler always mirrors the top of this stack after a push or pop. The stack becomes
	 * null after endDocument, so pushHandler and popHandler must not be called after that.
	 */
	public Stack<DefaultHandler> handlerStack = new Stack<DefaultHandler>();
	
	private DefaultHandler currentHandler = null;
	private DefaultHandler rootHandler = null;
	
	/**
	 * Set after the first startElement, so only the root element's attributes are scanned for
	 * xmlns declarations.
	 */
	private boolean namespacesCollected=false;
	/**
	 * Maps namespace URI to prefix. The constructor seeds it with one entry, and collectNamespaces
	 * adds or overwrites entries.
	 */
	private HashMap<String,String> namespaceMap = new HashMap<String,String>();
	/**
	 * One-entry cache of the last URI passed to getNamespacePrefix and the prefix returned for it.
	 * It starts empty.
	 */
	private String cachedPrefix="";
	private String lastUri="";
	
	
	public DelegatingSaxHandler(XmlNodeHandler handler) 
	{
		rootHandler = handler;
		// Gives the root handler access to this manager, which is how handlers reach pushHandler
		// and popHandler through getManager.
		handler.setManager(this);
		namespaceMap.put("http://www.ofdspec.org", "ofd");
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
	  if( currentHandler != null ) {
	    currentHandler.characters(ch, start, length);
	  }
	}
	
	@Override
	public void startDocument() throws SAXException {
		// The root handler sits at the bottom of the stack. Once it is popped, currentHandler is
		// null and later events are dropped by the null checks.
		currentHandler = rootHandler;
		pushHandler(rootHandler);
	}
	
	@Override
	public void skippedEntity(String name) throws SAXException {
		super.skippedEntity(name);
	}
	
	public String getNamespacePrefix(String uri)
	{
		if( namespaceMap.size() <= 0 ){
			return "";
		}
		if(lastUri.equalsIgnoreCase(uri)){
			return cachedPrefix;
		}
		lastUri = uri;
		String prefix = namespaceMap.get(uri);
		if( prefix == null ){
			cachedPrefix="";
			return "";
		}
		cachedPrefix = prefix;
		return prefix;
	}
	
	public String buildNamespaceDeclarations()
	{
		if( namespaceMap.size() <= 0 ){
			return "";
		}
		
		StringBuilder declarations = new StringBuilder();
		Iterator<String> it = namespaceMap.keySet().iterator();
		while(it.hasNext()){
			String uri = it.next();
			String prefix = namespaceMap.get(uri);
			declarations.append("xmlns:").append(prefix).append("=");
			declarations.append("\"").append(uri).append("\"").append("  ");
		}
		return declarations.toString();
	}
	
	/**
	 * Takes every attribute whose qualified name contains "xmlns" but records only those with a
	 * colon. A bare default xmlns="..." is skipped. A later declaration of an already-known URI
	 * replaces its prefix.
	 */
	private void collectNamespaces(Attributes attrs,HashMap<String,String> map){
		if( map == null ){
			return;
		}
		int len = attrs.getLength();
		for(int i=0;i<len;i++){
			String name = attrs.getQName(i);
			if( name.contains("xmlns")){
				String uri = attrs.getValue(name);
				int k = name.indexOf(':');
				if( k > -1 ){
					String prefix = name.substring(k + 1,name.length());
					map.put(uri, prefix);
				}
			}
		}
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException 
	{
		if( currentHandler != null ) {
			// The scan runs before the event is delegated, so the root handler can already resolve
			// prefixes declared on the root element.
			if( !namespacesCollected )
			{
				collectNamespaces(attributes,namespaceMap);
				namespacesCollected = true;
			}
			currentHandler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		if( currentHandler != null ) {
			currentHandler.endElement(uri, localName, qName);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		if( handlerStack != null ) {
			handlerStack.clear();
		}
		handlerStack = null;
		currentHandler = null;
		rootHandler = null;
	}
	
	/**
	 * Does nothing on an empty stack. Otherwise the new top, or null, becomes the current handler.
	 */
	public void popHandler()
	{
		if( handlerStack.size() > 0 ) {
			handlerStack.pop();
			if( handlerStack.size() > 0) {
				currentHandler = handlerStack.peek();
			} else {
				currentHandler = null;
			}
		}
	}
	
	/**
	 * The new handler becomes current at once, so a caller can replay the same event to it, as
	 * ChildElementParser does.
	 */
	public void pushHandler(DefaultHandler newHandler) 
	{
		currentHandler = newHandler;
		handlerStack.push(newHandler);
	}

	// The handlers call pushHandler and popHandler under these names as well.
	public void push(DefaultHandler h) { pushHandler(h); }
	public void add(DefaultHandler h) { pushHandler(h); }
	public void addChild(DefaultHandler h) { pushHandler(h); }
	public void addChildHandler(DefaultHandler h) { pushHandler(h); }
	public void addHandler(DefaultHandler h) { pushHandler(h); }
	public void register(DefaultHandler h) { pushHandler(h); }
	public void registerChild(DefaultHandler h) { pushHandler(h); }
	public void registerHandler(DefaultHandler h) { pushHandler(h); }
	public void setCurrentHandler(DefaultHandler h) { pushHandler(h); }
	public void pop() { popHandler(); }
	public void removeLast() { popHandler(); }
	public void endChild() { popHandler(); }
	public void finishElement() { popHandler(); }
	
	/**
	 * Null until setRootParser is called. The alias getters below return the same field.
	 */
	public ProgressNotifier getRootParser() {
		return rootParser;
	}

	// The handlers ask for the root parser under these names as well.
	public ProgressNotifier getProgress() { return rootParser; }
	public ProgressNotifier getProgressMonitor() { return rootParser; }
	public ProgressNotifier getStreamReader() { return rootParser; }
	public ProgressNotifier getRuleReader() { return rootParser; }
	public ProgressNotifier getReader() { return rootParser; }

	public void setRootParser(ProgressNotifier rootParser) {
		this.rootParser = rootParser;
	}
	
	/**
	 * Logs the message prefixed with the current handler's toString, or with this class name when
	 * none is active, and returns without rethrowing.
	 */
	@Override
	public void fatalError( SAXParseException e ) throws SAXException {
		String prefix="";
		if( currentHandler != null ){
			prefix = currentHandler.toString() + " : ";
		} else {
			prefix = this.getClass().getName() + " : ";
		}
		LOG.error(prefix+e.getMessage());
	}
}
