package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.IFrameAttribute;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 框架<br>
 * <table summary="表1. 表单:框架">
 *     <tr>	<th>标签名称</th>	<th>属性</th>						<th>说明</th></tr>
 *     <tr>	<td rowspan="7">表单:框架</td>	<td>表单:对齐</td>					<td>组件在文档中的对齐方式</td></tr>
 *     <tr>	<td>表单:透明</td>					<td>框架透明式</td></tr>
 *     <tr>	<td>表单:描述框架页面URL</td>	<td>框架内为 HTML 文档时的描述</td></tr>
 *     <tr>	<td>表单:左右边距</td>				<td>框架页面左右边距宽度</td></tr>
 *     <tr>	<td>表单:上下边距</td>				<td>框架页面上下边距高度</td></tr>
 *     <tr>	<td>表单:显示滚动条</td>			<td>框架页面滚动条显示状态</td></tr>
 *     <tr>	<td>表单:显示文档URL</td>		<td>框架内 HTML 文档的 URL</td></tr>
 * </table>
 */
public class FrameHandler extends ElementHandler
{
	/** frame = "表单:框架" */
	public static final String	frame	= "表单:框架";
	/** align = "表单:对齐" */
	public static final String	align	= "表单:对齐";
	/** transparent = "表单:透明" */
	public static final String	transparent	= "表单:透明";
	/** frameDescUrl = "表单:描述框架页面URL" */
	public static final String	frameDescUrl	= "表单:描述框架页面URL";
	/** horizontalMargin = "表单:左右边距" */
	public static final String	horizontalMargin	= "表单:左右边距";
	/** verticalMargin = "表单:上下边距" */
	public static final String	verticalMargin	= "表单:上下边距";
	/** showScrollbar = "表单:显示滚动条" */
	public static final String	showScrollbar	= "表单:显示滚动条";
	/** showDocUrl = "表单:显示文档URL" */
	public static final String	showDocUrl	= "表单:显示文档URL";

	/**
	 * The frame element being read or written. It stays null until the first matching tag when the
	 * handler is built without one.
	 */
	private IFrameElement	frameElement;
	/**
	 * The container that receives a newly created frame. It is only used when the frame was null
	 * at construction.
	 */
	private AbstractContainer	parent;
	/**
	 * 新建一个单框架
	 * @param parent 父窗口
	 * @param frame 框架对象
	 */
	public FrameHandler(AbstractContainer parent, IFrameElement frame)
	{
		super(frame);
		frameElement = frame;
		this.parent = parent;
	}

	/**
	 * 处理框架节点<br>
	 * 提取标签中的属性，在frameElement对象中增加相应的属性<br>
	 * <table summary="表1. 标签和属性">
     * <tr> <th>标签</th>          <th>属性</th>           <th>说明</th></tr>
     * <tr> <td rowspan="7">表单:框架</td> <td>表单:对齐</td>    <td>自动</td></tr>
     * <tr> <td>表单:透明</td>   <td>true</td></tr>
     * <tr> <td>表单:描述框架页面URL</td>    <td>url</td></tr>
     * <tr> <td>表单:左右边距</td>    <td>0</td></tr>
     * <tr> <td>表单:上下边距</td>    <td>0</td></tr>
     * <tr> <td>表单:显示滚动条</td> <td>true</td></tr>
     * <tr> <td>表单:显示文档URL</td>    <td>url</td></tr></table>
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
	public void startElement(String uri, String localName, String lname, Attributes attributes)
			throws SAXException
	{
		if (getTagName().equals(lname))
		{
			// With no frame given, the first matching tag creates one and adds it to the parent.
			// It also becomes the node of the base handler, so the base reading below and later
			// writing act on it. The parent must be non-null in this case.
			if(frameElement == null)
			{
				frameElement = new IFrameElement();
				parent.addElement(frameElement);
				node = frameElement;
			}
			IFrameAttribute attr = frameElement.getIFrameAttribute();
			String strValue;
			strValue = attributes.getValue(align);
			if(strValue!=null)
			{
				attr.setAlign(ValueConverter.parseAlign(strValue));
			}
			strValue = attributes.getValue(transparent);
			if(strValue!=null)
			{
				// Boolean.valueOf gives true only for "true" in any letter case. Any other text,
				// such as "1" or "yes", gives false.
				attr.setTransparency(Boolean.valueOf(strValue).booleanValue());
			}
			strValue = attributes.getValue(frameDescUrl);
			if(strValue!=null)
			{
				attr.setLongDesc(strValue);
			}
			strValue = attributes.getValue(horizontalMargin);
			if(strValue!=null)
			{
				// Float.valueOf throws NumberFormatException on non-numeric text, which ends the
				// parse of this tag. "0" gives 0.0f and "2.5" gives 2.5f.
				attr.setMarginWidth(Float.valueOf(strValue).floatValue());
			}
			strValue = attributes.getValue(verticalMargin);
			if(strValue!=null)
			{
				attr.setMarginHeight(Float.valueOf(strValue).floatValue());
			}
			strValue = attributes.getValue(showScrollbar);
			if(strValue!=null)
			{
				attr.setScrolling(ValueConverter.parseScrolling(strValue));
			}
			strValue = attributes.getValue(showDocUrl);
			if(strValue!=null)
			{
				attr.setSrc(strValue);
			}
		}
		// This runs for every element, matching or not, and after node has been set above. That
		// way the base handler always sees the current frame.
		super.startElement(uri, localName, lname, attributes);
	}

	/**
	 * 将属性值写入输出流，写入值时调用这个函数<br>
	 * <b>注意：</b>frameElement一定不能为null。
	 * @param output 输出流
	 * @param level 层次
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeContent(Writer output, int level) throws IOException
	{
		// The frame tag name is written here, and the base handler writes the content between
		// start and end.
		writeElementStart(output, level, frame);
		super.writeContent(output, level);
		writeElementEnd(output, level);
	}
	/**
	 * 将属性值写入输出流
	 * @param output 输出流
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeAttributes(Writer output) throws IOException
	{
		IFrameAttribute attr = frameElement.getIFrameAttribute();
		// As with events, each attribute is written only when its integer key is set. Each key
		// stays paired with one attribute name.
		if (attr.hasAttribute(Integer.valueOf(IFrameAttribute.ALIGN_ID)))
		{
			writeAttribute(output, align, ValueConverter.formatAlign(attr.getAlign()));
		}
		if (attr.hasAttribute(Integer.valueOf(IFrameAttribute.TRANSPARENCY_ID)))
		{
			writeAttribute(output, transparent, attr.isTransparency());
		}
		if (attr.hasAttribute(Integer.valueOf(IFrameAttribute.LONG_DESC_ID)))
		{
			writeAttribute(output, frameDescUrl, attr.getLongDesc());
		}
		if (attr.hasAttribute(Integer.valueOf(IFrameAttribute.MARGIN_WIDTH_ID)))
		{
			writeAttribute(output, horizontalMargin, attr.getMarginWidth());
		}
		if (attr.hasAttribute(Integer.valueOf(IFrameAttribute.MARGIN_HEIGHT_ID)))
		{
			writeAttribute(output, verticalMargin, attr.getMarginHeight());
		}
		if (attr.hasAttribute(Integer.valueOf(IFrameAttribute.SCROLLING_ID)))
		{
			writeAttribute(output, showScrollbar, ValueConverter.formatScrolling(attr.getScrolling()));
		}
		if (attr.hasAttribute(Integer.valueOf(IFrameAttribute.SRC_ID)))
		{
			writeAttribute(output, showDocUrl, attr.getSrc());
		}
	}
}
