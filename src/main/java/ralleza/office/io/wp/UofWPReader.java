/*
 * Loads a UOF word-processing package, a zip of XML parts, into a WPDocument. read() opens the
 * package as a cached zip source and parses the parts in a fixed order with one SAX parser, each
 * through its own handler wrapped in DelegatingSaxHandler: object data, rules, graphics, styles,
 * bookmarks, metadata, hyperlinks, body content, security and extension data. A missing part is
 * skipped, and each stage reports progress via headEnd. Between stages the reader links graphic
 * objects to their embedded graphics; at the end it verifies signatures, converts embedded images
 * and deletes any temporary copy of the package.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.PartNames;
import ralleza.office.io.ResourceCache;
import ralleza.office.io.ZipDataSourse;
import ralleza.office.io.uof2.BookmarkSet;
import ralleza.office.io.uof2.GraphicsSetHandler;
import ralleza.office.io.uof2.HyperlinkSetHandler;
import ralleza.office.io.uof2.MetadataHandler;
import ralleza.office.io.uof2.ObjectSetHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.SecurityHandler;
import ralleza.office.io.uof2.StylesXml;
import ralleza.office.io.wp.body.ExtensionArea;
import ralleza.office.io.wp.body.WordDocumentHandler;
import ralleza.office.util.DebugConfig;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

/**
 * 读UOF文字处理文档
 *
 */

public class UofWPReader extends AbstractWPReader implements PartNames {
    private static final Log LOG = LogFactory.getLog(WPUOFReader.class);
    /**
     * Copies the stream into a randomly named .zip under the document's temp path so the rest of
     * the reader can work on a file, and read() deletes that copy after success. If copying fails,
     * only a message is printed and neither the file nor the document is set.
     */
    public  UofWPReader(InputStream is, WPDocument document) {
    	try {
	        String tempfilePath = document.getTempPath();
	        // The temp path is joined by plain concatenation with no separator added, and the
	        // random UUID gives each copy a distinct name.
	        File file = new File(tempfilePath+UUID.randomUUID()+".zip");
	        FileTool.mkFileDirs(file.getAbsolutePath());
			FileTool.saveTo(is,file);

			tempFile = true;
			this.file = file;
			setDocument(document);
		} catch (IOException e) {
			System.err.println("can not open zip package file"+e.getMessage());

		}
	}
    public  UofWPReader(String path, WPDocument document) {
        this(new File(path), document);
    }
    public  UofWPReader(File file, WPDocument document)
    {
        this.file = file;
        setDocument(document);
    }

	public int read() {
		getDocument().setReading(true);
		long tStart = System.currentTimeMillis();
        try {           
            // 打开zip包
            zipSource = new ZipDataSourse(file.getAbsolutePath());
            SAXParserFactory pf = SAXParserFactory.newInstance();
            // 不加载外部实体
            pf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            pf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            pf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The one parser is reused for every part; each parse runs to completion before the
            // next starts.
            SAXParser sp = pf.newSAXParser();
            InputStream sourceInputStream;
            InputSource saxSrc;
            // Parse [Root]/ObjectData.xml
            DelegatingSaxHandler objectHandler = new DelegatingSaxHandler(new ObjectSetHandler(getDocument()));
            // getCachedStream returns null for an absent entry, in which case the part is skipped
            // but the progress step below is still reported.
            sourceInputStream = zipSource.getCachedStream(OBJECT_DATA_ENTRY);
            if (sourceInputStream != null) {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, objectHandler);
            }
            headEnd("对象集读取完成", getDocument());
            
            //Rules 
            DelegatingSaxHandler rulesHandler = new DelegatingSaxHandler(new Rules(getDocument()));
            sourceInputStream = zipSource.getCachedStream(RULES_ENTRY);
            if (sourceInputStream != null)
            {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, rulesHandler);
            }
            headEnd("处理规则读取完成", getDocument());
            
