/*
 * Reads facts out of a zip archive whose root holds an OFD.xml entry, by streaming its XML entries
 * through SAX handlers that collect strings into lists or maps. Most queries parse OFD.xml to get
 * document paths, pick the path at index doc, parse that entry, and in some cases follow a further
 * path it names, then return a list or a count. Each InputStream overload copies the stream to a
 * temporary file, calls the filename overload, and deletes the file in a finally block. Every
 * parse takes a new parser from the one shared static factory.
 */
package com.dorvador.ofd.sdk.util;

import com.dorvador.ofd.sdk.details.OFDAnnot;
import com.dorvador.ofd.sdk.details.OFDSeman;
import com.dorvador.ofd.sdk.details.OFDText;
import com.dorvador.ofd.sdk.handler.OFDAttachmentsHandler;
import com.dorvador.ofd.sdk.handler.OFDDocAttachHandler;
import com.dorvador.ofd.sdk.handler.OFDDocResHandler;
import com.dorvador.ofd.sdk.handler.OFDDocumentHandler;
import com.dorvador.ofd.sdk.handler.OFDResFontHandler;
import com.dorvador.ofd.sdk.handler.OFDRootHandler;
import com.dorvador.ofd.sdk.handler.OFDRootMetaHandler;
import com.dorvador.ofd.sdk.handler.OFDRootSignHandler;
import com.dorvador.ofd.sdk.handler.OFDSignaturesHandler;

