package ccit.security.pki.bean;

/**
 * CRL发布点
 */
public class CrlDistributionPoint {

	private String[] crlIssuer;

	private String[] fullNames;

	private byte[] relativeName;

	private String reasons;

	public String[] getCrlIssuer() {
		return crlIssuer;
	}

	public void setCrlIssuer(String[] crlIssuer) {
		this.crlIssuer = crlIssuer;
	}

	public String[] getFullNames() {
		return fullNames;
	}

	public void setFullNames(String[] fullNames) {
		this.fullNames = fullNames;
	}

	public byte[] getRelativeName() {
		return relativeName;
	}

	public void setRelativeName(byte[] relativeName) {
		this.relativeName = relativeName;
	}

	public String getReasons() {
		return reasons;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}
}
