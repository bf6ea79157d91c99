/*
 * Parses an OFD Layer element into a Layer model and writes a Layer model back out as XML. While
 * parsing, startElement fills the Layer from the element's own attributes. For each recognised
 * child object element it creates a dedicated child handler, registers it with the handler manager
 * and forwards the opening event. When that child finishes, onChildEnd takes the shape the child
 * built and appends it to the layer. Writing mirrors this: writeIndent emits the Layer attributes,
 * then walks the layer's children in order and hands each to a new handler of the matching type,
 * one level deeper.
 */
package office.io.edf.ofd;

import office.dom.edf.CanvasElement;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.EmbeddedImageShapeVariant;
import office.dom.edf.Layer;
import office.dom.edf.LayerAttributes;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathShape;
import office.dom.edf.SvgObjectRef;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: 图层的解析与写出</p>
 */

public class LayerHandler extends BaseOfdHandler {

	//globals

	protected static final String LAYER_ELEMENT = "Layer";

	/**
	 * Attribute name for the drawing-parameter reference, read in startElement and written in
	 * writeIndent.
	 */
	private static final String DRAW_PARAM_ELEMENT = "DrawParam";

	/**
	 * Local names of the child object elements that get their own handlers; startElement does
	 * nothing for any other child element.
	 */
	private static final String PATH_OBJECT_ELEMENT="PathObject";
	private static final String TEXT_OBJECT_ELEMENT="TextObject";
	private static final String SVG_OBJECT_ELEMENT="SvgObject";
	private static final String IMAGE_OBJECT_ELEMENT="ImageObject";
	private static final String VIDEO_OBJECT_ELEMENT="VideoObject";
	private static final String PAGE_BLOCK_ELEMENT="PageBlock";
	private static final String COMPOSITE_OBJECT_ELEMENT="CompositeObject";

	//instance

	private EDFDocument document = null;
	/**
	 * Holds the Layer being built while parsing and the source model while writing; a Layer passed
	 * to the constructor is replaced as soon as the own element starts.
	 */
	private Layer layerData = null;

	//constructors
	public LayerHandler(EDFDocument document,Layer layerData) {
		this.document=document;
		this.layerData=layerData;

		setCurrentPrefix("http://www.ofdspec.org");
	}

	// ---------------- Event handling -----------------

