package ralleza.office.io.form2;

import ralleza.office.dom.form.ControlEvents;
import ralleza.office.dom.form.FormControl;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表单事件标签<br>
 * <table summary="表1. 事件标签2">
 *     <tr>	<th>标签名称</th>	<th>属性</th>					<th>说明</th></tr>
 *     <tr>	<td rowspan="11">表单:表单事件_FF1C</td>	<td>表单:onLoad_FF1D</td>		<td>加载页面事件</td></tr>
 *     <tr>	<td>表单:onUnLoad_FF1E</td>		<td>关闭页面事件</td></tr>
 *     <tr>	<td>表单:onKeyDown_FF1F</td>	<td>键盘按下事件</td></tr>
 *     <tr>	<td>表单:onKeyUp_FF20</td>		<td>键盘弹起事件</td></tr>
 *     <tr>	<td>表单:onKeyPress_FF21</td>	<td>键盘按压事件</td></tr>
 *     <tr>	<td>表单:onClick_FF22</td>		<td>鼠标单击事件，用来触发用户自定义的函数</td></tr>
 *     <tr>	<td>表单:ondbClick_FF23</td>	<td>鼠标双击事件</td></tr>
 *     <tr>	<td>表单:onMouseDown_FF24</td>	<td>鼠标按下事件</td></tr>
 *     <tr>	<td>表单:onMouseMove_FF25</td>	<td>鼠标移动事件</td></tr>
 *     <tr>	<td>表单:onMouseOut_FF26</td>	<td>鼠标移出事件</td></tr>
 *     <tr>	<td>表单:onMouseOver_FF27</td>	<td>鼠标移入事件</td></tr>
 *     <tr>	<td rowspan="8">表单:表单事件_FF1C</td>		<td>表单:onMouseUp_FF28</td>		<td>鼠标弹起事件</td></tr>
 *     <tr>	<td>表单:onBlur_FF29</td>		<td>失去焦点事件</td></tr>
 *     <tr>	<td>表单:onChange_FF2A</td>	<td>内容改变事件</td></tr>
 *     <tr>	<td>表单:onFocus_FF2B</td>		<td>获取焦点事件</td></tr>
 *     <tr>	<td>表单:onFocusOut_FF2C</td>	<td>失去焦点事件</td></tr>
 *     <tr>	<td>表单:onResize_FF2D</td>		<td>改变大小事件</td></tr>
 *     <tr>	<td>表单:onScroll_FF2E</td>		<td>上下滚动事件</td></tr>
 * </table>
 */
public class FormEventHandler extends XmlPart implements ralleza.office.io.form.XmlWritable
{
	/** formEvent = "表单:表单事件_FF1C" */
	public static final String	formEvent	= "表单:表单事件_FF1C";
	/** onLoad = "表单:onLoad_FF1D" */
	public static final String	onLoad	= "表单:onLoad_FF1D";
	/** onUnload = "表单:onUnLoad_FF1E" */
	public static final String	onUnload	= "表单:onUnLoad_FF1E";
	/** onKeyDown = "表单:onKeyDown_FF1F" */
	public static final String	onKeyDown	= "表单:onKeyDown_FF1F";
	/** onKeyUp = "表单:onKeyUp_FF20" */
	public static final String	onKeyUp	= "表单:onKeyUp_FF20";
	/** onKeyPress = "表单:onKeyPress_FF21" */
	public static final String	onKeyPress	= "表单:onKeyPress_FF21";
	/** onClick = "表单:onClick_FF22" */
	public static final String	onClick	= "表单:onClick_FF22";
	/** onDbClick = "表单:ondbClick_FF23" */
	public static final String	onDbClick	= "表单:ondbClick_FF23";
	/** onMouseDown = "表单:onMouseDown_FF24" */
	public static final String	onMouseDown	= "表单:onMouseDown_FF24";
	/** onMouseMove = "表单:onMouseMove_FF25" */
	public static final String	onMouseMove	= "表单:onMouseMove_FF25";
	/** onMouseOut = "表单:onMouseOut_FF26" */
	public static final String	onMouseOut	= "表单:onMouseOut_FF26";
	/** onMouseOver = "表单:onMouseOver_FF27" */
	public static final String	onMouseOver	= "表单:onMouseOver_FF27";
	/** onMouseUp = "表单:onMouseUp_FF28" */
	public static final String	onMouseUp	= "表单:onMouseUp_FF28";
	/** onBlur = "表单:onBlur_FF29" */
	public static final String	onBlur	= "表单:onBlur_FF29";
	/** onChange = "表单:onChange_FF2A" */
	public static final String	onChange	= "表单:onChange_FF2A";
	/** onFocus = "表单:onFocus_FF2B" */
	public static final String	onFocus	= "表单:onFocus_FF2B";
	/** onFocusOut = "表单:onFocusOut_FF2C" */
	public static final String	onFocusOut	= "表单:onFocusOut_FF2C";
	/** onResize = "表单:onResize_FF2D" */
	public static final String	onResize	= "表单:onResize_FF2D";
	/** onScroll = "表单:onScroll_FF2E" */
	public static final String	onScroll	= "表单:onScroll_FF2E";

	/**
	 * The control whose event object is filled when reading and read back when writing. Only the
	 * constructor sets it, and it must be non-null before either pass runs.
	 */
	private FormControl	formNode;

	/**
	 * 新建一个表单事件处理器
	 * @param btn 表单控件对象
	 */
	public FormEventHandler(FormControl btn)
	{
		formNode = btn;
	}

