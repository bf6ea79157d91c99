/*
 * Serves as the shared base for page-object handlers, reading common size, position, appearance,
 * crop, link and drawing data into a bound shape and its ObjectProperties, and writing them back.
 * startElement handles the object's own attributes and the simpler nested elements itself. Border,
 * fill and line-parameter elements go to child handlers, and onChildEnd copies the border and fill
 * those children built onto the shape. Position may also come from 字:位置 blocks, where textTag
 * remembers which axis a following 字:绝对 value belongs to until endElement clears it. writeIndent
 * adds attributes to a start tag the caller has already opened, closes that tag and writes the
 * children, leaving the end tag to the caller.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.DomValueParser;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.Hyperlink;
import office.dom.edf.ObjectProperties;
import office.dom.edf.EdfValueConverter;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.BorderSerializer;
import ralleza.office.io.uof.FillSerializer;
import ralleza.office.util.AffineTools;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Page object base class.
 */
public abstract class PageObjectElement extends XmlNodeHandler implements XmlWritable
{
	/** 版:水平位置. */
	public static final String ATTR_HORIZONTAL_POSITION = "版:水平位置";
	/** 版:垂直位置. */
	public static final String ATTR_VERTICAL_POSITION = "版:垂直位置";
	/** 版:对象宽度. */
	public static final String ATTR_WIDTH = "版:对象宽度";
	/** 版:对象高度. */
	public static final String ATTR_HEIGHT = "版:对象高度";
	/** 版:显示模式. */
	public static final String ATTR_DISPLAY_MODE = "版:显示模式";
	/** 版:批注引用. */
	public static final String ATTR_COMMENT_REF = "版:批注引用";
	/** 版:对象类型. */
	public static final String ATTR_OBJECT_TYPE = "版:对象类型";
	/** 版:定位方式. */
	public static final String ATTR_POSITION_TYPE = "版:定位方式";
	/** 版:显示方式. */
	public static final String ATTR_DISPLAY_STYLE = "版:显示方式";
	/** 版:透明度. */
	public static final String ATTR_TRANSPARENCY = "版:透明度";
	/** 版:变换矩阵. */
	public static final String ATTR_TRANSFORM = "版:变换矩阵";
	/** 版:裁剪. */
	public static final String ELEMENT_CROP = "版:裁剪";
	/** f0042. */
	public static final String CROP_LOC_ID = "f0042";
	/** 上 下 左 右. */
	public static final String CROP_ATTR_LIST = "上 下 左 右";
	/** 版:边框. */
	public static final String ELEMENT_BORDER = "版:边框";
	/** f0044. */
	public static final String BORDER_LOC_ID = "f0044";
	/** 版:填充. */
	public static final String ELEMENT_FILL = "版:填充";
	/** f0045. */
	public static final String FILL_LOC_ID = "f0045";
	/** 版:链接. */
	public static final String ELEMENT_LINK = "版:链接";
	/** f0046. */
	public static final String LINK_LOC_ID = "f0046";
	/** 链接引用 开始位置 长度 高亮显示 触发类型. */
	public static final String LINK_ATTR_LIST = "链接引用 开始位置 长度 高亮显示 触发类型";
	/** 版:链接引用. */
	public static final String ATTR_LINK_REF = "版:链接引用";
	/** 版:高亮显示. */
	public static final String ATTR_HIGHLIGHT = "版:高亮显示";
	/** 版:触发类型. */
	public static final String ATTR_TRIGGER_TYPE = "版:触发类型";
	/** 版:批注. */
	public static final String ELEMENT_COMMENT = "版:批注";
	/** f0047. */
	public static final String COMMENT_LOC_ID = "f0047";
	/** 批注引用 开始位置 长度 直接显示. */
	public static final String COMMENT_ATTR_LIST = "批注引用 开始位置 长度 直接显示";
	/** 版:开始位置. */
	public static final String ATTR_START_POSITION = "版:开始位置";
	/** 版:长度. */
	public static final String ATTR_LENGTH = "版:长度";
	/** 版:直接显示. */
	public static final String ATTR_SHOW_DIRECTLY = "版:直接显示";
	/** Properties of the bound shape. */
	private ObjectProperties objectFormat;
	/** Shape being read or written. */
	private EdfShape2 shape;
	/** Owning document. */
	protected EDFDocument document;

	
	/**
	 * objectFormat is cached from the shape's properties only for a non-null shape. With null,
	 * bindShape must be called before parsing or writing, since both dereference shape and
	 * objectFormat.
	 */
	public PageObjectElement(EDFDocument doc, EdfShape2 shape)
	{
		if (shape!=null)
		{
			ObjectProperties properties = shape.getProperties();
			this.objectFormat = properties;
		}
		this.shape = shape;
		this.document = doc;
	}
	
