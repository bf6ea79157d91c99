package ralleza.office.parser.util;

import ralleza.convert.ParseCode;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.jaxb.meta.MetaRoot;
import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Holds, for the parse running in this thread, the request's Main.xml (FileRoot) and Meta.xml
 * (MetaRoot), read once from the package (read again for another package); release() drops them
 * when the parse ends.
 */
public class XMLDataHolder {

	public static final String MAIN_ENTRY = "Main.xml";

	public static final String META_ENTRY = "Meta.xml";

	/**
	 * Each holder keeps {zip, root}. The ZipFile is compared by identity, so a new ZipFile of the
	 * same file is read again.
	 */
	private static final ThreadLocal<Object[]> MAIN = new ThreadLocal<Object[]>();

	private static final ThreadLocal<Object[]> META = new ThreadLocal<Object[]>();

	private XMLDataHolder() {
	}

	/**
	 * The request of the package; a package without a readable Main.xml is a PACKAGE_ERROR.
	 */
	public static FileRoot main(ZipFile zip) throws ParseException {
		Object[] held = MAIN.get();
		if (held == null || held[0] != zip) {
			FileRoot root = (FileRoot) read(zip, MAIN_ENTRY, FileRoot.class);
			// A missing Main.xml is an error, unlike a missing Meta.xml.
			if (root == null)
				throw new ParseException(ParseCode.PACKAGE_ERROR, "Not found " + MAIN_ENTRY);
			held = new Object[] { zip, root };
			MAIN.set(held);
		}
		return (FileRoot) held[1];
	}

	/**
	 * The meta of the package, or null when it has no Meta.xml.
	 */
	public static MetaRoot meta(ZipFile zip) throws ParseException {
		Object[] held = META.get();
		if (held == null || held[0] != zip) {
			// A null result is cached too, so a package without Meta.xml is not searched again.
			held = new Object[] { zip, read(zip, META_ENTRY, MetaRoot.class) };
			META.set(held);
		}
		return (MetaRoot) held[1];
	}

	public static MetaRoot parseMeta(InputStream in) throws ParseException {
		return (MetaRoot) unmarshal(in, MetaRoot.class);
	}

	/**
	 * Must run when the parse ends. Otherwise a pooled thread keeps the last package and its roots
	 * reachable.
	 */
	public static void release() {
		MAIN.remove();
		META.remove();
	}

	private static Object read(ZipFile zip, String name, Class<?> type) throws ParseException {
		ZipArchiveEntry entry = zip.getEntry(name);
		if (entry == null)
			return null;
		try {
			InputStream in = zip.getInputStream(entry);
			try {
				return unmarshal(in, type);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An I/O failure reading the entry is reported as PACKAGE_ERROR, the same as malformed
			// XML.
			throw new ParseException(ParseCode.PACKAGE_ERROR, e);
		}
	}

	private static Object unmarshal(InputStream in, Class<?> type) throws ParseException {
		try {
			// A context is built on every call; the per-thread holders keep this to once per entry
			// per package.
			return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(in);
		} catch (JAXBException e) {
			throw new ParseException(ParseCode.PACKAGE_ERROR, e);
		}
	}
}
