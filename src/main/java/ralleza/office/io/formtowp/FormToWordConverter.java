/*
 * Builds a word-processing section from a form page laid out as a table. convert sizes the section
 * to the page and then walks the form's rows, cells and controls. It creates one word-processing
 * cell per form cell and lets a type-specific ControlConverter write each control into that cell's
 * first paragraph. Cells collect into rows of a current table, but a cell whose last non-null
 * control is a TextLabel ends that table, writes its paragraphs straight into the section and
 * starts a fresh table. normalizeColumnWidths finishes each table and appends it when it has
 * children, and setDocument must be called before convert so the converters receive the document.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.SpinControl;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableNode;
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
import ralleza.office.graphics.PageUnit;
import ralleza.office.history.ActionContext;

public class FormToWordConverter {
	/**
	 * Form table whose rows and cells are converted; its width and height also size the section.
	 */
	private TableNode page;
	/**
	 * Receives the page settings and, in output order, every finished table and every block cell's
	 * paragraphs.
	 */
	private Section wpTarget;
	
	/**
	 * Handed to every control converter; stays null until setDocument is called.
	 */
	private WPDocument document;
	public FormToWordConverter(Section wpTarget, TableNode page) {
		this.page = page;
		this.wpTarget = wpTarget;
	}
	/**
	 * Reset to true for each cell and control; a TextLabel sets it false, which moves its cell
	 * out of the table.
	 */
	private boolean inlineFlow = true;
	public void convert() {
		SectionProperties wpsdd = wpTarget.getSectionProperties();
		
		// Every form length copied below (page size, row height, cell width, the four paddings) is
		// multiplied by this ratio.
		float dd = PageUnit.getTransformRatio(9, 3);
		
		wpsdd.setPageWidth(page.getWidth() * dd);
		wpsdd.setOrientation((byte) 1);
		wpsdd.setPageHeight(page.getHeight() * dd);
		wpsdd.setColumnCount(0);
		wpsdd.setTopMargin(0);
		wpsdd.setBottomMargin(0);
		wpsdd.setLeftMargin(0);
		wpsdd.setRightMargin(0);
		if(page != null){
			// Current table: rows are appended to it until a block cell flushes it and replaces it
			// with a fresh one.
			Table wpTable = new Table();
			wpTable.setIndent(0);
			ParagraphFormat fmt = wpTable.getParagraphFormat();
			fmt.setBorderVisible(false);
			fmt.setBorderType((byte)2);
			fmt.setTopPadding(3);
			fmt.setBottomPadding(3);
			fmt.setLeftPadding(3);
			fmt.setRightPadding(3);
			fmt.setBorderColor(page.getStyle().getForeground());
			// The casts require each page child in this range to be a TableRow and each row child
			// to be a TableCell; any other type throws ClassCastException.
			for(int ii=0; ii < page.getRowCount(); ii++){
				ralleza.office.dom.wordprocessing.TableRow wpRow = new ralleza.office.dom.wordprocessing.TableRow();
				TableRow formRow = (TableRow)page.getChildAt(ii);
				wpRow.getRowAttributes().setHeight(formRow.getHeight() * dd);
				for(int nn=0; nn < formRow.getCellCount(); nn++){
					Cell cell = new Cell();
					TableCell formCell = (TableCell)formRow.getChildAt(nn);
					
					cell.getCellProperties().setBorderEnabled(true);
					cell.getCellProperties().setWidth(formCell.getWidth() * dd);	
					cell.getCellProperties().setFixedWidth(true);	
					// Alignments are copied unchanged, while the paddings below are scaled by dd
					// like every other length.
					cell.getCellProperties().setVerticalAlignment(formCell.getCellProperties().getVerticalAlignment());
					cell.getCellProperties().setHorizontalAlignment(formCell.getCellProperties().getHorizontalAlignment());
					cell.getCellProperties().setTopPadding(formCell.getCellProperties().getTopPadding() * dd);
					cell.getCellProperties().setBottomPadding(formCell.getCellProperties().getBottomPadding() * dd);
					cell.getCellProperties().setLeftPadding(formCell.getCellProperties().getLeftPadding() * dd);
					cell.getCellProperties().setRightPadding(formCell.getCellProperties().getRightPadding() * dd);
					

					cell.getCellProperties().setBorderType((byte)2);
					
					inlineFlow = true;
					for(int jj=0; jj < formCell.getChildrenCount(); jj++){
						FormControl ctrl = (FormControl)formCell.getChildAt(jj);
						if(ctrl != null){
							// Because the flag is reset for each control, only the cell's last
							// non-null control decides it: a TextLabel followed by another control
							// leaves the cell in the table.
							inlineFlow = true;
							// Every control of the cell is converted into this same first
							// paragraph, which must already exist as child 0 of the new cell.
							Paragraph p = (Paragraph)cell.getChildAt(0);
							p.setStyleIndex(0);
							ControlConverter target = null;
							// The checks are not exclusive: when a control is an instance of
							// several of these types, the last matching check decides its
							// converter.
							if(ctrl instanceof TextBox2){
								target = new TextFieldWriter(p, (TextBox2)ctrl);
							}
							if(ctrl instanceof TextShape){
								target = new RadioGroupConverter(p,(TextShape)ctrl);
							}
							if(ctrl instanceof TextBox){
								target = new OptionConverter(p, (TextBox)ctrl);
							}
							if(ctrl instanceof SymbolBox){
								target = new ScrollBarConverter(p,(SymbolBox)ctrl);
							}
							if(ctrl instanceof CalendarField){
								target = new ComboBoxConverter(p, (CalendarField)ctrl);
							}
							if(ctrl instanceof CheckBoxControl){
								target = new ButtonConverter(p,(CheckBoxControl)ctrl);
							}
							if(ctrl instanceof RadioControl){
								target = new PlaceholderConverter(p,(RadioControl)ctrl);
							}
							if(ctrl instanceof ButtonControl){
								target = new ListControlConverter(p, (ButtonControl)ctrl);
							}
							if(ctrl instanceof BrowseControl){
								target = new TextControlConverter(p,(BrowseControl)ctrl);
							}
							if(ctrl instanceof ComboBox){
								target = new CheckControlConverter(p, (ComboBox)ctrl);
							}
							if(ctrl instanceof SpinControl){
								target = new SpinControlConverter(p, (SpinControl)ctrl);
							}
							if(ctrl instanceof LineElement){
								target = new LineConverter(p,(LineElement)ctrl);
							}
							if(ctrl instanceof ImageShape){
								target = new ImageConverter(p,(ImageShape)ctrl);
							}
							if(ctrl instanceof TextElement){
								target = new SimpleControlConverter(p, (TextElement)ctrl);
							}
							if(ctrl instanceof GraphShape){
								target = new ShapeConverter(p, (GraphShape)ctrl);
							}
							if(ctrl instanceof TextLabel){
								inlineFlow = false;
								target = new BlockFieldWriter(p, (TextLabel)ctrl);
							}
							if(ctrl instanceof CustomComponent){
								target = new PictureFieldWriter(p, (CustomComponent)ctrl);
							}
							// If no type matched, target stays null and the cell is left without
							// converted content.
							if(target != null){
								// The document comes from setDocument and is set on the converter
								// before its attributes are applied.
								target.setWpDocument(this.getDocument());
								target.applyAttributes();
							}
						}
					}
					if(inlineFlow){
						wpRow.appendChild(cell);
					} else {
						// a block field breaks the table: flush it, emit the cell's paragraphs, then continue in a new table
						Table anotherTable = new Table();
						anotherTable.setIndent(0);
						// The replacement table takes the current table's paragraph format before
						// the current one is flushed.
						anotherTable.getParagraphFormat().copyFrom(wpTable.getParagraphFormat());
						// Flushing first puts the current table into the section ahead of the
						// label's paragraphs.
						normalizeColumnWidths(wpTable);
						// The cell itself joins no row; only its paragraphs reach the section.
						for(int nn1 = 0; nn1 < cell.getChildrenCount(); nn1++){
							Paragraph p = (Paragraph)cell.getChildAt(nn1);
							this.wpTarget.appendPage(p);
						}
						// Cells added to wpRow before this one stay in that row, which goes into
						// the new table at the row's end, so they appear after the label's
						// paragraphs.
						wpTable = anotherTable;
					}
				}
				// A row whose last cell held a TextLabel is still appended when it holds other
				// cells.
				if(inlineFlow || wpRow.getChildrenCount() > 0){
					wpTable.appendChild(wpRow);
				}
			}
			// Flushes the last table, which is appended only if it received rows.
			normalizeColumnWidths(wpTable);
			// An empty paragraph is appended after the final table.
			Paragraph p = new Paragraph();
			this.wpTarget.appendPage(p);			
		}
	}
	// turns the column offsets into column widths and appends the table if it has content
	private void normalizeColumnWidths(Table table){
		// Widths come from differences of neighbouring offsets: offsets [0, 100, 250] give widths
		// [100, 150], so n offsets yield n - 1 widths.
		float[] colWidths = table.getColumnOffsets();
		float[] normalizeWidths = new float[colWidths.length-1];
		for(int ii=0; ii < normalizeWidths.length; ii++){
			normalizeWidths[ii] = colWidths[ii+1] - colWidths[ii];
		}
		table.getParagraphFormat().setColumnWidths(normalizeWidths);
		table.setActionContext((ActionContext) null);
		// Tables without children get column widths but are never added; for example, with two
		// TextLabel cells in a row, the second flush meets the empty table created by the first
		// and skips it.
		if(table.getChildrenCount() > 0){
			table.syncColumnWidths((ActionContext) null);
			this.wpTarget.appendTable(table);
		}
	}
	public WPDocument getDocument() {
		return document;
	}
	/**
	 * Call before convert; each converter created there receives this document.
	 */
	public void setDocument(WPDocument document) {
		this.document = document;
	}
}
