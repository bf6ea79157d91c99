/*
 * Parses and writes an Appearance element. Its Boundary attribute sets the position and size of an
 * EdfContainer2, and each graphic child element (path, image, text, video, composite, page block)
 * is handed to its own handler. Child handlers are pushed onto the handler manager and given the
 * start tag directly, so they process their whole subtree; when each ends, onChildEnd moves the
 * object it built into the appearance. Page block children are copied in one by one rather than
 * kept as a block. Writing reverses this: Boundary is emitted when any coordinate is positive, and
 * each child shape is delegated to the matching handler by type.
 */
package office.io.edf.ofd;

import office.dom.edf.CanvasElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.EmbeddedImageShapeVariant;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * EDF内容对象解析处理器。此类负责内容对象Appearance节点位置数据及相关外观数据的读取和解析。
 * <pre> 基本格式如下：
 * &lt;Appearance 
 * 	...>
 * &lt;/Appearance>
 * </pre>
 */
public class AppearanceHandler extends BaseOfdHandler {
	
	/**
	 * 元素标签名称
	 */
	protected static final String APPEARANCE_TAG = "Appearance";
	private static final String BOUNDARY_TAG = "Boundary";


	/**
	 * 外观对象
	 */
	private EdfContainer2 appearance;
	
	private EDFDocument document = null;
	
