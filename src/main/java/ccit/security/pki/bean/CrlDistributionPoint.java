/*
 * Holds one CRL distribution point: its full names or relative name, the reasons it covers, and
 * the CRL issuer names.
 */
package ccit.security.pki.bean;

/**
 * CRL发布点
 */
public class CrlDistributionPoint {

	private String[] crlIssuer;

	public void setCrlIssuer(String[] crlIssuer) {
		this.crlIssuer = crlIssuer;
	}

	private String[] fullNames;

	public void setFullNames(String[] fullNames) {
		this.fullNames = fullNames;
	}

	private byte[] relativeName;

	public void setRelativeName(byte[] relativeName) {
		this.relativeName = relativeName;
	}

	private String reasons;

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}
}
