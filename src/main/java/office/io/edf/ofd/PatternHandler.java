/*
 * Turns an OFD Pattern element into a VectorFill and writes one back out. startElement reads the
 * Pattern attributes into a new fill. For each drawing object inside the cell content, it hands
 * off to a matching child handler. onChildEnd gathers each finished child's shape into the
 * children list and rebuilds the fill's vector source from that list. writeIndent goes the other
 * way: it emits the fill's attributes scaled by getScale(), then writes the vector source's shapes
 * through new handlers built around each shape.
 */
package office.io.edf.ofd;

import office.dom.edf.CanvasElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.EmbeddedImageShapeVariant;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Fill.VectorFill;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.AffineTools;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Description:底纹节点的解析类
 * </p>
 * 
 */
public class PatternHandler extends BaseOfdHandler {

	/** Pattern节点 */
	private static final String PATTERN_ELEMENT = "Pattern";
	/** Width属性 */
	private static final String WIDTH_ATTR = "Width";
	/** Height属性 */
	private static final String HEIGHT_ATTR = "Height";
	/** XStep属性 */
	private static final String X_STEP_ATTR = "XStep";
	/** YStep属性 */
	private static final String Y_STEP_ATTR = "YStep";
	/** ReflectMethod属性 */
	private static final String REFLECT_METHOD_ATTR = "ReflectMethod";
	/** CTM属性 */
	private static final String CTM_ATTR = "CTM";
	/** RelativeTo属性 */
	private static final String RELATIVE_TO_ATTR = "RelativeTo";
	/** CellContent节点 */
	private static final String CELL_CONTENT_ELEMENT = "CellContent";
	/** Thumbnail属性 */
	private static final String THUMBNAIL_ATTR = "Thumbnail";

	/** ImageObject节点 */
	private static final String IMAGE_OBJECT_ELEMENT = "ImageObject";
	/** TextObject节点 */
	private static final String TEXT_OBJECT_ELEMENT = "TextObject";
	/** PathObject节点 */
	private static final String PATH_OBJECT_ELEMENT = "PathObject";
	/** CompositeObject节点 */
	private static final String COMPOSITE_OBJECT_ELEMENT = "CompositeObject";
	/** VideoObject节点 */
	private static final String VIDEO_OBJECT_ELEMENT = "VideoObject";
	/** PageBlock节点 */
	private static final String PAGE_BLOCK_ELEMENT = "PageBlock";
	/** 所属的ofd文档对像 */
	private EDFDocument document;
	/** 当前解析的EDF模板 */
	private VectorFill pattern;
	/** 索引 */
	private String cellContentId;

	/**
	 * Reading constructor: pattern stays null until a Pattern start tag creates it, so child
	 * shapes must not end before that tag is seen.
	 */
	public PatternHandler(EDFDocument document) {
		this.document = document;
		setCurrentPrefix(OFD_NAMESPACE);
	}

	/**
	 * Writing constructor: wraps an existing fill so that writeIndent and getPattern have a model
	 * to use.
	 */
	public PatternHandler(EDFDocument document, VectorFill pattern) {
		this(document);
		this.pattern = pattern;
	}

