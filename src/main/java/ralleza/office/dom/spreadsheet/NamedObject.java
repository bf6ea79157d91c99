/*
 * A named style whose properties all live in one attribute set. Character, layout and format views
 * are built on demand over that same set, so writing through a view or through the typed setters
 * here changes the same attributes. The keepDefaults flag decides whether writing a default value
 * removes the attribute or stores it, and it is handed to each view when the view is created.
 * isSameAs compares two styles attribute by attribute, and copy yields a separate style with a
 * copy of the set.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.StyledElement;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.ss.format.GeneralFormat;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.wordprocessing.CharFormat;

import java.util.Enumeration;

/**
 * 表示工作簿中的命名对象。
 */
public class NamedObject extends StyledElement {

	/**
	 * true时，写入默认值会移除对应属性；该值同时传递给各属性视图。默认为false
	 */
	private boolean keepDefaults = false;

	/**
	 * 字符属性
	 */
	private CharFormat style;

	private StyleProperties layout;

	/**
	 * 格式化属性
	 */
	private GeneralFormat format;

	public NamedObject(String ns) {
		super(ns, null);
		setId(ns);
		// Styles are looked up by their reference, so the id is the reference too.
		setReference(ns);
		if (ns == null) {
			this.keepDefaults = false;
		}
	}

	/**
	 * true时，写入默认值会移除对应属性，默认为false
	 * 
	 * @param keep
	 */
	public void setKeepDefaults(boolean keep) {
		this.keepDefaults = keep;
	}

	@Override
	public String describe() {
		StringBuilder text = new StringBuilder();
		// Styles defining this attribute print their key name followed by "+"; the others print
		// type, id, name and alias. Both end with the format text, which creates the format view
		// if needed.
		if (isDefined(Integer.valueOf(268435457))) {
			text.append(getKey().getName() + "+");
		} else {
			text.append(getTypeName() + ":标识=" + getId() + ",名称="
					+ getName() + ",别名=" + getAlias() + " ");
		}
		text.append(getFormat().toText());
		return text.toString();
	}

	@Override
	public int getKind() {
		return 1;
	}

	/**
	 * 获得一个CharFormat对象，该对象反映当前命名对象的字符属性，首次调用时创建。
	 * 
	 * @return CharFormat
	 */
	public CharFormat getStyle() {
		if (this.style == null) {
			this.style = new CharFormat(getAttributeSet());
			this.style.bind(this);
			// The flag is read only at creation, and a later setKeepDefaults call does not reach
			// views already built. Set it before the first getStyle, getLayout or getFormat call.
			this.style.setKeepDefaults(this.keepDefaults);
		}
		return style;
	}

	/**
	 * 获得一个StyleProperties对象，首次调用时创建。
	 * 
	 * @return
	 */
	public StyleProperties getLayout() {
		if (this.layout == null) {
			this.layout = new StyleProperties(getAttributeSet());
			this.layout.bind(this);
			this.layout.setKeepDefaults(this.keepDefaults);
		}
		return this.layout;
	}

	/**
	 * 获得一个GeneralFormat对象，首次调用时创建。
	 * 
	 * @return
	 */
	public GeneralFormat getFormat() {
		if (this.format == null) {
			this.format = new GeneralFormat(getAttributeSet());
			this.format.bind(this);
			this.format.setKeepDefaults(this.keepDefaults);
		}
		return this.format;
	}

	public byte getRank() {
		Object value = getAttribute(Integer.valueOf(1610809363));
		return (value == null) ? 0 : (Byte) value;
	}

	public void setRank(byte rank) {
		// Example: with keepDefaults true, setRank(0) removes the attribute and getRank falls back
		// to 0. With it false, the 0 is stored explicitly.
		if (keepDefaults && rank == 0) {
			removeAttribute(Integer.valueOf(1610809363));
		} else {
			setAttribute(Integer.valueOf(1610809363),
					Byte.valueOf(rank));
		}
	}

