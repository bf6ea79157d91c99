/*
 * Reads and writes one 表:单元格 element. At the start tag it places the cell in its sheet at the
 * given column, links the parent style and hyperlink, creates a merge when both spans are
 * positive, and sets the indent from 表:跨度. Data and comment children go to pushed
 * CellDataSerializer and CommentSerializer handlers. Each anchor gets a new GraphicObject that is
 * attached to the cell at once. write mirrors this and skips empty parts.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.spreadsheet.CellFormat;
import ralleza.office.dom.spreadsheet.Comment;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.pg.animation.AnchorHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CellSerializer extends XmlNodeHandler implements ElementIo {
	
	private SSCell cell;
	
	/**
	 * Sheet the cell is placed into; it also creates merges and hands out comment z-indexes.
	 */
	private SSSheet sheet;
	
	public CellSerializer(SSCell cell, SSSheet sheet) {
		this.cell = cell;
		this.sheet = sheet;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		XmlNodeHandler adapter = null;
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			//列号
			int columnIndex = -1;
			String tmpValue = null;
			if((tmpValue = attributes.getValue("表:列号")) != null){
				// Column numbers are 1-based in the file and 0-based in memory, so 表:列号="3" gives
				// index 2. Without the attribute the index stays -1 and is passed to swapCell as
				// is.
				columnIndex = Integer.valueOf(tmpValue) - 1;
			}
			// Placement uses the row index already set on the cell.
			sheet.swapCell(cell.getRowIndex(), columnIndex, cell, null);
			//格式信息
			CellFormat format = cell.getCellFormat();
			//检验并复制式样
			String styleId = null;
			if((styleId = attributes.getValue("表:式样引用")) != null){
				format.setParentProps(cell.getDocument().getStyleByRef(styleId));
			}//if
			
			//检验并引用超链接
			String hyperlinkId = null;
			if((hyperlinkId = attributes.getValue("表:超链接引用")) != null){
				format.setFillRef(cell.getDocument().getHyperLink(hyperlinkId));
			}//if
			
			//合并单元格
			int rowCount = 0, columnCount = 0;
			String rowCountString = null, columnCountString = null;
			if ((rowCountString = attributes.getValue("表:合并行数")) != null) rowCount = Integer.valueOf(rowCountString);
			if ((columnCountString = attributes.getValue("表:合并列数")) != null) columnCount = Integer.valueOf(columnCountString);
			// A merge needs both counts above zero; 合并行数="2" with no 合并列数 creates none.
			if (rowCount > 0 && columnCount > 0) sheet.createMerge(cell, rowCount, columnCount);
			
			String indentCountString = null;
			if ((indentCountString = attributes.getValue("表:跨度")) != null) {
				format.setIndent(Integer.valueOf(indentCountString));
			}
			
		}
		else if (qName.equalsIgnoreCase("表:数据")) {
			adapter = new CellDataSerializer(cell);
		}
		else if (qName.equalsIgnoreCase("表:批注")) {
			adapter = new CommentSerializer(cell, null);
		}
		else if (qName.equalsIgnoreCase("uof:锚点")){
			GraphicObject anchorObject = new GraphicObject();
			AnchorHandler anchorHandler = new AnchorHandler(anchorObject, cell.getDocument());
			anchorHandler.setParent(this);
			anchorHandler.setElementName(qName);
			getManager().pushHandler(anchorHandler);
			anchorHandler.startElement(uri, localName, qName, attributes);
			// The anchor object is attached right after its handler starts, and the handler fills
			// it in place as parsing continues.
			cell.addAnnotation(anchorObject, (ActionContext) null);
		}
		if (adapter != null) {
			adapter.setParent(this);
			adapter.setElementName(qName);
			getManager().pushHandler(adapter);
			adapter.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof CommentSerializer) {
			Comment comment = ((CommentSerializer)child).getComment();
			if (comment != null) {
				// Each parsed comment takes its z-index from sheet.nextId() before being stored on
				// the cell.
				comment.getContent().setZIndex(sheet.nextId());
				cell.setValidation(comment, (ActionContext) null);
			}
		}
		super.onChildEnd(child);
	}

	@Override
	public void write(Writer writer, int depth) throws IOException {
		writeElementStart(writer, depth, "表:单元格");
		writeStringAttribute(writer, "uof:locID", "s0050");
		//属性名列表
		writeStringAttribute(writer, "uof:attrList", "列号" + " " + 
																"式样引用" + " " + 
																"超链接引用" + " " + 
																"合并列数" + " " + 
																"合并行数"
																);
		//列号
		writeStringAttribute(writer, "表:列号", String.valueOf(cell.getColumnIndex() + 1));
		
		CellFormat format = cell.getCellFormat();
		//式样引用名字
		if (format.getResolvedStyle() != null) {
			String styleName = format.getResolvedStyle().getId();
			if(styleName != null) writeStringAttribute(writer, "表:式样引用", styleName);
		}//if
		
		//超链接引用
		if (format.getFillRef() != null) {
			String hyperLinkName = format.getFillRef().getName();
			if(hyperLinkName != null) writeStringAttribute(writer, "表:超链接引用", hyperLinkName);
		}
		
		//合并信息
		if (cell.getMerge() != null && cell.getMerge().isOrigin(cell)) {
			writeStringAttribute(writer, "表:合并列数", String.valueOf(cell.getMerge().getColumnSpan()));
			writeStringAttribute(writer, "表:合并行数", String.valueOf(cell.getMerge().getRowSpan()));
		}
		
		// Indent is written only when positive, so zero and absent read back the same.
		if (format.getIndent() > 0) {
			writeLongAttribute(writer, "表:跨度", format.getIndent());
		}
		closeOpenTagWithNewline(writer, depth);
		//输出数据
		if (!cell.getRuns().isEmpty() || cell.isFormula()) {
			new CellDataSerializer(cell).write(writer, depth + 1);
		}
		//输出批注
		if (cell.getValidation() != null) {
			new CommentSerializer(cell, cell.getValidation()).write(writer, depth + 1);
		}
		//输出锚点
		if (!cell.getAnnotations().isEmpty()) {
			for (GraphicObject annotation : cell.getAnnotations()) {
				new AnchorHandler(annotation, cell.getDocument()).write(writer, depth + 1);
			}
		}
		writeElementEnd(writer, depth);
	}

}
