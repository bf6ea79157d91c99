/*
 * Holds an annotation's text fields, a flag word that four predicates each read one bit of, and an
 * ordered list of signatures of which only the first is returned.
 */
package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * An annotation: type, creator, last change date, remark, signatures, and its flags (1 locked, 2 hidden, 4 not visible, 8 printed).
 */
public class AnnotationData extends BaseObject {
	private String type;
	private String creator;
	private String lastModDate;
	private String remark;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getLastModDate() {
		return lastModDate;
	}

	public void setLastModDate(String lastModDate) {
		this.lastModDate = lastModDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Each predicate tests one bit, so flag 5 reads as locked and not visible, but neither hidden
	 * nor printed.
	 */
	private int flag;
	private final java.util.List<ralleza.office.dom.uof.Signature2> signatures = new java.util.ArrayList<ralleza.office.dom.uof.Signature2>();

	public Integer getFlag() {
		return Integer.valueOf(flag);
	}

	public void setFlag(Integer flag) {
		// A null flag clears all bits rather than being kept.
		this.flag = flag == null ? 0 : flag.intValue();
	}

	public boolean isLocked() {
		return (flag & 1) != 0;
	}

	public boolean isHidden() {
		return (flag & 2) != 0;
	}

	public boolean isVisible() {
		// The test is inverted: the annotation counts as visible while bit 4 is clear.
		return (flag & 4) == 0;
	}

	public boolean isPrinted() {
		return (flag & 8) != 0;
	}

	public void addSignature(ralleza.office.dom.uof.Signature2 s) {
		// Null signatures are dropped, so the list never holds null.
		if (s != null) {
			signatures.add(s);
		}
	}

	/** The first signature, null when there is none. */
	public ralleza.office.dom.uof.Signature2 getSignature() {
		return signatures.isEmpty() ? null : signatures.get(0);
	}
}
