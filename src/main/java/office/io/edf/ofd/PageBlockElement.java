/*
 * Maps a PageBlock element to an EdfContainer2 and back. During parsing, the first PageBlock tag
 * sets the block's name from its ID. Each child object tag gets a fresh handler with no model; the
 * handler is registered with the manager and handed its own start event. When that handler ends,
 * onChildEnd takes the object it built and appends it to the block. Writing walks the block's
 * children in order and wraps each node in a handler chosen by type, so nested blocks recurse
 * through new instances of this class.
 */
package office.io.edf.ofd;

import office.dom.edf.CanvasElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.EmbeddedImageShapeVariant;
import office.dom.edf.PathShape;
import office.dom.edf.SvgObjectRef;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 页面块 在xml里生成一个CT_PageBlock元素
 */
public class PageBlockElement extends BaseOfdHandler {

	protected static final String pageBlockTag = "PageBlock";

	private static final String pathObjectTag = "PathObject";
	private static final String textObjectTag = "TextObject";
	private static final String svgObjectTag = "SvgObject";
	private static final String imageObjectTag = "ImageObject";
	private static final String videoObjectTag = "VideoObject";
	private static final String pageBlockName = "PageBlock";
	private static final String compositeObjectTag = "CompositeObject";

	/**
	 * The block being built or written. It is null when this handler is created for a nested tag,
	 * and is then created at the opening tag.
	 */
	private EdfContainer2 block = null;
	/**
	 * Document shared with every child handler; it also supplies a unique ID when the block has no
	 * identifier.
	 */
	private EDFDocument document = null;

