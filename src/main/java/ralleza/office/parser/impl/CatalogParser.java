/*
 * Builds table-of-contents pages before saving. The document outline is walked depth-first into
 * rows, and rows are split into pages of rowsPerPage. Each page is a bundled OFD template, the
 * master for the first page and the extra one after it, and its form fields named R<row>C<col> are
 * filled with the indented title, a space, fill characters and the page number. The filled pages
 * are inserted at firstPageIndex, and a link annotation is drawn over each row. Layout values come
 * from c.properties, falling back to the static defaults, and windup disposes the loaded
 * templates.
 */
package ralleza.office.parser.impl;

import ralleza.convert.ParseCode;
import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.EDFDocumentMaker;
import office.dom.edf.DocProperties;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfNode3;
import office.dom.edf.EdfRoot;
import office.dom.edf.EdfRootNode;
import office.dom.edf.FieldLayer;
import office.dom.edf.FormField;
import office.dom.edf.Hyperlink;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.uof.Author;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.parser.ParseException;
import ralleza.util.ConfigUtils;
import ralleza.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * 生成目录
 */

public class CatalogParser extends CommonParser {
	private static Log log = LogFactory.getLog(CatalogParser.class);

	private static final String CATALOG_PATH = "/ralleza/office/parser/util/catalog/";
	private static final String MASTER_TEMPLATE_PATH = CATALOG_PATH + "m.ofd";
	private static final String EXTRA_TEMPLATE_PATH = CATALOG_PATH + "e.ofd";
	private static final String ROW_PREFIX = "R";
	private static final String COLUMN_PREFIX = "C";
	/**
	 * Each catalog page holds rowsPerPage rows of columnCount one-character cells.
	 */
	private static int rowsPerPage = 39;
	private static int columnCount = 41;
	private static int startIndex = 2;
	/**
	 * A value of -1, or any value up to 0, means no depth limit, because collectRows checks only
	 * maxDepth > 0.
	 */
	private static int maxDepth = -1;
	private static int firstPageIndex = startIndex;
	private static String fillText = ".";
	static {
		Properties p = ConfigUtils.load(CatalogParser.class, CATALOG_PATH + "c.properties", false);
		rowsPerPage = ConfigUtils.intValue(p, "Row", rowsPerPage);
		columnCount = ConfigUtils.intValue(p, "Column", columnCount);
		startIndex = ConfigUtils.intValue(p, "Start", startIndex);
		maxDepth = ConfigUtils.intValue(p, "Deepth", maxDepth);
		// The default here is startIndex after it has been loaded, so the two values stay equal
		// unless PageIndex is set.
		firstPageIndex = ConfigUtils.intValue(p, "PageIndex", startIndex);
		String text = ConfigUtils.value(p, "Holder", null);
		// An empty Holder value keeps the default "." fill text.
		if (text != null && text.length() > 0) {
			fillText = text;
		}
		uniformWidth = ConfigUtils.booleanValue(p, "Uniform.Width", false);
		width = ConfigUtils.floatValue(p, "Width", 210f);
	}

	/**
	 * setOffset stores a raw value, and beforeSave replaces it with a negated shift that is added
	 * to page numbers only when useOffset is set.
	 */
	private int offset; 
	private List<Row> rows;
	private List<EDFDocument> documents;
	private boolean useOffset;
	private static boolean uniformWidth;
	private static float width;

	/**
	 * The classpath resource is copied to a temporary file because EDFOFDReader reads from a file;
	 * a read result of -1 yields null, and the reader is cleaned up in every case.
	 */
	@SuppressWarnings("resource")
	private EDFDocument loadTemplate(String name) throws IOException {

		InputStream is = CatalogParser.class.getResourceAsStream(name);
		File tf = newTempFile("CatalogM", "ofd");
		try {
			saveToFile(is, tf);
		} finally {
			IOUtils.closeQuietly(is);
		}
		EDFOFDReader reader = new EDFOFDReader(tf);
		try {
			if (reader.read() == -1)
				return null;
		
			return reader.getDocument();
		} finally {
			reader.cleanup();
		}
	}