	/**
	 * Collects shapes from every child handler that ends under this pattern. It is kept for the
	 * whole parse and never cleared, so each onChildEnd sees all shapes gathered so far.
	 */
	private List<EdfShape2> children = new ArrayList<EdfShape2>(1);

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
			throws SAXException {
		// A Pattern start tag always builds a fresh VectorFill, replacing any fill passed to the
		// constructor.
		if (matchesName(PATTERN_ELEMENT, qName)) {
			/**
			 * 进入EDF模板解析起点
			 */
			this.logger.trace("开始解析'" + getElementName() + "'");
			pattern = new VectorFill();
			String idString = super.getAttribute(attributes, ID_ATTR);
			if (isNotEmpty(idString)) {
				this.pattern.setName(idString);
			}

			String widthString = super.getAttribute(attributes, WIDTH_ATTR);
			if (isNotEmpty(widthString)) {
				// Width also seeds the horizontal step (xStep), so a Pattern without XStep
				// repeats every Width; an XStep read below overrides it.
				this.pattern.setWidth(Float.valueOf(widthString).floatValue());
				this.pattern.setXStep(Float.valueOf(widthString).floatValue());
			}

			String heightString = super.getAttribute(attributes, HEIGHT_ATTR);
			if (isNotEmpty(heightString)) {
				// Height likewise seeds the vertical step (yStep) until a YStep attribute
				// overrides it.
				this.pattern.setHeight(Float.valueOf(heightString).floatValue());
				this.pattern.setYStep(Float.valueOf(heightString).floatValue());
			}

			String xStepString = super.getAttribute(attributes, X_STEP_ATTR);
			if (isNotEmpty(xStepString)) {
				this.pattern.setXStep(Float.valueOf(xStepString).floatValue());
			}

			String yStepString = super.getAttribute(attributes, Y_STEP_ATTR);
			if (isNotEmpty(yStepString)) {
				this.pattern.setYStep(Float.valueOf(yStepString).floatValue());
			}

			// A missing ReflectMethod stores mode 0. writeIndent skips ReflectMethod when the mode
			// is 0, so the absence survives a read and write round trip.
			String reflectMethodString = super.getAttribute(attributes, REFLECT_METHOD_ATTR);
			if (isNotEmpty(reflectMethodString)) {
				this.pattern.setMode(EdfValueConverter.parseSpanKind(reflectMethodString));
			} else {
				pattern.setMode((byte) 0);
			}

			String ctmString = super.getAttribute(attributes, CTM_ATTR);
			if (this.isNotEmpty(ctmString)) {
				// CTM is a whitespace-separated number list turned into an AffineTransform.
				// writeIndent later scales only its translation terms.
				AffineTransform ctm = AffineTools.fromFloatArray(StringTool.getFloatArray(ctmString));
				this.pattern.setTransform(ctm);
			}

			String relativeToString = super.getAttribute(attributes, RELATIVE_TO_ATTR);
			if (this.isNotEmpty(relativeToString)) {
				this.pattern.setRelativeTo(EdfValueConverter.parseObjectKind(relativeToString));
			}

		} else if (matchesName(CELL_CONTENT_ELEMENT, qName)) {
			// 索引
			String idString = super.getAttribute(attributes, ID_ATTR);
			if (isNotEmpty(idString)) {
				// The CellContent ID is kept aside and only applied, as the vector source's name,
				// in onChildEnd. A CellContent without ID leaves any earlier value in place.
				this.cellContentId = idString;
			}
			// 缩略位置索引
			super.getAttribute(attributes, THUMBNAIL_ATTR);
		} else if (matchesName(IMAGE_OBJECT_ELEMENT, qName)) {
			// 图片
			ImageObjectHandler imageObjectHandler = new ImageObjectHandler(document, null);
			// Each drawing object follows the same hand-off. The child handler is created with a
			// null model and given the tag name and this handler as parent. It is pushed on the
			// manager, then fed this same start tag directly, so that it reads its own attributes.
			// Its result comes back through onChildEnd.
			imageObjectHandler.setElementName(qName);
			imageObjectHandler.setParent(this);
			this.getManager().pushHandler(imageObjectHandler);
			imageObjectHandler.startElement(namespaceURI, localName, qName, attributes);
		} else if (matchesName(TEXT_OBJECT_ELEMENT, qName)) {
			// 文本节点
			TextObjectHandler textObjectHandler = new TextObjectHandler(document, null);
			textObjectHandler.setElementName(qName);
			textObjectHandler.setParent(this);
			this.getManager().pushHandler(textObjectHandler);
			textObjectHandler.startElement(namespaceURI, localName, qName, attributes);
		} else if (matchesName(PATH_OBJECT_ELEMENT, qName)) {
			// 路径节点
			PathObjectElement pathObjectElement = new PathObjectElement(document, null);
			pathObjectElement.setElementName(qName);
			pathObjectElement.setParent(this);
			this.getManager().pushHandler(pathObjectElement);
			pathObjectElement.startElement(namespaceURI, localName, qName, attributes);
		} else if (matchesName(COMPOSITE_OBJECT_ELEMENT, qName)) {
			// 复合对象节点
			CompositeObjectHandler compositeObjectHandler = new CompositeObjectHandler(document, null);
			compositeObjectHandler.setElementName(qName);
			compositeObjectHandler.setParent(this);
			this.getManager().pushHandler(compositeObjectHandler);
			compositeObjectHandler.startElement(namespaceURI, localName, qName, attributes);
		} else if (matchesName(VIDEO_OBJECT_ELEMENT, qName)) {
			// 视频对象节点
			VideoObjectHandler videoObjectHandler = new VideoObjectHandler(document, null);
			videoObjectHandler.setElementName(qName);
			videoObjectHandler.setParent(this);
			this.getManager().pushHandler(videoObjectHandler);
			videoObjectHandler.startElement(namespaceURI, localName, qName, attributes);
		} else if (matchesName(PAGE_BLOCK_ELEMENT, qName)) {
			// PageBlock uses the same hand-off. Its contents are flattened into the pattern in
			// onChildEnd.
			PageBlockElement pageBlockElement = new PageBlockElement(document, null);
			pageBlockElement.setElementName(qName);
			pageBlockElement.setParent(this);
			this.getManager().pushHandler(pageBlockElement);
			pageBlockElement.startElement(namespaceURI, localName, qName, attributes);
		}

	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof ImageObjectHandler) {
			EmbeddedImageShape embeddedImageShape = ((ImageObjectHandler) child).getImageObject();
			children.add(embeddedImageShape);
		}

