/*
 * Writes a spreadsheet document as a zip package of XML parts, each produced by its own handler
 * through one UTF-8 writer laid over the zip stream. The parts go in a fixed order: uof.xml, the
 * metadata, styles and rules parts, the chart part and graphics.xml only when the document has
 * charts or drawings, and content.xml last.
 */
package ralleza.office.io.archive;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.io.PartNames;
import ralleza.office.io.chart.ChartSetHandler;
import ralleza.office.io.spreadsheet.xml.UofRootWriter;
import ralleza.office.io.spreadsheet.xml.WorkbookHandler;
import ralleza.office.io.uof2.MetadataHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.StylesXml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 将电子表格文档写成 UOF 数据包：uof.xml、_meta/meta.xml、styles.xml、rules.xml、chart.xml、graphics.xml 与 content.xml。
 */
public class ZipPackageWriter {

	private SSDocument document;

	public ZipPackageWriter(SSDocument document) {
		this.document = document;
	}

	public void writePackage(OutputStream out) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(out);
		// One writer serves every entry, so it is flushed before each closeEntry; without that
		// flush, buffered text of one part would land in the next entry.
		Writer writer = new OutputStreamWriter(zos, "UTF-8");

		zos.putNextEntry(new ZipEntry("uof.xml"));
		new UofRootWriter(document).writeContent(writer, 0);
		writer.flush();
		zos.closeEntry();

		zos.putNextEntry(new ZipEntry("_meta/meta.xml"));
		MetadataHandler meta = new MetadataHandler(document);
		meta.setElementName(MetadataHandler.METADATA_TAG);
		meta.writeIndent(writer, 0);
		writer.flush();
		zos.closeEntry();

		zos.putNextEntry(new ZipEntry("styles.xml"));
		new StylesXml(document).writeIndent(writer, 0);
		writer.flush();
		zos.closeEntry();

		zos.putNextEntry(new ZipEntry("rules.xml"));
		new Rules(document).writeIndent(writer, 0);
		writer.flush();
		zos.closeEntry();

		// The chart part is skipped entirely when the document lists no charts, so a package may
		// lack it.
		if (!document.listCharts().isEmpty()) {
			zos.putNextEntry(new ZipEntry(PartNames.CHART_PART));
			new ChartSetHandler(document).writeIndent(writer, 0);
			writer.flush();
			zos.closeEntry();
		}

		// graphics.xml holds the drawings (a comment's shape); written only when there are some,
		// as the UOF saver does.
		java.util.List<ralleza.office.dom.fill.DrawingContext> dcs = document.getResourceContainer(ralleza.office.dom.fill.DrawingContext.class).getCharts();
		// Both a null drawing list and an empty one skip graphics.xml.
		if (dcs != null && dcs.size() > 0) {
			ralleza.office.io.uof2.GraphicsSetHandler gh = new ralleza.office.io.uof2.GraphicsSetHandler(document);
			gh.setElementName("图形:图形集_7C00");
			zos.putNextEntry(new ZipEntry("graphics.xml"));
			gh.setRootName("root");
			gh.write(writer, 0);
			writer.flush();
			zos.closeEntry();
		}

		zos.putNextEntry(new ZipEntry("content.xml"));
		new WorkbookHandler(document).writeIndent(writer, 0);
		writer.flush();
		zos.closeEntry();

		// finish completes the zip without closing it, so the caller still owns and closes the
		// given stream.
		zos.finish();
	}
}
