/*
 * Supplies the default iteration setting as an interface constant built by a private helper.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 工作簿计算设置的默认值（由 SheetProperties 实现）。
 */
public interface SheetSetup {

	/** 默认迭代计算设置：迭代100次，最大偏差0.001。 */
	SheetProperties.Dimension2 DEFAULT_PAGE_SIZE = iteration(100, 0.001);

	/**
	 * Private interface method, which needs Java 9 or later; it sets count and scale on a new
	 * Dimension2.
	 */
	private static SheetProperties.Dimension2 iteration(int count, double scale) {
		SheetProperties.Dimension2 value = new SheetProperties.Dimension2();
		value.setCount(count);
		value.setScale(scale);
		return value;
	}
}
