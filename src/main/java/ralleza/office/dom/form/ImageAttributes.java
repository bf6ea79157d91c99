/*
 * Gives a typed view of five image properties stored in a control's attribute node list: type,
 * path, link address, show style and transparency, each under an integer ID. Getters fall back to
 * the default when a value is absent. Setters pass a null or default value to updateValue and any
 * other value to putValue. addStateRows and applyStateRow turn the values into text rows keyed by
 * label strings and back again, and getStateHint maps the same keys to their descriptions. Alias
 * methods expose the path, the tooltip and the show style under other names.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

/**
 * 表示图像属性的属性类。
 */
public class ImageAttributes extends ControlProperties {
    /**
     * 可编辑值索引关键字，图像的类型
     * 
     */
    public static final int IMAGE_TYPE_ID=807403589;
    
    /**
     * imageType可编辑值的默认值
     */
    public static final String DEFAULT_IMAGE_TYPE="";
    
    /**
     *  imageType可编辑值的索引关键字
     */
    public static final String IMAGE_TYPE_KEY="图像类型";
    
    /**
     *  imageType可编辑值的含义描述常量字符串
     */
    public static final String IMAGE_TYPE_LABEL="图像类型";
    
    /**
     * 可编辑值索引关键字,picPath图像路径
     */
	public static final int PIC_PATH_ID=807403590;
    
    /**
     * picPath可编辑值的默认值
     */
    public static final String DEFAULT_PIC_PATH="";
    
    /**
     * picPath可编辑值的索引关键字
     */
    public static final String PIC_PATH_KEY="图像路径";
    
    /**
     * picPath可编辑值的含义描述常量字符串
     * 
     */
	public static final String PIC_PATH_LABEL="PicPath："+"图像路径，图片所在的本地硬盘或Web服务器上的位置";
	
    public static final int   SHOW_STYLE_ID=807403591;
    
    /**
     * imageShowStyle可编辑值（显示样式）可编辑时值的默认值
     */
    public static final byte DEFAULT_SHOW_STYLE=0;
    
    /**
     * 可编辑值imageShowStyle（显示样式）可编辑时值索引关键字
     */
    public static final String SHOW_STYLE_KEY="图像显示样式";
    
    public static final String SHOW_STYLE_LABEL="ImageShowStyle："+"图像显示样式";
    
    /**
     * 可编辑值索引关键字,transparent透明
     */
	public static final int TRANSPARENT_ID=807403592;
    
    /**
     * transparent可编辑值默认值
     */
    public static final boolean DEFAULT_TRANSPARENT=false;
    
    /**
     * transparent可编辑值的索引关键字
     */
    public static final String TRANSPARENT_KEY="是否透明";
    
    /**
     * transparent可编辑值含义描述常量字符串
     */
    public static final String TRANSPARENT_LABEL="IsTransparent："+"是否透明";
    
    /**
     * 可编辑值索引关键字,connectAddress连接地址
     */
	public static final int CONNECT_ADDRESS_ID=807403593;
    
    /**
     * connectAddress可编辑值的默认值
     */
    public static final String DEFAULT_CONNECT_ADDRESS="";
    
    /**
     * connectAddress可编辑值的索引关键字
     */
    public static final String CONNECT_ADDRESS_KEY="连接地址";
    
    /**
     * connectAddress可编辑值的含义描述常量字符串
     */
    public static final String CONNECT_ADDRESS_LABEL="ConnectAddress："+"连接地址";

    /**
     * 创建一个图像属性属性类类
     * @param attrs 所属控件的属性节点
     */
    public ImageAttributes(DomNodeList attrs)
    {
       super(attrs);
    }

    /**
     * 获得图像的类型
     * @return 图像的类型
     */     
    public String getImageType()
     {
         // An absent value reads as the empty string, the same text as DEFAULT_IMAGE_TYPE.
         Object obj = getDefaultValue(new Integer(IMAGE_TYPE_ID));
         if (obj == null) {
			 return "";
		}			
         else
             return (String)obj;
     }
    
