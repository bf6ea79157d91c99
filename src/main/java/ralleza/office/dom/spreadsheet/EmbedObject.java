package ralleza.office.dom.spreadsheet;

/**
 * 浮动对象在工作表中的锚定位置（由 CellPoint 实现）。
 */
public interface EmbedObject {
}
