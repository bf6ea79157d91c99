/*
 * Turns a reference text from a formula into cell values for the evaluator. A range becomes the
 * wrapped values of its cells joined by Function.SEPARATOR, a single cell becomes one wrapped
 * value, and any other text is returned unchanged. Sheets are resolved through the cell node's
 * document, and each cell computes its own value with the node as context.
 */
package net.sf.renrovik.ss;

import ralleza.office.dom.spreadsheet.CellRangeReference;
import ralleza.office.dom.spreadsheet.CellReference;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;

import java.util.regex.Pattern;

import net.sf.renrovik.EvalSymbols;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.ReferenceExpander;
import net.sf.renrovik.function.Function;

/**
 * 实现单元格引用的值提取要求,
 * <p>
 * 单元格名称前可以带工作表名称,格式如下:{@code ([\p{L}\p{N}_]+!|'[^']+'!)} <br>
 * 单元格名称不区分大小写,行与列前可带 $ ,即 单元格 = column_标识+row_标识.
 * 单元格范围由上述单元格依靠冒号连接,例如 {@code A1:$B$2}
 */

public class RefExpander implements ReferenceExpander<CellNode> {
	/** 工作表前缀的正则表达式. */
	private static final String SHEET_PREFIX = "([\\p{L}\\p{N}_]+!|'[^']+'!)?";
	/** 行,即单元格中数字,允许以美元标识开头,不由字母组成 */
	private static final String ROW_PART = "\\$?[0-9]+";
	/** 列,即单元格中单词,允许以美元标识开头,由字母组成. */
	private static final String COLUMN_PART = "\\$?[a-z]+";
	/** 工作表名称,行和列组成,其中单元格名不区分大小写 */
	private static final String CELL_PART = SHEET_PREFIX + COLUMN_PART + ROW_PART;
	/** 单元格范围,由 单元格+ \s*分隔符\s*+单元格,拼装取得 */
	private static final String RANGE_SEPARATOR = "\\s*:\\s*";

	/** 单元格范围的正则表达式. */
	private static final String RANGE_REGEX = SHEET_PREFIX + "(" + CELL_PART + RANGE_SEPARATOR
			+ CELL_PART + "|" + COLUMN_PART + RANGE_SEPARATOR + COLUMN_PART + "|" + ROW_PART
			+ RANGE_SEPARATOR + ROW_PART + ")";

	/** 用于匹配单个单元格引用的正则表达式. */
	private static final Pattern CELL_PATTERN = Pattern.compile(CELL_PART, Pattern.CASE_INSENSITIVE);

	/**
	 * Both patterns are case-insensitive, so the lowercase [a-z] column part also accepts A1 or
	 * $B$2. A range may be two cells, two columns such as A:C or two rows such as 1:3, with spaces
	 * allowed around the colon and an optional prefix like Sheet1! or 'My Sheet'!.
	 */
	private static final Pattern RANGE_PATTERN = Pattern.compile(RANGE_REGEX,
			Pattern.CASE_INSENSITIVE);

	private String wrapValue(CellNode context, SSCell cell) throws ParseException2 {
		/** 单元格不存在时使用的占位值 */
		String cellV = EvalSymbols.MISSING_VALUE;
		// With a null cell the missing-value placeholder is wrapped instead, so the method never
		// returns null.
		if (cell != null) {
			cellV = cell.evaluate(context);
		}
		return EvalSymbols.VALUE_START + cellV + EvalSymbols.VALUE_END;
	}

	/**
	 * 计算单元格引用的当前值.由上下文context确定工作表.
	 * 
	 * @param context
	 * @param cellRef
	 *            单元格引用 not null
	 */
	private String evaluateCell(CellNode context, CellReference cellRef) throws ParseException2 {
		SSSheet sheet = resolveSheet(context, cellRef);
		return wrapValue(context, sheet.getCell(cellRef.getRow(), cellRef.getColumn()));
	}

	/**
	 * 解析单元格引用所在的工作表,未指定工作表时使用活动工作表.
	 * <p>
	 * @param context
	 * @param cellRef
	 * @return
	 */
	private SSSheet resolveSheet(CellNode context, CellReference cellRef) {
		SSDocument doc = context.getDocument();
		String sheetName = cellRef.getSheetName();
		SSSheet sheet = null;
		// A reference without a sheet name falls back to the document's active sheet, which need
		// not be the sheet that holds the context cell.
		if (sheetName == null) {
			sheet = doc.getActiveSheet();
		} else {
			sheet = doc.getSheet(sheetName);
		}
		return sheet;
	}

	/**
	 * 将单元格引用或单元格范围转换为单元格的值.
	 * <p>
	 * 单元格范围的各个值以记录分隔符连接;不是单元格引用时原样返回.
	 * 
	 * @param context
	 *            上下文
	 * @param cell
	 *            单元格引用或其他表达式片段
	 * @return nonnull place_holder or val.
	 */
	public String expandReferences(CellNode context, String cell) throws ParseException2 {
		/** 1_单元格范围. */
		if (RANGE_PATTERN.matcher(cell).matches()) {
			CellRangeReference range = new CellRangeReference(cell);
			CellReference from = range.getFirstCell();
			CellReference to = range.getLastCell();
			int startRow = from.getRow();
			short startCol = from.getColumn();
			int endRow = to.getRow();
			int endCol = to.getColumn();
			// The whole range is read from the sheet of its first cell. The end row and column are
			// clamped to the sheet's maximum but the start is not, so a start beyond the maximum
			// gives an empty string.
			SSSheet sheet = resolveSheet(context, from);
			endRow = Math.min(endRow, sheet.getMaxRow());
			endCol = Math.min(endCol, sheet.getMaxColumn());
			StringBuffer strBuf = new StringBuffer();
			// Cells are visited row by row: for A1:B2 the order is A1, B1, A2, B2, and each value
			// is wrapped and followed by a separator.
			for (int rowCount = startRow; rowCount <= endRow; rowCount++) {
				for (int colCount = startCol; colCount <= endCol; colCount++) {
					String valStr = wrapValue(context, sheet.getCell(rowCount, colCount));
					if (valStr != null) {
						/** 以记录分隔符连接各单元格的值 */
						strBuf.append(valStr).append(Function.SEPARATOR);
					}
				}
			}
			/** 去掉最后一个分隔符. */
			if (strBuf.length() > 0) {
				// Drops the last character, which is the separator appended after the final value.
				strBuf.deleteCharAt(strBuf.length() - 1);
			}
			return strBuf.toString();
		}
		/** 2_单个单元格引用的评估. */
		if (CELL_PATTERN.matcher(cell).matches()) {
			return evaluateCell(context, new CellReference(cell));
		}
		return cell;
	}
}