    /**
	 * 图像的类型（imageType）
	 * @param imageType
	 * 图像的类型
	 */
	public void setImageType(String imageType)
	{
		// Null becomes the empty default through updateValue. Any other string goes through
		// putValue, including an empty one.
		if(imageType==null)
			updateValue(new Integer(IMAGE_TYPE_ID), "");
		else
			putValue(new Integer(IMAGE_TYPE_ID), imageType);

	}
	
	/**
	 * 获取本地硬盘或Web服务器上的图片路径
	 * @return 图片路径
	 */
    public String getPicPath()
     {
         // An absent path reads as the empty string; ImageShape.draw treats that as having no
         // picture.
         Object obj = getDefaultValue(new Integer(PIC_PATH_ID));
         if (obj == null)
             return "";
         else
             return (String)obj;
     }

    /**
	 * 本地硬盘或Web服务器上的图片路径
	 * @param picPath
	 * 图片路径
	 */
	public void setPicPath(String picPath)
	{
		// Follows the same null rule as setImageType.
		if(picPath == null){
			updateValue(new Integer(PIC_PATH_ID), "");
		}
		else
			 putValue(new Integer(PIC_PATH_ID), picPath);
	}
	 
    /**
     * 获取图像链接地址
     */ 
	public String getConnectAddress()
	{
		Object obj = getDefaultValue(new Integer(CONNECT_ADDRESS_ID));
		if (obj == null)
			return "";
		else
			return (String)obj;
	}

	/**
	 * 设置连接地址
	 * @param conAddress,连接地址
	 */
	public void setConnectAddress(String conAddress)
	{		
		// Null is stored as the empty default; anything else is stored as given.
		if(conAddress==null)
			updateValue(new Integer(CONNECT_ADDRESS_ID), "");
		else
			putValue(new Integer(CONNECT_ADDRESS_ID), conAddress);


	}
	
	/**
	 * 获取图像显示样式
	 */
	public byte getImageShowStyle()
	{
		// An absent value reads as 0, the default. A stored value is read as a Byte.
		Object obj = getDefaultValue(new Integer(SHOW_STYLE_ID));
		if (obj == null)
			return 0;
		else
			return ((Byte)obj).byteValue();
	}
	 
	/**
	 * 设置图像显示样式
	 * @param showStyle，控件的显示样式
	 */
	public void setImageShowStyle(byte showStyle)
	{
		// Zero, the default, goes through updateValue; every other style goes through putValue.
		if (showStyle == 0)
			updateValue(new Integer(SHOW_STYLE_ID), new Byte((byte) 0));
		else
			putValue(new Integer(SHOW_STYLE_ID), new Byte(showStyle));


	}
	/**
	 * 查询图像是否设定为透明
	 * 
	 */
	 
	public boolean isTransparent()
	{
		// An absent value reads as false, the default.
		Object obj = getDefaultValue(new Integer(TRANSPARENT_ID));
		if (obj == null)
			return false;
		else
			return ((Boolean)obj).booleanValue();	
	}

	/**
	 * 设置图像是否为透明
	 * @param transparent，true：透明；false：非透明
	 */
	public void setTransparent(boolean transparent)
	{
		// False, the default, goes through updateValue; true goes through putValue.
		if (transparent == false)
			updateValue(new Integer(TRANSPARENT_ID), new Boolean(false));
		else
			putValue(new Integer(TRANSPARENT_ID), new Boolean(transparent));
	}
	
	public R duplicate()
	{
		// The new instance wraps the list that getAttributes().copy() returns, so it reads and
		// writes that list and not this one's.
		return new ImageAttributes(getAttributes().copy());
	}	
 
