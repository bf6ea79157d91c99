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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getYearNumber() {
		return yearNumber;
	}

	public void setYearNumber(String yearNumber) {
		this.yearNumber = yearNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getLandUser() {
		return landUser;
	}

	public void setLandUser(String landUser) {
		this.landUser = landUser;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMapNumber() {
		return mapNumber;
	}

	public void setMapNumber(String mapNumber) {
		this.mapNumber = mapNumber;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRightType() {
		return rightType;
	}

	public void setRightType(String rightType) {
		this.rightType = rightType;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getUseArea() {
		return useArea;
	}

	public void setUseArea(String useArea) {
		this.useArea = useArea;
	}

	public String getExclusiveArea() {
		return exclusiveArea;
	}

	public void setExclusiveArea(String exclusiveArea) {
		this.exclusiveArea = exclusiveArea;
	}

	public String getSharedArea() {
		return sharedArea;
	}

	public void setSharedArea(String sharedArea) {
		this.sharedArea = sharedArea;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}

	public String getSupervisionNumber() {
		return supervisionNumber;
	}

	public void setSupervisionNumber(String supervisionNumber) {
		this.supervisionNumber = supervisionNumber;
	}
}
