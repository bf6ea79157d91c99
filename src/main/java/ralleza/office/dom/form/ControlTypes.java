package ralleza.office.dom.form;

/**
 * The control type codes that FormControl.getType returns, each with the name shown for a control
 * that has no id yet.
 */
public interface ControlTypes {

	/** One control type: its code and its display name. */
	final class Kind {
		private final String name;

		Kind(int code, String name) {
			this.name = name;
		}

		/**
		 * This is the name shown for a control of this kind that has no id yet.
		 */
		public String getName() {
			return name;
		}
	}

	/**
	 * Each constant is named by its code; for example, TYPE_12 is the kind for code 12.
	 */
	Kind TYPE_1 = new Kind(1, "标签");
	Kind TYPE_2 = new Kind(2, "文本框");
	Kind TYPE_3 = new Kind(3, "多行文本框");
	Kind TYPE_4 = new Kind(4, "复选框");
	Kind TYPE_5 = new Kind(5, "单选框");
	Kind TYPE_6 = new Kind(6, "列表");
	Kind TYPE_7 = new Kind(7, "下拉列表");
	Kind TYPE_8 = new Kind(8, "日期");
	Kind TYPE_9 = new Kind(9, "时间");
	Kind TYPE_10 = new Kind(10, "图片");
	Kind TYPE_11 = new Kind(11, "直线");
	Kind TYPE_12 = new Kind(12, "矩形");
	Kind TYPE_13 = new Kind(13, "椭圆");
	Kind TYPE_14 = new Kind(14, "表格");
	Kind TYPE_15 = new Kind(15, "按钮");
	Kind TYPE_16 = new Kind(16, "浏览");
	Kind TYPE_17 = new Kind(17, "超链接");
	Kind TYPE_18 = new Kind(18, "字处理");
	Kind TYPE_21 = new Kind(21, "面板");
	Kind TYPE_25 = new Kind(25, "行");
	Kind TYPE_26 = new Kind(26, "单元格");
	Kind TYPE_29 = new Kind(29, "框架");
	Kind TYPE_31 = new Kind(31, "版式");
	Kind TYPE_32 = new Kind(32, "电子表格");
	Kind TYPE_20000 = new Kind(20000, "表单");
}
