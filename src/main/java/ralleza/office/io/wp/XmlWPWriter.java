/*
 * Writes a WPDocument as UOF XML in UTF-8: UofRootHandler writes into a buffered writer stacked on
 * the given stream, and the stack is closed at the end.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.uof.UofRootHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 写UOF - XML格式的文字处理文档
 */

public class XmlWPWriter extends AbstractWPWriter {

	public XmlWPWriter(WPDocument document) {
		this.document = document;
	}

	/**
	 * Unlike the HTML and text writers, failures propagate to the caller; on a normal return the
	 * given stream has been closed.
	 */
	public void writeToStream(OutputStream os) throws Exception {
        BufferedOutputStream bos = new BufferedOutputStream(os);
        OutputStreamWriter osWriter = new OutputStreamWriter(bos, "UTF-8");
        BufferedWriter writer = new BufferedWriter(osWriter);
        
        new UofRootHandler(document).writeIndent(writer, 0);
        
        // 关闭资源
        osWriter.close();
        writer.close();
        super.closeStream(os);
	}

	private WPDocument document;
}
