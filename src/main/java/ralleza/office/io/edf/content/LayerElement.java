/*
 * Reads and writes one layer element through SAX callbacks and indented XML output. On parse,
 * startElement fills a Layer's attributes from the 版: and 档: attributes of the handler's own
 * element. For each text, graphic or image child element it creates a child handler, pushes it on
 * the manager and replays the start event so the child reads its own tag. On write, writeIndent
 * emits the layer's opening tag with its identifier, type, name and flags, then writes each child
 * node through an element writer chosen by the node's getLevel code. The layer, page and document
 * given to the constructor are passed on to those child handlers.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfNode;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;
import office.dom.edf.LayerAttributes;
import office.dom.edf.PathShape;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <CODE>Layer</CODE> save and parse.
 * 
 */
public class LayerElement extends XmlNodeHandler implements XmlWritable
{
	/* Element and attribute names. */
	/** 图层 */
	public static final String ELEMENT_LAYER = "版:图层";
	/** uof:locID = f0040. */
	private static final String LOC_ID = "f0040";
	/** 图层标识 图层类型 图层名称 是否可打印 是否可显示 是否可设计. */
	private static final String ATTR_LIST = "图层标识 图层类型 图层名称 是否可打印 是否可显示 是否可设计";
	/** 图层标识. */
	private static final String ATTR_LAYER_ID = "版:图层标识";
	/** 图层类型. */
	private static final String ATTR_LAYER_TYPE = "版:图层类型";
	/** 图层名称. */
	private static final String ATTR_LAYER_NAME = "版:图层名称";
	/** 是否可打印. */
	private static final String ATTR_PRINTABLE = "版:是否可打印";
	/** 是否可显示. */
	private static final String ATTR_VISIBLE = "版:是否可显示";
	/** 是否可设计. */
	private static final String ATTR_DESIGNABLE = "版:是否可设计";
	/** 块. */
	public static final String ELEMENT_BLOCK = "版:块";
	/** Layer being read or written. */
	private Layer layer;
	/** Owning document. */
	private EDFDocument document;
	/** EDFPage */
	private EDFPage ownerPage;

	
	/**
	 * The page is needed later: text children receive it, and writeIndent uses it to compute the
	 * written layer identifier, so writing requires a non-null page.
	 */
	public LayerElement(Layer layer, EDFPage page, EDFDocument document)
	{
		this.layer = layer;
		this.ownerPage = page;
		this.document = document;
	}