	/**
	 * Rebinds the handler to another shape; passing null clears shape but leaves the previous
	 * objectFormat in place.
	 */
	public void bindShape(EdfShape2 shape)
	{
		this.shape = shape;
		if (shape!=null)
		{
			ObjectProperties properties = shape.getProperties();
			this.objectFormat = properties;
		}
	}

	/** Last 字:垂直 or 字:水平 element seen inside 字:位置. */
	private String textTag = null;
	
	@Override
	public void startElement(String uri, String name, String raw, Attributes attr) throws SAXException
	{
		super.setCollecting(false);
		if (this.getElementName().equals(raw))
		{
			String val;
			// Shape Name
			val = attr.getValue("uof:标识符");
			// An empty identifier is ignored, so the shape keeps its existing name.
			if (val != null && !"".equals(val))
				this.shape.setName(val);
			// Width
			val = attr.getValue(ATTR_WIDTH);
			// Float.valueOf throws NumberFormatException on non-numeric text, and the exception
			// escapes this callback; the same holds for every numeric attribute below.
			if (val != null)
				this.shape.setWidth(Float.valueOf(val).floatValue());
			// Height
			val = attr.getValue(ATTR_HEIGHT);
			if (val != null)
				this.shape.setHeight(Float.valueOf(val).floatValue());
			// Display mode
			val = attr.getValue(ATTR_DISPLAY_MODE);
			if (val != null)
				this.objectFormat.setLineCap(DomValueParser.parseMode(val));
			// Position. Vertical
			val = attr.getValue(ATTR_VERTICAL_POSITION);
			if (val != null)
				this.shape.setY(Float.valueOf(val).floatValue());
			// Position. Horizon
			val = attr.getValue(ATTR_HORIZONTAL_POSITION);
			if (val != null)
				this.shape.setX(Float.valueOf(val).floatValue());
			// Position. Type
			val = attr.getValue(ATTR_POSITION_TYPE); 
			if (val != null)
				this.objectFormat.setPositionType(EdfValueConverter.parseRelativeTarget(val));
			// Visbility
			val = attr.getValue(ATTR_DISPLAY_STYLE);
			if (val != null)
				this.shape.getProperties().setLineCap(DomValueParser.parseMode(val));
			// Transparency
			val = attr.getValue(ATTR_TRANSPARENCY);
			if (val != null)
				this.shape.getProperties().setTransparency(Float.parseFloat(val));
			// Transform
			val = attr.getValue(ATTR_TRANSFORM);
			if (val != null)
			{
				// Optional brackets are removed by dropping the first and last characters, and the
				// rest is split on single spaces. For example "[1 0 0 1 5 5]" gives six floats.
				// Fewer than six parts throws ArrayIndexOutOfBoundsException, and a doubled space
				// produces an empty part that fails to parse.
				if (val.startsWith("["))
					val = val.substring(1, val.length()-1);
				String[] parts = val.split(" ");
				float m[] = new float[6];
				m[0] = Float.parseFloat(parts[0]);
				m[1] = Float.parseFloat(parts[1]);
				m[2] = Float.parseFloat(parts[2]);
				m[3] = Float.parseFloat(parts[3]);
				m[4] = Float.parseFloat(parts[4]);
				m[5] = Float.parseFloat(parts[5]);
				AffineTransform af = AffineTools.fromFloatArray(m);
				this.shape.getProperties().setTransform(af);
			}
			// ForeColor
			val = attr.getValue("档:前景色");
			// Colours are read only from the 档: attribute names; no 版: colour attribute is
			// checked.
			if (val != null)
				this.shape.getProperties().setForeColor(Color2.parseColor(val));
			// BackColor
			val = attr.getValue("档:背景色");
			if (val != null)
				this.shape.getProperties().setBackColor(Color2.parseColor(val));
		}
		// 裁剪
		else if (ELEMENT_CROP.equals(raw))
		{
			// Each crop edge is set independently; edges that are absent keep their current
			// values.
			String val = null;
			// Top
			val = attr.getValue("版:上");
			if (val != null)
				this.objectFormat.setCropTop(Float.valueOf(val).floatValue());
			// Bottom
			val = attr.getValue("版:下");
			if (val != null)
				this.objectFormat.setCropBottom(Float.valueOf(val).floatValue());
			// Left
			val = attr.getValue("版:左");
			if (val != null)
				this.objectFormat.setCropLeft(Float.valueOf(val).floatValue());
			// Right
			val = attr.getValue("版:右");
			if (val != null)
				this.objectFormat.setCropRight(Float.valueOf(val).floatValue());
		}
		//边框. 
		else if (ELEMENT_BORDER.equals(raw))
		{
			// The border handler is pushed and given the replayed start event. The border it
			// builds is taken over in onChildEnd when its element closes.
			BorderSerializer page = new BorderSerializer();
			page.setParent(this);
			page.setElementName(raw);
			this.getManager().pushHandler(page);
			page.startElement(uri, name, raw, attr);
		} 
		//填充. 
		else if (ELEMENT_FILL.equals(raw))
		{
			// The fill handler starts with no fill; the fill it parses is read back in onChildEnd.
			FillSerializer page = new FillSerializer(null, this.document);
			page.setParent(this);
			page.setElementName(raw);
			this.getManager().pushHandler(page);
			page.startElement(uri, name, raw, attr);
		} 
		//链接
		else if (ELEMENT_LINK.equals(raw))
		{
			// The link is resolved by name in the document's hyperlink container. A missing
			// container or an unknown name adds nothing, and a found link must be an
			// office.dom.edf.Hyperlink for the cast to succeed.
			String reference = attr.getValue(ATTR_LINK_REF);
			ElementContainer com = this.document.getSuperLinkContainer();
			if (com!=null)
			{
				ralleza.office.dom.uof.Hyperlink link = com.findByName(reference);
				if (link != null)
					this.shape.addLink((office.dom.edf.Hyperlink)link);
			}
		} 
		//批注
		else if (ELEMENT_COMMENT.equals(raw))
		{
			// Annotations are not read.
		} 
		else if ("版:绘制参数".equals(raw))
		{
			// The line-parameter handler receives this shape and objectFormat and writes into them
			// directly, so nothing needs copying back in onChildEnd.
			LineStyleElement page = new LineStyleElement(document, shape, objectFormat);
			page.setParent(this);
			page.setElementName(raw);
			this.getManager().pushHandler(page);
			page.startElement(uri, name, raw, attr);
		}
		// Note: For 档 is file
		else if ("档:对象属性".equals(raw))
		{
			String val = null;
			// Width
			val = attr.getValue("档:对象宽度");
			if (val != null)
				this.shape.setWidth(Float.valueOf(val).floatValue());
			// Height
			val = attr.getValue("档:对象高度");
			if (val != null)
				this.shape.setHeight(Float.valueOf(val).floatValue());
		}
		else if ("字:位置".equals(raw))
		{
			// Only the nested 字:垂直 / 字:水平 elements are tracked.
		}
		else if ("字:垂直".equals(raw))
		{
			// Records the axis so that the next 字:绝对 value is applied to Y.
			this.textTag = raw;
		}
		else if ("字:水平".equals(raw))
		{
			this.textTag = raw;
		}
		else if ("字:绝对".equals(raw))
		{
			// The absolute value is routed by the last axis tag. For example, 字:垂直 followed by
			// 字:绝对 with 字:值="12" sets Y to 12. With no axis recorded, the value is ignored.
			String value = attr.getValue("字:值");
			if (value != null)
			{
				if ("字:垂直".equals(this.textTag))
				{
					this.shape.setY(Float.valueOf(value).floatValue());
				}
				else if ("字:水平".equals(this.textTag))
				{
					this.shape.setX(Float.valueOf(value).floatValue());
				}
			}
		}
	}
	
