package ralleza.office;

import ralleza.office.parser.jaxb.CTComponentType;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Packs files or URLs into a request package (a zip holding Main.xml) for ParserFactory: one
 * component per file, in the given order.
 */
public final class PackerFactory {

	private static final PackerFactory INSTANCE = new PackerFactory();

	private PackerFactory() {
	}

	public static PackerFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * A "common" request that appends the files and saves the result as the target format.
	 * 
	 * @param embed
	 *            true puts the files into the package, false names them by their file: URL
	 */
	public File packCommon(List<File> docs, boolean embed, String target) throws IOException {
		// Each file's format is taken from its suffix.
		return pack("common", target, docs, embed, null);
	}

	/**
	 * A "merge" request that merges the OFD files.
	 */
	public File packMerge(List<File> docs, boolean embed) throws IOException {
		// Every file is declared as ofd, whatever its suffix.
		return pack("merge", "ofd", docs, embed, "ofd");
	}

	/**
	 * An "html" request that appends the web pages.
	 */
	public File packHTML(List<URL> urls) throws IOException {
		FileRoot root = newRoot("html", "ofd");
		int id = 1;
		for (URL url : urls)
			// "//" written also where there is no host ("file:///dir/a.html"): the html parser puts one back where it finds a single "/"
			addComponent(root, id++, "html", url.getProtocol() + "://" + (url.getAuthority() == null ? "" : url.getAuthority())
					+ url.getFile() + (url.getRef() == null ? "" : "#" + url.getRef()), url.getPath());
		// Nothing is embedded: each component names its URL, and its title is the URL's path.
		return write(root, null, null);
	}

	private File pack(String type, String target, List<File> docs, boolean embed, String format)
			throws IOException {
		FileRoot root = newRoot(type, target);
		// entries[i] is the zip name of docs[i]. It stays unfilled when embed is false, and write
		// reads it only when files are passed.
		String[] entries = new String[docs.size()];
		int id = 1;
		for (File doc : docs) {
			// A file name without a dot gets a null format.
			String fmt = format != null ? format : suffix(doc.getName());
			String loc;
			if (embed) {
				// The id prefix keeps files of the same name apart in the zip: a.ofd given twice
				// becomes Files/1_a.ofd and Files/2_a.ofd.
				loc = "Files/" + id + "_" + doc.getName();
				entries[id - 1] = loc;
			} else {
				// An absolute file: URL, so the reader does not depend on the working directory.
				loc = doc.getAbsoluteFile().toURI().toString();
			}
			// Ids start at 1 and follow the list order.
			addComponent(root, id++, fmt, loc, doc.getName());
		}
		return write(root, embed ? docs : null, entries);
	}

	private static FileRoot newRoot(String type, String target) {
		FileRoot root = new FileRoot();
		root.setType(type);
		root.setTarget(target);
		root.setDocBody(new FileRoot.DocBody());
		return root;
	}

	private static void addComponent(FileRoot root, int id, String format, String loc, String title) {
		CTFileType file = new CTFileType();
		file.setFormat(format);
		file.setFileLoc(loc);
		file.setTitle(title);
		CTComponentType component = new CTComponentType();
		component.setID(String.valueOf(id));
		component.setFile(file);
		root.getDocBody().getComponent().add(component);
	}

	private static String suffix(String name) {
		int pos = name.lastIndexOf('.');
		// Only the text after the last dot, lower-cased: Report.Final.OFD gives ofd.
		return pos == -1 ? null : name.substring(pos + 1).toLowerCase();
	}

	private static File write(FileRoot root, List<File> docs, String[] entries) throws IOException {
		// The caller gets the temporary zip and owns it; nothing here deletes it.
		File pkg = File.createTempFile("Pack_", ".zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(pkg));
		try {
			// Main.xml is written first, before the files it names.
			zos.putNextEntry(new ZipEntry("Main.xml"));
			Marshaller m = JAXBContext.newInstance(FileRoot.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			m.marshal(root, zos);
			zos.closeEntry();
			if (docs != null) {
				for (int i = 0; i < docs.size(); i++) {
					zos.putNextEntry(new ZipEntry(entries[i]));
					InputStream in = new FileInputStream(docs.get(i));
					try {
						IOUtils.copy(in, zos);
					} finally {
						in.close();
					}
					zos.closeEntry();
				}
			}
		} catch (JAXBException e) {
			// JAXB failures leave as IOException, so callers handle a single exception type.
			throw new IOException(e);
		} finally {
			// The zip is closed on every path; the file is returned only when everything was
			// written.
			zos.close();
		}
		return pkg;
	}
}
