/*
 * Writes an EDFDocument as a zipped UOF 2 package. Entries are written in a fixed order: metadata,
 * object data, embedded images, audio and OLE data under "data/", then styles, graphics, rules and
 * content. Each XML part is written by its handler's writeIndent into a fresh UTF-8 writer over
 * the zip stream. The writer is flushed before the entry is closed, so no buffered text spills
 * into the next entry.
 */
package ralleza.office.io.edf;

import ralleza.office.io.XmlNodeHandler;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.PartNames;
import ralleza.office.io.XmlPart;
import ralleza.office.io.edf.drawing.DrawParamSetHandler;
import ralleza.office.io.uof2.GraphicsSetHandler;
import ralleza.office.io.uof2.MetadataHandler;
import ralleza.office.io.uof2.ObjectSetHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.StylesXml;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EDFUOF2Writer extends EDFAbstractWriter implements PartNames {
	
	private EDFDocument document;
	public static boolean metaEnabled = true;
    public static boolean objectsEnabled = true;
    public static boolean stylesEnabled = true;
    
	public EDFUOF2Writer(EDFDocument eedfDocument) {
		this.document = eedfDocument;
	}
	@Override
	public void save(OutputStream s) throws Exception {
		Writer writer = null;
		// Contains no separator, so the replace calls below leave it as "root". Every part handler
		// receives it as its base directory.
		String baseDir = "root";
		OutputStream out = null;
		ZipOutputStream zipOut = new ZipOutputStream(s);
		// When the document attribute under this key is set, its scale goes into a static setting
		// of XmlNodeHandler. That setting is shared by all later writes, not just this one.
		if(document.getEDFDocAttribute().hasAttribute(Integer.valueOf(1073807365))){
			XmlNodeHandler.setScale(document.getEDFDocAttribute().getScale());
		}
		// Runs before any part is written, so every part and data entry is produced from the same
		// resource ids.
		document.reallocResID();
		// 标准输出流 meta.xml;
		MetadataHandler metadataHandler = new MetadataHandler(document);
		metadataHandler.setElementName("元:元数据_5200");
		zipOut.putNextEntry(new ZipEntry("_meta/meta.xml"));
		// The writer is flushed but not closed here, because closing it would close the zip stream
		// and end the package.
		writer = new OutputStreamWriter(zipOut, "UTF-8");
		metadataHandler.setBaseDir(baseDir.replace(File.separatorChar, '/'));
		metadataHandler.writeIndent(writer, 0);
		writer.flush();
		closeZipEntry(zipOut);
		ObjectSetHandler objectHandler = new ObjectSetHandler(document);
		objectHandler.setElementName("对象:对象数据集_D700");
		zipOut.putNextEntry(new ZipEntry("objectdata.xml"));
		writer = new OutputStreamWriter(zipOut, "UTF-8");
		objectHandler.setBaseDir(baseDir.replace(File.separatorChar, '/'));
		objectHandler.writeIndent(writer, 0);
		writer.flush();
		closeZipEntry(zipOut);
		UOFResourceCollection resolve = document.getResourceContainer(EmbedImage.class);
		if (resolve != null) {
			List<EmbedImage> imageCollection = resolve.getImages();
			if (imageCollection != null) {
				for (EmbedImage imageParser : imageCollection) {
					// For example, resource name "img1" with format "png" gives the entry
					// "data/img1.png".
					String entryName = "data/" + imageParser.getResourceName() + "." + imageParser.getFormat();
					zipOut.putNextEntry(new ZipEntry(entryName));
					File orgFile = new File(imageParser.getPath());
					// If the image path is not an existing file, it is treated as an entry name
					// inside the document's data package and copied from there.
					if (!orgFile.exists()) {
						FileTool.saveTo(document.getDataPackage().readEntry(imageParser.getPath()), zipOut);
					} else {
						FileTool.saveTo(orgFile, zipOut);
					}
					zipOut.flush();
					closeZipEntry(zipOut);
				}
			}
		}
		UOFResourceCollection media = this.document.getResourceContainer(EmbedAudio.class);
		if (media != null) {
			List<EmbedAudio> mediaCollection = media.getMedia();
			if (mediaCollection != null) {
				for (EmbedAudio eAudio : mediaCollection) {
					String entryName = "data/" + eAudio.getResourceName() + "." + eAudio.getFormat();
					zipOut.putNextEntry(new ZipEntry(entryName));
					// Audio is copied from its path only; unlike images, there is no fallback to
					// the data package.
					FileTool.saveTo(eAudio.getPath(), zipOut);
					closeZipEntry(zipOut);
				}
			}
		}
		UOFResourceCollection oleCollection = document.getResourceContainer(OleObject.class);
		if (oleCollection != null) {
			List<OleObject> ole = oleCollection.getOleObjects();
			if (ole != null) {
				for (OleObject oleObject : ole) {
					// Chart OLE objects get no ".dat" entry.
					if (oleObject.isChart())
						continue;
					String fileName = "data/" + oleObject.getResourceName() + ".dat";
					zipOut.putNextEntry(new ZipEntry(fileName));
					zipOut.write(oleObject.getRenderer().getData());
					closeZipEntry(zipOut);
				}
			}
		}
		// write style;
		StylesXml style_part = new StylesXml(document);
		style_part.setElementName("式样:式样集_990B");
		zipOut.putNextEntry(new ZipEntry("styles.xml"));
		writer = new OutputStreamWriter(zipOut, "UTF-8");
		style_part.setBaseDir(baseDir.replace(File.separatorChar, '/'));
		style_part.writeIndent(writer, 0);
		writer.flush();
		closeZipEntry(zipOut);
		// end of write style;

		// write graphics;
		GraphicsSetHandler graphics_part = new GraphicsSetHandler(document);
		graphics_part.setElementName("图形:图形集_7C00");
		zipOut.putNextEntry(new ZipEntry("graphics.xml"));
		writer = new OutputStreamWriter(zipOut, "UTF-8");
		graphics_part.setBaseDir(baseDir.replace(File.separatorChar, '/'));
		graphics_part.writeIndent(writer, 0);
		writer.flush();
		closeZipEntry(zipOut);
		// end write graphics;
		// write rules;
		Rules tbrules = new Rules(document);
		tbrules.setElementName("规则:公用处理规则_B665");
		zipOut.putNextEntry(new ZipEntry("rules.xml"));
		writer = new OutputStreamWriter(zipOut, "UTF-8");
		tbrules.setBaseDir(baseDir.replace(File.separatorChar, '/'));
		tbrules.writeIndent(writer, 0);
		writer.flush();
		closeZipEntry(zipOut);
		// end rules;
		DrawParamSetHandler drawParamHandler = new DrawParamSetHandler(document);
		// content.xml comes last and keeps the handler's own element name, since none is set here.
		zipOut.putNextEntry(new ZipEntry("content.xml"));
		writer = new OutputStreamWriter(zipOut, "UTF-8");
		drawParamHandler.setBaseDir(baseDir.replace(File.separatorChar, '/'));
		drawParamHandler.writeIndent(writer, 0);
		writer.flush();
		closeZipEntry(zipOut);
		// Closing the writer closes the zip stream and, through it, the caller's stream s as well.
		writer.close();
		zipOut.close();
		tailEnd("完成序列化文件....", document);
	}

	/**
	 * An IOException while closing an entry is swallowed, so save goes on to the next entry.
	 */
	private void closeZipEntry(ZipOutputStream zipOut) {
		try {
			zipOut.closeEntry();
		} catch (IOException e) {
		}
	}
	/**
	 * Reads a fixed UOF 2 file and writes the loaded document back out through this writer to a
	 * fixed target file.
	 */
	public static void main(String[] args) throws IOException {
		EDFUOF2Reader reader = new EDFUOF2Reader("c:\\大家好.ofd");
		reader.read();
		EDFDocument doc = reader.getDocument();
		EDFUOF2Writer writer = new EDFUOF2Writer(doc);
		File targetFile = new File("e:/test5.uoa");
		try {
			writer.save(targetFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
