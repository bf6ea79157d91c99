package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.TextShape;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 标签加载器
 * <table summary="表1. 表单:标签">
 *     <tr>	<th>标签名称</th>	<th>属性</th>					<th>说明</th></tr>
 *     <tr>	<td rowspan="4">表单:标签_FF30</td>	<td>表单:关联对象_FF31</td>		<td></td></tr>
 *     <tr>	<td>表单:多行_FF34</td>		<td></td></tr>
 *     <tr>	<td>表单:连接地址_FF35</td>	<td></td></tr>
 *     <tr>	<td>表单:是否为必输项_FF3C</td>	<td></td></tr>
 * </table>
 */
public class LabelHandler extends ElementHandler
{
	/** labelTag = "表单:标签_FF30" */
	public static final String	labelTag	= "表单:标签_FF30";
	/** relatedObject = "表单:关联对象_FF31" */
	public static final String	relatedObject	= "表单:关联对象_FF31";
	/** multiline = "表单:多行_FF34" */
	public static final String	multiline	= "表单:多行_FF34";
	/** connectAddress = "表单:连接地址_FF35" */
	public static final String	connectAddress	= "表单:连接地址_FF35";
	/** requiredField = "表单:是否为必输项_FF3C" */
	public static final String	requiredField	= "表单:是否为必输项_FF3C";

	/**
	 * Text shape for the label. It is null until the first matching tag when none was passed in.
	 */
	private TextShape label;
	private AbstractContainer parent;
	/**
	 * 新建标签
	 * @param parent 父窗口
	 * @param label 标签对象
	 */
	public LabelHandler(AbstractContainer parent, TextShape label)
	{
		super(label);
		this.label = label;
		this.parent = parent;
	}

	/**
	 * 处理标签节点，需要时新建标签对象并加入父窗口<br>
	 * 标签自身的属性不在这里读取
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
			if (isDebug())
				System.out.println(getClass().getSimpleName() + "开始节点" + lname);
			// Labels read no attributes of their own. This block only ensures a shape exists, is
			// attached to the parent and is the base node.
			if(label == null)
			{
				label = new TextShape();
				parent.addElement(label);
				node = label;
			}
		}
		// All label content and shared attributes are read by the base handler, which is why this
		// call must come after node is set.
		super.startElement(uri, localName, lname, attributes);
	}

	/**
	 * 将属性值写入输出流，写入值时调用这个函数
	 * @param output 输出流
	 * @param level 层次
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeContent(Writer output, int level) throws IOException
	{
		// The label tag wraps whatever the base handler writes. No label-specific attributes are
		// added.
		writeElementStart(output, level, labelTag);
		super.writeContent(output, level);
		writeElementEnd(output, level);
	}
	/**
	 * 标签没有要写出的属性
	 * @param output 输出流
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeAttributes(Writer output) throws IOException
	{
	}
}
