package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.ImageAttributes;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图像标签元素
 * <table cellpadding="1" cellspacing="1" border="1"
 * style="width: 90%; text-align: left; margin-left: auto; margin-right: auto;">
 *     <tr>	<th>标签名称</th>	<th>属性</th>					<th>说明</th></tr>
 *     <tr>	<td rowspan="5">表单:图像_FF72</td>	<td>表单:图像类型</td>		<td>图像来源类型</td></tr>
 *     <tr>	<td>表单:图像标识_FF73</td>	<td>图像的标识</td></tr>
 *     <tr>	<td>表单:连接地址_FF74</td>	<td>连接地址</td></tr>
 *     <tr>	<td>表单:图像显示方式_FF75</td>	<td>显示方式</td></tr>
 *     <tr>	<td>表单:是否透明_FF76</td>	<td>是否透明显示</td></tr>
 * </table>
 */
public class ImageHandler extends ElementHandler
{
	/** imageTag = "表单:图像_FF72" */
	public static final String	imageTag	= "表单:图像_FF72";
	/** imageType = "表单:图像类型" */
	public static final String	imageType	= "表单:图像类型";
	/** imageId = "表单:图像标识_FF73" */
	public static final String	imageId	= "表单:图像标识_FF73";
	/** connectAddress = "表单:连接地址_FF74" */
	public static final String	connectAddress	= "表单:连接地址_FF74";
	/** imageDisplayMode = "表单:图像显示方式_FF75" */
	public static final String	imageDisplayMode	= "表单:图像显示方式_FF75";
	/** transparent = "表单:是否透明_FF76" */
	public static final String	transparent	= "表单:是否透明_FF76";

	/**
	 * The image being read or written. It is created on the first matching tag when none was
	 * passed in.
	 */
	private ImageShape image;
	private AbstractContainer parent;
	/**
	 * 新建图像处理器，以指定对象生成图像
	 * @param parent 父窗口
	 * @param image 图像对象
	 */
	public ImageHandler(AbstractContainer parent, ImageShape image)
	{
		super(image);
		this.image = image;
		this.parent = parent;
	}

	/**
	 * 处理每个节点，依据指定属性建立图像<br>
	 * 提取标签中的属性，在image对象的属性中增加相应<br>
	 * <table cellpadding="1" cellspacing="1" border="1"
	 * style="width: 90%; text-align: left; margin-left: auto; margin-right: auto;">
     * <tr> <th>标签</th>          <th>属性</th>           <th>说明</th></tr>
     * <tr> <td rowspan="5">表单:图像_FF72</td> <td>表单:图像类型</td>    <td></td></tr>
     * <tr> <td>表单:图像标识_FF73</td>   <td></td></tr>
     * <tr> <td>表单:连接地址_FF74</td>    <td></td></tr>
     * <tr> <td>表单:图像显示方式_FF75</td>    <td></td></tr>
     * <tr> <td>表单:是否透明_FF76</td> <td></td></tr></table>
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
			// A new image is added to the parent and made the base node before any attribute is
			// read. The parent must be non-null when no image was given.
			if(image == null)
			{
				image = new ImageShape();
				parent.addElement(image);
				node = image;
			}
			ImageAttributes imageAttr = image.getImageAttributes();
			String strValue;
			strValue = attributes.getValue(imageType);
			if(strValue!=null)
			{
				imageAttr.setImageType(strValue);
			}
			strValue = attributes.getValue(imageId);
			if(strValue!=null)
			{
				// The image identifier attribute is stored as the picture path. It is written back
				// from the same field.
				imageAttr.setPicPath(strValue);
			}
			strValue = attributes.getValue(connectAddress);
			if(strValue!=null)
			{
				imageAttr.setConnectAddress(strValue);
			}
			strValue = attributes.getValue(imageDisplayMode);
			if(strValue!=null)
			{
				imageAttr.setImageShowStyle(ValueConverter.parseImageShowStyle(strValue));
			}
			strValue = attributes.getValue(transparent);
			if(strValue!=null)
			{
				// Only "true", ignoring case, gives a transparent image. Any other value gives
				// false.
				imageAttr.setTransparent(Boolean.valueOf(strValue).booleanValue());
			}
		}
		super.startElement(uri, localName, lname, attributes);
	}

	/**
	 * 将属性值写入输出流，写入值时调用这个函数
	 * <b>注意：</b>image一定不能为null。
	 * @param output 输出流
	 * @param level 层次
	 * @throws IOException 写入文件时出错
	 */
	@Override
	public void writeContent(Writer output, int level) throws IOException
	{
		writeElementStart(output, level, imageTag);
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
		ImageAttributes imageAttr = image.getImageAttributes();
		// The write order differs from the read order: identifier comes before type here. Each
		// attribute is written only when its integer key is set.
		if (imageAttr.hasAttribute(Integer.valueOf(ImageAttributes.PIC_PATH_ID)))
		{
			writeAttribute(output, imageId, imageAttr.getPicPath());
		}
		if (imageAttr.hasAttribute(Integer.valueOf(ImageAttributes.IMAGE_TYPE_ID)))
		{
			writeAttribute(output, imageType, imageAttr.getImageType());
		}
		if (imageAttr.hasAttribute(Integer.valueOf(ImageAttributes.CONNECT_ADDRESS_ID)))
		{
			writeAttribute(output, connectAddress, imageAttr.getConnectAddress());
		}
		if (imageAttr.hasAttribute(Integer.valueOf(ImageAttributes.SHOW_STYLE_ID)))
		{
			writeAttribute(output, imageDisplayMode, ValueConverter.formatImageShowStyle(imageAttr.getImageShowStyle()));
		}
		if (imageAttr.hasAttribute(Integer.valueOf(ImageAttributes.TRANSPARENT_ID)))
		{
			writeAttribute(output, transparent, imageAttr.isTransparent());
		}
	}
}
