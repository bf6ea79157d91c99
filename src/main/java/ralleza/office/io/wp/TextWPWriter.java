/*
 * Writes a WPDocument as UTF-8 plain text through DocumentTextIO; the save methods open and close
 * the file with the base helpers, so a file that cannot be opened shows a dialog and nothing is
 * written.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.text.DocumentTextIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class TextWPWriter extends AbstractWPWriter {

	public TextWPWriter(WPDocument document) {
		this.document = document;
	}

	@Override
	public void saveToPath(String path) {
		this.saveToFile(new File(path));
	}

	@Override
	public void saveToFile(File file) {
        FileOutputStream fos = super.openOutputStream(file);
        if (fos == null) {
            return;
        }
        writeToStream(fos);
        super.closeStream(fos);
	}

	@Override
	public void writeToStream(OutputStream os) {
	    try {
			// Write errors are printed and swallowed; the stream is flushed, not closed.
			OutputStreamWriter osWriter = new OutputStreamWriter(os, "utf-8");
			DocumentTextIO io = new DocumentTextIO(document);
			io.writeText(osWriter);
			osWriter.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}

	private WPDocument document;
}
