/*
 * Reads the page count and per-page extension properties from an OFD package, opened as a zip data
 * source. getPageCount parses the OFD.xml entry to collect document-root paths, then parses each
 * root document with a fresh handler, which records page IDs and extensions-file paths. On its
 * first call, getPageAttribute calls getPageCount, parses the first recorded extensions file to
 * fill a map from page ID to name/value properties, and looks the key up ignoring case. The inner
 * handler writes straight into the reader's fields, so each list it fills must exist before the
 * parse that feeds it begins.
 */
package office.dom.edf;

import ralleza.defs.NameValue;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.ResourceCache;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.ZipDataSourse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 解析OFD的元数据，用于获取文档特征
 */
public class OfdMetadataReader {
	/**
	 * The handler compares tag names against these constants ignoring case; the entry name is used
	 * exactly as written.
	 */
	private static final String OFD_XML_ENTRY="OFD.xml";
	private static final String TAG_DOC_ROOT="ofd:DocRoot";
	private static final String TAG_PAGE="ofd:Page";
	private static final String TAG_EXTENSIONS="ofd:Extensions";
	private static final String TAG_EXTENSION="ofd:Extension";
	private static final String TAG_PROPERTY="ofd:Property";
	/**
	 * ofd数据源
	 */
	private ResourceCache source=null;
	
	/**待处理的 文档根文件集合*/
	private List<String> docRootPaths=null;
	/**待处理的 扩展属性文件集合*/
	private List<String> extensionPaths=null;
	/**页面ID集合*/
	private List<String> pageIds=null;
	/**页的扩展属性，key：页ID，value:扩展属性集合*/
	private Map<String,List<NameValue>> extensionProps=null;
	/**当前正在处理的扩展属性所属的ID*/
	private String currentRefId=null;
	/**当前正在处理属性的属性名*/
	private String currentPropName=null;
		
	/**
	 * Only a name ending in ".ofd", in any letter case, opens a zip data source; any other file
	 * leaves source null.
	 */
	public OfdMetadataReader(File ofdFile) throws IOException{		
		if(ofdFile.getName().toLowerCase().endsWith(".ofd")){
			source=new ZipDataSourse(ofdFile.getAbsolutePath());
		}		
	}
	
	/**
	 * 创建不加载外部实体的SAX解析器
	 */
	private static SAXParser newParser() throws Exception{
		// Turning off external general and parameter entities and external DTD loading keeps the
		// parser from fetching files or URLs named inside the XML.
		SAXParserFactory factory=SAXParserFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newSAXParser();
	}
	