	/**
	 * startElement
	 *
	 * @param namespaceURI String
	 * @param localName String
	 * @param qName String
	 * @param atts Attributes
	 * @exception SAXException
	 */
	@Override
	public void startElement(String namespaceURI,
							 String localName,
							 String qName,
							 Attributes atts) throws SAXException {

		// Own element: a fresh Layer is created before any child can finish, so layerData is
		// already set when onChildEnd adds shapes to it.
		if (matchesName(getElementName(), qName)) //遇到自身的Element时
		{
			logger.trace("开始解析'" + getElementName() + "'");			
			layerData = new Layer();

			String id = super.getAttribute(atts,"ID");
			LayerAttributes layerAttr = layerData.getLayerAttributes();
			if(isNotEmpty(id))
				layerAttr.setLayerId(id);

			//Layer层类型
            String layerKind = super.getAttribute(atts, "Type");
            // A textual Type is mapped to its numeric kind by the converter and narrowed to int
            // before it is stored.
            if (isNotEmpty(layerKind)) {
				layerAttr.setLayerType((int)EdfValueConverter.parseLayerKind(layerKind));
            }
			else { //未指定类型时使用默认值2
				layerAttr.setLayerType(2);
			}
			
			// The reference is resolved through the document, cast to DefinitionElement and
			// attached as the layer object's parent properties; writeIndent later writes that
			// object's identifier back as DrawParam.
			String drawParam = super.getAttribute(atts, DRAW_PARAM_ELEMENT);
			if(isNotEmpty(drawParam)) {
				DefinitionElement styleByRef = (DefinitionElement) document.getStyleByRef(drawParam);
				layerData.getObjectAttributes().setParentProps(styleByRef);
			}			

		}
		else if(matchesName(COMPOSITE_OBJECT_ELEMENT, qName)){
			// Each child branch follows the same steps. The handler gets a null model so it builds
			// its own while parsing. It is parented to this layer so its end can come back through
			// onChildEnd, and named after the actual qName so it recognises its own element. It is
			// registered so later events reach it, and it is finally given this opening event,
			// which the manager delivered here.
			CompositeObjectHandler compositeObjectHandler = new CompositeObjectHandler(document,null);
			compositeObjectHandler.setParent(this);
			compositeObjectHandler.setElementName(qName);

			//注册自己到管理器
			getManager().addHandler(compositeObjectHandler);

			//添加管理器的第一个事件
			compositeObjectHandler.startElement(namespaceURI, localName, qName, atts);
		}
		else if(matchesName(SVG_OBJECT_ELEMENT,qName)){
			OFDSVGObject ofdsvgObject = new OFDSVGObject(document,null);
			ofdsvgObject.setParent(this);
			ofdsvgObject.setElementName(qName);
			//注册自己到管理器
			getManager().addHandler(ofdsvgObject);
			//添加管理器的第一个事件
			ofdsvgObject.startElement(namespaceURI, localName, qName, atts);
		}
		else if(matchesName(TEXT_OBJECT_ELEMENT, qName)){
			TextObjectHandler tobjectHandler = new TextObjectHandler(document,null);
			tobjectHandler.setParent(this);
			tobjectHandler.setElementName(qName);
			//注册自己到管理器
			getManager().addHandler(tobjectHandler);
			//添加管理器的第一个事件
			tobjectHandler.startElement(namespaceURI, localName, qName, atts);
		}
		else if(matchesName(PATH_OBJECT_ELEMENT, qName)){
			PathObjectElement pathobjectHandler = new PathObjectElement(document,null);
			pathobjectHandler.setParent(this);
			pathobjectHandler.setElementName(qName);
			//注册自己到管理器
			getManager().addHandler(pathobjectHandler);
			//添加管理器的第一个事件
			pathobjectHandler.startElement(namespaceURI, localName, qName, atts);
		}
		else if(matchesName(IMAGE_OBJECT_ELEMENT, qName)){
			ImageObjectHandler iobjectHandler = new ImageObjectHandler(document,null);
			iobjectHandler.setParent(this);
			iobjectHandler.setElementName(qName);
			//注册自己到管理器
			getManager().addHandler(iobjectHandler);
			//添加管理器的第一个事件
			iobjectHandler.startElement(namespaceURI, localName, qName, atts);
		}
		else if(matchesName(VIDEO_OBJECT_ELEMENT, qName)){
			VideoObjectHandler vobjectHandler = new VideoObjectHandler(document,null);
			vobjectHandler.setParent(this);
			vobjectHandler.setElementName(qName);
			//注册自己到管理器
			getManager().addHandler(vobjectHandler);
			//添加管理器的第一个事件
			vobjectHandler.startElement(namespaceURI, localName, qName, atts);
		}
		else if(matchesName(PAGE_BLOCK_ELEMENT, qName)){
			PageBlockElement pageBlockElement = new PageBlockElement(document,null);
			pageBlockElement.setParent(this);
			pageBlockElement.setElementName(qName);
			//注册自己到管理器
			getManager().addHandler(pageBlockElement);
			//添加管理器的第一个事件
			pageBlockElement.startElement(namespaceURI, localName, qName, atts);
		}
	}

	/**
	 * The concrete handler type decides which getter supplies the finished shape; shapes are
	 * appended as their elements end, so the layer keeps document order.
	 */
	@Override
	public void onChildEnd(ralleza.office.io.XmlNodeHandler childHandler){
		if(childHandler instanceof CompositeObjectHandler){
			CanvasElement compositeElement = ((CompositeObjectHandler)childHandler).getCompositeObject();
			if((compositeElement != null) && (layerData != null)){
				layerData.addShape(compositeElement);
			}
		}
		else if(childHandler instanceof OFDSVGObject) {
			SvgObjectRef sobjectRef = ((OFDSVGObject)childHandler).getSvgObject();
			if((sobjectRef != null) && (layerData != null)){
				layerData.addShape(sobjectRef);
			}
		}
		else if(childHandler instanceof TextObjectHandler){
			TextElement textElement = ((TextObjectHandler)childHandler).getTextObject();
			// A text object is kept only when it has at least one run, so an empty TextObject adds
			// nothing to the layer.
			if(textElement.getRunCount()>0){
				layerData.addShape(textElement);
			}
		}
		else if(childHandler instanceof PathObjectElement) {
			PathShape pathShape = ((PathObjectElement)childHandler).getPathObject();
			if(pathShape != null) {
				layerData.addShape(pathShape);
			}
		}
		else if(childHandler instanceof VideoObjectHandler) {
			EmbeddedImageShapeVariant variant = ((VideoObjectHandler)childHandler).getVideoObject();
			if((variant != null) && (layerData != null)){
				layerData.addShape(variant);
			}
		}
		else if(childHandler instanceof ImageObjectHandler) {
			EmbeddedImageShape image = ((ImageObjectHandler)childHandler).getImageObject();
			if((image != null) && (layerData != null)){
				layerData.addShape(image);
			}
		}
		else if(childHandler instanceof PageBlockElement) {
			// The page block container itself is not added; its leaf shapes are collected and each
			// is appended directly to the layer, flattening the block.
			EdfContainer2 edfPages = ((PageBlockElement)childHandler).getBlock();
			if((edfPages != null) && (layerData != null)){
				List leaves = edfPages.collectLeaves();
				if(leaves != null) {
					for (EdfShape shape : (List<EdfShape>) leaves) {
						layerData.addShape(shape);
					}
				}
			}
		}
		// The base handling still runs after the shape has been taken from the child.
		super.onChildEnd(childHandler);
	}

