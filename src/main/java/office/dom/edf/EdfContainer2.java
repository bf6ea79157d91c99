package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.GraphicsContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group of shapes (level 10): a composite object, a vector fill's source or a form field's
 * appearance. Its children are the shapes it holds; it paints, hit-tests and scales through them.
 */
public class EdfContainer2 extends EdfShape2 {

	/** The form field whose appearance this group shows. */
	private FormField footerRef;

	/** The annotation whose appearance this group is. */
	private DocProperties annotation;

	/** The document of a group that hangs in no page, such as a vector fill's source. */
	private EDFDocument document;

	public EdfContainer2() {
	}

	/** A group holding the given shapes, in their order (a vector fill's source). */
	public EdfContainer2(List<EdfShape2> children) {
		// The order is kept: later children paint over earlier ones and win hit tests.
		for (EdfShape2 child : children) {
			appendChild(child);
		}
	}

	@Override
	public int getLevel() {
		return 10;
	}

	public FormField getFooterRef() {
		return footerRef;
	}

	public void setFooterRef(FormField footerRef) {
		this.footerRef = footerRef;
	}

	public DocProperties getDocProperties() {
		return annotation;
	}

	public void setAnnotation(DocProperties annotation) {
		this.annotation = annotation;
	}

	public void setDocument(EDFDocument document) {
		this.document = document;
	}

	@Override
	public EDFDocument getEdfDocument() {
		EDFDocument doc = super.getEdfDocument();
		// The set document is used only when the inherited lookup finds none.
		return doc != null ? doc : document;
	}

	/**
	 * Empties the group before its form field draws its new value into it.
	 */
	public void beginUpdate() {
		// Without this, the new appearance would be added after the old children.
		removeAllChildren();
	}

	/**
	 * Text children reload their fonts and nested groups rebuild their own children.
	 */
	public void updateChildren() {
		for (int i = 0; i < getChildrenCount(); i++) {
			DocumentNode child = getChildAt(i);
			if (child instanceof TextElement) {
				((TextElement) child).loadFonts();
			} else if (child instanceof EdfContainer2) {
				((EdfContainer2) child).updateChildren();
			}
		}
	}

	/**
	 * The group takes its new id, then the form field it shows and each shape it holds take their own.
	 */
	@Override
	public boolean updateRef(UofDocument doc) throws IOException {
		// The group's own id comes first, then the form field's and each child's.
		super.updateRef(doc);
		if (footerRef != null)
			footerRef.setIdentifier(doc.getUniqueId(footerRef));
		for (int i = 0; i < getChildrenCount(); i++) {
			// The boolean each child returns is ignored; this method always returns true.
			getChildAt(i).updateRef(doc);
		}
		return true;
	}

	/**
	 * The children are the held shapes, not the text segments of a plain shape.
	 */
	@Override
	public DocumentNode getChildAt(int index) {
		// An out-of-range index gives null, not an exception. The instanceof checks below treat
		// null as no match.
		if (index < 0 || index >= getChildrenCount()) {
			return null;
		}
		List<? extends DocumentNode> list = Collections.list(children());
		return list.get(index);
	}

	@Override
	public IRectangle toBounds(Stamp stamp) {
		// The first child that gives bounds wins, in child order; the result is not a union.
		for (int i = 0; i < getChildrenCount(); i++) {
			DocumentNode child = getChildAt(i);
			if (child instanceof EdfNode) {
				IRectangle r = ((EdfNode) child).toBounds(stamp);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	@Override
	public Stamp fromBounds(IRectangle bounds) {
		// Null bounds give null without asking any child.
		if (bounds == null) {
			return null;
		}
		for (int i = 0; i < getChildrenCount(); i++) {
			DocumentNode child = getChildAt(i);
			if (child instanceof EdfNode) {
				Stamp s = ((EdfNode) child).fromBounds(bounds);
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	/**
	 * The first hit among the children, topmost (last) first; 0 when none is hit.
	 */
	@Override
	public int hitTestPoint(float x, float y) {
		// Goes from last to first, so the child painted on top is hit first.
		for (int i = getChildrenCount() - 1; i >= 0; i--) {
			DocumentNode child = getChildAt(i);
			if (child instanceof EdfNode) {
				int hit = ((EdfNode) child).hitTestPoint(x, y);
				if (hit != 0) {
					return hit;
				}
			}
		}
		return 0;
	}

	@Override
	public void paintWithOptions(GraphicsContext g, IRectangle clip, Invalidatable callback) {
		// An invisible group paints none of its children, even the visible ones.
		if (!isVisible()) {
			return;
		}
		for (int i = 0; i < getChildrenCount(); i++) {
			DocumentNode child = getChildAt(i);
			if (child instanceof EdfNode) {
				((EdfNode) child).paintWithOptions(g, clip, callback);
			}
		}
	}

	/**
	 * The children are scaled by setZoom; the group scales its own bounds and its form field's.
	 */
	@Override
	public void applyScale(double scale) {
		// Only the group's bounds and its form field scale here.
		super.applyScale(scale);
		if (footerRef != null) {
			footerRef.scale(scale);
		}
	}

	/**
	 * All the shapes below this group, nested groups opened.
	 */
	public List<DocumentNode> collectLeaves() {
		List<DocumentNode> leaves = new ArrayList<DocumentNode>();
		for (int i = 0; i < getChildrenCount(); i++) {
			DocumentNode child = getChildAt(i);
			// Nested groups are replaced by their leaves; group nodes never appear in the result.
			if (child instanceof EdfContainer2) {
				leaves.addAll(((EdfContainer2) child).collectLeaves());
			} else if (child != null) {
				leaves.add(child);
			}
		}
		return leaves;
	}

	@Override
	public EdfContainer2 clone() {
		return (EdfContainer2) super.clone();
	}
}