		if (child instanceof TextObjectHandler) {
			TextElement textElement = ((TextObjectHandler) child).getTextObject();
			// Text objects with no runs are dropped, so empty text never enters the cell content.
			if (textElement.getRunCount() > 0) {
				children.add((EdfShape2) textElement);
			}
		}

		if (child instanceof PathObjectElement) {
			PathShape pathShape = ((PathObjectElement) child).getPathObject();
			children.add((PathShape) pathShape);
		}

		if (child instanceof CompositeObjectHandler) {
			CanvasElement canvasElement = ((CompositeObjectHandler) child).getCompositeObject();
			children.add((EdfShape2) canvasElement);
		}

		if (child instanceof VideoObjectHandler) {
			EmbeddedImageShapeVariant variant = ((VideoObjectHandler) child).getVideoObject();
			children.add(variant);
		}

		if (child instanceof PageBlockElement) {
			EdfContainer2 container = ((PageBlockElement) child).getBlock();
			// A page block contributes its children one by one rather than as a nested container.
			// For example, a block holding two paths adds two entries to children.
			for (int i = 0; i < container.getChildrenCount(); i++) {
				EdfShape2 shape = (EdfShape2) container.getChildAt(i);
				children.add(shape);
			}
		}
		// The container is rebuilt from the full list after every child ends, so after the last
		// child it holds every collected shape in document order. The document and CellContent ID
		// are reapplied each time. This needs pattern to be non-null.
		this.pattern.setVectorSource(new EdfContainer2(children));
		this.pattern.getVectorSource().setDocument(this.document);
		this.pattern.getVectorSource().setName(this.cellContentId);
		// Base handling of the finished child runs after the shape has been stored.
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// 书写模板开始节点
		writeElementStart(writer, indent, this.qualifyLocal(PATTERN_ELEMENT));

		if (this.pattern.getTransform() != null) {
			AffineTransform ctm = this.pattern.getTransform();
			double[] f = new double[6];
			// The matrix comes out as {m00, m10, m01, m11, tx, ty}. Only tx and ty are multiplied
			// by the scale; rotation and shear terms are written as they are. For example, a
			// translation of 5 at scale 2 is written as 10.
			ctm.getMatrix(f);
			f[4] = f[4] * getScale();
			f[5] = f[5] * getScale();
			StringBuffer ctmString = new StringBuffer();
			for (int i = 0; i < f.length; i++) {
				ctmString.append(StringTool.getStrValue(f[i], 3) + " ");
			}
			// Removes the space left after the sixth number.
			ctmString.delete(ctmString.length() - 1, ctmString.length());
			writeStringAttribute(writer, this.qualifyByMode(CTM_ATTR, 1),
					new String(ctmString));
		}

		// 书写高度属性
		writeDoubleAttribute(writer, this.qualifyByMode(HEIGHT_ATTR, 1), this.pattern
				.getHeight()
				* getScale());

