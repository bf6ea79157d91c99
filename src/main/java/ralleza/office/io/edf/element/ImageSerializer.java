package ralleza.office.io.edf.element;

import ralleza.office.dom.text.SectionProperties;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.util.FileTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 图像资源解析序列化: an Image element with the image's ID, format and the name of its file in the
 * resource folder.
 */
public class ImageSerializer extends EDFBasePkgParser {
	public static final String IMAGE_TAG = "Image";
	private static final String FORMAT_ATTR = "Format";
	private static final String FILE_ATTR = "File";

	private SectionProperties table;
	private String baseLocation;

	public ImageSerializer(SectionProperties table, OpcPackage pkg) {
		super(pkg);
		this.table = table;
	}

	/** The resource folder: an entry folder when reading, a real folder when writing. */
	public void setBaseLocation(String baseLocation) {
		this.baseLocation = baseLocation;
	}

	/**
	 * Sets the image's ID and the package entry of its file. The file is copied into the document's
	 * own package under the same entry, so the image loads after the reader has closed the file.
	 */
	public void parse(Element element) {
		// An element with another tag leaves the table untouched. The tag check ignores case.
		if (!IMAGE_TAG.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		table.setName(element.getAttribute(ResourceSerializer.RES_ID_ATTR));
		// The base location must be set before parsing. For example, base "Res" and File
		// "Image_5.png" give the path "Res/Image_5.png". An unset base gives a path starting with
		// "null/".
		table.setPath(baseLocation + "/" + element.getAttribute(FILE_ATTR));
		try {
			getDocument().getDataPackage().writeEntry(readEntryStream(table.getPath()), table.getPath());
		} catch (Exception e) {
			System.err.println(getClass().getSimpleName() + "---can not read image file " + table.getPath());
		}
	}

	/** Copies the image file into the resource folder. */
	public Element serialize(Document document) throws IOException {
		EmbedImage image = table.getImage();
		// The table's own identifier wins over the image's. The same id names the file and fills
		// the ID attribute.
		String id = table.getIdentifier() != null ? table.getIdentifier() : image.getIdentifier();
		// For example, id "7" and extension "png" give "Image_7.png".
		String fileName = "Image_" + id + "." + image.getExtension();
		// The folder is created on demand; mkdirs does nothing when it already exists.
		new File(baseLocation).mkdirs();
		// As EmbedImage loads it: a file on disk, else an entry of the document's package.
		InputStream in = new File(image.getPath()).exists() ? new FileInputStream(image.getPath())
				: getDocument().getDataPackage().readEntry(image.getPath());
		try {
			FileTool.saveTo(in, new File(baseLocation, fileName));
		} finally {
			in.close();
		}
		Element element = document.createElement(IMAGE_TAG);
		element.setAttribute(ResourceSerializer.RES_ID_ATTR, id);
		element.setAttribute(FORMAT_ATTR, image.getExtension());
		element.setAttribute(FILE_ATTR, fileName);
		return element;
	}
}
