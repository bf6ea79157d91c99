/*
 * Rule set stored in the inherited attribute storage under keys FLAG_BASE+1 to FLAG_BASE+4: a list
 * of Condition objects, a list of SheetInfo entries, a priority and a window size. The add methods
 * read the current list, create one when none is stored, append to it and write it back. The
 * remove methods edit the returned list in place. Priority and window size read back as 1 and 20
 * when absent.
 */
package ralleza.office.dom.ss.format;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributedElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动重复规则情况的文档
 * 
 */
public class RuleSet extends AttributedElement {

	private static final int FLAG_BASE = 0x60010000;

	/**
	 * 条件公式集合
	 */
	private static final int FLAG_CONDITIONS = FLAG_BASE + 1;

	/**
	 * 关联的电子表格单位
	 */
	private static final int FLAG_SHEETS = FLAG_BASE + 2;

	private static final int FLAG_PRIORITY = FLAG_BASE + 3;

	private static final int FLAG_WINDOW = FLAG_BASE + 4;

	/**
	 * Upper bound for hasAttribute. It equals FLAG_WINDOW, the highest key in use, so a new key
	 * above it needs this value raised.
	 */
	private static final int FLAG_WINDOW_MAX = FLAG_BASE + 4;

	public RuleSet(DomNodeList data){
		super(data);

	}

	/**
	 * 规则集中的条件集合
	 * 
	 * @return : 条件集合，类型为条件单位集合
	 */
	@SuppressWarnings("unchecked")
	public List<Condition> getConditions() {
		return (List<Condition>) getAttribute(FLAG_CONDITIONS);
	}

	/**
	 * 设置规则集中的条件集合
	 * 
	 * @param list
	 *            : 条件集合，类型为条件单位集合
	 */
	public void setConditions(List<Condition> list) {
		putValue(FLAG_CONDITIONS, list);
	}

	/**
	 * 为规则集添加条件
	 * 
	 * @param condition
	 *            : 添加的条件
	 */
	public void addCondition(Condition condition) {
		if (null == condition) {
			return;
		}
		// getConditions returns null until a list has been stored. setConditions then stores
		// either the new list or the one just read.
		List<Condition> list = getConditions();
		if (null == list) {
			list = new ArrayList<Condition>();
		}
		list.add(condition);
		setConditions(list);
	}

	/**
	 * 为规则集中移除条件
	 * 
	 * @param condition
	 *            : 需要移除的条件
	 */
	public void removeCondition(Condition condition) {
		if (null == condition) {
			return;
		}
		// With no stored list there is nothing to remove. A found list is edited directly and not
		// passed back to setConditions.
		List<Condition> list = getConditions();
		if (null == list) {
			return;
		}
		// Condition does not override equals, so only the same instance is removed, and only its
		// first occurrence.
		list.remove(condition);
	}

	/**
	 * 获得关联的Sheet信息列表
	 * 
	 * @return 关联的单位信息列表
	 */
	@SuppressWarnings("unchecked")
	public List<SheetInfo> getSheets() {
		return (List<SheetInfo>) getAttribute(FLAG_SHEETS);
	}

	/**
	 * 设置关联的Sheet信息列表
	 * 
	 * @param sheets
	 *            关联的Sheet信息列表
	 */
	public void setSheets(List<SheetInfo> sheets) {
		putValue(FLAG_SHEETS, sheets);
	}

	/**
	 * 为规则集中添加sheet单位
	 * 
	 * @param sheet
	 *            : 添加的sheet单位
	 */
	public void addSheet(SheetInfo sheet) {
		if (null == sheet) {
			return;
		}
		List<SheetInfo> list = getSheets();
		if (null == list) {
			list = new ArrayList<SheetInfo>();
		}
		list.add(sheet);
		setSheets(list);
	}

	/**
	 * 为规则集中移除sheet单位
	 * 
	 * @param sheet
	 *            : 需要移除的sheet单位
	 */
	public void removeSheet(SheetInfo sheet) {
		if (null == sheet) {
			return;
		}
		List<SheetInfo> list = getSheets();
		if (null == list) {
			return;
		}
		// SheetInfo has no equals override either, so removal matches only the same instance.
		list.remove(sheet);
	}

	/**
	 * 获得优先级,默认为1
	 */
	public int getPriority() {
		Object obj = getAttribute(FLAG_PRIORITY);
		if (obj == null) {
			return 1;
		}
		// The stored value must be an Integer, which is what setPriority stores for an int.
		return (Integer) obj;
	}

	/**
	 * 设置优先级,默认为1
	 * 
	 * @param priority
	 *            :优先级
	 */
	public void setPriority(int priority) {
		// The default 1 goes through updateValue and any other value through putValue, matching
		// the 1 that getPriority reports when the key is absent.
		if (priority == 1) {
			updateValue(FLAG_PRIORITY, 1);
		} else {
			putValue(FLAG_PRIORITY, priority);
		}
	}

	/**
	 * 获得窗体尺寸,默认尺寸为20
	 */
	public int getWindowSize() {
		Object obj = getAttribute(FLAG_WINDOW);
		if (obj == null) {
			return 20;
		}
		return (Integer) obj;
	}

	/**
	 * 设置窗体尺寸,默认尺寸为20
	 * 
	 * @param windowSize
	 *            :窗体尺寸
	 */
	public void setWindowSize(int windowSize) {
		// Same split as setPriority, with 20 as the default that getWindowSize falls back to.
		if (windowSize == 20) {
			updateValue(FLAG_WINDOW, 20);
		} else {
			putValue(FLAG_WINDOW, windowSize);
		}
	}

	public AttributedElement duplicate() {
		throw new UnsupportedOperationException();
	}

	public boolean hasAttribute(Object index) {
		// The index must be an Integer or the cast throws ClassCastException. For example,
		// FLAG_BASE+4 gives true and FLAG_BASE+5 gives false.
		int pos = ((Integer) index).intValue();
		return ((FLAG_BASE <= pos) && (pos <= FLAG_WINDOW_MAX));
	}

	public Object getDefaultValue(Object o) {
		return null;
	}

	public boolean validateValue(Object value, Object data) {
		throw new UnsupportedOperationException();
	}

	public String getTagName() {
		throw new UnsupportedOperationException();
	}

	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

}
