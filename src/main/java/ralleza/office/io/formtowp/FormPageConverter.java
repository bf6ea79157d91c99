/*
 * Converts one form page into a section. Page size, orientation, margins and a solid background
 * come from the FormRoot, and the RowGroup at child 0 becomes a table whose rows and cells copy
 * heights, widths, padding and borders. The first control of each cell is handed to the matching
 * ControlConverter subclass, which writes into the cell's first paragraph. For type 18 the current
 * table is closed, the cell's paragraphs go straight into the section, and a fresh table with the
 * same format carries on. canAppend is shared state: it is reset for each cell and read again
 * after each row.
 */
package ralleza.office.io.formtowp;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RowGroup;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

public class FormPageConverter {
	private FormRoot formRoot;
	private Section section;
	/**
	 * Passed to each ControlConverter, which embeds images and shapes through it; it must be set
	 * before convert.
	 */
	private WPDocument wpDocument;
	
	public FormPageConverter(Section section,FormRoot root) {
		this.formRoot = root;
		this.section = section;
	}
	
	/**
	 * False only while the current cell holds block text. It decides whether the cell joins the
	 * row and, for the last cell of a row, whether the row joins the table.
	 */
	private boolean canAppend = true;
	
	/**
	 * 将表单页面对象中的数据转换成文字处理文档中的对应数据.
	 */
	public void convert() {
		SectionProperties props = section.getSectionProperties();
		// Every layout length below is multiplied by this ratio; e.g. with a ratio of 0.5, a
		// 1000-unit layout width gives a 500-unit page.
		float transform_ratio = PageUnit.getTransformRatio(3, 3);
		//设置纸张属性
		props.setPageWidth(formRoot.getLayoutWidth() * transform_ratio);
		props.setOrientation((byte) 1);
		props.setPageHeight(formRoot.getLayoutHeight() * transform_ratio);
		props.setSectionType(0);
		// Only child 0 is read as the table source. A null child skips the whole table step, but
		// the page settings are still applied.
		RowGroup group = (RowGroup)formRoot.getChildAt(0);
		
		//页边距
		props.setTopMargin(formRoot.getFormDocument().getFormDocumentAttribute().getTop() * transform_ratio);
		props.setBottomMargin(formRoot.getFormDocument().getFormDocumentAttribute().getBottom() * transform_ratio);
		props.setLeftMargin(formRoot.getFormDocument().getFormDocumentAttribute().getLeft() * transform_ratio);
		props.setRightMargin(formRoot.getFormDocument().getFormDocumentAttribute().getRight() * transform_ratio);
		
		// Only a solid fill background is carried over; other fill types are skipped.
		if (formRoot.getProperties().getBackground() instanceof Fill.SolidFill
				&& !"".equals(formRoot.getProperties().getBackground())) {
			Fill.SolidFill solid = (Fill.SolidFill) formRoot.getProperties()
					.getBackground();
			Color2 color = solid.getColor() ;
			props.setBackground(new Fill.SolidFill(color));
		}
		
		if (group != null) {
			Table table = new Table();
			table.setOffset(0);
			ParagraphFormat pf = table.getFormat();
			pf.setKeepLines(false);
			pf.setAlignment((byte) 1);
			
			// The table's left indent is the group's x position, scaled.
			pf.setLeftIndent(((ralleza.office.dom.form.FormControl) group).getX() * transform_ratio);
			
			for (int tbls = 0; tbls< group.getRowCount(); tbls++) {
				ralleza.office.dom.wordprocessing.TableRow row = new ralleza.office.dom.wordprocessing.TableRow();
				TableRow tblr = group.getRow(tbls);
				row.getRowAttributes().setHeight(tblr.getLayoutHeight() * transform_ratio);
				
				for (int r = 0; r< tblr.getCellCount(); r++) {
					Cell cell = new Cell();
					TableCell tablec = tblr.getCell(r);
					cell.getCellProperties().setWidthSet(true);
					cell.getCellProperties().setWidth(tablec.getLayoutWidth() * transform_ratio);
					cell.getCellProperties().setBorderSet(true);
					cell.getCellProperties().setVerticalAlignment(tablec.getCellProperties().getVerticalAlignment());
					cell.getCellProperties().setHorizontalAlignment(tablec.getCellProperties().getHorizontalAlignment());
					cell.getCellProperties().setLeftPadding(tablec.getCellProperties().getLeftPadding() * transform_ratio);
					cell.getCellProperties().setRightPadding(tablec.getCellProperties().getRightPadding() * transform_ratio);
					cell.getCellProperties().setTopPadding(tablec.getCellProperties().getTopPadding() * transform_ratio);
					cell.getCellProperties().setBottomPadding(tablec.getCellProperties().getBottomPadding() * transform_ratio);
					
					cell.getCellProperties().setBorderType((byte)2);
					cell.getCellProperties().setBorder(tablec.getCellProperties().getBorders());
					
					// Only the first control of a form cell is converted.
					FormControl fc = (FormControl)tablec.getChildAt(0);
					//单元格内容
					this.canAppend = true;
					if (fc != null) {
						// Relies on the new cell already having a Paragraph as its first child.
						Paragraph graph = (Paragraph)cell.getChildAt(0);
						graph.setOffset(0);
						ControlConverter conv = null;
						// The type code picks the converter. The cast to each control class must
						// match the type, or a ClassCastException is thrown.
						switch(fc.getType()) {
							case 1:
								conv = new RadioGroupConverter(graph,(TextShape)fc);
								break;
							case 8:
								conv = new ComboBoxConverter(graph,(CalendarField)fc);
								break;
							case 2:
								conv = new OptionConverter(graph,(TextBox)fc);
								break;
							case 4:
								conv = new ButtonConverter(graph,(CheckBoxControl)fc);
								break;
							case 5:
								conv = new PlaceholderConverter(graph,(RadioControl)fc);
								break;
							case 3:
								conv = new ScrollBarConverter(graph,(SymbolBox)fc);
								break;
							case 7:
								conv = new CheckControlConverter(graph,(ComboBox)fc);
								break;
							case 6:
								conv = new SpinControlConverter(graph,(ListControl)fc);
								break;
							case 9:
								conv = new TextFieldWriter(graph,(TextBox2)fc);
								break;
							case 10:
								conv = new ImageConverter(graph,(ImageShape)fc);
								break;
							case 11:
								conv = new LineConverter(graph,(LineElement)fc);
								break;
							case 15:
								conv = new ListControlConverter(graph,(ButtonControl)fc);
								break;
							case 16:
								conv = new TextControlConverter(graph,(BrowseControl)fc);
								break;
							case 17:
								conv = new SimpleControlConverter(graph,(TextElement)fc);
								break;
							case 18:
								// 块文本不能放在表格中,需先结束当前表格
								this.canAppend = false;
								conv = new BlockFieldWriter(graph,(TextLabel)fc);
								break;
							case 20:
								conv = new PictureFieldWriter(graph,(CustomComponent)fc);
								break;
							case 28:
								conv = new ShapeConverter(graph,(GraphShape)fc);
								break;
							// An unlisted type leaves conv null, and the cell is left without
							// converted content.
							default:
								break;
						}
						// The document is handed over before applyAttributes, because the image,
						// line and shape converters embed through it.
						if (conv != null) {
							conv.setWpDocument(this.getWpDocument());
							conv.applyAttributes();
						}
					}
					if (this.canAppend) {
						row.appendChild(cell);
					} else {
						// The replacement table copies the current table's format, so the left
						// indent and alignment carry on after the block text.
						Table table2 = new Table();
				
						table2.setOffset(0);
						
						table2.getFormat().copyFrom(table.getFormat());
						//将原先的表格结束
						table.syncColumnWidths((ActionContext) null);
						this.appendTable(table);
						//将当前单元格中的段落添加至文档
						for (int i = 0; i< cell.getChildrenCount(); i++) {
							// The cell's paragraphs go straight into the section between the two
							// tables, and the cell itself is not kept.
							section.appendPage((Paragraph)cell.getChildAt(i));
						}
						// Rows from here on, including the rest of this row, go into the new
						// table.
						table = table2;
					}
				}
				// A row whose last cell held block text is still appended when it holds other
				// cells.
				if (this.canAppend || row.getChildrenCount() > 0) {
					table.appendChild(row);	
				}
				
			}
			// An empty table is not synced; appendTable still sets its column widths but does not
			// add it.
			if (table.getChildrenCount() > 0)
				table.syncColumnWidths((ActionContext) null);
			this.appendTable(table);
			// An empty paragraph always follows the table step, whether or not a table was added.
			section.appendPage(new Paragraph());
			
		}  
	}

	
	/**
	 * 设置列宽,非空表格加入节中
	 */
	private void appendTable(Table table) {
		// Column widths are written into the table format before the emptiness check, so a dropped
		// table gets them too.
		float width[] = table.getColumnWidths();
		table.getFormat().setColumnWidths(width);
	
		if (table.getChildrenCount() > 0) {
			section.appendTable(table);
		}
	}
	public WPDocument getWpDocument() {
		return wpDocument;
	}
	public void setWpDocument(WPDocument wpDocument) {
		this.wpDocument = wpDocument;
	}
}
