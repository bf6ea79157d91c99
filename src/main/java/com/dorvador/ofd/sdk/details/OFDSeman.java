/*
 * Pulls the text that a custom-tag schema links to page objects out of the first document of an
 * OFD zip package. loadFile records document paths and an optional schema name. getSemanRefCount
 * and exportFile each rebuild the shared pages map and locate the schema file, either straight
 * from the document's entries or through the CustomTags index. getSemanRefCount fills tags with
 * the references for one semantic tag, which getSemanTextAt turns into page text; exportFile
 * instead copies the schema tree to a new XML file, replacing each ObjectRef with the text it
 * refers to.
 */
package com.dorvador.ofd.sdk.details;

import com.dorvador.ofd.sdk.handler.OFDCustomTagHandler;
import com.dorvador.ofd.sdk.handler.OFDDocSemanHandler;
import com.dorvador.ofd.sdk.handler.OFDPageHandler;
import com.dorvador.ofd.sdk.handler.OFDRootHandler;
import com.dorvador.ofd.sdk.handler.OFDTagSemanHandler;

import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OFDSeman implements Closeable{
	private ZipFile zfile = null;
	private List<String> docs = new ArrayList<>();
	private Map<String,String> pages= new HashMap<>();
	/**
	 * Filled by getSemanRefCount; each inner list holds one tag occurrence's references as
	 * comma-joined strings whose first part is a page reference, going by how getSemanTextAt
	 * splits them.
	 */
	private List<List<String>> tags = new ArrayList<>();
	private SAXParserFactory factory = null;
	/**
	 * Matched as a substring of map keys; null means the last CustomTag entry seen is used.
	 */
	private String tagSchema = null;

	public OFDSeman loadFile(String filePath) throws IOException{
		return loadFile(filePath, null);
	}
	
	public OFDSeman loadFile(String filePath,String tagSchema) throws IOException{
		zfile = new ZipFile(filePath);
		ZipArchiveEntry zentry = zfile.getEntry("OFD.xml");
		if(zentry == null)
			throw new IOException("this is not a valid ofd file!");
		if(factory == null){
			factory = SAXParserFactory.newInstance();
			try{
				// package parts must not pull in external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(Exception e){
			}
		}
		try{
			SAXParser saxParser = factory.newSAXParser();
			OFDRootHandler ofd = new OFDRootHandler(docs);
			InputStream is = zfile.getInputStream(zentry);
			saxParser.parse(is, ofd);
			is.close();
		}
		catch(Exception e){
			docs = null;
		}
		this.tagSchema = tagSchema;
		return this;
	}
	
	public int getSemanRefCount(String semanTag) throws IOException{
		if(docs == null)
			return 0;
		int index = 0;
		String doc = docs.get(index);
		String docDir = doc.substring(0,doc.lastIndexOf("/")+1);
		ZipArchiveEntry zentry = zfile.getEntry(doc);
		InputStream is = zfile.getInputStream(zentry);
		// A fresh map per call, so entries from an earlier call or from exportFile do not linger.
		pages = new HashMap<>();
		try{
			SAXParser saxParser = factory.newSAXParser();
			OFDDocSemanHandler docHandler = new OFDDocSemanHandler(pages);
			saxParser.parse(is, docHandler);
			is.close();
		}
		catch(Exception e){
			pages = null;
		}
		
		if(pages == null)
			return 0;
		String schemaPath = null;
		String tmpPath = null;
		for(String key : pages.keySet()){
			String value = pages.get(key);
			// Relative values become full entry paths; a key starting with CustomTags gives the
			// tag index, and a key containing the schema name gives the schema file directly.
			if(!value.startsWith("/") && !value.startsWith("\\")){
				String path = docDir + value;
				pages.put(key, path);
				if(key.startsWith("CustomTags")){
					tmpPath = path;
				}
				if(tagSchema != null && key.contains(tagSchema)){
					schemaPath = path;
				}
			}
			
		}
		
		// Fallback: the CustomTags index is parsed into the same map and its CustomTag[ entries
		// are examined.
		if(schemaPath == null && tmpPath != null){
			ZipArchiveEntry zentry1 = zfile.getEntry(tmpPath);
			InputStream is1 = zfile.getInputStream(zentry1);
			try{
				SAXParser saxParser1 = factory.newSAXParser();
				OFDCustomTagHandler ofdCusTag = new OFDCustomTagHandler(pages);
				saxParser1.parse(is1, ofdCusTag);
				is1.close();
			}
			catch(Exception e){
				pages = null;
			}
			if(pages == null)
				return 0;
	
			for(String key : pages.keySet()){
				String value = pages.get(key);
				if(!value.startsWith("/") && !value.startsWith("\\")){
					if(key.startsWith("CustomTag[")){
						String path = docDir + value;
						pages.put(key, path);
						// With a schema name only keys containing it are taken; without one every
						// CustomTag[ entry qualifies and the last in HashMap iteration order wins.
						if(tagSchema != null){
							if(key.contains(tagSchema)){
								schemaPath = path;
							}
						}
						else
							schemaPath = path;
					}
				}
			}
		}
		if(schemaPath == null)
			return 0;
		// Emptied so results of an earlier tag do not stay in the count.
		if(tags!=null){
			tags.clear();
		}
		ZipArchiveEntry zentry2 = zfile.getEntry(schemaPath);
		InputStream is2 = zfile.getInputStream(zentry2);
		try{
			SAXParser saxParser2 = factory.newSAXParser();
			OFDTagSemanHandler tagHandler = new OFDTagSemanHandler(tags);
			tagHandler.setSemanTag(semanTag);
			saxParser2.parse(is2, tagHandler);
			is2.close();
		}
		catch(Exception e){
			tags = null;
		}
		if(tags == null)
			return 0;
		// The count is the number of reference lists, i.e. the valid offsets for getSemanTextAt.
		return tags.size();
	}
	
	public String getSemanTextAt(int offset) throws IOException{
		if(tags == null)
			return null;
		// Offsets out of range, including any offset before getSemanRefCount has filled tags,
		// return null.
		if(offset >=0 && offset < tags.size()){
			List<String> objectRefs = tags.get(offset);
			// LinkedHashMap keeps pages in order of first appearance: 1,10 then 2,5 then 1,11
			// group as page 1 with 10 and 11, then page 2 with 5.
			Map<String,List<String>> pageRefs = new LinkedHashMap<>();
			for(int i=0; i<objectRefs.size(); i++){
				// Each entry needs at least one comma, since refs[1] is read.
				String[] refs = objectRefs.get(i).split(",");
				if(pageRefs.containsKey(refs[0])){
					pageRefs.get(refs[0]).add(refs[1]);
				}
				else{
					List<String> tList = new ArrayList<>();
					tList.add(refs[1]);
					pageRefs.put(refs[0], tList);
				}
			}
			StringBuilder uofBuilder = new StringBuilder();
			for(String pageRef : pageRefs.keySet()){
				List<String> tmp = pageRefs.get(pageRef);
				uofBuilder.append(getObjectRefContent(pageRef,tmp));
			}
			return uofBuilder.toString();
		}
		
		return null;
	}
	
	private String getObjectRefContent(String pageRef, List<String> tmp)
			throws ZipException, IOException {
		StringBuilder uofBuilder = new StringBuilder();
		// Page paths are looked up under Page followed by the reference, as stored in pages by
		// getSemanRefCount or exportFile.
		ZipArchiveEntry zentry2 = zfile.getEntry(pages.get("Page"+pageRef));
		InputStream is2 = zfile.getInputStream(zentry2);
		List<String> groups = tmp;
		try{
			SAXParser saxParser2 = factory.newSAXParser();
			// The handler receives the wanted object ids and writes into the shared builder, which
			// becomes the result; a parse failure returns an empty string, dropping partial text.
			OFDPageHandler pageHandler = new OFDPageHandler(groups);
			pageHandler.uofBuilder = uofBuilder;
			saxParser2.parse(is2, pageHandler);
		}
		catch(Exception e){
			return "";
		}
		return uofBuilder.toString();
	}

	public boolean exportFile(String resPath) throws IOException{
		if(docs == null)
			return false;
		// The schema discovery below repeats getSemanRefCount step for step, so a change to one
		// belongs in both.
		int index = 0;
		String doc = docs.get(index);
		String docDir = doc.substring(0,doc.lastIndexOf("/")+1);
		ZipArchiveEntry zentry = zfile.getEntry(doc);
		InputStream is = zfile.getInputStream(zentry);
		pages = new HashMap<>();
		try{
			SAXParser saxParser = factory.newSAXParser();
			OFDDocSemanHandler docHandler = new OFDDocSemanHandler(pages);
			saxParser.parse(is, docHandler);
			is.close();
		}
		catch(Exception e){
			pages = null;
		}
		
		if(pages == null)
			return false;
		String schemaPath = null;
		String tmpPath = null;
		for(String key : pages.keySet()){
			String value = pages.get(key);
			if(!value.startsWith("/") && !value.startsWith("\\")){
				String path = docDir + value;
				pages.put(key, path);
				if(key.startsWith("CustomTags")){
					tmpPath = path;
				}
				if(tagSchema != null && key.contains(tagSchema)){
					schemaPath = path;
				}
			}
			
		}
		
		if(schemaPath == null && tmpPath != null){
			ZipArchiveEntry zentry1 = zfile.getEntry(tmpPath);
			InputStream is1 = zfile.getInputStream(zentry1);
			try{
				SAXParser saxParser1 = factory.newSAXParser();
				OFDCustomTagHandler ofdCusTag = new OFDCustomTagHandler(pages);
				saxParser1.parse(is1, ofdCusTag);
				is1.close();
			}
			catch(Exception e){
				pages = null;
			}
			if(pages == null)
				return false;
	
			for(String key : pages.keySet()){
				String value = pages.get(key);
				if(!value.startsWith("/") && !value.startsWith("\\")){
					if(key.startsWith("CustomTag[")){
						String path = docDir + value;
						pages.put(key, path);
						if(tagSchema != null){
							if(key.contains(tagSchema)){
								schemaPath = path;
							}
						}
						else
							schemaPath = path;
					}
				}
			}
		}
		if(schemaPath == null)
			return false;
		
		ZipArchiveEntry zentry2 = zfile.getEntry(schemaPath);
		InputStream is2 = zfile.getInputStream(zentry2);
		DocumentBuilder db = null;
		Document doc1 = null;
		Document doc2 = null;
		try{
			// The schema is read into a DOM tree with external entities off, then rebuilt into
			// doc2 by processElement.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// the schema part must not pull in external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();  
			if(db != null)  
				doc1 = db.parse(is2);
			Element root1 = doc1.getDocumentElement();
			doc2 = db.newDocument();
	        Element root2 = doc2.createElement(root1.getNodeName());
	        doc2.appendChild(root2);
	        processElement(root1, root2, doc2);
		}
		catch(Exception e){
		}
		// Exceptions in the DOM stage are dropped; doc2 is null only when the failure came before
		// it was created, so a failure inside processElement still writes a partial copy.
		if(doc2 == null)
			return false;
		try{
			OutputStream os = new FileOutputStream(resPath);
			DOMSource source = new DOMSource(doc2);  
			StreamResult result = new StreamResult(os);
			// An identity transformer with default settings writes doc2 to the file; any failure
			// returns false.
			TransformerFactory.newInstance().newTransformer().transform(source, result);
			os.close();
		}
		catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * Copies root1 into root2 recursively: attributes are copied and child elements recreated by
	 * name, while the source's text nodes are not copied.
	 */
	private void processElement(Element root1, Element root2, Document doc2)
			throws DOMException, ZipException, IOException {
		NamedNodeMap map = root1.getAttributes();
		for(int i=0; i< map.getLength();i++){
			Node node = map.item(i);
			root2.setAttribute(node.getNodeName(), node.getNodeValue());
		}
		NodeList nodes = root1.getChildNodes();
		for(int i=0; i<nodes.getLength(); i++){
			Node node = nodes.item(i);
			if(node instanceof Element){
				Element e = (Element)node;
				String name = e.getNodeName();
				// An element whose name contains ObjectRef is not copied; its PageRef and expanded
				// id list are turned into page text added to root2.
				if(name.contains("ObjectRef")){
					String pageRef = e.getAttribute("PageRef");
					List<String> objectRefs = advanceStrToInts(e.getTextContent());
					// setTextContent replaces all of root2's children, so the text so far is read
					// first and written back with the new text appended.
					String editor = root2.getTextContent();
					String tmp = getObjectRefContent(pageRef,objectRefs);
					root2.setTextContent(editor+tmp);
				}
				else{
					Element el2 = doc2.createElement(e.getNodeName());
					root2.appendChild(el2);
					processElement(e,el2,doc2);
				}
			}
		}
	}

	/**
	 * Expands a comma list with inclusive ranges into separate strings: 3,5-8 gives 3, 5, 6, 7, 8.
	 * For 5-8, times is 8-5-1 = 2, so the loop runs j from 0 to 3 and appends 5, 6, 7, 8.
	 */
	public List<String> advanceStrToInts(String lstStr) {
		if (lstStr == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		String[] arry = lstStr.split(",");
		int n = arry.length;
		for (int i = 0; i < n; ++i) {
			if (arry[i].indexOf("-") == -1) {
				buffer.append(arry[i]).append(",");
			} else {
				String key = arry[i];
				int len = key.length();
				int offset = key.indexOf("-");
				// The parts around the dash are parsed untrimmed, so spaces or non-digits throw
				// NumberFormatException.
				int start = Integer.parseInt(key.substring(0, offset));
				int end = Integer.parseInt(key.substring(offset + 1, len));
				int times = end - start - 1;
				// times -1 means start equals end, one value; times 0 means adjacent values, two.
				// A reversed range such as 8-5 gives a negative loop bound and adds nothing.
				if (times == -1) {
					buffer.append(start).append(",");
				} else if (times == 0) {
					buffer.append(start).append(",").append(end).append(",");
				} else {
					for (int j = 0; j <= times + 1; ++j) {
						buffer.append(start++).append(",");
					}
				}
			}
		}
		String backup = buffer.toString();
		// split drops the trailing empty item left by the last comma; an empty input yields an
		// empty list.
		String[] destArry = backup.split(",");
		List<String> lsts = new ArrayList<>(destArry.length);
		for (int i = 0; i < destArry.length; i++) {
			lsts.add(destArry[i]);
		}
		return lsts;
	}
	
	@Override
	public void close() throws IOException {
		if(zfile != null)
			zfile.close();
	}
}
