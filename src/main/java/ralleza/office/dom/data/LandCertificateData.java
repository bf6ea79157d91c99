/*
 * Holds the entries of one land use certificate as text and hands each back unchanged through its
 * own getter; every field starts as null and nothing in the class parses or checks it.
 */
package ralleza.office.dom.data;

/**
 * The entries of a land use certificate that fill a certificate template.
 */
public class LandCertificateData {
	private String region;
	private String yearNumber;
	private String serialNumber;
	private String landUser;
	private String location;
	private String mapNumber;
	private String lotNumber;
	private String purpose;
	/**
	 * Price, areas and dates are kept as strings, so any unit or formatting in the source text
	 * stays as it was, and arithmetic or date comparison needs parsing first.
	 */
	private String price;
	private String rightType;
	private String endDate;
	private String useArea;
	private String exclusiveArea;
	private String sharedArea;
	private String issuer;
	private String notes;
	private String registrationDate;
	private String supervisionNumber;

	/**
	 * A getter returns null for any entry that was never assigned, so code filling a template must
	 * handle missing values.
	 */
	public String getRegion() {
		return region;
	}

	public String getYearNumber() {
		return yearNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getLandUser() {
		return landUser;
	}

	public String getLocation() {
		return location;
	}

	public String getMapNumber() {
		return mapNumber;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getPrice() {
		return price;
	}

	public String getRightType() {
		return rightType;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getUseArea() {
		return useArea;
	}

	public String getExclusiveArea() {
		return exclusiveArea;
	}

	public String getSharedArea() {
		return sharedArea;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getNotes() {
		return notes;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public String getSupervisionNumber() {
		return supervisionNumber;
	}
}
