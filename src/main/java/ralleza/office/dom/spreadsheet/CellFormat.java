/*
 * Holds a cell's fill reference, indent and alignment in the owning cell's attribute list, and
 * resolves the cell's parent style against the document. getResolvedStyle builds and caches a copy
 * of the parent style, or of the document default when there is no parent. setParentProps swaps in
 * the document's registered style with the same id and drops that cache. applyStyle registers the
 * cached copy in the document's resource collection, or reuses a matching element, then makes it
 * the parent and records an undo step. getResolvedStyle must run before applyStyle.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.BaseProperties;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.history.ActionContext;
import ralleza.office.history.sheet.DualStateCommand;

public class CellFormat extends BaseProperties {
	/**
	 * ATTR_FIRST and ATTR_ALIGN_LAST bound the key range that hasAttribute accepts.
	 */
	private static final int ATTR_FIRST = 0x60040000;

	private static final int ATTR_FILL = 0x60040001;

	/**
	 * 缩进的大小,不允许出现小于1的
	 */
	private static final int ATTR_INDENT = 0x60040002;

	/**
	 * 对齐的风格
	 */
	private static final int ATTR_ALIGN = 0x60040003;

	/**
	 * This alias marks the highest key, so a new key placed above ATTR_ALIGN must move this bound
	 * as well, or hasAttribute returns false for it.
	 */
	private static final int ATTR_ALIGN_LAST = ATTR_ALIGN;

	private static final byte DEFAULT_ALIGNMENT = 0;

	/**
	 * The owner supplies the document for style lookups and is the target of the undo command that
	 * applyStyle records.
	 */
	private SSCell owner;

	/**
	 * Cache that stays null until getResolvedStyle fills it; setParentProps resets it to null.
	 */
	private NamedObject resolvedStyle;

	protected CellFormat(DomNodeList attrs, SSCell owner) {
		super(attrs);

		this.owner = owner;
	}

	/**
	 * Returns a copy of the parent style or, failing that, of the
	 * document default. The copy is cached until setParentProps runs.
	 */
	public NamedObject getResolvedStyle() {
		if (resolvedStyle == null) {
			NamedObject rs = (NamedObject) super
					.getParentProps();
			if (rs == null) {
				rs = (NamedObject) owner
						.getDocument().getStyleByRef(SSDocument.defaultStyleName);
			}

			// The cached result is returned by later calls until setParentProps clears it.
			resolvedStyle =  rs.copy();
		}

		return resolvedStyle;
	}

	@Override
	public void setParentProps(NamedNode styleObject) {
		// A non-null style is replaced by the document's registered style with the same id, so the
		// parent is the document's own instance; an unknown id throws NullPointerException. A null
		// style is passed through unchanged.
		NamedNode child = styleObject;
		if(styleObject!=null){
			String styleId = styleObject.getId();
			child = owner.getDocument().getStyleByRef(styleId);
			if(child==null){
				throw new NullPointerException();
			}
		}
		super.setParentProps(child);
		// Dropping the cache makes the next getResolvedStyle rebuild from the new parent.
		resolvedStyle = null;

	}

	public Hyperlink getFillRef() {
		return (Hyperlink) getAttribute(ATTR_FILL);
	}

	public void setFillRef(Hyperlink fillRef) {
		// Values that mean "unset" go through updateValue and real values through putValue, the
		// same pattern as the other setters.
		if (fillRef == null) {
			updateValue(ATTR_FILL, null);
		} else {
			putValue(ATTR_FILL, fillRef);
		}
	}

	public int getIndent() {
		Object valueOf =
		getAttribute(ATTR_INDENT);
		if (valueOf == null) {
			return 0;
		} else {
			return (Integer) valueOf;
		}
	}

	public void setIndent(int indent) {
		// Every value below 1 takes the unset path: setIndent(0) and setIndent(-2) behave alike,
		// while setIndent(2) stores 2.
		if (indent < 1) {
			updateValue(ATTR_INDENT, null);
		} else {
			putValue(ATTR_INDENT, indent);
		}
	}

	public byte getAlignment() {
		Object
		valueOf = getAttribute(ATTR_ALIGN_LAST);
		if (valueOf == null) {
			return DEFAULT_ALIGNMENT;
		} else {
			return (Byte) valueOf;
		}

	}

	public void setAlignment(byte alignment) {
		// The default 0 goes through updateValue, and any other byte is stored with putValue.
		if (alignment == DEFAULT_ALIGNMENT) {
			updateValue(ATTR_ALIGN, DEFAULT_ALIGNMENT);
		} else {
			putValue(ATTR_ALIGN, alignment);
		}
	}

	public CellFormat copy() {
		// The copy shares the owner but starts with a null resolvedStyle, so it resolves its style
		// again on first use.
		return new CellFormat(getAttributes().copy(), owner);
	}

	@Override
	public boolean hasAttribute(Object attr) {
		// attr is cast to Integer, so a key of another type throws ClassCastException. For
		// example, 0x60040002 is in range and 0x60030000 is not.
		return ATTR_FIRST <= (Integer) attr && (Integer) attr <= ATTR_ALIGN_LAST;
	}

	@Override
	public Object getDefaultValue(Object attr) {
		return null;
	}

	@Override
	public boolean validateValue(Object attr, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTagName() {
		throw new UnsupportedOperationException();
	}

	public void applyStyle(ActionContext ctx) {
		// The raw parent comes from super, not from the overridden getParentProps, which would
		// return the resolved copy instead.
		NamedObject styleObject = (NamedObject) super.getParentProps();

		// Requires getResolvedStyle() to have run first; otherwise resolvedStyle is null and this lock
		// throws.
		synchronized (resolvedStyle) {
			UOFResourceCollection rc = owner.getDocument()
					.getResourceContainer(resolvedStyle);
			NamedNode rObject = rc.findSpreadsheetElement(resolvedStyle);

			// When there is no match, the resolved copy is added with its id set to null and
			// becomes the new parent.
			if (rObject == null) {
				resolvedStyle.setId(null);
				rc.addElement((NamedNode) resolvedStyle);
				rObject = resolvedStyle;
			} else if (rObject == styleObject) {
				return;
			}

			setParentProps(rObject);

			// The undo step holds the old and new parents; with a null ctx the change goes
			// unrecorded.
			if (ctx != null) {
				ctx.addAction(new DualStateCommand(owner, styleObject,
						(NamedObject) rObject ));
			}
		}
	}

	@Override
	public NamedNode getParentProps() {
		// Callers of getParentProps get the resolved copy; code in this class uses
		// super.getParentProps() to reach the raw parent.
		return getResolvedStyle();
	}

	@Override
	public BaseProperties duplicate() {
		return copy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

}