	public boolean validateValue(Object name, Object value)
	{
		// Returns true when the base class accepts the pair, or when the value equals this
		// property's default. For example, TRANSPARENT_ID with Boolean.FALSE gives true, and with
		// Boolean.TRUE gives false.
		boolean isCommonContain = super.validateValue(name, value);
		if (isCommonContain)
			return true;
		// The name must be the decimal text of an ID, or Integer.parseInt throws
		// NumberFormatException. IDs not listed below fall through to false.
		int id = Integer.parseInt(name.toString());
		switch (id)
		{
			case IMAGE_TYPE_ID:
				return value.equals(DEFAULT_IMAGE_TYPE);
			case PIC_PATH_ID:
				return value.equals(DEFAULT_PIC_PATH);
			case SHOW_STYLE_ID:
				return value.equals(new Byte(DEFAULT_SHOW_STYLE));
			case TRANSPARENT_ID:
				return value.equals(new Boolean(DEFAULT_TRANSPARENT));
			case CONNECT_ADDRESS_ID:
				return value.equals(DEFAULT_CONNECT_ADDRESS);
		}
		return false;
	}

	protected void addStateRows(DefaultTableModel model)
	{
		super.addStateRows(model);
		// The rows follow the base rows in a fixed order. Show style and transparency are shown as
		// text made by ValueConverter, so every cell in the table is a string.
		model.addRow(new Object[] {IMAGE_TYPE_KEY, getImageType()});
		model.addRow(new Object[] {PIC_PATH_KEY, getPicPath()});
		model.addRow(new Object[] {CONNECT_ADDRESS_KEY, getConnectAddress()});
		model.addRow(new Object[] {SHOW_STYLE_KEY, ValueConverter.showStyleToString(getImageShowStyle())});
		model.addRow(new Object[] {TRANSPARENT_KEY, ValueConverter.booleanToString(new Boolean(isTransparent()))});
	}
	/**
	 * 应用状态行的值
	 */
	protected void applyStateRow(Object key, Object value) {
		// Each key is compared with the row texts. The value's toString() is parsed back, with
		// ValueConverter handling show style and transparency as the counterpart of addStateRows.
		// Unmatched keys go to the base class.
		if (IMAGE_TYPE_KEY.equals(key))
		{
			setImageType(value.toString());
		}
		else if (PIC_PATH_KEY.equals(key))
		{
			setPicPath(value.toString());
		}
		else if (CONNECT_ADDRESS_KEY.equals(key))
		{
			setConnectAddress(value.toString());
		}
		else if (SHOW_STYLE_KEY.equals(key))
		{
			setImageShowStyle(ValueConverter.parseShowStyle(value.toString()));
		}
		else if (TRANSPARENT_KEY.equals(key))
		{
			setTransparent((ValueConverter.parseBoolean(value.toString())).booleanValue());
		}
		else {
			super.applyStateRow(key, value);
		}
	}
	/**
	 * 根据索引关键字获取属性含义描述
	 */
	public String getStateHint(String key)
	{
		String hint = null;
		//根据自己的索引关键字查找
		if ( IMAGE_TYPE_KEY.equals(key)  )
		{
			// The label is the same text as the key itself.
			hint = IMAGE_TYPE_LABEL;
		}
		else if ( PIC_PATH_KEY.equals(key)  )
		{
			hint = PIC_PATH_LABEL;
		}
		else if ( CONNECT_ADDRESS_KEY.equals(key)  )
		{
			hint = CONNECT_ADDRESS_LABEL;
		}
		else if ( SHOW_STYLE_KEY.equals(key)  )
		{
			hint = SHOW_STYLE_LABEL;
		}
		else if ( TRANSPARENT_KEY.equals(key))
		{
			hint = TRANSPARENT_LABEL;
		}
		//从自己的基类总查找
		else 
			hint = super.getStateHint(key);
		
		return hint;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// This delegates to duplicate, so no CloneNotSupportedException comes from this method.
		return duplicate();
	}

	// Names the image readers and HTML writers use for the properties above.

	public String getSource() {
		// Alias for getPicPath.
		return getPicPath();
	}

	public String getAltText() {
		// The alt text is the base class tooltip; no separate value is stored.
		return getTooltip();
	}

	public byte getDisplayMode() {
		// Aliases for the show style getter and setter.
		return getImageShowStyle();
	}

	public void setDisplayMode(byte mode) {
		setImageShowStyle(mode);
	}
}