	@Override
	public void endElement(String uri, String name, String raw) throws SAXException
	{
		// Clearing textTag at the end of the position block keeps a later 字:绝对 from being applied
		// to a stale axis.
		if ("字:位置".endsWith(raw))
		{
			this.textTag = null;
		}
		super.endElement(uri, name, raw);
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler page)
	{
		if (getStrict()) 
			System.out.println(page.getClass().getSimpleName() + "结束解析");
		// Only border and fill children produce results here; other children are passed straight
		// to the superclass.
		if (page instanceof BorderSerializer)
		{
			BorderSerializer b = (BorderSerializer) page;
			this.shape.getProperties().setRefObject(b.getBorder());
		}
		else if (page instanceof FillSerializer)
		{
			FillSerializer b = (FillSerializer) page;
			this.shape.getProperties().setFillStyle(b.getFill());
		}
		super.onChildEnd(page);
	}

	/**
	 * Sizes and positions are multiplied by getScale before formatting, so a width of 100 at scale
	 * 0.5 is written as 50.
	 */
	@Override
	public void writeIndent(Writer writer, int level) throws IOException
	{
		//self
		this.writeStringAttribute(writer, "uof:标识符", this.shape.getIdentifier());
		this.writeStringAttribute(writer, ATTR_WIDTH,
				StringTool.getStrValue(this.shape.getShapeWidth() * this.getScale()));
		this.writeStringAttribute(writer, ATTR_HEIGHT,
				StringTool.getStrValue(this.shape.getShapeHeight() * this.getScale()));
		this.writeStringAttribute(writer, ATTR_HORIZONTAL_POSITION,
				StringTool.getStrValue(this.shape.getX() * this.getScale()));
		this.writeStringAttribute(writer, ATTR_VERTICAL_POSITION,
				StringTool.getStrValue(this.shape.getY() * this.getScale()));
		
		// Optional attributes are written only when their property key is present in the
		// properties map, or, for most of them, when enabled is set.
		if (this.shape.getProperties().containsKey(Integer.valueOf(1073938434)))
			this.writeStringAttribute(writer, ATTR_DISPLAY_MODE, String.valueOf(this.objectFormat.getVisibility()));
		//
		if (this.objectFormat.containsKey(Integer.valueOf(1073938433)) || enabled)
			this.writeStringAttribute(writer, ATTR_POSITION_TYPE,
					EdfValueConverter.toRelativeTarget(this.objectFormat.getPositionType()));
		//
		if (this.objectFormat.containsKey(Integer.valueOf(1073938443)) || enabled)
		{
			// The linear part comes from getMatrix in AffineTransform order (m00 m10 m01 m11 m02
			// m12), but the translation is replaced. When the rotation exceeds 0.1 in magnitude,
			// it becomes half the scaled size; width 200, height 100 and scale 1 give m[4]=100 and
			// m[5]=50. Otherwise the translation is written as 0. Nothing is written when the
			// transform is null.
			AffineTransform af = this.objectFormat.getTransform();
			if (af!=null)
			{
				double m[] = new double[6];
				af.getMatrix(m);
				//Transform
				if(Math.abs(this.objectFormat.getRotation())>0.1){
					m[4] = this.shape.getShapeWidth()/2*this.getScale();
					m[5] = this.shape.getShapeHeight()/2*this.getScale();
				}else{
					m[4] = 0.0;
					m[5] = 0.0;
				}
				this.writeStringAttribute(writer, ATTR_TRANSFORM,
					StringTool.doubleArrayToStr(m, true, 3));
			}
		}
		//
		this.writeHeader(writer);
		// Ends the caller's start tag; all child elements that follow are nested one level deeper.
		this.closeOpenTagWithNewline(writer, level);
		// Crop keys: top, bottom, left, right
		if (this.objectFormat.containsKey(Integer.valueOf(1073938441)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938442)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938439)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938440)))
		{
			// The crop element appears when any of the four edge keys is present, and each edge
			// attribute is written only when its own key is present.
			this.writeElementStart(writer, level + 1, ELEMENT_CROP);
			this.writeStringAttribute(writer, "uof:locID", CROP_LOC_ID);
			this.writeStringAttribute(writer, "uof:attrList", CROP_ATTR_LIST);
			if (this.objectFormat.containsKey(Integer.valueOf(1073938441)))
			{
				this.writeStringAttribute(writer, "版:上",
						StringTool.getStrValue(this.objectFormat.getCropTop() * this.getScale()));
			}
			if (this.objectFormat.containsKey(Integer.valueOf(1073938442)))
			{
				this.writeStringAttribute(writer, "版:下",
						StringTool.getStrValue(this.objectFormat.getCropBottom() * this.getScale()));
			}
			if (this.objectFormat.containsKey(Integer.valueOf(1073938439)))
			{
				this.writeStringAttribute(writer, "版:左",
						StringTool.getStrValue(this.objectFormat.getCropLeft() * this.getScale()));
			}
			if (this.objectFormat.containsKey(Integer.valueOf(1073938440)))
			{
				this.writeStringAttribute(writer, "版:右",
						StringTool.getStrValue(this.objectFormat.getCropRight() * this.getScale()));
			}
			this.writeElementEnd(writer, level + 1);
		}
		else if (enabled)
		{
			// With enabled set and no crop keys present, a full crop element is still written,
			// with all four edges set to 0.
			this.writeElementStart(writer, level + 1, ELEMENT_CROP);
			this.writeStringAttribute(writer, "uof:locID", CROP_LOC_ID);
			this.writeStringAttribute(writer, "uof:attrList", CROP_ATTR_LIST);
			this.writeLongAttribute(writer, "版:上", 0);
			this.writeLongAttribute(writer, "版:下", 0);
			this.writeLongAttribute(writer, "版:左", 0);
			this.writeLongAttribute(writer, "版:右", 0);
			this.writeElementEnd(writer, level + 1);
		}
		// 边框.
		if (this.shape.getProperties().getRefObject()!=null)
		{
			// The border writer is given the border element name and its loc id, and writes the
			// whole element itself.
			BorderSerializer writec = new BorderSerializer(this.shape.getProperties()
					.getRefObject());
			writec.setElementName(ELEMENT_BORDER);
			writec.setText(BORDER_LOC_ID);
			writec.writeIndent(writer, level + 1);
		}
		// 填充.
		if (this.shape.getProperties().getFillStyle()!=null)
		{
			// The fill element's wrapper tag is written here, with the serializer writing the fill
			// content inside it.
			this.writeElementStart(writer, level + 1, ELEMENT_FILL);
			this.writeStringAttribute(writer, "uof:locID", FILL_LOC_ID);
			this.closeOpenTagWithNewline(writer, level+1);
			FillSerializer writec = new FillSerializer(this.shape.getProperties()
					.getFillStyle(), document);
			writec.writeIndent(writer, level + 1);
			this.writeElementEnd(writer, level + 1);
		}
		//超链接.
		if (this.shape.getLinks()!=null && !this.shape.getLinks().isEmpty())
		{
			Hyperlink link = null;
			// One link element is written per link in list order. Start, length, highlight and
			// trigger are omitted when they equal 0, the shape's end position, 0 and 10
			// respectively; a written length is scaled.
			for (int i = 0; i < this.shape.getLinks().size(); i++)
			{
				link = (Hyperlink) this.shape.getLinks().get(i);
				this.writeElementStart(writer, level + 1, ELEMENT_LINK);
				this.writeStringAttribute(writer, "uof:locID", LINK_LOC_ID);
				this.writeStringAttribute(writer, "uof:attrList", LINK_ATTR_LIST);
				this.writeStringAttribute(writer, ATTR_LINK_REF, link.getIdentifier());
				if (link.getStartIndex() != 0)
				{
					this.writeLongAttribute(writer, ATTR_START_POSITION, link.getStartIndex());
				}
				if (link.getLinkLength() != shape.getEndPosition())
				{
					this.writeDoubleAttribute(writer, ATTR_LENGTH, link.getLinkLength() * this.getScale());
				}
				if (link.getAnchorIndex() != 0)
				{
					this.writeStringAttribute(writer, ATTR_HIGHLIGHT, EdfValueConverter
							.toHighlightMode(link.getAnchorIndex()));
				}
				if (link.getMaxCount() != 10)
				{
					String eventType = EdfValueConverter.toEventType(link.getMaxCount());
					this.writeStringAttribute(writer, ATTR_TRIGGER_TYPE, eventType);
				}
				this.writeElementEnd(writer, level + 1);
			}
		}
		//绘制参数
		if (this.objectFormat.containsKey(Integer.valueOf(1073938438)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938437)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938444)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938448)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938445)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938447)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938455)) ||
				this.objectFormat.containsKey(Integer.valueOf(1073938456)))
		{
			// The line-parameter element is written when any of its property keys is present.
			// Otherwise it is written only when enabled is set, with that flag passed on so the
			// child writes its own defaults.
			LineStyleElement shape = new LineStyleElement(document, objectFormat);
			shape.writeIndent(writer, level);
		}else if(enabled){
			LineStyleElement shape = new LineStyleElement(document, objectFormat);
			shape.enabled = enabled;
			shape.writeIndent(writer, level);
		}
	}

}