	public PageBlockElement(EDFDocument document, EdfContainer2 block) {
		this.document = document;
		this.block = block;
		setElementName(pageBlockName);
		setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * Set once this handler's own opening tag is handled, so a later PageBlock tag reaching it is
	 * treated as a nested block.
	 */
	private boolean started;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (matchesName(this.getElementName(), qName) && !started) {
			logger.trace("开始解析'" + getElementName() + "'");
			if (block == null) {
				block = new EdfContainer2();
			}
			// The ID becomes the block name only when it is non-empty.
			String objectId = super.getAttribute(attributes, "ID");
			if (isNotEmpty(objectId)) {
				block.setName(objectId);
			}
			started = true;
			return;
		}

		// Each child handler is linked to this parent and registered with the manager before it
		// receives this same start event, so it processes its own opening tag.
		if (matchesName(compositeObjectTag, qName)) {
			CompositeObjectHandler canvas = new CompositeObjectHandler(
					document, null);
			canvas.setParent(this);
			canvas.setElementName(qName);
			getManager().addChild(canvas);
			canvas.startElement(uri, localName, qName, attributes);
			return;
		}
		if (matchesName(svgObjectTag, qName)) {
			OFDSVGObject ref = new OFDSVGObject(document, null);
			ref.setParent(this);
			ref.setElementName(qName);
			getManager().addChild(ref);
			ref.startElement(uri, localName, qName, attributes);
			return;
		}
		if (matchesName(textObjectTag, qName)) {
			TextObjectHandler text = new TextObjectHandler(document, null);
			text.setParent(this);
			text.setElementName(qName);
			getManager().addChild(text);
			text.startElement(uri, localName, qName, attributes);
			return;
		}
		if (matchesName(pathObjectTag, qName)) {
			PathObjectElement path = new PathObjectElement(document, null);
			path.setParent(this);
			path.setElementName(qName);
			getManager().addChild(path);
			path.startElement(uri, localName, qName, attributes);
			return;
		}
		if (matchesName(imageObjectTag, qName)) {
			ImageObjectHandler image = new ImageObjectHandler(document, null);
			image.setParent(this);
			image.setElementName(qName);
			getManager().addChild(image);
			image.startElement(uri, localName, qName, attributes);
			return;
		}
		if (matchesName(videoObjectTag, qName)) {
			VideoObjectHandler video = new VideoObjectHandler(document, null);
			video.setParent(this);
			video.setElementName(qName);
			getManager().addChild(video);
			video.startElement(uri, localName, qName, attributes);
			return;
		}
		// A nested block's new handler has started false, so forwarding the tag runs its first
		// branch and creates its own block.
		if (matchesName(pageBlockName, qName)) {
			PageBlockElement canvas = new PageBlockElement(document, null);
			canvas.setParent(this);
			canvas.setElementName(qName);
			getManager().addChild(canvas);
			canvas.startElement(uri, localName, qName, attributes);
			return;
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Each finished child's object is appended in the order the children end. A null object or
		// a missing block is skipped.
		if (child instanceof CompositeObjectHandler) {
			CompositeObjectHandler h = (CompositeObjectHandler) child;
			CanvasElement o = h.getCompositeObject();
			if (o != null && block != null) {
				block.appendChild(o);
			}
		} else if (child instanceof OFDSVGObject) {
			OFDSVGObject h = (OFDSVGObject) child;
			SvgObjectRef o = h.getSvgObject();
			if (o != null && block != null) {
				block.appendChild(o);
			}
		} else if (child instanceof TextObjectHandler) {
			// A text object is appended only when it holds at least one run, so empty text is
			// dropped.
			TextObjectHandler h = (TextObjectHandler) child;
			TextElement o = h.getTextObject();
			if (o.getRunCount() > 0) {
				block.appendChild(o);
			}
		} else if (child instanceof PathObjectElement) {
			PathObjectElement h = (PathObjectElement) child;
			PathShape o = h.getPathObject();
			if (o != null && block != null) {
				block.appendChild(o);
			}
		} else if (child instanceof VideoObjectHandler) {
			VideoObjectHandler h = (VideoObjectHandler) child;
			EmbeddedImageShapeVariant o = h.getVideoObject();
			if (o != null && block != null) {
				block.appendChild(o);
			}
		} else if (child instanceof ImageObjectHandler) {
			ImageObjectHandler h = (ImageObjectHandler) child;
			EmbeddedImageShape o = h.getImageObject();
			if (o != null && block != null) {
				block.appendChild(o);
			}
		} else if (child instanceof PageBlockElement) {
			PageBlockElement h = (PageBlockElement) child;
			EdfContainer2 o = h.getBlock();
			if (o != null && block != null) {
				block.appendChild(o);
			}
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// "??" acts as a placeholder name. With no children nothing is written at all; otherwise
		// the tag is renamed to PageBlock first.
		if (this.getElementName().equals("??")) {
			if (block.getChildrenCount() == 0) {
				return;
			}
			this.setElementName(pageBlockName);
		}
		writeElementStart(out, indent, qualifyLocal(this.getElementName()));
		// Uses the block's identifier when present. Otherwise it asks the document for a unique
		// ID, writes that ID and records it on the block via setName.
		String identifier = block.getIdentifier();
		if (identifier != null) {
			writeStringAttribute(out, qualifyByMode("ID", 1), identifier);
		} else {
			String id = document.getUniqueId(block);
			writeStringAttribute(out, qualifyByMode("ID", 1), id);
			block.setName(id);
		}
		closeOpenTagWithNewline(out, indent);
		// Children are written in stored order, each through a new handler wrapping the node one
		// indent deeper; nodes of any other type are skipped.
		for (int i = 0; i < block.getChildrenCount(); i++) {
			DocumentNode node = block.getChildAt(i);
			if (node instanceof CanvasElement) {
				CanvasElement canvas = (CanvasElement) node;
				new CompositeObjectHandler(this.document, canvas).writeIndent(
						out, indent + 1);
			} else if (node instanceof SvgObjectRef) {
				SvgObjectRef svgRef = (SvgObjectRef) node;
				new OFDSVGObject(this.document, svgRef).writeIndent(out,
						indent + 1);
			} else if (node instanceof TextElement) {
				TextElement text = (TextElement) node;
				new TextObjectHandler(this.document, text).writeIndent(out,
						indent + 1);
			} else if (node instanceof PathShape) {
				PathShape path = (PathShape) node;
				PathObjectElement next = new PathObjectElement(this.document,
						path);
				// This handler's flags are passed on only to path objects, and only when they are
				// non-zero.
				if (this.getFlags() != 0) {
					next.setFlags(this.getFlags());
				}
				next.writeIndent(out, indent + 1);
			} else if (node instanceof EmbeddedImageShape) {
				EmbeddedImageShape image = (EmbeddedImageShape) node;
				// Variants are written through the video handler, and all other images through the
				// image handler.
				if (image instanceof EmbeddedImageShapeVariant) {
					new VideoObjectHandler(this.document,
							(EmbeddedImageShapeVariant) image).writeIndent(out,
							indent + 1);
				} else {
					new ImageObjectHandler(this.document, image).writeIndent(
							out, indent + 1);
				}
			} else if (node instanceof EdfContainer2) {
				EdfContainer2 childBlock = (EdfContainer2) node;
				new PageBlockElement(this.document, childBlock).writeIndent(
						out, indent + 1);
			}
		}
		writeElementEnd(out, indent);
	}

	/**
	 * Returns the block built or written here; a parent reads it in onChildEnd.
	 */
	public EdfContainer2 getBlock() {
		return block;
	}

}
