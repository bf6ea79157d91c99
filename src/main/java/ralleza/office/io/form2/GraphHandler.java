package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图形标签元素 <br>
 * <table summary="表1. 表单:图形">
 *     <tr>	<th>标签名称</th>	<th>属性</th>					<th>说明</th></tr>
 *     <tr>	<td rowspan="2">表单:图形</td>	<td>表单:图形引用_FF78</td>	<td>图形的引用</td></tr>
 *     <tr>	<td>表单:图形类型_FF79</td>	<td>图形的类型</td></tr>
 * </table>
 */
public class GraphHandler extends ElementHandler
{
	/** graphTag = "表单:图形_FF77" */
	public static final String	graphTag	= "表单:图形_FF77";
	/** graphRef = "表单:图形引用_FF78" */
	public static final String	graphRef	= "表单:图形引用_FF78";
	/** graphType = "表单:图形类型_FF79" */
	public static final String	graphType	= "表单:图形类型_FF79";

	/**
	 * The graph being read or written. It is null until the first matching tag when none was
	 * passed in.
	 */
	private GraphShape	graph;
	private AbstractContainer	parent;
	/**
	 * 新建图形处理器，以指定引用对象生成图形
	 * @param parent 父窗口
	 * @param graph 引用对象
	 */
	public GraphHandler(AbstractContainer parent, GraphShape graph)
	{
		super(graph);
		this.graph = graph;
		this.parent = parent;
	}

	/**
	 * 处理每个节点，依据指定属性建立图形<br>
	 * 提取标签中的属性，在graph对象中增加相应<br>
	 * <table summary="表1. 标签和属性">
     * <tr> <th>标签</th>          <th>属性</th>           <th>说明</th></tr>
     * <tr> <td rowspan="2">表单:图形</td> <td>表单:图形引用_FF78</td>    <td>{0E86C6E6-8E54-45ee-B043-B9D5934E8FAD}</td></tr>
     * <tr> <td>表单:图形类型_FF79</td>   <td>1</td></tr></table>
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
			// Same creation rule as the other element handlers. The new graph is added to the
			// parent and becomes the base node before its attributes are read.
			if(graph == null)
			{
				graph = new GraphShape();
				parent.addElement(graph);
				node = graph;
			}
			String strValue;
			strValue = attributes.getValue(graphRef);
			if(strValue!=null)
			{
				// The reference is resolved only when the parent belongs to a document. Without
				// one, the graph reference attribute is ignored and the graph object stays as it
				// was.
				FormDocument doc = parent.getFormDocument();
				if(doc!=null)
				{
					graph.setGraphObj(doc.getEmbedGraphByRef(strValue));
					//按图形对象再取一次嵌入图形，结果不使用
					doc.getEmbedGraphByObj(graph.getGraphObj());
				}
			}
			strValue = attributes.getValue(graphType);
			if(strValue!=null)
			{
				graph.setGraphType(ValueConverter.parseGraphType(strValue));
			}
		}
		// Delegation happens for every element, so shared attributes are read after the graph
		// exists.
		super.startElement(uri, localName, lname, attributes);
	}
	/**
	 * 将属性值写入输出流，写入值时调用这个函数
	 * <b>注意：</b>graph一定不能为null。
	 * @param output 输出流
	 * @param level 层次
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeContent(Writer output, int level) throws IOException
	{
		writeElementStart(output, level, graphTag);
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
		// Both attributes are always written without any set-check. Both graph and its graph
		// object must be non-null at this point.
		writeAttribute(output, graphRef, graph.getGraphObj().getRefId());
		writeAttribute(output, graphType, ValueConverter.formatGraphType(graph.getGraphType()));
	}
}