	/**
	 * 处理每个表单事件对应的标签<br>
	 * 提取标签中的属性，在表单控件的事件对象中增加相应的属性
	 * @param uri
	 *            the namespace URI
	 * @param localName
	 *            the local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param lname
	 *            the qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @param attributes
	 *            a SAX attribute list
	 * @exception SAXException
	 *                Any SAX exception, possibly wrapping another exception.
	 */
	@Override
	public void startElement(String uri, String localName, String lname,
			Attributes attributes) throws SAXException
	{
		// Only the event tag itself is handled. Other element names that reach this handler are
		// ignored, and nothing is passed on to a base handler.
		if (getTagName().equals(lname))
		{
			if (isDebug())
				System.out.println(getClass().getSimpleName() + "开始节点"
						+ lname);
			//填充表单事件
			ControlEvents events = formNode.getStyleProperties();
			// Each event attribute is looked up by its full prefixed name. A missing attribute
			// yields null and leaves the existing value on the events object untouched. Reading
			// the tag again only overwrites the events present in that occurrence.
			String strValue;
			// An empty string is not null, so an attribute written as "" is still stored as an
			// empty handler.
			strValue = attributes.getValue(onLoad);
			if (strValue != null)
				events.setOnLoad(strValue);
			strValue = attributes.getValue(onUnload);
			if (strValue != null)
				events.setOnUnload(strValue);
			strValue = attributes.getValue(onKeyDown);
			if (strValue != null)
				events.setOnKeyDown(strValue);
			strValue = attributes.getValue(onKeyUp);
			if (strValue != null)
				events.setOnKeyUp(strValue);
			strValue = attributes.getValue(onKeyPress);
			if (strValue != null)
				events.setOnKeyPress(strValue);
			strValue = attributes.getValue(onClick);
			if (strValue != null)
				events.setOnClick(strValue);
			strValue = attributes.getValue(onDbClick);
			if (strValue != null)
				events.setOnDbClick(strValue);
			strValue = attributes.getValue(onMouseDown);
			if (strValue != null)
				events.setOnMouseDown(strValue);
			strValue = attributes.getValue(onMouseMove);
			if (strValue != null)
				events.setOnMouseMove(strValue);
			strValue = attributes.getValue(onMouseOut);
			if (strValue != null)
				events.setOnMouseOut(strValue);
			strValue = attributes.getValue(onMouseOver);
			if (strValue != null)
				events.setOnMouseOver(strValue);
			strValue = attributes.getValue(onMouseUp);
			if (strValue != null)
				events.setOnMouseUp(strValue);
			strValue = attributes.getValue(onBlur);
			if (strValue != null)
				events.setOnBlur(strValue);
			strValue = attributes.getValue(onChange);
			if (strValue != null)
				events.setOnChange(strValue);
			strValue = attributes.getValue(onFocus);
			if (strValue != null)
				events.setOnFocus(strValue);
			strValue = attributes.getValue(onFocusOut);
			if (strValue != null)
				events.setOnFocusOut(strValue);
			strValue = attributes.getValue(onResize);
			if (strValue != null)
				events.setOnResize(strValue);
			strValue = attributes.getValue(onScroll);
			if (strValue != null)
				events.setOnScroll(strValue);
		}
	}

	/**
	 * 将属性值写入输出流，用于保存为XML文件
	 * @param output 输出流
	 * @param level 层次
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeContent(Writer output, int level) throws IOException
	{
		// Each event is written only when hasAttribute reports its integer key as set. An event
		// that was never assigned is left out rather than written empty. Every key is paired with
		// exactly one getter and one attribute name. Changing a key or swapping a pair drops an
		// event on save or writes it under the wrong name.
		ControlEvents events = formNode.getStyleProperties();
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_LOAD_KEY)))
		{
			writeAttribute(output, onLoad, events.getOnLoad());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_UNLOAD_KEY)))
		{
			writeAttribute(output, onUnload, events.getOnUnload());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_KEY_DOWN_KEY)))
		{
			writeAttribute(output, onKeyDown, events.getOnKeyDown());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_KEY_UP_KEY)))
		{
			writeAttribute(output, onKeyUp, events.getOnKeyUp());
		}
		// The keys are not checked in ascending order. Attributes come out in the order of these
		// checks, which follows the order of the name constants.
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_KEY_PRESS_KEY)))
		{
			writeAttribute(output, onKeyPress, events.getOnKeyPress());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_CLICK_KEY)))
		{
			writeAttribute(output, onClick, events.getOnClick());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_DB_CLICK_KEY)))
		{
			writeAttribute(output, onDbClick, events.getOnDbClick());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_MOUSE_DOWN_KEY)))
		{
			writeAttribute(output, onMouseDown, events.getOnMouseDown());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_MOUSE_MOVE_KEY)))
		{
			writeAttribute(output, onMouseMove, events.getOnMouseMove());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_MOUSE_OUT_KEY)))
		{
			writeAttribute(output, onMouseOut, events.getOnMouseOut());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_MOUSE_OVER_KEY)))
		{
			writeAttribute(output, onMouseOver, events.getOnMouseOver());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_MOUSE_UP_KEY)))
		{
			writeAttribute(output, onMouseUp, events.getOnMouseUp());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_BLUR_KEY)))
		{
			writeAttribute(output, onBlur, events.getOnBlur());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_CHANGE_KEY)))
		{
			writeAttribute(output, onChange, events.getOnChange());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_FOCUS_KEY)))
		{
			writeAttribute(output, onFocus, events.getOnFocus());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_FOCUS_OUT_KEY)))
		{
			writeAttribute(output, onFocusOut, events.getOnFocusOut());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_RESIZE_KEY)))
		{
			writeAttribute(output, onResize, events.getOnResize());
		}
		if (events.hasAttribute(Integer.valueOf(ControlEvents.ON_SCROLL_KEY)))
		{
			writeAttribute(output, onScroll, events.getOnScroll());
		}
	}
}