	/**
	 * Ignores both arguments; the handler keeps no layer.
	 */
	public LayerElement(EdfContainer2 layer, EDFDocument document)
	{
		
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
	{
		// Attributes are read only when no layer was supplied; a handler built around an existing
		// layer ignores its own element's attributes and keeps the layer's current values.
		if (this.getElementName().equals(qName) && this.layer==null)
		{
			if (getStrict()) 
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			if (this.layer == null)
				this.layer = new Layer();
			String val;
			//图层标识 图层类型 图层名称 是否可打印 是否可显示 是否可设计
			val = attrs.getValue(ATTR_LAYER_ID);
			// Each attribute is applied only when present, so missing attributes leave the new
			// Layer's defaults in place.
			if (val != null) this.layer.getLayerAttributes().setLayerId(val);
			val = attrs.getValue(ATTR_LAYER_TYPE);
			if (val != null) this.layer.getLayerAttributes().setLayerType(EdfValueConverter.parseLayerKind(val));
			val = attrs.getValue(ATTR_VISIBLE);
			// Boolean.valueOf yields true only for the text "true" in any letter case; any other
			// value, such as "1", sets the flag to false.
			if (val != null) this.layer.getLayerAttributes().setVisible(Boolean.valueOf(val).booleanValue());
			val = attrs.getValue(ATTR_PRINTABLE);
			if (val != null) this.layer.getLayerAttributes().setPrintable(Boolean.valueOf(val).booleanValue());
			val = attrs.getValue(ATTR_DESIGNABLE);
			// The 是否可设计 value is the layer's designable flag, read back the same way on write.
			if (val != null) this.layer.getLayerAttributes().setDesignable(Boolean.valueOf(val).booleanValue());
			// Note: For 档 is file
			val = attrs.getValue("档:图层标识");
			// The 档: attributes are read after the 版: ones, so when both identifier attributes are
			// present the 档: value is the one kept.
			if (val != null) this.layer.getLayerAttributes().setLayerId(val);
			val = attrs.getValue("档:图层类型");
			// Byte.valueOf parses a decimal number in -128..127; other text throws
			// NumberFormatException out of the SAX callback.
			if (val != null) this.layer.getLayerAttributes().setLayerType(Byte.valueOf(val).byteValue());
			val = attrs.getValue("档:图层名称");
			if (val != null) this.layer.getLayerAttributes().setName(val);
		}
		// 文本
		else if ("版:文本".equals(qName))
		{
			// The child is given its parent and the element name it must match, and it is pushed
			// before the start event is replayed. This lets it see its own opening tag with these
			// attributes, and the manager routes the nested events that follow to it.
			TextElement page = new TextElement(layer, ownerPage, document);
			page.setParent(this);
			page.setElementName(qName);
			this.getManager().pushHandler(page);
			page.startElement(uri, localName, qName, attrs);
		}
		// 图形
		else if ("版:图形".equals(qName))
		{
			ShapeElement page = new ShapeElement(layer, document);
			page.setParent(this);
			page.setElementName(qName);
			this.getManager().pushHandler(page);
			page.startElement(uri, localName, qName, attrs);
		}
		// 图像
		else if ("版:图像".equals(qName))
		{
			ImageElement page = new ImageElement(layer, document);
			page.setParent(this);
			page.setElementName(qName);
			this.getManager().pushHandler(page);
			page.startElement(uri, localName, qName, attrs);
		} 
		// 块
		else if ("版:块".endsWith(qName))
		{
			// Blocks are not parsed.
		}
		else if ("档:文本".equals(qName))
		{
			// Same delegation as the 版: text branch, for the 档: element name.
			TextElement page = new TextElement(layer, ownerPage, document);
			page.setParent(this);
			page.setElementName(qName);
			this.getManager().pushHandler(page);
			page.startElement(uri, localName, qName, attrs);
		}
		// 图形
		else if ("档:图形".equals(qName))
		{
			ShapeElement page = new ShapeElement(layer, document);
			page.setParent(this);
			page.setElementName(qName);
			this.getManager().pushHandler(page);
			page.startElement(uri, localName, qName, attrs);
		}
		// 图像
		else if ("档:图象".equals(qName))
		{
			ImageElement page = new ImageElement(layer, document);
			page.setParent(this);
			page.setElementName(qName);
			this.getManager().pushHandler(page);
			page.startElement(uri, localName, qName, attrs);
		} 
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException
	{
		// Shortcut - used object
		LayerAttributes attr = this.layer.getLayerAttributes();
		this.writeElementStart(writer, level, ELEMENT_LAYER);
		this.writeStringAttribute(writer, "uof:locID", LOC_ID);
		this.writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		// The identifier is the layer's 1-based position in the owner page, not the stored id; a
		// layer at child index 2 is written with id 3.
		this.writeLongAttribute(writer, ATTR_LAYER_ID, ownerPage.getChildIndex(this.layer) + 1);
		this.writeStringAttribute(writer, ATTR_LAYER_TYPE, EdfValueConverter.toLayerKind(attr.getLayerType()));
		// The name is derived from the layer type, so a name read from 档:图层名称 is not written back.
		this.writeStringAttribute(writer, ATTR_LAYER_NAME, EdfValueConverter.toLayerDisplayName(attr.getLayerType()));
		// Each flag is written only when it is false or enabled is set, so a true flag is normally
		// left out.
		if (!attr.isVisible() || enabled)
			this.writeStringAttribute(writer, ATTR_VISIBLE, String.valueOf(attr.isVisible()));
		if (!attr.isPrintable() || enabled)
			this.writeStringAttribute(writer, ATTR_PRINTABLE, String.valueOf(attr.isPrintable()));
		if (!attr.isDesignable() || enabled)
			this.writeStringAttribute(writer, ATTR_DESIGNABLE, String.valueOf(attr.isDesignable()));
		// The opening tag is closed here so the children can be nested inside it.
		this.closeOpenTagWithNewline(writer, level);
		
		// Write children: 1 text, 2 shape, 3 image, 10 nested container
		EdfNode node = null;
		for (int i = 0; i < this.layer.getChildrenCount(); i++)
		{
			node = (EdfNode) this.layer.getChildAt(i);
			// getLevel is treated as a kind code that selects both the writer and the cast; a node
			// whose code does not match its class throws ClassCastException. Nodes with any other
			// code are skipped.
			if (node.getLevel() == 1)
				(new TextElement((office.dom.edf.TextElement) node, ownerPage,
						document)).writeIndent(writer, level + 1);
			else if (node.getLevel() == 2)
				(new ShapeElement((PathShape) node, document)).writeIndent(writer,
						level + 1);
			else if (node.getLevel() == 3)
				(new ImageElement((EmbeddedImageShape) node, document)).writeIndent(
						writer, level + 1);
			else if (node.getLevel() == 10)
				(new LayerElement((EdfContainer2) node, document)).writeIndent(writer, level);
		}
		this.writeElementEnd(writer, level);
	}

	/**
	 * Returns the layer that was supplied or built during parsing, so the parent handler can
	 * collect it after the element ends.
	 */
	public Layer getLayer()
	{
		return layer;
	}

}
