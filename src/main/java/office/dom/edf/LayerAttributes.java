/*
 * Gives typed access to a layer's seven settings, each stored under its own integer key in an
 * attribute list. Getters return a fixed default when a key is absent. Setters pass that default
 * to updateValue and any other value to putValue, and validateValue reports true for exactly those
 * same defaults. getTagName turns the keys that are present into a readable label.
 */
package office.dom.edf;

import ralleza.office.dom.ConstantsE;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeSet;

public class LayerAttributes extends AttributeSet implements ConstantsE{
	public LayerAttributes(DomNodeList nodeList)
	{
		super(nodeList);
	}

	/**
	 * An unset unit reads as 9; a stored value must be a Byte.
	 */
	public byte getMeasureUnit()
	{
		Object value = getAttribute(Integer.valueOf(1073872897));
		if (value == null)
			return 9;
		return ((Byte)value).byteValue();
	}

	/**
	 * setMeasureUnit(9) goes through updateValue, while setMeasureUnit(2) stores Byte 2 through
	 * putValue.
	 */
	public void setMeasureUnit(byte unit)
	{
		if (9 == unit)
			updateValue(Integer.valueOf(1073872897), Byte.valueOf((byte)9));
		else
			putValue(Integer.valueOf(1073872897), Byte.valueOf(unit));
	}

	public boolean isDesignable()
	{
		Object value = getAttribute(Integer.valueOf(1073872902));
		if (value == null)
			return false;
		return ((Boolean)value).booleanValue();
	}

	public void setDesignable(boolean designable)
	{
		if (!designable)
			updateValue(Integer.valueOf(1073872902), Boolean.valueOf(false));
		else
			putValue(Integer.valueOf(1073872902), Boolean.valueOf(designable));
	}

	/**
	 * Visible and printable default to true and designable to false, which is why their setters
	 * branch on opposite values.
	 */
	public boolean isVisible()
	{
		Object value = getAttribute(Integer.valueOf(1073872900));
		if (value == null)
			return true;
		return ((Boolean)value).booleanValue();
	}

	public void setVisible(boolean visible)
	{
		if (visible)
			updateValue(Integer.valueOf(1073872900), Boolean.valueOf(true));
		else
			putValue(Integer.valueOf(1073872900), Boolean.valueOf(visible));
	}

	public boolean isPrintable()
	{
		Object value = getAttribute(Integer.valueOf(1073872901));
		if (value == null)
			return true;
		return ((Boolean)value).booleanValue();
	}

	public void setPrintable(boolean printable)
	{
		if (printable)
			updateValue(Integer.valueOf(1073872901), Boolean.valueOf(true));
		else
			putValue(Integer.valueOf(1073872901), Boolean.valueOf(printable));
	}

	public String getName()
	{
		Object value = getAttribute(Integer.valueOf(1073872898));
		if (value == null)
			return "Body";
		return (String)value;
	}

	public void setName(String name)
	{
		if ("Body".equals(name))
			updateValue(Integer.valueOf(1073872898), "Body");
		else
			putValue(Integer.valueOf(1073872898), name);
	}

	public byte getLayerType()
	{
		Object value = getAttribute(Integer.valueOf(1073872899));
		if (value == null)
			return 2;
		return ((Byte)value).byteValue();
	}

	/**
	 * The int is narrowed to byte before storing, so 300 becomes 44 and getLayerType then reads
	 * 44.
	 */
	public void setLayerType(int type)
	{
		if (2 == type)
			updateValue(Integer.valueOf(1073872899), Byte.valueOf((byte)2));
		else
			putValue(Integer.valueOf(1073872899), Byte.valueOf((byte)type));
	}

	public String getLayerId()
	{
		Object value = getAttribute(Integer.valueOf(1073872903));
		if (value == null)
			return DEFAULT_ID;
		return (String)value;
	}

	/**
	 * A null id is replaced by DEFAULT_ID.
	 */
	public void setLayerId(String id)
	{
		if (id == null)
			updateValue(Integer.valueOf(1073872903), DEFAULT_ID);
		else
			putValue(Integer.valueOf(1073872903), id);
	}

	@Override
	public AttributeSet duplicate()
	{
		return new LayerAttributes(attributes.copy());
	}

	@Override
	public Object getDefaultValue(Object key)
	{
		return null;
	}

	@Override
	public boolean hasAttribute(Object key)
	{
		if ((((Integer)key).intValue() >= 1073872896) && (((Integer)key).intValue() <= 1073872903))
			return true;
		return false;
	}

	@Override
	public boolean validateValue(Object key, Object value)
	{
		switch (Integer.parseInt(key.toString()))
		{
			case 1073872897:
				return value.equals((byte)9);

			case 1073872898:
				return value.equals("Body");

			case 1073872899:
				return value.equals((byte)2);

			case 1073872900:
				return value.equals(true);

			case 1073872901:
				return value.equals(true);

			case 1073872902:
				return value.equals(false);

			case 1073872903:
				return value.equals(DEFAULT_ID);
		}
		return false;
	}

	@Override
	public String getTagName()
	{
		// Each present key appends a label and a value ending in a comma, and the final character
		// is dropped at the end. A measure unit outside the listed cases, such as 4, adds only its
		// label.
		StringBuilder builder = new StringBuilder();

		if (containsKey(Integer.valueOf(1073872897)))
		{
			builder.append("度量单位:");
			switch (getMeasureUnit())
			{
				case 1:
					builder.append("文档单位(1/300 英寸),");
					break;
				case 2:
					builder.append("像素,");
					break;
				case 3:
					builder.append("磅(1/72英寸),");
					break;
				case 5:
					builder.append("毫米,");
					break;
				case 6:
					builder.append("英寸,");
					break;
				case 7:
					builder.append("1/75英寸,");
					break;
				case 8:
					builder.append("1/1440英寸,");
					break;
				case 9:
					builder.append("磅(1/200英寸),");
					break;
				case 10:
					builder.append("厘米,");
			}
		}
		if (containsKey(Integer.valueOf(1073872898)))
		{
			builder.append("图层名称:");
			// The name key triggers this entry, but the text comes from the layer type.
			builder.append(EdfValueConverter.toLayerDisplayName(getLayerType()));
		}
		if (containsKey(Integer.valueOf(1073872900)))
			if (isVisible())
				builder.append("可以显示,");
			else
				builder.append("不能显示");
		if (containsKey(Integer.valueOf(1073872901)))
			if (isPrintable())
				builder.append("能够打印,");
			else
				builder.append("不能打印");
		if (containsKey(Integer.valueOf(1073872902)))
			if (isDesignable())
				builder.append("能够设计,");
			else
				builder.append("不能设计");
		if (containsKey(Integer.valueOf(1073872903)))
			builder.append("层标识:" + getLayerId() + ",");
		// 去掉末尾的分隔符
		if (builder.length() > 0)
			builder.delete(builder.length() - 1, builder.length());
		
		return builder.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return duplicate();
	}
}