	protected void setOffset(int offset) {
		this.offset = offset;
	}

	protected void setUseOffset(boolean useOffset) {
		this.useOffset = useOffset;
	}

	/**
	 * This stays 0 before beforeSave runs or when the document has no outline.
	 */
	protected int getCatalogSize() {
		return rows != null ? rows.size() : 0;
	}

	@Override
	protected void beforeSave() throws ParseException {

		try {
			EDFDocument doc = getMaker().getEDFDocument();
			EdfRootNode outlineRoot = doc.getOutlineRoot();
			if (outlineRoot == null || outlineRoot.getChildCount() == 0) {

				log.debug("Outline is NULL");
				return;
			}

			rows = new ArrayList<Row>();
			collectRows(outlineRoot, 0);

			final int count = this.rows.size();
			// Ceiling division: 80 rows at 39 per page gives 2 remainder 2, so 3 pages.
			final int pageCount = count % rowsPerPage == 0 ? count / rowsPerPage : count / rowsPerPage + 1;
			// For example, with startIndex 2 an offset of 1 becomes -1, while an offset of 5 with
			// 3 catalog pages becomes -8.
			offset = offset < startIndex ? -offset : -(offset + pageCount);

			this.documents = new ArrayList<EDFDocument>();
			// A leading row whose link cannot be resolved falls back to pageCount as its page
			// number.
			int firstIndex = pageCount;

			// Data
			Map<String, String> data = new HashMap<String, String>(rowsPerPage * columnCount);
			List<List<Row>> groups = new ArrayList<List<Row>>();

			for (int k = 0; k < pageCount; k++) {

				String templateName = k == 0 ? MASTER_TEMPLATE_PATH : EXTRA_TEMPLATE_PATH;
				EDFDocument childDoc = loadTemplate(templateName);

				this.documents.add(childDoc);
				// This local shadows the offset field and is the index of this page's first row in
				// rows.
				int offset = k * rowsPerPage;

				// prepare data
				data.clear();
				List<Row> group = new ArrayList<Row>();
				groups.add(group);

				label:
				for (int i = 0; i < rowsPerPage; i++) {
					int index = offset + i;
					if (index >= count) { // last page
						break label;
					}
					Row r = rows.get(index);
					String title = r.getIndentedTitle();

					Hyperlink link = r.link;
					r.setCellRange(i);
					group.add(r);

					// a row whose target page cannot be resolved keeps the previous row's page number
					int pageNumber = firstIndex;
					int pageIndex = pageIndex(doc, link);
					if (pageIndex != -1) {
						int number = pageIndex + 1;
						// Real pages after firstPageIndex move back by the inserted catalog pages;
						// with 2 catalog pages and firstPageIndex 2, page index 4 shows 7, while
						// page index 1 shows 2.
						pageNumber = number > firstPageIndex ? number + pageCount : number;
						if (this.useOffset)
							pageNumber += this.offset;
					}
					firstIndex = pageNumber;
					int x = 0;
					// With 41 columns, a title is cut to 36 characters. For title "Intro" on page
					// 12, C0 to C4 hold the letters, C5 holds a space, C6 to C38 hold the fill
					// text, and C39 to C40 hold "1" and "2".
					int len = Math.min(this.columnCount - 5, title.length());
					for (; x < len; x++) {
						String label = ROW_PREFIX + i + COLUMN_PREFIX + x;
						data.put(label, title.charAt(x) + "");
					}
					data.put(ROW_PREFIX + i + COLUMN_PREFIX + x++, " ");

					String pageValue = String.valueOf(pageNumber);
					len = this.columnCount - pageValue.length();
					for (; x < len; x++) {
						String label = ROW_PREFIX + i + COLUMN_PREFIX + x;
						data.put(label, fillText);
					}
					for (int n = 0; n < pageValue.length(); n++) {
						String label = ROW_PREFIX + i + COLUMN_PREFIX + x++;
						data.put(label, pageValue.charAt(n) + "");
					}
				}
				// The first entry of the form page container is cast to FieldLayer, so the
				// template must carry its fields there.
				FieldLayer layer = (FieldLayer) childDoc.getFormPageContainer().getEntries().get(0);

				// children
				int fc = layer.getChildrenCount();
				for (int p = 0; p < fc; p++) {

					EdfContainer2 c = (EdfContainer2) layer.getChildAt(p);
					FormField field = c.getFooterRef();
					if (field == null) {
						continue;
					}
					String key = field.getName();
					String value = data.get(key);
					// Fields with no entry get null and are then skipped, so cells of unused rows
					// on the last page take part in no bounds lookup.
					field.updateValue(value);
					if (!data.containsKey(key))
						continue;

					// A key is parsed back into row and column; the first and last columns record
					// the bounds that Row.getRectangle joins into the link area.
					int[] result = resolveTemplate(key);

					Row r = group.get(result[0]);
					if (result[1] == 0) { // first column
						IRectangle bounds = field.getBounds();
						r.startRect = bounds;
					} else if (result[1] == (this.columnCount - 1)) {
						IRectangle bounds = field.getBounds();
						r.endRect = bounds;
					}

				}

				if (layer.getPage() != null) {
					layer.getPage().setOverlap(true);
					// a read page shows only its content: the page carries its filled form to the PDF writer
					layer.getPage().addAnnotation(layer);
				}
				childDoc.setModified(true);
			}

			// copy to master
			for (int i = 0; i < this.documents.size(); i++) {
				// Each catalog document is appended at firstPageIndex + i, and its page count is
				// registered at the same position.
				EDFDocument childDoc = this.documents.get(i);
				int count2 = childDoc.getChildrenCount();
				EDFDocumentMaker m = getMaker();
				m.appendOFD(childDoc, null, firstPageIndex + i);
				m.addDocCount(null, 1, firstPageIndex + i, count2);
			}
			// the catalog pages are filled forms: their field layers go into the page content
			doc.getEDFDocAttribute().setDataFilled(true);

			// build outline (annotation)
			EdfContainer ac = doc.createAnnotPageContainer();
			ac.setModified(true);
			for (int i = 0; i < groups.size(); i++) {

				// Catalog pages are read back at the same indices they were inserted at, one
				// annotation root per page.
				EDFPage page = (EDFPage) doc.getChildAt(firstPageIndex + i);
				EdfRoot root = ac.getOrCreateItem(page);
				root.setEntryName(page.getLabel() + "/Annotation.xml");
				root.setModified(true);

				List<Row> lnks = groups.get(i);
				for (Row row : lnks) {
					// A row gets no link when the bounds of its first or last cell field were not
					// found.
					IRectangle r = row.getRectangle();
					if (r == null)
						continue;

					PathShape path = new PathShape();
					path.setName(doc.getUniqueId(path));
					path.setX(r.getX());
					path.setY(r.getY());
					path.setWidth(r.getWidth());
					path.setHeight(r.getHeight());

					// path
					EmbedGraph graph = new EmbedGraph();
					graph.setShape(new ralleza.office.dom.fill.Shape3.RoundRectShape(r.getX(), r.getY(), r.getWidth(), r
							.getHeight()));
					doc.getEmbedGraphByObj(graph);
					path.setPath(graph);
					path.addLink(row.link);
					ObjectProperties vp = path.getProperties();
					vp.setFlagOne(false);
					vp.setFlagTwo(false);

					EdfContainer2 c = new EdfContainer2();
					DocProperties docp = new DocProperties();
					docp.setOwner(c);
					docp.setId(doc.getUniqueId(docp));
					docp.setAuthor(Author.getCurrentUser());
					c.setAnnotation(docp);

					root.appendChild(c);
					c.appendChild(path);
				}
			}
			doc.getEDFDocAttribute().setCatalog(true);
			if(uniformWidth) {
				// When Uniform.Width is set, all pages are resized to width, whose default is 210.
				getMaker().uniformSize(width );
			}
			return;

		} catch (IOException e) {
			// Template loading and copying failures surface as TEMPLATE_ERROR.
			throw new ParseException(ParseCode.TEMPLATE_ERROR, e);
		}

	}

