/*
 * Writes a FormDocument as a single UTF-8 XML document through UofRootHandler. Output goes either
 * to a file opened with the dialog-reporting openOutput or to a stream the caller supplies.
 */
package ralleza.office.io.persist;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.io.uof.UofRootHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * XML文档写入器
 * 
 */
public class XmlDocumentWriter extends SafeStreamSaver {

	/**
	 * 所要写入的文档
	 * 
	 */
	private FormDocument document;

	/**
	 * XML文档写入器
	 * @param doc 所要写入的文档，不能为null
	 */
	public XmlDocumentWriter(FormDocument doc) {
		document = doc;
	}

	/**
	 * 在指定路径创建XML文档
	 * @param path 要保存文档的路径与名称
	 * @throws Exception 写入失败抛出异常
	 */
	public void saveToFile(String path)throws Exception {
		File f = new File(path);
		saveToFile(f);
	}

	/**
	 * 在指定路径创建新文档
	 * @param xmlPathName 要保存文档的路径与名称，不能为null
	 * @throws Exception 写入失败抛出异常
	 */
	public void saveToFile(File xmlPathName) throws Exception {
		FileOutputStream outStrm = super.openOutput(xmlPathName);
		// When the file cannot be opened, the error has already been shown in a dialog and the
		// method returns without throwing.
		if (outStrm == null)
			return;
		writeTo(outStrm);
	}

	/**
	 * 将文档写入流并关闭流
	 * @param stream 目标输出流，不能为null
	 * @throws Exception 失败抛出异常
	 */
	public void writeTo(OutputStream stream) throws Exception {
		// Bytes pass through a BufferedOutputStream and characters through a BufferedWriter, so
		// nothing is guaranteed to reach the stream until the writer is flushed or closed.
		BufferedOutputStream bfs = new BufferedOutputStream(stream);
		String encoding = "utf-8";
		OutputStreamWriter ows = new OutputStreamWriter(bfs, encoding);
		BufferedWriter writer = new BufferedWriter(ows);
		UofRootHandler root=new UofRootHandler(document);
		root.write(writer, 0);
		// Closing the writer flushes both buffers and closes the given stream with them, so the
		// stream cannot be used after writeTo.
		writer.close();
		super.closeStream(stream);
	}

}
