/*
 * Stand-in for the outside template engine (pool templet2ofd), the separate program that turns a
 * request (a request package, or a Main.xml whose FileLoc/Template name local files) into one OFD,
 * merging its components ("-merge"); that program is not here. It runs the request through the
 * project's own CommonParser on a thread of its own (the request data that a parse holds is kept per
 * thread) and with no settings, so the parse never hands work back to this pool. A Main.xml is first
 * packed with the local files that it names. Registered in ralleza/convert/convertors.properties.
 */
package ralleza.convert.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ralleza.office.parser.impl.CommonParser;
import ralleza.zip.archivers.zip.ZipFile;

public class TemplateEngineConvertor implements IConvertor {

	@Override
	public boolean convert(Object source, final Object target, Map<String, ?> parameters) throws Exception {
		File src = source instanceof File ? (File) source : new File(String.valueOf(source));
		final boolean packed = isZip(src);
		final File request = packed ? src : pack(src);
		FutureTask<Boolean> task = new FutureTask<Boolean>(() -> parse(request, target));
		new Thread(task, "template-engine").start();
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		} finally {
			if (!packed)
				Files.deleteIfExists(request.toPath());
		}
	}

	private static boolean parse(File request, Object target) throws Exception {
		ZipFile zip = new ZipFile(request);
		try {
			CommonParser parser = new CommonParser();
			parser.setConfig(Collections.<String, String>emptyMap());
			parser.setSource(request);
			String name = "engine_" + System.nanoTime();
			if (target instanceof OutputStream)
				return parser.parse(name, zip, (OutputStream) target);
			return parser.parse(name, zip, target instanceof File ? (File) target : new File(String.valueOf(target))) != null;
		} finally {
			ZipFile.closeQuietly(zip);
		}
	}

	private static boolean isZip(File f) throws Exception {
		byte[] head = new byte[2];
		try (InputStream in = new FileInputStream(f)) {
			return in.read(head) == 2 && head[0] == 'P' && head[1] == 'K';
		}
	}

	/** A request package of the Main.xml, each local file that it names stored as an entry. */
	private static File pack(File mainXml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mainXml);
		List<File> files = new ArrayList<File>();
		NodeList all = doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			Node text = e.getFirstChild();
			if (text == null || text.getNodeType() != Node.TEXT_NODE || text.getNextSibling() != null)
				continue;
			File f = new File(text.getNodeValue().trim());
			if (f.isAbsolute() && f.isFile()) {
				files.add(f);
				text.setNodeValue("res" + files.size() + "_" + f.getName());
			}
		}
		File zip = File.createTempFile("engine_", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("Main.xml"));
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			for (int i = 0; i < files.size(); i++) {
				out.putNextEntry(new ZipEntry("res" + (i + 1) + "_" + files.get(i).getName()));
				Files.copy(files.get(i).toPath(), out);
			}
		}
		return zip;
	}
}