	@Override
	protected void afterSave(boolean success) {

	}

	@Override
	protected void windup() {
		// The template documents are disposed here, after saving, because their pages were
		// appended to the output.
		if (rows != null) {
			rows.clear();
		}
		if (documents != null) {
			for (EDFDocument doc : documents) {
				doc.dispose();
			}
			documents.clear();
		}
		super.windup();
	}

	/**
	 * Rows are collected in pre-order. A node adds a row only when its link resolves to a page
	 * index of at least startIndex, yet its children are still visited; when several links have
	 * type code 0, the last one wins.
	 */
	private void collectRows(EdfNode3 node, int level) {
		if (maxDepth > 0 && level > maxDepth) {
			return;
		}

		final int count = node.getChildCount();
		if (count <= 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			EdfNode3 child = node.getChild(i);
			String title = child.getTitle();
			Hyperlink link = null;

			List<ralleza.office.dom.uof.Hyperlink> links = child.getItems();

			if (links != null) {
				for (ralleza.office.dom.uof.Hyperlink lnk : links) {
					if (((Hyperlink) lnk).getTypeCode() == 0) {
						link = (Hyperlink) lnk;
					}
				}
			}
			int firstIndex = pageIndex((EDFDocument) child.getDocument(), link);
			if (firstIndex != -1) {
				if (firstIndex >= startIndex)
					rows.add(new Row(title, level, link));
			}
			collectRows(child, level + 1);
		}

	}

