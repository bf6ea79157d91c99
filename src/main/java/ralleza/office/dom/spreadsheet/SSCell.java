/*
 * A spreadsheet cell whose text lives in Run children and whose formula, when set, must begin with
 * "=". Plain text is the runs joined in order. A formula is evaluated through a CellNode created
 * on first use, which checks for circular references. computeValue writes the result back into the
 * runs, and getEvaluatedValue caches a formatted string of it. Editing methods take an
 * ActionContext and add undo commands to it only when it is non-null. Position comes from
 * rowIndex, columnIndex and sheet, since setParent ignores its argument.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.display.CellValueFormatter;
import ralleza.office.dom.ss.format.Style;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.graphics.Color2;
import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;
import ralleza.office.history.sheet.AnchorCommand;
import ralleza.office.history.sheet.StateSwapCommand;
import ralleza.office.history.sheet.StringSwapCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.error.EvalException;
import net.sf.renrovik.error.WrappedEvalException;
import net.sf.renrovik.ss.CellNode;

public class SSCell extends SSModelNode implements SectionProperties,
		Serializable {

	@Override
	public byte getModelType() {

		return 4;
	}

	@Override
	public SSDocument getDocument() {
		// A cell with no sheet, such as a fresh copy(), throws NullPointerException here.
		return getSheet().getDocument();
	}

	public int getRow() {
		return rowIndex;
	}

	public SSSheet getSheet() {
		return this.sheet;
	}

	protected void setSheet(SSSheet sheet) {
		this.sheet = sheet;
	}

	public float getNumericValue() {
		// The result is the sheet's width for this cell's column, not anything from the cell's
		// content.
		return getSheet().getColumnWidth(getColumn());
	}

	public int getColumn() {
		return getColumnIndex();
	}

	public byte getType() {
		// The field type is -1 unless assigned, and in that case the format's alignment is
		// reported.
		if (this.type != -1)
			return this.type;
		else
			return getCellFormat().getAlignment();
	}

	public String getDisplayText() {
		if (isFormula()) {
			// For formulas, this returns the stored text, including the leading "=", rather than
			// the result.
			return this.formula;
		} else {
			return getRawText();
		}
	}

	public String getRawText() {
		// Null runs and runs with null text are skipped, so runs "ab", null and "c" give "abc".
		if (getRuns().isEmpty()) {
			return "";
		}

		StringBuilder val = new StringBuilder();
		for (Run r : getRuns()) {
			if (r == null)
				continue;
			String text = r.getText();
			if (text == null)
				continue;
			val.append(text);
		}


		return val.toString();
	}

	public String getEvaluatedValue() {
		// The cache is refilled when the cell is dirty or nothing is cached yet; setCachedValue
		// can preset it.
		if (isDirty() || this.cachedValue == null) {
			Object value = computeValue();
			this.cachedValue = CellValueFormatter.getInstance().format(this, value);
		}

		return cachedValue;
	}

	public Object computeValue() {
		Object res = null;
		if (isFormula()) {
			try {
				res = this.evaluate((CellNode) null);

			} catch (Exception ex) {
				// An ErrorValueException supplies its error value as the result, while every other
				// exception leaves res null, so the runs stay as they were.
				if (ex instanceof ErrorValueException) {
					// 检查抛出的异常类型，如果是值为错误类型
					res = ((ErrorValueException) ex).getErrorValue();
					ex.printStackTrace();
				} else if (ex instanceof EvalException) {
					// 参数错误或是非法操作
					System.err.println("非法操作:" + ex.getMessage());
				} else {
					// 其他异常类型
					ex.printStackTrace();
				}
			}

			// 是否为合法的有效值
			if (res != null) {
				// clear leaves one emptied run, so insertText goes down its existing-run path.
				// Neither call is recorded for undo because both get a null context.
				this.clear((ActionContext) null);
				this.insertText(0, String.valueOf(res), (ActionContext) null);
			}
		} else {
			res = getRawText();
		}

		return res;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String formula, ActionContext ctx) {
		// Setting the same formula again, or null over null, returns early, so no undo step is
		// added and the evaluator is not invalidated.
		if (this.formula == null) {
			if (formula == null) {
				return;
			}
		} else {
			if (this.formula.equals(formula)) {
				return;
			}
		}

		if (ctx != null) {
			ctx.addAction(new StringSwapCommand(this, this.formula, formula));
		}

		this.formula = formula;

		// 使逻辑树的状态作出动态变化
		getEvaluator().invalidate();
	}

	public Color2 getNumberFormat() {
		return this.numberFormat;
	}

	public void setNumberFormat(Color2 numberFormat) {
		this.numberFormat = numberFormat;
	}

	public String getSubstring(int start, int end) {
		// end is inclusive: on "abcdef", getSubstring(1, 3) returns "bcd".
		return getDisplayText().substring(start, end + 1);
	}

	public void insertText(int pos, String text, ActionContext ctx) {
		// Null or empty text is ignored, so no empty run is ever created.
		if (text == null || text.equals("")) {
			return;
		}
		// A cell without runs gets a new Run holding a TextRun, and the text is appended to it.
		// This path does not set the dirty flag.
		if (getRuns().isEmpty()) {
			Run run = new Run();
			TextRun textRun = new TextRun();
			run.addChild(textRun, ctx);
			run.appendText(text, ctx);
			addRun(run, ctx);
			return;
		}

		// pos is made relative by subtracting each earlier run's length. With runs "ab" and "cde",
		// pos 4 lands in the second run at 2, and pos 2 goes to the end of the first run. A pos
		// past the total length inserts nothing.
		for (Run run : getRuns()) {
			String runText = run.getText();
			if (pos <= runText.length()) {
				run.insertText(pos, text, ctx);
				setDirty(true);
				break;
			} else {
				pos -= runText.length();
			}
		}
	}

	public void deleteText(int start, int length, ActionContext ctx) {
		// A range that crosses runs is trimmed run by run. With runs "abc" and "de", start 2 and
		// length 2: the first run loses [2,3), length becomes 1 and start 0, then the second run
		// loses [0,1), leaving "ab" and "e".
		for (Run run : getRuns()) {
			String text = run.getText();
			if (start >= text.length()) {
				start -= text.length();
				continue;
			} else {
				if (text.length() - start - length >= 0) {
					run.deleteRange(start, start + length, ctx);
					break;
				} else {
					run.deleteRange(start, text.length(), ctx);
					length -= text.length() - start;
					start = 0;
					continue;
				}
			}
		}
		// getRuns returns a new list, so removing emptied runs from the cell inside this loop does
		// not disturb the iteration.
		for (Run run : getRuns()) {
			if (run.getChildrenCount() == 0) {
				removeChild(run, ctx);
			}
		}
	}

	public void clear(ActionContext cmd) {
		if (getRuns().isEmpty()) {
			return;
		}

		// The first run object survives, emptied, as the only run, and all the others are dropped.
		Run run = getRuns().get(0);
		run.clearChild(cmd);
		clearRuns(cmd);
		addRun(run, cmd);
	}

	public Run getRunAt(int offset) {
		if (offset < 0) {
			return null;
		}

		// Each run covers the half-open range [begin, begin+length), and runs with no children are
		// skipped. With run lengths 2 and 3, offset 2 returns the second run and offset 5 returns
		// null.
		long begin = 0;
		for (Run run : getRuns()) {
			if (run.getChildrenCount() == 0) {
				continue;
			}

			long length = run.getLength2();
			if (begin <= offset && offset < begin + length) {
				return run;
			} else {
				begin += length;
			}
		}
		return null;
	}

	public boolean isBlank() {
		// 当为空,并且可视化属性为空
		if (isEmpty2() && getCellFormat().getResolvedStyle() == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isEmpty2() {
		// 当 公式不存在,并且 获取验证为空
		// 并且注释为空
		return super.isEmpty2() && !isFormula() && getValidation() == null
				&& getAnnotations().isEmpty();
	}

	public boolean addAnnotation(GraphicObject ao, ActionContext ctx) {
		// The list is created on first use, and the annotation's parent is set to this cell before
		// it is added.
		if (annotations == null) {
			annotations = new ArrayList<GraphicObject>();
		}

		// 设置父节点
		ao.setParent(this);
		if (ctx != null) {
			ctx.addAction(new AnchorCommand(this, ao, true)); // do
		}
		return annotations.add(ao);
	}

	public void removeAnnotation(GraphicObject ao, ActionContext ctx) {
		// Without an annotation list there is nothing to remove, so the dirty flag is left
		// unchanged.
		if (annotations == null) {
			return;
		}

		setDirty(true);
		annotations.remove(ao);
		if (ctx != null) {
			ctx.addAction(new AnchorCommand(this, ao, false)); // undo
		}
	}

	public void setType(byte type, ActionContext ctx) {
		if (type == getType()) {
			return;
		}

		// The format is copied before and after the change only when an undo step will be
		// recorded.
		CellFormat oldFormat = null;
		if (ctx != null) {
			oldFormat = getCellFormat().copy();
		}
		// Only the format's alignment changes, and getType reads it back while the type field is
		// -1.
		getCellFormat().setAlignment(type);

		if (ctx != null) {
			ctx.addAction(new AttributeChangeAction(this, oldFormat, getCellFormat()
					.copy()));
		}
	}

	
	public Merge getMerge() {
		SSSheet sheet = getSheet();
		if(sheet==null){
			return null;
		}
		return  sheet.getMerge(rowIndex, columnIndex);
	}

	public CellFormat getCellFormat() {
		// Created on first use over this cell's own attribute list, so format writes land in this
		// cell's attributes.
		if (this.cellFormat == null) {
			cellFormat = new CellFormat(getAttributes(), this);
		}
		return cellFormat;
	}

	
	public List<Run> getRuns() {
		// Each call builds a new list by casting every child to Run, so editing the returned list
		// does not change the cell.
		List<Run> runs = new ArrayList<Run>();
		for (DocumentNode n : list()) {
			runs.add(castTo(n, Run.class));
		}
		return runs;
	}

	public void addRun(Run run, ActionContext ctx) {
		addChild(run, ctx);
	}

	public void removeRun(Run run, ActionContext ctx) {
		removeChild(run, ctx);
	}

	public void clearRuns(ActionContext ctx) {
		clearChild(ctx);
	}

	public List<GraphicObject> getAnnotations() {
		if(annotations==null){
			// Returns a read-only view, or an empty list when no annotation was ever added.
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(annotations);
	}

	public Comment getValidation() {
		return validation;
	}

	public void setValidation(Comment validation, ActionContext ctx) {
		if (validation != null) {
			validation.setParent(this);
		}
		if (ctx != null) {
			ctx.addAction(new StateSwapCommand(this, this.validation, validation));
		}
		this.validation = validation;
		// Registration needs a sheet, so a cell without one throws NullPointerException here.
		getSheet().registerCellRef(this);
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("SSCell[");
		str.append("Sheet:").append(getSheet().getName()).append(";");
		str.append("Row:").append(this.getParent().getIndex()).append(";");
		str.append("Column:").append(this.getIndex()).append(";");
		str.append("Text:").append(this.getDisplayText()).append("]");
		return str.toString();
	}

	/**
	 * Copies the runs, the formula and the attributes but not annotations or validation. The lock
	 * keeps this cell's state together while it is read. The formula is set directly, because
	 * setFormula needs a sheet and a new copy has none.
	 */
	public SSCell copy() {
		SSCell copy = new SSCell();

		synchronized (this) {
			for (Run run : getRuns()) {
				if (run == null) {
					// Null runs are copied as null entries, so run positions line up with the
					// source.
					copy.addRun((Run) null, (ActionContext) null);
					continue;
				}

				copy.addRun((Run) run.deepCopy(), (ActionContext) null);
			}

			if (isFormula()) {
				copy.formula = getFormula();
			}

			copy.getAttributes().removeAttributesMatching(getAttributes());
		}

		return copy;
	}

	/**
	 * Adds clones of the annotations and a copy of the validation to the result of copy().
	 * The validation is set directly, because setValidation needs a sheet and a new copy has none.
	 */
	public SSCell deepCopy() {
		SSCell copy = copy();

		synchronized (this) {
			for (GraphicObject object : getAnnotations()) {
				// Each clone goes through addAnnotation, which makes the copy its parent.
				copy.addAnnotation(object.clone(),
						(ActionContext) null);
			}

			if (getValidation() != null) {
				Comment validationCopy = getValidation().copy();
				validationCopy.setParent(copy);
				copy.validation = validationCopy;
			}
		}

		return copy;
	}

	private boolean isFirstColumn() {
		return getColumnIndex() == 0;
	}

	public boolean isLastColumn() {
		// The last column is judged by this row's own column count, and the last row by the cell
		// table's last row.
		return getColumnIndex() == getSheet().getColCount(getRowIndex()) - 1;
	}

	private boolean isFirstRow() {
		return getRowIndex() == 0;
	}

	public boolean isLastRow() {
		return getRowIndex() == getSheet().getCellTable().getLastRow();
	}

	/**
	 * 当前位置的left位置的单元格
	 */
	public CellPoint getLeftCell() {
		// Edge cells return null instead of a point outside the sheet, for example the left
		// neighbour at column 0.
		if (isFirstColumn()) {
			return null;
		}

		return getReference().addCols(-1);
	}

	/**
	 * 当前位置的right位置的单元格
	 */
	public CellPoint getRightCell() {
		if (isLastColumn()) {
			return null;
		}

		return getReference().addCols(1);
	}

	/**
	 * 当前位置的above位置的单元格
	 */
	public CellPoint getAboveCell() {
		if (isFirstRow()) {
			return null;
		}

		return getReference().addRows(-1);
	}

	/**
	 * 当前位置的below位置的单元格
	 */
	public CellPoint getBelowCell() {
		if (isLastRow()) {
			return null;
		}

		return getReference().addRows(1);
	}

	public CellPoint getReference() {
		// The point is rebuilt on every call from the sheet index, the row and the column.
		return new CellPoint(getSheet().getIndex(), getRow(), getColumn());
	}

	public boolean isFormula() {
		// Text without a leading "=", such as "SUM(A1)", is not treated as a formula, so
		// getDisplayText shows the runs instead.
		return formula != null && formula.startsWith("=");
	}

	public void setCachedValue(String cachedValue) {
		this.cachedValue = cachedValue;
	}

	public boolean isLocked() {
		// Only the key's presence counts, not the value stored under it.
		return getCellFormat().containsKey(CellConstants.CELL_FLAG_Y);
	}

	/**
	 * 获取单元格数据验证
	 */
	public DataValidation getDataValidity2() {
		return getDocument().getDataValidity(getReference());
	}

	public Style getNote() {
		return note;
	}

	public void setNote(Style note) {
		this.note = note;
	}

	public SSSheet getOwnerSheet() {
		return sheet;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public void setPosition(int rowIndex, int columnIndex) {
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	@Override
	public void setParent(DocumentNode parent) {
	}

	@Override
	public int getIndex() {
		// A cell's index is its column index.
		return getColumnIndex();
	}

	@Override
	public Object cloneDeep() {
		return deepCopy();
	}

	@Override
	public Object cloneShallow() {
		return copy();
	}

	/**
	 * 对该单元格进行取值,如果是公式就动态对其计算
	 * 
	 * @param caller 发起计算的节点,可为null
	 * @return 计算结果
	 * @throws ParseException2
	 */
	public String evaluate(CellNode caller) throws ParseException2 {
		if (!isFormula()) {
			return getRawText();
		} else if (caller != null && caller.dependsOn(this)) {
			throw new WrappedEvalException("循环引用!");
		} else {
			CellNode evaluator = getEvaluator();
			evaluator.addPrecedent(caller);
			return evaluator.evaluate(this.formula.substring(1));
		}
	}

	private CellNode getEvaluator() {
		if (this.evaluator == null) {
			this.evaluator = new CellNode(this);
		}
		return this.evaluator;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	private static final long serialVersionUID = 5720683765691901953L;

	// edit表示cell是否被标记为脏数据过
	private boolean dirty;
	// 数据验证
	private Comment validation;
	// -1 表示使用单元格格式中的类型
	private byte type = -1;
	/**
	 * The raw formula text, including the leading "=" that isFormula requires.
	 */
	private String formula;
	private CellFormat cellFormat;
	// 注释
	private List<GraphicObject> annotations;
	private String cachedValue;
	private Style note;

	private Color2 numberFormat;
	private SSSheet sheet;
	/**
	 * Both indices stay -1 until setPosition or their setters run.
	 */
	private int rowIndex = -1;
	private int columnIndex = -1;
	/**
	 * Created on first use by getEvaluator and invalidated whenever the formula changes.
	 */
	private CellNode evaluator;
}
