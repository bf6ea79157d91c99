/*
 * Reads a w:tblGrid element into column widths in points and writes the table's column widths back
 * as w:gridCol elements in twips. While reading, widths collect in a list between the grid's start
 * and end tags. endElement then hands them to the table model as one array. Both endElement and
 * writeContent work through the ParagraphFormat model.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表格中关于网格信息定义的主要解析内容，通过此元素可以对表格的网格进行改变， 其下可又一个<tt>gridCol</tt>子元素进行实现。
 * 
 */
public class TableGridHandler extends XmlPart implements WpXmlConstants {

	public static final String TBL_GRID = "w:tblGrid";
	public static final String GRID_COL = "w:gridCol";
	public static final String W_ATTR = "w:w";

	/**
	 * 文档表格模型
	 */
	private ParagraphFormat tableModel = null;
	/**
	 * 表格网格点的属性
	 */
	private ChildVisitor tableGridProps = null;
	/**
	 * 文档元素上下文
	 */
	private UofDocument documentContext = null;

	/**
	 * Widths in points, one per w:gridCol that carries w:w. The list is created anew on each
	 * w:tblGrid start tag, so a gridCol arriving before that tag finds it null.
	 */
	private List<Float> gridWidths = null;

	/**
	 * endElement and writeContent go through tableModel, which only this constructor sets; the
	 * other constructor leaves it null.
	 */
	public TableGridHandler(ParagraphFormat tableModel, UofDocument documentContext) {
		super();
		this.tableModel = tableModel;
		this.documentContext = documentContext;
	}

	public TableGridHandler(ChildVisitor tableGridProps, UofDocument documentContext) {
		super();
		this.documentContext = documentContext;
		this.tableGridProps = tableGridProps;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(qName)) {
			gridWidths = new ArrayList<Float>();
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			}
		} else if ((GRID_COL).equalsIgnoreCase(qName)) {
			// A w:gridCol without w:w adds nothing, so the array can be shorter than the number of
			// gridCol elements. For example, w:w="1440" gives 72 pt.
			String valueStr = atts.getValue(W_ATTR);
			if (valueStr != null) {
				double gridWd = PageUnit.twip2point(Double.valueOf(valueStr).doubleValue());
				gridWidths.add((float) gridWd);
			}
		}
	}

	@Override
	public void writeContent(Writer w, int indent) throws IOException {
		writeElementStart(w, indent, TBL_GRID);
		closeOpenTagWithNewline(w, indent);
		// Column widths go back from points to twips, so 108 becomes w:w="2160".
		for (float width : tableModel.getColumnWidths()) {
			writeElementStart(w, indent + 1, GRID_COL);
			writeLongAttribute(w, W_ATTR, Math.round(PageUnit.point2twip(width)));
			writeSelfClose(w, indent + 1);
		}
		writeElementEnd(w, indent);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Nothing is added here; the handling is left entirely to XmlPart.
		super.onChildEnd(child);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if ((TBL_GRID).equalsIgnoreCase(qName)) {
			// The list is unboxed in order into the plain array the model takes.
			float[] widths = new float[gridWidths.size()];
			for (int i = 0; i < widths.length; i++) {
				widths[i] = gridWidths.get(i).floatValue();
			}
			tableModel.setGridColumns(widths);
		}
	}
}
