/*
 * Maps an OFD CGTransform element onto a PathIndex, which links a run of text codes to a list of
 * glyph indices. The start tag supplies the code position and code count, and GlyphCount is passed
 * to reserve. For the Glyphs child, text collection is turned on at its start, and at its end the
 * collected text is split into integers that become the index list. writeIndent always writes
 * CodePosition and writes CodeCount and GlyphCount only when they exceed 1. GlyphCount is taken
 * from size(), and the indices are written as space-separated text.
 */
package office.io.edf.ofd;

import office.dom.edf.PathIndex;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 字形表达式词条
 */
public class CGTransformHandler extends BaseOfdHandler {

	/**
	 * 字形表达式词条
	 */
	protected static final String CG_TRANSFORM_TAG = "CGTransform";

	/**
	 * 文本编码位置
	 */
	private static final String CODE_POSITION_ATTR = "CodePosition";

	/**
	 * 文本编码个数
	 */
	private static final String CODE_COUNT_ATTR = "CodeCount";

	/**
	 * 字形个数
	 */
	private static final String GLYPH_COUNT_ATTR = "GlyphCount";

	/**
	 * 字形索引
	 */
	private static final String GLYPHS_TAG = "Glyphs";

	/**
	 * May be null at construction; the CGTransform start event then creates it.
	 */
	private PathIndex glyphTransform;

	/**
	 * 字形表达式词条
	 *
	 * @param cgTransform
	 *            字形表达式
	 */
	public CGTransformHandler(PathIndex cgTransform) {
		this.glyphTransform = cgTransform;
		this.setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (this.matchesName(CG_TRANSFORM_TAG, qName)) {
			logger.trace("开始解析'" + this.getElementName() + "'");
			if (glyphTransform == null) {
				glyphTransform = new PathIndex();
			}

			// 文本编码位置
			String codePosition = this.getAttribute(attributes, CODE_POSITION_ATTR);
			if (this.isNotEmpty(codePosition)) {
				glyphTransform.setIndex(Integer.valueOf(codePosition).intValue());
			}

			// 文本编码个数
			String codeCount = this.getAttribute(attributes, CODE_COUNT_ATTR);
			if (this.isNotEmpty(codeCount)) {
				glyphTransform.setCount(Integer.valueOf(codeCount).intValue());
			}

			// 字形个数
			String glyphCount = this.getAttribute(attributes, GLYPH_COUNT_ATTR);
			if (this.isNotEmpty(glyphCount)) {
				// GlyphCount is not stored as a count; it only goes to reserve. The written
				// GlyphCount comes from size().
				glyphTransform.reserve(Integer.valueOf(glyphCount).intValue());
			}
		} else if (this.matchesName(GLYPHS_TAG, qName)) {
			// Turns on collection so the Glyphs character data accumulates until endElement reads
			// it.
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (this.matchesName(GLYPHS_TAG, qName)) {
			// 字形索引，无法解析的项被忽略
			String[] strList = getCollectedText().split("\\s+");

			List<Integer> glyphsList = new ArrayList<Integer>();
			for (int i = 0; i < strList.length; i++) {
				try {
					glyphsList.add(Integer.valueOf(strList[i]));
				} catch (Exception e) {
				}
			}
			// Replaces the index list with what was parsed, which may be empty.
			glyphTransform.setIndices(glyphsList);
		}
		// The base endElement runs after the collected text has been read.
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer out, int indentLevel) throws IOException {
		writeElementStart(out, indentLevel, this.qualifyLocal(CG_TRANSFORM_TAG));

		// 文本编码位置
		writeLongAttribute(out, this.qualifyByMode(CODE_POSITION_ATTR, 1), glyphTransform.getIndex());

		// 文本编码个数
		if (glyphTransform.getCount() > 1) {
			writeLongAttribute(out, this.qualifyByMode(CODE_COUNT_ATTR, 1), glyphTransform.getCount());
		}
		// 字形个数
		if (glyphTransform.size() > 1) {
			writeLongAttribute(out, this.qualifyByMode(GLYPH_COUNT_ATTR, 1), glyphTransform.size());
		}

		closeOpenTagWithNewline(out, indentLevel);

		// 字形索引
		List<Integer> args = glyphTransform.getIndices();
		// The Glyphs child is left out when there are no indices.
		if (args != null && !args.isEmpty()) {
			writeElementStart(out, indentLevel + 1, this.qualifyLocal(GLYPHS_TAG));
			StringBuilder sb = new StringBuilder();
			for (Integer code : args) {
				sb.append(code.intValue()).append(" ");
			}
			// Removes the trailing separator, so [3, 5] becomes "3 5".
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			writeText(out, sb.toString());
			writeElementEnd(out, indentLevel + 1);
		}
		writeElementEnd(out, indentLevel);
	}

	/**
	 * 返回字形表达式
	 */
	protected PathIndex getGlyphTransform() {
		return glyphTransform;
	}
}
