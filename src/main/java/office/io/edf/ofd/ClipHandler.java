/*
 * Maps an OFD Clip element onto a ShapeGroup. Reading takes the Area tag's DrawParam as a style
 * reference resolved through the document and its CTM as an AffineTransform. Path and Text
 * children are parsed by child handlers, and onChildEnd adds each finished shape to the group.
 * Writing emits Clip and Area, scales only the translation part of the CTM by getScale, and writes
 * each path or text shape through a fresh handler. The group's shapes of other types are skipped
 * on output.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.PathShape;
import office.dom.edf.ShapeGroup;
import office.dom.edf.TextElement;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.AffineTools;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 裁剪
 */
public class ClipHandler extends BaseOfdHandler {

	/**
	 * 裁剪
	 */
	protected static final String CLIP_TAG = "Clip";

	/**
	 * 裁剪区域
	 */
	private static final String AREA_TAG = "Area";

	/**
	 * 绘制参数
	 */
	private static final String DRAW_PARAM_ATTR = "DrawParam";

	/**
	 * 坐标系变换矩阵
	 */
	private static final String CTM_ATTR = "CTM";

	/**
	 * 路径对象
	 */
	private static final String PATH_TAG = "Path";

	/**
	 * 文字对象
	 */
	private static final String TEXT_TAG = "Text";

	private EDFDocument document;

	/**
	 * May be null at construction; it is created when the Area start event arrives.
	 */
	private ShapeGroup clip = null;

	/**
	 * 裁剪
	 *
	 * @param document
	 *            EDF文档
	 * @param clip
	 *            裁剪区域
	 */
	public ClipHandler(EDFDocument document, ShapeGroup clip) {
		this.document = document;
		this.clip = clip;
		this.setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Every start event turns off text collection for this handler before the tag is matched.
		super.setCollecting(false);
		if (this.matchesName(AREA_TAG, qName)) {
			logger.trace("开始解析'" + this.getElementName() + "'");
			if (clip == null) {
				clip = new ShapeGroup();
			}

			// 绘制参数标识符
			String drawParam = this.getAttribute(attributes, DRAW_PARAM_ATTR);
			if (this.isNotEmpty(drawParam)) {
				// DrawParam is resolved to a style through the document and set as the group's
				// owner.
				clip.setOwner(document.getStyleByRef(drawParam));
			}

			// 坐标系变换矩阵
			String ctm = this.getAttribute(attributes, CTM_ATTR);
			if (this.isNotEmpty(ctm)) {
				// The CTM text is parsed into floats and converted to an AffineTransform by
				// AffineTools.
				AffineTransform tf = AffineTools.fromFloatArray(StringTool.getFloatArray(ctm));
				clip.setTransform(tf);
			}
		} else if (this.matchesName(PATH_TAG, qName)) {
			// Child handlers start with no object and build their own. The result is collected in
			// onChildEnd.
			PathObjectElement t = new PathObjectElement(document, null);
			t.setParent(this);
			t.setElementName(qName);
			this.getManager().addChild(t);
			t.startElement(uri, localName, qName, attributes);
		} else if (this.matchesName(TEXT_TAG, qName)) {
			TextObjectHandler t = new TextObjectHandler(document, null);
			t.setParent(this);
			t.setElementName(qName);
			this.getManager().addChild(t);
			t.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof PathObjectElement) {
			PathShape p = ((PathObjectElement) child).getPathObject();
			// The path is added to the group as an EdfShape2 through a cast.
			clip.addShape((EdfShape2) p);
		} else if (child instanceof TextObjectHandler) {
			TextElement t = ((TextObjectHandler) child).getTextObject();
			clip.addShape((EdfShape2) t);
		} else if (child instanceof ImageObjectHandler) {
			EmbeddedImageShape i = ((ImageObjectHandler) child).getImageObject();
			clip.addShape(i);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer out, int indentLevel) throws IOException {
		writeElementStart(out, indentLevel, this.qualifyLocal(CLIP_TAG));
		closeOpenTagWithNewline(out, indentLevel);

		writeElementStart(out, indentLevel + 1, this.qualifyLocal(AREA_TAG));

		// 坐标系变换矩阵
		AffineTransform tf = clip.getTransform();
		if (tf != null) {
			double[] f = new double[6];
			// getMatrix fills the array in the order m00, m10, m01, m11, m02, m12, so indices 4
			// and 5 are the x and y translation. With a scale of 2, a translation of (10, 5) is
			// written as (20, 10).
			tf.getMatrix(f);
			StringBuffer sb = new StringBuffer();
			for (int k = 0; k < f.length; k++) {
				// Only the translation entries are scaled; every entry is rounded to 3 decimals.
				sb.append(StringTool.getStrValue(k >= 4 ? f[k] * getScale() : f[k], 3) + " ");
			}
			// Removes the trailing space left by the loop.
			sb.delete(sb.length() - 1, sb.length());
			writeStringAttribute(out, this.qualifyByMode(CTM_ATTR, 1), new String(sb));
		}
		closeOpenTagWithNewline(out, indentLevel + 1);

		for (int i = 0; i < clip.getShapes().size(); i++) {
			if (clip.getShapes().get(i) instanceof PathShape) {
				// 路径对象
				PathObjectElement pe = new PathObjectElement(document, (PathShape) clip.getShapes().get(i));
				// Nonzero flags are passed on to path handlers only; text handlers do not receive
				// them.
				if (getFlags() != 0) {
					pe.setFlags(getFlags());
				}
				pe.setElementName(PATH_TAG);

				pe.writeIndent(out, indentLevel + 2);
			}
			// Two separate type checks; a shape that is neither a PathShape nor a TextElement is
			// not written.
			if (clip.getShapes().get(i) instanceof TextElement) {
				// 文字对象
				TextObjectHandler te = new TextObjectHandler(document, (TextElement) clip.getShapes().get(i));
				te.setElementName(TEXT_TAG);
				te.writeIndent(out, indentLevel + 2);
			}
		}
		writeElementEnd(out, indentLevel + 1);
		writeElementEnd(out, indentLevel);
	}

	public ShapeGroup getClip() {
		return clip;
	}
}
