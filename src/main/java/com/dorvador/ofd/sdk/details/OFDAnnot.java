/*
 * Reads the annotations of one document in an OFD zip package, page by page. loadFile collects
 * document paths from OFD.xml. getPageCount must run next: it parses the chosen document for page
 * and annotation-index paths, gathers image resource paths and sizes the annots cache.
 * getPageAnnotCount and getPageAnnotAt then resolve a page through the shared pages map and parse
 * that page's annotation files lazily, caching each parsed list by index.
 */
package com.dorvador.ofd.sdk.details;

import com.dorvador.ofd.sdk.handler.OFDAnnotationHandler;
import com.dorvador.ofd.sdk.handler.OFDAnnotationsHandler;
import com.dorvador.ofd.sdk.handler.OFDDocAnnotHandler;
import com.dorvador.ofd.sdk.handler.OFDDocResHandler;
import com.dorvador.ofd.sdk.handler.OFDResImageHandler;
import com.dorvador.ofd.sdk.handler.OFDRootHandler;

import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class OFDAnnot implements Closeable{
	private ZipFile zfile = null;
	private List<String> docs = new ArrayList<>();
	private Map<String,String> pages= new HashMap<>();
	/**
	 * ids and locs are parallel lists read from the annotation index: entry i pairs a page id with
	 * the annotation file whose parsed list sits in annots slot i.
	 */
	private List<String> ids= new ArrayList<>();
	private List<String> locs= new ArrayList<>();
	/**
	 * One slot per index entry; a null slot means that file has not been parsed yet.
	 */
	private List<List<AnnotInfo>> annots = null;
	private Map<String,String> images = new HashMap<>();
	private SAXParserFactory factory = null;
	private String docDir = null;
	private int docIndex = 0;

	public OFDAnnot loadFile(String filePath) throws IOException{
		return loadFile(filePath, 0);
	}
	
	public OFDAnnot loadFile(String filePath,int doc) throws IOException{
		docIndex = doc;
		zfile = new ZipFile(filePath);
		ZipArchiveEntry zentry = zfile.getEntry("OFD.xml");
		if(zentry == null)
			throw new IOException("this is not a valid ofd file!");
		// The factory is built once and reused; a parser that rejects either feature has the
		// exception dropped and parses with its defaults.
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
		return this;
	}
	
	public int getPageCount() throws IOException{
		if(docs == null)
			return 0;
		int index = docIndex;
		String doc = docs.get(index);
		// Keeps everything up to and including the last slash, e.g. Doc_0/Document.xml gives
		// Doc_0/; relative paths below are joined to it.
		docDir = doc.substring(0,doc.lastIndexOf("/")+1);
		ZipArchiveEntry zentry = zfile.getEntry(doc);
		InputStream is = zfile.getInputStream(zentry);
		try{
			SAXParser saxParser = factory.newSAXParser();
			OFDDocAnnotHandler docHandler = new OFDDocAnnotHandler(pages);
			saxParser.parse(is, docHandler);
			is.close();
		}
		catch(Exception e){
			pages = null;
		}
		
		List<String> res = new ArrayList<>();
		try{
			// The document entry is opened again because the first stream was consumed by the page
			// parse.
			InputStream isRes = zfile.getInputStream(zentry);
			SAXParser saxParser = factory.newSAXParser();
			OFDDocResHandler docHandler = new OFDDocResHandler(res);
			saxParser.parse(isRes, docHandler);
			isRes.close();
			
			for(String loc : res){
				String location = loc;
				// Relative locations are joined to docDir; a leading slash marks a package-root
				// path and is stripped, since entry names carry none, e.g. /Doc_0/Res/r.xml
				// becomes Doc_0/Res/r.xml.
				if(!loc.startsWith("/"))
					location = docDir+loc;
				else
					location = loc.substring(1);
				ZipArchiveEntry zEntry = zfile.getEntry(location);
				InputStream is1 = zfile.getInputStream(zEntry);
				factory.newSAXParser().parse(is1, new OFDResImageHandler(images));
				is1.close();
			}
		}
		catch(Exception e){
			// With images null, annotations later get no ResourcePath.
			images = null;
		}
		
		if(pages == null)
			return 0;
		String loc = null;
		int count = 0;
		for(String key : pages.keySet()){
			String value = pages.get(key);
			// Only keys starting with a digit count as pages: keys 1, 2 and Annotations give a
			// count of 2.
			if(Character.isDigit(key.charAt(0)))
				count++;
			if(!value.startsWith("/") && !value.startsWith("\\")){
				// Only a relative Annotations value is rewritten and chosen as loc, so an absolute
				// one leaves loc null and no annotations are indexed.
				if(key.startsWith("Annotations")){
					loc = docDir + value;
					pages.put(key, loc);
				}
			}
			
		}
		if(loc == null)
			return count;
		// Cleared so a repeated call does not append to the previous index.
		ids.clear();
		locs.clear();
		try{
			SAXParser saxParser = factory.newSAXParser();
			OFDAnnotationsHandler oaHandler = new OFDAnnotationsHandler(ids,locs);
			ZipArchiveEntry zEntry = zfile.getEntry(loc);
			InputStream isAnnot = zfile.getInputStream(zEntry);
			saxParser.parse(isAnnot, oaHandler);
			isAnnot.close();
			
			// Pre-filled with nulls so annots.get(i) lines up with ids and locs.
			annots = new ArrayList<>(locs.size());
			for(int i=0; i<locs.size(); i++){
				annots.add(null);
			}
		}
		catch(Exception e){
			
		}
		return count;
	}
	
	public int getPageAnnotCount(int page) throws IOException{
		String pid = null;
		// The page number is compared with the keys as text; if several match, the last one
		// iterated wins.
		for(String key : pages.keySet()){
			if(key.equalsIgnoreCase(page+"")){
				pid = pages.get(key);
			}
		}
		if(pid == null)
			return 0;
		
		int cnt = 0;
		for(int i=0; i<ids.size(); i++){
			// Several index entries may name the same page id; their counts are summed.
			if(ids.get(i).equals(pid)){
				String loc = locs.get(i);
				String location = docDir + loc;
				List<AnnotInfo> aList = annots.get(i);
				if(aList == null){
					aList = new ArrayList<>();
					// The list is cached before parsing, so a failed parse leaves an empty list
					// that is not retried.
					annots.set(i, aList);
					try{
						SAXParser saxParser = factory.newSAXParser();
						OFDAnnotationHandler annotHandler = new OFDAnnotationHandler(aList);
						ZipArchiveEntry zEntry = zfile.getEntry(location);
						InputStream isAnnot = zfile.getInputStream(zEntry);
						saxParser.parse(isAnnot, annotHandler);
						isAnnot.close();
					}
					catch(Exception e){
						e.printStackTrace();
					}
					for(AnnotInfo aInfo : aList){
						if(aInfo == null)
							continue;
						if(aInfo.getParameters().containsKey("ResourceID")){
							String ResourceID = aInfo.getParameters().get("ResourceID");
							String ResourcePath = images == null ? null : images.get(ResourceID);
							if(ResourcePath == null)
								continue;
							if(!ResourcePath.startsWith("/"))
								ResourcePath = docDir + ResourcePath;
							else
								ResourcePath = ResourcePath.substring(1);
							// The resolved path plus the archive let AnnotInfo.getImgContent read
							// the image later.
							aInfo.addParameter("ResourcePath", ResourcePath);
							aInfo.setZipFile(zfile);
						}
					}
				}
				cnt += aList.size();
			}
		}
		return cnt;
	}
	
	public AnnotInfo getPageAnnotAt(int page,int offset) throws IOException{
		String pid = null;
		for(String key : pages.keySet()){
			if(key.equalsIgnoreCase(page+"")){
				pid = pages.get(key);
			}
		}
		if(pid == null)
			return null;
		for(int i=0; i<ids.size(); i++){
			if(ids.get(i).equals(pid)){
				// getPageAnnotCount fills every slot for this page, so the list read next is not
				// null.
				if(annots.get(i) == null)
					getPageAnnotCount(page);
				List<AnnotInfo> aList = annots.get(i);
				// The offset runs across all of the page's lists in index order: with lists of 3
				// and 2, offset 4 skips the first list and returns element 1 of the second.
				if(aList.size()>offset)
					return aList.get(offset);
				else
					offset -= aList.size();
			}
		}
		return null;
	}
	
	@Override
	public void close() throws IOException {
		if(zfile != null)
			zfile.close();
	}
}