	/**
	 * For example, "R3C40" gives {3, 40}.
	 */
	private int[] resolveTemplate(String key) {
		int row = key.indexOf(ROW_PREFIX);
		int col = key.indexOf(COLUMN_PREFIX);
		String start = key.substring(row + 1, col);
		String end = key.substring(col + 1);
		return new int[] { Integer.valueOf(start), Integer.valueOf(end) };
	}

	private class Row {
		private String title;
		private int level;
		private Hyperlink link;

		private String start;
		private IRectangle startRect;

		private String end;
		private IRectangle endRect;

		public Row(String title, int level, Hyperlink link) {
			this.title = title;
			this.level = level;
			this.link = link;
		}

		@Override
		public String toString() {
			return "Row [start=" + start + ", end=" + end + ", link=" + link + ", rect=" + getRectangle() + "]";
		}

		void setCellRange(int row) {
			start = ROW_PREFIX + row + COLUMN_PREFIX + 0;
			end = ROW_PREFIX + row + COLUMN_PREFIX + (columnCount - 1);
		}

		String getIndentedTitle() {
			return buildIndent(level) + this.title;
		}

		/**
		 * The area spans from the first cell's left edge to the last cell's right edge at half the
		 * first cell's height; a first cell at x 20 and a last cell ending at 190 give width 170.
		 */
		IRectangle getRectangle() {
			if (startRect != null && endRect != null) {
				float x = startRect.getX();
				float y = startRect.getY();
				float width = Math.abs(startRect.getX() - endRect.getRight());
				float height = startRect.getHeight() / 2;
				return new RectangleF(x, y, width, height);
			}

			return null;
		}

		/**
		 * One space per outline level, so a top-level row has no indent.
		 */
		private String buildIndent(int level) {
			char[] chars = new char[level];
			Arrays.fill(chars, ' ');
			return new String(chars);
		}

	}
}
