/*
 * Data validation for one or more cell ranges: rule settings (allow type, operator, two formulas,
 * blank and dropdown flags), an optional input prompt and error alert, and the ranges the rule
 * covers. Ranges arrive either as SheetNodes through addRange or as text references through
 * addRangeRef. The text form is turned into SheetNodes on the first getRanges call, which needs
 * setDocument to have been called first so sheet names can be looked up. copy produces a separate
 * rule object that still shares the range nodes.
 */
package ralleza.office.dom.spreadsheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个单元格区域中单元格允许被输入的格式（数据有效性）。
 * 
 */
public class DataValidation {

	/**
	 * Used only by getRanges to look sheets up by name, so it must be set before text references
	 * are resolved.
	 */
	private SSDocument document;

	private List<SheetNode> ranges;

	/**
	 * Pending text references, kept until getRanges resolves them and then dropped.
	 */
	private List<String> rangeRefs;

	public void setDocument(SSDocument document) {
		this.document = document;
	}

	/**
	 * 是否显示输入提示信息
	 * 
	 * @return
	 */
	public boolean isPromptVisible() {
		// With no prompt object, the prompt counts as hidden.
		return inputPrompt != null && inputPrompt.isShowPrompt();
	}

	public boolean isErrorAlertShown() {
		return errorAlert != null && errorAlert.isShowError();
	}

	/**
	 * 增加字符型的区域地址引用
	 * 
	 * @param cRef
	 */
	public void addRangeRef(String cRef) {
		if (rangeRefs == null) {
			rangeRefs = new ArrayList<String>();
		}
		rangeRefs.add(cRef);
	}

	/**
	 * 获取校验区域，首次调用时将字符型的区域地址引用解析为区域
	 * 
	 * @return
	 */
	public List<SheetNode> getRanges() {
		// Resolution only happens while no range list exists yet. Once addRange or an earlier call
		// has created the list, this branch is skipped.
		if (ranges == null && rangeRefs != null) {
			ranges = new ArrayList<SheetNode>();
			for (String rangeRef : rangeRefs) {
				CellRangeReference add = new CellRangeReference(rangeRef);
				CellReference startRef = add.getFirstCell();
				CellReference endRef = add.getLastCell();
				// The sheet comes from the first cell only, so both corner points get this sheet's
				// index even if the last cell names another sheet.
				String sheetRef = startRef.getSheetName();
				// Requires setDocument to have been called; with a null document this line throws
				// NullPointerException.
				SSSheet sheet = document.getSheet(sheetRef);
				CellPoint start = new CellPoint(sheet.getIndex(),
						startRef.getRow(), startRef.getColumn());
				CellPoint end = new CellPoint(sheet.getIndex(),
						endRef.getRow(), endRef.getColumn());
				SheetNode cl = new SheetNode(start, end, sheet);
				ranges.add(cl);

			}
			// The references are discarded after resolution, so later calls return the cached
			// list.
			rangeRefs.clear();
			rangeRefs = null;
		}
		return ranges;
	}

	/**
	 * 增加校验区域
	 * 
	 * @param cl
	 */
	public void addRange(SheetNode cl) {
		if (ranges == null) {
			ranges = new ArrayList<SheetNode>();
		}
		ranges.add(cl);
	}

	private byte allowType;

	private byte operator;

	private String formula1;

	private String formula2;

	private boolean allowBlank;

	private boolean showDropdown;

	private InputPrompt inputPrompt;

	private ErrorAlert errorAlert;

	public byte getAllowType() {
		return allowType;
	}

	public void setAllowType(byte allowType) {
		this.allowType = allowType;
	}

	public byte getOperator() {
		return operator;
	}

	public void setOperator(byte operator) {
		this.operator = operator;
	}

	public String getFormula1() {
		return formula1;
	}

	public void setFormula1(String formula1) {
		this.formula1 = formula1;
	}

	public String getFormula2() {
		return formula2;
	}

	public void setFormula2(String formula2) {
		this.formula2 = formula2;
	}

	public boolean isAllowBlank() {
		return allowBlank;
	}

