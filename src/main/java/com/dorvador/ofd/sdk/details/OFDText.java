/*
 * Extracts text and page size from every page of every document in an OFD zip package. loadFile
 * reads document paths from OFD.xml; getComponentCount then parses each document into one flat
 * list of page entry paths, and getComponentTextAt and getSize take an index into that list and
 * parse a single page.
 */
package com.dorvador.ofd.sdk.details;

import com.dorvador.ofd.sdk.handler.OFDDocumentHandler;
import com.dorvador.ofd.sdk.handler.OFDPageHandler;
import com.dorvador.ofd.sdk.handler.OFDRootHandler;

import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.awt.Rectangle;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class OFDText implements Closeable{
	private ZipFile zfile = null;
	private List<String> docs = new ArrayList<>();
	private List<String> pages= new ArrayList<>();
	private SAXParserFactory factory = null;

	public OFDText loadFile(String filePath) throws IOException{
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
		return this;
	}
	
	public int getComponentCount() throws IOException{
		if(docs == null)
			return 0;
		pages = new ArrayList<>();
		for(int i=0; i<docs.size(); i++){
			String doc = docs.get(i);
			ZipArchiveEntry zentry = zfile.getEntry(doc);
			InputStream is = zfile.getInputStream(zentry);
			try{
				// tmp marks where this document's pages begin, so only its new paths get its
				// directory, e.g. Pages/Page_0/Content.xml under Doc_0/Document.xml becomes
				// Doc_0/Pages/Page_0/Content.xml.
				int tmp = pages.size();
				SAXParser saxParser = factory.newSAXParser();
				OFDDocumentHandler docHandler = new OFDDocumentHandler(pages);
				saxParser.parse(is, docHandler);
				is.close();
				for(int j = tmp; j<pages.size(); j++){
					String path = pages.get(j);
					path = doc.substring(0,doc.lastIndexOf("/")+1)+path;
					pages.set(j, path);
				}
			}
			catch(Exception e){
				// Once pages is null, pages.size() throws inside the try for each later document,
				// so it stays null and the count is 0.
				pages = null;
			}
		}
		
		if(pages == null)
			return 0;
		return pages.size();
	}
	
	public String getComponentTextAt(int offset) throws IOException{
		if(pages == null)
			return "";
		// The offset spans the pages of all documents in load order; out of range, before
		// getComponentCount or on a parse failure the result is an empty string.
		if(offset >=0 && offset <pages.size()){
			StringBuilder uofBuilder = new StringBuilder();
			String page = pages.get(offset);
			ZipArchiveEntry zentry2 = zfile.getEntry(page);
			InputStream is2 = zfile.getInputStream(zentry2);
			try{
				SAXParser saxParser2 = factory.newSAXParser();
				// Built without an object list; the page text ends up in the builder handed to it.
				OFDPageHandler pageHandler = new OFDPageHandler();
				pageHandler.uofBuilder = uofBuilder;
				saxParser2.parse(is2, pageHandler);
			}
			catch(Exception e){
				return "";
			}
			return uofBuilder.toString();
		}
		return "";
	}

	public Rectangle getSize(int offset) throws ZipException, IOException{
		if(pages == null)
			return null;
		if(offset >=0 && offset <pages.size()){
			StringBuilder uofBuilder = new StringBuilder();
			String page = pages.get(offset);
			ZipArchiveEntry zentry2 = zfile.getEntry(page);
			InputStream is2 = zfile.getInputStream(zentry2);
			OFDPageHandler pageHandler = null;
			try{
				SAXParser saxParser2 = factory.newSAXParser();
				pageHandler = new OFDPageHandler();
				pageHandler.uofBuilder = uofBuilder;
				saxParser2.parse(is2, pageHandler);
			}
			catch(Exception e){
				return null;
			}
			// Same parse as getComponentTextAt, but returns the size the handler found; null on
			// failure or a bad offset.
			return pageHandler.getSize();
		}
		return null;
	}
	
	@Override
	public void close() throws IOException {
		if(zfile != null)
			zfile.close();
	}
}
