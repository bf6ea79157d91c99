package ralleza.convert.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import ralleza.office.io.edf.EDFOFDWriter;
import ralleza.office.io.edf.EDFPDFReader;

/**
 * Converts a PDF file to OFD (pool pdf2ofd): the pages are read by EDFPDFReader and the document
 * is written by EDFOFDWriter. Registered in ralleza/convert/convertors.properties.
 */
public class PDFConvertor implements IConvertor {

	@Override
	public boolean convert(Object source, Object target, Map<String, ?> parameters) throws Exception {
		// A source that is not a File is taken as a path through String.valueOf.
		EDFPDFReader reader = new EDFPDFReader(source instanceof File ? (File) source : new File(String.valueOf(source)));
		// Any nonzero result from read is treated as unreadable.
		if (reader.read() != 0)
			throw new IOException("Not a readable PDF: " + source);
		reader.getDocument().setEntryName("Doc_0/Document.xml");
		// The second argument is true only for a stream opened here, not for an OutputStream the
		// caller passed in.
		new EDFOFDWriter(reader.getDocument()).save(target instanceof OutputStream ? (OutputStream) target
				: new FileOutputStream(String.valueOf(target)), !(target instanceof OutputStream));
		return true;
	}
}
