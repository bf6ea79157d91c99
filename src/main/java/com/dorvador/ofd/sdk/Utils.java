package com.dorvador.ofd.sdk;

import java.awt.geom.AffineTransform;

import office.dom.edf.EDFDocument;
import office.dom.edf.Hyperlink;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Switches and helpers of the drawing canvas and the outline: log, transform arithmetic, links.
 */
final class Utils {

	private static final Log log = LogFactory.getLog(Utils.class);

	/** When set, the canvas also outlines the bounds of every image and text it places. */
	static final boolean DEBUG = false;

	/** When set, text is drawn as glyph outlines instead of text objects. */
	static final boolean FORCE_TEXT_TO_GLYPH = false;

	private Utils() {
	}

	static void info(String format, Object... args) {
		// The format string is only built when debug logging is on.
		if (log.isDebugEnabled()) {
			log.debug(String.format(format, args));
		}
	}

	static void error(Throwable e) {
		log.error(e.getMessage(), e);
	}

	/** The action as a link of the document: an outline's actions belong to the document. */
	static Hyperlink actionToLink(EDFDocument document, Action action) {
		// The action itself is changed and returned, not a copy.
		action.setOwner(document);
		return action;
	}

	/** A copy of the transform with its translation dropped: rotation, scale and shear stay. */
	static AffineTransform clearTranslate(AffineTransform af) {
		// Arguments run m00, m10, m01, m11, tx, ty. Scale 2 with a translation of (10, 20) gives
		// scale 2 with a translation of (0, 0).
		return new AffineTransform(af.getScaleX(), af.getShearY(), af.getShearX(), af.getScaleY(), 0, 0);
	}
}
