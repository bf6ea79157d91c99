package ralleza.office.dom.spreadsheet;

/**
 * 所有电子表格文档共用的工作表默认设置。
 */
public class SheetDefaults {
}
