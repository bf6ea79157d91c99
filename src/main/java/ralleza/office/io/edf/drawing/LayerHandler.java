/*
 * Reads a 版:图层 element into an existing Layer and writes a Layer back out, delegating text,
 * graphic and image children to TextHandler, GraphicHandler and ImageHandler. Reading fills
 * LayerAttributes from the layer's own attributes, and a 版:块 child writes its identifier and type
 * into those same attributes. Writing derives the layer id from the layer's position in
 * parentLayers, then walks the layer's children and picks a handler by each node's getLevel()
 * value. The Layer and its page come in through the three-argument constructor and are passed on
 * to the child handlers.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfNode;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;
import office.dom.edf.LayerAttributes;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 版:图层元素文本处理器
 */
public class LayerHandler extends XmlPart {
	/**
	 * Returns the layer given to the constructor, which startElement fills in place.
	 */
	public Layer getLayer() {
		return layer;
	}

	private EDFDocument document;
	private Layer layer;
	/**
	 * The page that holds the layer; writing uses it to number the layer, and both reading and
	 * writing hand it to TextHandler.
	 */
	private EDFPage parentLayers;
	public final static String tagLayer = "版:图层_FE0A";// 标签名
	public final static String attrLayerId = "图层标识_FE10";
	public final static String attrLayerType = "图层类型_FE11";
	public final static String attrLayerName = "图层名称_FE12";
	public final static String attrPrintable = "是否可打印_FE13";
	public final static String attrVisible = "是否可显示_FE14";
	public final static String attrDesignable = "是否可设计_FE15";

	public final static String tagText = "版:文本_FE16";// 标签名
	public final static String tagGraphic = "版:图形_FE17";// 标签名
	public final static String tagImage = "版:图像_FE18";// 标签名

	public final static String tagBlock = "版:块_FE19";// 标签名
	public final static String attrBlockId = "标识符_FE20";
	public final static String attrBlockType = "类型_FE21";

	/**
	 * This constructor assigns none of the fields, so layer, parentLayers and document stay null.
	 */
	public LayerHandler(EdfContainer2 layers, EDFDocument document) {
	        
        }