	/**
	 * 构造函数
	 * @param document 文档
	 * @param appearance 外观对象
	 */
	public AppearanceHandler(EDFDocument document, EdfContainer2 appearance) {
		this.document = document;
		this.appearance = appearance;
		super.setElementName(APPEARANCE_TAG);
		super.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * 获得外观对象
	 * @return 外观对象
	 */
	public EdfContainer2 getAppearance() {
		// May be null if the constructor received null and no Appearance start tag has been parsed
		// yet, since the container is only created there.
		return appearance;
	}

	/**
	 * 将字符串解析为float数组
	 * @param value 字符串
	 * @return float 数组，字符串为空时返回null
	 */
	private float[] parseFloats(String value) {
		// Empty or null input yields null; otherwise the whole conversion is left to
		// StringTool.getFloatArray.
		if(StringTool.isEmpty(value)) {
			return null;
		}
		return StringTool.getFloatArray(value);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if(matchesName(APPEARANCE_TAG, qName)) {
			getAttribute(attributes, "ID");
			
			if(appearance == null){
				appearance = new EdfContainer2();
			}
			
			// The first four parsed values are taken as x, y, width and height in that order, so a
			// Boundary must supply at least four numbers.
			final String value = getAttribute(attributes, BOUNDARY_TAG);
			if(isNotEmpty(value)) {
				float[] boundary = parseFloats(value);
				appearance.setX(boundary[0]);
				appearance.setY(boundary[1]);
				appearance.setWidth(boundary[2]);
				appearance.setHeight(boundary[3]);
				
			}
		}else if(matchesName("PathObject", qName)) {
			// Each child handler is created with a null target so it builds its own object. The
			// same four steps repeat for every child type below: set the parent, set the name,
			// register with the manager, replay the start tag.
			PathObjectElement pathObjectHandler = new PathObjectElement(document, null);
			pathObjectHandler.setParent(this);
			pathObjectHandler.setElementName(qName);
			super.getManager().add(pathObjectHandler);
			pathObjectHandler.startElement(uri, localName, qName, attributes);
		}else if(matchesName("ImageObject", qName)) {
			ImageObjectHandler imgObjectHandler = new ImageObjectHandler(document, null);
			imgObjectHandler.setParent(this);
			imgObjectHandler.setElementName(qName);
			super.getManager().add(imgObjectHandler);
			imgObjectHandler.startElement(uri, localName, qName, attributes);			
		}else if(matchesName("TextObject", qName)) {
			TextObjectHandler textObjectHandler = new TextObjectHandler(document, null);
			textObjectHandler.setParent(this);
			textObjectHandler.setElementName(qName);
			super.getManager().add(textObjectHandler);
			textObjectHandler.startElement(uri, localName, qName, attributes);
		}else if(matchesName("VideoObject", qName)) {
			VideoObjectHandler videoObjectHandler = new VideoObjectHandler(document, null);
			videoObjectHandler.setParent(this);
			videoObjectHandler.setElementName(qName);
			super.getManager().add(videoObjectHandler);
			videoObjectHandler.startElement(uri, localName, qName, attributes);
		}else if(matchesName("CompositeObject", qName)) {
			CompositeObjectHandler compositeObjectHandler = new CompositeObjectHandler(document, null);
			compositeObjectHandler.setParent(this);
			compositeObjectHandler.setElementName(qName);
			super.getManager().add(compositeObjectHandler);
			compositeObjectHandler.startElement(uri, localName, qName, attributes);
		}else if(matchesName("PageBlock", qName)) {
			// The page block handler collects a block whose children are later flattened into this
			// appearance.
			PageBlockElement pageBlockHandler = new PageBlockElement(document, null);
			pageBlockHandler.setParent(this);
			pageBlockHandler.setElementName(qName);
			super.getManager().add(pageBlockHandler);
			pageBlockHandler.startElement(uri, localName, qName, attributes);			
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler childNode) {
		if(childNode instanceof PathObjectElement) {
			PathObjectElement pathHandler = (PathObjectElement)childNode;
			PathShape path = pathHandler.getPathObject();
			// Null results are skipped, so a child that produced no object leaves the appearance
			// unchanged.
			if(path != null) {
				appearance.addChild(path, null);
			}
		}else if(childNode instanceof ImageObjectHandler) {
			ImageObjectHandler handler = (ImageObjectHandler)childNode;
			EmbeddedImageShape image = handler.getImageObject();
			if(image != null) {
				appearance.addChild(image, null);
			}
		}else if(childNode instanceof TextObjectHandler) {
			TextObjectHandler handler = (TextObjectHandler)childNode;
			TextElement text = handler.getTextObject();
			if(text != null) {
				appearance.addChild(text, null);
			}
		}else if(childNode instanceof VideoObjectHandler) {
			VideoObjectHandler handler = (VideoObjectHandler)childNode;
			EmbeddedImageShapeVariant video = handler.getVideoObject();
			if(video != null) {
				appearance.addChild(video, null);
			}
		}else if(childNode instanceof CompositeObjectHandler) {
			CompositeObjectHandler handler = (CompositeObjectHandler)childNode;
			CanvasElement composite = handler.getCompositeObject();
			if(composite != null) {
				appearance.addChild(composite, null);
			}
		}else if(childNode instanceof PageBlockElement) {
			PageBlockElement pageBlockHandler = (PageBlockElement)childNode;
			EdfContainer2 pageBlock = pageBlockHandler.getBlock();
			if(pageBlock != null) {
				// The block's children are added one at a time and the wrapper itself is not kept,
				// so writing back produces the individual objects without a PageBlock element.
				int childCount = pageBlock.getChildrenCount();
				for(int i = 0; i < childCount; i++) {
					appearance.addChild(pageBlock.getChildAt(i), null);
				}
			}
		}
		super.onChildEnd(childNode);
	}

	
	@Override
	public void writeIndent(Writer writer, int writeMode) throws IOException {
		
		writeElementStart(writer, writeMode, super.qualifyLocal(APPEARANCE_TAG));

		// Boundary is written only when at least one of x, y, width or height is greater than
		// zero; an appearance at the origin with no size gets no Boundary attribute.
		if(appearance.getX() > 0 ||
				appearance.getY() > 0 ||
				appearance.getShapeWidth() > 0 || 
				appearance.getShapeHeight() > 0) {
			// Each coordinate is multiplied by getScale() before formatting, so with a scale of 2
			// an x of 5 is written as 10.
			writeStringAttribute(writer, qualifyByMode(BOUNDARY_TAG, 1),
				StringTool.floatArrayToStr(new float[] {
						appearance.getX() * getScale(), 
						appearance.getY() * getScale(),
						appearance.getShapeWidth() * getScale(), 
						appearance.getShapeHeight() * getScale()}
				)
			);
		}
		closeOpenTagWithNewline(writer, writeMode);
		
		for(int i = 0; i < appearance.getChildrenCount(); i++) {
			// Every child is cast to EdfShape, so the appearance may hold only shapes.
			EdfShape shape = (EdfShape)appearance.getChildAt(i);
			if(shape instanceof PathShape) {
				PathObjectElement handler = new PathObjectElement(document, (PathShape)shape);
				handler.setParent(this);
				// Only the path handler receives this handler's flags, and only when they are
				// non-zero.
				if( this.getFlags()!=0 ){
					handler.setFlags( this.getFlags() );
				}
				handler.writeIndent(writer, writeMode + 1);
			}

			// The type checks are separate ifs, not else-if, so a shape matching more than one
			// type is written by each matching handler in turn.
			if(shape instanceof EmbeddedImageShape) {
				ImageObjectHandler handler = new ImageObjectHandler(document, (EmbeddedImageShape)shape);
				handler.setParent(this);
				handler.writeIndent(writer, writeMode + 1);			
			}
			
			if(shape instanceof TextElement) {
				TextObjectHandler handler = new TextObjectHandler(document, (TextElement)shape);
				handler.setParent(this);
				handler.writeIndent(writer, writeMode + 1);
			}
			
			if(shape instanceof EmbeddedImageShapeVariant) {
				VideoObjectHandler handler = new VideoObjectHandler(document, (EmbeddedImageShapeVariant)shape);
				handler.setParent(this);
				handler.writeIndent(writer, writeMode + 1);
			}
			
			if(shape instanceof CanvasElement) {
				CompositeObjectHandler handler = new CompositeObjectHandler(document, (CanvasElement)shape);
				handler.setParent(this);
				handler.writeIndent(writer, writeMode + 1);	
			}
		}
		
		writeElementEnd(writer, writeMode);
		
	}

}
