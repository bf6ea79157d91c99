package ccit.security.pki.bean;

/**
 * CRL发布点
 */
public class CrlDistributionPoint {

	private String[] crlIssuer;

	private String[] fullNames;

	private byte[] relativeName;

	private String reasons;

	public void setCrlIssuer(String[] crlIssuer) {
		this.crlIssuer = crlIssuer;
	}

	public void setFullNames(String[] fullNames) {
		this.fullNames = fullNames;
	}

	public void setRelativeName(byte[] relativeName) {
		this.relativeName = relativeName;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}
}
