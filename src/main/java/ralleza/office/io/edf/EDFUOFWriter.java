/*
 * Writes an EDFDocument as one UTF-8 XML stream through a UofRootHandler, with progress reports
 * before and after. save and saveAsZip run the same steps and write the same output.
 */
package ralleza.office.io.edf;

import ralleza.office.io.XmlNodeHandler;
import office.dom.edf.EDFDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof.UofRootHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class EDFUOFWriter extends EDFAbstractWriter {
	private EDFDocument document;

	public EDFUOFWriter(EDFDocument doc) {
		this.document = doc;
	}

	@Override
	public void save(OutputStream os) throws IOException {
		headBegin("准备序列化成文件....");
		OutputStreamWriter writer = new OutputStreamWriter(os, "utf-8");
		// The document's scale attribute, when present, is stored as a static XmlNodeHandler
		// setting used by all later writes.
		if (document.getEDFDocAttribute().hasAttribute(Integer.valueOf(1073807365))) {
			XmlNodeHandler.setScale(document.getEDFDocAttribute().getScale());
		}
		UofRootHandler rootHandler = new UofRootHandler(document);
		// The progress steps are reported in order: preparing, writing, then finished with the
		// document.
		tailBegin("正在序列化成文件....");
		rootHandler.writeIndent(writer, 0);
		tailEnd("完成序列化文件....", document);
		super.closeStream(os);
	}

	public void saveAsZip(OutputStream os) throws IOException {
		headBegin("准备序列化成文件....");
		OutputStreamWriter writer = new OutputStreamWriter(os, "utf-8");
		if (document.getEDFDocAttribute().hasAttribute(Integer.valueOf(1073807365))) {
			XmlNodeHandler.setScale(document.getEDFDocAttribute().getScale());
		}
		UofRootHandler rootHandler = new UofRootHandler(document);
		tailBegin("正在序列化成文件....");
		rootHandler.writeIndent(writer, 0);
		tailEnd("完成序列化文件....", document);
		super.closeStream(os);
	}

}