import ralleza.util.FileUtils;
import ralleza.util.StreamUtils;
import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class DispatchDetector {
	/**
	 * Shared by all queries; each parse asks it for a new SAXParser instead of reusing an earlier
	 * one.
	 */
	private static SAXParserFactory factory=createFactory();

	// Parsers made from this factory do not resolve external entities or DTDs.
	private static SAXParserFactory createFactory() {
		final SAXParserFactory newFactory=SAXParserFactory.newInstance();
		// All three features share this try, so a failure on one skips the ones after it.
		try {
			newFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			newFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			newFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// the parser does not support these features; its defaults stay
		}
		return newFactory;
	}

	/**
	 * A null stream yields null, which each caller turns into its own empty result: null for the
	 * model and list queries, -1 for the counts. The caller owns the file and must delete it.
	 */
	private static String store(InputStream is) throws IOException {
		if(is==null) return null;
		final File file=File.createTempFile(Detector.class.getSimpleName()+"_", ".dat");
		StreamUtils.store(is,file);
		return file.getAbsolutePath();
	}
	
	/**
	 * The stream is buffered to disk because the filename overload and the model's loader take a
	 * path. The finally block deletes the temporary file after success and after an IOException
	 * alike.
	 */
	public static OFDSeman getSeman(InputStream is) throws DetectException {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return null;
			return getSeman(filename);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	/**
	 * Any IOException from loading is wrapped in DetectException, so callers see one checked
	 * exception type.
	 */
	public static OFDSeman getSeman(String filename) throws DetectException {
        final OFDSeman seman=new OFDSeman();
		try {
			seman.loadFile(filename);
		} catch (IOException e) {
			throw new DetectException(e);
		}
		return seman;
	}
	
	/**
	 * Same temporary-file round trip as getSeman, delegating to the filename overload.
	 */
	public static OFDText getText(InputStream is) throws DetectException {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return null;
			return getText(filename);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	/**
	 * Loads an OFDText from the path and wraps IOException as DetectException.
	 */
	public static OFDText getText(String filename) throws DetectException {
        final OFDText model=new OFDText();
		try {
			model.loadFile(filename);
		} catch (IOException e) {
			throw new DetectException(e);
		}
		return model;
	}
	
	/**
	 * Same temporary-file round trip as getSeman, delegating to the filename overload.
	 */
	public static OFDAnnot getAnnot(InputStream is) throws DetectException {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return null;
			return getAnnot(filename);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	/**
	 * Loads an OFDAnnot from the path and wraps IOException as DetectException.
	 */
	public static OFDAnnot getAnnot(String filename) throws DetectException {
        final OFDAnnot model=new OFDAnnot();
		try {
			model.loadFile(filename);
		} catch (IOException e) {
			throw new DetectException(e);
		}
		return model;
	}
	
	/**
	 * Never throws. An unreadable path, a non-zip file, malformed XML or any other exception is
	 * reported as false.
	 */
	public static boolean isOfd(String filename) {
		try {
			final ZipFile zin=new ZipFile(filename);
			final ZipArchiveEntry asentry=zin.getEntry("OFD.xml");
			if(asentry==null){
				zin.close();
				return false;
			}
			if(factory==null) factory=createFactory();
			SAXParser parser=factory.newSAXParser();
			List<String> ocs=new ArrayList<String>();
			DefaultHandler handler =new OFDRootHandler(ocs);
			InputStream is=zin.getInputStream(asentry);
			parser.parse(is, handler);
			is.close();
			zin.close();
			// True only when OFDRootHandler collected at least one entry from OFD.xml. An OFD.xml
			// that lists none gives false.
			return ocs.size()>0;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Catches Exception, not only IOException, so any failure in the delegated call reaches the
	 * caller as DetectException.
	 */
	public static Map<String,String> getMetadatas(InputStream is) throws DetectException {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return null;
			return getMetadatas(filename);
		} catch (Exception e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	public static Map<String,String> getMetadatas(String filename) throws DetectException {
		return getMetadatas(filename,0);
	}
	
	/**
	 * The doc index is passed to OFDRootMetaHandler, which fills the map while reading OFD.xml.
	 * Returns null when the archive has no OFD.xml, and an empty map when the handler adds
	 * nothing.
	 */
	public static Map<String,String> getMetadatas(String filename,int doc) throws DetectException {
		try {
			ZipFile zin=new ZipFile(filename);
			final ZipArchiveEntry asentry=zin.getEntry("OFD.xml");
			if(asentry==null){
				zin.close();
				return null;
			}
			Map<String, String> metadatas=new HashMap<String, String>();
			if(factory==null) factory=createFactory();
			SAXParser parser=factory.newSAXParser();
			DefaultHandler handler =new OFDRootMetaHandler(metadatas,doc);
			InputStream is=zin.getInputStream(asentry);
			parser.parse(is, handler);
			is.close();
			zin.close();
			return metadatas;
		} catch (Exception e) {
			throw new DetectException(e);
		}
	}
	
	/**
	 * Declares Exception but wraps every failure, including a null-free empty archive, in
	 * DetectException.
	 */
	public static List<String> getFontnames(InputStream is) throws Exception {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return null;
			return getFontnames(filename);
		} catch (Exception e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	public static List<String> getFontnames(String filename) throws Exception {
		return getFontnames(filename,0);
	}
	
	/**
	 * Works in three passes. OFD.xml gives document paths, the chosen document gives resource file
	 * paths, and each resource file adds font names to one shared list. Returns null for no
	 * OFD.xml or no documents, and an empty list when the document names no resources.
	 */
	public static List<String> getFontnames(String filename,int doc) throws Exception {
		ZipFile zin=new ZipFile(filename);
		ZipArchiveEntry asentry=zin.getEntry("OFD.xml");
		if(asentry==null){
			zin.close();
			return null;
		}
		if(factory==null) factory=createFactory();
		SAXParser parser=factory.newSAXParser();
		List<String> containers=new ArrayList<String>();
		DefaultHandler handler =new OFDRootHandler(containers);
		InputStream is=zin.getInputStream(asentry);
		parser.parse(is, handler);
		is.close();

		if(containers.size()<1) {
			zin.close();
			return null;
		}
		
		// doc must be below the number of collected paths, or get throws IndexOutOfBoundsException
		// out of this method.
		String asPath=containers.get(doc);
		String prefix="";
		// The prefix keeps everything up to the last slash: "Doc_0/Document.xml" gives "Doc_0/". A
		// path with no slash leaves the prefix empty.
		if(asPath.indexOf("/")>-1) {
			prefix=asPath.substring(0, asPath.lastIndexOf("/")+1);
		}
		asentry=zin.getEntry(asPath);
		is=zin.getInputStream(asentry);
		// containers is reused to hold the resource paths, while font names go to the separate
		// resources list.
		containers.clear();
		parser=factory.newSAXParser();
		List<String> resources=new ArrayList<String>();
		handler =new OFDDocResHandler(containers);
		parser.parse(is, handler);
		is.close();

		if(containers.size()<1) {
			zin.close();
			return resources;
		}
		for(int i=0;i<containers.size();i++) {
			String resPath=containers.get(i);
			// Relative resource paths resolve against the document folder: "PublicRes.xml" under
			// "Doc_0/" becomes "Doc_0/PublicRes.xml". Paths starting with "/" start at the package
			// root.
			if(!resPath.startsWith("/")) resPath=prefix+resPath;
			else resPath=resPath.substring(1);
			asentry=zin.getEntry(resPath);
			is=zin.getInputStream(asentry);
			parser=factory.newSAXParser();
			// Every handler gets the same list, so fonts from all resource files build up in file
			// order.
			handler =new OFDResFontHandler(resources);
			parser.parse(is, handler);
			is.close();
		}
		zin.close();
		return resources;
	}
	
	public static int getOfdAttachCount(InputStream is) throws Exception {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return -1;
			return getOfdAttachCount(filename);
		} catch (Exception e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	public static int getOfdAttachCount(String filename) throws Exception {
		return getOfdAttachCount(filename,0);
	}
	
	
	/**
	 * Follows OFD.xml to the chosen document, then to the first attachments file that document
	 * names, and counts what OFDAttachmentsHandler collects. Returns -1 for no OFD.xml or no
	 * documents, and 0 when the document names no attachments file.
	 */
	public static int getOfdAttachCount(String filename,int doc) throws Exception {
		ZipFile zin=new ZipFile(filename);
		ZipArchiveEntry asentry=zin.getEntry("OFD.xml");
		if(asentry==null){
			zin.close();
			return -1;
		}
		if(factory==null) factory=createFactory();
		SAXParser parser=factory.newSAXParser();
		List<String> containers=new ArrayList<String>();
		DefaultHandler handler =new OFDRootHandler(containers);
		InputStream is=zin.getInputStream(asentry);
		parser.parse(is, handler);
		is.close();

		if(containers.size()<1) {
			zin.close();
			return -1;
		}
		
		String asPath=containers.get(doc);
		asentry=zin.getEntry(asPath);
		is=zin.getInputStream(asentry);
		containers.clear();
		parser=factory.newSAXParser();
		handler =new OFDDocAttachHandler(containers);
		parser.parse(is, handler);
		is.close();

		if(containers.size()<1) {
			zin.close();
			return 0;
		}
		
		// Only the first collected attachments path is read; any others are ignored.
		String attachPath=containers.get(0);
		asentry=zin.getEntry(attachPath);
		is=zin.getInputStream(asentry);
		containers.clear();
		parser=factory.newSAXParser();
		handler =new OFDAttachmentsHandler(containers);
		parser.parse(is, handler);
		is.close();

		zin.close();
		return containers.size();
	}
	
	public static int getOfdSignCount(InputStream is) throws Exception {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return -1;
			return getOfdSignCount(filename);
		} catch (Exception e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	public static int getOfdSignCount(String filename) throws Exception {
		return getOfdSignCount(filename,0);
	}
	
	/**
	 * Here OFDRootSignHandler collects paths from OFD.xml, and the path at index doc is parsed
	 * with OFDSignaturesHandler. When OFD.xml lists nothing the result is 0, not the -1 that
	 * getOfdAttachCount gives for that case.
	 */
	public static int getOfdSignCount(String filename,int doc) throws Exception {
		ZipFile zin=new ZipFile(filename);
		ZipArchiveEntry asentry=zin.getEntry("OFD.xml");
		if(asentry==null){
			zin.close();
			return -1;
		}
		if(factory==null) factory=createFactory();
		SAXParser parser=factory.newSAXParser();
		List<String> containers=new ArrayList<String>();
		DefaultHandler handler =new OFDRootSignHandler(containers);
		InputStream is=zin.getInputStream(asentry);
		parser.parse(is, handler);
		is.close();

		if(containers.size()<1) {
			zin.close();
			return 0;
		}
		
		// doc indexes the list from OFDRootSignHandler, not the document list used by the other
		// counts.
		String asPath=containers.get(doc);
		asentry=zin.getEntry(asPath);
		is=zin.getInputStream(asentry);
		containers.clear();
		parser=factory.newSAXParser();
		handler =new OFDSignaturesHandler(containers);
		parser.parse(is, handler);
		is.close();

		zin.close();
		return containers.size();
	}
	
	public static int getOfdPageCount(InputStream is) throws Exception {
		String filename=null;
		try {
			filename = store(is);
			if(filename==null) return -1;
			return getOfdPageCount(filename);
		} catch (Exception e) {
			throw new DetectException(e);
		} finally {
			if(filename!=null) FileUtils.deleteQuietly(new File(filename));
		}
	}
	
	public static int getOfdPageCount(String filename) throws Exception {
		return getOfdPageCount(filename,0);
	}
	
	
	/**
	 * Counts the entries OFDDocumentHandler collects from the chosen document. Returns -1 only
	 * when OFD.xml is missing, and 0 when it lists no documents.
	 */
	public static int getOfdPageCount(String filename,int doc) throws Exception {
		ZipFile zin=new ZipFile(filename);
		ZipArchiveEntry asentry=zin.getEntry("OFD.xml");
		if(asentry==null){
			zin.close();
			return -1;
		}
		if(factory==null) factory=createFactory();
		SAXParser parser=factory.newSAXParser();
		List<String> containers=new ArrayList<String>();
		DefaultHandler handler =new OFDRootHandler(containers);
		InputStream is=zin.getInputStream(asentry);
		parser.parse(is, handler);
		is.close();

		if(containers.size()<1) {
			zin.close();
			return 0;
		}
		
		String asPath=containers.get(doc);
		asentry=zin.getEntry(asPath);
		is=zin.getInputStream(asentry);
		containers.clear();
		parser=factory.newSAXParser();
		handler =new OFDDocumentHandler(containers);
		parser.parse(is, handler);
		is.close();

		zin.close();
		return containers.size();
	}
	
	/**
	 * Closes the arguments in order. The first IOException stops the loop, leaving the later ones
	 * open, and a null element throws NullPointerException.
	 */
	public static void close(Closeable... cs) throws IOException {
		for(Closeable c:cs) {
			c.close();
		}
	}

	/**
	 * Prints the metadata map and the font-name list of one fixed local file. It runs the filename
	 * overloads directly, with document index 0.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(DispatchDetector.getMetadatas("D:/1.ofd"));
		System.out.println(DispatchDetector.getFontnames("D:/1.ofd"));
	}
}
