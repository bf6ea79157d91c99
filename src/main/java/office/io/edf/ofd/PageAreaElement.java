/*
 * Reads and writes the page-area boxes of a page through one shared PageSetup. While parsing, each
 * box child's text is collected and, at its end tag, stored both as raw text and, when it holds
 * exactly four numbers, as four numeric fields; Rotate and CropBox are stored on their own. When
 * writing, each box reuses its stored text if that text still parses to the same four field
 * values. Otherwise the box is rebuilt from the fields multiplied by getScale(). When none of a
 * box's keys are set, every box except BleedBox falls back to the whole page at origin 0 0.
 */
package office.io.edf.ofd;

import office.dom.edf.PageSetup;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageAreaElement extends BaseOfdHandler
{

	private static final String physicalBoxTag = "PhysicalBox";
	private static final String applicationBoxTag = "ApplicationBox";
	private static final String contentBoxTag = "ContentBox";
	private static final String bleedBoxTag = "BleedBox";
	private static final String rotateTag = "Rotate";
	private static final String cropBoxTag = "CropBox";

	/**
	 * PageSetup handed in by the caller; parsing writes into it and writeIndent reads from it, so
	 * both directions go through this same object.
	 */
	private PageSetup pageArea = null;

	public PageAreaElement(PageSetup pageArea) {
		this.pageArea = pageArea;
		setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * Splits on runs of whitespace, converts each token, and returns null for empty input. A token
	 * that fails to parse stays 0, so "0 0 x 297" gives [0, 0, 0, 297]. Leading whitespace
	 * produces an empty first token, so " 0 0 210 297" gives five entries and fails the length-4
	 * checks callers make.
	 */
	private float[] parseFloats(String str) {
		if (StringTool.isEmpty(str)) {
			return null;
		}
		String[] strs = str.split("\\s+");
		float[] vals = new float[strs.length];
		for (int i = 0; i < strs.length; i++) {
			try {
				vals[i] = Float.valueOf(strs[i]);
			} catch (Exception e) {
			}
		}
		return vals;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is switched off first, so text inside the wrapper or any unlisted element is
		// not gathered. Only the box, Rotate and CropBox tags below turn it back on, and
		// getCollectedText() reads it at their end tag.
		setCollecting(false);
		// The wrapper's own start tag is only logged, and its name is compared ignoring case.
		if (getElementName().equalsIgnoreCase(qName)) {
			logger.trace("开始解析'" + getElementName() + "'");
			return;
		}
		if (matchesName(physicalBoxTag, qName)) {
			setCollecting(true);
			return;
		}
		if (matchesName(applicationBoxTag, qName)) {
			setCollecting(true);
			return;
		}
		if (matchesName(contentBoxTag, qName)) {
			setCollecting(true);
			return;
		}
		if (matchesName(bleedBoxTag, qName)) {
			setCollecting(true);
			return;
		}
		if (matchesName(rotateTag, qName)) {
			setCollecting(true);
			return;
		}
		if (matchesName(cropBoxTag, qName)) {
			setCollecting(true);
			return;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String text = null;
		float[] floats = null;
		// The raw text is stored even when it does not hold four numbers; the numeric fields
		// change only for a four-value box. For example, "0 0 210 297" sets padding 0,0 and paper
		// size 210 by 297.
		if (matchesName(physicalBoxTag, qName)) {
			text = getCollectedText();
			pageArea.setPhysicalBox(text);
			floats = parseFloats(text);
			if (floats != null && floats.length == 4) {
				pageArea.setPaddingX(floats[0]);
				pageArea.setPaddingY(floats[1]);
				pageArea.setPaperWidthAlias(floats[2]);
				pageArea.setPaperHeightAlias(floats[3]);
			}
		} else if (matchesName(applicationBoxTag, qName)) {
			text = getCollectedText();
			pageArea.setApplicationBox(text);
			floats = parseFloats(text);
			if (floats != null && floats.length == 4) {
				pageArea.setContentOffsetLeft(floats[0]);
				pageArea.setContentOffsetTop(floats[1]);
				pageArea.setContentWidth(floats[2]);
				pageArea.setContentHeight(floats[3]);
			}
		} else if (matchesName(contentBoxTag, qName)) {
			text = getCollectedText();
			pageArea.setContentBox(text);
			floats = parseFloats(text);
			// The third value goes to the inner height and the fourth to the inner width;
			// writeIndent compares and rebuilds in this same order.
			if (floats != null && floats.length == 4) {
				pageArea.setLeftExtent(floats[0]);
				pageArea.setTopExtent(floats[1]);
				pageArea.setInnerHeight(floats[2]);
				pageArea.setInnerWidth(floats[3]);
			}
		} else if (matchesName(bleedBoxTag, qName)) {
			text = getCollectedText();
			pageArea.setBleedBox(text);
			floats = parseFloats(text);
			if (floats != null && floats.length == 4) {
				pageArea.setOffsetBottom(floats[0]);
				pageArea.setOffsetRight(floats[1]);
				pageArea.setPrintWidth(floats[2]);
				pageArea.setPrintHeight(floats[3]);
			}
		} else if (matchesName(rotateTag, qName)) {
			// Only an integer multiple of 90 is kept: "90" and "-180" are stored, "45" is dropped.
			// Non-integer text throws and is ignored, leaving the previous rotation untouched.
			text = getCollectedText();
			try {
				int degree = Integer.valueOf(text);
				if (degree % 90 == 0) {
					pageArea.setRotation(degree);
				}
			} catch (Exception e) {
			}
		} else if (matchesName(cropBoxTag, qName)) {
			// CropBox is kept only when non-blank after trimming, and only as text, with no
			// numeric fields.
			text = getCollectedText().trim();
			if (text != null && !"".equals(text)) {
				pageArea.setCropBox(text);
			}
		}
		// The base handler's end handling runs after this element's data is stored, for every tag.
		super.endElement(uri, localName, qName);
	}

	/**
	 * Writes the children in order PhysicalBox, ApplicationBox, ContentBox, BleedBox, Rotate, with
	 * CropBox placed next to ApplicationBox.
	 */
	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		PageSetup pageArea = this.pageArea;
		float[] floats = new float[4];
		String text = null;
		writeElementStart(out, indent, qualifyLocal(this.getElementName()));
		boolean nullArea = false;
		// nullArea means the stored text cannot be reused: either its key is absent, or its parsed
		// numbers differ from the current fields by exact float comparison. As a result, any field
		// change made after parsing forces a rebuild.
		if (!pageArea.containsKey(1074004011)) {
			nullArea = true;
		} else {
			text = pageArea.getPhysicalBox();
			floats = parseFloats(text);
			if (floats[0] != pageArea.getPaddingX()
					|| floats[1] != pageArea.getPaddingY()
					|| floats[2] != pageArea.getPaperWidthAlias()
					|| floats[3] != pageArea.getPaperHeightAlias()) {
				nullArea = true;
			} else {
				// The reused text is written verbatim, without applying getScale().
				writeElementStart(out, indent + 1,
						qualifyLocal(physicalBoxTag));
				writeText(out, text);
				writeElementEnd(out, indent + 1);
			}
		}
		if (nullArea) {
			// The box is rebuilt from the padding and paper fields when either of their keys is
			// set, each scaled by getScale(). For example, padding 0,0 and paper 210 by 297 with
			// scale s gives 0, 0, 210s, 297s.
			if (pageArea.containsKey(1074003970)
					|| pageArea.containsKey(1074003971)) {
				floats[0] = pageArea.getPaddingX() * getScale();
				floats[1] = pageArea.getPaddingY() * getScale();
				floats[2] = pageArea.getPaperWidthAlias() * getScale();
				floats[3] = pageArea.getPaperHeightAlias() * getScale();
				writeElementStart(out, indent + 1,
						qualifyLocal(physicalBoxTag));
				writeText(out, StringTool.floatArrayToStr(floats));
				writeElementEnd(out, indent + 1);
			} else {
				// With no box data at all, the box covers the whole page from 0 0, using
				// getWidth() and getHeight() scaled the same way.
				float w = pageArea.getWidth();
				float h = pageArea.getHeight();
				floats[0] = 0;
				floats[1] = 0;
				floats[2] = w * getScale();
				floats[3] = h * getScale();
				writeElementStart(out, indent + 1,
						qualifyLocal(physicalBoxTag));
				writeText(out, StringTool.floatArrayToStr(floats));
				writeElementEnd(out, indent + 1);
			}
			// Reset so that the next box starts its own check from false.
			nullArea = false;
		}

		if (!pageArea.containsKey(1074004012)) {
			nullArea = true;
		} else {
			text = pageArea.getApplicationBox();
			floats = parseFloats(text);
			if (floats[0] != pageArea.getContentOffsetLeft()
					|| floats[1] != pageArea.getContentOffsetTop()
					|| floats[2] != pageArea.getContentWidth()
					|| floats[3] != pageArea.getContentHeight()) {
				nullArea = true;
			} else {
				writeElementStart(out, indent + 1,
						qualifyLocal(applicationBoxTag));
				writeText(out, text);
				writeElementEnd(out, indent + 1);
			}
		}
		// CropBox comes after an ApplicationBox reused from text but before a rebuilt one, so its
		// position among the children depends on which path ApplicationBox takes.
		text = pageArea.getCropBox();
		if (text != null && !"".equals(text)) {
			writeElementStart(out, indent + 1, qualifyLocal(cropBoxTag));
			writeText(out, text);
			writeElementEnd(out, indent + 1);
		}

		if (nullArea) {
			if (pageArea.containsKey(1074003995)
					|| pageArea.containsKey(1074003994)) {
				floats[0] = pageArea.getContentOffsetLeft() * getScale();
				floats[1] = pageArea.getContentOffsetTop() * getScale();
				floats[2] = pageArea.getContentWidth() * getScale();
				floats[3] = pageArea.getContentHeight() * getScale();
				writeElementStart(out, indent + 1,
						qualifyLocal(applicationBoxTag));
				writeText(out, StringTool.floatArrayToStr(floats));
				writeElementEnd(out, indent + 1);
			} else {
				float w = pageArea.getWidth();
				float h = pageArea.getHeight();
				floats[0] = 0;
				floats[1] = 0;
				floats[2] = w * getScale();
				floats[3] = h * getScale();
				writeElementStart(out, indent + 1,
						qualifyLocal(applicationBoxTag));
				writeText(out, StringTool.floatArrayToStr(floats));
				writeElementEnd(out, indent + 1);
			}
			nullArea = false;
		}

		if (!pageArea.containsKey(1074004013)) {
			nullArea = true;
		} else {
			text = pageArea.getContentBox();
			floats = parseFloats(text);
			if (floats[0] != pageArea.getLeftExtent()
					|| floats[1] != pageArea.getTopExtent()
					|| floats[2] != pageArea.getInnerHeight()
					|| floats[3] != pageArea.getInnerWidth()) {
				nullArea = true;
			} else {
				writeElementStart(out, indent + 1,
						qualifyLocal(contentBoxTag));
				writeText(out, text);
				writeElementEnd(out, indent + 1);
			}
		}
		if (nullArea) {
			// Any one of these four keys is enough to rebuild from the content fields instead of
			// the whole page.
			if (pageArea.containsKey(1074003978)
					|| pageArea.containsKey(1074003979)
					|| pageArea.containsKey(1074003977)
					|| pageArea.containsKey(1074003976)) {
				floats[0] = pageArea.getLeftExtent() * getScale();
				floats[1] = pageArea.getTopExtent() * getScale();
				floats[2] = pageArea.getInnerHeight() * getScale();
				floats[3] = pageArea.getInnerWidth() * getScale();
				writeElementStart(out, indent + 1, qualifyLocal(contentBoxTag));
				writeText(out, StringTool.floatArrayToStr(floats));
				writeElementEnd(out, indent + 1);
			} else {
				float w = pageArea.getWidth();
				float h = pageArea.getHeight();
				floats[0] = 0;
				floats[1] = 0;
				floats[2] = w * getScale();
				floats[3] = h * getScale();
				writeElementStart(out, indent + 1, qualifyLocal(contentBoxTag));
				writeText(out, StringTool.floatArrayToStr(floats));
				writeElementEnd(out, indent + 1);
			}
			nullArea = false;
		}

		if (!pageArea.containsKey(1074004014)) {
			nullArea = true;
		} else {
			text = pageArea.getBleedBox();
			floats = parseFloats(text);
			if (floats[0] != pageArea.getOffsetBottom()
					|| floats[1] != pageArea.getOffsetRight()
					|| floats[2] != pageArea.getPrintWidth()
					|| floats[3] != pageArea.getPrintHeight()) {
				nullArea = true;
			} else {
				writeElementStart(out, indent + 1, qualifyLocal(bleedBoxTag));
				writeText(out, text);
				writeElementEnd(out, indent + 1);
			}
		}
		// BleedBox has no whole-page fallback. When its text cannot be reused and none of its
		// field keys is set, no BleedBox is written.
		if (nullArea) {
			if (pageArea.containsKey(1074003999)
					|| pageArea.containsKey(1074003998)
					|| pageArea.containsKey(1074003996)
					|| pageArea.containsKey(1074003997)) {
				floats[0] = pageArea.getOffsetBottom() * getScale();
				floats[1] = pageArea.getOffsetRight() * getScale();
				floats[2] = pageArea.getPrintWidth() * getScale();
				floats[3] = pageArea.getPrintHeight() * getScale();
				writeElementStart(out, indent + 1, qualifyLocal(bleedBoxTag));
				writeText(out, StringTool.floatArrayToStr(floats));
				writeElementEnd(out, indent + 1);
			}
		}

		// Only positive rotations are written, truncated to int. Zero and the negative multiples
		// of 90 that endElement accepts are left out.
		float rotate = pageArea.getRotation();
		if (rotate > 0) {
			writeElementStart(out, indent + 1, qualifyLocal(rotateTag));
			writeText(out, String.valueOf((int) rotate));
			writeElementEnd(out, indent + 1);
		}
		writeElementEnd(out, indent);
	}

}
