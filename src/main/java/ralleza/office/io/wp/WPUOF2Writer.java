package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.PartNames;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.MetadataHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.StylesXml;
import ralleza.office.io.uof2.UofRootWriter;
import ralleza.office.io.wp.body.WordDocumentHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a word-processing document as a UOF 2 package: the zip entries uof.xml, the metadata,
 * the styles, the rules and the content (read back by {@link UofWPReader}).
 */
public class WPUOF2Writer extends AbstractWPWriter implements PartNames {

	private static final String ROOT_NAME = "root";

	private final WPDocument document;

	/** Bit i selects the i-th part (uof, meta, styles, rules, content) in digest mode. */
	private int flags = -1;

	/** In digest mode the selected parts are written as plain XML, one after the other. */
	private boolean digestMode;

	/** Put in front of the entry names of the package. */
	private String prefix;

	public WPUOF2Writer(WPDocument document) {
		this.document = document;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setDigestMode(boolean digestMode) {
		this.digestMode = digestMode;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * The order must match ENTRIES: part i is written to entry i and is selected by bit i of
	 * flags.
	 */
	private XmlPart[] parts() {
		MetadataHandler meta = new MetadataHandler(document);
		meta.setElementName("元:元数据_5200");
		Rules rules = new Rules(document);
		rules.setElementName("规则:公用处理规则_B665");
		return new XmlPart[] {new UofRootWriter(null), meta, new StylesXml(document), rules,
				new WordDocumentHandler(document)};
	}

	private static final String[] ENTRIES = {UOF_PART, META_PART, STYLES_PART, RULES_PART, CONTENT_PART};

	private static void write(Writer writer, XmlPart handler) throws IOException {
		// Every part gets the same root name before it is written.
		handler.setRootName(ROOT_NAME);
		handler.write(writer, 0);
		writer.flush();
	}

	@Override
	public void writeToStream(OutputStream os) throws IOException {
		XmlPart[] parts = parts();
		if (digestMode) {
			// In digest mode the selected parts are written back to back with no separator, and
			// the writer is not closed.
			Writer writer = new OutputStreamWriter(os, "UTF-8");
			// A flags value of -1 sets every bit, so all parts are written by default. With flags
			// 5 (binary 101), only the uof and styles parts are written.
			for (int i = 0; i < parts.length; i++)
				if ((flags & (1 << i)) != 0)
					write(writer, parts[i]);
			return;
		}
		ZipOutputStream zos = new ZipOutputStream(os);
		for (int i = 0; i < parts.length; i++) {
			zos.putNextEntry(new ZipEntry(prefix == null ? ENTRIES[i] : prefix + ENTRIES[i]));
			// Each entry gets its own writer, which is flushed but not closed, because closing it
			// would close the zip stream.
			write(new OutputStreamWriter(zos, "UTF-8"), parts[i]);
			zos.closeEntry();
		}
		// finish completes the zip without closing os, which stays with the caller.
		zos.finish();
	}

	/** Writes the package into the file of the path. */
	public void writeToFile(String path) throws Exception {
		saveToPath(path);
	}

	public void writeTo(OutputStream os) throws IOException {
		writeToStream(os);
	}

	public void write(OutputStream os) throws IOException {
		writeToStream(os);
	}
}
