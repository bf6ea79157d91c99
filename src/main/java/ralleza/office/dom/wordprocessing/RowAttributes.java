package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.ConstantsH;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.BaseAttributes;

import java.util.Enumeration;

/**
 * Attributes of the row.
 */
public class RowAttributes extends BaseAttributes implements ConstantsH
{

	/**
	 * Create a <code>RowAttributes</code> object from a attribute set.
	 * 
	 * @param attrs
	 *            Attribute set
	 */
	public RowAttributes(DomNodeList attrs)
	{
		super(attrs);
	}

	/**
	 * Get the allowSplit flag.
	 * 
	 * @return The flag
	 */
	public boolean isAllowSplit()
	{
		Object val = getAttribute(Integer.valueOf(268894211));
		if (val == null) return false;
		return ((Boolean) val).booleanValue();
	}

	/**
	 * Set the allowSplit flag. If the flag is true then allow a row to be split
	 * across pages.
	 * 
	 * @param flag
	 *            The flag
	 */
	public void setAllowSplit(boolean flag)
	{
		// A false value goes through updateValue, the same value validateValue treats as the
		// default; true is stored with putValue.
		if (false == flag) updateValue(Integer.valueOf(268894211), Boolean.valueOf(false));
		else
			putValue(268894211, flag);
	}

	/**
	 * Indicates if the height is at least (false), or exactly(which means
	 * fixed) (true). false means the height is at least, true indicates the
	 * height is exactly. (If the height is defined).
	 * 
	 * @return If the height is exactly, return true
	 */
	public boolean getFixedHeight()
	{
		Object val = getAttribute(Integer.valueOf(268894209));
		if (val == null) return false;
		return ((Boolean) val).booleanValue();
	}

	/**
	 * Set the flag whether the height should be fixed.
	 * 
	 * @param flag
	 *            The flag
	 */
	public void setFixedHeight(boolean flag)
	{
		if (false == flag) updateValue(Integer.valueOf(268894209), Boolean.valueOf(false));
		else
			putValue(268894209, flag);
	}

	/**
	 * Get the height of the row. If not defined, return the default value.
	 * 
	 * @return The height
	 */
	public float getHeight()
	{
		Object val = getAttribute(Integer.valueOf(268894210));
		// An absent height reads as 24.0, the same value setHeight and validateValue treat as the
		// default.
		if (val == null) return 24.0F;
		return ((Float) val).floatValue();
	}

	/**
	 * Set the height of the row.
	 * 
	 * @param height
	 *            The height of the row
	 */
	public void setHeight(float height)
	{
		if (24.0F == height) updateValue(Integer.valueOf(268894210),
				Float.valueOf(24.0F));
		else
			putValue(268894210, height);
	}

	/**
	 * Indicate whether this is a header row that may need to be repeated as a
	 * header on each page in the case where the table pagination result in
	 * breaks across the table.
	 * 
	 * @return true indicates the rows will be repeated.
	 */
	public boolean getRepeatHeader()
	{
		Object val = getAttribute(Integer.valueOf(268894212));
		if (val == null) return false;
		return ((Boolean) val).booleanValue();
	}

	/**
	 * Weather we need to auto calculate the height of row. if the fixedHeight
	 * or the height is exist, so it can't auto calculate.
	 * 
	 * @return The calculate flag. true indicates we can auto calculate The
	 *         height of row.
	 */
	public boolean isAutoHeight()
	{
		// The height counts as automatic only while neither a height nor a fixed-height flag is
		// stored, even one set to false.
		if (containsKey(Integer.valueOf(268894210))) return false;
		if (containsKey(Integer.valueOf(268894209))) return false;
		return true;
	}

	/**
	 * Set the flag true means this is a header row that may need to be repeated
	 * as a header on each page in the case where the table pagination result in
	 * breaks across the table.
	 * 
	 * @param repeat
	 *            Indicates if it is a header row
	 */
	public void setRepeatHeader(boolean repeat)
	{
		if (false == repeat) updateValue(Integer.valueOf(268894212), Boolean.valueOf(false));
		else
			putValue(268894212, repeat);
	}

	@Override
	public BaseAttributes duplicate()
	{
		RowAttributes res = new RowAttributes(attributes.copy());
		return res;
	}

	@Override
	public Object getDefaultValue(Object key)
	{
		return null;
	}

	@Override
	public boolean hasAttribute(Object obj)
	{
		// Keys 268894208 to 268894214 inclusive are row keys; a non-Integer key throws
		// ClassCastException.
		if ((Integer) obj >= 268894208 && (Integer) obj <= 268894214)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean validateValue(Object key, Object val)
	{
		// Returns true when val equals that key's default: false for the flags, 24.0 for height;
		// any other key gives false.
		switch (Integer.parseInt(key.toString()))
		{
			case 268894211 :

				return val.equals(false);
			case 268894209 :
				return val.equals(false);
			case 268894210 :
				return val.equals(24.0F);
			case 268894212 :
				return val.equals(false);
		}
		return false;

	}

	/**
	 * Copy all the values of the given row attributes.
	 */
	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	public void copyFrom(RowAttributes att)
	{
		DomNodeList attr = att.getAttributes();
		Enumeration em = attr.keys();
		while (em.hasMoreElements())
		{
			Object key = em.nextElement();
			this.putValue(key, attr.get(key));
		}
	}

	@Override
	public String getTagName()
	{
		StringBuffer buffer = new StringBuffer();
		// The label depends on whether the fixed-height key exists, not on its value.
		if (this.containsKey(Integer.valueOf(268894209))) buffer
				.append("固定行高:" + this.getHeight() + ",");
		else
			buffer.append("最小行高:" + this.getHeight() + ",");
		if (isAllowSplit()) buffer.append("允许行中分页,");
		if (getRepeatHeader()) buffer.append("表头行每页重复,");
		return buffer.toString();
	}

	/**
	 * 设置整行的间距类型 空间类型有特定的值
	 * 
	 * @param value
	 *            间距类型
	 */
	public void setSpacing(int value)
	{
		if (value == 16) updateValue(Integer.valueOf(268894214), Integer.valueOf(16));
		else
			putValue(268894214, value);
	}

	/**
	 * 获取整行的间距类型
	 * 
	 * @return 返回空间类型
	 */
	public int getSpacing()
	{
		Object obj = getAttribute(Integer.valueOf(268894214));
		// An absent spacing reads as 16, which setSpacing also treats as the default.
		if (getAttribute(Integer.valueOf(268894214)) == null) return 16;
		return Integer.parseInt(String.valueOf(obj));
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return this.duplicate();
	}

	private boolean fillDefaults = true;

	public void setFillDefaults(boolean fillDefaults)
	{
		this.fillDefaults = fillDefaults;
	}

	public DomNodeList getAttributeList()
	{
		return attributes;
	}

	/** The row flags. */
	public void setAllowBreakAcrossPages(boolean flag)
	{
		setAllowSplit(flag);
	}

	public void setRepeatAsHeader(boolean flag)
	{
		setRepeatHeader(flag);
	}

	public void setHeaderRow(boolean flag)
	{
		setRepeatHeader(flag);
	}

	public void setRowHeight(float height)
	{
		setHeight(height);
	}

	/** The indent of the row from the left margin. */
	public void setIndent(float indent)
	{
		putValue(Integer.valueOf(268894220), Float.valueOf(indent));
	}
}
