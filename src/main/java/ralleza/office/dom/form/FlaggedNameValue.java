package ralleza.office.dom.form;

import ralleza.defs.NameValue;

/**
 * 具有名称和值并标记选项
 */
public class FlaggedNameValue extends NameValue {
	/**
	 * 是否标记选择
	 */
	private boolean selected=false;
	/**
	 * 构建标记的名称和值
	 * @param name 名称
	 * @param value 值
	 */
	public FlaggedNameValue(String name, String value) {
		super(name, value);
	}
	/**
	 * 判断是否已被选择
	 * @return 是否已被选择
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * 标记本项是否被选择
	 * @param selected 值为真表示此项目已被选择
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * 生成本标记的副本
	 * @return 返回副本
	 */
	public FlaggedNameValue copy() {
		// The copy has the same name, value and selected flag as this item, so changing the
		// selection of one does not affect the other.
		FlaggedNameValue ret = new FlaggedNameValue(getName(),getValue());
		ret.selected=selected;
		return ret;
	}
}