            DelegatingSaxHandler graphicSetHandler = new DelegatingSaxHandler(new GraphicsSetHandler(getDocument()));
            // The graphics entry name is a literal, unlike the constants used for the other parts.
            sourceInputStream = zipSource.getCachedStream("graphics.xml");
            if (sourceInputStream != null) {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, graphicSetHandler);
            }
            headEnd("图形集读取完成", getDocument());
            
            // 重新拼装EmbedInfo
            for (String id : getDocument().getApMap().keySet()){
                DrawingContext ei = getDocument().getEmbedGraphByRef(id);
                if (ei != null){
                    GraphicObject do1 = (GraphicObject)getDocument().getApMap().get(id);
                    do1.setEmbedGraph(ei);	
                }
            }
            // Cleared after linking, so its entries are not carried past this point.
            getDocument().clearAPMap();

            DelegatingSaxHandler stylesheetHandler = new DelegatingSaxHandler(new StylesXml(getDocument()));
            sourceInputStream = zipSource.getCachedStream(STYLES_ENTRY);
            if (sourceInputStream != null) {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, stylesheetHandler);
            }
            headEnd("式样集读取完成", getDocument());
            
            // Bookmarks are the only handler here that also receives the zip source.
            DelegatingSaxHandler bookmarkHandler = new DelegatingSaxHandler(new BookmarkSet(getDocument(), zipSource));
            sourceInputStream = zipSource.getCachedStream(BOOKMARKS_ENTRY);
            if (sourceInputStream != null) {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, bookmarkHandler);
            }
            headEnd("书签集读取完成", getDocument());

            //Reading Meta-Part
            DelegatingSaxHandler metaHandler = new DelegatingSaxHandler(new MetadataHandler(getDocument()));
            sourceInputStream = zipSource.getCachedStream(METADATA_ENTRY);
            if (sourceInputStream != null)
            {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, metaHandler);
            }
            headEnd("元数据读取完成", getDocument());

            DelegatingSaxHandler hyperlinkHandler = new DelegatingSaxHandler(new HyperlinkSetHandler(getDocument()));
            sourceInputStream = zipSource.getCachedStream(HYPERLINKS_ENTRY);
            if (sourceInputStream != null) {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, hyperlinkHandler);
            }
            headEnd("链接集读取完成", getDocument());

            // Reading Content-Part
            DelegatingSaxHandler contentHandler = new DelegatingSaxHandler(new WordDocumentHandler(getDocument()));
            // As with the extension stage, this handler is given the reader as root parser.
            contentHandler.setRootParser(this);
            sourceInputStream = zipSource.getCachedStream(CONTENT_ENTRY);
            if (sourceInputStream != null) {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, contentHandler);
            }
            else 
                System.out.println("读正文内容["+CONTENT_ENTRY+"]不存在或错误...");
            headEnd("正文内容读取完成", getDocument());
    

            DelegatingSaxHandler securityHandler = new DelegatingSaxHandler(new SecurityHandler(getDocument()));
            sourceInputStream = zipSource.getCachedStream(SECURITY_ENTRY);
            if (sourceInputStream != null) {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, securityHandler);
            }
            headEnd("安全读取完成", getDocument());

            DelegatingSaxHandler extensionHandler = new DelegatingSaxHandler(new ExtensionArea(getDocument()));
            extensionHandler.setRootParser(this);
            sourceInputStream  = zipSource.getCachedStream(EXTENSION_ENTRY);
            if (sourceInputStream != null) 
            {
                saxSrc = new InputSource(sourceInputStream);
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, extensionHandler);
            }
            else 
                System.out.println("读正文内容["+CONTENT_ENTRY+"]不存在或错误...");
            // 验证signInfo
            SignatureGroup sis = getDocument().getSignInfoContainer();
            if (sis != null) {
                java.util.List list = sis.getSignatures();
                if (list != null) {
                    for (Iterator it2 = list.iterator(); it2.hasNext();) {
                        Signature2 si = (Signature2) it2.next();
                        // 验证
                        getDocument().verify(si);
                    }
                }
            }
            // The reading flag is cleared and tailEnd reported only on success; an exception skips
            // both and returns -1.
            getDocument().setReading(false);
            tailEnd("加载完成", getDocument());
            
            // Cached entries are released here only on success; close() clears them as well.
            zipSource.clear();
        }
        catch (Exception e) {
            e.printStackTrace();
            // The message is kept in status and logged as an error.
            status = "该文档的主入口文件不是一个有效的XML："+e.getMessage();
            LOG.error(status);
            return -1;
        }

        extractImages();// 把图元文件变成png
        
        if (DebugConfig.debug) { 
		    System.out.println("      "+this.getClass().getSimpleName() + 
		        "读取文件【" + (file == null ? getDocument().getFilePath() : file.getName()) + "】" +
		        "耗时：【" + (System.currentTimeMillis()-tStart) + "】毫秒"); 
        }
        // Only a copy made by the stream constructor is deleted, and only after a successful read,
        // since the failure path returns earlier.
        if(tempFile){
            FileTool.delete(file);
        }
		return 0;
    }
    
	/**
	 * Does nothing if read() never opened the zip source; a failure while clearing is printed, not
	 * thrown.
	 */
	public void close() {
	    if (zipSource == null)
	        return;
	    try {
            zipSource.clear();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
	}

    /**
     * Last failure message; starts as "success".
     */
    private String status = "success";

    private File file = null;
    private ResourceCache zipSource = null;
    /**
     * Entry names are paths inside the package; the metadata and security parts sit in subfolders.
     */
    private static final String BOOKMARKS_ENTRY = "bookmarks.xml";

    private static final String CONTENT_ENTRY = "content.xml";

    private static final String EXTENSION_ENTRY = "extend.xml";
    
    private static final String HYPERLINKS_ENTRY = "hyperlinks.xml";
    
    private static final String METADATA_ENTRY = "_meta/meta.xml";

    private static final String OBJECT_DATA_ENTRY = "objectdata.xml";
    
    private static final String RULES_ENTRY = "rules.xml";

    private static final String SECURITY_ENTRY = "safe/security.xml";
    
    private static final String STYLES_ENTRY = "styles.xml";
    /**
     * True only when the stream constructor created a temporary copy that read() must delete.
     */
    private boolean tempFile = false;
}