	/**
	 * Parsing happens only while pageIds is null, so later calls return the cached size. Any
	 * exception is printed, and the count gathered so far is returned, which can be 0 or partial.
	 */
	public int getPageCount(){
		if(pageIds==null){
			pageIds = new ArrayList<String>(2);
			try {
				// The handler appends to docRootPaths at each DocRoot end tag, so the list must
				// exist before OFD.xml is parsed.
				docRootPaths= new ArrayList<String>(1);
				SAXParser p=newParser();
				InputStream input=source.getCachedStream(OFD_XML_ENTRY);
				OfdContentHandler handler = new OfdContentHandler();
				DelegatingSaxHandler ds= new DelegatingSaxHandler(handler);
				InputSource in=new InputSource(input);
				in.setEncoding("UTF-8");
				p.parse(in,ds);
				// extensionPaths is created only when at least one doc root was found; the root
				// documents parsed below append their Extensions paths to it.
				if(docRootPaths.size()>0){
					extensionPaths = new ArrayList<String>(1);
				}
				// Each collected doc-root text is used unchanged as the cache entry name.
				for(String docPath:docRootPaths){
					InputStream xml2=source.getCachedStream(docPath);
					OfdContentHandler handler2= new OfdContentHandler();
					DelegatingSaxHandler ds2=new DelegatingSaxHandler(handler2);
					InputSource in2=new InputSource(xml2);
					in2.setEncoding("UTF-8");
					p.parse(in2, ds2);
				}
								
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return pageIds.size();
	}
		
	/**
	 * pageNumber is a zero-based index into pageIds. getPageCount sizes the map and makes sure
	 * page IDs and extension paths are loaded before the extensions file is parsed once.
	 * Exceptions from that parse are swallowed, which leaves the map empty.
	 */
	public Object getPageAttribute(int pageNumber,String key){		
		if(extensionProps==null){
			int docNumber=0;
			extensionProps=new HashMap<String,List<NameValue>>(getPageCount());
			try {
				SAXParser p=newParser();
				// The entry name joins "Doc_0/" with the first extensions path; e.g. a collected
				// path "Extensions.xml" is read as "Doc_0/Extensions.xml".
				InputStream xml2=source.getCachedStream("Doc_"+docNumber+"/"+extensionPaths.get(0));
				OfdContentHandler handler2= new OfdContentHandler();
				DelegatingSaxHandler ds2=new DelegatingSaxHandler(handler2);
				InputSource in2=new InputSource(xml2);
				in2.setEncoding("UTF-8");
				p.parse(in2, ds2);
			} catch (Exception e) {				
			}			
		}
		String pageId=pageIds.get(pageNumber);
		List<NameValue> pros=extensionProps.get(pageId);
		if(pros!=null){
			for(NameValue nv:pros){
				// Names match ignoring case and the first match wins; null comes back when the
				// page has no extension list or no property of that name.
				if(nv.getName().equalsIgnoreCase(key)){
					return nv.getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * Releases the cached resources; an IOException from clear is ignored, and nothing happens
	 * when no source was opened.
	 */
	public void close(){
		if(source!=null){
			try {
				source.clear();
			} catch (IOException e) {
				
			}
		}
	}
	
	/**
	 * The base handler's collecting mode gathers element text, which endElement reads back for
	 * DocRoot, Extensions and Property.
	 */
	public class OfdContentHandler extends XmlNodeHandler{
		
		public OfdContentHandler(){
		}
		
		@Override
		public void startElement(String uri,String name,String qName,Attributes atts) throws SAXException{
			if(TAG_DOC_ROOT.equalsIgnoreCase(qName)){
				super.setCollecting(true);
			}
			if(TAG_PAGE.equalsIgnoreCase(qName)){
				// IDs are appended in document order, so a page's position in pageIds is the
				// pageNumber used by getPageAttribute.
				pageIds.add(atts.getValue("ID"));
			}
			if(TAG_EXTENSIONS.equalsIgnoreCase(qName)){
				super.setCollecting(true);
			}
			if(TAG_EXTENSION.equalsIgnoreCase(qName)){
				List<NameValue> pros=new ArrayList<NameValue>(2);
				extensionProps.put(atts.getValue("RefId"),pros);
			}
			if(TAG_EXTENSION.equalsIgnoreCase(qName)){
				List<NameValue> pros=new ArrayList<NameValue>(2);
				// currentRefId ties the Property elements that follow to this page; a new empty
				// list replaces any earlier list for the same RefId.
				currentRefId=atts.getValue("RefId");
				extensionProps.put(currentRefId,pros);				
			}
			if(TAG_PROPERTY.equalsIgnoreCase(qName)){
				currentPropName=atts.getValue("Name");
				super.setCollecting(true);
			}
		}
		
		@Override
		public void endElement(String uri,String name,String qName) throws SAXException{
			if(TAG_DOC_ROOT.equalsIgnoreCase(qName)){
				String path = super.getCollectedText();
				docRootPaths.add(path);
			}
			if(TAG_EXTENSIONS.equalsIgnoreCase(qName)){
				String path=super.getCollectedText();
				extensionPaths.add(path);
			}
			// Each property goes into the list of the most recently opened Extension.
			if(TAG_PROPERTY.equalsIgnoreCase(qName)){
				String value=super.getCollectedText();
				NameValue nv=new NameValue(currentPropName,value);
				List<NameValue> pros=extensionProps.get(currentRefId);
				pros.add(nv);
			}
		}

		/**
		 * Writing is a no-op; this handler is used only for reading.
		 */
		@Override
		public void write(Writer t,int iii) throws IOException {
			
		}		
	}
}
