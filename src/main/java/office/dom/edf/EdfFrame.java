package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.Item;
import ralleza.office.dom.uof.UofDocument;

/**
 * A place in the document that a link, an outline entry or a bookmark goes to: a page, by its
 * identifier (page reference) or its index from 0, the fit type (a DISPLAY_MODE_TYPE_* code of
 * {@link LayerConstants}), the area left, top, right, bottom and the zoom.
 */
public class EdfFrame extends Item {

	/**
	 * -1 stands for no known index: resolveRef's range check never accepts it, so a frame built
	 * from a reference alone gets its index only from a matched page.
	 */
	private int pageIndex = -1;

	private String pageRef;

	private EDFPage page;

	/**
	 * A frame from a page is an XYZ place until the area constructor sets FITR.
	 */
	private int spacing = LayerConstants.DISPLAY_MODE_TYPE_XYZ;

	private float left;

	private float top;

	private float right;

	private float bottom;

	private float scale;

	/**
	 * The reference stays null here, so getPageRef gives null until resolveRef finds the page at
	 * this index.
	 */
	public EdfFrame(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public EdfFrame(String pageRef) {
		this.pageRef = pageRef;
	}

	public EdfFrame(EDFPage page) {
		this.page = page;
		this.pageIndex = page.getIndex();
		this.pageRef = page.getIdentifier();
	}

	/**
	 * A frame showing the area of the page.
	 */
	public EdfFrame(EDFPage page, IRectangle area) {
		// this(page) comes first, so the index and the reference are set before the area and fit
		// type are added.
		this(page);
		this.spacing = LayerConstants.DISPLAY_MODE_TYPE_FITR;
		this.left = area.getLeft();
		this.top = area.getTop();
		this.right = area.getRight();
		this.bottom = area.getBottom();
	}

	/**
	 * Joins the page reference and the page index, taking the missing one from the document's
	 * pages; the page found is kept, so the reference follows it when it takes a new id.
	 */
	public void resolveRef(UofDocument document) {
		// Any other document leaves the frame as it is.
		if (!(document instanceof EDFDocument)) {
			return;
		}
		EDFDocument doc = (EDFDocument) document;
		// The reference is tried first, and the index is used only when no page matches it, so a
		// stale index never overrides a reference that still resolves.
		EDFPage page = doc.getPageByRef(pageRef);
		if (page != null) {
			this.page = page;
			pageIndex = page.getIndex();
		} else if (pageIndex >= 0 && pageIndex < doc.getChildrenCount()) {
			DocumentNode node = doc.getChildAt(pageIndex);
			if (node instanceof EDFPage) {
				this.page = (EDFPage) node;
				pageRef = this.page.getIdentifier();
			}
		}
	}

	@Override
	public String getLabel() {
		return getName();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public String getPageRef() {
		// The kept page's current id wins over the stored string.
		return page != null ? page.getIdentifier() : pageRef;
	}

	public String getPageRefName() {
		return getPageRef();
	}

	public void setPageRef(String pageRef) {
		this.pageRef = pageRef;
		// The kept page is dropped, or getPageRef would go on returning the old page's id instead
		// of this reference.
		this.page = null;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setFitType(int fitType) {
		// setFitType and setSpacing write the same field.
		this.spacing = fitType;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getRight() {
		return right;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getBottom() {
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setZoom(float zoom) {
		// setZoom and setScale write the same field.
		this.scale = zoom;
	}
}