	/**
	 * Writes the opening Layer tag with DrawParam, ID and Type, then every child shape at depth +
	 * 1, then the closing tag at the original depth.
	 */
	@Override
	public void writeIndent(Writer writer, int depth) throws IOException {

		writeElementStart(writer, depth, qualifyLocal(LAYER_ELEMENT));

		ObjectProperties attr=layerData.getObjectAttributes();
		//层格式定义
		if (attr.hasAttribute(-3)) {
			writeStringAttribute(writer, qualifyByMode(DRAW_PARAM_ELEMENT, 1),
					attr.getParentProps().getIdentifier());
		}

		LayerAttributes layerAttr = layerData.getLayerAttributes();
		//ID
		if(layerAttr.getLayerId() != null)
			writeStringAttribute(writer, qualifyByMode("ID", 1), layerAttr.getLayerId());
		else {
			// A layer without an ID gets one that the document generates for the Layer class; the
			// ID is stored back on the model, so a later write reuses it instead of generating
			// another.
			String uniqueId = document.getUniqueId(layerData.getClass());
			layerAttr.setLayerId(uniqueId);
			writeStringAttribute(writer, qualifyByMode("ID", 1), uniqueId);
		}

		//Layer层类型
		if(layerAttr.hasAttribute(1073872899)){
			writeStringAttribute(writer, qualifyByMode("Type", 1)
					, EdfValueConverter.toLayerKind(layerAttr.getLayerType()));
		}

		closeOpenTagWithNewline(writer, depth);


		// Children are written in stored order. Each one is matched to a handler by its model
		// class, and a child of any other class is skipped silently.
		for(int j=0;j<layerData.getChildrenCount();j++){
			DocumentNode node = layerData.getChildAt(j);
			if(node instanceof CanvasElement){
				CanvasElement emptyCanvasElement = (CanvasElement)node;
				CompositeObjectHandler compositeObjectHandler= new CompositeObjectHandler(document, emptyCanvasElement);
				compositeObjectHandler.setParent(this);
				compositeObjectHandler.writeIndent(writer, depth + 1);
			}
			else if(node instanceof SvgObjectRef) {
				SvgObjectRef svgObjectRef = (SvgObjectRef)node;
				OFDSVGObject sobjectHandler = new OFDSVGObject(document, svgObjectRef);
				sobjectHandler.setParent(this);
				sobjectHandler.writeIndent(writer, depth+1);
			}
			else if(node instanceof TextElement) {
				TextElement textElement = (TextElement)node;
				TextObjectHandler tobjectHandler = new TextObjectHandler(document, textElement);
				tobjectHandler.setParent(this);
				tobjectHandler.writeIndent(writer, depth+1);
			}
			else if(node instanceof PathShape) {
				PathShape pathShape = (PathShape)node;
				PathObjectElement pathObjectElement = new PathObjectElement(document, pathShape);
				// A path object also takes this handler's flags when any are set, so settings made
				// on the layer handler reach path output.
				if(this.getFlags() != 0)
					pathObjectElement.setFlags(this.getFlags());
				pathObjectElement.setParent(this);
				pathObjectElement.writeIndent(writer, depth+1);
			}
			else if(node instanceof EmbeddedImageShape) { //视频对象是图像对象的派生类，需区分处理
				EmbeddedImageShape imageShape = (EmbeddedImageShape)node;
				// The subclass test must come first inside this branch; if it were dropped, a
				// video object would be written as a plain ImageObject.
				if(imageShape instanceof EmbeddedImageShapeVariant) {
					VideoObjectHandler vobjectHandler = new VideoObjectHandler(document, (EmbeddedImageShapeVariant)imageShape);
					vobjectHandler.setParent(this);
					vobjectHandler.writeIndent(writer, depth+1);
				}
				else {
					ImageObjectHandler iobjectHandler = new ImageObjectHandler(document, imageShape);
					iobjectHandler.setParent(this);
					iobjectHandler.writeIndent(writer, depth+1);
				}
			}
			else if(node instanceof EdfContainer2){
				// A container child is written as one page block through PageBlockElement, with
				// its own nested objects.
				EdfContainer2 pageBlock=(EdfContainer2)node;
				PageBlockElement pageBlockElement=new PageBlockElement(document,pageBlock);
				pageBlockElement.setParent(this);
				pageBlockElement.writeIndent(writer, depth+1);
			}
		}


		writeElementEnd(writer, depth);

	}

	/**
	 * Returns the layer from the most recent parse, or the constructor's layer if no own element
	 * has been parsed.
	 */
	public Layer getLayerData() {
		return layerData;
	}
	
}
