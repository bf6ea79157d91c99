package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AlignmentAttribute;
import ralleza.office.dom.form.LineElement;

import java.awt.Point;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for a straight-line element. It reads and writes the two end points, the line width and
 * the line style. Line width and style are kept on the alignment attributes of the line.
 */
public class LineHandler extends ElementHandler
{
	public static final String lineTag = "表单:直线";
	public static final String startX = "表单:起点x位置";
	public static final String startY = "表单:起点y位置";
	public static final String endX = "表单:终点x位置";
	public static final String endY = "表单:终点y位置";
	public static final String position = "表单:定位";
	public static final String lineWidth = "表单:线宽";
	public static final String style = "表单:样式";

	private LineElement line;
	private AbstractContainer parent;
	/**
	 * 新建直线处理器
	 * @param parent 父窗口
	 * @param line 直线对象
	 */
	public LineHandler(AbstractContainer parent, LineElement line)
	{
		super(line);
		this.line = line;
		this.parent = parent;
	}

	/**
	 * 处理每个节点，依据指定属性建立直线<br>
	 * 提取标签中的属性，在line对象中增加相应<br>
	 * <table cellpadding="1" cellspacing="1" border="1"
	 * style="width: 90%; text-align: left; margin-left: auto; margin-right: auto;">
     * <tr> <th>标签</th>          <th>属性</th>           <th>说明</th></tr>
     * <tr> <td rowspan="6">表单:直线</td> <td>表单:起点x位置</td>    <td></td></tr>
     * <tr> <td>表单:起点y位置</td>   <td></td></tr>
     * <tr> <td>表单:终点x位置</td>    <td></td></tr>
     * <tr> <td>表单:终点y位置</td>    <td></td></tr>
     * <tr> <td>表单:线宽</td> <td></td></tr>
     * <tr> <td>表单:样式</td> <td></td></tr>
     * </table>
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
			// A missing line is created, added to the parent and made the base node before its
			// points are set.
			if(line == null)
			{
				line = new LineElement();
				parent.addElement(line);
				node = line;
			}
			AlignmentAttribute lineAttr = line.toAlignment();
			String strValue;
			// Point starts at (0,0), so a missing coordinate is read as 0. Start and end are
			// always replaced when the tag matches, even if none of the four coordinates is
			// present.
			Point point = new Point();
			strValue = attributes.getValue(startX);
			if(strValue!=null)
			{
				// Integer.valueOf throws NumberFormatException on text such as "3.5", which ends
				// the parse of this tag.
				point.x=Integer.valueOf(strValue);
			}
			strValue = attributes.getValue(startY);
			if(strValue!=null)
			{
				point.y=Integer.valueOf(strValue);
			}
			line.setStart(point);
			point = new Point();
			strValue = attributes.getValue(endX);
			if(strValue!=null)
			{
				point.x=Integer.valueOf(strValue);
			}
			strValue = attributes.getValue(endY);
			if(strValue!=null)
			{
				point.y=Integer.valueOf(strValue);
			}
			line.setEnd(point);
			strValue = attributes.getValue(lineWidth);
			if(strValue!=null)
			{
				// The width is parsed as an integer and then widened to float. "2" gives 2.0f,
				// while "1.5" throws.
				lineAttr.setLineWidth((float) Integer.valueOf(strValue).intValue());
			}
			strValue = attributes.getValue(style);
			if(strValue!=null)
			{
				// Style must fit in a byte, from -128 to 127. "200" throws NumberFormatException.
				lineAttr.setLineStyle(Byte.valueOf(strValue).byteValue());
			}
		}
		super.startElement(uri, localName, lname, attributes);
	}
	/**
	 * 将属性值写入输出流，写入值时调用这个函数
	 * <b>注意：</b>line一定不能为null。
	 * @param output 输出流
	 * @param level 层次
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeContent(Writer output, int level) throws IOException
	{
		writeElementStart(output, level, lineTag);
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
		// Points are written only when present. Point.getX and getY return double, not the int
		// fields, so the values passed on are doubles.
		if(line.getStart()!=null)
		{
			writeAttribute(output, startX, line.getStart().getX());
			writeAttribute(output, startY, line.getStart().getY());
		}
		if(line.getEnd()!=null)
		{
			writeAttribute(output, endX, line.getEnd().getX());
			writeAttribute(output, endY, line.getEnd().getY());
		}
		AlignmentAttribute lineAttr = line.toAlignment();
		// Width and style are written only when their integer keys are set on the alignment
		// attributes.
		if (lineAttr.hasAttribute(Integer.valueOf(AlignmentAttribute.LINE_WIDTH_ID)))
		{
			writeAttribute(output, lineWidth, lineAttr.getLineWidth());
		}
		if (lineAttr.hasAttribute(Integer.valueOf(AlignmentAttribute.LINE_STYLE_ID)))
		{
			writeAttribute(output, style,lineAttr.getLineStyle());
		}
	}
}