		// 书写ID属性
		if (pattern.getName() != null) {
			writeStringAttribute(writer, this.qualifyByMode(ID_ATTR, 1), pattern.getName());
		} else {
			// With no name, the fill gets a document-unique ID, which is stored back as its name.
			// Later writes then reuse the same ID instead of generating a new one.
			String id = this.document.getUniqueId(pattern.getClass());
			writeStringAttribute(writer, this.qualifyByMode(ID_ATTR, 1), id);
			pattern.setName(id);
		}

		// 反射
		if (pattern.getMode() != 0) {
			writeStringAttribute(writer, this.qualifyByMode(REFLECT_METHOD_ATTR, 1),
					EdfValueConverter.toSpanKindName((int) pattern.getMode()));
		}

		// RelativeTo is written only for a non-zero value, matching the reader, which leaves it
		// unset when the attribute is absent.
		if (pattern.getRelativeTo() != 0) {
			writeStringAttribute(writer, this.qualifyByMode(RELATIVE_TO_ATTR, 1), EdfValueConverter.toObjectKind(pattern.getRelativeTo()));
		}

		// 书写宽度属性
		writeDoubleAttribute(writer, this.qualifyByMode(WIDTH_ATTR, 1), this.pattern
				.getWidth()
				* getScale());
		// The reader seeds XStep from Width, so XStep is written only when it is positive and
		// differs from the width by more than 0.0001. For example, width 10 with xStep 10 writes
		// nothing, while xStep 12 writes 12 times the scale.
		if (pattern.getXStep() > 0 && Math.abs(this.pattern.getXStep() - this.pattern.getWidth()) > 0.0001) {
			writeDoubleAttribute(writer, this.qualifyByMode(X_STEP_ATTR, 1), this.pattern
					.getXStep()
					* getScale());
		}

		// Same rule for YStep against Height.
		if (pattern.getYStep() > 0 && Math.abs(this.pattern.getYStep() - this.pattern.getHeight()) > 0.0001) {
			writeDoubleAttribute(writer, this.qualifyByMode(Y_STEP_ATTR, 1), this.pattern
					.getYStep()
					* getScale());
		}

		closeOpenTagWithNewline(writer, indent);

		// 子节点开始
		writeElementStart(writer, indent + 1, this.qualifyLocal(CELL_CONTENT_ELEMENT));
		closeOpenTagWithNewline(writer, indent + 1);
		// Each shape is written by a new handler of its matching kind, built around the shape and
		// indented two levels under Pattern.
		for (int i = 0; i < pattern.getVectorSource().getChildrenCount(); i++) {
			DocumentNode shape = pattern.getVectorSource().getChildAt(i);
			if (shape instanceof EmbeddedImageShape) {
				EmbeddedImageShape embeddedImageShape = (EmbeddedImageShape) shape;
				ImageObjectHandler imageObjectHandler = new ImageObjectHandler(document, embeddedImageShape);
				imageObjectHandler.writeIndent(writer, indent + 2);
			} else if (shape instanceof TextElement) {
				// 文本节点
				TextElement textElement = (TextElement) shape;
				TextObjectHandler textObjectHandler = new TextObjectHandler(document, textElement);
				textObjectHandler.writeIndent(writer, indent + 2);
			} else if (shape instanceof PathShape) {
				// 路径对象节点
				PathShape pathShape = (PathShape) shape;
				PathObjectElement pathObjectElement = new PathObjectElement(document, pathShape);
				// Path handlers receive this handler's flags only when they are non-zero;
				// otherwise the path handler keeps its own.
				if (this.getFlags() != 0) {
					pathObjectElement.setFlags(getFlags());
				}
				pathObjectElement.writeIndent(writer, indent + 2);
			}
		}

		// 子节点结束标签
		writeElementEnd(writer, indent + 1);
		// The CellContent close tag has already been written at indent + 1; this closes Pattern
		// itself.
		writeElementEnd(writer, indent);
	}

	/**
	 * 得到pattern
	 * 
	 * @return 返回pattern
	 */
	public Fill getPattern() {
		// Null for a reading handler until a Pattern start tag has been parsed.
		return pattern;
	}

}
