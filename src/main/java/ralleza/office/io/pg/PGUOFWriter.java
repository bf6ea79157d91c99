/*
 * Writes a PGDocument as UOF XML: a file or path is opened through FileSaveHelper, and
 * UofRootHandler writes the document from indent 0 through a buffered UTF-8 writer.
 */
package ralleza.office.io.pg;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.uof.UofRootHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class PGUOFWriter extends FileSaveHelper {
	private PGDocument document;
	
	public PGUOFWriter(PGDocument igd) {
		this.document = igd;
	}
	
	public void save(String filename) throws Exception {
		save(new File(filename));
	}
	
	public void save(File file) throws Exception {
		FileOutputStream out = super.openOutput (file);
		// openOutput has already shown an error dialog, so nothing is written and no exception is
		// thrown.
		if (out == null)
			return;
		
		save(out);
	}
	
	/**
	 * Closes the caller's stream when done, so the stream cannot be reused after this call.
	 */
	public void save(OutputStream output) throws Exception {
		BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
		OutputStreamWriter ouw = new OutputStreamWriter(bufferedOutput, "utf-8");
		BufferedWriter writer = new BufferedWriter(ouw);
		
		UofRootHandler handler = new UofRootHandler(document);
		handler.writeIndent(writer, 0);
		
		// Closing the writer flushes both buffers into output; without it buffered XML would be
		// lost.
		writer.close();
		super.closeStream(output);
	}
}
