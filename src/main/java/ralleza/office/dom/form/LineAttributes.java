/*
 * Gives a typed view of line properties stored in a control's attribute node list: width, style
 * and colour, each under an integer ID. Getters return the default when nothing is stored. Setters
 * treat values at or near the default specially, passing them to updateValue and anything else to
 * putValue. The width and style also appear as text rows on the state page, are parsed back from
 * edited rows, and have descriptions looked up by the same keys.
 */
package ralleza.office.dom.form;

import ralleza.office.graphics.Color2;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

/**
 * 表示线条属性的属性类。
 
 */
public class LineAttributes extends  ControlProperties{
	 /**
     * 可编辑属性ID静态常量linewidth
     */
	public static final int LINE_WIDTH_ID= 807403545;
	
	/**
     * 可编辑属性默认值静态常量
     */
    public static final float DEFAULT_LINE_WIDTH = 1.0f;
    
    /**
     * 可编辑属性索引关键字,根据该关键字可找到对应的属性值
     */
    public static final String LINE_WIDTH_KEY = "线条宽度";
    
    /**
     * 可编辑属性含义描述常量
     */
    public static final String LINE_WIDTH_LABEL = "LineWidth："+"线宽，直线的粗细";
           
   
    /**
     *     可编辑属性ID静态常量LineStyle
     * 
     */
	public static final int   LINE_STYLE_ID=807403546;
	
	/**
	 * 可编辑属性默认值静态常量
	 * 
	 */
    public static final int DEFAULT_LINE_STYLE  = 2;
    
    /**
     * 可编辑属性索引关键字
     * 
     * 根据该关键字可找到对应的属性值
     */
    public static final String LINE_STYLE_KEY="线条样式";
    
    /**
     * 可编辑属性含义描述常量
     */
    public static final  String LINE_STYLE_LABEL="LineStyle："+"线条样式";
    
    /**
     * 创建一个线条属性类类
     * @param attrs 所属控件的属性节点
     */
    public LineAttributes(DomNodeList attrs)
    {
        super(attrs);
    }
    
    /**
     * 使各控件支持Basic属性页的设置
     * @param lineWidth 线宽
     */
    public void setLineWidth(float lineWidth)
    {       
    	// Widths within 0.1 of the default snap to it. For example, 1.05 is stored as 1.0 through
    	// updateValue, while 1.2 is stored as given through putValue.
    	if (Math.abs(lineWidth - DEFAULT_LINE_WIDTH) < 0.1)
    		updateValue(new Integer(LINE_WIDTH_ID), new Float(DEFAULT_LINE_WIDTH));
    	else
    		putValue(new Integer(LINE_WIDTH_ID), new Float(lineWidth));
    }
    
    /**
     * 获取线条的宽度
     * @return 线条的宽度
     */
    public float getLineWidth()
    {        
        Object obj = getDefaultValue(new Integer(LINE_WIDTH_ID));
        if (obj == null)
            return 1.0f;
        else
            return ((Float) obj).floatValue();
    }
    
    /**
     * 设置线条的样式
     * @param lineStyle 线条的样式常量
     */
    public void setLineStyle(byte lineStyle)
    {
       // The default style is stored as an Integer, which is the type validateValue compares
       // against; other styles are stored as a Byte.
       if (lineStyle == DEFAULT_LINE_STYLE)
    		updateValue(new Integer(LINE_STYLE_ID), new Integer(2));
    	else
    		putValue(new Integer(LINE_STYLE_ID), new Byte(lineStyle));
    }
    
    /**
     * 获取线条的样式
     * @return 线条的样式的值
     */
    public byte getLineStyle() 
    {       
        // An unset style returns 2, the same as DEFAULT_LINE_STYLE.
        Object obj = getDefaultValue(new Integer(LINE_STYLE_ID));
        if (obj == null)
            return 2;
        else
            return ((Byte) obj).byteValue();
    }
	public R duplicate()
	{
		// The new instance wraps the list that getAttributes().copy() returns, not this one's
		// list.
		return new LineAttributes(getAttributes().copy());
	}	
    
    public boolean validateValue(Object name, Object value)
    {
        boolean isCommonContain = super.validateValue(name, value);
        if (isCommonContain)
            return true;
        // The name must be the decimal text of an ID, or parseInt throws. IDs not listed below
        // give false.
        int id = Integer.parseInt(name.toString());
        switch (id)
        {
            case LINE_WIDTH_ID:
            	return value.equals(new Float(DEFAULT_LINE_WIDTH));
            case LINE_STYLE_ID:
            	return value.equals(new Integer(DEFAULT_LINE_STYLE));
        }
        return false;
    }

    protected void addStateRows(DefaultTableModel model)
	{
		super.addStateRows(model);
		// Both values are shown as plain decimal text, which applyStateRow parses back.
		model.addRow(new Object[] {LINE_WIDTH_KEY, String.valueOf(getLineWidth())});
		model.addRow(new Object[] {LINE_STYLE_KEY, String.valueOf(getLineStyle())});
	}
	
	protected void applyStateRow(Object key, Object value)
	{
		if (LINE_WIDTH_KEY.equals(key))
		{
			// Text that is not a number makes valueOf throw NumberFormatException. A style outside
			// -128 to 127 also fails in Byte.valueOf.
			setLineWidth((Float.valueOf(value.toString())).floatValue());
		}
		else if (LINE_STYLE_KEY.equals(key))
		{
			setLineStyle((Byte.valueOf(value.toString())).byteValue());
		}
		else 
			super.applyStateRow(key, value);
	}
	
	/**
	 * 根据索引关键字获取属性含义描述
	 * @param key 索引关键字
	 * @return
	 */
	public String getStateHint(String key)
	{
		String hint = null;
		//根据自己的索引关键字查找
		if ( LINE_WIDTH_KEY.equals(key) )
		{
			hint = LINE_WIDTH_LABEL;
		}
		else if ( LINE_STYLE_KEY.equals(key) )
		{
			hint = LINE_STYLE_LABEL;
		}
		//如果自己没找到，就从自己的基类中查找
		else {
			hint = super.getStateHint(key);
		}
		return hint;
	}

	
	public Object clone() throws CloneNotSupportedException {		
		return duplicate();
	}

	public static final int LINE_COLOR_ID = 807403547;

	/** The colour of the line or outline; the foreground colour until one is set. */
	public Color2 getColor() {
		// The value is read with getAttribute and not getDefaultValue; an absent value gives
		// Color2.FOREGROUND.
		Object o = getAttribute(Integer.valueOf(LINE_COLOR_ID));
		return o == null ? Color2.FOREGROUND : (Color2) o;
	}

	public void setLineColor(Color2 color) {
		// Null and the foreground colour are both stored as FOREGROUND through updateValue.
		if (color == null || Color2.FOREGROUND.equals(color))
			updateValue(Integer.valueOf(LINE_COLOR_ID), Color2.FOREGROUND);
		else
			putValue(Integer.valueOf(LINE_COLOR_ID), color);
	}
}