	/**
	 * 设置样式的适用范围，0为默认。
	 */
	public void setScope(byte scope) {
		if (keepDefaults && scope == 0) {
			removeAttribute(Integer.valueOf(1610809365));
		} else {
			setAttribute(Integer.valueOf(1610809365), Byte.valueOf(scope));
		}
	}

	public String getCategory() {
		Object value = getAttribute(Integer.valueOf(1610809364));
		return (value == null) ? "general" : (String) value;
	}

	public void setCategory(String category) {
		// Here the value treated as default is null, not "general". With keepDefaults true, null
		// removes the attribute, which then reads back as "general".
		if (keepDefaults && category == null) {
			removeAttribute(Integer.valueOf(1610809364));
		} else {
			setAttribute(Integer.valueOf(1610809364), category);
		}
	}

	public void setBorder(Border owner) {
		if (keepDefaults && owner == null) {
			removeAttribute(Integer.valueOf(1610809351));
		} else {
			setAttribute(Integer.valueOf(1610809351), owner);
		}
	}

	public Border getBorder() {
		Object value = getAttribute(Integer.valueOf(1610809351));
		return (value == null) ? CellConstants.CELL_PARENT
				: (Border) value;
	}

	public Fill getFill() {
		Object value = getAttribute(Integer.valueOf(1610809352));
		return (value == null) ? CellConstants.DEFAULT_ALIGNMENT
				: (Fill) value;
	}

	public void setFill(Fill target) {
		if (keepDefaults && target == null) {
			removeAttribute(Integer.valueOf(1610809352));
		} else {
			setAttribute(Integer.valueOf(1610809352), target);
		}
	}

	/**
	 * The copy keeps the id, so it still names the style it was made from (applyStyle clears it
	 * before storing the copy as a new style), and gets a copy of the attribute set. Views are not
	 * copied and are rebuilt lazily on the copy. The lock keeps the flag and the set consistent
	 * with each other.
	 */
	protected NamedObject copy() {
		NamedObject copy = new NamedObject(getId());
		synchronized (this) {
			copy.keepDefaults = this.keepDefaults;
			copy.getAttributeSet().putAll(attributeSet.copy());
		}
		return copy;
	}

	/**
	 * 判断当前命名对象是否与指定的命名对象完全相同，即两者具有完全相同的属性。
	 * 
	 * @param that
	 * @return
	 */
	public boolean isSameAs(NamedObject that) {
		if (that == null) {
			return false;
		}
		if (this == that) {
			return true;
		}
		// Keys are compared by reference, so styles with distinct but equal key objects count as
		// different.
		if (getKey() != that.getKey()) {

			return false;
		}

		// 首先判断属性集元素个数，确定迭代元素
		NamedObject prim = this;
		// 次要属性迭代器
		DefaultAttributeMap attrs = null;
		// The set with fewer entries drives the loop. The larger one is copied so matched keys can
		// be crossed off without touching either style. On equal sizes, this style drives.
		if (this.getAttributeSet().size() > that.getAttributeSet().size()) {
			prim = that;
			attrs = new DefaultAttributeMap(this
					.getAttributeSet());
		} else {
			attrs = new DefaultAttributeMap(
					that.getAttributeSet());
		}
		// 这两个属性不参与比较
		attrs.remove(Integer.valueOf(268435459));
		attrs.remove(
				Integer.valueOf(268435460));

		Enumeration enumeration = prim.attributeKeys();
		while (enumeration.hasMoreElements()) {
			Object key = enumeration.nextElement();

			// These two keys are also removed from the copy above, so values for them on either
			// side never make the styles differ.
			if (key.equals(268435459) || key.equals(268435460)) {
				continue;
			}

			Object primVal = prim.getAttribute(key);
			Object subVal = attrs.get(key);
			if (primVal == null) {
				if (subVal != null) {
					return false;
				}
			} else if (!primVal.equals(subVal)) {
				return false;
			}

			attrs.remove(key);
		}

		// 次要属性迭代器需要为空
		return attrs.size() == 0;
	}
}
