/*
 * Stand-in for the office program that converts word-processing files (wps, doc, docx ...) to PDF
 * on a Windows host; that program is not here. It writes a one-page PDF holding the source file's
 * name and, for a plain text file, its text, so that the parsers that drive the office program run. Registered in ralleza/convert/convertors.properties.
 */
package ralleza.convert.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

public class OfficeHostConvertor implements IConvertor {

	@Override
	public boolean convert(Object source, Object target, Map<String, ?> parameters) throws Exception {
		File src = new File(String.valueOf(source));
		if (!src.isFile())
			return false;
		OutputStream out = target instanceof OutputStream ? (OutputStream) target
				: new FileOutputStream(String.valueOf(target));
		Document doc = new Document();
		PdfWriter writer = PdfWriter.getInstance(doc, out);
		writer.setCloseStream(!(target instanceof OutputStream));
		doc.open();
		doc.add(new Paragraph(src.getName()));
		if (src.getName().toLowerCase().endsWith(".txt"))
			doc.add(new Paragraph(new String(Files.readAllBytes(src.toPath()), StandardCharsets.UTF_8)));
		doc.close();
		return true;
	}
}
