package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * An annotation: type, creator, last change date, remark, signatures, and its flags (1 locked, 2 hidden, 4 not visible, 8 printed).
 */
public class AnnotationData extends BaseObject {
	private java.lang.String type;
	private java.lang.String creator;
	private java.lang.String lastModDate;
	private java.lang.String remark;

	public java.lang.String getType() {
		return type;
	}

	public void setType(java.lang.String type) {
		this.type = type;
	}

	public java.lang.String getCreator() {
		return creator;
	}

	public void setCreator(java.lang.String creator) {
		this.creator = creator;
	}

	public java.lang.String getLastModDate() {
		return lastModDate;
	}

	public void setLastModDate(java.lang.String lastModDate) {
		this.lastModDate = lastModDate;
	}

	public java.lang.String getRemark() {
		return remark;
	}

	public void setRemark(java.lang.String remark) {
		this.remark = remark;
	}
	private int flag;
	private final java.util.List<ralleza.office.dom.uof.Signature2> signatures = new java.util.ArrayList<ralleza.office.dom.uof.Signature2>();

	public Integer getFlag() {
		return Integer.valueOf(flag);
	}

	public void setFlag(Integer flag) {
		this.flag = flag == null ? 0 : flag.intValue();
	}

	public boolean isLocked() {
		return (flag & 1) != 0;
	}

	public boolean isHidden() {
		return (flag & 2) != 0;
	}

	public boolean isVisible() {
		return (flag & 4) == 0;
	}

	public boolean isPrinted() {
		return (flag & 8) != 0;
	}

	public void addSignature(ralleza.office.dom.uof.Signature2 s) {
		if (s != null) {
			signatures.add(s);
		}
	}

	/** The first signature, null when there is none. */
	public ralleza.office.dom.uof.Signature2 getSignature() {
		return signatures.isEmpty() ? null : signatures.get(0);
	}
}
