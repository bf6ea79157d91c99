package ralleza.office.dom.spreadsheet;

/**
 * 工作表属性集（由 SheetProperties 实现）。
 */
public interface SheetSetup {
}
