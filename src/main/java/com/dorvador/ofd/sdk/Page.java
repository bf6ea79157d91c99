package com.dorvador.ofd.sdk;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Layer;

/**
 * A page of an OFD document to draw on with Java 2D: each canvas it hands out draws onto a new
 * layer of the page, in the document's fonts.
 */
public class Page {

	private final EDFPage page;

	public Page(EDFPage page) {
		this.page = page;
	}

	/**
	 * @return the document of the page
	 */
	public EDFDocument parent() {
		// Returns the document of the wrapped page.
		return page.getEdfDocument();
	}

	/**
	 * @return a canvas that draws onto a new layer of the page
	 */
	public OFDCanvas createCanvas() {
		// Each call appends another new layer, so a layer is never shared by two canvases.
		Layer layer = new Layer();
		page.appendChild(layer);
		OFDCanvas canvas = new OFDCanvas();
		canvas.setPage(this);
		canvas.setLayer(layer);
		return canvas;
	}
}
