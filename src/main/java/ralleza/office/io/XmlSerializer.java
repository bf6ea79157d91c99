package ralleza.office.io;

import ralleza.defs.IRectangle;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

/**
 * 
 * xml序列化器接口
 *
 */
public interface XmlSerializer {

	/**
	 * 写入空白行
	 * @param writer 字符输出流
	 * @param level 行的层次
	 */
	void writeIndent(Writer writer, int level) throws IOException;
	
	/**
	 * 写入文档头信息
	 * @param writer
	 */
	void writeHeader(Writer writer) throws IOException;
	
	/**
	 * 写入元素开始标签信息
	 * @param writer 字符输出流
	 * @param level 元素所在层次
	 * @param name 元素名称
	 */
	void writeElementStart(Writer writer, int level, String name) throws IOException;
	
	/**
	 * 写入元素结束标签信息
	 * @param writer 字符输出流
	 * @param level 元素所在层次
	 */
	void writeElementEnd(Writer writer, int level) throws IOException;
	
	/**
	 * 写入字符类型属性
	 * @param writer 字符输出流
	 * @param name 属性名称
	 * @param value 属性值
	 */
	void writeStringAttribute(Writer writer, String name, String value) throws IOException;
	
	/**
	 * 写入整型类型属性
	 * @param writer 字符输出流
	 * @param name 属性名称
	 * @param value 属性值
	 */
	void writeLongAttribute(Writer writer, String name, long value) throws IOException;
	
	/**
	 * 写入双精度浮点类型属性
	 * @param writer 字符输出流
	 * @param name 属性名称
	 * @param value 属性值
	 */
	void writeDoubleAttribute(Writer writer, String name, double value) throws IOException;
	
	/**
	 * 写入布尔类型属性
	 * @param writer 字符输出流
	 * @param name 属性名称
	 * @param value 属性值
	 */
	void writeBooleanAttribute(Writer writer, String name, boolean value) throws IOException;
	
	/**
	 * 写入二维点类型属性
	 * @param writer 字符输出流
	 * @param name 属性名称
	 * @param value 属性值
	 */
	void writePointAttribute(Writer writer, String name, Point2D value) throws IOException;
	
	/**
	 * 写入矩形类型属性
	 * @param writer 字符输出流
	 * @param name 属性名称
	 * @param value 属性值
	 */
	void writeRectangleAttribute(Writer writer, String name, Rectangle2D value) throws IOException;
	
	/**
	 * 写入整型矩形类型属性
	 * @param writer 字符输出流
	 * @param name 属性名称
	 * @param value 属性值
	 */
	void writeIRectangleAttribute(Writer writer, String name, IRectangle value) throws IOException;
	
	/**
	 * 写入文本信息
	 * @param writer 字符输出流
	 * @param text 输出文本内容
	 */
	void writeText(Writer writer, String text) throws IOException;
}
