/*
 * Describes one operation owned by a TimestampedRef. It has a label, an integer type compared
 * against the KIND constants, and a target node list, and it takes its author and time from the
 * owner.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.wordprocessing.UnitTool;

import java.util.Date;

public class Operation {
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	private TimestampedRef owner;
	private String label;
	private int type;
	private DomNodeList target;

	public Operation(TimestampedRef owner) {
		this.owner = owner;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TimestampedRef getOwner() {
		return owner;
	}

	public Author getAuthor() {
		return getOwner().getAuthor();
	}

	public Date getTime() {
		return getOwner().getTimestamp();
	}

	/**
	 * Creates an empty DefaultAttributeMap on first use, so even after setTarget(null) the next
	 * call yields a new empty map rather than null.
	 */
	public DomNodeList getTarget() {
		if (target == null) {
			target = new DefaultAttributeMap();
		}
		return target;
	}

	public void setTarget(DomNodeList target) {
		this.target = target;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Only label and type are compared; owner and target are ignored. This operation's label must
	 * be non-null or equals throws NullPointerException.
	 */
	public boolean isSameAs(Operation c) {
		if (label.equals(c.getLabel()) && type == c.getType()) {
			return true;
		}
		return false;
	}

	public String toString() {
		return label + ":" + UnitTool.describeType(type);
	}
}
