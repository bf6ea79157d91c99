/*
 * Loads a .docx package into a WPDocument. read() opens the file as a cached zip source and parses
 * [Content_Types].xml with a SAX parser that has external entities and DTDs disabled. A
 * DOXContentTypes handler pulls the parts it names from a second ZipFileDataPackage view of the
 * same file. On success both zip views are released, the reading flag is cleared and embedded
 * images are converted; any failure returns -1 and skips those steps.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.PartNames;
import ralleza.office.io.ResourceCache;
import ralleza.office.io.ZipDataSourse;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.wp.docx.DOXContentTypes;
import ralleza.office.util.DebugConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class DocxReader extends AbstractWPReader implements PartNames {

    public DocxReader(String fileName, WPDocument document) {
        this(new File(fileName), document);
    }
        
    public DocxReader(File file, WPDocument document){
        this.file = file;
        setDocument(document);
    }

    public int read() {
        long tStart = System.currentTimeMillis();
        getDocument().setReading(true);
        try
        {
            // create a zip datasource
            zipSource = new ZipDataSourse(file.getAbsolutePath());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // zipSource starts null and stays null only if the ZipDataSourse constructor threw above,
        // so this is the exit for a package that could not be opened.
        if (zipSource == null) {
            return -1;
        }
        try {           
            SAXParserFactory pf = SAXParserFactory.newInstance();
            // 不加载外部实体
            pf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            pf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is Xerces-specific; if the parser factory does not recognise it,
            // setFeature throws and the catch below fails the read.
            pf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser sp = pf.newSAXParser();

            // parse [rootpart]/[Content_Types].xml; the parts it names are read from the .docx itself
            DOXContentTypes contentTypes = new DOXContentTypes(getDocument());
            docxPackage = new ZipFileDataPackage(file);
            contentTypes.setDataPackage(docxPackage);
            DelegatingSaxHandler handler = new DelegatingSaxHandler(contentTypes);
            handler.setRootParser(this);
            InputStream content_types = zipSource.getCachedStream(CONTENT_TYPES_ENTRY);
            InputSource saxSrc = null;
            if (content_types != null) {
                saxSrc = new InputSource(content_types);
                // The encoding is forced to UTF-8 instead of letting the parser take it from the
                // XML declaration.
                saxSrc.setEncoding("UTF-8");
                sp.parse(saxSrc, handler);
            }
            else 
                System.out.println("读docx入口[Content_Types.xml]不存在或错误...");
            
            // Cached entries and the package are released here only on the success path; close()
            // performs the same cleanup.
            zipSource.clear();
            docxPackage.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            // status keeps the last failure message; it starts as "success".
            status = "该文档的主入口文件不是一个有效的XML："+e.getMessage();
            System.err.println(status);

            return -1;
        }
        getDocument().setReading(false);
        if (DebugConfig.debug) { 
            System.out.println("      "+this.getClass().getSimpleName() + 
                "读取文件【" + (file == null ? getDocument().getFilePath() : file.getName()) + "】" +
                "耗时：【" + (System.currentTimeMillis()-tStart) + "】毫秒"); 
        }
        // Images are converted after the reading flag is cleared, and not at all when read()
        // returned -1 earlier.
        extractImages();
        return 0;
    }

    /**
     * Does nothing if the zip source was never opened, in which case docxPackage is not closed
     * here either.
     */
    public void close() {
        if (zipSource == null)
            return;
        try
        {
            zipSource.clear();
            if (docxPackage != null)
                docxPackage.close();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
    }
    private static final String CONTENT_TYPES_ENTRY = "[Content_Types].xml";

    private String status = "success";

    private File file = null;

    private ResourceCache zipSource = null;

    private ZipFileDataPackage docxPackage = null;

}
