/*
 * Writes a WPDocument as HTML: writeToStream wraps the given stream in a UTF-8 writer and passes
 * the document, the enabled flag and the link prefix to HtmlWriter. The save methods override the
 * base ones to use openOutputStream and closeStream, so file errors show a dialog and return
 * instead of throwing.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.htm.HtmlWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class HtmlDocumentWriter extends AbstractWPWriter {

    private WPDocument document;

    public HtmlDocumentWriter(WPDocument document) {
        this.document = document;
    }
    
    /**
     * 设置链接的前缀
     * @param pathPrefix
     */
    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    @Override
    public void saveToPath(String path) {
        this.saveToFile(new File(path));
    }

    @Override
    public void saveToFile(File file) {
        FileOutputStream fos = super.openOutputStream(file);
        // fos may be null when opening failed; nothing is written or closed then.
        if (fos == null) {
            return;
        }
        writeToStream(fos);
        super.closeStream(fos);
    }

    @Override
    public void writeToStream(OutputStream os) {
        try {
            // Errors are printed and swallowed; the writer is flushed but not closed, leaving the
            // stream open for saveToFile to close.
            OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
            HtmlWriter htmlWriter = new HtmlWriter(document, enabled);
            htmlWriter.setPathPrefix(pathPrefix);
            htmlWriter.write(osw, 0);
            osw.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
   
    private String pathPrefix = "站点/新闻/";// 链接的前缀

    private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
	    this.enabled = enabled;
	}
}
