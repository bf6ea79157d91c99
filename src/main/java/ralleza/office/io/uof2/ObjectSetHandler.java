/*
 * Reads and writes the object data set part of a UOF document package. While parsing, each object
 * element's attributes are held in fields until its path element ends. Then endElement builds an
 * image, OLE or audio resource, copies an image's package entry into the document's temp
 * directory, and adds the resource to a resource container of the document. On writing,
 * writeIndent renumbers every image, audio and OLE resource with one shared counter and emits an
 * object element with a data path for each. Writing therefore rewrites the identifiers on the
 * document's own objects.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.XmlPart;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ObjectSetHandler extends XmlPart {
	public static final String objectSetTag = "对象:对象数据集_D700";
	public static final String objectTag = "对象:对象数据_D701";
	public static final String identifierTag = "标识符_D704";
	public static final String embeddedTag = "是否内嵌_D705";
	public static final String publicTypeTag = "公共类型_D706";
	public static final String privateTypeTag = "私有类型_D707";
	public static final String dataTag = "对象:数据_D702";
	public static final String pathTag = "对象:路径_D703";

	/**
	 * Supplies the data package that is read from and the resource containers that are filled on
	 * read and walked on write; it is fixed by the constructor.
	 */
	private UOFDocument document = null;

	public ObjectSetHandler(UOFDocument document) {
		this.document = document;
		// Entries are read from the document's data package, and the base path is empty, so path
		// text is resolved against an empty base.
		setOpcPackage(this.document.getDataPackage());
		setBasePath("");
	}

	/**
	 * Attributes of the most recent object element, kept until its path element ends. Each object
	 * element overwrites all four.
	 */
	private String identifier = null;
	private boolean embedded = false;
	private String publicType = null;
	private String privateType = null;

	@Override
	public void startElement(String prefix, String localName, String name,
			Attributes attr) throws SAXException {
		// Text collection is turned off at every element start and turned back on only for the
		// path element, so only the path element's text is gathered for endElement.
		setReadText(false);
		if (objectSetTag.equalsIgnoreCase(name)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析");
			}
		} else if (objectTag.equalsIgnoreCase(name)) {
			identifier = attr.getValue(identifierTag);
			// Boolean.valueOf gives true only for "true" in any letter case; a missing attribute
			// (null) or any other value gives false.
			embedded = Boolean.valueOf(attr.getValue(embeddedTag));
			publicType = attr.getValue(publicTypeTag);
			privateType = attr.getValue(privateTypeTag);
		} else if (dataTag.equalsIgnoreCase(name)) {
			System.err.println(getClass().getSimpleName() + "[" + dataTag
					+ "]记取未做处理.....");
		} else if (pathTag.equalsIgnoreCase(name)) {
			setReadText(true);
		}
	}

	@Override
	public void endElement(String prefix, String localName, String name)
			throws SAXException {
		// The resource is built when the path element closes, not when the object element does,
		// and only for a non-empty path. An object without a path element adds nothing.
		if (pathTag.equals(name)) {
			String path = super.getText();
			if (path != null && !path.equals("")) {
				EmbedImage image = new EmbedImage();
				// The type test is a substring check on the comma-joined list, with the public
				// type tried first and the private type as a fallback. For example, a null public
				// type and a private type of "png" still make an image, whose format is then set
				// to null.
				if (publicType != null
						&& "jpg,png,jpeg,bmp,tiff,tif,gif,wmf,emf"
								.contains(publicType)
						|| privateType != null
						&& "jpg,png,jpeg,bmp,tiff,tif,gif,wmf,emf"
								.contains(privateType)) {
					image.setIdentifier(identifier);
					image.setEmbedded(embedded);
					image.setFormat(publicType);
					image.setPrivateType(privateType);
					try {
						// The resolved entry name is used both as the package entry to read and as
						// the file name under the temp directory.
						String name2 = resolvePath(getBasePath(), path);
						InputStream inputStream = document.getDataPackage()
								.readEntry(resolvePath(getBasePath(), path));
						if (inputStream != null) {
							String destFile = document.getTempPath()
									+ File.separator + name2;
							// Backslashes become '/', so entry names written with backslashes are
							// treated the same as names written with '/'.
							destFile = destFile.replace("\\", "/");
							// A destination that resolves outside the temp directory, for example
							// through '..' segments, is not written. The stream is closed, and the
							// image is still added below, but with no path.
							if (!isWithinDirectory(document.getTempPath()
									+ File.separator, destFile)) {
								inputStream.close();
							} else if (FileTool.saveTo(inputStream, destFile)) {
								image.setPath(destFile);
							}
						}
					} catch (IOException e) {
						// An I/O failure, including one from getCanonicalPath, is only printed;
						// the image is still added to the container, without a path.
						e.printStackTrace();
					}
					// When getResourceContainer returns null, a new container is created and the
					// resource goes into it.
					UOFResourceCollection c = document
							.getResourceContainer(EmbedImage.class);
					if (c == null) {
						c = document.createResourceContainer();
					}
					c.addImage(image);
				} else if ("ole".equals(publicType)) {
					OleObject oleObject = new OleObject();
					oleObject.setIdentifier(identifier);
					oleObject.setEmbedded(embedded);
					oleObject.setPublicType(publicType);
					oleObject.setPrivateType(privateType);
					UOFResourceCollection c = document
							.getResourceContainer(EmbedImage.class);
					if (c == null) {
						c = document.createResourceContainer();
					}
					c.addOleObject(oleObject);
				} else if ("media".equals(publicType)
						|| "video".equals(publicType)
						|| "audio".equals(publicType)
						|| "mp3".equals(privateType)
						|| "wav".equals(privateType)) {

					// Audio covers three public types and two private types. Like OLE objects, it
					// keeps no path and no copied file.
					EmbedAudio audio = new EmbedAudio();
					audio.setIdentifier(identifier);
					audio.setEmbedded(embedded);
					audio.setPublicType(publicType);
					audio.setPrivateType(privateType);
					UOFResourceCollection c = document
							.getResourceContainer(EmbedImage.class);
					if (c == null) {
						c = document.createResourceContainer();
					}
					c.addMedia(audio);
				}
			}
		}
	}

	/**
	 * Tells whether filePath lies strictly inside baseDir once both are made canonical, which
	 * resolves '.' and '..' segments. The separator is appended so that a sibling sharing a name
	 * prefix fails: base /tmp/a gives prefix /tmp/a/, and /tmp/ab/x does not start with it. The
	 * base directory itself also fails, because its canonical path lacks the trailing separator.
	 */
	private static boolean isWithinDirectory(String baseDir, String filePath)
			throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {
		// The XML declaration comes first, so this part is written as a whole file whose root
		// element is named by getElementName().
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writeStartTag(writer, indentLevel, getElementName());
		writeAttribute(writer, "xmlns:对象",
				"http://schemas.uof.org/cn/2009/objects");
		writeAttribute(writer, "xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		writeAttribute(writer,
				"xsi:schemaLocation",
				"http://schemas.uof.org/cn/2009/objects D:\\uof\\uof2_schema\\对象数据集.xsd");
		// One counter runs over images, then audio, then OLE objects, so identifiers stay distinct
		// across the three lists. For example, two images and one audio become numbers 1, 2 and 3,
		// and the first OLE object takes 4.
		int i = 1;
		// The containers looked up here are dereferenced without a null check, so the document
		// must return a container for each of the three classes before writing.
		List<EmbedImage> imgs = document.getResourceContainer(EmbedImage.class)
				.getImages();
		if (imgs != null) {
			for (EmbedImage aMedia : imgs) {
				// The new identifier is stored on the resource itself before it is written, so the
				// id in the output and any later getId call agree.
				aMedia.setIdentifier("OBJ" + StringTool.get5StrValue(i++));
				writeStartTag(writer, indentLevel + 1, objectTag);
				writeAttribute(writer, identifierTag, aMedia.getId());
				boolean isEmbedded = aMedia.isEmbedded();

				// The embedded flag is written only when true; a missing attribute reads back as
				// false in startElement.
				if (isEmbedded) {
					writeAttribute(writer, embeddedTag, isEmbedded);
				}
				String et = aMedia.getFormat();
				if (et != null && et.length() > 0) {
					writeAttribute(writer, publicTypeTag, et);
				}
				String ret = aMedia.getPrivateType();
				if (ret != null && ret.length() > 0) {
					writeAttribute(writer, privateTypeTag, ret);
				}
				// The file name is the new identifier plus the public type (the image's format),
				// e.g. "data/OBJ00001.png" on a '/' platform, as EDFUOF2Writer names the entry.
				String path = "data" + File.separator + aMedia.getId() + "."
						+ aMedia.getFormat();
				writeStartTag(writer, indentLevel + 2, pathTag);
				closeStartTag(writer, indentLevel + 2);
				writeText(writer, "." + File.separator + path);
				writeEndTag(writer, indentLevel + 2);
				writeEndTag(writer, indentLevel + 1);
			}
		}
		List<EmbedAudio> audios = document.getResourceContainer(
				EmbedAudio.class).getMedia();
		if (audios != null) {
			for (EmbedAudio aMedia : audios) {
				aMedia.setIdentifier("OBJ" + StringTool.get5StrValue(i++));
				writeStartTag(writer, indentLevel + 1, objectTag);
				writeAttribute(writer, identifierTag, aMedia.getId());
				boolean isEmbedded = aMedia.isEmbedded();

				if (isEmbedded) {
					writeAttribute(writer, embeddedTag, isEmbedded);
				}
				String et = aMedia.getPublicType();
				if (et != null && et.length() > 0) {
					writeAttribute(writer, publicTypeTag, et);
				}
				String ret = aMedia.getPrivateType();
				if (ret != null && ret.length() > 0) {
					writeAttribute(writer, privateTypeTag, ret);
				}
				// Audio and OLE entries take their file extension from the public type, whereas
				// images take it from the format.
				String path = "data" + File.separator + aMedia.getId() + "."
						+ aMedia.getPublicType();
				writeStartTag(writer, indentLevel + 2, pathTag);
				closeStartTag(writer, indentLevel + 2);
				writeText(writer, "." + File.separator + path);
				writeEndTag(writer, indentLevel + 2);
				writeEndTag(writer, indentLevel + 1);
			}
		}
		List<OleObject> oleObjects = document.getResourceContainer(
				OleObject.class).getOleObjects();
		if (oleObjects != null) {
			for (OleObject aMedia : oleObjects) {
				// Hidden OLE objects still take a number before the visibility test, so they leave
				// gaps in the written sequence: a hidden object at 4 makes the next visible one 5.
				aMedia.setIdentifier("OBJ" + StringTool.get5StrValue(i++));
				if (aMedia.isVisible()) {
					writeStartTag(writer, indentLevel + 1, objectTag);
					writeAttribute(writer, identifierTag, aMedia.getId());
					boolean isEmbedded = aMedia.isEmbedded();

					if (isEmbedded) {
						writeAttribute(writer, embeddedTag, isEmbedded);
					}
					String et = aMedia.getPublicType();
					if (et != null && et.length() > 0) {
						writeAttribute(writer, publicTypeTag, et);
					}
					String ret = aMedia.getPrivateType();
					if (ret != null && ret.length() > 0) {
						writeAttribute(writer, privateTypeTag, ret);
					}
					String path = "data" + File.separator + aMedia.getId() + "."
							+ aMedia.getPublicType();
					writeStartTag(writer, indentLevel + 2, pathTag);
					closeStartTag(writer, indentLevel + 2);
					writeText(writer, "." + File.separator + path);
					writeEndTag(writer, indentLevel + 2);
					writeEndTag(writer, indentLevel + 1);
				}
			}
		}
		writeEndTag(writer, indentLevel);
	}
}