	/**
	 * 图层处理构造函数
	 */
	public LayerHandler(Layer layer, EDFPage parentLayers, EDFDocument document) {
		this.layer = layer;
		this.parentLayers = parentLayers;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);// 设置为不建立缓存
		// 开始解析版:图层
		if (this.getElementName().equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ qName);
			}
			String attrValue = null;
			attrValue = attributes.getValue(attrLayerId);// 图层标识
			if (attrValue != null) {
				layer.getLayerAttributes().setLayerId(attrValue);
			}
			attrValue = attributes.getValue(attrLayerType);
			if (attrValue != null) {
				layer.getLayerAttributes().setLayerType(
						(int) EdfValueConverter.parseLayerKind(attrValue));
			}
			attrValue = attributes.getValue(attrLayerName);
			if (attrValue != null) {
				layer.getLayerAttributes().setName(attrValue);
			}
			attrValue = attributes.getValue(attrVisible);
			if (attrValue != null) {
				// Boolean.valueOf yields true only for "true", ignoring case; any other text, such
				// as "1" or "yes", gives false.
				layer.getLayerAttributes().setVisible(
						Boolean.valueOf(attrValue).booleanValue());
			}
			attrValue = attributes.getValue(attrPrintable);
			if (attrValue != null) {
				layer.getLayerAttributes().setPrintable(
						Boolean.valueOf(attrValue).booleanValue());
			}
			attrValue = attributes.getValue(attrDesignable);
			if (attrValue != null) {
				// 是否可设计 is the layer's designable flag, both when read and when written.
				layer.getLayerAttributes().setDesignable(
						Boolean.valueOf(attrValue).booleanValue());
			}
		} else if (tagText.equals(qName)) {// 版:文本_FE16
			// Each child handler is registered with the manager and then given this start event,
			// because the event that opened it has already been consumed here; TextHandler alone
			// also receives the page.
			TextHandler handler = new TextHandler(layer, parentLayers, document);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addHandler(handler);
			handler.startElement(uri, localName, qName, attributes);// 传入当前词元
		} else if (tagGraphic.equals(qName)) {// 版:图形_FE17
			GraphicHandler handler = new GraphicHandler(layer, document);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addHandler(handler);
			handler.startElement(uri, localName, qName, attributes);// 传入当前词元
		} else if (tagImage.equals(qName)) {// 版:图像_FE18
			ImageHandler handler = new ImageHandler(layer, document);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addHandler(handler);
			handler.startElement(uri, localName, qName, attributes);// 传入当前词元
		} else if (tagBlock.equals(qName)) {// 版:块_FE19
			String attrValue = null;
			// Block attributes overwrite the current layer's id and type instead of creating a
			// separate object, so a block read after the layer's start tag replaces the values set
			// there.
			attrValue = attributes.getValue(attrBlockId);// 标识符
			if (attrValue != null) {
				layer.getLayerAttributes().setLayerId(attrValue);
			}
			attrValue = attributes.getValue(attrBlockType);// 类型
			if (attrValue != null) {
				layer.getLayerAttributes().setLayerType(
						(int) EdfValueConverter.parseLayerKind(attrValue));
			}
		}
	}

	@Override
	public void writeElement(Writer writer, int indentLevel) throws IOException {
		LayerAttributes layerAttr = layer.getLayerAttributes();
		writeElementStart(writer, indentLevel, tagLayer);
		// The stored layer id is not written; the id is the layer's index in its page plus one, so
		// the third layer, at index 2, is written as 3.
		writeLongAttribute(writer, attrLayerId, parentLayers
				.getChildIndex(layer) + 1);// 一版的图层索引作为其编号
		writeStringAttribute(writer, attrLayerType, EdfValueConverter
				.toLayerKind(layerAttr.getLayerType()));
		// The name attribute comes from the layer type, not from the name stored when reading.
		writeStringAttribute(writer, attrLayerName, EdfValueConverter
				.toLayerDisplayName(layerAttr.getLayerType()));
		// Each flag is written when it is false, and always when enabled is true; otherwise a true
		// flag is left out.
		if (!layerAttr.isVisible() || enabled) {
			writeStringAttribute(writer, attrVisible, String.valueOf(layerAttr
					.isVisible()));
		}
		if (!layerAttr.isPrintable() || enabled) {
			writeStringAttribute(writer, attrPrintable, String.valueOf(layerAttr
					.isPrintable()));
		}
		if (!layerAttr.isDesignable() || enabled) {
			writeStringAttribute(writer, attrDesignable, String.valueOf(layerAttr
					.isDesignable()));
		}
		closeOpenTagWithNewline(writer, indentLevel);
		Object parentAttr = null;
		EdfNode node;
		// Children are dispatched by getLevel(): 1 is text, 2 is graphic, 3 is image and 10 is
		// block; nodes at any other level are not written.
		for (int i = 0; i < layer.getChildrenCount(); i++) {
			node = (EdfNode) layer.getChildAt(i);
			if (node.getLevel() == 1) {// 版:文本_FE16
				TextHandler handler = new TextHandler((TextElement) node,
						parentLayers, document);
				handler.writeElement(writer, indentLevel + 1);
			} else if (node.getLevel() == 2) {// 版:图形_FE17
				GraphicHandler handler = new GraphicHandler((PathShape) node,
						document);
				handler.writeElement(writer, indentLevel + 1);
			} else if (node.getLevel() == 3) {// 版:图像_FE18
				ImageHandler handler = new ImageHandler(
						(EmbeddedImageShape) node, document);
				handler.writeElement(writer, indentLevel + 1);
			} else if (node.getLevel() == 10) {// 版:块_FE19
				// A block writes its own start tag with the same index-based id and the enclosing
				// layer's type, then nests a LayerHandler at the layer's indent level before
				// closing the block.
				writeElementStart(writer, indentLevel + 1, tagBlock);
				writeLongAttribute(writer, attrBlockId, parentLayers
						.getChildIndex(layer) + 1);// 一版的图层索引作为其编号
				writeStringAttribute(writer, attrBlockType, EdfValueConverter
						.toLayerKind(layerAttr.getLayerType()));// 类型
				closeOpenTagWithNewline(writer, indentLevel + 1);
				LayerHandler handler = new LayerHandler((EdfContainer2) node,
						document);
				handler.writeElement(writer, indentLevel);// 不缩进
				writeElementEnd(writer, indentLevel + 1);// </版:块>						
			}
		}
		writeElementEnd(writer, indentLevel);// </版:图层>
	}
}