	public void setAllowBlank(boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	public boolean isShowDropdown() {
		return showDropdown;
	}

	public void setShowDropdown(boolean showDropdown) {
		this.showDropdown = showDropdown;
	}

	public InputPrompt getInputPrompt() {

		return inputPrompt;
	}

	public void setInputPrompt(InputPrompt inputPrompt) {
		this.inputPrompt = inputPrompt;
	}

	public ErrorAlert getErrorAlert() {
		return errorAlert;
	}

	public void setErrorAlert(ErrorAlert errorAlert) {
		this.errorAlert = errorAlert;
	}

	/**
	 * 清空校验区域
	 */
	public void clearRanges() {
		// Only resolved ranges are cleared; text references still pending in rangeRefs are kept.
		if (this.ranges != null) {
			this.ranges.clear();
		}
	}

	/**
	 * Ranges are shared with the copy rather than cloned, and unresolved string references and the
	 * document are carried over. A clone failure is printed and the copy proceeds without that
	 * part.
	 */
	public DataValidation copy() {
		DataValidation copy = new DataValidation();
		copy.setAllowBlank(this.allowBlank);
		if (this.errorAlert != null) {
			try {
				copy.setErrorAlert((ErrorAlert) this.errorAlert.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		copy.setFormula1(this.formula1);

		if (this.inputPrompt != null) {

			try {
				copy.setInputPrompt((InputPrompt) this.inputPrompt.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		copy.setOperator(this.operator);
		if (this.ranges != null) {
			for (SheetNode range : this.ranges) {
				copy.addRange(range);
			}
		}
		if (this.rangeRefs != null) {
			for (String rangeRef : this.rangeRefs) {
				copy.addRangeRef(rangeRef);
			}
		}
		copy.setDocument(this.document);
		copy.setFormula2(this.formula2);
		copy.setShowDropdown(this.showDropdown);
		copy.setAllowType(this.allowType);
		return copy;
	}

	/**
	 * 输入提示信息
	 */
	public class InputPrompt implements Cloneable {

		private boolean showPrompt;

		private String promptTitle;

		private String promptText;

		public boolean isShowPrompt() {
			return showPrompt;
		}

		public void setShowPrompt(boolean showPrompt) {
			this.showPrompt = showPrompt;
		}

		public String getPromptTitle() {
			return promptTitle;
		}

		public void setPromptTitle(String promptTitle) {
			this.promptTitle = promptTitle;
		}

		public String getPromptText() {
			return promptText;
		}

		public void setPromptText(String promptText) {
			this.promptText = promptText;
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			// Object.clone makes a field-by-field copy that includes the hidden reference to the
			// enclosing DataValidation, so the clone still belongs to the original's outer
			// instance.
			Object clone = super.clone();
			return clone;
		}
	}

	/**
	 * 出错信息
	 */
	public class ErrorAlert implements Cloneable {

		private boolean showError;

		private AlertStyle alertStyle;

		private String errorTitle;

		private String errorText;

		public boolean isShowError() {
			return showError;
		}

		public void setShowError(boolean showError) {
			this.showError = showError;
		}

		public AlertStyle getStyle() {
			return alertStyle;
		}

		public void setStyle(AlertStyle style) {
			this.alertStyle = style;
		}

		public String getErrorTitle() {
			return errorTitle;
		}

		public void setErrorTitle(String errorTitle) {
			this.errorTitle = errorTitle;
		}

		public String getErrorText() {
			return errorText;
		}

		public void setErrorText(String errorText) {
			this.errorText = errorText;
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			// This is the same shallow copy as InputPrompt and is tied to the same enclosing
			// validation. alertStyle is one of the AlertStyle constants, so the copy refers to the
			// same instance.
			ErrorAlert error = (ErrorAlert) super.clone();
			error.alertStyle = this.alertStyle;
			return error;
		}

	}

	/**
	 * The private constructor means the only instances are the three constants below.
	 */
	public static final class AlertStyle {

		private String text;

		private AlertStyle(String text) {
			this.text = text;
		}

		/**
		 * 按名称（忽略大小写）查找，找不到时返回STOP
		 */
		public static AlertStyle fromText(String text) {
			// Matching ignores case, so "Warning" returns WARNING. Null or an unknown name such as
			// "abc" falls through to STOP.
			for (AlertStyle alert : VALUES) {
				if (alert.text.equalsIgnoreCase(text)) {
					return alert;
				}
			}
			return STOP;
		}

		public String getText() {
			return text;
		}

		public static final AlertStyle WARNING = new AlertStyle("warning");

		public static final AlertStyle STOP = new AlertStyle("stop");

		public static final AlertStyle INFORMATION = new AlertStyle(
				"information");

		/**
		 * This array is declared after the three constants so that, under static initialisation
		 * order, it captures them rather than nulls; fromText depends on this.
		 */
		private static final AlertStyle[] VALUES = { STOP, WARNING, INFORMATION };
	}
}
